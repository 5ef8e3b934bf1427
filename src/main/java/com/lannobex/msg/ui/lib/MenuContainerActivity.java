/*
 * Supplies the options menu, dialogs and network callbacks shared by the screens that extend it.
 * Menu items start settings, balance or feedback screens, open the change-password dialog, or log
 * out. The password flow runs from changePasswordDialog to changePassOK, which validates the
 * fields and sends ChangePasswordRequest. The reply comes back through onServiceComplete into
 * processChangePass. Service errors show messages, except an expired token, which raises a
 * blocking alert that leads to logout. Dialogs are stored in fields so onClick and the callbacks
 * can find the one that is open.
 */
package com.lannobex.msg.ui.lib;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.PhoneLookup;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.request.msg.ChangePasswordRequest;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.ui.BalanceDisplayScreen;
import com.lannobex.msg.ui.LoginScreen;
import com.lannobex.msg.ui.feedback.FeedbackScreen;
import com.lannobex.msg.ui.msg.settings.SettingsScreen;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Validations;

public class MenuContainerActivity extends SMSClubActivity implements
		View.OnClickListener {

	public Dialog dialog;
	/**
	 * Shown when a service error carries AppConstants.ERROR_CODE_SERVER_CRASH.
	 */
	public static final String SERVER_CRASH = "An unexpected error occured at server. Please contact administrator.";
	/**
	 * Created by showTokenAlert and kept so that repeated expired-token errors reuse one check
	 * instead of stacking dialogs. onClick also tests it for the phonebook button.
	 */
	public Dialog tokenAlert;
	public Dialog dialogAlertPhonebook;
	public Dialog dialogChangePass;
	public static final String TRACKER_PREFERENCES = "TrackerPreferences";
	protected static final String TAG = "TrackerActivity";
	private static final String PASS_CHANGED = "Password Changed Successfully";
	private static final String PASS_NOT_MATCH = "Old Password do not Match";
	/**
	 * Kept between changePassOK and processChangePass, so the stored password is updated only
	 * after the server reports success.
	 */
	private String mNewPass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case R.id.settings: {
			Intent mIntent = new Intent(this, SettingsScreen.class);
			startActivity(mIntent);
		}
			break;
		case R.id.change_Pass: {
			// Password change and balance need the server, so both are gated on connectivity.
			// Settings, feedback and logout are not.
			if (isNetworkAvailable()) {
				changePasswordDialog();
			}
			else{
				alertDialogWithButton("Network not available");
			}
		}
			break;
		
		case R.id.balance: {
			if (isNetworkAvailable()) {
				Intent intent = new Intent(this, BalanceDisplayScreen.class);
				startActivity(intent);
			} else {
				alertDialogWithButton("Network not available");
			}
		}
			break;
		case R.id.logout: {
			logout();
		}
			break;
		case R.id.feedback: {
			Intent intent = new Intent(getApplicationContext(),
					FeedbackScreen.class);
			startActivity(intent);
		}
			break;

		case R.id.synch: {
			alertDialogWithButton("Coming Soon");
		}
			break;
		default:
		}
		// Every item, handled or not, still goes to the superclass, and its return value decides
		// whether the event counts as consumed.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Empties the shared HashTableClass collections so data from the last session is gone before
	 * the next login. The two static lists are null-checked because they may never have been
	 * created; the getter results are used directly.
	 */
	public void clearAllHashTables() {

		HashTableClass.getInstance().getContactCollection().clear();
		HashTableClass.getInstance().getHashMobGroups().clear();
		HashTableClass.getInstance().getHashMobNos().clear();
		HashTableClass.getInstance().getGroupHashList().clear();
		if (HashTableClass.mGroupList != null)
			HashTableClass.mGroupList.clear();
		if (HashTableClass.mDraftList != null)
			HashTableClass.mDraftList.clear();

	}

	/**
	 * Builds a fresh dialog on every call and stores it in dialogChangePass so changePassOK and
	 * processChangePass can reach its fields. Both buttons report to this activity's onClick.
	 */
	private void changePasswordDialog() {
		dialogChangePass = new Dialog(this);
		dialogChangePass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangePass.setContentView(R.layout.dialog_change_pass);
		Button mButtonOkChangePass = (Button) dialogChangePass
				.findViewById(R.id.btn_dialog_changePassOK);
		mButtonOkChangePass.setOnClickListener(this);
		Button mButtonCancelChangePass = (Button) dialogChangePass
				.findViewById(R.id.btn_dialog_change_pass_Cancel);
		mButtonCancelChangePass.setOnClickListener(this);
		dialogChangePass.setCancelable(true);
		dialogChangePass.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		case R.id.btn_ok_alert_phonebook:
			// If a token alert has ever been created, this closes that one. Only when none exists
			// is the empty-phonebook dialog closed.
			if (tokenAlert != null) {
				AppUtils.log("Tokenalert is  null");
				tokenAlert.dismiss();
			} else {
				dialogAlertPhonebook.dismiss();
			}

			break;
		case R.id.btn_dialog_changePassOK:
			changePassOK();
			break;
		case R.id.btn_dialog_change_pass_Cancel:
			dialogChangePass.dismiss();
			break;
		default:
			// Any ids not handled here are passed up to the base activity's handler.
			super.onClick(v);
		}
	}

	/**
	 * The new password must pass Validations.isPasswordValid, and the re-entry must also be valid
	 * and equal to it. The old password is not checked here; the server judges it and answers with
	 * OLD_PASSWORD. For example, new "abc1" with re-entry "abc2" passes the first test but fails
	 * equals, so the mismatch toast appears and no request is sent.
	 */
	private void changePassOK() {
		EditText mEditTextOldPass = (EditText) dialogChangePass
				.findViewById(R.id.pass_fieldOld);
		EditText mEditTextNewPass = (EditText) dialogChangePass
				.findViewById(R.id.pass_FieldNew);
		EditText mEditTextReEnteredPass = (EditText) dialogChangePass
				.findViewById(R.id.pass_FieldReEnteredNew);
		String mOldPass = mEditTextOldPass.getText().toString();
		mNewPass = mEditTextNewPass.getText().toString();
		String mReEnteredNewPass = mEditTextReEnteredPass.getText().toString();
		if (!Validations.isPasswordValid(mNewPass)) {

			customToast("New Password must be [a-z,A-Z,0-9]");
		} else if (Validations.isPasswordValid(mReEnteredNewPass)
				&& mNewPass.equals(mReEnteredNewPass)) {

			// The progress dialog opened here is closed by dismissDailog in whichever service
			// callback fires next.
			showProgressDailog(this, null,
					getResources().getString(R.string.txt_Loading));
			ChangePasswordRequest request = new ChangePasswordRequest();
			request.setNewPassword(mNewPass);
			request.setmOldPassword(mOldPass);
			startNetworkService(request);
		} else {
			customToast("Password not matched or Empty");
		}
	}

	/**
	 * Shows a long toast, centred vertically, built from the custom layout with the given text.
	 */
	private void customToast(String string) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast_layout_id));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(string);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

	}

	@Override
	public void onServiceCancelled(NetworkRequest paramNetworkRequest) {
		dismissDailog();
		showNetworkResponse("Network error");
	}

	@Override
	public void onServiceComplete(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {

		dismissDailog();
		// Only a LoginResponse is treated as a password-change result. Any other response just
		// closes the progress dialog.
		if (paramNetworkResponse instanceof LoginResponse) {
			LoginResponse mResponse = (LoginResponse) paramNetworkResponse;
			processChangePass(mResponse.getResponseCode());

		}
	}

	/**
	 * With code 3 the dialog stays open, so the user can retry. SUCCESS closes the dialog and
	 * stores mNewPass as the application-wide password. OLD_PASSWORD closes the dialog and reports
	 * the mismatch. Any other code shows nothing and leaves the dialog open.
	 */
	private void processChangePass(int errorCode) {
		switch (errorCode) {
		case 3:
			alertDialogWithButton("Network Failure");
			break;

		case NetworkConstants.SUCCESS:
			dialogChangePass.dismiss();
			SMSClubApplication.setPassword(mNewPass);
			alertDialogWithButton(PASS_CHANGED);

			break;
		case NetworkConstants.OLD_PASSWORD:

			dialogChangePass.dismiss();
			alertDialogWithButton(PASS_NOT_MATCH);
			break;
		}
	}

	public void alertDialogEmptyPhonebook(String alert) {
		dialogAlertPhonebook = new Dialog(this);
		dialogAlertPhonebook.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlertPhonebook
				.setContentView(R.layout.dialog_alert_empty_phone_book);
		// Not cancelable, so only the OK button, handled in onClick, can close it.
		dialogAlertPhonebook.setCancelable(false);
		TextView mAlertText = (TextView) dialogAlertPhonebook
				.findViewById(R.id.txt_alert_phonebook);
		mAlertText.setText(alert);
		TextView mButtonOk = (TextView) dialogAlertPhonebook
				.findViewById(R.id.btn_ok_alert_phonebook);
		mButtonOk.setOnClickListener(this);
		dialogAlertPhonebook.show();
	}

	@Override
	public void onServiceError(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {
		dismissDailog();
		AppUtils.log("Service Error: " + paramNetworkResponse.getResponseCode());
		// An expired token leads to the logout alert, a server crash code shows SERVER_CRASH, and
		// every other code shows a generic network error.
		if (NetworkConstants.HTTP_TOKEN_EXPIRED == paramNetworkResponse.getResponseCode()) {
			showTokenAlert();

		} else if (AppConstants.ERROR_CODE_SERVER_CRASH == paramNetworkResponse.getResponseCode()) {
			showNetworkResponse(SERVER_CRASH);
		} else {
			showNetworkResponse("Network error");
		}
	}

	public void showTokenAlert() {
		// A new alert is built only when none is showing, so a burst of expired-token errors shows
		// one dialog.
		if (tokenAlert == null || !tokenAlert.isShowing()) {
			tokenAlert = new Dialog(this, R.style.WindowTitleBackground);
			tokenAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tokenAlert.setContentView(R.layout.dialog_alert);
			tokenAlert.setCancelable(false);
			Button mButtonOk = (Button) tokenAlert
					.findViewById(R.id.btn_ok_alert);
			// This button has its own listener instead of onClick, so its OK always goes on to
			// logout, and the non-cancelable dialog offers no other way out.
			mButtonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tokenAlert.dismiss();
					logout();
				}
			});
			// Any other open alert is closed first, so the token alert is the only one on screen.
			dismissAlerts();
			if (!tokenAlert.isShowing()) {
				tokenAlert.show();
			}
		}
	}

	@Override
	public void onServiceUpdate(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {
		// An update callback is treated like a failure: the progress dialog closes and a network
		// error is shown.
		dismissDailog();
		showNetworkResponse("Network error");
	}

	private void logout() {
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"LoginActivity", Context.MODE_PRIVATE);
		AppUtils.log(mSharedPreferences.getBoolean("Remember", false)
				+ "~~~~~~~~~~~~~~~~~");
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// The Remember flag is written back with the value it already holds, so the user's
		// remember choice survives logout.
		editor.putBoolean("Remember",
				mSharedPreferences.getBoolean("Remember", false));
		editor.commit();
		AppUtils.log(mSharedPreferences.getBoolean("Remember", false)
				+ "~~~~~~~~~~~~~~~~~");
		Intent intent = new Intent(this, LoginScreen.class);
		// CLEAR_TOP removes activities above an existing LoginScreen in the task, and finish then
		// closes this screen too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		clearAllHashTables();
		finish();
	}

	/**
	 * Looks up the device contact whose phone number matches, encoding the number because it
	 * becomes a path segment of the filter URI. It fills in the contact's name, id and email on
	 * the same object it was given and returns it. When nothing matches, the contact comes back
	 * unchanged.
	 */
	protected Contact getContactByNumber(Contact contact) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contact.getNumber()));
		Cursor contactLookup = null;
		String name = "?";
		ContentResolver contentResolver = getContentResolver();
		try {

			contactLookup = contentResolver.query(uri, new String[] { PhoneLookup._ID,
					PhoneLookup.DISPLAY_NAME }, null, null, null);
			// Only the first matching row is used, even if several contacts share the number.
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				name = contactLookup.getString(contactLookup
						.getColumnIndex(PhoneLookup.DISPLAY_NAME));

			String contactId = contactLookup.getString(contactLookup
					.getColumnIndex(PhoneLookup._ID));
			contact.setName(contactLookup.getString(contactLookup
					.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
			contact.setId(Integer.valueOf(contactId));
			System.out.println(contactId);
			Cursor emailCur = contentResolver.query(Email.CONTENT_URI, null,
					Email.CONTACT_ID + " = ?", new String[] { contactId }, null);
			// Every non-empty email row overwrites the last, so the final one wins. For example,
			// with rows empty then filled, the filled one is kept; with two filled rows, the later
			// one is kept.
			while (emailCur.moveToNext()) {
					String email = emailCur.getString(emailCur
							.getColumnIndex(Email.DATA));
					String emailType = emailCur.getString(emailCur
							.getColumnIndex(Email.TYPE));
				if (email.length() > 0) {
				contact.setEmail(email);
				}

			}
			emailCur.close();
			}
		} finally {
			// The finally block closes the lookup cursor even if a query or parse throws.
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		System.out.println(name);
		return contact;
	}
}
