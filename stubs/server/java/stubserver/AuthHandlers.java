// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Login, passwords and the user's own profile.
package stubserver;

import java.util.Map;

final class AuthHandlers {

	private static final int SUCCESS = 3001;
	private static final int FAILURE = 3017;
	private static final int INVALID_UNM_PASS = 3003;
	private static final int USERNAME_NOT_AVAIL = 3022;
	private static final int ACCESS_DENIED = 3061;
	private static final int OLD_PASSWORD = 3063;

	private final Store mStore;

	AuthHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.open("login", this::login);
		router.on("changePassword", this::changePassword);
		router.open("forgotpassword/", this::forgotPassword);
		router.on("services/client/getUserProfile", this::userProfile);
		router.query("api/edit_profile.php", this::editProfile);
	}

	/**
	 * POST {"userName", "password"}. Success has no "response" key (LoginParser reads its
	 * presence as failure); a disabled or expired account gets its reason shown.
	 */
	private Object login(Req req, Account ignored) {
		Account account = mStore.checkPassword(req.j("userName"), req.j("password"));
		if (account == null) {
			return Json.result(INVALID_UNM_PASS, "Invalid user name or password");
		}
		if (!account.mActive) {
			return Json.result(ACCESS_DENIED, "Your account is disabled");
		}
		if (account.isExpired()) {
			return Json.result(ACCESS_DENIED, "Your account expired on " + account.expiryText());
		}
		Store.Session session = mStore.newSession(account);
		Map<String, Object> user = Json.obj("userId", account.mId, "userName", account.mUserName, "firstName",
				account.mFirstName, "lastName", account.mLastName, "phone", account.mPhone, "expiryDate",
				account.expiryText(), "emailed", account.mEmail, "countryCode", account.mCountry, "roleId",
				account.mRoleId, "address", account.mAddress, "city", account.mCity, "state", account.mState,
				"occupation", account.mOccupation, "enableSignature", account.mEnableSignature ? 1 : 0, "signature",
				account.mSignature, "homePhone", account.mHomePhone, "senderid", account.mSenderId, "authKey",
				account.mAuthKey);
		return Json.obj("token", session.mToken, "tokenExpiry", session.mExpiry, "user", user);
	}

	/** POST {"password": new, "oldPassword": old}. */
	private Object changePassword(Req req, Account account) {
		String password = req.j("password");
		if (!account.mPassword.equals(req.j("oldPassword"))) {
			return Json.result(OLD_PASSWORD, "Old password is wrong");
		}
		if (password.isEmpty()) {
			return Json.result(FAILURE, "Empty password");
		}
		account.mPassword = password;
		return Json.result(SUCCESS, "Password changed");
	}

	/**
	 * GET forgotpassword/{userName}: sets a new random password. There is no mail to send it by,
	 * so it is printed.
	 */
	private Object forgotPassword(Req req, Account ignored) {
		String userName = req.mPath.substring("forgotpassword/".length()).trim();
		Account account = mStore.findUser(userName);
		if (account == null) {
			return Json.result(USERNAME_NOT_AVAIL, "Username not found");
		}
		account.mPassword = mStore.newPassword();
		System.out.println("[stub server] forgotpassword: new password for " + account.mUserName + ": "
				+ account.mPassword);
		return Json.result(SUCCESS, "New password sent");
	}

	/** GET ?client=<user name>: the caller's own profile, or one of its clients'. */
	private Object userProfile(Req req, Account account) {
		Account profile = mStore.findUser(req.q("client"));
		if (profile == null || (profile != account && profile.mParent != account)) {
			return Json.result(FAILURE, "No such user");
		}
		return Json.obj("phone", profile.mPhone, "firstName", profile.mFirstName, "lastName", profile.mLastName,
				"userName", profile.mUserName, "expiryDate", profile.expiryText(), "senderid", profile.mSenderId,
				"emailed", profile.mEmail, "dateOfBirth", profile.mDateOfBirth, "desCountryCode", profile.mCountry,
				"des_CountryCode", profile.mCountry, "city", profile.mCity, "state", profile.mState, "userId",
				profile.mId, "homePhone", profile.mHomePhone, "occupation", profile.mOccupation, "roleId",
				profile.mRoleId, "address", profile.mAddress);
	}

	/**
	 * GET api/edit_profile.php?user&password&firstName&last_name&sender_id&emailId&dob&address&city
	 * &state&country&phone&occupation. The general and the address settings screens each send
	 * their own fields and leave the others empty, so only non-empty values are stored. The reply
	 * is the plain text UpdateProfileParser reads: the profile, '|'-separated, field 1 first
	 * (field 0 is a status); it holds the user name, which is what marks success.
	 */
	private Object editProfile(Req req, Account account) {
		if (account == null) {
			return "code: 3003 Invalid user name or password";
		}
		account.mFirstName = keep(req.q("firstName"), account.mFirstName);
		account.mLastName = keep(req.q("last_name"), account.mLastName);
		account.mSenderId = keep(req.q("sender_id"), account.mSenderId);
		account.mEmail = keep(req.q("emailId"), account.mEmail);
		account.mDateOfBirth = keep(req.q("dob"), account.mDateOfBirth);
		account.mAddress = keep(req.q("address"), account.mAddress);
		account.mCity = keep(req.q("city"), account.mCity);
		account.mState = keep(req.q("state"), account.mState);
		account.mCountry = keep(req.q("country"), account.mCountry);
		account.mHomePhone = keep(req.q("phone"), account.mHomePhone);
		account.mOccupation = keep(req.q("occupation"), account.mOccupation);
		String[] fields = { "1", account.mFirstName, account.mLastName, account.mUserName, account.mPhone,
				String.valueOf(account.mRoleId), account.expiryText(), account.mSenderId, account.mEmail,
				account.mDateOfBirth, account.mAddress, account.mCity, account.mState, account.mCountry,
				account.mHomePhone, account.mOccupation };
		StringBuilder reply = new StringBuilder();
		for (String field : fields) {
			reply.append(field.replace('|', '/')).append('|');
		}
		return reply.toString();
	}

	private static String keep(String value, String old) {
		return value.isEmpty() ? old : value;
	}
}
