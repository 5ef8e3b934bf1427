/*
 * Shows the user's server-stored SMS drafts in a filterable list and lets them create, reuse, edit
 * or batch-delete them. onCreate reads the "ComingFrom" extra and sends a ListDraftRequest. Each
 * network reply comes back through the ServiceListener callbacks, where onServiceComplete picks a
 * process method by response type; that method updates mDraftsList, the shared
 * HashTableClass.mDraftList cache and the DraftAdapter. mDrafts, mMessage, CALL_FROM,
 * mDraftsAdapter and positionOfDraft are static, so their values outlive one instance. When opened
 * from "Message", a chosen draft's text is handed back through setResult rather than opening the
 * compose screen.
 */
package com.lannobex.msg.ui.msg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.BalloonAdapter;
import com.lannobex.msg.adapter.DraftAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.components.PopupBalloon;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.ResponseDO;
import com.lannobex.msg.request.msg.AddDraftRequest;
import com.lannobex.msg.request.msg.DeleteDraftRequest;
import com.lannobex.msg.request.msg.EditDraftForHindiRequest;
import com.lannobex.msg.request.msg.ListDraftRequest;
import com.lannobex.msg.response.msg.AddDraftResponse;
import com.lannobex.msg.response.msg.DeleteDraftResponse;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;

import java.util.ArrayList;
import java.util.List;

