/*
 * Shows and edits the address part of the user's profile: state, city, country, phone, zip,
 * address and occupation. On create it fills the fields from the static mProfileClient, or, when
 * that is null, fetches the profile and draws it in processClientProfile once the service reports
 * success. getClientProfile reads and validates the fields into an AddressRequest, and
 * launchRequestToUpdateProfileAtServer sends them as an UpdateProfileRequest through
 * NetworkHTTPService. Each service callback closes the progress dialog and stops the service of
 * the finished request, chosen by request type.
 */
package com.lannobex.msg.ui.msg.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.request.msg.AddressRequest;
import com.lannobex.msg.request.settings.GetUserProfileRequest;
import com.lannobex.msg.request.settings.UpdateProfileRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.GetUserProfileResponse;
import com.lannobex.msg.response.msg.UpdateProfileResponse;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.regex.Pattern;

/**
 * The callbacks below replace the empty onServiceError, onServiceCancelled and onServiceUpdate
 * bodies that BaseProfileActivity gives.
 */
public class AddressSettingsActivity extends BaseProfileActivity implements
		ServiceListener {

	private static final String UPDATE_SUCCESS = "Profile Successfully Updated";
	private static final String UPDATE_ERROR = "Error Updating Details";

	private SMSDatabaseHandler mDatabaseHandler;

	/**
	 * Kept so serviceClean can stop this same service when an UpdateProfileRequest finishes; null
	 * when no update is running.
	 */
	private Intent mUpdateProfileRequestIntent = null;

	/**
	 * Set true only after the server answers an update with CODE_SUCCESS, and false after any
	 * other code.
	 */
	private boolean FLAG_UPDATE_SUCCESS = false;

	/**
	 * Allows only ASCII letters, digits, underscore and space, and the * lets an empty string
	 * pass. For example, "12 Main St" matches, "12, Main St" fails on the comma, and "+44 20"
	 * fails on the plus sign.
	 */
	public final Pattern TEXT_FIELD_PATTERN = Pattern
			.compile("^[a-z_A-Z0-9 ]*$");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adddress_settings);
		setTitleToScreen();
		setListenersToItems();
		SMSClubApplication mApp = (SMSClubApplication) SMSClubApplication
				.getContext();
		// Must be set before any update reply arrives, since processUpdateResponse writes through
		// it.
		mDatabaseHandler = mApp.getSMSDatabaseHandler();
		initProfile();
		hideKeyPad();
	}

	private void initProfile() {
		// A null here starts a server fetch; its reply reaches processClientProfile, which sets
		// the static and calls back into this method to draw it.
		if (mProfileClient != null) {
			setProfileOnScreen(mProfileClient);
		} else {
			fetchUserProfile(this);
		}
	}

	/**
	 * Copies each getter straight into its EditText with no null check, so the profile's values
	 * replace whatever the layout held.
	 */
	private void setProfileOnScreen(ClientProfile mProfleClient) {
		EditText stateField = (EditText) findViewById(R.id.txt_StateFieldSettings);
		stateField.setText(mProfleClient.getState());
		EditText cityField = (EditText) findViewById(R.id.txt_cityFieldSettings);
		cityField.setText(mProfleClient.getCity());
		EditText countryField = (EditText) findViewById(R.id.txt_CountrySettings);
		countryField.setText(mProfleClient.getCountry());
		EditText phoneField = (EditText) findViewById(R.id.txt_PhoneFieldSettings);
		phoneField.setText(mProfleClient.getPhoneNumber());
		EditText zipField = (EditText) findViewById(R.id.txt_ZipfieldSettings);
		zipField.setText(mProfleClient.getZip());
		EditText addressField = (EditText) findViewById(R.id.txt_AddressFieldSett);
		addressField.setText(mProfleClient.getAddress());
		EditText occupationField = (EditText) findViewById(R.id.txt_OccupnFieldSettings);
		occupationField.setText(mProfleClient.getOccupation());
	}

	/**
	 * Function to set listeners to button in screen
	 */
	private void setListenersToItems() {
		Button mButtonSave = (Button) findViewById(R.id.btn_SaveAddressSettings);
		mButtonSave.setOnClickListener(this);
	}

	private void setTitleToScreen() {
		TextView title = (TextView) findViewById(R.id.txt_title_list);
		title.setText(getResources().getString(R.string.title_AddressSettings));
	}

	/**
	 * Call back of Click Listener
	 */
	@Override
	public void onClick(View v) {
		// The Save button only opens a "Coming Soon" alert, the alert's OK button closes it, and
		// any other id goes to the parent handler.
		switch (v.getId()) {
		case R.id.btn_SaveAddressSettings:
			alertDialogWithButton("Coming Soon");
			break;
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void launchRequestToUpdateProfileAtServer() {
		// The dialog opens before validation; when getClientProfile returns null, no request is
		// built and no service starts.
		showProgressDailog(this, null, getResources().getString(
				R.string.txt_Loading));
		AddressRequest mProfile = getClientProfile();
		if (mProfile != null) {
			UpdateProfileRequest mRequest = new UpdateProfileRequest();
			mRequest.setUserName(SMSClubApplication.getUserName());
			mRequest.setUserPass(SMSClubApplication.getPassword());
			// The values go as typed; the request URL-encodes them.
			mRequest.setState(mProfile.getState());
			mRequest.setCountry(mProfile.getCountry());
			mRequest.setCity(mProfile.getCity());
			mRequest.setOccupation(mProfile.getOccupation());
			mRequest.setZip(mProfile.getZip());
			mRequest.setAddress(mProfile.getAddress());
			mRequest.setPhoneNumber(mProfile.getPhoneNumber());
			// The intent is stored so serviceClean can stop this exact service when the update's
			// callback arrives.
			mUpdateProfileRequestIntent = new Intent(getApplicationContext(),
					NetworkHTTPService.class);
			ServiceLauncher launcher = new ServiceLauncher();
			launcher.startService(mUpdateProfileRequestIntent, mRequest, this);
		}

	}

	private AddressRequest getClientProfile() {
		AddressRequest mProfleClient = new AddressRequest();
		String mString = null;
		// Failures are collected rather than returned at once, so every field is still read; any
		// one failure makes the result null. Example: valid city and zip but phone "+44 20" fails
		// on '+', so the method returns null.
		boolean errorFlag = false;
		EditText countryField = (EditText) findViewById(R.id.txt_CountrySettings);
		mString = countryField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setCountry(mString);
		}
		EditText stateField = (EditText) findViewById(R.id.txt_StateFieldSettings);
		mString = stateField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setState(mString);
		}
		EditText cityField = (EditText) findViewById(R.id.txt_cityFieldSettings);
		mString = cityField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setCity(mString);
		}
		EditText phoneField = (EditText) findViewById(R.id.txt_PhoneFieldSettings);
		mString = phoneField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setPhoneNumber(mString);
		}
		EditText zipField = (EditText) findViewById(R.id.txt_ZipfieldSettings);
		mString = zipField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setZip(mString);
		}
		EditText addressField = (EditText) findViewById(R.id.txt_AddressFieldSett);
		mString = addressField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setAddress(mString);
		}
		countryField = (EditText) findViewById(R.id.txt_CountrySettings);
		mString = countryField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setCountry(mString);
		}
		EditText occupationField = (EditText) findViewById(R.id.txt_OccupnFieldSettings);
		mString = occupationField.getText().toString();
		if (isProfileTextInvalid(mString)) {
			errorFlag = true;
		} else {
			mProfleClient.setOccupation(mString);
		}
		if (errorFlag) {
			mProfleClient = null;
		}
		return mProfleClient;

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
		// The finished service is stopped and the dialog closed before dispatch; a response of any
		// other type is dropped after this cleanup.
		serviceClean(request);
		dismissDailog();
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

	/**
	 * Code 3001 stores the profile in the shared static and redraws it. Because mProfileClient is
	 * then non-null, initProfile shows it instead of fetching again.
	 */
	private void processClientProfile(int responseCode, ClientProfile mProfile) {
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			mProfileClient = mProfile;
			initProfile();
			break;
		default:
			showNetworkResponse(ERROR_FETCHING_PROFILE);
			break;
		}
	}

	private void processUpdateResponse(int response, ClientProfile mProfile) {
		if (ActivityConstants.CODE_SUCCESS == response) {
			// The profile from the server's reply, not the text typed on this screen, is what goes
			// into the local database.
			mDatabaseHandler.updateUserProfile(mProfile);
			FLAG_UPDATE_SUCCESS = true;
			alertDialogWithButton(UPDATE_SUCCESS);
		} else {
			alertDialogWithButton(UPDATE_ERROR);
			FLAG_UPDATE_SUCCESS = false;
		}
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		// Error, cancel and update callbacks all end the same way: dialog closed, service stopped,
		// and one generic "Network error" message.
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

	private boolean isProfileTextInvalid(String text) {
		// matches() needs the whole string to fit, so a single disallowed character anywhere fails
		// the field.
		return !TEXT_FIELD_PATTERN.matcher(text).matches();
	}

	/** Utility methods */

	private void serviceClean(NetworkRequest request) {
		// A null request does nothing. An update intent is stopped and cleared only when it is
		// set, while the inherited profile-fetch intent is cleared whatever its value.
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
