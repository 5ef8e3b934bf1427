/*
 * Runs the screen where a user composes a voice message and sends it to typed numbers and selected
 * groups, with the audio coming from a recording, a chosen file, a link or a saved voice draft.
 * onCreate prefills the form from the "ComingFrom" extra. The four mode buttons launch child
 * screens, and onActivityResult stores what they return. The send button validates the form and
 * either sends at once (link and draft modes) or first asks whether to save as a draft, uploads
 * the file, and sends when the upload result comes back. Server replies come back through the
 * onService* callbacks, which step through a batch of per-group requests using static counters in
 * ConstantUtils. The mobile and group tables from HashTableClass, and the balance in
 * ActivityConstants.NORMAL_VOICE_BALANCE, are shared with other classes.
 */
package com.lannobex.msg.ui.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.GroupNameGridAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.components.PopupBalloon;
import com.lannobex.msg.csvuploader.CSVListActivity;
import com.lannobex.msg.fileexplorer.FileChooser;
import com.lannobex.msg.fileupload.FileUpload;
import com.lannobex.msg.fileupload.FileUploadToDraft;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.request.msg.AddDraftRequest;
import com.lannobex.msg.request.msg.CheckTransactionBalRequest;
import com.lannobex.msg.request.msg.CheckVoiceBalanceRequest;
import com.lannobex.msg.request.msg.GetBalanceRequest;
import com.lannobex.msg.request.msg.ListContactRequest;
import com.lannobex.msg.request.msg.SendVoiceMessageRequest;
import com.lannobex.msg.response.msg.AddDraftResponse;
import com.lannobex.msg.response.msg.CheckVoiceBalanceResponse;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.ContactListScreen;
import com.lannobex.msg.ui.HomeScreen;
import com.lannobex.msg.ui.ListAllGroupsScreen;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.SendMsgUtil;
import com.lannobex.msg.util.db.SMSDatabaseHandler;
import com.lannobex.smt.voicerecorder.ShowFileList;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity registers itself as the listener for clicks, focus changes, text changes,
 * group-grid taps, long clicks and network-service callbacks, so most entry points below are these
 * interface methods.
 */