public class DraftScreen extends MenuContainerActivity implements
		View.OnClickListener, ServiceListener {

	private List<Drafts> mDraftsList;
	private ListView mListView;
	private Button mButtonSend, mButtonDelete;
	private LinearLayout mSearchLayout;
	private EditText mSearchBar, mEditMsgText;
	/**
	 * Built once in setTextWatcherToSearchBar. It grows the search bar horizontally from zero to
	 * full width over 700 ms, with the X pivot at 1.2 of the view's own width and the Y pivot at
	 * its centre.
	 */
	private ScaleAnimation anim;
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	private static final float ANIM_FROM_X = 0f;
	private static final float ANIM_TO_X = 1f;
	private static final float ANIM_FROM_Y = 1f;
	private static final float ANIM_TO_Y = 1f;
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	/**
	 * True while the edit dialog belongs to a draft started with the create button; the OK and
	 * second dialog buttons branch on it.
	 */
	private boolean newDraft = false;
	private static String CALL_FROM = "";
	private Dialog dialog, dialogConfirmation;
	/**
	 * Cleared when the screen was opened from "Message", so the row send icon returns the text as
	 * a result instead of launching the compose screen.
	 */
	private Boolean getdrafttomsg = true;
	private ImageView mImagePopup;
	private PopupBalloon mPopupBalloon;
	private Intent mEditDraftForHindiRequestIntent = null;
	private ImageView seachbtn;
	/**
	 * Holds the draft last tapped or last saved; saveAsNewDraft compares new text against its
	 * message to avoid saving the same text twice.
	 */
	private static Drafts mDrafts;
	private String mDraftID;
	private String updatedMessage;
	private static DraftAdapter mDraftsAdapter;
	private List<Drafts> mCheckedDrafts;
	/**
	 * Batch-delete state shared by the delete callbacks. MAX_IDS is the number of checked drafts,
	 * CURRENT_ID the index in mCheckedDrafts of the request in flight, and DELETIONS_REMAINING the
	 * replies still expected. With 3 checked, requests go out for indexes 0, 1 and 2, and the
	 * counter runs 3, 2, 1, 0, which ends the batch.
	 */
	private boolean FLAG_DELETE_MULTIPLE;
	private int DELETIONS_REMAINING;
	private int CURRENT_ID;
	private int MAX_IDS;
	private static final String SELECT_ATLEAST_ONE = "Select atleast one draft to delete";
	private static int positionOfDraft;
	/**
	 * Set by the balloon's "Save and send" option; once the save succeeds, or the text matches the
	 * remembered draft, the compose screen opens with mMessage.
	 */
	protected boolean FLAG_SAVE_AND_SEND = false;
	/**
	 * Trimmed, unencoded text of the draft being edited or saved; processAddDraftResponse stores
	 * it as the new draft's message.
	 */
	private static String mMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_list);
		setTitle("Drafts");
		setTextWatcherToSearchBar();
		Intent intent = getIntent();

		// The launching intent must carry a "ComingFrom" string extra. Both branches send the same
		// list request; only the "Message" branch also hides the delete button and switches the
		// send icon to returning a result.
		CALL_FROM = intent.getExtras().getString("ComingFrom");
		if (CALL_FROM.equalsIgnoreCase("Message")) {
			launchRequestToFetchDrafts();
			// Must run before mButtonDelete is touched, because the button is looked up here.
			registrEventsToItems();
			getdrafttomsg = false;
			mButtonDelete.setVisibility(View.INVISIBLE);
		} else {
			launchRequestToFetchDrafts();
		}
		if (mDraftsList != null) {
			clearCheckedItems(mDraftsList);
		}
		registrEventsToItems();

	}

	/**
	 * Besides attaching the filter watcher, this hides the search bar, wires the magnifier to
	 * onClick and builds the search animation on first use.
	 */
	private void setTextWatcherToSearchBar() {
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);

		seachbtn = (ImageView) findViewById(R.id.img_magnifier);

		seachbtn.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.mylist);
		mListView.setTextFilterEnabled(true);

		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);

			mSearchBar.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Each edit filters whichever adapter is current. Until the list reply has built
				// an adapter, typing has no effect.
				public void afterTextChanged(Editable s) {
					AppUtils.log("inside after text changed");
					if (mDraftsAdapter != null) {
						mDraftsAdapter.getFilter().filter(s.toString());
					}
				}
			});

		}

	}

	/**
	 * Unchecks every draft by toggling only those that are checked, then stores the list as both
	 * the current and the cached list and rebuilds the adapter.
	 */
	private void clearCheckedItems(List<Drafts> draftsList) {
		AppUtils.log("Clear checked");
		for (Drafts draft : draftsList) {
			if (draft.isChecked()) {
				draft.toggleChecked();
			}
			HashTableClass.mDraftList = draftsList;
			mDraftsList = draftsList;
			draftsList = null;

		}
		setListItems();

	}

	private void fetchDraftsFromServer() {
		Log.i("draftInfo", "draft");
		// A non-empty cached list is shown without a network call; an empty or missing cache falls
		// through to a fresh request.
		if (HashTableClass.mDraftList != null
				&& HashTableClass.mDraftList.size() != 0) {
			mDraftsList = HashTableClass.mDraftList;
			setListItems();
		} else {
			if (isNetworkAvailable()) {
				launchRequestToFetchDrafts();
			} else {
				alertDialogWithButton("Network not available");
			}
		}

	}

	/**
	 * Shows a progress dialog that processDraftListResponse dismisses when the Drafts reply
	 * arrives.
	 */
	private void launchRequestToFetchDrafts() {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		ListDraftRequest mRequest = new ListDraftRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		startNetworkService(mRequest);
	}

	private void registrEventsToItems() {
		mListView = (ListView) findViewById(R.id.mylist);
		mButtonSend = (Button) findViewById(R.id.btn_create_draft);
		mButtonSend.setOnClickListener(this);
		mButtonDelete = (Button) findViewById(R.id.btn_delete_draft);
		mButtonDelete.setOnClickListener(this);
	}

	/**
	 * Builds a new adapter on every call, passing CALL_FROM. With a null list it does nothing, so
	 * any earlier adapter stays bound.
	 */
	private void setListItems() {
		mListView = (ListView) findViewById(R.id.mylist);
		if (mDraftsList != null) {
			mDraftsAdapter = new DraftAdapter(this, mDraftsList, CALL_FROM);
			mListView.setAdapter(mDraftsAdapter);
		}

	}

	/**
	 * Builds the draft editor. OK is relabelled "save", and the second button keeps its layout
	 * label for a new draft but becomes "save as new" when editing. The send icon opens the
	 * options balloon.
	 */
	private void editDraftDialog(boolean newDraft) {
		this.dialog = new Dialog(this);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(R.layout.dialog_with_edittext);
		final Button mButtonSaveDraft = (Button) this.dialog
				.findViewById(R.id.btn_OkDialog);
		mButtonSaveDraft.setText(getResources().getString(R.string.save));
		Button mButtonSaveAsNewDraft = (Button) this.dialog
				.findViewById(R.id.btn_CancelDialog);
		ImageView mImagePopupDialog = (ImageView) this.dialog
				.findViewById(R.id.img_edit_dialog);
		mImagePopupDialog.setVisibility(View.GONE);
		mImagePopup = (ImageView) this.dialog
				.findViewById(R.id.img_sendmsg_dialog);
		mImagePopup.setVisibility(View.VISIBLE);

		mImagePopup.setOnClickListener(this);
		if (!newDraft) {
			mButtonSaveAsNewDraft.setText(ConstantUtils.SAVE_AS_NEW);
		}
		mButtonSaveAsNewDraft.setOnClickListener(this);
		mButtonSaveDraft.setOnClickListener(this);
		mEditMsgText = (EditText) this.dialog
				.findViewById(R.id.txt_field_dialog);

		// Only an existing draft is prefilled, from mMessage set by editSelectedDraft.
		if (!newDraft) {
			mEditMsgText.setText(mMessage);
		}
		mEditMsgText.setHint(ConstantUtils.DIALOG_HINT);
		mEditMsgText.setSelection(mEditMsgText.length());
		mEditMsgText.setMaxLines(100);
		mEditMsgText.requestFocus();
		this.dialog.show();
		// The balloon is anchored on mImagePopup, which was assigned just above, so it can only be
		// built after this dialog exists.
		setUpPopupBalloon();
	}

	/**
	 * position indexes mCheckedDrafts, not the list view; the matching draft object is removed
	 * from the cache, which is then rebound. Nothing happens when the cache is null.
	 */
	private void removeDraftFromList(int position) {
		if (HashTableClass.mDraftList != null) {
			HashTableClass.mDraftList.remove(mCheckedDrafts.get(position));
			mDraftsList = HashTableClass.mDraftList;
			setListItems();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_create_draft:
			// Clears any earlier save-and-send choice and opens an empty editor.
			FLAG_SAVE_AND_SEND = false;
			newDraft = true;
			editDraftDialog(newDraft);
			break;

		case R.id.btn_delete_draft:
			// A null list means no list reply has been stored yet; otherwise the checked drafts
			// are collected and confirmation is asked.
			if (mDraftsList == null) {

				showToast("No drafts at server");

			} else {
				FLAG_DELETE_MULTIPLE = true;
				deleteMultipleDrafts();
			}
			break;

		case R.id.btn_no_confirm:
			dialogConfirmation.dismiss();
			break;

		case R.id.btn_yes_confirm:
			dialogConfirmation.dismiss();
			deleteDraftsConfirmed();
			break;

		case R.id.img_sendmsg_dialog:
			// A fresh balloon is built before each toggle.
			setUpPopupBalloon();
			mPopupBalloon.toggleVisibility(v);
			break;

		case R.id.btn_OkDialog:
			Drafts drafts = new Drafts(mEditMsgText.getText()
					.toString());
			drafts.setStatus(3);
			AppUtils.log("" + newDraft);
			// In edit mode the stored message is compared with the trimmed new text; equal text
			// only reports that the draft is already saved. A new draft goes straight to
			// saveAsNewDraft.
			if (!newDraft) {

				if (!(mDrafts.getMessage().equals(drafts.getMessage().trim()))) {
					showProgressDailog(this, null,
							getResources().getString(R.string.txt_Loading));
					if (drafts.getMessage().trim().length() != 0) {
						showToast("message editting is under development");
					} else {
						showToast("Empty message");
					}
					dismissDailog();
				} else {

					showToast("Draft Already Saved");
				}
			} else {
				AppUtils.log("" + newDraft);
				saveAsNewDraft();
			}

			break;

		case R.id.btn_CancelDialog:
			// For a new draft this button cancels and resets newDraft; when editing it saves the
			// text as a separate server draft.
			if (newDraft) {
				this.dialog.dismiss();
				newDraft = false;
			} else {
				saveAsNewDraft();

			}
			break;

		case R.id.img_send_draft_item:
			Log.i("Draft screen send 285", "" + getdrafttomsg);

			// The row's parent view identifies the draft. Normally its text opens the compose
			// screen; when opened from "Message", the text is returned under "Draft saved" with
			// result code 6 and this screen closes.
			if (getdrafttomsg) {
				FLAG_SAVE_AND_SEND = false;
				mDrafts = getClickedItem(v.getParent());

				sendDraftAsMessage(mDrafts.getMessage());
			} else {
				Intent intent = new Intent();
				intent.putExtra("Draft saved", getClickedItem(v.getParent())
						.getMessage());
				setResult(6, intent);
				this.finish();

			}

			break;

		case R.id.txt_Draft:
			// Tapping the draft text opens the editor prefilled with that draft.
			FLAG_SAVE_AND_SEND = false;
			mDrafts = getClickedItem(v.getParent());
			editSelectedDraft();
			break;

		case R.id.img_magnifier:
			fireSearch();
			break;

		default:
			super.onClick(v);
			break;

		}

	}

	/**
	 * Toggles the search bar: it opens with keyboard and animation only when it is hidden and
	 * there is at least one draft. Every other case hides it and the keyboard.
	 */
	protected void fireSearch() {

		if (mSearchLayout != null && mSearchLayout.getVisibility() == View.GONE
				&& mDraftsList != null && mDraftsList.size() > 0) {

			this.showKeyBoard();
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();

		} else if (mSearchLayout != null) {
			this.hideKeyBoard();
			mSearchLayout.setVisibility(View.GONE);
		}

	}

	private void editSelectedDraft() {
		// The id and text are stored before the dialog is built, because editDraftDialog prefills
		// from mMessage.
		mDraftID = mDrafts.getDraftServerId();
		mMessage = mDrafts.getMessage();
		editDraftDialog(false);
	}

	/**
	 * Collects the checked drafts into a reused list. None checked shows an alert and resets the
	 * batch flag; otherwise only the confirmation dialog opens, and requests wait for its yes
	 * button.
	 */
	private void deleteMultipleDrafts() {
		if (mCheckedDrafts == null) {
			mCheckedDrafts = new ArrayList<Drafts>();
		} else {
			mCheckedDrafts.clear();
		}

		for (Drafts draft : mDraftsList) {

			if (draft.isChecked()) {
				mCheckedDrafts.add(draft);
			}
		}
		if (mCheckedDrafts.size() == 0) {

			alertDialogWithButton(SELECT_ATLEAST_ONE);

			FLAG_DELETE_MULTIPLE = false;
			DELETIONS_REMAINING = 0;

		} else {
			showDeleteConfirmation();

		}
	}

	/**
	 * Needs at least one checked draft, since index 0 is read. Only the first delete is sent here;
	 * each later one is sent from a reply callback. When offline the counters stay set, but no
	 * request goes out.
	 */
	private void deleteDraftsConfirmed() {
		MAX_IDS = mCheckedDrafts.size();
		AppUtils.log("~~~~~~~~~~MAX_IDS~~~~ " + MAX_IDS);
		DELETIONS_REMAINING = MAX_IDS;
		CURRENT_ID = 0;

		AppUtils.log("~~~~~~~~~~CURRENT_ID~~~~ "
				+ CURRENT_ID
				+ " : "
				+ mCheckedDrafts.get(CURRENT_ID)
						.getDraftServerId());
		if (isNetworkAvailable()) {

			showProgressDailog(this, null,
					getResources().getString(R.string.txt_Loading));
			launchRequestToDeleteDraft(mCheckedDrafts.get(0)
					.getDraftServerId());
		} else {

			alertDialogWithButton("Network not available");
		}
	}

	private Drafts getClickedItem(ViewParent viewParent) {
		Drafts clickedDraft = null;
		// The row view must be a RelativeLayout. The list-view position indexes the adapter, which
		// may be filtered, so positionOfDraft maps the draft back to its index in mDraftsList, or
		// -1 if it is absent. Returns null when the view is not in the list.
		int clickedPosition = mListView
				.getPositionForView((RelativeLayout) viewParent);
		if (clickedPosition >= 0) {
			// Getting the item that was clicked.
			clickedDraft = (Drafts) mDraftsAdapter.getItem(clickedPosition);
			positionOfDraft = mDraftsList.indexOf(clickedDraft);
			AppUtils.log("Item clicked: " + positionOfDraft);
		}
		return clickedDraft;
	}

	private void launchRequestToEditDraftAtServer(String message,
			String draftId) {
		EditDraftForHindiRequest mRequest = new EditDraftForHindiRequest();
		// The text goes as typed; the request URL-encodes it.
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setMessage(message);
		mRequest.setMessageId(draftId);
		updatedMessage = message;
		// Unlike the other requests, this one starts NetworkHTTPService through its own
		// ServiceLauncher. updatedMessage is kept so processUpdateDraftResponse can build the
		// replacement draft.
		mEditDraftForHindiRequestIntent = new Intent(getApplicationContext(),
				NetworkHTTPService.class);
		ServiceLauncher mServiceLauncher = new ServiceLauncher();
		mServiceLauncher.startService(mEditDraftForHindiRequestIntent, mRequest,
				this);

	}

	/**
	 * Opens the compose screen with the text and a "Drafts" origin, then closes this screen.
	 */
	private void sendDraftAsMessage(String messageToSend) {

		Intent newMsgIntent = new Intent(getApplicationContext(),
				CreateMessageScreen.class);
		newMsgIntent.putExtra("ComingFrom", "Drafts");
		newMsgIntent.putExtra("Message", messageToSend);
		startActivity(newMsgIntent);
		finish();

	}

	private void launchRequestToDeleteDraft(String draftServerId) {
		DeleteDraftRequest mRequest = new DeleteDraftRequest();
		// Only the server id is set on this request.
		mRequest.setMessageId(draftServerId);

		startNetworkService(mRequest);

	}

	/**
	 * Text that is empty after trimming is rejected. Text equal to the remembered draft is not
	 * sent again; the dialog closes.
	 */
	private void saveAsNewDraft() {
		Log.i("Draftnew", "" + newDraft);
		mEditMsgText = (EditText) this.dialog
				.findViewById(R.id.txt_field_dialog);
		// The stored text is trimmed, so leading and trailing blanks never reach the server.
		String message = mEditMsgText.getText().toString().trim();
		Drafts draft = new Drafts(message);
		draft.setStatus(4);
		draft.setType(0);
		if (message.length() == 0) {
			showToast("Empty message");
		} else {
			// mMessage keeps the plain text; only the local copy below is encoded for the request.
			mMessage = message;
			// With no remembered draft, any non-empty text is saved.
			if (DraftScreen.mDrafts == null
					|| !mMessage.trim().equals(DraftScreen.mDrafts.getMessage())) {

				// Newlines and spaces become %0A and %20; for example "hi there\nok" is sent as
				// "hi%20there%0Aok".
				message = message.replaceAll("\n", "%0A").replaceAll(" ", "%20");
				this.dialog.dismiss();
				if (isNetworkAvailable()) {
					showProgressDailog(this, null, getResources().getString(
							R.string.txt_Wait));
					launchRequestToSaveDraftAtServer(message);
					// newDraft is reset only once a request has been sent; when offline it keeps
					// its value.
					newDraft = false;
				} else {
					this.alertDialogWithButton("Network not available");
				}
			} else {
				this.dialog.dismiss();
				showToast("Draft saved");
				// Save-and-send opens the compose screen with unchanged text too.
				if (FLAG_SAVE_AND_SEND) {
					FLAG_SAVE_AND_SEND = false;
					sendDraftAsMessage(mMessage);
				}
			}
		}

	}

	/**
	 * The reply arrives as an AddDraftResponse and is handled by processAddDraftResponse.
	 */
	private void launchRequestToSaveDraftAtServer(String message) {
		AddDraftRequest mRequest = new AddDraftRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setMessage(message);

		startNetworkService(mRequest);

	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		super.onServiceCancelled(request);
		// A cancelled delete within a batch counts as finished and moves on to the next id, but
		// its draft is not removed from the list. A cancelled request of any other kind shows a
		// network alert.
		if (request instanceof DeleteDraftRequest) {
			if (FLAG_DELETE_MULTIPLE) {
				DELETIONS_REMAINING--;
				if (CURRENT_ID < MAX_IDS - 1) {
					CURRENT_ID++;
					launchRequestToDeleteDraft(mCheckedDrafts
							.get(CURRENT_ID).getDraftServerId());
				}
				if (DELETIONS_REMAINING == 0) {
					FLAG_DELETE_MULTIPLE = false;
					mCheckedDrafts = null;
					showToast("Draft successfully deleted from server");
					dismissDailog();
					mDraftsAdapter.notifyDataSetChanged();
				}
			}
		} else {
			alertDialogWithButton("Network error");
		}
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {

		super.onServiceComplete(request, response);
		// Picks the handler by the runtime type of the response. The ResponseDO code is a string
		// parsed with Integer.valueOf, which throws NumberFormatException on non-numeric text.
		if (response instanceof Drafts) {
			Drafts draftsResponse = (Drafts) response;
			processDraftListResponse(draftsResponse.getResponseString(),
					draftsResponse.getDraftList());
		} else if (response instanceof AddDraftResponse) {

			AddDraftResponse mResponse = (AddDraftResponse) response;
			processAddDraftResponse(mResponse.getResponseCode(),
					mResponse.getResponseString());
		} else if (response instanceof ResponseDO) {
			ResponseDO mResponse = (ResponseDO) response;
			processUpdateDraftResponse(Integer.valueOf(mResponse.getResponseCode()));
		} else if (response instanceof DeleteDraftResponse) {
			DeleteDraftResponse mResponse = (DeleteDraftResponse) response;
			processDeleteDraftResonse(mResponse.getResponseCode(),
					(DeleteDraftRequest) request);
		}

	}

	private void processDeleteDraftResonse(int responseCode,
			DeleteDraftRequest request) {

		switch (responseCode) {
		// On success the draft at CURRENT_ID is removed before the index advances. With 2 checked,
		// the first reply removes index 0 and sends index 1. The second removes index 1, leaves
		// CURRENT_ID at 1 because 1 < 1 fails, and ends the batch when the counter reaches 0.
		case NetworkConstants.SUCCESS:
			removeDraftFromList(CURRENT_ID);
			if (FLAG_DELETE_MULTIPLE) {
				DELETIONS_REMAINING--;
				if (CURRENT_ID < MAX_IDS - 1) {
					CURRENT_ID++;
					launchRequestToDeleteDraft(mCheckedDrafts
							.get(CURRENT_ID).getDraftServerId());
				}
				if (DELETIONS_REMAINING == 0) {
					FLAG_DELETE_MULTIPLE = false;
					mCheckedDrafts = null;
					showToast("Draft successfully deleted from server");
					mDraftsAdapter.notifyDataSetChanged();
					dismissDailog();
				}
			}

			break;

		// A refusal (the parser gives 3017 for any other code) sends no further request, so the
		// checked drafts after this one are not attempted; the batch ends here.
		case NetworkConstants.FAILURE:
		case AppConstants.NET_FAILURE:

			if (request instanceof DeleteDraftRequest) {
				FLAG_DELETE_MULTIPLE = false;
				dismissDailog();
				alertDialogWithButton("Draft deleted only from db error deleting at server");
			}
			break;

		}

	}

	/**
	 * On success the edited draft is removed and a new one carrying updatedMessage and mDraftID is
	 * appended, so it moves to the end of the list.
	 */
	private void processUpdateDraftResponse(int errorCode) {
		if (ActivityConstants.CODE_SUCCESS == errorCode) {
			dialog.dismiss();
			showToast("Draft successfully updated");
			if (mDraftsList != null) {
				Drafts draft = new Drafts(updatedMessage);
				draft.setDraftSeverId(mDraftID);
				mDraftsList.remove(mDrafts);
				mDraftsList.add(draft);

				HashTableClass.mDraftList = mDraftsList;
				mDraftsAdapter.notifyDataSetChanged();
			}
		} else {
			alertDialogWithButton("Error updating at server");
		}

	}

	private void processAddDraftResponse(int errorCode, String response) {

		// The save progress dialog is dismissed before any outcome is handled.
		dismissDailog();
		switch (errorCode) {
		case NetworkConstants.SUCCESS:
			mDrafts = new Drafts();
			// The server's response string is used as the new draft's server id, and the draft is
			// appended to both the current and the cached list.
			mDrafts.setDraftSeverId(response);
			mDrafts.setMessage(mMessage);
			if (mDraftsList == null) {
				mDraftsList = new ArrayList<Drafts>();
			}
			mDraftsList.add(mDrafts);
			HashTableClass.mDraftList = mDraftsList;
			// The list is refreshed in place when an adapter exists; otherwise one is built.
			if (mDraftsAdapter != null) {
				mDraftsAdapter.notifyDataSetChanged();
			} else {
				setListItems();
			}
			showToast("Draft saved");
			// With save-and-send the compose screen opens; otherwise the adapter is rebuilt.
			if (FLAG_SAVE_AND_SEND) {
				sendDraftAsMessage(mMessage);
				FLAG_SAVE_AND_SEND = false;
			} else {
				setListItems();

			}
			break;

		case NetworkConstants.FAILURE:
			this.alertDialogWithButton("Error At Server");
			break;

		default:
			this.alertDialogWithButton("Error At Server");
			break;
		}

	}

	private void processDraftListResponse(String responseString,
			List<Drafts> mList) {
		dismissDailog();
		// Success is detected by a substring match, while the empty case needs an exact,
		// case-insensitive "No Drafts". Any other reply is treated as a fetch error.
		if (responseString.contains("success")) {
			if (mList == null) {
				alertDialogWithButton("No drafts at server");
			} else {
				mDraftsList = mList;
				HashTableClass.mDraftList = mList;
				setListItems();
			}
		} else if (responseString.equalsIgnoreCase("No Drafts")) {

			// Both lists are cleared in place rather than replaced, because they may be the same
			// object.
			if (mDraftsList != null) {
				mDraftsList.clear();
			}
			if (HashTableClass.mDraftList != null) {
				HashTableClass.mDraftList.clear();
			}
			alertDialogWithButton("No drafts at server");
		} else {
			alertDialogWithButton("Error fetching drafts");
		}

	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		// A delete error within a batch is counted and the chain continues; the final toast still
		// reports success. Errors outside a batch, and errors on other requests, go to the
		// superclass.
		if (request instanceof DeleteDraftRequest) {
			if (FLAG_DELETE_MULTIPLE) {

				DELETIONS_REMAINING--;
				if (CURRENT_ID < MAX_IDS - 1) {
					CURRENT_ID++;
					launchRequestToDeleteDraft(mCheckedDrafts
							.get(CURRENT_ID).getDraftServerId());
				}
				if (DELETIONS_REMAINING == 0) {
					FLAG_DELETE_MULTIPLE = false;
					showToast("Draft successfully deleted from server");
					dismissDailog();
					mCheckedDrafts = null;
					mDraftsAdapter.notifyDataSetChanged();
				}
			}
		} else {
			super.onServiceError(request, response);
		}
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {

		// Uses the same chaining as the error path for deletes. The superclass handler runs
		// afterwards for every request type.
		if (request instanceof DeleteDraftRequest) {
			if (FLAG_DELETE_MULTIPLE) {

				DELETIONS_REMAINING--;
				if (CURRENT_ID < MAX_IDS - 1) {
					CURRENT_ID++;
					launchRequestToDeleteDraft(mCheckedDrafts
							.get(CURRENT_ID).getDraftServerId());
				}
				if (DELETIONS_REMAINING == 0) {
					FLAG_DELETE_MULTIPLE = false;
					showToast("Draft successfully deleted from server");
					dismissDailog();
					mCheckedDrafts = null;
					mDraftsAdapter.notifyDataSetChanged();
				}
			}
		} else {
			alertDialogWithButton("Network error");
		}
		super.onServiceUpdate(request, response);

	}

	private void setUpPopupBalloon() {

		// Does nothing until an edit dialog has assigned mImagePopup.
		if (mImagePopup != null) {

			mImagePopup.setOnClickListener(this);

			final int BALLOON_LAYOUT_WIDTH = 180;
			final String mItems[] = { "   Send", "   Save and send" };
			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			final ListView optionList = (ListView) inflater.inflate(
					R.layout.balloon_list, null);

			final BalloonAdapter mBalloonAdapter = new BalloonAdapter(this,
					mItems, 3);
			optionList.setAdapter(mBalloonAdapter);

			optionList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							return false;
						}
					});

			optionList.setClickable(true);
			optionList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							// Option 0 sends the dialog text without saving; option 1 sets the
							// save-and-send flag and saves first. Either way the balloon is then
							// hidden.
							switch (position) {

							case 0:
								AppUtils.log("Send now clicked");
								FLAG_SAVE_AND_SEND = false;
								sendDraftToCreateSmsScreen();
								break;

							case 1:
								AppUtils.log("Save and send clicked");
								FLAG_SAVE_AND_SEND = true;
								saveAsNewDraft();
								break;

							default:
								break;

							}
							mPopupBalloon.toggleVisibility(optionList);
							mBalloonAdapter.notifyDataSetChanged();

						}
					});

			mPopupBalloon = new PopupBalloon(getResources().getString(
					R.string.txt_sendMsg));

			final float SCALE = getApplicationContext().getResources()
					.getDisplayMetrics().density;
			// The 180 dp width is converted to pixels; at density 2.0 that is 360 px.
			final int width = (int) (BALLOON_LAYOUT_WIDTH * SCALE);
			mPopupBalloon
					.create(this, optionList,
							new LinearLayout.LayoutParams(width,
									LinearLayout.LayoutParams.WRAP_CONTENT),
							getResources().getString(R.string.txt_sendMsg));
			mPopupBalloon.darkenBackgroundOf(this);

		}
	}

	/**
	 * Reads the open dialog's trimmed text; empty text shows a toast and leaves the dialog open.
	 */
	protected void sendDraftToCreateSmsScreen() {
		EditText msgText = (EditText) this.dialog
				.findViewById(R.id.txt_field_dialog);
		String message = msgText.getText().toString().trim();
		if (message.length() == 0) {
			showToast("Empty message");
		} else {
			this.dialog.dismiss();
			sendDraftAsMessage(message);
		}

	}

	private void showDeleteConfirmation() {
		dialogConfirmation = new Dialog(this);
		dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmation.setContentView(R.layout.dialog_confirmation);
		TextView mTextConfirmation = (TextView) dialogConfirmation
				.findViewById(R.id.txt_confirmation);
		mTextConfirmation.setText(ConstantUtils.DELETE_ASK);
		Button mButtonYesConfirm = (Button) dialogConfirmation
				.findViewById(R.id.btn_yes_confirm);
		mButtonYesConfirm.setOnClickListener(this);
		Button mButtonNoConfirm = (Button) dialogConfirmation
				.findViewById(R.id.btn_no_confirm);
		mButtonNoConfirm.setOnClickListener(this);
		// Cancelable, so backing out of the dialog closes it without deleting anything.
		dialogConfirmation.setCancelable(true);
		dialogConfirmation.show();
	}

	@Override
	public void onBackPressed() {

		AppUtils.log(CALL_FROM + "List all group 777");

		// When opened from "Message", the caller receives RESULT_OK_FOR_DRAFT with a null string
		// under the same "Draft saved" key that a picked draft uses.
		if ("Message".equalsIgnoreCase(CALL_FROM)) {
			Intent resultIntent = new Intent();
			String msg = null;
			resultIntent.putExtra("Draft saved", msg);
			setResult(ConstantUtils.RESULT_OK_FOR_DRAFT, resultIntent);
		}
		finish();
	}

}
