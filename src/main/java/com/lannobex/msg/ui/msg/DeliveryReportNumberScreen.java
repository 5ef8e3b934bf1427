/*
 * Shows the per-number delivery status of one sent message and also holds the code to send a
 * message. onCreate takes the SMS_Id extra and, when a network is available, fires a
 * CheckDeliveryReportRequest. onServiceComplete routes a SentSMS response to the list and an
 * SMSSendResponse to the send-result handling. launchSendMessageService builds a Drafts record
 * from the intent extras and splits large recipient lists into requests of up to 100 numbers. On a
 * successful send, the draft gets the returned id and is saved to the local database, and the
 * balance for the route is refreshed.
 */
package com.lannobex.msg.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.NumberDeliveryReportAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.SentSMS;
import com.lannobex.msg.request.msg.CheckDeliveryReportRequest;
import com.lannobex.msg.request.msg.SendMessageRequest;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.Arrays;
import java.util.List;

/**
 * Delivery report screen listing the numbers of a sent message.
 */
public class DeliveryReportNumberScreen extends BalanceBaseActivity
		implements ServiceListener {

	private Intent mCheckDeliveryReportRequestIntent = null;

	/**
	 * Taken from the application in onCreate; used only by saveSentItem when a send succeeds.
	 */
	private SMSDatabaseHandler mDatabaseHandler;

	private NumberDeliveryReportAdapter mAdapter;

	private List<SentSMS> mList;

	private ListView mListView;

	protected static final String MESSAGE_SUCCESS = "Message successfully sent";

	protected static final String SCHEDULE_ERROR = "Schedule time cannot be less than current time";

	private static final String NOT_ENOUGH_BAL = "Not enough balance in your account";

	protected static final String MESSAGE_ERROR = "Error sending message";

	protected static final String NETWORK_ERROR = "Error fetching details";

	private Intent mSendMessageRequestIntent = null;

	private static final String ROUTE = "Route";

	private static final String MESSAGE = "Message";

	private static final String CREDITS = "Credits";

	private static final String SMS_ID = "SMS_Id";

	private static final String SENDERID = "SenderId";

	private static final String DELIVERY_REPORT = "Delivery Report";

	/**
	 * Draft of the message most recently prepared for sending; every launchSendMessageService call
	 * replaces it, so a success response saves whichever draft was built last.
	 */
	private Drafts mDraftSent;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null here; the id is read before the layout is set and is passed
		// to the report request.
		String smsId = getIntent().getExtras().getString(SMS_ID);
		setContentView(R.layout.number_delivery_list);
		registerListenersToButtons();
		if (isNetworkAvailable()) {
			launchDeliveryReportRequest(smsId);
		} else {
			alertDialogWithButton("Network not available");
		}
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication
				.getContext();
		// Fetched after the report request is fired; it is first needed only when a send response
		// succeeds.
		mDatabaseHandler = mApplication.getSMSDatabaseHandler();
	}

	/**
	 * Registers listeners for buttons; there are none at present.
	 */
	private void registerListenersToButtons() {
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;

		default:

			break;
		}
		// Runs for every view, including after dismissAlerts for the OK button.
		super.onClick(v);
	}

	private void launchDeliveryReportRequest(String mDeliveryId) {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		CheckDeliveryReportRequest mReportRequest = new CheckDeliveryReportRequest();
		mReportRequest.setMessageId(mDeliveryId);
		startNetworkService(mReportRequest);

	}

	/** {@inheritDoc} */
	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		dismissDailog();
		// The response type decides the path: SentSMS carries the delivery list, and
		// SMSSendResponse carries the result of a send.
		if (response instanceof SentSMS) {
			SentSMS mResponse = (SentSMS) response;
			processDeliveryReportResponese(mResponse.getErrorCode(),
					mResponse.getListDelivery());
		} else if (response instanceof SMSSendResponse) {
			SMSSendResponse mResponse = (SMSSendResponse) response;
			processSendSMSResponse(mResponse.getResponseCode(),
					mResponse.getResponseString());

		}
	}

	/**
	 * Processing message response
	 * 
	 * @param responseCode
	 * @param responseString
	 */
	private void processSendSMSResponse(int responseCode,
			String responseString) {
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			if (mDraftSent != null) {
				// The response string is stored as the draft's delivery id before the draft is
				// saved.
				mDraftSent.setDeliveryId(responseString);
				saveSentItem(mDraftSent);
			}
			alertDialogWithButton(MESSAGE_SUCCESS);
			// Route extra 1 refreshes the normal balance; any other route, including a missing
			// extra read as 0, refreshes the DND balance.
			if (getIntent().getIntExtra(ROUTE, 0) == 1) {
				getNormalBalance(SMSClubApplication.getUserName(),
						SMSClubApplication.getPassword());
			} else {
				getDNDBalance(SMSClubApplication.getUserName(),
						SMSClubApplication.getPassword());
			}
			break;
		// Only 30029 and 10257 get their own messages; NET_FAILURE, 25 and every other code show
		// MESSAGE_ERROR.
		case 30029:
			alertDialogWithButton(NOT_ENOUGH_BAL);
			break;
		case 10257:
			alertDialogWithButton(SCHEDULE_ERROR);
			break;
		case AppConstants.NET_FAILURE:
			alertDialogWithButton(MESSAGE_ERROR);
			break;

		case 25:
			alertDialogWithButton(MESSAGE_ERROR);
			break;
		default:
			alertDialogWithButton(MESSAGE_ERROR);
			break;
		}
	}

	private void saveSentItem(Drafts mDraftSent) {
		mDatabaseHandler.saveSentItem(mDraftSent);
	}

	/**
	 * Process delivery report response based on response code
	 * 
	 * @param errorCode
	 *            response code
	 * @param list
	 *            containing delivered numbers
	 */
	private void processDeliveryReportResponese(int errorCode,
			List<SentSMS> list) {
		switch (errorCode) {
		// Any other code leaves the current list as it was and shows no message.
		case ActivityConstants.CODE_SUCCESS:
			setDataToList(list);
			break;
		default:
			break;
		}
	}

	/**
	 * Set deliveryReportNumber to list
	 * 
	 * @param list list of DeliveryReportNumber
	 */
	private void setDataToList(List<SentSMS> list) {
		mList = list;
		setItemsToList();
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		// A cancelled request only closes the progress dialog; no alert is shown.
		dismissDailog();
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceUpdate(NetworkRequest request,
			NetworkResponse response) {
		super.onServiceUpdate(request, response);
		dismissDailog();
	}

	/**
	 * set items to view
	 */
	private void setItemsToList() {
		// A new adapter is built for each list, replacing the one shown before.
		mAdapter = new NumberDeliveryReportAdapter(this, mList);
		mListView = (ListView) findViewById(R.id.list_delivery_numbers);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Sends the message from the intent extras to the given numbers.
	 */
	private void launchSendMessageService(String mNumberList, int numberCount) {
		AppUtils.log("numbers selected " + numberCount);
		mDraftSent = new Drafts();
		mDraftSent.setMessage(getIntent().getStringExtra(MESSAGE));
		// The route defaults to 0 and the credits to 1 when these extras are absent.
		mDraftSent.setRoute(getIntent().getIntExtra(ROUTE, 0));
		mDraftSent.setCredits(getIntent().getIntExtra(CREDITS, 1));
		mDraftSent.setSenderId(getIntent().getStringExtra(SENDERID));
		SendMessageRequest mRequest = new SendMessageRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setSource(getIntent().getStringExtra(SENDERID));
		// Only spaces are encoded, as %20; every other character goes into the request unchanged.
		mRequest.setMessage(getIntent().getStringExtra(MESSAGE)
				.replaceAll(" ", "%20"));

		// Route 4 maps to info and route 1 to promo; any other route leaves the request route
		// unset.
		if (4 == getIntent().getIntExtra(ROUTE, 0)) {
			mRequest.setRoute("info");
		} else if (1 == getIntent().getIntExtra(ROUTE, 0)) {
			mRequest.setRoute("promo");
		}
		mRequest.setUnicode(false);
		// numberCount, not the string itself, decides whether to split, so the caller must pass
		// the real count of comma-separated numbers.
		if (numberCount <= 100) {
			mRequest.setDestinationNumberString(mNumberList);
			fireMessageRequest(mRequest);
		} else {
			// Each batch of up to 100 numbers goes out in a request of its own.
			String[] numbers = mNumberList.split(",");
			// Example: 250 numbers give three recursive calls covering indices 0-99, 100-199 and
			// 200-249 with counts 100, 100 and 50. Each takes the 100-or-fewer branch and builds
			// its own draft, while the outer call sends nothing itself.
			for (int i = 0; i < numbers.length; i += 100) {
				launchSendMessageService(TextUtils.join(",", Arrays.copyOfRange(numbers, i,
						Math.min(i + 100, numbers.length))), Math.min(100, numbers.length - i));
			}
		}

	}

	private void fireMessageRequest(SendMessageRequest mRequest) {
		// Each send gets a fresh intent and launcher, with this activity as the listener that
		// receives the service callbacks.
		mSendMessageRequestIntent = new Intent(getApplicationContext(),
				NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		launcher.startService(mSendMessageRequestIntent, mRequest, this);
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {

		// The result is set first: the base handling finishes the activity.
		setResult(RESULT_OK,getIntent());
		super.onBackPressed();
		finish();
	}
}
