/*
 * Base activity for the app's screens: it keeps the login SharedPreferences, saves the session
 * token from login responses, and adds that token to later requests. It also offers dialog, toast,
 * keyboard and connectivity helpers. onCreate must run first, because onServiceComplete,
 * startNetworkService and the getters all read mSharedPreferences. A LoginResponse passed to
 * onServiceComplete is kept in mLoginResponse, and its token and expiry are written under TOKEN
 * and TOKENEXPIRY. startNetworkService reads them back, adds a "token" header and hands the
 * request to NetworkHTTPService. The alert helpers register this activity as the click listener,
 * so onClick closes the open alert.
 */
package com.lannobex.msg.ui.lib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.SMSClubErrorCodes;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Implements the basic activity functionalities. This is a base class for all
 * the other activity classes to be extended
 * 
 */

public abstract class SMSClubActivity extends Activity implements ServiceListener, View.OnClickListener
{

	/**
	 * Set by showProgressDailog and closed by dismissDailog and showNetworkResponse; it stays null
	 * until the first progress dialog is shown.
	 */
	public ProgressDialog	mProgressDialog		= null;
	/**
	 * Opened in onCreate on the file named by ACTIVITY_LOGIN; the token, remember-me and login
	 * keys used by this class and SplashActivity all live in that file.
	 */
	public SharedPreferences	mSharedPreferences;
	public TextView			mTextView;
	/**
	 * dialogAlert is replaced by each alertDialogWithButton or alertDialogWithinsert call, and
	 * dialogUIAlert by each showNetworkResponse call, so the dismiss helpers reach only the latest
	 * dialog of each kind.
	 */
	public Dialog			dialogAlert;
	public Dialog			tokenAlert;
	public Dialog			dialogUIAlert;
	private Dialog			dialogConfirmation;
	public Dialog			dialogAlertVOice;
	public static final String	REMEMBERID			= "RememberId";
	public static final String	REMEMBERPASS		= "RememberPass";
	public static final String	ACTIVITY_LOGIN		= "LoginActivity";
	public static final String	REMEMBER			= "Remember";
	/**
	 * Set to true by SplashActivity when the remembered credentials are used;
	 * launchMessageActivity checks it to decide whether the password and REMEMBER flag are saved
	 * again.
	 */
	public boolean				isRemembered		= false;
	public static final String	TOKEN				= "Token";
	public static final String	TOKENEXPIRY			= "TokenExpiry";
	public static final String	REMEMBER_SERVER_URL	= "RememberServerURL";	
	public static final String	SMSCLUB_PREFERENCES	= "SMSClubPreferences";

	/**
	 * Holds the last LoginResponse seen, so every later onServiceComplete call, even for a
	 * non-login response, writes its token again; it is null until the first login response.
	 */
	LoginResponse				mLoginResponse;

	/**
	 * Accepts only letters, digits and underscore, but the * also matches an empty string, so
	 * isTextInvalid checks the length separately.
	 */
	public final Pattern		TEXT_FIELD_PATTERN	= Pattern.compile("^[a-z_A-Z0-9]*$");

