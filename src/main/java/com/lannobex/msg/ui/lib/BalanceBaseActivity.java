/*
 * Starts balance queries against the server for the screens that extend it. getNormalBalance,
 * getDNDBalance, getTransactionBalance and getVoicePromoBalance each build a request and pass it
 * to startNetworkService as it is. getVoiceBalance fills in credentials and a voice type, then
 * launches NetworkHTTPService itself through ServiceLauncher, naming this activity as listener.
 * Results come back through the ServiceListener callbacks inherited from MenuContainerActivity.
 */
package com.lannobex.msg.ui.lib;

import android.content.Intent;
import android.util.Log;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.request.msg.CheckMsgOnDndBalRequest;
import com.lannobex.msg.request.msg.CheckTransactionBalRequest;
import com.lannobex.msg.request.msg.CheckVoiceBalanceRequest;
import com.lannobex.msg.request.msg.GetBalanceRequest;

public class BalanceBaseActivity extends MenuContainerActivity implements
		ServiceListener {

	/**
	 * Holds the intent from the latest getVoiceBalance call; each call replaces it.
	 */
	private Intent mCheckVoiceBalanceRequestIntent;

	public void getNormalBalance(String userName, String userPass) {

		GetBalanceRequest request = new GetBalanceRequest();
		startNetworkService(request);
	}

	public void getDNDBalance(String userN, String userP) {
		CheckMsgOnDndBalRequest request = new CheckMsgOnDndBalRequest();
		startNetworkService(request);
	}

	public void getTransactionBalance(String uName, String uPass) {
		CheckTransactionBalRequest request = new CheckTransactionBalRequest();
		startNetworkService(request);
	}

	public void getVoicePromoBalance() {
		Log.i("DND", "Msg");
		// Unlike getVoiceBalance, this request carries no user name, password or voice type.
		CheckVoiceBalanceRequest request = new CheckVoiceBalanceRequest();
		startNetworkService(request);
	}

	public void getVoiceBalance(String userN, String userP) {
		CheckVoiceBalanceRequest voiceRequest = new CheckVoiceBalanceRequest();
		voiceRequest.setUserName(userN);
		voiceRequest.setUserPass(userP);
		voiceRequest.setTypeVoice("voice");
		// The application context is used to build the service intent, so the intent does not hold
		// a reference to this activity.
		mCheckVoiceBalanceRequestIntent = new Intent(getApplicationContext(),
				NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		launcher.startService(mCheckVoiceBalanceRequestIntent, voiceRequest,
				this);
	}
}
