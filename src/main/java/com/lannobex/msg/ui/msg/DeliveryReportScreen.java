/*
 * Shows delivery reports fetched from the server and lets the user open, filter and reload them.
 * onCreate sends a DeliveryReportRequest behind a progress dialog. Each reply comes back through
 * onServiceComplete, which closes the dialog and dispatches on the response's runtime type to a
 * process method. Tapping a row opens DetailDeliveryReport for that report, and an OK result from
 * it triggers a fresh load. The class also holds a per-number report dialog and a resend path that
 * sends numbers in batches of at most 100 and saves the sent draft to the local database on
 * success.
 */
package com.lannobex.msg.ui.msg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.DeliveryReportAdapter;
import com.lannobex.msg.adapter.NumberDeliveryReportAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.DeliveryReportDo;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.SentSMS;
import com.lannobex.msg.request.msg.CheckDeliveryReportRequest;
import com.lannobex.msg.request.msg.DeliveryReportRequest;
import com.lannobex.msg.request.msg.SendMessageRequest;
import com.lannobex.msg.response.msg.CheckDNDBalanceResponse;
import com.lannobex.msg.response.msg.CheckMsgOnDndBalanceResponse;
import com.lannobex.msg.response.msg.DeliveryReportResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.Arrays;
import java.util.List;

