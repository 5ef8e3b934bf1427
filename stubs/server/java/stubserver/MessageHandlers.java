// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// The account's route balances, sending text SMS, and text drafts.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

final class MessageHandlers {

	private static final int SUCCESS = 3001;
	private static final int FAILURE = 3017;
	private static final int INSUFFICIENT_BAL = 3011;
	private static final int ALREADY_EXIST = 3024;

	static final String DELIVERED = "Delivered";
	static final String FAILED = "Failed";

	private final Store mStore;

	MessageHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.on("services/sendSMS/getRouteBalance", this::routeBalance);
		router.on("services/sendSMS/sendGroupSms", this::sendSms);
		router.on("services/sendSMS/addDraft", this::addDraft);
		router.on("services/sendSMS/draftList", this::draftList);
		router.on("services/sendSMS/deleteDraft", this::deleteDraft);
		router.query("api/edit_draft.php", this::editDraft);
	}

	private Object routeBalance(Req req, Account account) {
		return Routes.balances(account);
	}

	/**
	 * POST {AUTH_KEY, smsContent, userId, groupId, routeId, mobileNumbers, senderId,
	 * smsContentType, signature, signatureActive}. Sends to the numbers and to the contacts of
	 * the groups, charging recipients x parts on the route. The parts are counted as
	 * CreateMessageScreen counts them (SendMsgUtil, with the signature when it is on).
	 */
	private Object sendSms(Req req, Account account) {
		String content = req.j("smsContent");
		if (content.isEmpty()) {
			return Json.result(FAILURE, "Message is empty");
		}
		int routeId = textRoute(req.j("routeId"));
		if (!Routes.isTextRoute(routeId)) {
			return Json.result(FAILURE, "Invalid route");
		}
		Set<String> recipients = mStore.recipients(account, split(req.j("mobileNumbers")), split(req.j("groupId")));
		if (recipients == null) {
			return Json.result(FAILURE, "Group not found");
		}
		if (recipients.isEmpty()) {
			return Json.result(FAILURE, "No numbers to send to");
		}
		String signature = "1".equals(req.j("signatureActive")) ? req.j("signature") : "";
		boolean unicode = "unicode".equalsIgnoreCase(req.j("smsContentType"));
		int length = content.length() + signature.length();
		long credits = (long) recipients.size() * (unicode ? parts(length, 70, 67) : parts(length, 160, 153));
		if (account.balance(routeId) < credits) {
			return Json.result(INSUFFICIENT_BAL, "Insufficient balance: " + credits + " credits needed, "
					+ account.balance(routeId) + " left on " + Routes.name(routeId));
		}
		account.addBalance(routeId, -credits);
		Store.Sent sent = mStore.newSent(account, false);
		sent.mRouteId = routeId;
		sent.mSenderId = req.j("senderId");
		sent.mContent = signature.isEmpty() ? content : content + "\n" + signature;
		sent.mCredits = credits;
		Store.deliver(sent, recipients, DELIVERED, FAILED);
		return Json.result(SUCCESS, String.valueOf(sent.mId));
	}

	/**
	 * The route of a send: the displayRouteId, or the words the delivery-report resend uses
	 * ("info" transactional, "promo" promotional); none means promotional.
	 */
	private static int textRoute(String routeId) {
		if (routeId.isEmpty() || routeId.equalsIgnoreCase("promo")) {
			return 2;
		}
		if (routeId.equalsIgnoreCase("info")) {
			return 1;
		}
		return Routes.parse(routeId);
	}

	/** SendMsgUtil's count: one part up to single, else length / multi rounded up. */
	static int parts(int length, int single, int multi) {
		if (length <= single) {
			return 1;
		}
		return (length + multi - 1) / multi;
	}

	static List<String> split(String commaList) {
		if (commaList.isEmpty()) {
			return new ArrayList<String>();
		}
		return Arrays.asList(commaList.split(","));
	}

	/** GET ?message=&smsContentType=; the reply carries the new draftId. The same text twice is refused with 3024. */
	private Object addDraft(Req req, Account account) {
		String text = req.q("message");
		if (text.isEmpty()) {
			return Json.result(FAILURE, "Empty draft");
		}
		for (Store.Draft draft : mStore.mDrafts) {
			if (draft.mOwner == account && draft.mText.equals(text)) {
				return Json.result(ALREADY_EXIST, "Draft already exists");
			}
		}
		Store.Draft draft = new Store.Draft();
		draft.mId = mStore.nextId();
		draft.mOwner = account;
		draft.mText = text;
		draft.mContentType = req.q("smsContentType");
		mStore.mDrafts.add(draft);
		return Json.obj("responseCode", SUCCESS, "response", "Draft saved", "draftId", draft.mId);
	}

	private Object draftList(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Draft draft : mStore.mDrafts) {
			if (draft.mOwner == account) {
				list.add(Json.obj("draftId", draft.mId, "draft", draft.mText));
			}
		}
		return list;
	}

	/** GET ?draftId=. */
	private Object deleteDraft(Req req, Account account) {
		Store.Draft draft = findDraft(account, req.q("draftId"));
		if (draft == null) {
			return Json.result(FAILURE, "Draft not found");
		}
		mStore.mDrafts.remove(draft);
		return Json.result(SUCCESS, "Draft deleted");
	}

	/**
	 * GET api/edit_draft.php?user&password&message&draftId. Plain text: the draft id on success
	 * (EditDraftResponseParser wants a whole decimal number), a "code:" text otherwise.
	 */
	private Object editDraft(Req req, Account account) {
		if (account == null) {
			return "code: 3003 Invalid user name or password";
		}
		Store.Draft draft = findDraft(account, req.q("draftId"));
		if (draft == null) {
			return "code: 3017 Draft not found";
		}
		if (req.q("message").isEmpty()) {
			return "code: 3017 Empty draft";
		}
		draft.mText = req.q("message");
		return String.valueOf(draft.mId);
	}

	private Store.Draft findDraft(Account account, String draftId) {
		for (Store.Draft draft : mStore.mDrafts) {
			if (draft.mOwner == account && String.valueOf(draft.mId).equals(draftId)) {
				return draft;
			}
		}
		return null;
	}
}
