// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// A login: the seeded reseller or a client that a reseller added.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class Account {

	static final int ROLE_RESELLER = 4;
	static final int ROLE_USER = 5;

	/** The app sends expiry dates as dd/MM/yyyy and BaseClientActivity reads that form back. */
	static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	final long mId;
	/** The reseller that added this account; null for the seeded one. */
	final Account mParent;
	String mUserName;
	String mPassword;
	int mRoleId;
	boolean mActive = true;
	LocalDate mExpiry;
	String mFirstName = "";
	String mLastName = "";
	String mPhone = "";
	String mEmail = "";
	String mCountry = "";
	String mAddress = "";
	String mCity = "";
	String mState = "";
	String mOccupation = "";
	String mHomePhone = "";
	String mSenderId = "";
	String mDateOfBirth = "";
	String mSignature = "";
	boolean mEnableSignature;
	String mAuthKey;
	/** Credits per displayRouteId. */
	private final Map<Integer, Long> mBalances = new HashMap<Integer, Long>();

	Account(long id, Account parent) {
		mId = id;
		mParent = parent;
	}

	long balance(int routeId) {
		Long balance = mBalances.get(routeId);
		return balance == null ? 0 : balance;
	}

	void addBalance(int routeId, long delta) {
		mBalances.put(routeId, balance(routeId) + delta);
	}

	boolean isExpired() {
		return mExpiry != null && mExpiry.isBefore(LocalDate.now());
	}

	String expiryText() {
		return mExpiry == null ? "" : mExpiry.format(EXPIRY_FORMAT);
	}

	/**
	 * Reads the expiry the app sends: dd/MM/yyyy, possibly followed by a time (CustomDatePicker
	 * with isTimeNeeded), or yyyy-MM-dd. Null when it is neither.
	 */
	static LocalDate parseExpiry(String text) {
		try {
			if (text.length() >= 10 && text.charAt(4) == '-') {
				return LocalDate.parse(text.substring(0, 10));
			}
			if (text.length() >= 10) {
				return LocalDate.parse(text.substring(0, 10), EXPIRY_FORMAT);
			}
		} catch (RuntimeException e) {
			// not a date
		}
		return null;
	}
}