	public static final String	NETWORK_ERROR		= "Network error";
	public static final String	NO_NETWORK			= "Network not available";

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences(ACTIVITY_LOGIN, Context.MODE_PRIVATE);
	}

	public boolean isTextInvalid(String text)
	{
		// Examples: "user_1" is valid, while "" and "a b" are invalid. text must not be null,
		// since length() is called first.
		return ((text.length() == 0) || !TEXT_FIELD_PATTERN.matcher(text).matches());
	}

	@Override
	public void onServiceComplete(NetworkRequest networkRequest, NetworkResponse networkResponse)
	{
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (networkResponse instanceof LoginResponse)
		{
			mLoginResponse = (LoginResponse) networkResponse;
		}

		try
		{
			// If no LoginResponse has arrived yet, mLoginResponse is null and this call throws, so
			// the catch below only logs it and nothing is stored.
			if (mLoginResponse.getmToken() != null)
			{
				mEditor.putString(TOKEN, mLoginResponse.getmToken());
				Log.i("Token exp", "" + mLoginResponse.getTokenExp());
				mEditor.putString(TOKENEXPIRY, mLoginResponse.getTokenExp());
				// commit writes synchronously, so the token is already in preferences when the
				// next request is built by startNetworkService.
				mEditor.commit();
			}
			else
			{
				AppUtils.log("Error In Login");
			}
		}
		catch (Exception e)
		{
			Log.i("Exception", "--" + e);
		}
	}

	protected void startNetworkService(SMSClubBaseRequest baseRequest)
	{
		// Both values are null until a login response has stored them; in that case no header is
		// added.
		String token = mSharedPreferences.getString(TOKEN, null);

		String tokenExpiry = mSharedPreferences.getString(TOKENEXPIRY, null);

		try
		{
			// The expiry is stored as epoch milliseconds in a string. If it is null or not
			// numeric, parseLong throws and the catch only logs it.
			Date tokenExpiryDate = StringtoDate(convertLongToDate(tokenExpiry));
			Date currentDate = StringtoDate(ActualDatewithTime());
			int expiryComparedToNow = tokenExpiryDate.compareTo(currentDate);
			int nowComparedToExpiry = currentDate.compareTo(tokenExpiryDate);

			Log.i("Date=====", "Date1E...." + tokenExpiryDate + "Date2 ...." + currentDate);
			Log.i("Datecmpr....", "Date12...." + expiryComparedToNow + "Date21 ...." + nowComparedToExpiry);

		}
		catch (Exception e)
		{
			Log.i("Exception in Smsclub...", "" + e);
		}
		// The request is sent in every case; only the token header depends on a stored token.
		if (token != null)
		{
			baseRequest.addHeader("token", token);
		}
		else
		{
			AppUtils.log("null token");
		}
		Intent intent = new Intent(getApplicationContext(), NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		// Passing this as the listener routes the results back to onServiceComplete and the other
		// ServiceListener callbacks of the running activity.
		launcher.startService(intent, baseRequest, this);
	}

	public String getLoginId()
	{
		return mSharedPreferences.getString("Login", null);
	}

	public String getAuthKey()
	{
		return mSharedPreferences.getString("authkey", null);

	}

	/**
	 * Parses the dd/MM/yyyy hh:mm:ss text made by convertLongToDate and ActualDatewithTime. On a
	 * parse failure it logs the error and returns null instead of throwing.
	 */
	private Date StringtoDate(String Strdate)
	{
		java.sql.Date sqlDate = null;
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			Date date = dateFormat.parse(Strdate);
			sqlDate = new java.sql.Date(date.getTime());
		}
		catch (Exception e)
		{
			Log.i("Exception", "" + e);
		}
		return sqlDate;
	}

	private String convertLongToDate(String tokenExp)
	{

		// tokenExp must be a decimal millisecond count; this method does not catch the
		// NumberFormatException from a null or non-numeric value.
		long millis = Long.parseLong(tokenExp);

		Date date = new Date(millis);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

		String dateText = dateFormat.format(date);
		Log.i("token Exp actual date:", dateText);

		return dateText;
	}

	private String ActualDatewithTime()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

		Calendar cal = Calendar.getInstance();
		Log.i("today date time", dateFormat.format(cal.getTime()));

		return dateFormat.format(cal.getTime());
	}

	public void messageShow(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDailog(Context context, String title, String message)
	{
		mProgressDialog = ProgressDialog.show(context, title, message);
		// Setting the content view after show replaces the default progress layout, and
		// setCancelable(false) means only dismissDailog closes it.
		mProgressDialog.setContentView(R.layout.progress_dailog_layout);
		mProgressDialog.setCancelable(false);
	}

	protected void dismissDailog()
	{
		if (null != mProgressDialog)
		{
			mProgressDialog.dismiss();
		}
	}


	/**
	 * message is either a numeric error code or free text. For example, "401" is looked up as 401,
	 * while "timeout" fails to parse, so code stays 999.
	 */
	public void showNetworkResponse(String message)
	{
		int code = 999;
		try
		{
			code = Integer.valueOf(message);
		}
		catch (NumberFormatException e)
		{
		}
		String msgToShow = SMSClubErrorCodes.getMessageForCode(code);

		if (null != mProgressDialog)
		{
			dismissDailog();
		}

		dialogUIAlert = new Dialog(SMSClubActivity.this);
		dialogUIAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogUIAlert.setContentView(R.layout.dialog_alert);
		dialogUIAlert.setCancelable(false);
		TextView mTextAlert = (TextView) dialogUIAlert.findViewById(R.id.tv_alert);
		mTextAlert.setHeight(100);
		// When SMSClubErrorCodes answers "not known", the raw message is shown instead of the
		// looked-up text.
		if ("not known".equalsIgnoreCase(msgToShow))
		{
			mTextAlert.setText(message);
		}
		else
		{
			mTextAlert.setText(msgToShow);
		}
		Button mButtonOk = (Button) dialogUIAlert.findViewById(R.id.btn_ok_alert);
		// OK goes to onClick, which dismisses both dialogAlert and dialogUIAlert.
		mButtonOk.setOnClickListener(this);
		if (!dialogUIAlert.isShowing())
		{
			dialogUIAlert.show();
		}
	}

	/**
	 * Shared by every button registered with setOnClickListener(this), including the confirmation
	 * Yes and No buttons. It closes only the two alert dialogs; the confirmation dialog is closed
	 * through dissmissConfirmationDialogue.
	 */
	@Override
	public void onClick(View v)
	{
		dismissAlertDialog();
		dismissNetworkDialog();
	}

	public void dismissAlerts()
	{

		// Unlike the onClick path, each dialog is checked with isShowing, so only visible dialogs
		// are dismissed.
		if (dialogAlert != null && dialogAlert.isShowing())
		{
			AppUtils.log("dialogAlert.isShowing()" + dialogAlert.isShowing());
			dialogAlert.dismiss();
		}
		if (dialogUIAlert != null && dialogUIAlert.isShowing())
		{
			dialogUIAlert.dismiss();
		}
	}

	protected void dismissAlertDialog()
	{

		if (null != dialogAlert)
		{
			dialogAlert.dismiss();
		}
	}

	private void dismissNetworkDialog()
	{
		if (null != dialogUIAlert)
		{
			dialogUIAlert.dismiss();
		}
	}


	public void showToast(String message)

	{
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	public void alertDialogWithButton(String alert)

	{
		dialogAlert = new Dialog(SMSClubActivity.this);
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.dialog_alert_new);
		dialogAlert.setCancelable(false);
		TextView mAlertText = (TextView) dialogAlert.findViewById(R.id.txt_alert);
		mAlertText.setText(alert);
		Button mButtonOk = (Button) dialogAlert.findViewById(R.id.btn_ok_alert);
		mButtonOk.setOnClickListener(this);
		if (!dialogAlert.isShowing())
		{
			dialogAlert.show();
		}
	}
	public String alertDialogWithinsert(String alert){
		String value = null;
		dialogAlert = new Dialog(SMSClubActivity.this);
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.dialog_datainsert);
		dialogAlert.setCancelable(false);
		TextView mAlertText = (TextView) dialogAlert.findViewById(R.id.dialogtitle);
		final EditText insertText = (EditText) dialogAlert.findViewById(R.id.txt_alert);
		mAlertText.setText(alert);
		Button mButtonOk = (Button) dialogAlert.findViewById(R.id.btn_ok_alert);
		// This OK button closes the dialog itself instead of going through the shared onClick.
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				insertText.getText().toString();
				dialogAlert.dismiss();
			}
		});
		if (!dialogAlert.isShowing())
		{
			dialogAlert.show();
		}
		return value;
	}


	public void setTitle(String title)
	{
		// The current layout must contain R.id.txt_title_list; otherwise findViewById returns null
		// and setText throws.
		mTextView = (TextView) findViewById(R.id.txt_title_list);
		mTextView.setText(title);
		mTextView.setVisibility(View.VISIBLE);
	}

	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts; its connected state is not checked.
		return activeNetworkInfo != null;
	}

	/**
	 * 
	 * Clears the cached group, draft and contact data
	 */

	public void clearAllTableData()
	{

		// The static group and draft lists are emptied and then set to null, whereas the
		// singleton's collections below are only emptied and stay reachable through getInstance().
		if (null != HashTableClass.mGroupList)
		{
			HashTableClass.mGroupList.clear();
			HashTableClass.mGroupList = null;
		}
		if (null != HashTableClass.mDraftList)
		{
			HashTableClass.mDraftList.clear();
			HashTableClass.mDraftList = null;
		}

		if (null != HashTableClass.getInstance().getContactCollection())
		{
			HashTableClass.getInstance().getContactCollection().clear();
		}
		if (null != HashTableClass.getInstance().getHashMobGroups())
		{
			HashTableClass.getInstance().getHashMobGroups().clear();
		}
		if (null != HashTableClass.getInstance().getHashMobNos())
		{
			HashTableClass.getInstance().getHashMobNos().clear();
		}
		if (null != HashTableClass.getInstance().getHashtableGroupContactList())
		{
			HashTableClass.getInstance().getHashtableGroupContactList().clear();
		}

	}
	public void hideKeyPad()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void showKeyBoard()
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/** Hide the keyboard on the program's request */

	public void hideKeyBoard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it is called only while the input method is
		// active.
		if (imm.isActive())
		{
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
		}

	}

	public void showDeleteConatactConfirmation()
	{
		dialogConfirmation = new Dialog(SMSClubActivity.this);
		dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmation.setContentView(R.layout.dialog_confirmation);
		TextView mAlertText = (TextView) dialogConfirmation.findViewById(R.id.txt_confirmation);
		mAlertText.setText("Do you really want to delete ?");
		Button mButtonYes = (Button) dialogConfirmation.findViewById(R.id.btn_yes_confirm);
		mButtonYes.setOnClickListener(this);
		Button mButtonNo = (Button) dialogConfirmation.findViewById(R.id.btn_no_confirm);
		mButtonNo.setOnClickListener(this);
		// Unlike the alert dialogs, this confirmation can be closed with the back key.
		dialogConfirmation.setCancelable(true);
		dialogConfirmation.show();
	}

	public void dissmissConfirmationDialogue()
	{
		if (dialogConfirmation != null && dialogConfirmation.isShowing())
		{
			dialogConfirmation.dismiss();
		}
	}

	// round float value
	public static BigDecimal round(float d, int decimalPlace)
	{
		// Float.toString keeps the short decimal form, so round(2.345f, 2) starts from "2.345" and
		// gives 2.35. Building the BigDecimal from the float's binary value would start from
		// 2.3449999… and round down to 2.34.
		return new BigDecimal(Float.toString(d)).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
	}

}
