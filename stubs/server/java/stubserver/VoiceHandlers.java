// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Audio uploads, voice drafts and voice calls.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class VoiceHandlers {

	private static final int SUCCESS = 3001;
	private static final int FAILURE = 3017;
	private static final int INSUFFICIENT_BAL = 3011;

	static final String ANSWERED = "Answered";
	static final String FAILED = "Failed";
	/** The fileName value that means "no uploaded file: the audio is the link in url_file_name". */
	private static final String FILE_LINK = "FileLink";
	/** The file part of both uploads. */
	private static final String UPLOAD_PART = "uploaded";

	private final Store mStore;

	VoiceHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.on("services/sendVoiceSMS/uploadAudio", this::uploadAudio);
		router.on("services/sendVoiceSMS/uploadDraft", this::uploadDraft);
		router.on("services/draft/draftList", this::draftList);
		router.on("services/sendVoiceSMS/voicemsg", this::sendVoice);
	}

	/** Multipart, file part "uploaded": replies the stored file name, which voicemsg sends back as fileName. */
	private Object uploadAudio(Req req, Account account) {
		Store.Audio audio = store(req, account, false);
		if (audio == null) {
			return Json.result(FAILURE, "No file uploaded");
		}
		return Json.result(SUCCESS, audio.mFileName);
	}

	/** Multipart, file part "uploaded": a new voice draft; replies its id, an integer. */
	private Object uploadDraft(Req req, Account account) {
		Store.Audio audio = store(req, account, true);
		if (audio == null) {
			return Json.result(FAILURE, "No file uploaded");
		}
		return Json.result(SUCCESS, String.valueOf(audio.mId));
	}

	private Store.Audio store(Req req, Account account, boolean draft) {
		Multipart.Part part = req.parts().get(UPLOAD_PART);
		if (part == null || part.mData.length == 0) {
			return null;
		}
		String name = part.mFileName == null || part.mFileName.isEmpty() ? "audio" : baseName(part.mFileName);
		Store.Audio audio = new Store.Audio();
		audio.mId = mStore.nextId();
		audio.mOwner = account;
		audio.mDraft = draft;
		audio.mData = part.mData;
		// a plain upload is named by its id too, so two uploads of one file stay apart
		audio.mFileName = draft ? name : audio.mId + "_" + name;
		mStore.mAudio.add(audio);
		return audio;
	}

	/**
	 * The account's voice drafts. fileDuration is unknown for an uploaded file ("0") until a call
	 * with that draft gives its duration.
	 */
	private Object draftList(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Audio audio : mStore.mAudio) {
			if (audio.mOwner == account && audio.mDraft) {
				list.add(Json.obj("draftFileId", audio.mId, "draftFileName", audio.mFileName, "fileDuration",
						audio.mDuration));
			}
		}
		return list;
	}

	/**
	 * POST {duration, draftFileId, routeId (4|5), senderId, mobileNumberList [...], url_file_name,
	 * group, fileName}. Calls the numbers and the group's contacts with the draft, the uploaded
	 * file or a link (a recording is uploaded first: a path on the phone is out of the server's
	 * reach); one credit per number on the voice route.
	 */
	private Object sendVoice(Req req, Account account) {
		int routeId = Routes.parse(req.j("routeId"));
		if (!Routes.isVoiceRoute(routeId)) {
			return Json.result(FAILURE, "Invalid voice route");
		}
		List<String> numbers = new ArrayList<String>();
		Object list = req.json().get("mobileNumberList");
		if (list instanceof List) {
			for (Object number : (List<?>) list) {
				numbers.add(number == null ? "" : String.valueOf(number));
			}
		}
		Set<String> recipients = mStore.recipients(account, numbers, Collections.singletonList(req.j("group")));
		if (recipients == null) {
			return Json.result(FAILURE, "Group not found");
		}
		if (recipients.isEmpty()) {
			return Json.result(FAILURE, "No numbers to call");
		}
		int duration = parseInt(req.j("duration"));
		int draftId = parseInt(req.j("draftFileId"));
		String fileName = req.j("fileName");
		String audioName;
		if (draftId > 0) {
			Store.Audio draft = findAudio(account, true, String.valueOf(draftId), null);
			if (draft == null) {
				return Json.result(FAILURE, "Voice draft not found");
			}
			if (draft.mDuration == 0) {
				draft.mDuration = duration;
			}
			audioName = draft.mFileName;
		} else if (fileName.equals(FILE_LINK)) {
			audioName = req.j("url_file_name");
			if (audioName.isEmpty()) {
				return Json.result(FAILURE, "No audio given");
			}
		} else {
			if (findAudio(account, false, null, fileName) == null) {
				return Json.result(FAILURE, "Audio file not found");
			}
			audioName = fileName;
		}
		long credits = recipients.size();
		if (account.balance(routeId) < credits) {
			return Json.result(INSUFFICIENT_BAL, "Insufficient balance");
		}
		account.addBalance(routeId, -credits);
		Store.Sent sent = mStore.newSent(account, true);
		sent.mRouteId = routeId;
		sent.mSenderId = req.j("senderId");
		sent.mContent = audioName;
		sent.mCredits = credits;
		Store.deliver(sent, recipients, ANSWERED, FAILED);
		return Json.result(SUCCESS, String.valueOf(sent.mId));
	}

	/** By id (when id is given) or by file name. */
	private Store.Audio findAudio(Account account, boolean draft, String id, String fileName) {
		for (Store.Audio audio : mStore.mAudio) {
			if (audio.mOwner == account && audio.mDraft == draft
					&& (id != null ? String.valueOf(audio.mId).equals(id) : audio.mFileName.equals(fileName))) {
				return audio;
			}
		}
		return null;
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The last segment of a path or URL. */
	private static String baseName(String path) {
		String name = path.trim();
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return slash >= 0 && slash < name.length() - 1 ? name.substring(slash + 1) : name;
	}
}