public class CreateVoiceScreen extends SendVoiceClass implements
		ServiceListener, View.OnFocusChangeListener, TextWatcher,
		AdapterView.OnItemClickListener, View.OnLongClickListener {

	/**
	 * Matches zero or more ASCII digits and nothing else, so "9876543210" passes and "98x" fails.
	 */
	private static final Pattern TEXT_FIELD_PATTERN = Pattern
			.compile("^[0-9]*$");
	/**
	 * mVoiceUrlField is the voice URL field. It shows the chosen file or draft name, and in link
	 * mode it holds the URL that is sent.
	 */
	private EditText mVoiceUrlField,VoiceDuartion;
	/**
	 * The sender id used for validation and sending is read elsewhere from txt_SenderIdFieldvoice
	 * through findViewById, not from this field.
	 */
	private EditText mSenderIdtxt;
	/**
	 * Group ids for the send in progress. The batch handlers index them with ConstantUtils.REQ_NO.
	 * They are set in createSendMessageRequest and nulled by clearAllMessageFields.
	 */
	private List<String> mGroupIdList;
	/**
	 * Trimmed sender id, stored by CheckDataValidation once it passes the length check and later
	 * passed into the send request.
	 */
	private String CallerId;
	/**
	 * Numbers keyed and valued by the number text, taken from HashTableClass in onCreate.
	 */
	private Hashtable<String, String> mHashTableMobiles;
	/**
	 * Keyed by group name; the values are what getSelectedGroupIds returns as group ids.
	 */
	private Hashtable<String, String> mHashTableGroups;
	/**
	 * Route chooser popup built in setUpPopUpWindow; its list click and the drop-down click both
	 * toggle it.
	 */
	private PopupBalloon mBallonRoute;
	private ArrayAdapter<String> mOptionHeaderAdapter;
	/**
	 * Numbers parsed by CheckDataValidation. Null there means the number field was rejected.
	 * CreatSendMsgMethod relies on it still holding the last validated list.
	 */
	private ArrayList<String> mNumberList;
	private GroupNameGridAdapter mGroupNameAdapter;
	/**
	 * Request reused across a batch: each later group reply only changes its group before firing
	 * again. Setting it to null makes the batch code rebuild it with getMessageRequest.
	 */
	private SendVoiceMessageRequest mRequest;
	private SMSDatabaseHandler mDataHandler;
	/**
	 * mDraftSent carries route, credits and sender id for the current send and is saved to the
	 * local database once per batch reply that has a delivery id. mDrafts receives the server id
	 * in processAddDraftResponse.
	 */
	private Drafts mDrafts, mDraftSent;
	/**
	 * Number of requests in the current batch. The batch handlers only advance REQ_NO while it is
	 * below MAX_REQUEST - 1.
	 */
	private static int MAX_REQUEST;
	/**
	 * True when the screen was opened from neither the phonebook, a group nor a draft;
	 * onBackPressed then opens HomeScreen instead of just finishing.
	 */
	private boolean mIsFromHomePage = false;
	/**
	 * serviceClean stops each of these service intents when it is non-null and then clears it.
	 */
	private Intent VOiceBalanceRequestIntent = null;
	private Intent mCheckTransactionBalRequestIntent = null;
	private Intent mAddDraftRequestIntent = null;
	private Intent mSendMessageRequestIntent = null;
	/**
	 * 11 marks that no voice mode has been picked yet; CheckDataValidation returns 4 while it
	 * stays 11. The mode buttons set it to VOICE_CALL, VOICE_UPLOAD, VOICE_URL or VOICE_DRAFT.
	 */
	private int CurrenVoiceType = 11;
	private File SourceFIlePath;
	/**
	 * chosenFilePath is filled from the recorder or file chooser result and copied into destPath
	 * before an upload is started.
	 */
	private String destPath, sourcePath, numberField, chosenFilePath;
	/**
	 * SaveAsDraftnSend records the confirmation-dialog answer and decides in getMessageRequest
	 * whether the draft id or the uploaded file name is sent. DraftID comes from the voice draft
	 * list result.
	 */
	private int SaveAsDraftnSend = 0, DraftID;
	/**
	 * Flips on each press of the link button, so the URL field alternates between shown (and
	 * emptied) and hidden.
	 */
	private Boolean islink = true;
	/**
	 * This class only reads these two, after the recorder screen returns RESULT_OK.
	 */
	public static String VoiceRecordFilepath,VoiceRecordFilename;
	/**
	 * Results of the file chooser and of the two upload screens, read later when the send request
	 * is built.
	 */
	private String FileNameByUpload, UPloadResponseCode, UploadFilepath,
			UploadFileName, UploadDraftId, DraftFileName,Duration;
	private File filepath;
	private EditText mFileNameField;
	/**
	 * While true, onResume reapplies the route and fetches the balance. It is set false before the
	 * draft question so that leaving for the upload screens and coming back skips that reset. It
	 * becomes true again when a single send completes.
	 */
	private boolean mIsSendingVoiceMessage = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; Android does not accept window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voiceavtivity);
		// Binds the mode buttons and the URL, duration and sender fields. Everything below that
		// uses mVoiceUrlField or VoiceDuartion depends on this running first.
		RegisterElement();
		Intent intent = getIntent();
		// The launching intent must carry a ComingFrom string; without extras or without that key,
		// the calls below throw NullPointerException.
		String comingFrom = intent.getExtras().getString("ComingFrom");
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableGroups = HashTableClass.getInstance().getHashMobGroups();
		// "Phonebook" fills the number field from the mobile table, "&group=" shows the
		// selected-group grid, and "Drafts" loads the draft text and updates its credit count. Any
		// other value is treated as a launch from the home page.
		if (comingFrom.equalsIgnoreCase("Phonebook")) {
			setMobileNumber();
			onFocusMessageText();
		} else if (comingFrom.equalsIgnoreCase("&group=")) {
			// using members of group
			setGroupNames();
		} else if (comingFrom.equalsIgnoreCase("Drafts")) {
			// The draft text must be present, because setDraft reads its length to place the
			// cursor.
			String message = intent.getExtras().getString("Message");
			setDraft(message);
			clearHashTables();
			// Fills the credit counter that getCredits later reads for the balance check.
			setEnglishOpt();
		} else {
			mIsFromHomePage = true;
			clearHashTables();
			focusAtSenderId();
		}
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication
				.getContext();
		// Database handler used by saveSentItem to store each sent batch item.
		mDataHandler = mApplication.getSMSDatabaseHandler();
		registerOnElementListernersforVoice(this);
		// Only the phonebook entry keeps the keypad up, since it has already focused the message
		// area.
		if (!comingFrom.equalsIgnoreCase("Phonebook")) {
			hideKeyPad();
		}
	}

	/**
	 * Each of the four mode buttons reports back through onClick, where its id picks the voice
	 * mode.
	 */
	private void RegisterElement() {
		ImageButton ButtonCall = (ImageButton) findViewById(R.id.btn_callv);
		ButtonCall.setOnClickListener(this);

		ImageButton ButtonUpload = (ImageButton) findViewById(R.id.btn_uploadv);
		ButtonUpload.setOnClickListener(this);

		ImageButton ButtonURL = (ImageButton) findViewById(R.id.btn_linkv);
		ButtonURL.setOnClickListener(this);

		ImageButton ButtonDraft = (ImageButton) findViewById(R.id.btn_draftv);
		ButtonDraft.setOnClickListener(this);
		mVoiceUrlField = (EditText) findViewById(R.id.txt_VoiceUrl);
		VoiceDuartion = (EditText)findViewById(R.id.Voice_Duration);
		mSenderIdtxt = (EditText)findViewById(R.id.txt_SenderIdField);
	}

	@SuppressWarnings("unchecked")
	private void clearHashTables() {
		// Empties the two tables held since onCreate so that an earlier selection does not carry
		// into this message.
		mHashTableMobiles.clear();
		mHashTableGroups.clear();
	}

	/**
	 * The balance argument is not read. For either voice route it requests the voice balance, and
	 * the reply sets NORMAL_VOICE_BALANCE in processBalance. The fetch flag is cleared in every
	 * case.
	 */
	private void setBalance(long balance) {
		if (AppConstants.SELECTED_VOICE_ROUTE == ConstantUtils.VOICE_PROMO) {
			getNormalBalance();
		}else if(AppConstants.SELECTED_VOICE_ROUTE == ConstantUtils.VOICE_DYN){
			getNormalBalance();
		}
		AppConstants.FLAG_FETCH_BALANCE = false;
	}

	/**
	 * A new adapter is attached on every call, which is how the grid refreshes after a group is
	 * removed in onItemClick. With an empty table the whole grid container is hidden.
	 */
	private void setGroupNames() {
		LinearLayout gridLayout = findViewById(R.id.panel_group_grid_container);
		if (mHashTableGroups != null && mHashTableGroups.size() > 0) {
			mGroupNameAdapter = new GroupNameGridAdapter(this);
			GridView gridView = findViewById(R.id.gridViewCreateSMS);
			gridLayout.setVisibility(View.VISIBLE);
			gridView.setAdapter(mGroupNameAdapter);
			gridView.setOnItemClickListener(this);
		} else {
			// hide the group grid
			gridLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for the home-page entry so the user starts typing the caller id.
	 */
	private void focusAtSenderId() {
		EditText mSenderIDText = (EditText) findViewById(R.id.txt_SenderIdFieldvoice);
		mSenderIDText.requestFocus();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The route popup is built each time the window is attached; it needs mImageDropDown,
		// which this class does not assign itself.
		setUpPopUpWindow();
	}

	/**
	 * Copies the route saved in AppConstants into ConstantUtils.VOICEROUTE and then, for a
	 * promotional or dynamic route, resets the sender field rules, refreshes the balance and
	 * relabels the route. Any other route value leaves the screen as it is.
	 */
	protected void onResume() {
		super.onResume();
		if(mIsSendingVoiceMessage){
			ConstantUtils.VOICEROUTE = AppConstants.SELECTED_VOICE_ROUTE;

			if(ConstantUtils.VOICEROUTE == ConstantUtils.VOICE_PROMO){
				resetSenderIdCounterField(ConstantUtils.VOICE_PROMO);
				setBalance(ActivityConstants.NORMAL_VOICE_BALANCE);
				changeRouteName(ConstantUtils.VOICE_PROMO);
			}else if(ConstantUtils.VOICEROUTE == ConstantUtils.VOICE_DYN){
				resetSenderIdCounterField(ConstantUtils.VOICE_DYN);
				changeRouteName(ConstantUtils.VOICE_DYN);
				setBalance(ActivityConstants.NORMAL_VOICE_BALANCE);
			}
		}		
	}

	/**
	 * Both routes cap the sender id at 10 characters and refresh the "n/10" counter. The dynamic
	 * route also demands digits only: "AB1234" is cleared to empty, and "98765432101" (11 digits)
	 * is cut to "9876543210".
	 */
	private void resetSenderIdCounterField(int routeId) {

		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdFieldvoice);
		TextView mSenderIdCount = (TextView) findViewById(R.id.txt_SendeerIDLength);
		String text = "";
		int mSenderIdCounter;
		InputFilter mSenderIdInputFilter;
		Pattern pattern;
		Matcher matcher;
		switch(routeId){


		case ConstantUtils.VOICE_PROMO:
			mSenderIdInputFilter = new InputFilter.LengthFilter(10);
			mSenderIdText.setFilters(new InputFilter[] {mSenderIdInputFilter});
			mSenderIdCounter = mSenderIdText.length();
			mSenderIdCount.setText(mSenderIdCounter+"/"+10);
			break;	

		case ConstantUtils.VOICE_DYN:

			// find() succeeds on the first non-digit anywhere in the text, so a single letter
			// clears the whole field.
			pattern = Pattern.compile("[^0-9]");
			text = mSenderIdText.getText().toString().trim();

			matcher = pattern.matcher(text);	    	   
			if (matcher.find()) {
				text = "";
				mSenderIdText.setText(text);
			}else{
				if(text != null && text.length() > 10){
					text = text.substring(0, 10);
					mSenderIdText.setText(text);
				}
			}
			// Puts the cursor after the kept text so typing continues at the end.
			if(text != null && text.length() > 0){
				mSenderIdText.setSelection(text.length());
			}

			// setFilters replaces any earlier filters, so calling this again when the route
			// changes does not stack length limits.
			mSenderIdInputFilter = new InputFilter.LengthFilter(10);
			mSenderIdText.setFilters(new InputFilter[] {mSenderIdInputFilter});
			mSenderIdCounter = mSenderIdText.length();
			mSenderIdCount.setText(mSenderIdCounter+"/"+10);
			break;	

		default:
			break;
		}
	}

	private void setUpPopUpWindow() {

		// Without the drop-down image from the superclass layout, no popup is built and route
		// changes only come from onResume.
		if (mImageDropDown != null) {

			mImageDropDown.setOnClickListener(this);
			LayoutInflater mLayInflate = LayoutInflater
					.from(getApplicationContext());

			ListView optionList = (ListView) mLayInflate.inflate(
					R.layout.popup_dropdown_list, null);
			String[] mItems = { "Promotional", "Dynamic" };
			mOptionHeaderAdapter = new ArrayAdapter<String>(this,
					R.layout.dropdown_item, R.id.text_dropDown, mItems);
			optionList.setAdapter(mOptionHeaderAdapter);
			optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long rowId) {
					// For an ArrayAdapter the item id equals the position, so 0 is "Promotional"
					// and 1 is "Dynamic", matching the cases below.
					int id = (int) adapterView.getItemIdAtPosition(position);
					// Selects the items to the respective
					// option we chose
					SMSClubApplication.getUserName();
					SMSClubApplication.getPassword();
					Log.i("Value route", "--->at--->" + id);
					switch (id) {
					case 0:
						// Route1 has been clicked
						AppUtils.log("Route 1 clicked");
						// Both statics are updated, because onResume reads
						// AppConstants.SELECTED_VOICE_ROUTE and resetBalance and
						// createSendMessageRequest read ConstantUtils.VOICEROUTE.
						ConstantUtils.VOICEROUTE = ConstantUtils.VOICE_PROMO;
						AppConstants.SELECTED_VOICE_ROUTE = ConstantUtils.VOICEROUTE;

						resetSenderIdCounterField(ConstantUtils.VOICE_PROMO);
						changeRouteName(ConstantUtils.VOICE_PROMO);
						// The reply is shown for the new route, because processBalance picks the
						// promotional or dynamic figure by SELECTED_VOICE_ROUTE.
						getNormalBalance();
						break;
					case 1:
						// Route2 has been clicked
						AppUtils.log("Route 2 clicked");
						ConstantUtils.VOICEROUTE = ConstantUtils.VOICE_DYN;
						AppConstants.SELECTED_VOICE_ROUTE = ConstantUtils.VOICEROUTE;

						resetSenderIdCounterField(ConstantUtils.VOICE_DYN);
						changeRouteName(ConstantUtils.VOICE_DYN);
						getNormalBalance();
						break;
					}
					// Closes the popup once a route has been taken.
					mBallonRoute.toggleVisibility(mImageDropDown);
				}
			});

			mBallonRoute = new PopupBalloon(getResources().getString(
					R.string.txt_Route));
			final float mScale = getApplicationContext().getResources()
					.getDisplayMetrics().density;
			// 180 density-independent pixels turned into pixels: at density 2.0 the popup is 360
			// px wide.
			int width = (int) (180 * mScale);
			mBallonRoute.create(this, optionList, new LinearLayout.LayoutParams(
					width, LinearLayout.LayoutParams.WRAP_CONTENT),
					getResources().getString(R.string.txt_Route));
			mBallonRoute.darkenBackgroundOf(this);
		}
	}

	/**
	 * Stores the route label in the static ConstantUtils.ROUTE_SELECTED as well as on screen; an
	 * unknown id gets the generic voice_Route label.
	 */
	protected void changeRouteName(int routeId) {

		TextView mRoute = (TextView) findViewById(R.id.txt_click_drop_down);
		switch(routeId){
		case ConstantUtils.VOICE_PROMO:
			ConstantUtils.ROUTE_SELECTED = getResources().getString(
					R.string.voice_Route1);
			break;
		case ConstantUtils.VOICE_DYN:
			ConstantUtils.ROUTE_SELECTED = getResources().getString(
					R.string.voice_Route2);
			break;

		default:
			ConstantUtils.ROUTE_SELECTED = getResources().getString(
					R.string.voice_Route);
			break;
		}
		Log.e("RouteVOicemsg", ConstantUtils.ROUTE_SELECTED);
		mRoute.setText(ConstantUtils.ROUTE_SELECTED);
	}

	/**
	 * Sends the same request whatever the route. The route only matters when processBalance reads
	 * the reply.
	 */
	public void getNormalBalance() {
		CheckVoiceBalanceRequest request = new CheckVoiceBalanceRequest();
		startNetworkService(request);
	}

	/**
	 * Loads draft text into the message field and opens the schedule and save panel through
	 * onFocusMessageText.
	 */
	private void setDraft(String draft) {
		EditText mMessageText = (EditText) findViewById(R.id.txt_Message);
		mMessageText.setText(draft);
		mMessageText.setSelection(draft.length());
		onFocusMessageText();
	}

	/**
	 * Joins every stored number with a trailing comma, e.g. two entries give "a,b,". The order
	 * follows Hashtable iteration, not the order in which numbers were picked. Long-pressing the
	 * field opens the numbers dialog.
	 */
	protected void setMobileNumber() {
		EditText mMobileNumbers = (EditText) findViewById(R.id.txt_Mobile_nos);
		mMobileNumbers.setOnLongClickListener(this);
		StringBuffer mStringBuffer = new StringBuffer();
		for (String mobile : mHashTableMobiles.values()) {
			mStringBuffer.append(mobile + ",");
		}
		mMobileNumbers.setText(mStringBuffer.toString());
		mMobileNumbers.setSelection(mStringBuffer.toString().length());
	}

	/**
	 * Dispatches every click registered on this activity. Ids not handled here go to the
	 * superclass.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			dismissDailog();
			break;
		case R.id.btn_no_confirm:
			// "No" sends without keeping a server draft: the file goes through FileUpload, and its
			// UPLOAD_ASFILE result triggers the actual send.
			SaveAsDraftnSend = AppConstants.NOSAVETODRAFT;
			if (isNetworkAvailable()) {

				// The path comes from chosenFilePath, which the file chooser or recorder result filled in.
				if (CurrenVoiceType == AppConstants.VOICE_UPLOAD || CurrenVoiceType == AppConstants.VOICE_CALL) {
					// Only record and upload modes reach this dialog, because btn_sendMsg sends
					// link and draft modes directly. A prior recorder or file-chooser result must
					// have set chosenFilePath, or destPath.toString() below throws.
					destPath = chosenFilePath;
				}

				Intent intent = new Intent(this, FileUpload.class);
				intent.putExtra("FilePath", destPath.toString());
				intent.putExtra("fileName", GetFileName(destPath));
				intent.putExtra("token",
						mSharedPreferences.getString("Token", null));
				// The dialog is dismissed only after the upload screen has been started; the send
				// continues in onActivityResult.
				startActivityForResult(intent, AppConstants.UPLOAD_ASFILE);
				dialogConfirmationVoice.dismiss();
			} else {
				dialogConfirmationVoice.dismiss();
				showNetworkResponse("Network not available");
			}
			break;
		case R.id.btn_yes_confirm:
			// "Yes" uploads the file as a server draft through FileUploadToDraft. The returned
			// draft id is what getMessageRequest puts in the request.
			SaveAsDraftnSend = AppConstants.SAVETODRAFT;
			if (isNetworkAvailable()) {
				if(CurrenVoiceType == AppConstants.VOICE_UPLOAD) {
					destPath = chosenFilePath;
				} else if(CurrenVoiceType == AppConstants.VOICE_CALL) {
					destPath = chosenFilePath;
				}
				Intent intent = new Intent(this, FileUploadToDraft.class);
				intent.putExtra("FilePath", destPath.toString());
				intent.putExtra("fileName", GetFileName(destPath));
				intent.putExtra("token",
						mSharedPreferences.getString("Token", null));
				startActivityForResult(intent, AppConstants.UPLOAD_ASDRAFT);
				dialogConfirmationVoice.dismiss();
			} else {
				dialogConfirmationVoice.dismiss();
				showNetworkResponse("Network not available");
			}
			break;
		// OK in the file-name dialog built by alertDialogWithinsertandValue moves sourcePath into
		// filepath under the typed name with ".mp3" added; e.g. "greeting" in directory "/x/voice"
		// becomes "/x/voice/greeting.mp3".
		case R.id.btn_ok_alert_voice:
			String FileName = mFileNameField.getText().toString();
			dialogAlertVOice.dismiss();
			AppUtils.log("FileName~~~~~~" + FileName);
			destPath = filepath.getPath() + File.separator + FileName + ".mp3";
			File sourceF = new File(sourcePath);
			Log.d("sourceF", "' " + destPath);
			try{
				sourceF.renameTo(new File(destPath));
				Log.d("sourceF", "' " + sourceF);

			}catch(Exception e){
				Toast.makeText(this, "Error:"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.click_drop_down:
			mBallonRoute.toggleVisibility(view);
			break;
		// The contact screen's reply is handled by the RESULT_OK_FOR_CONTACT branch.
		// startActivityForResult returns at once, so the typed numbers are saved into the table
		// before that reply rebuilds the field from it.
		case R.id.txt_contacts_pannel:
			// hide the keypad
			hideKeyPad();
			Intent intentContactList = new Intent(getApplicationContext(),
					ContactListScreen.class);
			intentContactList.putExtra("ComingFrom", "Message");
			startActivityForResult(intentContactList, 9);
			addNewlyEnteredNumberToHashTable();

			break;
		// The CSV screen's reply replaces the number field with CSVListActivity.mNumberList.
		case R.id.txt_upload_csv:
			hideKeyPad();
			ShowCsvList();
			break;
		// Typed numbers are saved into the table here too, so the field can be rebuilt from the
		// table after group selection.
		case R.id.txt_groups:
			// hide the keypad
			hideKeyPad();
			Intent intentButtonGroups = new Intent(this,
					ListAllGroupsScreen.class);
			intentButtonGroups.putExtra("ComingFrom", "CreateSMS");
			startActivityForResult(intentButtonGroups, ConstantUtils.REQ_CODE_FOR_GROUP);
			addNewlyEnteredNumberToHashTable();
			break;
		// Link and draft modes validate and send at once. Recording and upload modes validate
		// first and then ask about saving a draft; their send only happens after the upload screen
		// returns.
		case R.id.btn_sendMsg:
			AppUtils.log(CurrenVoiceType+"~~~~~~~~~~~~~~~~");
			if (CurrenVoiceType == AppConstants.VOICE_DRAFT || CurrenVoiceType == AppConstants.VOICE_URL ) {
				LaunchSendVoiceSmsRequest();
			} else {
				if (CheckDataValidation() == 15) {
					mIsSendingVoiceMessage = false;
					showConfirmationForVoice("DO you want to save as draft");
				}
			}
			break;
		case R.id.btn_discard:
			clearAllMessageFields();
			break;
		// Each mode button first hides the contacts, groups and CSV panel, then records the mode
		// before opening its source.
		case R.id.btn_callv:
			SetLayoutGone();
			CurrenVoiceType = AppConstants.VOICE_CALL;
			StartVoiceReocrding();
			break;
		case R.id.btn_uploadv:
			SetLayoutGone();
			CurrenVoiceType = AppConstants.VOICE_UPLOAD;
			StartVoiceUpload();
			break;
		case R.id.btn_linkv:
			SetLayoutGone();
			CurrenVoiceType = AppConstants.VOICE_URL;
			StartVoiceByLink();
			break;
		case R.id.btn_draftv:
			SetLayoutGone();
			CurrenVoiceType = AppConstants.VOICE_DRAFT;
			StartVoiceDraft();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * FLAG_ACTIVITY_RESET_TASK_IF_NEEDED is set on the intent before the CSV list is opened for a
	 * result.
	 */
	private void ShowCsvList() {
		Intent intent = new Intent(getApplicationContext(),
				CSVListActivity.class);
		intent.putExtra("Home", AppConstants.CSV_FILTER);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivityForResult(intent, ConstantUtils.REQ_CODE_CSV_LIST);
	}

	/**
	 * Returns the text after the last '/', e.g. "/sdcard/a/b.mp3" gives "b.mp3".
	 */
	private String GetFIleName(File sourceFIlePath) {
		String[] FileArray = sourceFIlePath.toString().split("/");
		return FileArray[FileArray.length - 1];
	}

	/**
	 * Used by link and draft modes, which need no upload before sending.
	 */
	private void LaunchSendVoiceSmsRequest() {
		if (CheckDataValidation() == 15) {
			CreatSendMsgMethod();

		}
	}

	/**
	 * Requires mNumberList from an earlier successful CheckDataValidation; after an upload this
	 * method runs from onActivityResult on the list validated before the draft question. Balance
	 * is checked before network availability.
	 */
	private void CreatSendMsgMethod() {

		if (checkBalance(mNumberList.size())) {
			if (isNetworkAvailable()) {
				createSendMessageRequest(mNumberList, CurrenVoiceType,CallerId);
				for (String number : mNumberList) {
					System.out.println("Number Selected:" + number);
				}
			} else {
				alertDialogWithButton("Network not available");
			}
		} else {
			alertDialogWithButton("Insufficient credit/balance");
		}
	}

	/**
	 * Returns 15 when the form is complete. Otherwise it shows an alert and returns the number of
	 * the first failed check: 1 sender id, 2 unusable number field, 3 no numbers and no groups, 4
	 * no voice mode, 5 empty duration.
	 */
	private int CheckDataValidation() {
		if (ConstantUtils.mDatenTime != null) {
			Log.d("MessageActivity", "Scheduled At: " + ConstantUtils.mDatenTime);
		}
		EditText text = (EditText) findViewById(R.id.txt_Message);
		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdFieldvoice);
		EditText mTextNumberField = (EditText) findViewById(R.id.txt_Mobile_nos);
		
		// toString never returns null, so only the length tests matter. Fewer than 10 characters
		// is rejected, and the input filter stops at 10, so exactly 10 passes.
		String callerId = mSenderIdText.getText().toString().trim();
		String Duration = VoiceDuartion.getText().toString();
		if (callerId == null || callerId.length() == 0
				|| callerId.length() <= 9) {
			alertDialogWithButton("Enter valid sender id");
			// nothing to do here. return
			return 1;
		}
		CallerId = callerId;
		String numberField = mTextNumberField.getText().toString().trim();
		
		// Text under 10 characters that parses as a long, e.g. "12345", leaves the list null and
		// fails with code 2. Shorter text that does not parse, such as "98,97", and anything of 10
		// or more characters go to getSelectedNumbersList.
		mNumberList = null;
		if (10 > numberField.length()) {
			try {
				Long.valueOf(numberField);
			} catch (NumberFormatException e) {
				// re-assign mnumbers list
				mNumberList = getSelectedNumbersList(numberField);
			}
		} else {
			mNumberList = getSelectedNumbersList(numberField);
		}
		if (mNumberList == null) {
			alertDialogWithButton("Enter valid mobile number");
			return 2;
		} else if (mNumberList.size() == 0 && !areGroupsSelected()) {
			alertDialogWithButton("No valid numbers selected");
			mTextNumberField.setText("");
			return 3;
		} else if (CurrenVoiceType == 11) {
			alertDialogWithButton("Select voicemode");
			return 4;
		} else if (Duration == null || Duration.length() == 0 ) {
			alertDialogWithButton("Enter Duration");
			AppUtils.log("True~~~~~~~~~~"+VoiceDuartion.getText().toString().equalsIgnoreCase("0"));
			return 5;
		} else {
			return 15;
		}
	}

	/**
	 * The first press shows an empty, editable URL field; the next press hides it. The text typed
	 * there becomes the URL in getMessageRequest.
	 */
	private void StartVoiceByLink() {
		if(islink){
			mVoiceUrlField.setVisibility(View.VISIBLE);
			mVoiceUrlField.setEnabled(true);
			mVoiceUrlField.setText("");
			islink = false;
		}
		else{
			mVoiceUrlField.setVisibility(View.GONE);
			islink = true;
		}
	}

	/**
	 * The URL field is made read-only so it only shows the chosen draft's name; the choice comes
	 * back under REQ_CODE_FOR_VOICEDRAFT.
	 */
	private void StartVoiceDraft() {
		mVoiceUrlField.setEnabled(false);
		Intent intentdraftlist = new Intent(getApplicationContext(),
				VoiceDraftScreen.class);
		intentdraftlist.putExtra("ComingFrom", "Message");
		startActivityForResult(intentdraftlist, ConstantUtils.REQ_CODE_FOR_VOICEDRAFT);
	}

	/**
	 * The chooser's path and name come back under REQ_CODE_FOR_VOICEUPLOAD.
	 */
	private void StartVoiceUpload() {
		mVoiceUrlField.setEnabled(false);
		Intent intent = new Intent(this, FileChooser.class);
		startActivityForResult(intent, ConstantUtils.REQ_CODE_FOR_VOICEUPLOAD);
	}

	/**
	 * The recording comes back under RECORD_VOICE and is read from the static VoiceRecordFilepath
	 * and VoiceRecordFilename.
	 */
	private void StartVoiceReocrding() {
		mVoiceUrlField.setEnabled(false);
		Intent recordIntent = new Intent(this, ShowFileList.class);
		startActivityForResult(recordIntent, AppConstants.RECORD_VOICE);
	}

	private boolean areGroupsSelected() {
		// Reads the table from HashTableClass directly rather than through mHashTableGroups.
		Hashtable<String, String> mHashTableMobGroups = HashTableClass
				.getInstance().getHashMobGroups();
		if (mHashTableMobGroups.size() > 0) {
			AppUtils.log("groups also selected: " + mHashTableMobGroups.size());
			return true;
		} else {
			AppUtils.log("no contacts in group");
			return false;
		}
	}

	/**
	 * Credits per number times the number count must not exceed the fetched balance; e.g. 2
	 * credits for 300 numbers needs a balance of at least 600. Only the typed numbers are counted.
	 * The product is computed as a long because numberCount is long.
	 */
	private boolean checkBalance(long numberCount) {
		int count = getCredits();

		return (count * numberCount) <= ActivityConstants.NORMAL_VOICE_BALANCE;
	}

	/**
	 * A send is limited to 749 numbers; 750 or more is rejected before any request goes out. All
	 * typed numbers go in the first request. If groups are also selected, each group follows in a
	 * request of its own, and the batch counts groups + 1 replies. With only groups, more than one
	 * group gives a batch of that many requests. A single group, or numbers alone, give one request
	 * outside any batch.
	 */
	private void createSendMessageRequest(ArrayList<String> mNumberList,
			int voiceType,String mCallerID) {
		// -1 marks "no batch"; it is reset before every send so an earlier batch count does not
		// carry over.
		ConstantUtils.TOTAL_SMS_REQUEST = -1;
		showProgressDailog(this, null, getResources().getString(
				R.string.txt_Wait));
		int numberCount = mNumberList.size();

		if (750 > numberCount) {
			AppUtils.log("numbers selected " + numberCount);
			// create a new draft object
			mDraftSent = new Drafts();
			mDraftSent.setRoute(ConstantUtils.VOICEROUTE);
			mDraftSent.setCredits(getCredits());
			mDraftSent.setSenderId(mCallerID);
			// REQ_NO is the index of the current group in mGroupIdList for the batch handlers.
			ConstantUtils.REQ_NO = 0;
			// Built before the branches, so the groups-only single-group case below reuses this
			// request.
			mRequest = getMessageRequest(mDraftSent);
			if (numberCount > 0) {
				// Tells the batch handlers that the first reply belongs to the numbers request, so
				// the group index must start again at 0.
				ConstantUtils.MSG_SENT_TO_NUMBERS = true;
				mRequest.setMobileNumber(getMobiles(mNumberList, 0,
						numberCount));
				mRequest.setmGroup(null);
				// but also check whether any group
				// contacts also need to be sent on the same request
				if (areGroupsSelected()) {
					ConstantUtils.mMultipleMessageFired = true;
					mGroupIdList = getSelectedGroupIds();
					// e.g. typed numbers plus 2 groups gives 3: one numbers request now and one
					// per group as replies arrive.
					ConstantUtils.TOTAL_SMS_REQUEST = mGroupIdList.size() + 1;
					MAX_REQUEST = ConstantUtils.TOTAL_SMS_REQUEST;
					AppUtils.log("Request fired for send message: "
							+ ConstantUtils.REQ_NO
							+ " and total_sms_counter is: "
							+ ConstantUtils.TOTAL_SMS_REQUEST);
					fireMessageRequest(mRequest);
				} else {
					ConstantUtils.TOTAL_SMS_REQUEST=-1;
					ConstantUtils.mMultipleMessageFired = false;
					fireMessageRequest(mRequest);
				}
			} else {
				if (areGroupsSelected()) {
					ConstantUtils.MSG_SENT_TO_NUMBERS = false;
					mGroupIdList = getSelectedGroupIds();
					if (mGroupIdList.size() == 0) {
						alertDialogWithButton("No numbers selected");
					} else if (1 < mGroupIdList.size()) {
						ConstantUtils.mMultipleMessageFired = true;
						// e.g. 3 groups: TOTAL_SMS_REQUEST and MAX_REQUEST are 3 and group index 0
						// is sent first; the others follow from handleMultipleSendMsg.
						ConstantUtils.TOTAL_SMS_REQUEST = mGroupIdList.size();
						MAX_REQUEST = ConstantUtils.TOTAL_SMS_REQUEST;
						AppUtils.log("Request fired for send message: "
								+ ConstantUtils.REQ_NO
								+ " and total_sms_counter is: "
								+ ConstantUtils.TOTAL_SMS_REQUEST);
						mRequest = getMessageRequest(mDraftSent);
						mRequest.setmGroup(mGroupIdList.get(0));
						fireMessageRequest(mRequest);
					} else {
						ConstantUtils.mMultipleMessageFired = false;
						mRequest.setmGroup(mGroupIdList.get(0));
						fireMessageRequest(mRequest);
					}
				}
			}
		} else {
			dismissDailog();
			alertDialogWithButton("Cannot send msg to more than 750 numbers from phone and app contacts");
		}
	}

	/**
	 * Builds the request from the current form, with the duration parsed from the duration field.
	 * Types 10 and 20 send the draft id returned by the draft upload when SaveAsDraftnSend is
	 * 1854, and otherwise the file name returned by the plain upload. Type 40 sends the chosen
	 * draft. Any other type, in practice 30, sends the text of the link field as the URL.
	 */
	private SendVoiceMessageRequest getMessageRequest(Drafts draft) {
		SendVoiceMessageRequest mRequest = new SendVoiceMessageRequest();

		// CheckDataValidation has already rejected an empty duration; non-numeric text still makes
		// parseInt throw NumberFormatException.
		int duration = Integer.parseInt(VoiceDuartion.getText()
				.toString());

		mRequest.setmDuartion(duration);
		if (CurrenVoiceType == AppConstants.VOICE_CALL || CurrenVoiceType == AppConstants.VOICE_UPLOAD) {

			if (SaveAsDraftnSend == AppConstants.SAVETODRAFT) {
				// UploadDraftId is the string returned by FileUploadToDraft and must parse as an
				// int.
				mRequest.setmDraftfiled(Integer.parseInt(UploadDraftId));
			} else {
				mRequest.setmFilename(FileNameByUpload);
				mRequest.setUrl_file_name("");
			}
		} else if (CurrenVoiceType == AppConstants.VOICE_DRAFT) {
			mRequest.setmFilename(DraftFileName);
			AppUtils.log("DraftID~~~~~~~~~~~~~~~" + DraftID);
			mRequest.setmDraftfiled(DraftID);
		} else {
			// Link mode sends the fixed name "FileLink" and carries the typed URL in
			// url_file_name.
			mRequest.setmFilename("FileLink");
			mRequest.setUrl_file_name(mVoiceUrlField.getText()
					.toString());
		}
		// Takes the route from AppConstants.SELECTED_VOICE_ROUTE; onResume and the route popup
		// keep it equal to ConstantUtils.VOICEROUTE.
		mRequest.setmRouteID(AppConstants.SELECTED_VOICE_ROUTE);
		mRequest.setSenderId(draft.getSenderId());
		return mRequest;
	}

	/**
	 * Collects the values of the group table as ids, in Hashtable enumeration order. Hashtable
	 * does not allow null keys, so the null check never skips an entry.
	 */
	private List<String> getSelectedGroupIds() {
		Hashtable<String, String> mHashTableMobGroups = HashTableClass
				.getInstance().getHashMobGroups();

		List<String> idList = new ArrayList<String>();
		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		String groupName = null;
		while (mGroupNameEnum.hasMoreElements()) {
			groupName = mGroupNameEnum.nextElement();
			if (groupName != null) {
				idList.add(mHashTableMobGroups.get(groupName));
			}
		}
		return idList;
	}

	/**
	 * Resets the form after a full send, a discard or a send error. The duration goes back to
	 * "30". setGroupNames hides the grid because the group table is now empty, and
	 * scheduleMessage(null) clears any schedule.
	 */
	private void clearAllMessageFields() {
		if (mHashTableGroups != null) {
			mHashTableGroups.clear();
		}
		if (mHashTableMobiles != null) {
			mHashTableMobiles.clear();
		}
		mGroupIdList = null;
		ConstantUtils.REQ_NO = 0;
		MAX_REQUEST = 0;
		ConstantUtils.mDatenTime = null;
		ConstantUtils.MSG_SENT_TO_NUMBERS = false;
		((EditText) findViewById(R.id.txt_SenderIdFieldvoice)).setText("");
		((EditText) findViewById(R.id.txt_Mobile_nos)).setText("");
		mVoiceUrlField.setVisibility(View.GONE);
		mVoiceUrlField.setText("");
		VoiceDuartion.setText("30");
		setGroupNames();
		scheduleMessage(null);
	}

	private void fireMessageRequest(SendVoiceMessageRequest mRequest) {
		startNetworkService(mRequest);

	}

	/**
	 * Reads the credit count written by setEnglishOpt; text that is not a number throws
	 * NumberFormatException.
	 */
	private int getCredits() {
		TextView mTextCredit = (TextView) findViewById(R.id.txt_msgTextCountmsg);
		return Integer.valueOf(mTextCredit.getText().toString().trim());
	}

	/**
	 * Each focus change of the number field, gained or lost, toggles the contacts and groups
	 * panel. Typed numbers are saved only on focus loss and only when the superclass flag
	 * isNumberFieldEdited is set.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.txt_Mobile_nos:
			onFocusMobileNumber();
			if (!hasFocus && (isNumberFieldEdited)) {
				addNewlyEnteredNumberToHashTable();
			}
			break;
		case R.id.txt_Message:
			onFocusMessageText();
			break;
		}

	}

	/**
	 * Each comma-separated piece is stored with key and value equal, so every piece ends up in the
	 * table. Digit-only pieces overwrite; other pieces are added when missing. e.g.
	 * "9876543210,abc" stores both. Text without a comma is stored whole.
	 */
	private void addNewlyEnteredNumberToHashTable() {
		EditText mText = (EditText) findViewById(R.id.txt_Mobile_nos);
		String numbers = mText.getText().toString().trim();
		if (numbers != null && numbers.length() != 0) {
			mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
			if (numbers.contains(",")) {
				String[] numberArray = numbers.split(",");
				for (String num : numberArray) {
					if (isNumberValid(num)) {
						mHashTableMobiles.put(num, num);
					} else {
						// Hashtable.contains tests values, not keys; since key and value are the
						// same string here, it gives the same answer as a key test.
						if (!mHashTableMobiles.contains(num)) {
							mHashTableMobiles.put(num, num);
						}
					}
				}
			} else if (10 <= numbers.length()) {
				if (isNumberValid(numbers)) {
					mHashTableMobiles.put(numbers, numbers);
				} else {
					if (!mHashTableMobiles.contains(numbers)) {
						mHashTableMobiles.put(numbers, numbers);
					}
				}

			} else {
				mHashTableMobiles.put(numbers, numbers);
			}
		}
		// Cleared so a later focus loss does not store the same text again unless it has been
		// edited.
		isNumberFieldEdited = false;
	}

	/**
	 * Every call flips the schedule and save-draft panel between shown and hidden, scrolls to the
	 * bottom and re-attaches the two click listeners.
	 */
	private void onFocusMessageText() {
		View mButtonSaveScheduleSMS = findViewById(R.id.layout_EncapsulateScheduleSaveDraft);
		mButtonSaveScheduleSMS
				.setVisibility(mButtonSaveScheduleSMS.getVisibility() == View.GONE ? View.VISIBLE
						: View.GONE);

		ScrollView sv = (ScrollView) findViewById(R.id.sv_create_sms);
		sv.scrollTo(0, sv.getMaxScrollAmount());

		TextView mButtonSaveDraft = (TextView) findViewById(R.id.txt_save_to_draft);
		mButtonSaveDraft.setOnClickListener(this);
		TextView mButtonSchedule = (TextView) findViewById(R.id.txt_schedule);
		mButtonSchedule.setOnClickListener(this);
	}

	/**
	 * Flips the contacts, groups and CSV panel on every call; SetLayoutGone only hides it.
	 */
	private void onFocusMobileNumber() {
		View mButtonGroup = findViewById(R.id.layout_BtnsEncapsulate);
		mButtonGroup
				.setVisibility(mButtonGroup.getVisibility() == View.GONE ? View.VISIBLE
						: View.GONE);
		TextView contactsButton = (TextView) findViewById(R.id.txt_contacts_pannel);
		contactsButton.setOnClickListener(this);
		TextView mButtonGroups = (TextView) findViewById(R.id.txt_groups);
		mButtonGroups.setOnClickListener(this);
		TextView mButtonUploadCSV = (TextView) findViewById(R.id.txt_upload_csv);
		mButtonUploadCSV.setOnClickListener(this);
	}

	private void SetLayoutGone() {
		View mButtonGroup = findViewById(R.id.layout_BtnsEncapsulate);
		if (mButtonGroup.getVisibility() == View.VISIBLE)
			mButtonGroup.setVisibility(View.GONE);

	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Ignores s and always re-reads the sender id field, so the "n/10" counter shows that field's
	 * length whichever watched text changed.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdFieldvoice);
		TextView mSenderIdCount = (TextView) findViewById(R.id.txt_SendeerIDLength);

		String text = mSenderIdText.getText().toString();
		int mSenderIdCounter = mSenderIdText.length();

		AppUtils.log("mSenderid lenght" + mSenderIdCounter);

		mSenderIdCount.setText(mSenderIdCounter + "/" + 10);

	}

	/**
	 * Turns the message length into a credit count through SendMsgUtil and writes it to
	 * txt_msgTextCountmsg, which getCredits reads for the balance check.
	 */
	private void setEnglishOpt() {

		TextView mMessageTextCount = (TextView) findViewById(R.id.txt_msgTextCounter);
		EditText msgEditText = (EditText) findViewById(R.id.txt_Message);
		int length = msgEditText.length();
		int msgCounterVal = SendMsgUtil.getInstance().getEnglishMsgCounter(length);
		TextView messageCount = (TextView) findViewById(R.id.txt_msgTextCountmsg);
		messageCount.setText("" + msgCounterVal);

		String msgTextStr = SendMsgUtil.getInstance().getEnglishMsgTextCounter(
				length, msgCounterVal);
		mMessageTextCount.setText(msgTextStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EditText mMobileNumbertext = (EditText) findViewById(R.id.txt_Mobile_nos);
		// Branches are tried in order. The contact branch tests only the result code, so any
		// request answered with RESULT_OK_FOR_CONTACT lands there.
		if (resultCode == ConstantUtils.RESULT_OK_FOR_GROUP && requestCode == ConstantUtils.REQ_CODE_FOR_GROUP) {
			// from group selection
			// hide the contact and group buttons
			SetLayoutGone();
			// get the groups
			setGroupNames();

		} else if (resultCode == ConstantUtils.RESULT_OK_FOR_CONTACT) {
			// Rebuilds the number field from the table; trim removes whitespace only, so the
			// trailing comma stays, e.g. "a,b,".
			StringBuffer mStringBuffer = new StringBuffer();
			for (String mobile : mHashTableMobiles.values()) {
				mStringBuffer.append(mobile + ",");
			}
			mMobileNumbertext.setText(mStringBuffer.toString().trim());
			mMobileNumbertext.setSelection(mStringBuffer.toString().trim()
					.length());
		} else if (requestCode == ConstantUtils.REQ_CODE_FOR_DATE_PICKER) {

			// A cancelled picker clears the schedule. An OK result without a "dateTime" extra
			// leaves the schedule as it was.
			if (resultCode == RESULT_CANCELED) {
				// schedule cancelled
				ConstantUtils.mDatenTime = null;
				scheduleMessage(null);
			} else if (resultCode == RESULT_OK) {
				String date = data.getStringExtra("dateTime");
				if (date != null) {
					ConstantUtils.mDatenTime = date;
					scheduleMessage(date);
				}
			}
		} else if (requestCode == ConstantUtils.REQ_CODE_FOR_VOICEDRAFT) {
			if (resultCode == RESULT_OK) {
				// The extra key includes the '=' sign; a missing extra gives id 0.
				DraftID = data.getIntExtra("draftId=", 0);
				DraftFileName = data.getStringExtra("Drafts");
				AppUtils.log("DraftId:" + DraftID);
				mVoiceUrlField.setVisibility(View.VISIBLE);
				mVoiceUrlField.setText(DraftFileName);
			}
		} else if (requestCode == AppConstants.RECORD_VOICE) {
			if (resultCode == RESULT_OK) {
				// The path and name come from the static fields, not from the result intent.
				Log.d("FilenamePath: ", VoiceRecordFilepath);
				mVoiceUrlField.setVisibility(View.VISIBLE);
				mVoiceUrlField.setText(VoiceRecordFilename);
				chosenFilePath = VoiceRecordFilepath;

			}
		} else if (requestCode == ConstantUtils.REQ_CODE_FOR_VOICEUPLOAD) {
			if (resultCode == RESULT_OK) {
				UploadFileName = data.getStringExtra("GetFileName");
				UploadFilepath = data.getStringExtra("GetPath");
				Log.d("FilenamePath: ", UploadFilepath);
				mVoiceUrlField.setVisibility(View.VISIBLE);
				mVoiceUrlField.setText(UploadFileName);
				chosenFilePath = UploadFilepath;

			}
		} else if (requestCode == AppConstants.UPLOAD_ASDRAFT) {
			if (resultCode == RESULT_OK) {
				// Only response code "3001" goes on to the send, which then uses UploadDraftId. A
				// result without "responsecode" throws at equalsIgnoreCase.
				UPloadResponseCode = data.getStringExtra("responsecode");
				if(UPloadResponseCode.equalsIgnoreCase("3001")){
					UploadDraftId = data.getStringExtra("draftId=");
					AppUtils.log("ResponseCode: " + UPloadResponseCode + "  UploadDraftId: "
							+ UploadDraftId);	
					CreatSendMsgMethod();
				}else{
					alertDialogWithButton("Error sending message");
				}
			}
		} else if (requestCode == AppConstants.UPLOAD_ASFILE) {
			if (resultCode == RESULT_OK) {

				// Same rule as the draft upload, but the returned file name is stored for
				// getMessageRequest.
				UPloadResponseCode = data.getStringExtra("responsecode");
				if(UPloadResponseCode.equalsIgnoreCase("3001")){
					FileNameByUpload = data.getStringExtra("fileName");
					AppUtils.log("ResponseCode: " + UPloadResponseCode + "  FileNameByUpload: "
							+ FileNameByUpload);
					CreatSendMsgMethod();
				}else{
					alertDialogWithButton("Error sending message");
				}
			}
		} else if (requestCode == ConstantUtils.REQ_CODE_CSV_LIST) {
			EditText mMobileNumbers = (EditText) findViewById(R.id.txt_Mobile_nos);
			if (resultCode == RESULT_CANCELED) { // code termination
			} else if (resultCode == RESULT_OK) { // code success
				// Copies the static number list left by CSVListActivity into the number field.
				mMobileNumbers.setText(CSVListActivity.mNumberList);
			}
		} else if (requestCode == ConstantUtils.REQ_CODE_MP3_LIST) {
			EditText mMobileNumbers = (EditText) findViewById(R.id.txt_Mobile_nos);
			if (resultCode == RESULT_CANCELED) { // code termination
			} else if (resultCode == RESULT_OK) { // code success
				// The second setText below replaces these numbers, so the field ends up holding
				// UploadFileName, and chosenFilePath is set from the returned path.
				mMobileNumbers.setText(CSVListActivity.mNumberList);
				UploadFileName = data.getStringExtra("GetFileName");
				UploadFilepath = data.getStringExtra("GetPath");
				Log.d("FilenamePath: ", UploadFilepath);
				mMobileNumbers.setVisibility(View.VISIBLE);
				mMobileNumbers.setText(UploadFileName);
				chosenFilePath = UploadFilepath;
			}
		}

	}

	/**
	 * Used for the upload screens' fileName extra: the text after the last '/', e.g.
	 * "/sdcard/rec/hello.mp3" gives "hello.mp3".
	 */
	private String GetFileName(String sourcePath) {
		String[] FileArray = sourcePath.split("/");
		return FileArray[FileArray.length - 1];
	}

	/**
	 * mkdirs also creates any missing parent directories.
	 */
	private void FileDirectoryExists(File filepath) {
		Log.d("Filepath Check", filepath.toString());
		if (!filepath.exists()) {
			filepath.mkdirs();
		}
	}

	/**
	 * managedQuery ties the cursor to the activity's lifecycle. The DATA column of the first row
	 * is returned; with no rows, moveToFirst returns false and getString throws.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Logs the column indexes of DATA, SIZE and DURATION, not their values. The finally block
	 * closes the cursor even when a column is missing and getColumnIndexOrThrow throws.
	 */
	public void getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Video.Media.DATA };
			cursor = context.getContentResolver()
					.query(contentUri, proj, null, null, null);
			int dataIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			int sizeIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
			long durationIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
			AppUtils.log("DATA: " + dataIndex);
			AppUtils.log("Size: " + sizeIndex);
			AppUtils.log("Duration: " + durationIndex);

			cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * A date shows the panel and appends " date" to the label text. null resets the label to
	 * "Scheduled at:", hides the panel, and shows the cancel toast only if the panel had been
	 * visible.
	 */
	private void scheduleMessage(String date) {
		TextView dateView = (TextView) findViewById(R.id.tv_scheduled_date_n_time);
		LinearLayout layoutDate = (LinearLayout) findViewById(R.id.layout_panel_schedule);
		if (date != null) {
			showToast("Scheduled at: " + date);
			layoutDate.setVisibility(View.VISIBLE);
			ConstantUtils.mDatenTime = date;
			dateView.append(" " + date);
		} else {
			ConstantUtils.mDatenTime = null;
			if (layoutDate.getVisibility() == View.VISIBLE) {
				showToast("Schedule cancelled");
			}
			layoutDate.setVisibility(View.GONE);
			dateView.setText("Scheduled at:");
		}
	}

	/**
	 * Home-page launches return to HomeScreen explicitly; other launches just finish back to their
	 * caller.
	 */
	public void onBackPressed() {
		if (mIsFromHomePage) {
			Intent setIntent = new Intent(this, HomeScreen.class);
			startActivity(setIntent);
			finish();
		} else {
			mIsFromHomePage = false;
			finish();
		}

	}

	/**
	 * Routes each reply by its response type: balance replies update the balance, draft replies
	 * report the save, and send replies go either to the single-send handler or the batch handler
	 * according to mMultipleMessageFired.
	 */
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		if (response instanceof CheckVoiceBalanceResponse) {
			serviceClean(request);
			CheckVoiceBalanceResponse Voiceresponse = (CheckVoiceBalanceResponse) response;
			processBalance(Voiceresponse.getPromotionalVoiceBalance(),Voiceresponse.getDynamicVoiceBalance());

		} else if (response instanceof AddDraftResponse) {
			serviceClean(request);
			AddDraftResponse mResponse = (AddDraftResponse) response;
			processAddDraftResponse(mResponse.getResponseCode(),
					mResponse.getResponseString());
		} else if (response instanceof SMSSendResponse) {
			if (!ConstantUtils.mMultipleMessageFired) {

				// message has been sent
				// handle the response code
				serviceClean(request);
				dismissDailog();
				SMSSendResponse mResponse = (SMSSendResponse) response;

				// Lets onResume reapply the route again now that the single send has finished.
				mIsSendingVoiceMessage = true;
				processSendSMSResponse(mResponse.getResponseCode());

			} else {
				// handle multiple msges sent here
				handleMultipleSendMsg(request,(SMSSendResponse) response);
			}
		} else {
			super.onServiceComplete(request, response);
		}
	}

	/**
	 * Example, numbers plus 2 groups (TOTAL 3, MAX 3): the numbers reply drops TOTAL to 2 and
	 * resets the index to 0, so group 0 goes out; the next reply gives TOTAL 1 and sends group 1;
	 * the last gives TOTAL 0 and ends the batch. The same Drafts object is saved once per reply
	 * that has a delivery id.
	 */
	private void handleMultipleSendMsg(NetworkRequest request,SMSSendResponse response) {
		serviceClean(request);
		if (response.getResponseString() != null) {
			mDraftSent.setDeliveryId(response.getResponseString());
			saveSentItem(mDraftSent);
		}
		ConstantUtils.TOTAL_SMS_REQUEST--;
		// Advances only while another group index exists; the last reply skips this block and only
		// counts down.
		if (ConstantUtils.REQ_NO < MAX_REQUEST - 1) {
			ConstantUtils.REQ_NO++;

			if (ConstantUtils.MSG_SENT_TO_NUMBERS) {
				ConstantUtils.REQ_NO = 0;
				ConstantUtils.MSG_SENT_TO_NUMBERS = false;
				// The group requests are built afresh, without the typed numbers.
				mRequest = null;
			}
			AppUtils.log("Request fired for send message: "
					+ ConstantUtils.REQ_NO
					+ " and total_sms_counter is: "
					+ ConstantUtils.TOTAL_SMS_REQUEST);
			if (mRequest == null) {
				mRequest = getMessageRequest(mDraftSent);
			}
			// Guards the index against the list size before a group is sent.
			if (ConstantUtils.REQ_NO <= (mGroupIdList.size() - 1)) {
				mRequest.setmGroup(mGroupIdList.get(ConstantUtils.REQ_NO));
				fireMessageRequest(mRequest);
			}
		}
		// if all requests have been sent
		// show all good sent message
		if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
			dismissDailog();
			resetBalance();
			alertDialogWithButton("Message sent successfully to all");
			ConstantUtils.mMultipleMessageFired = false;

			clearAllMessageFields();
		}
	}

	/**
	 * Maps the server code for a single send to an alert. Only SUCCESS refreshes the balance and
	 * clears the form; any unlisted code gives the generic error.
	 */
	private void processSendSMSResponse(int responseCode) {
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			AppUtils.log("~~~~Process Send SMS response COmplete");
			resetBalance();
			alertDialogWithButton("Message successfully sent");
			clearAllMessageFields();
			break;
		case AppConstants.NET_FAILURE:
			alertDialogWithButton("Error sending message");
			break;
		case 10257:
			alertDialogWithButton("Schedule time cannot be less than current time");
			break;
		case 10259:
			alertDialogWithButton("Invalid sender id");
			break;
		case 30029:
			alertDialogWithButton("Not enough balance in your account");
			break;
		default:
			alertDialogWithButton("Error sending message");
			break;
		}
	}

	/**
	 * Makes SELECTED_VOICE_ROUTE follow VOICEROUTE (promotional stays promotional; any other value
	 * becomes dynamic), so the balance reply below is read for the route just used.
	 */
	private void resetBalance() {
		AppUtils.log("############## " + AppConstants.SELECTED_VOICE_ROUTE);
		AppUtils.log("%%%%%%%%%%%%% " + ConstantUtils.VOICEROUTE);
		if (ConstantUtils.VOICEROUTE == ConstantUtils.VOICE_PROMO) {
			AppConstants.SELECTED_VOICE_ROUTE = ConstantUtils.VOICE_PROMO;
			getNormalBalance();
		} else {
			AppConstants.SELECTED_VOICE_ROUTE = ConstantUtils.VOICE_DYN;
			getNormalBalance();
		}
		AppUtils.log("$$$$$$$$$$$$$ " + AppConstants.SELECTED_VOICE_ROUTE);
	}

	private void saveSentItem(Drafts mDraftSent) {
		mDataHandler.saveSentItem(mDraftSent);
	}

	/**
	 * On success with data, records the server id on mDrafts and adds it to the shared draft list
	 * when that list exists. Any other code reports that the draft was not saved on the server.
	 */
	private void processAddDraftResponse(int responseCode, String responseData) {
		dismissDailog();
		switch (responseCode) {
		case ActivityConstants.CODE_SUCCESS:
			if (responseData != null) {
				mDrafts.setDraftSeverId(responseData);
				if (HashTableClass.mDraftList != null) {
					HashTableClass.mDraftList.add(mDrafts);
				}
			}
			showToast("Draft saved");
			break;
		default:
			alertDialogWithButton("Error saving draft at server saved to app db only");
			break;
		}
	}

	/**
	 * Shows the balance of the selected route and stores it in NORMAL_VOICE_BALANCE for
	 * checkBalance; e.g. "120" sets 120. Text containing "code" or "not" shows "Not avlbl". Text
	 * that fails Long.valueOf, null included, also shows "Not avlbl" and keeps the previous stored
	 * balance.
	 */
	private void processBalance(String promoVoice,String DynVoice) {
		
		TextView mTextViewNormalBalance = (TextView) findViewById(R.id.txt_CreditCount);
		AppUtils.log("~~~~~~~~~~~~~~~~ " + AppConstants.SELECTED_VOICE_ROUTE);
		if(AppConstants.SELECTED_VOICE_ROUTE == ConstantUtils.VOICE_PROMO){
			if (promoVoice != null
					&& (promoVoice.contains("code") || promoVoice
							.contains("not"))) {
				mTextViewNormalBalance.setText("Not avlbl");
			} else {
				mTextViewNormalBalance.setText(promoVoice);
				try {
					ActivityConstants.NORMAL_VOICE_BALANCE = Long.valueOf(promoVoice);

				} catch (NumberFormatException e) {
					mTextViewNormalBalance.setText("Not avlbl");
					AppUtils.log("Number format exception in balance");
				}
			}
		}else{
			if (DynVoice != null
					&& (DynVoice.contains("code") || DynVoice
							.contains("not"))) {
				mTextViewNormalBalance.setText("Not avlbl");
			} else {
				mTextViewNormalBalance.setText(DynVoice);
				try {
					ActivityConstants.NORMAL_VOICE_BALANCE = Long.valueOf(DynVoice);

				} catch (NumberFormatException e) {
					mTextViewNormalBalance.setText("Not avlbl");
					AppUtils.log("Number format exception in balance");
				}
			}
		}
	}

	/**
	 * In a batch, a cancelled send counts toward TOTAL_SMS_REQUEST like a reply, and the next
	 * group is sent through processErrorSendingMessage until the count reaches 0.
	 */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		Log.d("MessageActivity", "inside Service Cancelled");
		if ((request instanceof SendVoiceMessageRequest)
				&& (ConstantUtils.mMultipleMessageFired)) {
			// Try firing further message requests
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
				serviceClean(request);
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				dismissDailog();
				ConstantUtils.mMultipleMessageFired = false;
				
				clearAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}
		} else if (request instanceof ListContactRequest) {
			// dismiss all dailogs
			serviceClean(request);
			dismissDailog();
		}
	}

	/**
	 * Batch send errors are counted like cancellations. Afterwards, balance and draft errors only
	 * stop their service; any other response type, send replies included, refreshes the balance,
	 * clears the form and is passed to the superclass.
	 */
	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		Log.d("MessageActivity", "inside Service Error" + response);
		dismissDailog();
		if ((response instanceof SMSSendResponse)
				&& (ConstantUtils.mMultipleMessageFired)) {
			serviceClean(request);
			// Try firing further message requests
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
				dismissDailog();
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				ConstantUtils.mMultipleMessageFired = false;
				
				clearAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}
		}
		if (response instanceof CheckVoiceBalanceResponse) {
			serviceClean(request);
		} else if (response instanceof AddDraftResponse) {
			serviceClean(request);
		} else {
			serviceClean(request);
			resetBalance();
			clearAllMessageFields();
			super.onServiceError(request, response);
		}
	}

	/**
	 * Batch send updates are counted like other batch replies; Contact updates and everything else
	 * close the progress dialog and stop their service.
	 */
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		if ((response instanceof SMSSendResponse)
				&& (ConstantUtils.mMultipleMessageFired)) {

			// Try firing further message requests
			serviceClean(request);
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
				serviceClean(request);
				dismissDailog();
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				ConstantUtils.mMultipleMessageFired = false;
				
				clearAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}
		} else {
			// dismiss all dailogs
			if (response instanceof Contact) {
				dismissDailog();
				serviceClean(request);
			} else {
				super.onServiceUpdate(request, response);
				dismissDailog();
				serviceClean(request);
			}
		}
	}

	/**
	 * Moves the batch to the next group after a failed reply. When the failed request was the
	 * numbers request, the index goes 0 to 1 and is decremented back to 0, so group 0 is sent next
	 * with a freshly built request.
	 */
	private void processErrorSendingMessage() {
		if (ConstantUtils.REQ_NO < MAX_REQUEST - 1) {
			ConstantUtils.REQ_NO++;
			if (ConstantUtils.MSG_SENT_TO_NUMBERS) {
				ConstantUtils.REQ_NO = --ConstantUtils.REQ_NO;
				ConstantUtils.MSG_SENT_TO_NUMBERS = false;
				mRequest = null;
			}
			AppUtils.log("Request fired for send message: "
					+ ConstantUtils.REQ_NO
					+ " and total_sms_counter is: "
					+ ConstantUtils.TOTAL_SMS_REQUEST);
			if (mRequest == null) {
				mRequest = getMessageRequest(mDraftSent);
			}
			if (ConstantUtils.REQ_NO <= (mGroupIdList.size() - 1)) {
				mRequest.setmGroup(mGroupIdList.get(ConstantUtils.REQ_NO));
				fireMessageRequest(mRequest);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the mobile table when the screen is destroyed, so these numbers are not kept for
		// the next screen.
		mHashTableMobiles.clear();
		System.gc();
	}

	/**
	 * Stops and forgets the service intent kept for the request's type. Other request types and a
	 * null request change nothing.
	 */
	@SuppressWarnings("unchecked")
	private void serviceClean(NetworkRequest request) {
		if (request != null) {
			if (request instanceof GetBalanceRequest) {
				if (VOiceBalanceRequestIntent != null) {
					stopService(VOiceBalanceRequestIntent);
				}
				VOiceBalanceRequestIntent = null;
			} else if (request instanceof CheckTransactionBalRequest) {
				if (mCheckTransactionBalRequestIntent != null) {
					stopService(mCheckTransactionBalRequestIntent);
				}
				mCheckTransactionBalRequestIntent = null;
			} else if (request instanceof AddDraftRequest) {
				if (mAddDraftRequestIntent != null) {
					stopService(mAddDraftRequestIntent);
				}
				mAddDraftRequestIntent = null;
			} else if (request instanceof SendVoiceMessageRequest) {
				if (mSendMessageRequestIntent != null) {
					stopService(mSendMessageRequestIntent);
				}
				mSendMessageRequestIntent = null;
			}
		}
	}

	/**
	 * Looks up the tapped position in AppUtils.mSelectedGroups, so that list must follow the
	 * grid's order. The group is removed from the table and the grid is rebuilt, which hides it
	 * once the last group is gone.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long rowId) {
		String groupName = null;
		if (AppUtils.mSelectedGroups != null) {
			groupName = AppUtils.mSelectedGroups.get(position);
		}
		AppUtils.log("Grid group item clicked: " + position + " and group name: "+ groupName);
		if (groupName != null) {
			// remove the group from visible groups
			mHashTableGroups.remove(groupName);
			// now adapter has to be set again
			setGroupNames();
			if (mGroupNameAdapter != null) {
				mGroupNameAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Static, so it needs no activity instance; it is used while storing typed numbers.
	 */
	public static boolean isNumberValid(String text) {
		return TEXT_FIELD_PATTERN.matcher(text).matches();
	}

	/**
	 * Consumes the long press on the number field even when it is empty; otherwise the numbers are
	 * split into the superclass list mList and shown in a dialog.
	 */
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.txt_Mobile_nos) {
			EditText mNumberField = (EditText) findViewById(R.id.txt_Mobile_nos);
			String fieldNumbers = mNumberField.getText().toString().trim();
			if (fieldNumbers.length() != 0) {
				mList = constructNumberArray(fieldNumbers);
				openNumbersDialog(this);
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds the non-cancelable file-name dialog. Its OK button is handled in onClick, which reads
	 * mFileNameField, so this method must have run before that click.
	 */
	public void alertDialogWithinsertandValue(String alert, String Value) {
		dialogAlertVOice = new Dialog(this);
		dialogAlertVOice.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlertVOice.setContentView(R.layout.dialog_voice_filename);
		dialogAlertVOice.setCancelable(false);

		TextView mAlertText = (TextView) dialogAlertVOice
				.findViewById(R.id.dialogtitle_voice);
		mFileNameField = (EditText) dialogAlertVOice
				.findViewById(R.id.txt_alert_voice);
		mAlertText.setText(alert);
		mFileNameField.setText(Value);

		Button mButtonOk = (Button) dialogAlertVOice
				.findViewById(R.id.btn_ok_alert_voice);
		mButtonOk.setOnClickListener(this);

		if (!dialogAlertVOice.isShowing()) {
			dialogAlertVOice.show();

		}
	}
}
