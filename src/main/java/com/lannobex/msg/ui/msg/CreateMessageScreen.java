/*
 * Composes and sends an SMS: the user enters a sender id, recipients (typed numbers, contacts,
 * contact groups, CSV lists or groups) and a message with an optional signature, picks a route,
 * then sends or saves a draft. Recipients live in two Hashtables held by the HashTableClass
 * singleton; the picker screens started with startActivityForResult share those tables, and
 * onActivityResult rebuilds the fields from them. Each resume fetches all route balances, and the
 * response fills the application's route list, which the route popup and getMessageRequest both
 * index with selectedRoute. A send builds a SendMessageRequest and fires it through
 * startNetworkService. The onService* callbacks then count down ConstantUtils.TOTAL_SMS_REQUEST,
 * resend to the next group after a failure, save sent items and reset the form.
 */
package com.lannobex.msg.ui.msg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.RouteDetail;
import com.lannobex.msg.request.msg.AddDraftRequest;
import com.lannobex.msg.request.msg.CheckAllRouteBalanceRequest;
import com.lannobex.msg.request.msg.CheckTransactionBalRequest;
import com.lannobex.msg.request.msg.GetBalanceRequest;
import com.lannobex.msg.request.msg.ListContactRequest;
import com.lannobex.msg.request.msg.SendMessageRequest;
import com.lannobex.msg.response.msg.AddDraftResponse;
import com.lannobex.msg.response.msg.RouteBalanceResponse;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.ContactListScreen;
import com.lannobex.msg.ui.HomeScreen;
import com.lannobex.msg.ui.ListAllGroupsScreen;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.SendMsgUtil;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateMessageScreen extends SendSMSActivity implements ServiceListener, View.OnFocusChangeListener, TextWatcher, AdapterView.OnItemClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

	/**
	 * Route labels for the popup list, read from the application object once the screen is
	 * attached; the clicked position becomes selectedRoute.
	 */
	private String[] mRouteNames;
	private ArrayAdapter<String> mOptionHeaderAdapter;

	/**
	 * Number of send requests in the current batch (group count, plus one when typed numbers are
	 * also sent); processErrorSendingMessage compares REQ_NO against it before firing the next
	 * group.
	 */
	private static int MAX_REQUEST;
	ArrayList<String> nullList = new ArrayList<String>();
	private PopupBalloon mBallonRoute;
	private GroupNameGridAdapter mGroupNameAdapter;
	private View mButtonSaveScheduleSMS;
	/**
	 * Shared singleton table of typed or picked mobile numbers; each entry stores the number as
	 * both key and value, so clearing it here also empties it for the picker screens.
	 */
	private Hashtable<String, String> mHashTableMobiles;
	/**
	 * Shared singleton table of selected groups, keyed by group name with the group id as value.
	 */
	private Hashtable<String, String> mHashTableGroups;
	/**
	 * Group ids captured when a send starts; processErrorSendingMessage walks it by
	 * ConstantUtils.REQ_NO to resend one group at a time.
	 */
	private List<String> mGroupIdList;

	// 0 for English, 1 for Unicode message mode
	public int mMessageModeSelection = ConstantUtils.MODE_ENGLISH;

	/**
	 * Last send request built; processErrorSendingMessage reuses it, changing only the group id,
	 * and rebuilds it from mDraftSent when it is null.
	 */
	private SendMessageRequest mRequest;

	private String mSignature;

	EditText mSenderIdText;
	private String message;

	/**
	 * Holds instance for {@link SMSDatabaseHandler}
	 */
	private SMSDatabaseHandler mDataHandler;
	protected boolean FLAG_SAVE_AND_SEND = false;
	private Drafts mDrafts;
	/**
	 * Record of the message being sent; it gets the delivery id from the server response and is
	 * then stored as a sent item.
	 */
	private Drafts mDraftSent;
	TextView textinfo;
	private CheckBox checkBox;
	private EditText edit_signature;
	private String comingFrom;
	/**
	 * Static, so the length of the last signature read survives across instances; setEnglishOpt
	 * refreshes it from the field before each count.
	 */
	private static int mSignature_Length;

	private Intent mCheckNormalBalanceRequestIntent = null;
	private Intent mCheckTransactionBalRequestIntent = null;
	private Intent mAddDraftRequestIntent = null;
	private Intent mSendMessageRequestIntent = null;

	/**
	 * Index into both the route name array and the application's route list; its default of 1
	 * matches the second route name that setUpPopUpWindow shows at start.
	 */
	private int selectedRoute = 1;

	/**
	 * Digits only, with * allowing zero of them, so an empty string also counts as a valid number.
	 */
	private static final Pattern TEXT_FIELD_PATTERN = Pattern.compile("^[0-9]*$");

	public static final String INPUT_REGEX_FILTER = "input_regex_filter";
	public static final String INPUT_FOLDER_MODE = "input_folder_mode";
	public static final String INPUT_CAN_CREATE_FILES = "input_can_create_files";
	public static final String INPUT_START_FOLDER = "input_start_folder";
	public static final String INPUT_LABELS = "input_labels";
	public static final String INPUT_SHOW_CONFIRMATION_ON_SELECT = "input_show_confirmation_on_select";
	public static final String INPUT_SHOW_CONFIRMATION_ON_CREATE = "input_show_confirmation_on_create";
	public static final String INPUT_SHOW_ONLY_SELECTABLE = "input_show_only_selectable";
	public static final String OUTPUT_FILE_OBJECT = "output_file_object";
	public static final String OUTPUT_NEW_FILE_NAME = "output_new_file_name";
	public static final String INPUT_SHOW_FULL_PATH_IN_TITLE = "input_show_full_path_in_title";
	public static final String INPUT_USE_BACK_BUTTON_TO_NAVIGATE = "input_use_back_button_to_navigate";

	public void onCreate(Bundle savedInstanceState) {
		// The intent must carry a "ComingFrom" extra; without it getExtras() or
		// comingFrom.equalsIgnoreCase fails before any branch runs.
		super.onCreate(savedInstanceState);
		Log.d("Number", "createmsg part");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_activity);

		// Runs first because the Drafts branch and setcheckbox call setEnglishOpt, which reads
		// checkBox and edit_signature assigned there.
		registerElements();
		final Intent intent = getIntent();
		mRouteNames = intent.getStringArrayExtra("Route_Name");
		comingFrom = intent.getExtras().getString("ComingFrom");
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableGroups = HashTableClass.getInstance().getHashMobGroups();

		TextView DraftButton = (TextView) findViewById(R.id.txt_get_from_draft);
		DraftButton.setOnClickListener(this);
		// The entry source decides the start state: Phonebook shows the picked numbers, the group
		// source shows the group grid, Drafts loads the text with empty tables, and any other
		// source starts blank, focused on sender id, with Back returning to HomeScreen.
		if (comingFrom.equalsIgnoreCase("Phonebook")) {
			setMobileNumber();
			onFocusMessageText();
		} else if (comingFrom.equalsIgnoreCase("&group=")) {
			setGroupNames();
		} else if (comingFrom.equalsIgnoreCase("Drafts")) {
			// Drafts entry also needs a "Message" extra; setDraft calls length() on it.
			String message = intent.getExtras().getString("Message");
			onFocusMessageText();
			setDraft(message);
			clearHashTables();
			setEnglishOpt();
		} else if (comingFrom.equalsIgnoreCase("Login")) {
			fromHomePage = true;
			clearHashTables();
			focusAtSenderId();
		} else {
			fromHomePage = true;
			clearHashTables();
			focusAtSenderId();
		}
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication.getContext();
		mDataHandler = mApplication.getSMSDatabaseHandler();
		registerOnElementListerners(this);
		setMessageTextListerner();
		setSignatureTextListerner();
		// Only Phonebook entry leaves the keypad up, since focus is moved to the message text
		// there.
		if (!comingFrom.equalsIgnoreCase("Phonebook")) {
			hideKeyPad();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Done here rather than in onCreate; the balloon is built around the activity window, and
		// mImageDropDown comes from the parent class.
		setUpPopUpWindow();
	}

	private void registerElements() {
		checkBox = (CheckBox) findViewById(R.id.check_signature);
		edit_signature = (EditText) findViewById(R.id.texte_signature);
		edit_signature.setOnFocusChangeListener(this);
		checkBox.setOnCheckedChangeListener(this);
		// Must run after checkBox and edit_signature are assigned, because it fills the signature
		// and recalculates the counter.
		setcheckbox();

		textinfo = (TextView) findViewById(R.id.textinformation);

		mButtonSaveScheduleSMS = findViewById(R.id.layout_EncapsulateScheduleSaveDraft);

		mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		// Restores the sender id saved by the last successful send; empty on first use.
		mSenderIdText.setText(mSharedPreferences.getString(AppConstants.SENDER_ID_KEY, ""));

		EditText mMsgText = (EditText) findViewById(R.id.txt_Message);
		// Lets the long message field scroll its own text inside the page's ScrollView; see
		// onTouch.
		mMsgText.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.txt_Message) {
			// While the finger is down the parent ScrollView may not take the gesture, so drags
			// scroll the text; ACTION_UP hands scrolling back to the page.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);				
				break;
			}
		}

		// Returning false lets the EditText still handle the touch normally (cursor placement,
		// selection).
		return false;
	}

	private void setcheckbox() {
		// The signature checkbox, text and counter all come from the saved preferences; when the
		// saved status is false the field keeps its layout default.
		checkBox.setChecked(mSharedPreferences.getBoolean(AppConstants.SIGNATURE_STATUS, false));
		if (mSharedPreferences.getBoolean(AppConstants.SIGNATURE_STATUS, false)) {
			mSignature = mSharedPreferences.getString(AppConstants.SIGNATURE, "");
			edit_signature.setText(mSignature);
			mSignature_Length = mSharedPreferences.getString(AppConstants.SIGNATURE, "").length();
			setEnglishOpt();
		}
	}

	private void clearHashTables() {
		// Clears the shared singleton tables, so picker screens opened later start with no
		// selections.
		mHashTableMobiles.clear();
		mHashTableGroups.clear();
	}

	private void setGroupNames() {
		LinearLayout gridLayout = (LinearLayout) findViewById(R.id.panel_group_grid_container);
		// The grid is shown only while at least one group is selected; once the last group is
		// removed the panel is hidden.
		if (mHashTableGroups != null && mHashTableGroups.size() > 0) {
			mGroupNameAdapter = new GroupNameGridAdapter(this);
			GridView gridView = (GridView) findViewById(R.id.gridViewCreateSMS);
			gridLayout.setVisibility(View.VISIBLE);
			gridView.setAdapter(mGroupNameAdapter);
			gridView.setOnItemClickListener(this);
		} else {
			gridLayout.setVisibility(View.GONE);
		}
	}

	private void focusAtSenderId() {
		EditText mSenderIDText = (EditText) findViewById(R.id.txt_SenderIdField);
		mSenderIDText.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAllRouteBalance();
	}

	private void getAllRouteBalance() {
		// The progress dialog is dismissed in onServiceComplete when the RouteBalanceResponse
		// arrives, or in the error and update callbacks.
		showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
		startNetworkService(new CheckAllRouteBalanceRequest());
	}

	/**
	 * Restricts the sender id field to six characters and updates the "n/6" counter; cases 1 and 3
	 * also clean the current text first, case 2 only sets the limit, and other values do nothing.
	 */
	private void resetSenderIdCounterField(int value) {
		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		TextView mSenderIdCount = (TextView) findViewById(R.id.txt_SendeerIDLength);
		final InputFilter mSenderIdInputFilter;
		int mSenderIdCounter;
		Log.i("Value of i", "" + value);
		switch (value) {
		case 1:
			// Replace any charater other than alphabat
			Pattern p = Pattern.compile("[^a-zA-Z]");
			String text = mSenderIdText.getText().toString().trim();
			Matcher m = p.matcher(text);
			if (m.find()) {
				text = "";
				mSenderIdText.setText(text);
			} else if (text != null && text.length() > 6) {
				text = text.substring(0, 6);
				mSenderIdText.setText(text);
			}

			// The cursor is moved to the end only when some text is left; setSelection on an empty
			// field is skipped.
			if (text != null && text.length() > 0) {
				mSenderIdText.setSelection(text.length());
			}
			mSenderIdInputFilter = new InputFilter.LengthFilter(6);
			mSenderIdText.setFilters(new InputFilter[] { mSenderIdInputFilter });
			mSenderIdCounter = mSenderIdText.length();
			mSenderIdCount.setText(mSenderIdCounter + "/6");

			break;
		case 2:
			mSenderIdInputFilter = new InputFilter.LengthFilter(6);
			mSenderIdText.setFilters(new InputFilter[] { mSenderIdInputFilter });
			mSenderIdCounter = mSenderIdText.length();
			mSenderIdCount.setText(mSenderIdCounter + "/6");
			break;
		case 3:
			// Replace any character other than alphabate
			p = Pattern.compile("[^a-zA-Z]");
			text = mSenderIdText.getText().toString().trim();
			m = p.matcher(text);
			if (m.find()) {
				text = "";
				mSenderIdText.setText(text);
			} else if (text != null && text.length() > 6) {
				text = text.substring(0, 6);
				mSenderIdText.setText(text);
			}

			if (text != null && text.length() > 0) {
				mSenderIdText.setSelection(text.length());
			}
			mSenderIdInputFilter = new InputFilter.LengthFilter(6);
			mSenderIdText.setFilters(new InputFilter[] { mSenderIdInputFilter });
			mSenderIdCounter = mSenderIdText.length();
			mSenderIdCount.setText(mSenderIdCounter + "/6");
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void setUpPopUpWindow() {
		// mImageDropDown comes from the parent class; if it is null, no popup is built and
		// mBallonRoute stays null.
		if (mImageDropDown != null) {
			mImageDropDown.setOnClickListener(this);

			// Inflate the list and init it
			final ListView optionList = (ListView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_dropdown_list, null);
			// Replaces the names from the intent with the ones stored by the last route balance
			// response, so this may be null before the first fetch.
			mRouteNames = ((SMSClubApplication) getApplication()).getRouteNamesArray();

			if (mRouteNames != null) {
				// Option adapter for popup list
				mOptionHeaderAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, R.id.text_dropDown, mRouteNames);
				optionList.setAdapter(mOptionHeaderAdapter);
			}
			// Listener for popup window
			optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

					// Set the header accordingly
					selectedRoute = position;
					TextView mRoute = ((TextView) findViewById(R.id.txt_click_drop_down));
					mRoute.setText(mRouteNames[position]);
					// Refetches balances so the credit count shows the balance of the newly chosen
					// route.
					getAllRouteBalance();
					mBallonRoute.toggleVisibility(mImageDropDown);
				}
			});

			if (mRouteNames != null) {
				TextView mRoute = ((TextView) findViewById(R.id.txt_click_drop_down));
				// Needs at least two route names, as index 1 is read.
				mRoute.setText(mRouteNames[1]);
			}

			mBallonRoute = new PopupBalloon(getResources().getString(R.string.txt_Route));
			// Defining scaling for the popup window
			final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
			// 180 dp converted to pixels; on a density-2.0 screen the popup is 360 px wide.
			int width = (int) (180 * scale);
			mBallonRoute.create(this, optionList, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT),
					getResources().getString(R.string.txt_Route));
			mBallonRoute.darkenBackgroundOf(this);
		}
	}

	private void setDraft(String message) {
		final EditText mMessageText = (EditText) findViewById(R.id.txt_Message);
		mMessageText.setText(message);

		// Set cursor at the message text end
		mMessageText.setSelection(message.length());
	}

	protected void setMobileNumber() {
		EditText mMobileNumbers = (EditText) findViewById(R.id.txt_Mobile_nos);
		mMobileNumbers.setOnLongClickListener(this);
		StringBuffer mStringBuffer = new StringBuffer();
		// Builds "n1,n2," with a trailing comma after every number, in Hashtable order, so more
		// numbers can be typed straight after.
		for (String value : mHashTableMobiles.values()) {
			mStringBuffer.append(value + ",");
		}
		mMobileNumbers.setText(mStringBuffer.toString());
		mMobileNumbers.setSelection(mStringBuffer.toString().length());
	}

	private void setSignatureTextListerner() {
		EditText mSignature = ((EditText) findViewById(R.id.texte_signature));
		mSignature.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every keystroke in the signature changes the total length, so the part counter
				// is recalculated with the rules of the current mode.
				if (mMessageModeSelection == ConstantUtils.MODE_ENGLISH) {
					setEnglishOpt();
				} else {
					setUnicodeOpt();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setMessageTextListerner() {
		EditText mMsgEditText = ((EditText) findViewById(R.id.txt_Message));
		mMsgEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Same recalculation for the message body, so the credit count read by getCredits
				// stays current while typing.
				if (mMessageModeSelection == ConstantUtils.MODE_ENGLISH) {
					setEnglishOpt();
				} else {
					setUnicodeOpt();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Encodes s as UTF-8 bytes and reads each byte back as one ISO-8859-1 character, so a two-byte
	 * character becomes two chars; returns null if either charset is unsupported.
	 */
	public static String convertToUTF8(String s) {
		String out = null;
		try {
			out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return out;
	}

	/**
	 * This method is called when any view is clicked.
	 */
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {

		case R.id.btn_ok_alert:
			AppUtils.log("btn_ok_alert clicked");
			dismissAlerts();
			break;

		case R.id.click_drop_down:
			mBallonRoute.toggleVisibility(mView);
			break;

		case R.id.txt_contacts_pannel:
			// navigate to contact screen
			replaceDeletedNumberFromList();
			hideKeyPad();
			Intent intentContactList = new Intent(getApplicationContext(), ContactListScreen.class);
			intentContactList.putExtra("ComingFrom", "Message");
			startActivityForResult(intentContactList, ConstantUtils.REQ_CODE_FOR_CONTACT);
			// Runs at once, since startActivityForResult returns without waiting, so the table
			// holds the typed numbers while the contact screen is open.
			addNewlyEnteredNumberToHashTable();
			break;

		case R.id.txt_upload_csv:
			hideKeyPad();
			ShowCsvList();
			break;

		case R.id.txt_groups:
			hideKeyPad();
			Intent intentButtonGroups = new Intent(this, ListAllGroupsScreen.class);
			intentButtonGroups.putExtra("ComingFrom", "CreateSMS");
			startActivityForResult(intentButtonGroups, ConstantUtils.REQ_CODE_FOR_GROUP);
			addNewlyEnteredNumberToHashTable();
			break;

		case R.id.txt_contact_groups:
			hideKeyPad();
			replaceDeletedNumberFromList();
			Intent intentButtonContactGroups = new Intent(this, ListAllGroupsScreen.class);
			intentButtonContactGroups.putExtra("ComingFrom", "CreateSMSCOntcat");
			startActivityForResult(intentButtonContactGroups, ConstantUtils.REQ_CODE_FOR_CONTACT_GROUP);
			addNewlyEnteredNumberToHashTable();
			break;

		case R.id.txt_save_to_draft:
			// save the draft
			hideKeyPad();
			saveToDraft();
			break;

		case R.id.txt_get_from_draft:
			// get the save drafts
			hideKeyPad();
			Intent intentdraftlist = new Intent(getApplicationContext(), DraftScreen.class);
			intentdraftlist.putExtra("ComingFrom", "Message");
			startActivityForResult(intentdraftlist, ConstantUtils.REQ_CODE_FOR_DRAFT);
			break;

		case R.id.img_language:
			changeLanguage();
			break;

		case R.id.btn_sendMsg:
			// Send messages here

			if (ConstantUtils.mDatenTime != null) {
				Log.d("MessageActivity", "Scheduled At: " + ConstantUtils.mDatenTime);
			}
			final EditText mMsgText = (EditText) findViewById(R.id.txt_Message);
			final EditText mTextNumberField = (EditText) findViewById(R.id.txt_Mobile_nos);

			// Sender id must have at least six characters after trimming; the input filter keeps
			// it at six or fewer.
			String senderId = mSenderIdText.getText().toString().trim();
			if (senderId == null || senderId.length() < 6) {
				alertDialogWithButton("Enter valid sender id");
				return;
			}
			String msg = mMsgText.getText().toString().trim();

			// If message is empty throw alert
			if (msg.trim().length() == 0) {
				alertDialogWithButton("Enter message");
				return;
			}

			String numberField = mTextNumberField.getText().toString().trim();
			ArrayList<String> mNumberList = null;
			Log.d("NumberFields: ", ":" + numberField.length());
			// A field under 10 characters that parses as a long (for example "98765") leaves
			// mNumberList null and triggers the invalid-number alert. If it doesn't parse,
			// including an empty field where Long.valueOf("") throws, the list comes from
			// getSelectedNumbersList and groups may still be sent.
			if (10 > numberField.length()) {
				try {
					Long.valueOf(numberField);
				} catch (NumberFormatException e) {
					mNumberList = getSelectedNumbersList(numberField);
				}
			} else {
				mNumberList = getSelectedNumbersList(numberField);
			}
			if (mNumberList == null) {
				alertDialogWithButton("Enter valid mobile number");
				return;
			}
			// An empty number list still goes ahead when groups are selected;
			// createSendMessageRequest then sends to groups only.
			if (mNumberList.size() == 0 && !areGroupsSelected()) {
				alertDialogWithButton("No valid numbers selected");
				mTextNumberField.setText("");
				return;
			}

			if (checkBalance(mNumberList.size())) {
				if (isNetworkAvailable()) {
					createSendMessageRequest(mNumberList, msg, senderId);
					for (String str : mNumberList) {
						System.out.println("Number Selected:" + str);
					}
				} else {
					alertDialogWithButton("Network not available");
				}
			} else {
				alertDialogWithButton("Insufficient credit/balance");
			}

			break;

		case R.id.btn_discard:
			resetAllMessageFields();
			break;

		default:
			super.onClick(mView);
			break;
		}
	}

	private void replaceDeletedNumberFromList() {
		// Tracks numbers already checked, so a number stored under two keys is tested only once
		// and the second key is kept.
		HashSet<String> mValueCheckList = new HashSet<String>();
		// replacing deleted numbers
		final EditText mMobileNumbertext = (EditText) findViewById(R.id.txt_Mobile_nos);
		String NumberString = mMobileNumbertext.getText().toString();
		if (NumberString != null) {
			try {
				// An emptied field clears every stored number; otherwise each entry is kept only
				// if its number still appears in the text.
				if (NumberString.length() > 0) {
					AppUtils.log("~~~~~~~" + NumberString);
					Enumeration<String> eNumerationKey = mHashTableMobiles.keys();
					while (eNumerationKey.hasMoreElements()) {
						String key = eNumerationKey.nextElement();
						AppUtils.log("~~~key~~~~" + key + " : ");
						String number = mHashTableMobiles.get(key);
						AppUtils.log("~~~~number~~~" + number + " : ");
						if (mValueCheckList.add(number)) {
							AppUtils.log("~~~~~~~" + number + " : " + !NumberString.contains(number));
							// A substring test: "12345" stays while the field holds "9912345".
							// Removing during keys() works because Hashtable's key enumeration
							// isn't fail-fast.
							if (!NumberString.contains(number)) {
								mHashTableMobiles.remove(key);
							}
						}
					}
				} else {
					mHashTableMobiles.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void ShowCsvList() {

		Intent intent = new Intent(getApplicationContext(), CSVListActivity.class);
		// AppConstants.CSV_FILTER travels under the "Home" key; the picked numbers come back
		// through CSVListActivity.mNumberList in onActivityResult.
		intent.putExtra("Home", AppConstants.CSV_FILTER);

		startActivityForResult(intent, ConstantUtils.REQ_CODE_CSV_LIST);

	}

	private void changeLanguage() {
		ImageView ivImage = (ImageView) findViewById(R.id.img_language);

		// Toggles between the two modes, swaps the icon and recalculates the counter with the new
		// mode's rules.
		if (mMessageModeSelection == ConstantUtils.MODE_ENGLISH) {
			Toast.makeText(getApplicationContext(), "Unicode mode selected", Toast.LENGTH_SHORT).show();
			AppUtils.log("Unicode clicked");
			ivImage.setImageResource(R.drawable.languagechangesus);

			mMessageModeSelection = ConstantUtils.MODE_UNICODE;
			setUnicodeOpt();
		} else {
			Toast.makeText(getApplicationContext(), "English mode selected", Toast.LENGTH_SHORT).show();
			AppUtils.log("English clicked");

			mMessageModeSelection = ConstantUtils.MODE_ENGLISH;
			ivImage.setImageResource(R.drawable.languagechangeses);
			setEnglishOpt();
		}
	}

	private boolean areGroupsSelected() {
		// Reads the singleton directly rather than mHashTableGroups, so it sees the table's
		// current state.
		Hashtable<String, String> mHashTableMobGroups = HashTableClass.getInstance().getHashMobGroups();
		if (mHashTableMobGroups.size() > 0) {
			AppUtils.log("groups also selected: " + mHashTableMobGroups.size());
			return true;
		} else {
			AppUtils.log("no contacts in group");
			return false;
		}
	}

	// Opens up date picker
	private void openDatePicker() {
		// Asks for a time as well as a date; the result arrives under "dateTime" in
		// onActivityResult.
		Intent intentDatePicker = new Intent(this, CustomDatePicker.class);
		intentDatePicker.putExtra("isTimeNeeded", true);
		intentDatePicker.putExtra("buttonName", getResources().getString(R.string.txt_Schedule));
		startActivityForResult(intentDatePicker, ConstantUtils.REQ_CODE_FOR_DATE_PICKER);
	}

	private boolean checkBalance(long numberCount) {
		return true;
	}

	private void saveToDraft() {

		final EditText mMessageText = (EditText) findViewById(R.id.txt_Message);

		// The message is trimmed, so whitespace-only text counts as empty.
		message = mMessageText.getText().toString().trim();

		mDrafts = new Drafts(message);
		// Status 4 and the current mode are stored with the draft record.
		mDrafts.setStatus(4);
		mDrafts.setType(mMessageModeSelection);

		if (message.length() == 0) {
			alertDialogWithButton("Empty draft");
		} else {
			// Only a -10 result from the database handler leads on to the server upload; any other
			// result shows the already-saved toast.
			if (mDataHandler.saveToDrafts(mDrafts) == -10) {
				if (isNetworkAvailable()) {

					// Encodes spaces and newlines by hand for the request: "hi there\nok" becomes
					// "hi%20there%0Aok".
					message = message.replaceAll(" ", "%20");
					message = message.replaceAll("\n", "%0A");
					showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
					launchRequestToSaveDraftAtServer(message);
				} else {
					alertDialogWithButton("Network not available message saved to database");
				}
			} else {
				Toast.makeText(this, "MESSAGE ALREADY SAVED", Toast.LENGTH_SHORT).show();
			}

		}

	}

	private void launchRequestToSaveDraftAtServer(String message) {
		AddDraftRequest mRequest = new AddDraftRequest();
		mRequest.setMessage(message);
		startNetworkService(mRequest);
	}

	// Send message
	private void createSendMessageRequest(ArrayList<String> mNumberList, String mMessage, String mSenderId) {
		try {
			// -1 marks that no batch count is active until a group send sets one.
			ConstantUtils.TOTAL_SMS_REQUEST = -1;
			showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));

			int numberCount = mNumberList.size();
			AppUtils.log("create numbers selected " + numberCount + " login id ~~~~~~~~~ " + getLoginId());
			AppUtils.log("NUMBERRRCOUNTTT " + ((numberCount > 0) + ":" + (1 < numberCount)));

			// Temp draft to be sent
			mDraftSent = new Drafts();
			mDraftSent.setMessage(mMessage);
			mDraftSent.setType(mMessageModeSelection);
			// Reads the part counter shown on screen; non-numeric text throws, and the catch below
			// dismisses the dialog without sending.
			mDraftSent.setCredits(getCredits());
			mDraftSent.setSenderId(mSenderId);
			// Each send starts from the first group index.
			ConstantUtils.REQ_NO = 0;

			mRequest = getMessageRequest(mDraftSent);
			mRequest.setSignature(getmSignature());
			mRequest.setSignatureStatus(getstatus());

			// With typed numbers, one request carries both the numbers and every selected group
			// id. TOTAL_SMS_REQUEST is groups + 1, so 2 groups give 3.
			if (numberCount > 0) {
				ConstantUtils.MSG_SENT_TO_NUMBERS = true;
				Log.i("NUMBERLIST", "" + getMobiles(mNumberList, 0, numberCount));
				mRequest.setDestinationNumberString(getMobiles(mNumberList, 0, numberCount));
				mRequest.setGroupId(null);

				if (areGroupsSelected()) {
					ConstantUtils.mMultipleMessageFired = false;
					mGroupIdList = getSelectedGroupIds();
					ConstantUtils.TOTAL_SMS_REQUEST = (mGroupIdList.size() + 1);
					MAX_REQUEST = ConstantUtils.TOTAL_SMS_REQUEST;
					AppUtils.log("1Request fired for send message: " + ConstantUtils.REQ_NO + " and total_sms_counter is: " + ConstantUtils.TOTAL_SMS_REQUEST);
					mRequest.setGroupId(getGroups(mGroupIdList, 0, mGroupIdList.size()));

					Log.d("MessageActivity", "inside Service Error1");
					fireMessageRequest(mRequest);

				} else {
					ConstantUtils.TOTAL_SMS_REQUEST = -1;
					ConstantUtils.mMultipleMessageFired = false;
					
					Log.d("MessageActivity", "inside Service Error2");
					fireMessageRequest(mRequest);
				}
			} else if (areGroupsSelected()) {
				ConstantUtils.MSG_SENT_TO_NUMBERS = false;
				// Process groups.
				mGroupIdList = getSelectedGroupIds();
				if (mGroupIdList.size() == 0) {
					alertDialogWithButton("No numbers selected");
				} else {
					if (1 < mGroupIdList.size()) {
						ConstantUtils.mMultipleMessageFired = false;
						ConstantUtils.TOTAL_SMS_REQUEST = mGroupIdList.size();
						MAX_REQUEST = ConstantUtils.TOTAL_SMS_REQUEST;
						AppUtils.log("2Request fired for send message: " + ConstantUtils.REQ_NO + " and total_sms_counter is: " + ConstantUtils.TOTAL_SMS_REQUEST);

						mRequest = getMessageRequest(mDraftSent);
						mRequest.setGroupId(getGroups(mGroupIdList, 0, mGroupIdList.size()));
						// Empty destination string, since only group ids are sent.
						mRequest.setDestinationNumberString("");

						Log.d("MessageActivity", "inside Service Error3");
						
						fireMessageRequest(mRequest);
					} else {
						ConstantUtils.mMultipleMessageFired = false;
						mRequest.setGroupId(mGroupIdList.get(0));
						mRequest.setDestinationNumberString("");
						
						Log.d("MessageActivity", "inside Service Error4");
						fireMessageRequest(mRequest);
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building the request closes the progress dialog; the form stays
			// as typed.
			dismissDailog();
			Log.i("Exception in create ", "" + e);
		}
	}

	/**
	 * Signature status sent to the server: 1 when the checkbox is ticked, else 0.
	 */
	private int getstatus() {
		if (checkBox.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	private String getmSignature() {
		// The signature field is read even when the checkbox is off; the status flag tells the two
		// apart.
		return edit_signature.getText().toString();
	}

	/**
	 * Builds a request from the logged-in user, auth key, draft text and sender id, the selected
	 * route and the mode flag; group and destination fields are left for the caller.
	 */
	private SendMessageRequest getMessageRequest(Drafts draft) {
		SendMessageRequest mRequest = new SendMessageRequest();

		mRequest.setUserId(getLoginId());
		// Needs a non-null sender id and message on the draft, as both are trimmed.
		mRequest.setSource(draft.getSenderId().trim());
		mRequest.setAuthKey(getAuthKey());
		mRequest.setMessage(draft.getMessage().trim());
		if (ConstantUtils.mDatenTime != null) {
			mRequest.setScheduled(true);
			// Only spaces are encoded: "a b" becomes "a%20b".
			mRequest.setScheduledTime(ConstantUtils.mDatenTime.replaceAll(" ", "%20"));
		}
		// The route list must already hold the index selectedRoute; it is filled by the route
		// balance response.
		RouteDetail selectedRouteDetail = ((SMSClubApplication) getApplication()).getRouteList().get(selectedRoute);
		mRequest.setRoute(selectedRouteDetail.getRoutId());
		if (ConstantUtils.MODE_UNICODE == mMessageModeSelection) {
			mRequest.setUnicode(true);
		} else {
			mRequest.setUnicode(false);
		}
		return mRequest;
	}

	/**
	 * Returns group ids (the table's values) in Hashtable enumeration order, which is not
	 * guaranteed to be the order of selection.
	 */
	private List<String> getSelectedGroupIds() {
		Hashtable<String, String> mHashTableMobGroups = HashTableClass.getInstance().getHashMobGroups();
		List<String> idList = new ArrayList<String>();
		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		String name;
		while (mGroupNameEnum.hasMoreElements()) {
			name = mGroupNameEnum.nextElement();
			if (name != null) {
				idList.add(mHashTableMobGroups.get(name));
			}
		}
		return idList;
	}

	/**
	 * Returns the form to its empty state: recipients, groups, batch counters, schedule, message
	 * and number fields are cleared, and the group grid and schedule panel hidden.
	 */
	private void resetAllMessageFields() {
		/**
		 * Clear all the remaining hash table values if any.
		 */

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

		((EditText) findViewById(R.id.txt_Message)).setText("");
		((EditText) findViewById(R.id.txt_Mobile_nos)).setText("");
		// With the group table just cleared, this hides the group grid.
		setGroupNames();
		// Clears the schedule and hides its panel, with a toast only if it was shown.
		scheduleMessage(null);
	}

	private void fireMessageRequest(SendMessageRequest mRequest) {
		startNetworkService(mRequest);

	}

	// On focus message number listener
	@Override
	public void onFocusChange(View mView, boolean hasFocus) {
		switch (mView.getId()) {
		// Focus changes on the number field flip the recipient buttons panel, and when focus
		// leaves after an edit the typed numbers are copied into the table.
		case R.id.txt_Mobile_nos:
			onFocusMobileNumber();
			if (!hasFocus && this.isNumberFieldEdited) {
				// Add newly entered number to the phone number hash
				addNewlyEnteredNumberToHashTable();
			}
			break;
		// The message and signature fields both flip the save and schedule panel on each focus
		// change.
		case R.id.txt_Message:
			onFocusMessageText();
			break;
		case R.id.texte_signature:
			onFocusMessageText();
			break;
		}
	}
	/**
	 * Parses the on-screen message part count; the caller's catch handles text that isn't a
	 * number.
	 */
	private int getCredits() {
		TextView mTextCredit = (TextView) findViewById(R.id.txt_msgTextCountmsg);
		return Integer.valueOf(mTextCredit.getText().toString().trim());
	}

	private void addNewlyEnteredNumberToHashTable() {
		EditText mText = (EditText) findViewById(R.id.txt_Mobile_nos);
		String numbers = mText.getText().toString().trim();
		if (numbers != null && numbers.length() != 0) {
			// Re-reads the singleton table so numbers land in the shared instance.
			mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
			// Each comma-separated entry is stored with the number as key and value; an entry with
			// non-digits is added only when that value isn't already stored, which
			// Hashtable.contains checks against values.
			if (numbers.contains(",")) {
				String[] numberArray = numbers.split(",");
				for (String num : numberArray) {
					if (isNumberValid(num)) {
						mHashTableMobiles.put(num, num);
					} else {
						if (!mHashTableMobiles.contains(num)) {
							mHashTableMobiles.put(num, num);
						}
					}
				}
			} else {
				// A single entry of 10 or more characters follows the same rules; a shorter one is
				// stored as is.
				if (10 <= numbers.length()) {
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
		}
		// Clears the inherited edit flag so onFocusChange doesn't add the same text again.
		isNumberFieldEdited = false;
	}

	// On focus message text area
	private void onFocusMessageText() {
		AppUtils.log("onFocusMessageText " + mButtonSaveScheduleSMS.getVisibility());
		// Flips rather than sets visibility, so each focus change shows or hides the panel in
		// turn.
		mButtonSaveScheduleSMS.setVisibility(mButtonSaveScheduleSMS.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

		AppUtils.log("onFocusMessageText " + mButtonSaveScheduleSMS.getVisibility());
		ScrollView sv = (ScrollView) findViewById(R.id.sv_create_sms);
		// Scrolls the page toward the bottom so the panel just shown can be seen.
		sv.scrollTo(0, sv.getMaxScrollAmount());

		TextView mButtonSaveDraft = (TextView) findViewById(R.id.txt_save_to_draft);
		mButtonSaveDraft.setOnClickListener(this);
	}

	// On focus mobile numbers text area
	private void onFocusMobileNumber() {
		View mButtonGroup = findViewById(R.id.layout_BtnsEncapsulate);
		// Also a flip, so gaining focus and losing it alternate the panel.
		mButtonGroup.setVisibility(mButtonGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

		TextView contactsButton = (TextView) findViewById(R.id.txt_contacts_pannel);
		contactsButton.setOnClickListener(this);

		TextView mButtonGroups = (TextView) findViewById(R.id.txt_groups);
		mButtonGroups.setOnClickListener(this);

		TextView mButtonContactGroups = (TextView) findViewById(R.id.txt_contact_groups);
		mButtonContactGroups.setOnClickListener(this);

		TextView mButtonUploadCSV = (TextView) findViewById(R.id.txt_upload_csv);
		mButtonUploadCSV.setOnClickListener(this);

	}

	/**
	 * Text watcher callback
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Sender id watcher: if any non-letter is present, a toast is shown and the final character
	 * removed, then the "n/6" counter is updated.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		TextView mSenderIdCount = (TextView) findViewById(R.id.txt_SendeerIDLength);

		String senderID = mSenderIdText.getText().toString();
		Pattern p = Pattern.compile("[^a-zA-Z]");
		Matcher m = p.matcher(senderID);

		if (m.find()) {
			showToast("Sender ID must be(a-z,A-Z)");
			// Strip off the last added character
			int indexOfEnd = senderID.length() - 1;
			senderID = senderID.substring(0, indexOfEnd);
			mSenderIdText.setText(senderID);
			mSenderIdText.setSelection(indexOfEnd);
		}

		int mSenderIdCounter = mSenderIdText.length();
		mSenderIdCount.setText(mSenderIdCounter + "/6");
	}

	/**
	 * Sets the settings required for Unicode Message option
	 */
	private void setUnicodeOpt() {
		TextView mMessageTextCount = (TextView) findViewById(R.id.txt_msgTextCounter);
		final EditText mMsgEditText = (EditText) findViewById(R.id.txt_Message);
		int length = mMsgEditText.length();
		// Uses the Unicode part rules on the message length alone; the signature length isn't
		// added here.
		int msgCounterVal = SendMsgUtil.getInstance().getUnicodeMsgCounter(length);
		TextView messageCount = (TextView) findViewById(R.id.txt_msgTextCountmsg);
		messageCount.setText("" + msgCounterVal);
		String msgTextStr = SendMsgUtil.getInstance().getUnicodeMsgTextCounter(length, msgCounterVal);
		mMessageTextCount.setText(msgTextStr);
	}

	/**
	 * Sets the settings required for English Message option
	 */
	private void setEnglishOpt() {
		TextView mMessageTextCount = (TextView) findViewById(R.id.txt_msgTextCounter);

		final EditText msgEditText = (EditText) findViewById(R.id.txt_Message);

		int length = 0;

		// The signature adds to the length only while the checkbox is on: a 150-character message
		// with a 15-character signature is counted as 165.
		mSignature_Length = edit_signature.length();
		if (checkBox.isChecked()) {
			length = msgEditText.length() + mSignature_Length;
		} else {
			length = msgEditText.length();
		}

		int msgCounterVal = SendMsgUtil.getInstance().getEnglishMsgCounter(length);
		TextView messageCount = (TextView) findViewById(R.id.txt_msgTextCountmsg);
		messageCount.setText("" + msgCounterVal);
		String msgTextStr = SendMsgUtil.getInstance().getEnglishMsgTextCounter(length, msgCounterVal);
		mMessageTextCount.setText(msgTextStr);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras;
		StringBuffer mStringBuffer;
		final EditText mMobileNumbertext = (EditText) findViewById(R.id.txt_Mobile_nos);
		AppUtils.log("On activity result 1174" + resultCode + ":" + requestCode);
		// Each result is matched by result code, and in some cases by request code, and refreshes
		// the field it affects.
		if (resultCode == ConstantUtils.RESULT_OK_FOR_GROUP && requestCode == ConstantUtils.REQ_CODE_FOR_GROUP) {
			setGroupNames();
		} else if (resultCode == ConstantUtils.RESULT_OK_FOR_CONTACT) {
			// Contacts were added to the shared table by the contact screen; the field is rebuilt
			// as "n1,n2," with one trailing comma kept.
			mStringBuffer = new StringBuffer();
			for (String value : mHashTableMobiles.values()) {
				mStringBuffer.append(value + ",");
			}
			mMobileNumbertext.setText(mStringBuffer.toString().trim());
			mMobileNumbertext.setSelection(mStringBuffer.toString().trim().length());

		} else if (resultCode == ConstantUtils.RESULT_OK_FOR_CONTACT_GROUP) {
			// Process numbers here
			mStringBuffer = new StringBuffer();
			for (String value : mHashTableMobiles.values()) {
				mStringBuffer.append(value + ",");
			}
			mMobileNumbertext.setText(mStringBuffer.toString().trim());
			mMobileNumbertext.setSelection(mStringBuffer.toString().trim().length());

		} else if ((resultCode == ConstantUtils.RESULT_OK_FOR_DRAFT || requestCode == ConstantUtils.REQ_CODE_FOR_DRAFT) && data != null) {

			Log.i("Draft upload", "" + data);
			extras = data.getExtras();

			String message = extras.getString("Draft saved");

			// A draft result without text changes nothing; with text, the message is replaced and
			// the recipient tables cleared.
			if (message != null) {
				setDraft(message);
				clearHashTables();
				setEnglishOpt();
			}
		} else if (requestCode == ConstantUtils.REQ_CODE_FOR_DATE_PICKER) {
			// Cancelling the picker also drops any schedule set before.
			if (resultCode == RESULT_CANCELED) {
				ConstantUtils.mDatenTime = null;
				scheduleMessage(null);
			} else if (resultCode == RESULT_OK) {
				String date = data.getStringExtra("dateTime");
				if (date != null) {
					ConstantUtils.mDatenTime = date;
					scheduleMessage(date);
				}
			}
		} else if (requestCode == ConstantUtils.REQ_CODE_CSV_LIST) {

			EditText mMobileNumbers = (EditText) findViewById(R.id.txt_Mobile_nos);
			switch (resultCode) {
			case RESULT_OK:

				// The CSV screen leaves its numbers in a static field, which replaces whatever was
				// typed.
				mMobileNumbers.setText(CSVListActivity.mNumberList);

				break;
			case RESULT_CANCELED:
				break;
			}
		}
	}

	private void scheduleMessage(String date) {
		TextView dateView = (TextView) findViewById(R.id.tv_scheduled_date_n_time);
		LinearLayout layoutDate = (LinearLayout) findViewById(R.id.layout_panel_schedule);
		if (date != null) {
			showToast("Scheduled at: " + date);
			layoutDate.setVisibility(View.VISIBLE);
			ConstantUtils.mDatenTime = date;
			// Appends the date to the label's text; the null branch resets the label to "Scheduled
			// at:" so dates don't pile up.
			dateView.append(" " + date);
		} else {
			ConstantUtils.mDatenTime = null;
			// The cancel toast shows only when a schedule was actually displayed.
			if (layoutDate.getVisibility() == View.VISIBLE) {
				showToast("Schedule cancelled");
			}
			layoutDate.setVisibility(View.GONE);
			dateView.setText("Scheduled at:");
		}

	}

	/**
	 * True when the screen was entered from login or an unlisted source; Back then opens
	 * HomeScreen instead of only finishing.
	 */
	boolean fromHomePage = false;

	@Override
	public void onBackPressed() {
		// Marks that the balance should be fetched again.
		AppConstants.FLAG_FETCH_BALANCE = true;
		if (fromHomePage) {
			Intent setIntent = new Intent(this, HomeScreen.class);
			startActivity(setIntent);
			finish();
		} else {
			fromHomePage = false;
			finish();
		}
	}

	/**
	 * Receive response for the requests once completed below.
	 */
	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {

		// Routes each response by type; other types go to the parent class.
		if (response instanceof RouteBalanceResponse) {
			serviceClean(request);
			RouteBalanceResponse mResponse = (RouteBalanceResponse) response;
			processAllRouteName(mResponse.getResponseCode(), mResponse);
			dismissDailog();
		} else if (response instanceof AddDraftResponse) {
			serviceClean(request);
			AddDraftResponse mResponse = (AddDraftResponse) response;
			processAddDraftResponse(mResponse.getResponseCode(), mResponse.getResponseString());
		} else if (response instanceof SMSSendResponse) {
			Log.i("Multiple msgfired", "" + !ConstantUtils.mMultipleMessageFired);
			// With mMultipleMessageFired false the single response ends the send; when it is true
			// the response joins a counted batch.
			if (!ConstantUtils.mMultipleMessageFired) {
				serviceClean(request);
				dismissDailog();
				SMSSendResponse mResponse = (SMSSendResponse) response;
				processSendSMSResponse(mResponse.getResponseCode(), mResponse.getResponseString());
			} else {
				handleMultipleSendMsg(request, (SMSSendResponse) response);
			}
		} else {
			super.onServiceComplete(request, response);
		}
	}

	private void processAllRouteName(int responseCode, RouteBalanceResponse routeBalanceResponse) {
		// Shows the balance of the selected route, then stores the new list and names in the
		// application for the popup and the next send.
		List<RouteDetail> routeDetails = routeBalanceResponse.getRouteList();
		if (routeDetails != null && routeDetails.size() > 0) {
			// The response list needs an entry at selectedRoute.
			String balance = String.valueOf(routeDetails.get(selectedRoute).getRouteBal());
			TextView mTextViewNormalBalance = ((TextView) findViewById(R.id.txt_CreditCount));
			mTextViewNormalBalance.setText(balance);
		}
		((SMSClubApplication) getApplication()).setRouteList(routeBalanceResponse.getRouteList());
		((SMSClubApplication) getApplication()).setRouteNamesArray(routeBalanceResponse.getRouteNames());
	}

	private void handleMultipleSendMsg(NetworkRequest request, SMSSendResponse response) {
		// Requires mGroupIdList set by createSendMessageRequest.
		Log.i("Group msgfired", "" + mGroupIdList.size());
		serviceClean(request);

		// Each successful response saves a sent-item copy with that response's delivery id.
		if (response.getResponseString() != null) {
			mDraftSent.setDeliveryId(response.getResponseString());
			saveSentItem(mDraftSent);
		}
		// Counts the batch down: with 3 requests, the third response brings it to 0 and ends the
		// batch.
		ConstantUtils.TOTAL_SMS_REQUEST--;
		if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
			dismissDailog();

			resetBalance();

			alertDialogWithButton("Message sent successfully to all");
			ConstantUtils.mMultipleMessageFired = false;

			resetAllMessageFields();
		}

	}

	private void processSendSMSResponse(int responseCode, String requestId) {

		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			// On success the checkbox state, sender id and signature are saved, so setcheckbox and
			// registerElements restore them on the next visit.
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putBoolean(AppConstants.SIGNATURE_STATUS, checkBox.isChecked());
			mEditor.putString(AppConstants.SENDER_ID_KEY, mSenderIdText.getText().toString());
			mEditor.putString(AppConstants.SIGNATURE, edit_signature.getText().toString());
			mEditor.commit();

			if (mDraftSent != null) {
				mDraftSent.setDeliveryId(requestId);
				saveSentItem(mDraftSent);
			}
			resetBalance();
			alertDialogWithButton("Message successfully sent");
			resetAllMessageFields();
			break;

		case NetworkConstants.FAILURE:
			if (requestId != null) {
				alertDialogWithButton(requestId);
			} else {
				alertDialogWithButton("Error sending message");
			}
			break;

		// The server codes handled here map to their own alert texts; any other code shows the
		// general send error.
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

	private void resetBalance() {
		// Refetches all route balances so the shown credit reflects the send.
		getAllRouteBalance();
	}

	private void saveSentItem(Drafts mDraftSent) {
		mDataHandler.saveSentItem(mDraftSent);
	}

	private void processAddDraftResponse(int responseCode, String responseData) {
		// Closes the dialog opened in saveToDraft; the draft is already in the local database.
		dismissDailog();
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			showToast("Draft saved");
			break;
		default:
			alertDialogWithButton("Error saving draft at server saved to app db only");
			break;
		}

	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		Log.d("MessageActivity", "inside Service Cancelled");
		// A cancelled request in a batch counts toward the total; if requests remain, the next
		// group is fired.
		if (request instanceof SendMessageRequest && ConstantUtils.mMultipleMessageFired) {
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
				serviceClean(request);
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				dismissDailog();
				ConstantUtils.mMultipleMessageFired = false;
				resetAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}

		} else if (request instanceof ListContactRequest) {
			serviceClean(request);
			dismissDailog();
		}
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		Log.d("MessageActivity response", "inside Service Error" + response);
		dismissDailog();
		// A failed batch request counts down too and moves on to the next group.
		if (response instanceof SMSSendResponse && ConstantUtils.mMultipleMessageFired) {
			serviceClean(request);
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {
				dismissDailog();
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				ConstantUtils.mMultipleMessageFired = false;
				// Reset all message fields.
				resetAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}
		} else if (response instanceof AddDraftResponse) {
			// The local copy stays; only the server save failed.
			alertDialogWithButton("Error saving draft at server saved to app db only");
		} else {
			// A failed send clears every recipient, the message and the schedule; a failed
			// balance or contact request leaves them as typed.
			dismissDailog();
			serviceClean(request);
			super.onServiceError(request, response);
			if (request instanceof SendMessageRequest) {
				resetAllMessageFields();
			}
		}

	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		// An update for a batch request is treated like a completed one: the count goes down, and
		// if requests remain the next group is fired.
		if (response instanceof SMSSendResponse && ConstantUtils.mMultipleMessageFired) {
			serviceClean(request);
			ConstantUtils.TOTAL_SMS_REQUEST--;
			if (ConstantUtils.TOTAL_SMS_REQUEST == 0) {

				serviceClean(request);
				dismissDailog();
				resetBalance();
				alertDialogWithButton("Message sent successfully to all");
				ConstantUtils.mMultipleMessageFired = false;
				resetAllMessageFields();
			} else {
				serviceClean(request);
				processErrorSendingMessage();
			}
		} else if (response instanceof Contact) {
			dismissDailog();
			serviceClean(request);
		} else {
			super.onServiceUpdate(request, response);
			dismissDailog();
			serviceClean(request);
		}
	}

	/**
	 * Fires the send for the next group index while REQ_NO is below MAX_REQUEST - 1. With 3
	 * groups, REQ_NO 0 becomes 1 and group 1 is fired.
	 */
	private void processErrorSendingMessage() {
		if (ConstantUtils.REQ_NO < (MAX_REQUEST - 1)) {

			ConstantUtils.REQ_NO++;
			// When typed numbers were part of the batch, the increment is undone once and the flag
			// cleared. With numbers and 2 groups (MAX_REQUEST 3), the first call fires group 0,
			// the next group 1.
			if (ConstantUtils.MSG_SENT_TO_NUMBERS) {
				ConstantUtils.REQ_NO = --ConstantUtils.REQ_NO;
				ConstantUtils.MSG_SENT_TO_NUMBERS = false;

			}

			AppUtils.log("Request fired for send message: " + ConstantUtils.REQ_NO + " and total_sms_counter is: " + ConstantUtils.TOTAL_SMS_REQUEST);
			if (mRequest == null) {
				mRequest = getMessageRequest(mDraftSent);
			}
			// Also guards the list bounds, so REQ_NO past the last group fires nothing.
			if (ConstantUtils.REQ_NO <= (mGroupIdList.size() - 1)) {

				mRequest.setGroupId(mGroupIdList.get(ConstantUtils.REQ_NO));
				fireMessageRequest(mRequest);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared numbers table when the screen goes away, so the next screen to read
		// it sees no numbers.
		mHashTableMobiles.clear();

		System.gc();

	}

	/**
	 * Stops the service started for the finished request's type, if an intent for it is held, and
	 * forgets the intent.
	 */
	private void serviceClean(NetworkRequest request) {
		if (request != null) {
			if (request instanceof GetBalanceRequest) {
				if (mCheckNormalBalanceRequestIntent != null) {
					stopService(mCheckNormalBalanceRequestIntent);
				}
				mCheckNormalBalanceRequestIntent = null;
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
			} else if (request instanceof SendMessageRequest) {
				if (mSendMessageRequestIntent != null) {
					stopService(mSendMessageRequestIntent);
				}
				mSendMessageRequestIntent = null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long id) {
		// Groups are removed by name, looked up at the clicked grid position in
		// AppUtils.mSelectedGroups.
		String groupName = null;

		if (AppUtils.mSelectedGroups != null) {
			groupName = AppUtils.mSelectedGroups.get(position);
		}

		AppUtils.log("Grid group item clicked: " + position + " and group name: " + groupName);
		if (groupName != null) {
			mHashTableGroups.remove(groupName);
			// Rebuilds the grid, which hides it once no groups remain.
			setGroupNames();

			if (mGroupNameAdapter != null) {
				mGroupNameAdapter.notifyDataSetChanged();
			}

		}
	}

	public static boolean isNumberValid(String text) {
		return TEXT_FIELD_PATTERN.matcher(text).matches();
	}

	@Override
	public boolean onLongClick(View view) {
		// A long press on the number field builds the inherited mList from its text and opens the
		// numbers dialog; returning true consumes the press.
		boolean retVal = false;

		if (view.getId() == R.id.txt_Mobile_nos) {
			EditText mNumberField = (EditText) findViewById(R.id.txt_Mobile_nos);
			String fieldNumbers = mNumberField.getText().toString().trim();
			if (fieldNumbers.length() != 0) {
				mList = constructNumberArray(fieldNumbers);
				openNumbersDialog(this);
			}
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Shows or hides the signature field; the counter is recalculated with the English rules
		// in either mode.
		if (isChecked) {
			edit_signature.setVisibility(View.VISIBLE);
			mSignature_Length = edit_signature.length();
			setEnglishOpt();
		} else {
			edit_signature.setVisibility(View.GONE);
			setEnglishOpt();
		}

	}
}
