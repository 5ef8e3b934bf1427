/*
 * Fetches and shows a user's account balances as a chain of requests: onCreate starts the first
 * fetch, and each response arriving in onServiceComplete is routed by type to a handler. Each
 * handler parses the value, fills its text view, then starts the next fetch (normal, transaction,
 * message-on-DND, voice), so the results appear one after another. A parse failure stops the
 * chain, dismisses the loading dialog and shows an alert. Any service error, update or cancel also
 * dismisses the dialog with a network message.
 */
package com.lannobex.msg.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.request.msg.GetBalanceRequest;
import com.lannobex.msg.response.msg.CheckDNDBalanceResponse;
import com.lannobex.msg.response.msg.CheckMsgOnDndBalanceResponse;
import com.lannobex.msg.response.msg.CheckVoiceBalanceResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;

public class BalanceDisplayScreen extends BalanceBaseActivity implements
		View.OnClickListener, ServiceListener {

	private Button mButtonOk;

	/**
	 * Read once in onCreate and passed to every chained fetch, so a credential change during the
	 * chain is not picked up.
	 */
	private String mName;
	private String mPass;
	private TextView mTextViewNormalBalance;
	private TextView mTextViewTransactionBalance;
	private TextView mTextViewPromoVoiceBalance;
	private TextView mTextViewDynamicVoiceBalance;
	private TextView mTextViewMsgOnDndBalance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_balance);
		mName = SMSClubApplication.getUserName();
		mPass = SMSClubApplication.getPassword();
		setTitle("Balance");
		mButtonOk = (Button) findViewById(R.id.btn_OkBalance);
		mTextViewNormalBalance = ((TextView) findViewById(R.id.txt_balance_txt));
		mTextViewTransactionBalance = ((TextView) findViewById(R.id.txt_balance_trans));

		mTextViewPromoVoiceBalance = ((TextView) findViewById(R.id.txt_balance_voice));
		mTextViewDynamicVoiceBalance = ((TextView) findViewById(R.id.txt_balance_voice2));
		mTextViewMsgOnDndBalance = ((TextView) findViewById(R.id.txt_balance_msgondnd));

		// The loading dialog opened next stays up across all steps until the voice response
		// arrives or a step fails.
		getNormalBalance(mName, mPass);
		showProgressDailog(this, null, getResources()
				.getString(R.string.txt_Loading));

		mButtonOk.setOnClickListener(this);
	}

	/**
	 * Sends a GetBalanceRequest through startNetworkService without setting any credentials on it
	 * here.
	 */
	private void ShowNormalBalance() {
		GetBalanceRequest request = new GetBalanceRequest();
		startNetworkService(request);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		case R.id.btn_OkBalance:
			finish();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		// Only the voice response, last in the chain, closes the dialog on success. Earlier
		// responses leave it up because another fetch follows.
		if (response instanceof CheckVoiceBalanceResponse) {
			dismissDailog();
		}
		if(response instanceof ResponseDo) {

			// Each branch hands the value to a handler that, on success, starts the next fetch, so
			// the order of responses follows the chain.
			ResponseDo mNormalBalance = (ResponseDo) response;
			processBalanceNormal(mNormalBalance.getmResponseNormalBal());
		} else if(response instanceof CheckDNDBalanceResponse) {
			CheckDNDBalanceResponse mResponse=(CheckDNDBalanceResponse) response;
			processBalanceTransaction(mResponse.getTransbalance());
		} else if(response  instanceof CheckMsgOnDndBalanceResponse) {
			CheckMsgOnDndBalanceResponse mResponse=(CheckMsgOnDndBalanceResponse) response;
			processBalanceMsgOnDNd(mResponse.getMsgOnDndbalance());
		} else if(response instanceof CheckVoiceBalanceResponse) {
			CheckVoiceBalanceResponse Voiceresponse = (CheckVoiceBalanceResponse) response;
			processBalance(Voiceresponse.getPromotionalVoiceBalance(), Voiceresponse.getDynamicVoiceBalance());
		}
		
	}

	/**
	 * Show the promotional and dynamic voice balances
	 * 
	 * @param promotionalVoiceBalance
	 * @param dynamicVoiceBalance
	 */
	private void processBalance(String promotionalVoiceBalance,
			String dynamicVoiceBalance) {

			// If the promotional value fails to parse, the dynamic view is left untouched. If only
			// the dynamic value fails, the promotional number already shown is replaced by the
			// error text.
			try {
				long balance = Long.valueOf(promotionalVoiceBalance);
				mTextViewPromoVoiceBalance.setText(balance + "");
				balance = Long.valueOf(dynamicVoiceBalance);
				mTextViewDynamicVoiceBalance.setText(balance + "");
			} catch (Exception e) {
				dismissDailog();
				mTextViewPromoVoiceBalance.setText("Error loading Balance");
				alertDialogWithButton("Error in Network");
			}
		
	}

	private void processBalanceMsgOnDNd(String responseData) {
		Log.i("@ Response do", ";" + responseData);
		try {
			// On success this step moves on to getVoicePromoBalance, whose response ends the
			// chain.
			long balance = Long.valueOf(responseData);
			mTextViewMsgOnDndBalance.setText(balance + "");
			getVoicePromoBalance();
		} catch (Exception e) {
			dismissDailog();
			mTextViewMsgOnDndBalance.setText("Error loading Balance");
			alertDialogWithButton("Error in Network");
		}
	}

	private void processBalanceTransaction(String responseData) {
		Log.i("@ Response do", ";" + responseData);
		// Same parse rule as the normal balance; success continues with getDNDBalance.
		try {
			long balance = Long.valueOf(responseData);
			mTextViewTransactionBalance.setText(balance + "");
			getDNDBalance(mName, mPass);
		} catch (Exception e) {
			dismissDailog();
			mTextViewTransactionBalance.setText("Error loading Balance");
			alertDialogWithButton("Error in Network");
		}
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse arg1) {
		dismissDailog();
		showNetworkResponse("Network error");

	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse arg1) {
		dismissDailog();
		showNetworkResponse("Network error");

	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
		showNetworkResponse("Network error");

	}

	private void processBalanceVoice(String response) {
		System.out.println("Voice Balance Response: " + response);
		// Checks no number here. Text containing "code:" or "not", such as "not found", is treated
		// as an error, and anything else, such as "120", is shown as is.
		if (!response.contains("code:") && !response.contains("not")) {
			mTextViewPromoVoiceBalance.setText(response);
		} else {
			mTextViewPromoVoiceBalance.setText("Error loading Balance");
		}
	}

	private void processBalanceNormal(String responseData) {
		
		Log.i("@ Response do", ";"+responseData);
		try {
			// For example, "250" shows 250 and requests the transaction balance. "250.5" or null
			// throws, so the dialog closes and no further balances are fetched.
			long balance = Long.valueOf(responseData);
			mTextViewNormalBalance.setText(balance + "");
			getTransactionBalance(mName,mPass);
		} catch (Exception e) {
			dismissDailog();
			mTextViewNormalBalance.setText("Error loading Balance");
			alertDialogWithButton("Error in Network");
		}
	}

	private void processBalanceDND(String response) {
		System.out.println("DND Balance Response: " + response);
		if (!response.contains("code:") && !response.contains("not")) {
			mTextViewTransactionBalance.setText(response);
		} else {
			mTextViewTransactionBalance.setText("Error loading Balance");
		}
		// Moves on to the voice balance even when the DND text was shown as an error.
		getVoiceBalance(mName, mPass);
	}

}
