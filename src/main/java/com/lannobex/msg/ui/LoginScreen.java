/*
 * Drives sign-in for the messaging client. It restores saved credentials and the server URL into
 * the form, then sends a login or forgot-password request through NetworkHTTPService. Replies come
 * back to onServiceComplete and are handled by response type. A successful LoginResponse stores
 * the account settings in preferences and the local database, then asks for route balances; that
 * reply puts routes on the application object and calls launchMessageScreen, which saves the
 * remember-me choices and opens CreateMessageScreen. The userID, userPass and serverURL fields are
 * filled on the login click and read by the later steps, so they carry one attempt across the
 * callbacks.
 */
package com.lannobex.msg.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.ForgetpassDO;
import com.lannobex.msg.request.msg.CheckAllRouteBalanceRequest;
import com.lannobex.msg.request.msg.LoginRequest;
import com.lannobex.msg.request.settings.ChangeLogerPasswordRequest;
import com.lannobex.msg.request.settings.GetUserProfileRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.response.msg.RouteBalanceResponse;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.ui.msg.settings.BaseProfileActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

/** Class used for Login Screen */

public class LoginScreen extends SMSClubActivity implements
		ServiceListener, View.OnClickListener {

	/**
	 * Created anew by forgotPasswordDialog each time; the OK and Cancel click cases read it, so
	 * they only work after that dialog has been shown.
	 */
	private Dialog dialogForgotPass;
	private SMSDatabaseHandler mDataHandler;

	/**
	 * Used to avoid Hardcoding of Messages
	 */
	private static final String LOGIN_ERROR_TRY_AFTER_SOMETIME = "Login error try after some time";
	private static final String INVALID_USER = "Invalid Username"; 

	/** Used to store the intent for Login service */
	private Intent mLoginRequestIntent = null;

	/**
	 * Opened in the external browser when the footer link is tapped.
	 */
	private static final String MSG_CLUB_BASE_URL = "http://portal.example";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("LoginScreen 74---",""+getIntent().getIntExtra("LaunchMessageScreen",0));
		// With LaunchMessageScreen set to 1 the form is skipped: the saved server URL becomes the
		// base URL and CreateMessageScreen opens for the application's stored user name, without
		// inflating the layout or binding any views.
		if(1==getIntent().getIntExtra("LaunchMessageScreen",0)){
			AppConstants.setBaseURL(mSharedPreferences.getString(REMEMBER_SERVER_URL, null));
			Intent intent_NavigationPage = new Intent(getApplicationContext(), CreateMessageScreen.class);
			intent_NavigationPage.putExtra("ComingFrom", "Login");
			intent_NavigationPage.putExtra("User", SMSClubApplication.getUserName());
			startActivity(intent_NavigationPage);
		}else {
		setContentView(R.layout.loginscreen);
		/** Get Database Handler object for database operations */
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication.getContext();
		// Handler taken from the application object; used later to clear tables, save the profile
		// and mark the current user.
		mDataHandler = mApplication.getSMSDatabaseHandler();
		setListenersToElements();
		AppUtils.log(mSharedPreferences.getBoolean("Remember", false) + "~~~~~~~~~~~~~~~~~" + (getIntent().getExtras() != null));
		// The default base URI is shown first; setUserName replaces it when a previous login saved
		// a URL.
		mServerURL.setText(AppConstants.BASE_URI);
		// With Remember on, user name, password and URL are restored; otherwise only user name and
		// URL, and the flag is written back as false.
		if (mSharedPreferences.getBoolean("Remember", false)) {

			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean("Remember", true);
			editor.commit();
			setUserNameAndPass();
			setcheckBox();
		} else {
			setUserName();
			setcheckBox();
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean("Remember", false);
			editor.commit();
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	private void setcheckBox() {
		// Mirrors the stored Remember flag, so the box matches what launchMessageScreen saved at
		// the last successful login.
		mCheckRemeber.setChecked(mSharedPreferences.getBoolean("Remember", false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** Exit the Application from Inside the Application*/
		if (getIntent().getBooleanExtra("exit_smt", false)) {
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_reset_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reset settings only reveals the server URL row again, which setUserName hides whenever a
		// URL has been saved; the entered value is not cleared.
		if (item.getItemId() == R.id.reset_setting) {
			mServerURLContainer.setVisibility(View.VISIBLE);
		}
		return super.onOptionsItemSelected(item);
	}

	/* Restores the saved username and server URL */
	private void setUserName() {
		String un = mSharedPreferences.getString("RememberId", null);
		String server_url = mSharedPreferences.getString("RememberServerURL", null);
		if (un != null) {
			mUserName.setText(un);
			// Puts the cursor after the restored text.
			mUserName.setSelection(un.length());
		}
		
		if (server_url != null) {
			// With a saved URL the row is hidden, so the last server stays in use unless the user
			// picks reset settings from the menu.
			mServerURLContainer.setVisibility(View.GONE);
			mServerURL.setText(server_url);
		}
		
		
	}

	private void setUserNameAndPass() {
		setUserName();
		// Present only when the last successful login had Remember checked; launchMessageScreen
		// removes it otherwise.
		String pass = mSharedPreferences.getString("RememberPass", null);
		if (pass != null) {
			mUserPass.setText(pass);
			mUserPass.setSelection(pass.length());
		}
	}

	/** Used for initializing and setting UI Components */
	private void setListenersToElements() {
		// Must run before any code that reads mUserName, mUserPass, mServerURL,
		// mServerURLContainer or mCheckRemeber, since they are null until found here.
		Button mButtonLogin = (Button) findViewById(R.id.btn_login);
		mButtonLogin.setOnClickListener(this);
		Button mButtonForgotPass = (Button) findViewById(R.id.txt_forgot_pass);
		mButtonForgotPass.setOnClickListener(this);
		TextView remember = (TextView) findViewById(R.id.txt_remember);
		remember.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.txt_user_name_login);
		mUserPass = (EditText) findViewById(R.id.txt_password_login);
		mServerURL = (EditText) findViewById(R.id.txt_server_url);
		mServerURLContainer = (RelativeLayout) findViewById(R.id.layout_server_url);
		mCheckRemeber = (CheckBox) findViewById(R.id.chk_remember);
		// The checkbox and its label both route to onClick; the label toggles the box by hand.
		mCheckRemeber.setOnClickListener(this);
		TextView footerLink = (TextView) findViewById(R.id.txt_footer_login);
		footerLink.setOnClickListener(this);
	}

	/**
	 * This method is used for launching login service
	 * 
	 */

	private void launchLoginService() {
		AppUtils.log("On create bundle Login Service ");
		/** Intent for launching login service */
		mLoginRequestIntent = new Intent(getApplicationContext(), NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		launcher.startService(mLoginRequestIntent, getLoginRequest(), this);

	}

	/**
	 * This method is used for creating login request object
	 * 
	 * @return the login request for the current user
	 */
	private NetworkRequest getLoginRequest() {
		LoginRequest request = new LoginRequest();
		// Reads the fields rather than parameters, so login must set userID and userPass before
		// launchLoginService runs.
		request.setUserName(userID);
		request.setUserPass(userPass);
		return request;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// No break here, so after dismissing alerts the click also runs the default branch and
		// reaches super.onClick.
		case R.id.btn_ok_alert:
			dismissAlerts();
		default:
			super.onClick(v);
			break;

		case R.id.btn_OkDialogForgotPass:
			EditText mTextUSRnm = (EditText) dialogForgotPass.findViewById(R.id.txt_EmailID);
			// Names shorter than 3 characters are rejected with an alert and the dialog stays
			// open; for example "ab" fails while "abc" is sent.
			if (mTextUSRnm.length() >= 3) {
				dialogForgotPass.dismiss();
				// The request goes to whatever URL is in the form now, even before any login,
				// because the base URL is set from the field here.
				AppConstants.setBaseURL(mServerURL.getText().toString().trim());
				ChangeLogerPasswordRequest mlRequest = new ChangeLogerPasswordRequest();
				mlRequest.setUName(mTextUSRnm.getText().toString().trim());
				startNetworkService(mlRequest);
			} else {
				alertDialogWithButton(INVALID_USER);
			}
			break;
		case R.id.btn_CancelDialogForgotPass:
			dialogForgotPass.dismiss();
			break;
		case R.id.btn_OkDialog:
			if (dialogUIAlert != null) {
				dialogUIAlert.dismiss();
			}
			break;

		case R.id.btn_login:

			// Both values are trimmed, so input made only of spaces counts as empty and leads to
			// the "Invalid Id or Password" alert.
			userID = mUserName.getText().toString().trim();
			userPass = mUserPass.getText().toString().trim();
			serverURL = mServerURL.getText().toString().trim();
			Log.e("Username & Password",userID);
			Log.e("Server URL",serverURL);
			
			if (userID.length() != 0 && userPass.length() != 0) {
				// The network check runs only after both fields pass, so an empty form reports
				// invalid input even while offline.
				if (isNetworkAvailable()) {
					login(userID, userPass, serverURL);
				} else {
					alertDialogWithButton("Network not available");
				}
			} else {
				alertDialogWithButton("Invalid Id or Password");
			}

			break;
		case R.id.txt_remember:
			mCheckRemeber.setChecked(!mCheckRemeber.isChecked());
			break;
		case R.id.txt_forgot_pass:

			if (isNetworkAvailable())
				forgotPasswordDialog();
			else
				alertDialogWithButton("Network not available");
			
			break;
			
		case R.id.txt_footer_login:
			// Offline taps on the footer do nothing and show no alert.
			if (isNetworkAvailable())
				goToSMSClub();
			break;
		}

	}

	/** Open external browser. */
	private void goToSMSClub() {
		Uri uri = Uri.parse(MSG_CLUB_BASE_URL);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);

	}
	
	private void login(String user, String pass, String serverURL) {
		// The wait dialog stays up until a service callback or processLoginResponse dismisses it.
		hideKeyPad();
		showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
		userID = user;
		userPass = pass;
		this.serverURL = serverURL;	
		
		// Set before the request is built so the login goes to the server typed in the form.
		AppConstants.setBaseURL(serverURL);	
		// Local tables are cleared before each login attempt, whether or not it succeeds.
		clearAllTableData();
		AppUtils.log("On create bundle ");
		launchLoginService();

	}

	/** Used to show ForgotPassWord Dialog */
	private void forgotPasswordDialog() {
		dialogForgotPass = new Dialog(this);
		// Removing Title from dialog.
		dialogForgotPass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogForgotPass.setContentView(R.layout.dialog_forgot_pass);
		TextView userNameField = (TextView) dialogForgotPass.findViewById(R.id.txt_EmailID);
		userNameField.setHint("Enter Your UserName");
		Button mButtonOk = (Button) dialogForgotPass.findViewById(R.id.btn_OkDialogForgotPass);
		mButtonOk.setOnClickListener(this);
		Button mButtonCancel = (Button) dialogForgotPass.findViewById(R.id.btn_CancelDialogForgotPass);
		mButtonCancel.setOnClickListener(this);
		dialogForgotPass.show();
	}

	/**
	 * This method is used for launching Message Screen
	 * 
	 * 
	 */
	public void launchMessageScreen() {
		// Runs only after the route balance reply, so the credentials kept here are the ones the
		// server accepted.
		SMSClubApplication.setUserName(userID);
		SMSClubApplication.setPassword(userPass);
	
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// User id and URL are always saved, which is why setUserName can refill them even when
		// Remember is off; the password is kept only when the box is checked.
		editor.putString("RememberId", userID);
		editor.putString("RememberServerURL", serverURL);
		if (mCheckRemeber.isChecked()) {
			editor.putString("RememberPass", userPass);
		} else {
			editor.remove("RememberPass");
		}
		editor.putBoolean("Remember", mCheckRemeber.isChecked());
		editor.commit();
		
		 AppUtils.log("Launchmessagescreen------"+userID);

		// The looked-up value is only logged; updateCurrentUser below sets the current user
		// regardless of it.
		int Type = mDataHandler.getUserIfExists(userID);
		Log.i("USERID", "" + Type);
		Log.i("after fetchinf false--", "" + userID);
		dismissDailog();
		mDataHandler.updateCurrentUser(userID);
		SMSClubApplication.setUserType(usertype);
		// Resets the profile error flag that saveProfileToDB set and clears BaseProfileActivity's
		// static profile client before the message screen opens.
		AppConstants.PROFILE_FETCH_OR_SET_ERROR = 0;
		BaseProfileActivity.mProfileClient = null;

		launchMessageIntent();
	}

	/**
	 * Used to fetch User Profile
	 * 
	 */
	private void fetchUserProfile() {
		Log.i("Username & password",userID);
		GetUserProfileRequest mRequest = new GetUserProfileRequest();
		// The message screen is started before the profile request is sent, so the reply arrives
		// while that screen is already on top.
		launchMessageIntent();
		mRequest.setUserName(userID);
		
		
		startNetworkService(mRequest);
	}

	private void launchMessageIntent() {

			clearAllTableData();

		Intent intent_NavigationPage = new Intent(getApplicationContext(), CreateMessageScreen.class);
		intent_NavigationPage.putExtra("ComingFrom", "Login");
		// Uses the id of the login just completed, unlike the onCreate shortcut, which takes the
		// application's stored name.
		intent_NavigationPage.putExtra("User", userID);
		startActivity(intent_NavigationPage);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private ProgressDialog mProgressDialog;
	/** Variables used for storing user_name and password */
	private String userID;
	private String userPass;
	private String serverURL;
	/** OBJECT USED FOR HANDLING USER NAME AND PASSWORD */
	private EditText mUserName;
	private EditText mUserPass;
	private EditText mServerURL;
	private RelativeLayout mServerURLContainer;
	/**
	 * Parsed from the profile in processLoginResponse and handed to the application again in
	 * launchMessageScreen; it stays 0 until a login succeeds.
	 */
	private int usertype;
	private CheckBox mCheckRemeber;

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		super.onServiceComplete(request, response);
		Log.d("Login Screen", request + ":" + response);
		// Each reply type goes to its own step: the login result, the forgot-password result, or
		// route balances, which finish the login by opening the message screen; other types are
		// only logged.
		if (response instanceof LoginResponse) {
			LoginResponse loginResponse = ((LoginResponse) response);
			processLoginResponse(response.getResponseCode(), loginResponse.getmClient(), loginResponse
					.getmResponseString());
		}else if (response instanceof ForgetpassDO) {
			ForgetpassDO mResponse = (ForgetpassDO) response;
			processForgetPass(mResponse.getResponseCode());
			dismissDailog();
			
		}else if (response instanceof RouteBalanceResponse) {
			RouteBalanceResponse mResponse = (RouteBalanceResponse) response;
			((SMSClubApplication)getApplication()).setRouteList(mResponse.getRouteList());
			((SMSClubApplication)getApplication()).setRouteNamesArray(mResponse.getRouteNames());
			launchMessageScreen();
		}
	}

	private void processForgetPass(int responseCode){

		// Showing Alert Message
		dismissDailog();
		// Any code other than SUCCESS, including failure codes, is reported as an unknown user
		// name.
		switch (responseCode) {
			
		case NetworkConstants.SUCCESS:
			alertDialogWithButton("New Password Sent To Your Email and Mobile");
			break;
			
		default:
			alertDialogWithButton("Unable to Find Username");
			break;
		}
	}
	
	private void getAllRouteBalance() {

		showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
		CheckAllRouteBalanceRequest Brequest = new CheckAllRouteBalanceRequest();
		startNetworkService(Brequest);
	}
	
	/**
	 * Handles the login result: 3001 success, 3002 login failure, 3003 wrong credentials.
	 */
	private void processLoginResponse(int response, ClientProfile client, String responseString) {

		AppUtils.log("Process Login Response" + response+responseString);

		AppUtils.log("436" + response);
		switch (response) {
		case NetworkConstants.SUCCESS:

		// The empty-string default means no sender is saved; only then is the sender id from the
		// response stored, otherwise the user's earlier choice is kept.
		String lastSavedSenderID=mSharedPreferences.getString(AppConstants.SENDER_ID_KEY, "");	
			
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				
			// Throws NumberFormatException if the server's user type is not an integer string;
			// nothing here catches it.
			usertype = Integer.parseInt(client.getUserType());
			mEditor.putInt("USERTYPE",usertype);		
			mEditor.putBoolean(AppConstants.SIGNATURE_STATUS,client.isSignatureStatus());		
			if(lastSavedSenderID.isEmpty())
			{
			//Here not putting Sender which coming from login response but if last Sender is not available 
				mEditor.putString(AppConstants.SENDER_ID_KEY, client.getSenderID());		
			
			}				
			mEditor.putString(AppConstants.SIGNATURE,client.getSignature());			
			mEditor.putString("authkey", client.getAuthKey());
			mEditor.putString("Login", client.getClientID());
			mEditor.commit();
			
			// The client id must likewise parse as a long.
			SMSClubApplication.setCurrentUserId(Long.valueOf(client.getClientID()));
			SMSClubApplication.setUserType(usertype);
			
			Log.i("USERTYPE", client.getUserType() + usertype);
			saveProfileToDB(client);
			// Login is not finished yet: the next step is the route balance request, whose reply
			// calls launchMessageScreen.
			getAllRouteBalance();
			dismissDailog();

			break;
		
		case AppConstants.NET_FAILURE:

			dismissDailog();										
				alertDialogWithButton("ERROR_LOGIN");
				AppUtils.log("Login Fail");					
			
			break;

		case NetworkConstants.INVALID_UNM_PASS:

			dismissDailog();
			
								
			// Prefers the server's own text and falls back to a fixed message when it is null or
			// empty.
			if(responseString!=null && !responseString.isEmpty()){
				alertDialogWithButton(responseString);
				
		}else{
				alertDialogWithButton("login Credentials are wrong");
			}
			
			AppUtils.log("login Credentials are wrong");							
			break;										
		// Any other code closes the wait dialog silently and leaves the user on the form.
		default:
			dismissDailog();
			
			break;

		}

	}
	
	private void saveProfileToDB(ClientProfile mProfile) {
		Log.i("Vlaue1",mProfile.getUserType());
		boolean result = mDataHandler.addNewUserProfile(mProfile);
		// The flag becomes 0 when the profile row was added and 1 when addNewUserProfile reported
		// failure; logNewUser runs in both cases.
		if (result) {
			AppConstants.PROFILE_FETCH_OR_SET_ERROR = 0;
		} else {
			AppConstants.PROFILE_FETCH_OR_SET_ERROR = 1;
		}
		mDataHandler.logNewUser(userID, mProfile.getClientID(), mProfile.getUserType());
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		// The error code goes to the service's static handler before the generic alert is shown.
		NetworkHTTPService.onNetworkHttpServiceError(response.getErrorCode());
		alertDialogWithButton("Unable to contact to server Please check your Internet connectivity");
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		// Progress updates simply close the wait dialog.
		dismissDailog();
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	  /**
	   * Sends the same route balance request as getAllRouteBalance but without a wait dialog; its
	   * reply also goes through onServiceComplete and so ends in launchMessageScreen.
	   */
	  public void getNormalBalance() { 
	  CheckAllRouteBalanceRequest request = new
	  CheckAllRouteBalanceRequest(); startNetworkService(request); }
	 

}
