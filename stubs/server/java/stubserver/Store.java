// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Everything the server knows, in memory: accounts, sessions, phonebook, drafts, audio, sent
// messages and calls, and credit transfers. Requests are served one at a time (StubServer uses the
// HttpServer's own thread), so nothing here is synchronised.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

	static final String SEED_USER = "reseller";
	static final String SEED_PASSWORD = "reseller123";
	static final long SEED_BALANCE = 10000;
	static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;

	static final class Session {
		String mToken;
		Account mAccount;
		long mExpiry;
	}

	static final class Group {
		long mId;
		Account mOwner;
		String mName;
	}

	static final class Contact {
		long mId;
		Account mOwner;
		/** Null for a contact in no group. */
		Group mGroup;
		String mName;
		String mNumber;
		String mCity;
		String mOccupation;
		String mEmail;
	}

	static final class Draft {
		long mId;
		Account mOwner;
		String mText;
		String mContentType;
	}

	/** An uploaded audio file; a voice draft when mDraft is set. */
	static final class Audio {
		long mId;
		Account mOwner;
		String mFileName;
		byte[] mData;
		boolean mDraft;
		int mDuration;
	}

	/** The outcome for one number of a sent SMS or voice call. */
	static final class Delivery {
		String mNumber;
		String mStatus;
		LocalDateTime mTime;
	}

	/** A sent SMS (text) or a voice call (mVoice). */
	static final class Sent {
		long mId;
		String mUuid;
		Account mOwner;
		boolean mVoice;
		int mRouteId;
		String mSenderId;
		/** The text for an SMS, the audio's name for a call. */
		String mContent;
		long mCredits;
		LocalDateTime mTime;
		final List<Delivery> mDeliveries = new ArrayList<Delivery>();
	}

	/** Credits moved between a reseller and its client on one route. */
	static final class Transfer {
		long mId;
		Account mReseller;
		Account mClient;
		int mRouteId;
		long mSms;
		String mAmount;
		/** "credit" (reseller to client) or "debit" (client to reseller). */
		String mType;
		String mDescription;
		LocalDateTime mTime;
	}

	final Map<Long, Account> mAccounts = new LinkedHashMap<Long, Account>();
	final List<Group> mGroups = new ArrayList<Group>();
	final List<Contact> mContacts = new ArrayList<Contact>();
	final List<Draft> mDrafts = new ArrayList<Draft>();
	final List<Audio> mAudio = new ArrayList<Audio>();
	final List<Sent> mSent = new ArrayList<Sent>();
	final List<Transfer> mTransfers = new ArrayList<Transfer>();
	private final Map<String, Session> mSessions = new HashMap<String, Session>();
	private final SecureRandom mRandom = new SecureRandom();
	private long mNextAccountId = 1001;
	private long mNextId = 1;

	Store() {
		Account seed = newAccount(null, SEED_USER, SEED_PASSWORD, Account.ROLE_RESELLER);
		seed.mExpiry = LocalDate.now().plusYears(5);
		seed.mFirstName = "Demo";
		seed.mLastName = "Reseller";
		seed.mPhone = "9876543210";
		seed.mEmail = "reseller@example.com";
		seed.mCountry = "India";
		seed.mAddress = "1 Demo Street";
		seed.mCity = "Mumbai";
		seed.mState = "Maharashtra";
		seed.mOccupation = "Reseller";
		seed.mHomePhone = "0221234567";
		seed.mSenderId = "DEMOID";
		seed.mDateOfBirth = "01/01/1980";
		for (int routeId : Routes.IDS) {
			seed.addBalance(routeId, SEED_BALANCE);
		}
	}

	long nextId() {
		return mNextId++;
	}

	Account newAccount(Account parent, String userName, String password, int roleId) {
		Account account = new Account(mNextAccountId++, parent);
		account.mUserName = userName;
		account.mPassword = password;
		account.mRoleId = roleId;
		account.mAuthKey = randomHex(16);
		mAccounts.put(account.mId, account);
		return account;
	}

	Account findUser(String userName) {
		for (Account account : mAccounts.values()) {
			if (account.mUserName.equals(userName)) {
				return account;
			}
		}
		return null;
	}

	/** The account with this name and password, else null. */
	Account checkPassword(String userName, String password) {
		Account account = findUser(userName);
		return account != null && account.mPassword.equals(password) ? account : null;
	}

	/** A client of the reseller by its id as text, else null. */
	Account clientOf(Account reseller, String clientId) {
		try {
			Account account = mAccounts.get(Long.parseLong(clientId));
			return account != null && account.mParent == reseller ? account : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	List<Account> clientsOf(Account reseller) {
		List<Account> clients = new ArrayList<Account>();
		for (Account account : mAccounts.values()) {
			if (account.mParent == reseller) {
				clients.add(account);
			}
		}
		return clients;
	}

	Session newSession(Account account) {
		Session session = new Session();
		session.mAccount = account;
		session.mExpiry = System.currentTimeMillis() + SESSION_MILLIS;
		session.mToken = randomHex(16);
		mSessions.put(session.mToken, session);
		return session;
	}

	/**
	 * The account of a live token: null when the token is unknown or expired, or its account has
	 * been deleted, disabled or has expired since.
	 */
	Account accountForToken(String token) {
		Session session = mSessions.get(token);
		if (session == null || session.mExpiry < System.currentTimeMillis()) {
			return null;
		}
		Account account = session.mAccount;
		if (mAccounts.get(account.mId) != account || !account.mActive || account.isExpired()) {
			return null;
		}
		return account;
	}

	Group groupOf(Account owner, String groupId) {
		for (Group group : mGroups) {
			if (group.mOwner == owner && String.valueOf(group.mId).equals(groupId)) {
				return group;
			}
		}
		return null;
	}

	Group groupByName(Account owner, String name) {
		for (Group group : mGroups) {
			if (group.mOwner == owner && group.mName.equalsIgnoreCase(name)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * The distinct numbers to send to: the given numbers, then the contacts of each group. Null
	 * when a group id is not one of the owner's groups.
	 */
	Set<String> recipients(Account owner, List<String> numbers, List<String> groupIds) {
		Set<String> recipients = new LinkedHashSet<String>();
		for (String number : numbers) {
			if (!number.trim().isEmpty()) {
				recipients.add(number.trim());
			}
		}
		for (String groupId : groupIds) {
			if (groupId.trim().isEmpty()) {
				continue;
			}
			Group group = groupOf(owner, groupId.trim());
			if (group == null) {
				return null;
			}
			for (Contact contact : mContacts) {
				if (contact.mGroup == group) {
					recipients.add(contact.mNumber);
				}
			}
		}
		return recipients;
	}

	/** One Delivery per number, stamped now; a number that is not 7 to 15 digits fails. */
	static void deliver(Sent sent, Set<String> numbers, String delivered, String failed) {
		for (String number : numbers) {
			Delivery delivery = new Delivery();
			delivery.mNumber = number;
			delivery.mStatus = number.matches("\\+?[0-9]{7,15}") ? delivered : failed;
			delivery.mTime = sent.mTime;
			sent.mDeliveries.add(delivery);
		}
	}

	Sent newSent(Account owner, boolean voice) {
		Sent sent = new Sent();
		sent.mId = nextId();
		sent.mUuid = UUID.randomUUID().toString();
		sent.mOwner = owner;
		sent.mVoice = voice;
		sent.mTime = LocalDateTime.now();
		mSent.add(sent);
		return sent;
	}

	/** A new password: eight letters and digits. */
	String newPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append(chars.charAt(mRandom.nextInt(chars.length())));
		}
		return password.toString();
	}

	private String randomHex(int bytes) {
		byte[] data = new byte[bytes];
		mRandom.nextBytes(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
