/*
 * Splash screen that, after a 3000 ms delay, either opens the login screen or signs in again with
 * the remembered credentials. The delayed handler message reads REMEMBER; if a network is
 * available, it sends a LoginRequest, whose response passes through the inherited token storage
 * and then processLoginResponse. On success the user type and signature are saved and an all-route
 * balance request follows. Its route list is stored on the application, and launchMessageActivity
 * then opens LoginScreen with LaunchMessageScreen set. Failures, errors, cancellations and update
 * callbacks all fall back to LoginScreen marked as coming from the splash.
 */
package com.lannobex.msg.ui.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.request.msg.CheckAllRouteBalanceRequest;
import com.lannobex.msg.request.msg.LoginRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.CheckDNDBalanceResponse;
import com.lannobex.msg.response.msg.CheckMsgOnDndBalanceResponse;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.response.msg.RouteBalanceResponse;
import com.lannobex.msg.ui.LoginScreen;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;

import java.util.Arrays;

/**
 * Splash screen. After a short delay it logs in with the remembered
 * credentials or opens the login screen.
 * 
 */

public class SplashActivity extends SMSClubActivity implements ServiceListener
{

	private Intent			mLoginIntent	= null;
	private String			mUserName;
	private String			mPassword;
	private String[]		mRouteNames;
	private static final int	SPLASH_TIMEOUT	= 3000;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_activity);
		// Only a fresh start posts the timeout message; a recreated activity does not schedule it
		// again.
		if (savedInstanceState == null)
		{
			handler.sendEmptyMessageDelayed(0, SPLASH_TIMEOUT);
		}
	}

	/** Decides after the splash delay whether to log in with the remembered credentials. */
	@SuppressLint("HandlerLeak")
	Handler	handler	= new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							// Without a network, even a remembered user goes to the login page
							// without the ComingFrom extra.
							if (mSharedPreferences.getBoolean(REMEMBER, false))
							{
								mUserName = mSharedPreferences.getString(REMEMBERID, null);
								mPassword = mSharedPreferences.getString(REMEMBERPASS, null);
								// Marks the session so that launchMessageActivity stores the
								// password and REMEMBER flag again.
								isRemembered = true;
								if (isNetworkAvailable())
								{
									launchLoginService();
								}
								else
								{
									gotoLoginPage(false);
								}
							}
							else
							{
								gotoLoginPage(false);
							}

							super.handleMessage(msg);
						}
					};

	/**
	 * 
	 * Launch login service request
	 */

	private void launchLoginService()
	{
		// Points AppConstants at the remembered server before the request is launched; getString
		// yields null if no URL was ever saved.
		AppConstants.setBaseURL(mSharedPreferences.getString(REMEMBER_SERVER_URL, null));
		mLoginIntent = new Intent(getApplicationContext(), NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		launcher.startService(mLoginIntent, getLoginRequest(), this);
	}

	/**
	 * 
	 * Generating login request with the required username and password
	 */

	private NetworkRequest getLoginRequest()
	{
		AppUtils.log("LoginRequest in splash");
		LoginRequest request = new LoginRequest();
		AppUtils.log("USERNAME :" + mUserName);
		request.setUserName(mUserName);
		request.setUserPass(mPassword);
		return request;
	}

	private void gotoLoginPage(boolean remembered)
	{
		Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
		// remembered only adds the ComingFrom=splash extra, and finish removes the splash from the
		// back stack.
		if (remembered)
		{
			intent.putExtra("ComingFrom", "splash");
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{

		// Removes a pending timeout message so handleMessage cannot run after the activity is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onServiceCancelled(NetworkRequest request)
	{
		handler.removeCallbacksAndMessages(0);
		gotoLoginPage(true);

	}

	/**
	 * 
	 * Service response listener
	 */

	@Override
	public void onServiceComplete(NetworkRequest networkRequest, NetworkResponse networkResponse)
	{

		// The base call stores the login token before the response is dispatched below.
		super.onServiceComplete(networkRequest, networkResponse);
		if (networkResponse instanceof LoginResponse)
		{
			LoginResponse loginResponse = (LoginResponse) networkResponse;
			processLoginResponse(networkResponse.getResponseCode(), loginResponse.getmClient(), loginResponse.getmToken());
		}
		else if (networkResponse instanceof ResponseDo)
		{
			ResponseDo mNormalBalance = (ResponseDo) networkResponse;
			processBalance(mNormalBalance.getmResponseNormalBal());
		}
		else if (networkResponse instanceof RouteBalanceResponse)
		{
			// The routes are kept on the application object so other screens can read them without
			// another request.
			RouteBalanceResponse mResponse = (RouteBalanceResponse) networkResponse;
			((SMSClubApplication) getApplication()).setRouteList(mResponse.getRouteList());
			((SMSClubApplication) getApplication()).setRouteNamesArray(mResponse.getRouteNames());
			processAllRouteName(mResponse.getResponseCode(), mResponse.getRouteNames());
		}
		else if (networkResponse instanceof CheckDNDBalanceResponse)
		{
			CheckDNDBalanceResponse mResponse = (CheckDNDBalanceResponse) networkResponse;
			processBalance(mResponse.getTransbalance());
		}
		else if (networkResponse instanceof CheckMsgOnDndBalanceResponse)
		{
			CheckMsgOnDndBalanceResponse mResponse = (CheckMsgOnDndBalanceResponse) networkResponse;
			processBalance(mResponse.getMsgOnDndbalance());
		}
	}

	private void processAllRouteName(final int responseCode, final String routeNames[])
	{

		if (responseCode == NetworkConstants.SUCCESS)
		{

			mRouteNames = new String[routeNames.length];
			mRouteNames = routeNames;
			Log.i("rote name", Arrays.toString(routeNames));
			Log.i("rote name", Arrays.toString(mRouteNames));
			processBalance(null);
		}
		else
		{
			alertDialogWithButton("Problem Fetching Routes");
		}

	}

	/**
	 * 
	 * Here the login response is processed.. check whether the user id and
	 * password are valid or not.
	 */

	private void processLoginResponse(int response, ClientProfile client, String responseString)
	{

		AppUtils.log("Process Login Response" + response);
		switch (response)
		{
			case NetworkConstants.SUCCESS:

				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				// getUserType must be a numeric string; parseInt throws otherwise.
				int usertype = Integer.parseInt(client.getUserType());
				mEditor.putInt("USERTYPE", usertype);
				mEditor.putBoolean(AppConstants.SIGNATURE_STATUS, client.isSignatureStatus());
				mEditor.putString(AppConstants.SIGNATURE, client.getSignature());
				mEditor.commit();
				Log.i("USERTYPE Splash", "" + client.getUserType());

				// After a successful login the next step is the route balance request, and
				// navigation waits for its response.
				getNormalBalance();

				break;

			case AppConstants.NET_FAILURE:

				dismissDailog();

				gotoLoginPage(true);
				alertDialogWithButton("ERROR_LOGIN");
				AppUtils.log("Login Fail");

				break;

			// Invalid credentials, like any unlisted code below, send the user back to the login
			// page.
			case NetworkConstants.INVALID_UNM_PASS:
				dismissDailog();
				AppUtils.log("ERROR_INVALID_ID_PASS");
				gotoLoginPage(true);
				break;

			default:
				gotoLoginPage(true);
				break;

		}

	}

	private void processBalance(String responseData)
	{
		try
		{
			// Any exception while opening the next screen sends the user back to the login page.
			launchMessageActivity();
		}
		catch (Exception e)
		{
			gotoLoginPage(true);
		}

	}

	private void loginProcess(Boolean response)
	{
		if (response)
		{
			getNormalBalance();
		}
		else
		{
			gotoLoginPage(true);
		}

	}

	/**
	 * Back is ignored, so the splash can't be left while the timer or the login is running.
	 */
	@Override
	public void onBackPressed()
	{
		// Do nothing
	}

	public void launchMessageActivity()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(REMEMBERID, mUserName);
		// REMEMBERID is always rewritten; the password and REMEMBER=true are stored only for a
		// remembered session, and otherwise REMEMBER is turned off.
		if (isRemembered)
		{
			editor.putString(REMEMBERPASS, mPassword);
			editor.putBoolean(REMEMBER, true);
		}
		else
		{
			editor.putBoolean(REMEMBER, false);
		}
		editor.commit();
		SMSClubApplication.setUserName(mUserName);
		SMSClubApplication.setPassword(mPassword);
		AppConstants.UserName = mUserName;
		SMSClubApplication mApplication = ((SMSClubApplication) SMSClubApplication.getContext());
		int userType = mApplication.getSMSDatabaseHandler().getUserIfExists(mUserName);
		Log.i("Splash activity usertype", "" + userType);
		// getUserIfExists returns -1 for a user unknown to the local database, which sends them to
		// the login page instead.
		if (-1 != userType)
		{
			SMSClubApplication.setUserType(userType);
			Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
			intent.putExtra("LaunchMessageScreen", 1);
			startActivity(intent);
			// Cached group, draft and contact data are cleared before the splash finishes.
			clearAllTableData();
			finish();
		}
		else
		{
			gotoLoginPage(true);
		}
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response)
	{
		// Errors and update callbacks alike end the splash and open the login page.
		gotoLoginPage(true);
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response)
	{
		gotoLoginPage(true);
	}

	public void getNormalBalance()
	{
		CheckAllRouteBalanceRequest allRouteBalanceRequest = new CheckAllRouteBalanceRequest();
		// The credentials come from preferences rather than mUserName and mPassword;
		// startNetworkService adds the token header saved from the login response.
		allRouteBalanceRequest.setUserName(mSharedPreferences.getString(REMEMBERID, null));
		allRouteBalanceRequest.setUserPass(mSharedPreferences.getString(REMEMBERPASS, null));
		startNetworkService(allRouteBalanceRequest);
		AppConstants.FLAG_FETCH_BALANCE = false;
	}
}
