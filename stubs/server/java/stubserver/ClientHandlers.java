// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// A reseller's clients: list, add, edit, enable/disable, expiry, password, balances and credit
// transfers.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class ClientHandlers {

	private static final int SUCCESS = 3001;
	private static final int FAILURE = 3017;
	private static final int INSUFFICIENT_BAL = 3011;
	private static final int USERNAME_NOT_AVAIL = 3022;
	private static final int ACCESS_DENIED = 3061;

	private final Store mStore;

	ClientHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.on("services/client/clientList", this::clientList);
		router.on("services/client/addClient", this::addClient);
		router.on("services/client/editUserDetail", this::editClient);
		router.on("services/client/deleteClient", this::deleteClient);
		router.on("services/client/setUserStatus", this::setStatus);
		router.on("services/client/updateExpiry", this::updateExpiry);
		router.on("ChangePassByReseller", this::changeClientPassword);
		router.on("services/sendSMS/getClientRouteBalance", this::clientBalance);
		router.on("services/client/transferCredit", this::transferCredit);
	}

	private Object clientList(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Account client : mStore.clientsOf(account)) {
			list.add(Json.obj("userId", client.mId, "userName", client.mUserName, "firstName", client.mFirstName,
					"lastName", client.mLastName, "phone", client.mPhone, "emailed", client.mEmail, "expiryDate",
					client.expiryText(), "isActive", client.mActive ? 1 : 0, "roleId", client.mRoleId));
		}
		return list;
	}

	/**
	 * GET ?fname=&lname=&user_name=&mob_no=&user_email=&expiry=<dd/MM/yyyy>&utype=<4|5>. The new
	 * login gets a generated password, printed (there is no mail to send it by) and put in the
	 * reply text.
	 */
	private Object addClient(Req req, Account account) {
		if (account.mRoleId != Account.ROLE_RESELLER) {
			return Json.result(ACCESS_DENIED, "Only a reseller can add clients");
		}
		String userName = req.q("user_name");
		if (userName.isEmpty()) {
			return Json.result(FAILURE, "Empty user name");
		}
		if (mStore.findUser(userName) != null) {
			return Json.result(USERNAME_NOT_AVAIL, "User name not available");
		}
		LocalDate expiry = Account.parseExpiry(req.q("expiry"));
		if (expiry == null) {
			return Json.result(FAILURE, "Invalid expiry date");
		}
		int roleId = parseRole(req.q("utype"));
		if (roleId < 0) {
			return Json.result(FAILURE, "Invalid user type");
		}
		Account client = mStore.newAccount(account, userName, mStore.newPassword(), roleId);
		client.mExpiry = expiry;
		client.mFirstName = req.q("fname");
		client.mLastName = req.q("lname");
		client.mPhone = req.q("mob_no");
		client.mEmail = req.q("user_email");
		client.mCountry = account.mCountry;
		System.out.println("[stub server] addClient: " + client.mUserName + " (id " + client.mId + ", roleId "
				+ client.mRoleId + ") password: " + client.mPassword);
		return Json.result(SUCCESS, "Client added; password " + client.mPassword);
	}

	/** 4 or 5; -1 for anything else. */
	private static int parseRole(String roleId) {
		if (roleId.equals(String.valueOf(Account.ROLE_RESELLER))) {
			return Account.ROLE_RESELLER;
		}
		if (roleId.equals(String.valueOf(Account.ROLE_USER))) {
			return Account.ROLE_USER;
		}
		return -1;
	}

	/**
	 * GET ?clientId=&userName=&lastName=&phone=&roleId=&sender_id=&emailId=&firstName=. Empty
	 * values keep the old ones.
	 */
	private Object editClient(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		String userName = req.q("userName");
		if (!userName.isEmpty() && !userName.equals(client.mUserName) && mStore.findUser(userName) != null) {
			return Json.result(USERNAME_NOT_AVAIL, "User name not available");
		}
		if (!req.q("roleId").isEmpty()) {
			int roleId = parseRole(req.q("roleId"));
			if (roleId < 0) {
				return Json.result(FAILURE, "Invalid user type");
			}
			client.mRoleId = roleId;
		}
		client.mUserName = keep(userName, client.mUserName);
		client.mFirstName = keep(req.q("firstName"), client.mFirstName);
		client.mLastName = keep(req.q("lastName"), client.mLastName);
		client.mPhone = keep(req.q("phone"), client.mPhone);
		client.mEmail = keep(req.q("emailId"), client.mEmail);
		client.mSenderId = keep(req.q("sender_id"), client.mSenderId);
		return Json.result(SUCCESS, "Client updated");
	}

	private static String keep(String value, String old) {
		return value.isEmpty() ? old : value;
	}

	/** GET ?clientId=. The client's login goes; its sent items and transfers stay in the logs. */
	private Object deleteClient(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		mStore.mAccounts.remove(client.mId);
		return Json.result(SUCCESS, "Client deleted");
	}

	/** GET ?clientId=&status=<0|1>. A disabled client can't log in. */
	private Object setStatus(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		String status = req.q("status");
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		if (!status.equals("0") && !status.equals("1")) {
			return Json.result(FAILURE, "Invalid status");
		}
		client.mActive = status.equals("1");
		return Json.result(SUCCESS, client.mActive ? "Client enabled" : "Client disabled");
	}

	/** GET ?clientId=&expiryDate=<dd/MM/yyyy>. */
	private Object updateExpiry(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		LocalDate expiry = Account.parseExpiry(req.q("expiryDate"));
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		if (expiry == null) {
			return Json.result(FAILURE, "Invalid expiry date");
		}
		client.mExpiry = expiry;
		return Json.result(SUCCESS, "Expiry updated");
	}

	/** POST {"userName": client's user name, "password": new}. */
	private Object changeClientPassword(Req req, Account account) {
		Account client = mStore.findUser(req.j("userName"));
		if (client == null || client.mParent != account) {
			return Json.result(USERNAME_NOT_AVAIL, "Client not found");
		}
		if (req.j("password").isEmpty()) {
			return Json.result(FAILURE, "Empty password");
		}
		client.mPassword = req.j("password");
		return Json.result(SUCCESS, "Password changed");
	}

	/** GET ?clientId=: the client's balance array, same layout as the account's own. */
	private Object clientBalance(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		return Routes.balances(client);
	}

	/**
	 * GET ?clientId=&routeId=&sms=&amount=&transactiontype=<credit|debit>&description=. A credit
	 * moves sms credits on the route from the reseller to the client, a debit back; 3011 when the
	 * side that gives has too few. amount is the price per SMS, kept for the log.
	 */
	private Object transferCredit(Req req, Account account) {
		Account client = mStore.clientOf(account, req.q("clientId"));
		if (client == null) {
			return Json.result(FAILURE, "Client not found");
		}
		int routeId = Routes.parse(req.q("routeId"));
		if (!Routes.exists(routeId)) {
			return Json.result(FAILURE, "Invalid route");
		}
		long sms;
		try {
			sms = Long.parseLong(req.q("sms"));
			Float.parseFloat(req.q("amount"));
		} catch (NumberFormatException e) {
			return Json.result(FAILURE, "Invalid sms count or amount");
		}
		if (sms <= 0) {
			return Json.result(FAILURE, "Invalid sms count");
		}
		String type = req.q("transactiontype").toLowerCase();
		Account from;
		Account to;
		if (type.equals("credit")) {
			from = account;
			to = client;
		} else if (type.equals("debit")) {
			from = client;
			to = account;
		} else {
			return Json.result(FAILURE, "Invalid transaction type");
		}
		if (from.balance(routeId) < sms) {
			return Json.result(INSUFFICIENT_BAL, "Insufficient balance");
		}
		from.addBalance(routeId, -sms);
		to.addBalance(routeId, sms);
		Store.Transfer transfer = new Store.Transfer();
		transfer.mId = mStore.nextId();
		transfer.mReseller = account;
		transfer.mClient = client;
		transfer.mRouteId = routeId;
		transfer.mSms = sms;
		transfer.mAmount = req.q("amount");
		transfer.mType = type;
		transfer.mDescription = req.q("description");
		transfer.mTime = LocalDateTime.now();
		mStore.mTransfers.add(transfer);
		return Json.result(SUCCESS, "Balance updated");
	}
}
