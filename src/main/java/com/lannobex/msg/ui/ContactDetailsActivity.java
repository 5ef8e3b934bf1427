package com.lannobex.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.GroupAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.request.msg.EditContactRequest;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class contains the contact details for displaying the the detial and
 * editing the contacts.
 */
public class ContactDetailsActivity extends MenuContainerActivity implements
		TextWatcher, View.OnClickListener, ServiceListener {

	/**
	 * Name of the contatc
	 */
	private EditText mEditTextName;
	/**
	 * Number of the contact
	 */
	private EditText mEditTextNumber;
	/**
	 * Email of the contact
	 */
	private EditText mEditTextEmail;
	protected static final String NETWORK_ERROR = "Error in network";
	/**
	 * City of the contact
	 */
	private EditText mEditTextCity;
	/**
	 * Occupation of the contact
	 */
	private EditText mEditTextOccupation;
	/**
	 * Adapter for Group Listing for Contact details screen
	 */
	private GroupAdapter mAdapter;
	/**
	 * Intent to Edit Contact details
	 */
	private Intent mEditContactRequestIntent = null;
	/**
	 * Flag to show ok button to update contact or update any status
	 */
	private static boolean mFlagEditable = false;
	/**
	 * List view
	 */
	private ListView mListView;
	/**
	 * Contact shown on this screen
	 */
	private Contact mContact;
	private static final String CONTACT_SUCCESS = "Contact successfully updated";
	private static final CharSequence CONTACT_DETAILS = "Contact Details";
	protected static final String FAILED = "Contact not Updated";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contact_details);
		setTitle("Contact Details");

		Bundle bundle = this.getIntent().getExtras();
		mContact = new Contact();
		// The launching intent must carry "ComingFrom" and "Number" extras. A missing extra or a
		// non-numeric "ComingFrom" throws here. 1 opens the contact held in SMSClubApplication for
		// editing; 2 looks it up by number.
		int callingActivity = Integer.valueOf(bundle.get("ComingFrom")
				.toString());
		String key = bundle.get("Number").toString();

		registerListenersToElements();

		switch (callingActivity) {
		case 1:
			// mFlagEditable is static, so its value outlives this instance. This branch sets it and the
			// lookup branch clears it; while it is true any edit reveals the OK button.
			mFlagEditable = true;
			mContact = SMSClubApplication.getContact();
			List<Group> myGroups = new ArrayList<Group>();
			myGroups.add(new Group(mContact.getGroupName()));

			mAdapter = new GroupAdapter(this, myGroups);
			mListView = (ListView) findViewById(R.id.listGroups);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(mAdapter);
			// The number from the intent overrides the one on the stored contact.
			mContact.setNumber(key);
			initScreen(mContact);
			break;

		case 2:
			mFlagEditable = false;
			mContact.setNumber(key);
			setContact();
			break;

		}
		// Managing for Keyboard on Layer of activity top
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Register listeners to all UI views
	 */
	private void registerListenersToElements() {

		this.mEditTextEmail = ((EditText) findViewById(R.id.txt_emailFieldContactDetails));
		this.mEditTextCity = ((EditText) findViewById(R.id.txt_cityFieldContactDetails));
		this.mEditTextCity.setMaxLines(1);
		this.mEditTextOccupation = ((EditText) findViewById(R.id.txt_occupationFieldContactDetails));
		this.mEditTextOccupation.setMaxLines(1);
		this.mEditTextName = ((EditText) findViewById(R.id.txt_NamefieldContactDetails));
		this.mEditTextNumber = ((EditText) findViewById(R.id.txt_NumberFieldContactDetails));
		Button mButtonCancelContactDetails;
		// Top cancel buttons
		mButtonCancelContactDetails = ((Button) findViewById(R.id.btn_cancelContactDetails));
		mButtonCancelContactDetails.setOnClickListener(this);

		TextView mTitle;
		mTitle = ((TextView) findViewById(R.id.txt_title_list));
		mTitle.setText(CONTACT_DETAILS);
	}

	/**
	 * Add listeners for text change events of the edit texts
	 */
	private void addTextChangedListener() {

		mEditTextNumber.addTextChangedListener(this);
		mEditTextName.addTextChangedListener(this);
		mEditTextOccupation.addTextChangedListener(this);
		mEditTextCity.addTextChangedListener(this);
		mEditTextEmail.addTextChangedListener(this);
	}

	/**
	 * 
	 * Initializes the details screen of the contact contact.
	 * 
	 * @param contact
	 *            Contact whose details is required to be fetched.
	 */
	private void initScreen(Contact contact) {
		Log.d("Number forwarded : ", "" + contact.getNumber());
		mEditTextName.setText(contact.getName());
		mEditTextNumber.setText(contact.getNumber());
		mEditTextCity.setText(contact.getCity());
		// A missing email or the literal text "null" is shown as an empty field.
		if (contact.getEmail() != null
				&& !"null".equalsIgnoreCase(contact.getEmail())) {
			mEditTextEmail.setText(contact.getEmail());
		} else {
			mEditTextEmail.setText("");
		}
		AppUtils.log("contact email: " + contact.getEmail());
		mEditTextOccupation.setText(contact.getOccupation());
		// Watchers are attached only after the fields are filled. Loading the contact therefore
		// does not count as an edit, and the OK button stays hidden.
		addTextChangedListener();
	}

	/**
	 * Show the details of the contact looked up by its number
	 */
	private void setContact() {

		Button mButtonOk;
		mButtonOk = ((Button) findViewById(R.id.btn_OKContactDetails));
		mButtonOk.setOnClickListener(this);

		mContact = getContactByNumber(mContact);
		mEditTextEmail.setText(mContact.getEmail());
		mEditTextName.setText(mContact.getName());
		mEditTextNumber.setText(mContact.getNumber());
		addTextChangedListener();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		if (mFlagEditable)
			setOkVisible();

	}

	/**
	 * Set OK button visible to change the contact details
	 */
	private void setOkVisible() {
		Button mButtonOk = ((Button) findViewById(R.id.btn_OKContactDetails));
		mButtonOk.setVisibility(View.VISIBLE);
		mButtonOk.setClickable(true);
		mButtonOk.setOnClickListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OKContactDetails:
			boolean error = false;
			// Cleared on every OK press, so an earlier success cannot make the alert button or
			// Back close the screen.
			updateSuccess = false;
			if (mFlagEditable) {
				contctUpdated = new Contact();
				String string = mEditTextName.getText().toString().trim();
				if (string.length() == 0) {
					alertDialogWithButton("Enter name");
					error = true;
				} else {
					// Sent as typed; the request URL-encodes it.
					contctUpdated.setName(string);
				}

				string = mEditTextNumber.getText().toString();

				// Only the length is checked, 10 to 15 characters inclusive. The text is not
				// trimmed and its characters are not checked.
				if (string.length() < 10 || string.length() > 15) {
					alertDialogWithButton("Enter number");
					error = true;
				} else {
					contctUpdated.setNumber(string);
				}

				contctUpdated.setServerContactId(mContact.getServerContactId());

				string = mEditTextEmail.getText().toString();
				// isEmailInvalid returns true for a bad address, so true is the error branch. An
				// empty field passes and is sent as empty.
				if (isEmailInvalid(string)) {
					alertDialogWithButton("Enter valid email");
					error = true;
				} else {
					contctUpdated.setEmail(string);
				}

				contctUpdated.setOccupation(mEditTextOccupation.getText()
						.toString().trim());
				contctUpdated.setCity(mEditTextCity.getText().toString().trim());
				contctUpdated.setStatus(3);
				// Each failed field raises its own alert. The request is sent only when no field
				// failed.
				if (!error) {
					showProgressDailog(
							ContactDetailsActivity.this,
							null,
							ContactDetailsActivity.this.getResources()
									.getString(R.string.txt_Wait));
					launchRequestToUpdateContact(contctUpdated);
				}
			}
			break;

		case R.id.btn_cancelContactDetails:
			finish();
			break;

		case R.id.btn_ok_alert:
			// After a successful update the alert button closes the screen; otherwise it only
			// dismisses the alert.
			if (updateSuccess) {
				getBackToList();
			} else {
				dismissAlerts();
			}

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private Contact contctUpdated;

	/**
	 * Used for Launch Request Call to update Contact in server
	 * 
	 * @param contact
	 */
	private void launchRequestToUpdateContact(Contact contact) {
		EditContactRequest mRequest = new EditContactRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setName(contact.getName());
		mRequest.setNumber(contact.getNumber());
		mRequest.setEmail(contact.getEmail());
		// The server contact and group ids always come from the contact being edited, not from the
		// form.
		contact.setServerContactId(mContact.getServerContactId());
		mRequest.setServerContactId(mContact.getServerContactId());
		mRequest.setCity(contact.getCity());
		mRequest.setOccupation(contact.getOccupation());
		contact.setServerGroupId(mContact.getServerGroupId());
		mRequest.setGroupId(mContact.getServerGroupId());
		startNetworkService(mRequest);

	}

	/**
	 * Get Group Id of the contact
	 * 
	 * @param groupName
	 * @return Id
	 */
	private String getGroupId(String groupName) {
		// Returns null when no group in HashTableClass.mGroupList matches. Names are compared
		// ignoring case.
		String gId = null;
		for (Group group : HashTableClass.mGroupList) {
			if (group.getGroupName().equalsIgnoreCase(mContact.getGroupName())) {
				gId = group.getServerGroupId();
				break;
			}
		}

		return gId;
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		// The dialog closes for any response, but only a ResponseDo is acted on.
		dismissDailog();
		if(response instanceof ResponseDo) {
			ResponseDo mResponse = (ResponseDo) response;
			processUpdateClientResponse(mResponse.getResponseCode());
		}
	}

	/**
	 * Process update resonse
	 * @param responseCode 
	 */
	private void processUpdateClientResponse(int responseCode) {

		switch (responseCode) {
		
		// Every code except 3001 leaves updateSuccess false. Code 25 and the default case close
		// any open alert before showing their message.
		case 25:
			updateSuccess = false;
			if(dialogAlert!=null){
			dialogAlert.dismiss();	
			}
			 showNetworkResponse(NETWORK_ERROR);
			break;
			
		case NetworkConstants.SUCCESS:
			updateSuccess = true;
			showToast(CONTACT_SUCCESS);
			resetContactInLists(contctUpdated);
			// On success the edited contact is written into the cached lists before the screen
			// closes with RESULT_OK.
			getBackToList();
			break;

		case ActivityConstants.INVALID_NUMBER:
			updateSuccess = false;
			showNetworkResponse("Invalid mobile number");
			break;
			
		default:
			updateSuccess = false;
			if(dialogAlert!=null){
				dialogAlert.dismiss();	
				}
			 showNetworkResponse(FAILED);
			break;

		}

	}

	/**
	 * Replace the changed contact in the lists
	 * @param contctU 
	 */

	private boolean resetContactInLists(Contact contctU) {
		// mContact must be present both in the list for its group name and in "AllContacts". A
		// missing key returns null, and a missing entry makes indexOf return -1; both end in an
		// exception.
		boolean flag = false;
		if (null != mContact) {
			final Hashtable<String, List<Contact>> mGroupContactList = HashTableClass
					.getInstance().getHashtableGroupContactList();
			List<Contact> contacts = mGroupContactList.get(mContact
					.getGroupName());
			contacts.remove(contacts.indexOf(mContact));
			contctU.setServerGroupId(getGroupId(mContact.getGroupName()));
			contctU.setGroupName(mContact.getGroupName());
			contctU.setServerContactId(mContact.getServerContactId());
			
			// The updated contact is appended, so it moves to the end of each list.
			contacts.add(contctU);
			contacts = mGroupContactList
					.get("AllContacts");
			contacts.remove(contacts.indexOf(mContact));
			contacts.add(contctU);
			AppUtils.log("contact reset done");
			flag = true;
		}
		return flag;
	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
		updateSuccess = false;
		alertDialogWithButton(NETWORK_ERROR);
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		updateSuccess = false;
		alertDialogWithButton(NETWORK_ERROR);
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		updateSuccess = false;
		alertDialogWithButton(NETWORK_ERROR);
	}
	private boolean updateSuccess = false;
	
	
	/**
	 * The local part is 1 to 256 letters, digits or + . _ % -, followed by @. The domain starts
	 * with a label of up to 65 characters beginning with a letter or digit. It then needs one or
	 * more dot-separated labels of up to 26 characters each.
	 */
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
					+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	/**
	 * Check email id validate; returns true when a non-empty email does not
	 * match the pattern
	 * 
	 * @param mEmail
	 * @return boolean value
	 */
	private boolean isEmailInvalid(String mEmail) {
		return (mEmail.trim().length() != 0 && !EMAIL_ADDRESS_PATTERN.matcher(
				mEmail).matches());
	}
	
	private void getBackToList() {
		// dismissAlerts is only called when an alert exists.
		if (dialogAlert != null ) { 
			dismissAlerts();	
		}
		// The launching intent is handed back unchanged with RESULT_OK.
		setResult(RESULT_OK, getIntent());
		finish();
	}
	@Override
	public void onBackPressed() {
		// After a successful update, Back also returns RESULT_OK instead of doing a plain back.
		if (updateSuccess) {
			getBackToList();
		} else
			super.onBackPressed();
	}
}