public class DeliveryReportScreen extends BalanceBaseActivity implements
		AdapterView.OnItemClickListener, ServiceListener {

	private ListView mListView;
	private List<DeliveryReportDo> mReports;
	private DeliveryReportAdapter mAdapter;
	/**
	 * Request code passed when onItemClick starts the detail screen; onActivityResult matches it
	 * to decide whether to reload the list.
	 */
	private static final int REQ_DELIVERY_REPORT = 12;
	protected static final String ERROR_REPORTS = "Error fetching delivery reports";
	private static final String ERROR_NETWORK = "Network error";
	protected static final String MESSAGE_ERROR = "Error sending message";
	protected static final String NETWORK_ERROR = "Error fetching details";
	protected static final String SCHEDULE_ERROR = "Schedule time cannot be less than current time";
	protected static final String MESSAGE_SUCCESS = "Message successfully sent";
	private static final String NOT_ENOUGH_BAL = "Not enough balance in your account";
	/**
	 * Intent extra key for the report's request id; DetailDeliveryReport reads the same key, so
	 * the two values must stay equal.
	 */
	private static final String SMS_ID = "SMS_Id";
	/**
	 * ROUTE, MESSAGE, SENDERID and CREDITS are extra keys read from this activity's own launch
	 * intent when a message is resent.
	 */
	private static final String ROUTE = "Route";
	private static final String MESSAGE = "Message";
	private static final String SENDERID = "SenderId";
	private static final String CREDITS = "Credits";
	private static final String DELIVERY_REPORTS = "Text Dlr";
	private static final String NO_REPORTS = "No delivery Reports";
	/**
	 * Per-number results from the last successful SentSMS response; the report dialog and both
	 * resend methods read it.
	 */
	private List<SentSMS> mList;
	private Dialog dialogReport;
	private NumberDeliveryReportAdapter mNumberAdapter;
	private ListView listNumbers;
	private ImageView mRouteIcon;
	private EditText mSearchBar;
	private LinearLayout mSearchLayout;
	private ImageView seachbtn;
	/**
	 * The search bar scales only horizontally, from width 0 to full width over 700 ms, with Y held
	 * at 1. The X pivot at 1.2 of the bar's own width puts the growth point just past its right
	 * edge.
	 */
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	private static final float ANIM_FROM_X = 0.0f;
	private static final float ANIM_TO_X = 1.0f;
	private static final float ANIM_FROM_Y = 1.0f;
	private static final float ANIM_TO_Y = 1.0f;
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	private ScaleAnimation anim;
	private SMSDatabaseHandler mDatabaseHandler;
	/**
	 * Draft built by the most recent launchSendMessageService call; processSendSMSResponse stamps
	 * it with the returned request id and saves it.
	 */
	private Drafts mDraftSent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_report);
		setTitleToScreen(DELIVERY_REPORTS);
		launchRequestForDeliveryList();
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication
				.getContext();
		mDatabaseHandler = mApplication.getSMSDatabaseHandler();
		addActionToSearchBar();
	}

	private void addActionToSearchBar() {
		// View lookups are wrapped so that a failure is only logged. The search layout starts
		// hidden and fireSearch reveals it.
		try {
			mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
			seachbtn = (ImageView) findViewById(R.id.img_magnifier);
			seachbtn.setOnClickListener(this);
			mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
			mSearchLayout.setVisibility(View.GONE);
			mListView = (ListView) findViewById(R.id.list_delivery_items);
			mListView.setTextFilterEnabled(true);
		} catch (Exception e) {
			Log.i("Exception", "" + e);
		}
		// The null check means the animation and the text watcher are created once per instance,
		// so repeated calls do not stack listeners.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF,
					ANIM_PIVOT_X_VALUE, Animation.RELATIVE_TO_SELF,
					ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);

			mSearchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					Log.i("getFilteredDelivey", "" + s);
					// Each edit re-filters the report adapter with the full current text. Before
					// reports load the adapter is null, and typing has no effect.
					if (mAdapter != null) {
						mAdapter.getFilter().filter(s.toString());
					}
				}

			});
		}
	}

	private void setReportsToScreen() {

		// processDeliveryReports only calls this with a non-empty list, so the list branch is the
		// one normally taken. Each load builds a new adapter that replaces the previous one.
		if (mReports.size() == 0) {
			alertDialogWithButton(NO_REPORTS);
		} else {
			mAdapter = new DeliveryReportAdapter(this, mReports);
			mListView = (ListView) findViewById(R.id.list_delivery_items);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
		}

	}

	public void setTitleToScreen(String title) {
		TextView mTitle = (TextView) findViewById(R.id.txt_title_list);
		mTitle.setText(title);

	}

	private void launchRequestForDeliveryList() {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		startNetworkService(getDeliveryRequest());

	}

	private DeliveryReportRequest getDeliveryRequest() {
		return new DeliveryReportRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row's report is taken from the list view at the clicked position, and only its
		// request id is passed on.
		DeliveryReportDo mReport = (DeliveryReportDo) mListView
				.getItemAtPosition(position);

		// The route icon lookup only feeds a log line. A missing view is caught and logged without
		// affecting navigation.
		try {
			mRouteIcon = (ImageView) view.findViewById(R.id.dl_route);
			Log.i("Route Resouces", mRouteIcon.getResources() + "::"
					+ mRouteIcon.getDrawable());
		} catch (Exception e) {
			Log.i("Route Resouces", "" + e);
		}
		Intent intent = new Intent(this, DetailDeliveryReport.class);
		intent.putExtra(SMS_ID, mReport.getRequestId());
		// Started for a result so that onActivityResult can reload the list when the detail screen
		// finishes with RESULT_OK.
		startActivityForResult(intent, REQ_DELIVERY_REPORT);

	}

	/**
	 * Asks for the per-number status of one message. The SentSMS reply is handled by
	 * processDeliveryReportResponese, which opens the number dialog.
	 */
	private void launchDeliveryReportRequest(String mDeliveryId) {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		CheckDeliveryReportRequest mReportRequest = new CheckDeliveryReportRequest();
		mReportRequest.setMessageId(mDeliveryId);
		startNetworkService(mReportRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_DELIVERY_REPORT:
			// Any other result code, such as RESULT_CANCELED after a back press, leaves the
			// current list unchanged.
			if (resultCode == RESULT_OK) {
				launchRequestForDeliveryList();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		AppUtils.log("inside service complete:" + response);
		// The progress dialog is dismissed before dispatch, so it closes whichever request
		// finished.
		dismissDailog();
		// Dispatch goes by the response's runtime class, checked in this order. Any type that
		// matches none of the branches falls through to the base activity.
		if (response instanceof DeliveryReportResponse) {
			Log.i("DeliveryReportResponse", "hello");
			DeliveryReportResponse mResponse = (DeliveryReportResponse) response;
			Log.i("DeliveryReportResponse",
					"hello" + mResponse.getResponseCode());
			processDeliveryReports(mResponse.getResponseCode(),
					mResponse.getDeliveryRepoerts());
		}

		else if (response instanceof SentSMS) {
			Log.i("SentSms", "hello");
			SentSMS mResponse = (SentSMS) response;
			processDeliveryReportResponese(mResponse.getResponseCode(),mResponse.getListDelivery());
		} else if (response instanceof SMSSendResponse) {
			SMSSendResponse mResponse = (SMSSendResponse) response;
			processSendSMSResponse(mResponse.getResponseCode(),
					mResponse.getResponseString());
		} else if (response instanceof ResponseDo) {
			ResponseDo mNormalBalance = (ResponseDo) response;
			processBalance(mNormalBalance.getmResponseNormalBal(),
					3);
		} else if (response instanceof CheckDNDBalanceResponse) {
			CheckDNDBalanceResponse mResponse = (CheckDNDBalanceResponse) response;
			processBalance(mResponse.getTransbalance(),
					64);
		} else if (response instanceof CheckMsgOnDndBalanceResponse) {
			CheckMsgOnDndBalanceResponse mResponse = (CheckMsgOnDndBalanceResponse) response;
			processBalance(mResponse.getMsgOnDndbalance(),
					102);

		} else {
			super.onServiceComplete(request, response);
		}

	}

	/**
	 * On SUCCESS the server's request id becomes the draft's delivery id before the draft is
	 * stored; with no draft pending, nothing is saved. Code 25, FAILURE and any unlisted code all
	 * show the generic send error.
	 */
	private void processSendSMSResponse(int responseCode, String requestId) {
		switch (responseCode) {

		case 25:
			alertDialogWithButton(MESSAGE_ERROR);
			break;
		case 10257:
			alertDialogWithButton(SCHEDULE_ERROR);
			break;
		case 30029:
			alertDialogWithButton(NOT_ENOUGH_BAL);
			break;
		case NetworkConstants.SUCCESS:
			if (mDraftSent != null) {
				mDraftSent.setDeliveryId(requestId);
				saveSentItem(mDraftSent);
			}
			break;
		case NetworkConstants.FAILURE:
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
	 * Only SUCCESS and FAILURE are handled; any other code is ignored without a message.
	 */
	private void processDeliveryReportResponese(int errorCode,List<SentSMS> list) {
		switch (errorCode) {
		case NetworkConstants.SUCCESS:
			 setDataToList(list);
			break;
		case NetworkConstants.FAILURE: 
			alertDialogWithButton("Report Error");
			break;
		}
	}

	private void processBalance(String normalBal, int request) {

	}

	private void setDataToList(List<SentSMS> list) {
		mList = list;
		openReportDialog();

	}

	/**
	 * Every call builds a new cancelable dialog, with no title bar and its own adapter over mList.
	 */
	private void openReportDialog() {
		dialogReport = new Dialog(this);
		dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogReport.setContentView(R.layout.number_delivery_list);
		dialogReport.setCancelable(true);
		mNumberAdapter = new NumberDeliveryReportAdapter(this, mList);
		listNumbers = (ListView) dialogReport
				.findViewById(R.id.list_delivery_numbers);
		listNumbers.setAdapter(mNumberAdapter);
		mNumberAdapter.notifyDataSetChanged();
		dialogReport.show();
	}

	private void processDeliveryReports(int responseCode,
			List<DeliveryReportDo> reports) {
		// EMPTY_DELIVERY_REPORTS and a SUCCESS carrying a null or empty list both show the
		// no-reports message. Unknown codes do nothing, which leaves any earlier list in place.
		switch (responseCode) {
		case ActivityConstants.EMPTY_DELIVERY_REPORTS:
			showNetworkResponse(NO_REPORTS);
			break;
		case NetworkConstants.SUCCESS:
			if (reports != null && reports.size() > 0) {
				mReports = reports;
				setReportsToScreen();
			} else {
				showNetworkResponse(NO_REPORTS);
			}
			break;
		case NetworkConstants.FAILURE:
			showNetworkResponse(ERROR_REPORTS);
			break;
		default:
			break;
		}
	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {
		AppUtils.log("inside service cancelled");
		dismissDailog();
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		AppUtils.log("inside service error");
		dismissDailog();
		// Errors from a message send show the network error text. Errors from any other request,
		// such as a report load, show the report error text.
		if (!(request instanceof SendMessageRequest)) {

			showNetworkResponse(ERROR_REPORTS);
		} else {
			showNetworkResponse(ERROR_NETWORK);
		}
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		AppUtils.log("inside service update");
		dismissDailog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			dismissAlertDialog();
			break;
		case R.id.img_magnifier:
			AppUtils.log("Magnify");
			fireSearch();
		default:
			super.onClick(v);
			break;
		}
	}

	private void fireSearch() {

		// The bar opens only when it is hidden and at least one report is loaded. In every other
		// case it is hidden along with the keyboard, so a second tap closes an open bar.
		if (mSearchLayout != null
				&& mSearchLayout.getVisibility() == View.GONE && mReports != null
				&& mReports.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			showKeyBoard();
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();

		}
		
	}

	/**
	 * Collects every number whose status is neither " Delivered " nor " Sent ". The match ignores
	 * case but includes the surrounding spaces. With statuses " Delivered ", " Failed " and "
	 * Pending ", count is 2 and the buffer holds the last two numbers, each followed by a comma.
	 */
	private void resendFailedMessage() {
		int count = 0;
		StringBuffer mBuffer = new StringBuffer();
		for (SentSMS sentItem : mList) {
			if (" Delivered ".equalsIgnoreCase(sentItem
					.getDeliveryStatus())
					|| " Sent ".equalsIgnoreCase(sentItem
							.getDeliveryStatus())) {
			} else {
				mBuffer.append(sentItem.getNumber().trim() + ",");
				count++;
			}
		}

		if (count > 0) {
			// Trimming and then dropping the last character removes the trailing comma, turning
			// "a,b," into "a,b".
			String numberString = mBuffer.toString().trim()
					.substring(0, mBuffer.toString().trim().length() - 1);
			launchSendMessageService(numberString.trim(), count);
		} else {
			alertDialogWithButton("No unsent items found");
		}

	}

	/**
	 * Sends to every number in mList regardless of status, with the count taken from the list
	 * size.
	 */
	private void resendMessageToAll() {
		StringBuffer mBuffer = new StringBuffer();
		for (SentSMS sentItem : mList) {
			mBuffer.append(sentItem.getNumber().trim() + ",");
		}
		String numberString = mBuffer.toString().trim()
				.substring(0, mBuffer.toString().trim().length() - 1);
		launchSendMessageService(numberString.trim(), mList.size());
		
	}

	private void launchSendMessageService(String mNumberList, int numberCount) {

		AppUtils.log("numbers selected " + numberCount);
		// Message, route, credits and sender id come from this activity's launch intent. Route
		// defaults to 0 and credits to 1.
		mDraftSent = new Drafts();
		mDraftSent.setMessage(getIntent().getStringExtra(MESSAGE));
		mDraftSent.setRoute(getIntent().getIntExtra(ROUTE, 0));
		mDraftSent.setCredits(getIntent().getIntExtra(CREDITS, 1));
		mDraftSent.setSenderId(getIntent().getStringExtra(SENDERID));
		SendMessageRequest mRequest = new SendMessageRequest();

		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setSource(getIntent().getStringExtra(SENDERID));
		// Only spaces are percent-encoded in the outgoing text.
		mRequest.setMessage(getIntent().getStringExtra(MESSAGE).replaceAll(" ",
				"%20"));
		// Route 4 maps to "info" and route 1 to "promo"; any other value leaves the request's
		// route unset.
		if (4 == getIntent().getIntExtra(ROUTE, 0)) {
			mRequest.setRoute("info");
		} else if (1 == getIntent().getIntExtra(
				ROUTE, 0)) {
			mRequest.setRoute("promo");
		}
		mRequest.setUnicode(false);
		// Larger lists are split, and each slice re-enters this method with a count of at most
		// 100, so it takes this branch. For example, 250 numbers give slices starting at 0, 100
		// and 200, with counts 100, 100 and 50.
		if (numberCount <= 100) {
			mRequest.setDestinationNumberString(mNumberList);
			fireMessageRequest(mRequest);
		} else {
			// Each batch of up to 100 numbers goes out in a request of its own.
			String[] numbers = mNumberList.split(",");
			for (int i = 0; i < numbers.length; i += 100) {
				launchSendMessageService(TextUtils.join(",", Arrays.copyOfRange(numbers, i,
						Math.min(i + 100, numbers.length))), Math.min(100, numbers.length - i));
			}
		}

	}

	private void fireMessageRequest(SendMessageRequest mRequest) {
		startNetworkService(mRequest);

	}

}
