/*
 * Collects a new contact's details and target group, checks the mobile number, and sends an
 * add-contact request to the server. onCreate fills the group spinner from HashTableClass's group
 * list, and onItemSelected reads the same list by position to record the chosen group's name and
 * server id. addContact builds the shared contact field, then addContactAtServer shows a progress
 * dialog and launches the request. The service callbacks close that dialog. A success code adds
 * the contact to the in-memory group lists and finishes with RESULT_OK, while Yes on the confirm
 * dialog saves the same contact to the local database.
 */
package com.lannobex.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.request.msg.AddContactRequest;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Validations;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddContactScreen extends SMSClubActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, ServiceListener {

	private Spinner mSpinner;
	/**
	 * Set by onItemSelected and read by addContact; both stay null until the spinner reports a
	 * selection.
	 */
	private String mSelectedGroupName, mSelectedGroupServerId;
	private static final String ENTER_NAME ="Please enter Proper Name [a-z,A-Z,0-9] startwith alphabets"; 
	protected static final String CONTACT_NUMBER_INVALID = "Invalid mobile number";
	protected static final String NETWORK_ERROR = "Network error";
	/**
	 * Built by addContact and reused by the Yes-confirm handler and by a successful server
	 * response, so both act on the last contact the user submitted.
	 */
	private Contact contact;

	private static final String CONTACT_SUCCESS = "Contact Added Successfully";
	private static final String CONTACT_ERROR = "Error Adding Contact";
	private static final String INVALID_NUMBER ="Please enter valid number";
	private static final String INVALID_EMAIL ="Please enter valid email id";
	private static final String INVALID_CITY ="Enter valid city";
	private static final String INVALID_OCCU ="Please enter  valid occupation";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact_any_group);
		setTitleToScreen("Add Contact");
		Bundle bundle = getIntent().getExtras();
		Button addButton = (Button) findViewById(R.id.btn_add_con_to_any_grp);
		addButton.setOnClickListener(this);
		// Group names are copied in list order, so index i in the spinner matches index i in
		// HashTableClass.getGroupList(); onItemSelected depends on that match.
		List<Group> mGroupsList = HashTableClass.getGroupList();
		String[] mGroupArray = new String[mGroupsList.size()];
		int i = 0;
		for (Group group : mGroupsList) {
			mGroupArray[i] = group.getGroupName();
			i++;
		}
		mSpinner = (Spinner) findViewById(R.id.spinner_groupNames);
		ArrayAdapter<String> arrayAdapterObj = new ArrayAdapter<String>(
				AddContactScreen.this, R.layout.spinner_text_color,
				mGroupArray);
		arrayAdapterObj
				.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);
		mSpinner.setBackgroundColor(getResources().getColor(R.color.white));
		mSpinner.setAdapter(arrayAdapterObj);
		// A caller may pass a group name under "ComingFrom"; its index in the adapter preselects
		// that group.
		if (bundle != null) {
			String mGroup = (String) bundle.get("ComingFrom");
			ArrayAdapter<String> mSpinnerAdapter = (ArrayAdapter<String>) mSpinner
					.getAdapter();
			int setToPosition = mSpinnerAdapter.getPosition(mGroup);
			mSpinner.setSelection(setToPosition);
		}
		mSpinner.setPromptId(R.string.txt_prompt);
		mSpinner.setOnItemSelectedListener(this);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void setTitleToScreen(String title) {
		TextView mTitle = (TextView) findViewById(R.id.txt_title_list);
		mTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_con_to_any_grp: {
			addContact();
			break;
		}
		case R.id.btn_ok_alert: {
			dismissAlerts();
			break;
		}
		// No on the confirm dialog closes the screen with RESULT_OK without saving.
		case R.id.btn_no_confirm: {
			dialogUIAlert.dismiss();
			Intent mIntent = new Intent();
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		}
		// Yes writes the contact from the latest addContact call straight to the local database;
		// only DB_SUCCESS closes the screen, and any other result shows an error alert.
		case R.id.btn_yes_confirm: {
			SMSClubApplication mSMSApp = (SMSClubApplication) getApplication();
			int result = mSMSApp.getSMSDatabaseHandler().addContactBlind(
					contact);
			if (AppConstants.DB_SUCCESS == result) {
				dialogUIAlert.dismiss();
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				dialogUIAlert.dismiss();
				alertDialogWithButton(CONTACT_ERROR);
			}
			break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	private void addContact() {
		EditText mName = (EditText) findViewById(R.id.txt_NameTFAnyGroup);
		EditText mNumber = (EditText) findViewById(R.id.txt_NumberAnyGroup);
		EditText mEmail = (EditText) findViewById(R.id.txt_EmailTFAnyGroup);
		EditText mOccupation = (EditText) findViewById(R.id.txt_OccupTFAnyGroup);
		EditText mCity = (EditText) findViewById(R.id.txt_CityTFAnyGroup);
		String name = mName.getText().toString();
		String number = mNumber.getText().toString();
		String email = mEmail.getText().toString();
		// Occupation and city are trimmed and their inner spaces turned into %20, e.g. " New Delhi
		// " becomes New%20Delhi; the contact keeps these encoded values.
		String occuptn = mOccupation.getText().toString().trim().replaceAll(" ", "%20");
		String city = mCity.getText().toString().trim().replaceAll(" ", "%20");

		boolean emptyAndValid = (email.length()==0 && AppUtils.isEmailValid(email));
		boolean emptyAndInvalid = (email.length()==0 && !AppUtils.isEmailValid(email));
		boolean notEmptyOrValid = !(email.length()==0 && !AppUtils.isEmailValid(email));
		boolean validAndNotEmpty = ((AppUtils.isEmailValid(email)&& (email.length()!=0)));
		boolean notEmpty = (email.length()!=0);
		boolean invalid = !AppUtils.isEmailValid(email);
		AppUtils.log("Value of email"+emptyAndValid+":"+emptyAndInvalid+":"+notEmptyOrValid+":"+validAndNotEmpty+":"+notEmpty+":"+invalid);
		AppUtils.log("Value of number"+!TextUtils.isDigitsOnly(number)+":"+ "".equalsIgnoreCase(number)+":"+(number.length()<10)+":"+(Validations.isFirstCharIsNumber(name))+":");
		// The number must be non-empty, digits only, and 10 to 15 characters long: 9876543210
		// passes, 98765 fails on length, and +919876543210 fails because '+' is not a digit.
		// TextUtils.isDigitsOnly returns true for an empty string, so emptiness is tested
		// separately.
		if ((!TextUtils.isDigitsOnly(number) || "".equalsIgnoreCase(number) || number.length() < 10||number.length()>15)) {
			alertDialogWithButton(INVALID_NUMBER);
		}
		else {
			SMSClubApplication app = (SMSClubApplication) getApplication();
			// The local group id and group details are both looked up by the spinner's group name;
			// the group object is attached only when that lookup finds one.
			int mGroupId = app.getSMSDatabaseHandler().getGroupIdOf(
					mSelectedGroupName);
			Group group = app.getSMSDatabaseHandler().getGroupDetails(
					mSelectedGroupName);
			contact = new Contact();
			if (group != null) {
				contact.setGroupObj(group);
			}
			contact.setName(name);
			contact.setNumber(number);
			// mSelectedGroupName holds the spinner text, which is the group name. That name later
			// keys the group's in-memory list.
			contact.setGroupName(mSelectedGroupName);
			// The server group id comes from onItemSelected, not the database, and it is the id
			// the request sends.
			contact.setServerGroupId(mSelectedGroupServerId);
			contact.setGroupId(mGroupId);
			contact.setEmail(email);
			contact.setOccupation(occuptn);
			contact.setCity(city);
			contact.setStatus(4);
			addContactAtServer(contact);
		}
	}

	private void addContactAtServer(Contact contact) {
		// Without a connection no request is sent and the contact stays unsaved.
		if (isNetworkAvailable()) {
			showProgressDailog(AddContactScreen.this, null,
					getResources().getString(R.string.txt_Loading));
			launchRequestToAddContact(contact);
		} else {
			alertDialogWithButton("Network not available");
		}
	}

	private void launchRequestToAddContact(Contact contact) {
		AddContactRequest mRequest = new AddContactRequest();
		// Only the request's copy of the name is %20-encoded; the contact object keeps its spaces.
		mRequest.setName(contact.getName().replaceAll(" ", "%20"));
		mRequest.setNumber(contact.getNumber());
		mRequest.setEmail(contact.getEmail());
		mRequest.setCity(contact.getCity());
		mRequest.setOccupation(contact.getOccupation().replaceAll(" ", "%20"));
		mRequest.setGroupId(contact.getServerGroupId());
		// The server's reply arrives through the ServiceListener callbacks below.
		startNetworkService(mRequest);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes both the spinner and the group list, which onCreate built in the same
		// order.
		mSelectedGroupName = mSpinner.getItemAtPosition(position).toString();
		mSelectedGroupServerId = HashTableClass.getGroupList().get(position)
				.getServerGroupId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Cancel and error both close the progress dialog and show the same network error alert.
	 */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
		alertDialogWithButton(NETWORK_ERROR);
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		Log.i("COmplete 270add contact", response + ";" + request);
		dismissDailog();
		// Only a ResponseDo is read; any other response type just clears the progress dialog and
		// leaves the screen open.
		if (response instanceof ResponseDo) {
			ResponseDo mResponse = (ResponseDo) response;
			processAddContactResponse(mResponse.getResponseCode());
		}
	}

	/**
	 * Success caches the contact and closes the screen, while FAILURE and ALREADY_EXIST show
	 * alerts; any other code leaves the screen as it is with no message.
	 */
	private void processAddContactResponse(int responseCode) {
		switch (responseCode) {
		case NetworkConstants.SUCCESS: {
			addContactToHashTable(contact);
			getBackToLastScreen();
			break;
		}
		case NetworkConstants.FAILURE: {
			alertDialogWithButton(CONTACT_ERROR);
			break;
		}
		case NetworkConstants.ALREADY_EXIST: {
			alertDialogWithButton("Already Exist");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Appends the contact to the shared table twice, under the "AllContacts" key and under its
	 * group name, creating either list on first use. No duplicate check is made, so the same
	 * contact can appear more than once in a list.
	 */
	private void addContactToHashTable(Contact contct) {
		Hashtable<String, List<Contact>> mHashTable = HashTableClass
				.getInstance().getHashtableGroupContactList();
		List<Contact> list = mHashTable.get("AllContacts");
		if (list == null) {
			list = new ArrayList<Contact>();
			list.add(contct);
			mHashTable.put("AllContacts", list);
		} else {
			list.add(contct);
		}
		if (mHashTable.get(contct.getGroupName()) == null) {
			mHashTable.put(contct.getGroupName(), new ArrayList<Contact>());
			mHashTable.get(contct.getGroupName()).add(contct);
		} else {
			mHashTable.get(contct.getGroupName()).add(contct);
		}
	}

	/**
	 * Shows a success toast and returns RESULT_OK with an empty intent to the calling screen.
	 */
	private void getBackToLastScreen() {
		showToast(CONTACT_SUCCESS);
		Intent mIntent = new Intent();
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		alertDialogWithButton(NETWORK_ERROR);
	}

	/**
	 * An update callback is handled like an error: the progress dialog closes and the network
	 * error alert appears.
	 */
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		alertDialogWithButton(NETWORK_ERROR);

	}
}
