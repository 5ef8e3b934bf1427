// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Delivery reports of sent SMS and voice calls, and the transaction log.
package stubserver;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ReportHandlers {

	private static final int FAILURE = 3017;

	/** The patterns the app's adapters parse: DeliveryReportAdapter, NumberDeliveryReportAdapter, HistoryAdapter. */
	private static final DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);
	private static final DateTimeFormatter SENT_TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH);
	private static final DateTimeFormatter DELIVERED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
	private static final DateTimeFormatter TRANSACTION = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.US);

	/** DeliveryVoiceListParser knows this name as promotional voice; any other is dynamic. */
	private static final String VOICE_PROMO_NAME = "MsgClub Voice";

	private final Store mStore;

	ReportHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.on("services/delivery/deliveryReport", this::smsReports);
		router.on("services/delivery/requestDeliveryReport", this::smsNumbers);
		router.on("services/voicedelivery/voiceDeliveryReport", this::voiceReports);
		router.on("services/voicedelivery/voiceRequestDeliveryReport", this::voiceNumbers);
		router.on("services/transaction/transactionLog", this::transactionLog);
	}

	/** The account's sent SMS, newest first; smsCount is the number count, balanceDeducted the credits. */
	private Object smsReports(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Sent sent : sentOf(account, false)) {
			list.add(Json.obj("requestId", sent.mId, "uuid", sent.mUuid, "smsCount", sent.mDeliveries.size(),
					"smsSentTime", sent.mTime.format(SENT_TIME), "smsSentDate", sent.mTime.format(SENT_DATE),
					"balanceDeducted", sent.mCredits, "senderId", sent.mSenderId, "smsContent", sent.mContent,
					"route", Routes.name(sent.mRouteId)));
		}
		return list;
	}

	/** GET ?requestId=: the status of each number of one SMS. */
	private Object smsNumbers(Req req, Account account) {
		Store.Sent sent = findSent(account, false, req.q("requestId"));
		if (sent == null) {
			return Json.result(FAILURE, "Request not found");
		}
		List<Object> list = new ArrayList<Object>();
		for (Store.Delivery delivery : sent.mDeliveries) {
			list.add(Json.obj("mobileNumber", delivery.mNumber, "status", delivery.mStatus, "deliveredDateTime",
					delivery.mTime.format(DELIVERED)));
		}
		return list;
	}

	private Object voiceReports(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Sent sent : sentOf(account, true)) {
			list.add(Json.obj("requestId", sent.mId, "smsCount", sent.mDeliveries.size(), "smsSentDate",
					sent.mTime.format(SENT_DATE), "smsSentTime", sent.mTime.format(SENT_TIME), "balanceDeducted",
					sent.mCredits, "senderId", sent.mSenderId, "fileName", sent.mContent, "route",
					sent.mRouteId == Routes.VOICE_PROMO ? VOICE_PROMO_NAME : Routes.name(sent.mRouteId)));
		}
		return list;
	}

	/** GET ?requestId=: each number of one call; the parser reads msgId as the status. */
	private Object voiceNumbers(Req req, Account account) {
		Store.Sent sent = findSent(account, true, req.q("requestId"));
		if (sent == null) {
			return Json.result(FAILURE, "Request not found");
		}
		List<Object> list = new ArrayList<Object>();
		for (Store.Delivery delivery : sent.mDeliveries) {
			list.add(Json.obj("mobileNumber", delivery.mNumber, "msgId", delivery.mStatus, "dialTime",
					delivery.mTime.format(DELIVERED)));
		}
		return list;
	}

	/**
	 * The transfers the account gave or received, newest first. userNameTo is the client's name;
	 * prices the price per SMS; balance the SMS count; transType Cr or Dr, the column HistoryAdapter
	 * shows.
	 */
	private Object transactionLog(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (int i = mStore.mTransfers.size() - 1; i >= 0; i--) {
			Store.Transfer transfer = mStore.mTransfers.get(i);
			if (transfer.mReseller == account || transfer.mClient == account) {
				list.add(Json.obj("transactionDate", transfer.mTime.format(TRANSACTION), "userNameTo",
						transfer.mClient.mUserName, "prices", transfer.mAmount, "routeId", transfer.mRouteId, "balance",
						transfer.mSms, "transType", transfer.mType.equals("credit") ? "Cr" : "Dr"));
			}
		}
		return list;
	}

	private List<Store.Sent> sentOf(Account account, boolean voice) {
		List<Store.Sent> list = new ArrayList<Store.Sent>();
		for (int i = mStore.mSent.size() - 1; i >= 0; i--) {
			Store.Sent sent = mStore.mSent.get(i);
			if (sent.mOwner == account && sent.mVoice == voice) {
				list.add(sent);
			}
		}
		return list;
	}

	private Store.Sent findSent(Account account, boolean voice, String requestId) {
		for (Store.Sent sent : mStore.mSent) {
			if (sent.mOwner == account && sent.mVoice == voice && String.valueOf(sent.mId).equals(requestId)) {
				return sent;
			}
		}
		return null;
	}
}
