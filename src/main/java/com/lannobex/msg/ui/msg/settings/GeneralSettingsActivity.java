/*
 * Shows and edits the general part of the user's profile: first and last name, email, alphanumeric
 * and numeric sender ID and date of birth, with user name and mobile number as labels. The fields
 * fill from the static mProfileClient when present; otherwise a fetch is started and
 * processClientProfile draws its reply. Tapping the date field opens CustomDatePicker for a
 * result, and onActivityResult puts the picked date on screen and in mDateOfBirth.
 * getClientProfile validates the fields into a ClientProfile, which launchReqestToSaveAtServer
 * sends as an UpdateProfileRequest. Service callbacks stop the finished service by request type
 * before handling the reply.
 */
package com.lannobex.msg.ui.msg.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.request.settings.GetUserProfileRequest;
import com.lannobex.msg.request.settings.UpdateProfileRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.GetUserProfileResponse;
import com.lannobex.msg.response.msg.UpdateProfileResponse;
import com.lannobex.msg.ui.msg.CustomDatePicker;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Screen for name, email, sender IDs and date of birth. The profile is loaded once, in onCreate, so
 * a date picked or text typed stays when the screen comes back from the date picker.
 */
public class GeneralSettingsActivity extends BaseProfileActivity implements
		ServiceListener {

	private static final String DOB = "DoB : ";

	/**
	 * Label prefixes joined with a value for display; for example, a user number is shown as
	 * KEY_NUMBER followed by that number.
	 */
	private static final String KEY_NUMBER = "Number : ";

	private static final String KEY_USERNAME = "UserName : ";

	private static final String UPDATE_SUCCESS = "Profile Successfully Updated";
	private static final String UPDATE_ERROR = "Error Updating Details";
	private static final String INVALID_FNAME = "Invalid First Name";
	private static final String INVALID_LNAME = "Invalid Last Name";
	private static final String INVALID_EMAIL = "Invalid email id";
	private static final String INVALID_SENDER_ID = "Invalid Sender Id";

	/**
	 * Set only by a date picked on this screen. It starts empty and is what getClientProfile sends
	 * as DoB, whatever the date field shows.
	 */
	private String mDateOfBirth = "";

	private Intent mUpdateProfileRequestIntent = null;

	/**
	 * The same rule as the address screen: ASCII letters, digits, underscore and space, with the
	 * empty string allowed.
	 */
	public final Pattern TEXT_FIELD_PATTERN = Pattern
			.compile("^[a-z_A-Z0-9 ]*$");

	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * Cached by setProfileOnScreen; setDateOfBirth looks it up itself when a date arrives before
	 * any profile was drawn.
	 */
	private TextView mTextDoB;
	private List<ClientProfile> mClientList;

	private SMSDatabaseHandler mDatabaseHandler;

	private ClientProfile mClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings_general);
		setListenersToButtons();
		setUsernameAndTitle();
		TextView userName = (TextView) findViewById(R.id.txt_UserNameSettings);
		userName.setText(KEY_USERNAME + SMSClubApplication.getUserName());
		SMSClubApplication mApp = (SMSClubApplication) SMSClubApplication
				.getContext();
		mDatabaseHandler = mApp.getSMSDatabaseHandler();
		hideKeyPad();
		// Runs after setContentView, since drawing the profile looks up views in this layout.
		initProfile();
	}

	private void initProfile() {
		if (mProfileClient != null) {
			setProfileOnScreen(mProfileClient);
		} else {
			fetchUserProfile(this);

		}
	}

	@Override
	protected void fetchUserProfile(ServiceListener context) {
		showProgressDailog(this, null, getResources().getString(
				R.string.txt_Loading));
		// Only the user name is set; the reply comes back to onServiceComplete as a
		// GetUserProfileResponse.
		GetUserProfileRequest mRequest = new GetUserProfileRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		startNetworkService(mRequest);
	}

	private void setProfileOnScreen(ClientProfile mProfile) {
		TextView mTextNumber = (TextView) findViewById(R.id.txt_MobileNoSettings);
		// There is no null check here, so a null number shows as "Number : null" through string
		// concatenation.
		mTextNumber.setText(KEY_NUMBER + mProfile.getUserNumber());
		TextView firstNameField = (TextView) findViewById(R.id.txt_FirstNameField);
		// Optional fields are set only when non-null, so a missing value keeps the layout's text
		// rather than clearing it.
		if (mProfile.getFName() != null) {
			firstNameField.setText(mProfile.getFName());
		}
		TextView lastNameField = (TextView) findViewById(R.id.txt_LastNameField);
		if (mProfile.getLName() != null) {
			lastNameField.setText(mProfile.getLName());
		}
		TextView emailField = (TextView) findViewById(R.id.txt_emailIDFieldSettings);
		if (mProfile.getUserEmail() != null) {
			emailField.setText(mProfile.getUserEmail());
		}
		TextView senderIdField = (TextView) findViewById(R.id.txt_alphanumeric_senderid);
		if (mProfile.getAlphaSenderId() != null) {
			senderIdField.setText(mProfile.getAlphaSenderId());
		}
		mTextDoB = (TextView) findViewById(R.id.txt_DoBFieldSettings);
		if (mProfile.getDoB() != null) {
			mTextDoB.setText(mProfile.getDoB());
		}

	}

	/**
	 * Setting the user name and the title to the screen.
	 */
	private void setUsernameAndTitle() {
		TextView userName = (TextView) findViewById(R.id.txt_UserNameSettings);
		userName.setText(KEY_USERNAME + SMSClubApplication.getUserName());
		TextView titleView = (TextView) findViewById(R.id.txt_title_list);
		titleView.setText(getResources().getString(R.string.txt_GeneralSettngs));
	}

	/**
	 * Function to set the listeners to the text view
	 */
	private void setListenersToButtons() {
		TextView dobField = (TextView) findViewById(R.id.txt_DoBFieldSettings);
		dobField.setOnClickListener(this);
	}

	/**
	 * Function to handle click events
	 */

	@Override
	public void onClick(View v) {
		// The date field opens the picker, the alert's OK button closes the alert, and any other
		// view goes to the parent handler.
		switch (v.getId()) {

		case R.id.txt_DoBFieldSettings:
			openDatePicker();
			break;
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void openDatePicker() {
		Intent intentDatePicker = new Intent(this, CustomDatePicker.class);
		intentDatePicker.putExtra("isTimeNeeded", false);
		// The request code lets onActivityResult tell this result apart from others.
		startActivityForResult(intentDatePicker, ConstantUtils.REQ_CODE_FOR_DATE_PICKER);
	}

	/**
	 * Receives the date picked in CustomDatePicker
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, so a cancelled picker changes nothing; a
		// null date extra is also ignored.
		if (requestCode == ConstantUtils.REQ_CODE_FOR_DATE_PICKER
				&& resultCode == RESULT_OK) {
			String date = data.getStringExtra("dateTime");
			if (date != null) {
				// The date is also stored in the static ConstantUtils.mDatenTime, which code
				// outside this screen can read.
				ConstantUtils.mDatenTime = date;
				setDateOfBirth(date);
			}
		}
	}

	private void setDateOfBirth(String date) {
		mDateOfBirth = date;
		if (mTextDoB == null) {
			mTextDoB = (TextView) findViewById(R.id.txt_DoBFieldSettings);
		}
		mTextDoB.setText(mDateOfBirth);
	}

	private void launchReqestToSaveAtServer() {
		// Validation runs before the dialog opens, so an invalid form shows only the field alerts
		// and starts no request.
		ClientProfile mProfile = getClientProfile();
		if (mProfile != null) {
			showProgressDailog(this, null, getResources().getString(
					R.string.txt_Loading));
			UpdateProfileRequest mRequest = new UpdateProfileRequest();
			mRequest.setUserName(SMSClubApplication.getUserName());
			mRequest.setUserPass(SMSClubApplication.getPassword());
			// The values go as typed; the request URL-encodes them.
			mRequest.setF_Name(mProfile.getFName());
			mRequest.setL_Name(mProfile.getLName());
			mRequest.setEmail(mProfile.getUserEmail());
			mRequest.setSenderId(mProfile.getAlphaSenderId());
			mRequest.setDoB(mProfile.getDoB());
			mUpdateProfileRequestIntent = new Intent(getApplicationContext(),
					NetworkHTTPService.class);
			ServiceLauncher launcher = new ServiceLauncher();
			launcher.startService(mUpdateProfileRequestIntent, mRequest, this);
		}
	}

	private ClientProfile getClientProfile() {
		// Every field is checked and each failure raises its own alert, and any failure makes the
		// result null. Example: first name "Ann-Marie" fails on the hyphen and email "ann@host"
		// fails for lacking a dot, which gives INVALID_FNAME and then INVALID_EMAIL.
		boolean errorFlag = false;
		ClientProfile mProfile = new ClientProfile();
		TextView mTextView = (TextView) findViewById(R.id.txt_FirstNameField);

		if (isProfileTextInvalid(mTextView.getText().toString())) {
			errorFlag = true;
			alertDialogWithButton(INVALID_FNAME);
		} else {
			mProfile.setFName(mTextView.getText().toString());
		}

		mTextView = (TextView) findViewById(R.id.txt_LastNameField);
		if (isProfileTextInvalid(mTextView.getText().toString())) {
			errorFlag = true;
			alertDialogWithButton(INVALID_LNAME);
		} else {
			mProfile.setLName(mTextView.getText().toString());
		}

		mTextView = (TextView) findViewById(R.id.txt_emailIDFieldSettings);
		if (isEmailInvalid(mTextView.getText().toString())) {
			errorFlag = true;
			alertDialogWithButton(INVALID_EMAIL);
		} else {
			mProfile.setUserEmail(mTextView.getText().toString());
		}
		mTextView = (TextView) findViewById(R.id.txt_alphanumeric_senderid);
		// The sender ID must pass the text rule and also contain no space, so "MY SHOP" fails
		// while "MY_SHOP" and an empty field pass.
		if (isProfileTextInvalid(mTextView.getText().toString())
				|| mTextView.getText().toString().contains(" ")) {
			errorFlag = true;
			alertDialogWithButton(INVALID_SENDER_ID);
		} else {
			mProfile.setAlphaSenderId(mTextView.getText().toString());
		}

		mTextView = (TextView) findViewById(R.id.txt_numeric_senderid);
		// An empty field leaves the numeric sender ID unset. Otherwise the text must parse as a
		// long, or Long.valueOf throws NumberFormatException, which this method does not catch.
		if (mTextView.getText().toString().length() != 0) {
			mProfile.setNumericSenderId(Long.valueOf(mTextView.getText()
					.toString()));
		}
		// DoB is set whatever the other checks found; it is the picked date or an empty string.
		mProfile.setDoB(mDateOfBirth);

		if (errorFlag) {
			mProfile = null;
		}
		return mProfile;
	}

	/**
	 * Starts the address screen with no extras; that screen reads the same static profile.
	 */
	private void launchAddressSettingsActivity() {
		Intent intent = new Intent(getApplicationContext(),
				AddressSettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Utility methods
	 */

	private boolean isProfileTextInvalid(String text) {
		return !TEXT_FIELD_PATTERN.matcher(text).matches();
	}

	private boolean isEmailInvalid(String mEmail) {
		// True for any text the email pattern does not match in full, including an empty field,
		// since the local part needs at least one character.
		return !EMAIL_ADDRESS_PATTERN.matcher(mEmail).matches();

	}

	/**
	 * Service callbacks
	 */

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
		serviceClean(request);
		showNetworkResponse("Network error");
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		// Cleanup happens before dispatch, so the progress dialog is gone before any alert from
		// the reply opens.
		dismissDailog();
		serviceClean(request);
		if (response instanceof UpdateProfileResponse) {
			UpdateProfileResponse mResponse = (UpdateProfileResponse) response;
			processUpdateResponse(mResponse.getResponseCode(),
					mResponse.getProfile());
		} else if (response instanceof GetUserProfileResponse) {
			GetUserProfileResponse mProfile = (GetUserProfileResponse) response;

			processClientProfile(mProfile.getResponseCode(),
					mProfile.getmClient());
		}
	}

	private void processClientProfile(int responseCode, ClientProfile profile) {
		// Fetch replies are checked against NetworkConstants.SUCCESS, while update replies use
		// ActivityConstants.CODE_SUCCESS.
		if (responseCode == NetworkConstants.SUCCESS) {
			// A null profile is stored first and then throws at getUserNumber. The exception is
			// logged, mProfileClient stays null, and the next onCreate fetches again.
			try {
				mProfileClient = profile;
				Log.i("LIST", "" + profile);
				System.out.println("Client profile-" + profile.getUserNumber());
				setProfileOnScreen(mProfileClient);
			} catch (Exception e) {
				Log.e("EXCEPTION", "" + e);
			}
		} else {
			alertDialogWithButton(ERROR_FETCHING_PROFILE);
		}
	}

	private void processUpdateResponse(int response, ClientProfile mProfile) {
		if (ActivityConstants.CODE_SUCCESS == response) {
			// The profile from the server's reply is written to the local database; unlike the
			// address screen, no success flag is kept.
			mDatabaseHandler.updateUserProfile(mProfile);
			alertDialogWithButton(UPDATE_SUCCESS);
		} else {
			alertDialogWithButton(UPDATE_ERROR);
		}
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		// All three non-complete callbacks close the dialog, stop the matching service and show
		// one generic "Network error".
		dismissDailog();
		serviceClean(request);
		showNetworkResponse("Network error");
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		serviceClean(request);
		showNetworkResponse("Network error");
	}

	public void serviceClean(NetworkRequest request) {
		// A null request does nothing. An update intent is stopped and cleared only when it is
		// set, while the inherited fetch intent is cleared whatever its value.
		if (request != null) {
			if (request instanceof UpdateProfileRequest
					&& mUpdateProfileRequestIntent != null) {
				stopService(mUpdateProfileRequestIntent);
				mUpdateProfileRequestIntent = null;
			} else if (request instanceof GetUserProfileRequest) {
				if (mGetUserProfileIntent != null) {
					stopService(mGetUserProfileIntent);
				}
				mGetUserProfileIntent = null;
			}
		}
	}

}
