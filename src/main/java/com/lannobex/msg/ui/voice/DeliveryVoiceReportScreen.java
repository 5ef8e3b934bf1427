/*
 * Shows the list of voice delivery reports, lets the user open the per-number status of one
 * report, and sends messages again. onCreate fires the list request. The shared callback
 * onServiceComplete then tells replies apart by their response type: a DeliveryReportResponse
 * fills the main list, a SentSMS opens a dialog of numbers, and an SMSSendResponse is shown in an
 * alert and, on success, saved as a sent item. Tapping a row sends a check request for that row's
 * request id. Send requests take their message, route, credits and sender id from the extras of
 * the launching intent.
 */
package com.lannobex.msg.ui.voice;

import android.app.Activity;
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
import com.lannobex.msg.request.msg.CheckDeliveryVoiceReportRequest;
import com.lannobex.msg.request.msg.DeliveryVoiceReportRequest;
import com.lannobex.msg.request.msg.SendMessageRequest;
import com.lannobex.msg.response.msg.DeliveryReportResponse;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.Arrays;
import java.util.List;

public class DeliveryVoiceReportScreen extends BalanceBaseActivity implements AdapterView.OnItemClickListener, ServiceListener {

	private static final float ANIM_FROM_X = 0.0F;
	private static final float ANIM_FROM_Y = 1.0F;
	private static final float ANIM_PIVOT_X_VALUE = 1.2F;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5F;
	private static final float ANIM_TO_X = 1.0F;
	private static final float ANIM_TO_Y = 1.0F;
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700L;
	private static final String ROUTE = "Route";
	private static final String CREDITS = "Credits";
	private static final String SENDERID = "SenderId";
	private static final String MESSAGE = "Message";
	private static final String NO_REPORTS = "No delivery Reports";
	private static final String NOT_ENOUGH_BAL = "Not enough balance in your account";
	protected static final String SCHEDULE_ERROR = "Schedule time cannot be less than current time";
	private static final String ERROR_NETWORK = "Network error";
	protected static final String MESSAGE_ERROR = "Error sending message";
	protected static final String MESSAGE_SUCCESS = "Message successfully sent";
	protected static final String ERROR_REPORTS = "Error fetching delivery reports";
	protected static final String NETWORK_ERROR = "Error fetching details";
	/**
	 * Request code for which onActivityResult reloads the report list, but only when the result is
	 * RESULT_OK.
	 */
	private static final int REQ_DELIVERY_REPORT = 12;
	private ListView mListView;
	private ListView listNumbers;
	private DeliveryReportAdapter mAdapter;
	private DeliveryReportAdapter deliveryadapter;
	private NumberDeliveryReportAdapter mNumberAdapter;
	private List<DeliveryReportDo> mReports;
	private List<SentSMS> mList;
	private Dialog dialogReport;
	private EditText mSearchBar;
	private LinearLayout mSearchLayout;
	private ScaleAnimation anim;
	private ImageView seachbtn;
	private ImageView mRouteIcon;
	private SMSDatabaseHandler mDatabaseHandler;
	/**
	 * Draft of the latest send request, set in launchSendMessageService and saved with the
	 * returned id when a send succeeds.
	 */
	private Drafts mDraftSent;

	private static final String DELIVERY_REPORTS = "Voice Dlr";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_report);
		setTitleToScreen(DELIVERY_REPORTS);
		
		// Shows the loading dialog and starts the list request; every reply path through the
		// service callbacks dismisses that dialog again.
		launchRequestForDeliveryList();
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication.getContext();
		mDatabaseHandler = mApplication.getSMSDatabaseHandler();
		addActionToSearchBar();
	}

	/**
	 * Sets up the search bar, its animation and the filter on text changes.
	 */
	private void addActionToSearchBar() {
		try{
			mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
			seachbtn=(ImageView)findViewById(R.id.img_magnifier);
			seachbtn.setOnClickListener(this);
			mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
			// The search layout starts hidden; fireSearch is the only place that shows it.
			mSearchLayout.setVisibility(View.GONE);
			mListView = (ListView) findViewById(R.id.list_delivery_items);
			mListView.setTextFilterEnabled(true);
			
		}
		catch (Exception e) {
			Log.i("Exception", ""+e);
		}
		// anim is only assigned here, so the null check keeps the text watcher from being added a
		// second time. The animation scales the bar horizontally from zero to full width, with the
		// height unchanged, about a pivot at 1.2 times its own width and half its height.
		if(anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y, ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
			mSearchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					Log.i("getFilteredDelivey",""+s);
					// Typing does nothing until setReportsToScreen has created mAdapter, so text
					// entered before the list arrives filters nothing.
					if (mAdapter != null) {
						mAdapter.getFilter().filter(s.toString());
					}
				}
			});
		}
	}

	/**
	 * Method to set all the list of elements to the screen
	 */
	private void setReportsToScreen() {
		// Each non-empty list gets a fresh adapter, which replaces any earlier filter; an empty
		// list only shows the alert.
		if(mReports.size() == 0){
			alertDialogWithButton(NO_REPORTS);
		}
		else {
			mAdapter = new DeliveryReportAdapter(this, mReports);
			mListView = (ListView) findViewById(R.id.list_delivery_items);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
		}
	}

	/**
	 * @param value
	 */
	public void setTitleToScreen(String value) {
		TextView mTitle = (TextView) findViewById(R.id.txt_title_list);
		mTitle.setText(value);
	}

	/**
	 * Shows the progress dialog and requests the list of delivery reports.
	 */
	private void launchRequestForDeliveryList() {
		showProgressDailog(this, null, getResources().getString(R.string.txt_Loading));
		startNetworkService(getDeliveryRequest());
	}

	/**
	 * Method to creat request object for deliveryRequest
	 * 
	 * @return {@link DeliveryVoiceReportRequest}
	 */
	private DeliveryVoiceReportRequest getDeliveryRequest() {
		return new DeliveryVoiceReportRequest();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's request id picks the report to check. The route icon lookup below is only
		// logged, and a failure there does not stop the request.
		DeliveryReportDo mReport = (DeliveryReportDo) mListView.getItemAtPosition(position);
		try{
			mRouteIcon= (ImageView)view.findViewById(R.id.dl_route);
			Log.i("Route Resouces", mRouteIcon.getResources()+"::"+mRouteIcon.getDrawable());
		}
		catch (Exception e) {
			Log.i("Route Resouces", ""+e);
		}
		// Without a network the check request is never sent and an alert is shown instead.
		if(isNetworkAvailable()) {
			launchDeliveryReportRequest(mReport.getRequestId());	
		}else {
			alertDialogWithButton("Network not available");	
		}
	}

	/**
	 * 
	 * @param mDeliveryId
	 */
	private void launchDeliveryReportRequest(String mDeliveryId) {
		showProgressDailog(this, null, getResources().getString(R.string.txt_Loading));
		CheckDeliveryVoiceReportRequest mReportRequest = new CheckDeliveryVoiceReportRequest();
		// The check request carries the report's request id as its message id.
		mReportRequest.setMessageId(mDeliveryId);
		startNetworkService(mReportRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_DELIVERY_REPORT:
			if(resultCode == Activity.RESULT_OK) {
				launchRequestForDeliveryList();
			}
			break;	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		AppUtils.log("inside service complete:"+response);
		dismissDailog();
		// Replies are told apart by their runtime type, not by the request that produced them; any
		// other type goes to the base activity.
		if(response instanceof DeliveryReportResponse) {
			Log.i("DeliveryReportResponse", "hello");
			DeliveryReportResponse mResponse = (DeliveryReportResponse)response;
			Log.i("DeliveryReportResponse", "hello"+mResponse.getResponseCode());
			processDeliveryReports(mResponse.getResponseCode(), mResponse.getDeliveryRepoerts());				
		} else if(response instanceof SentSMS) {
			Log.i("SentSms", "hello");
			SentSMS mResponse = (SentSMS)response;
			processDeliveryReportResponese(mResponse.getResponseCode(),mResponse.getListDelivery());				
		} else if(response instanceof SMSSendResponse) {
			SMSSendResponse mResponse = (SMSSendResponse)response;
			processSendSMSResponse(mResponse.getResponseCode(),mResponse.getResponseString());				
		}else {
			super.onServiceComplete(request, response);
		}
	}
	
	/**
	 * Private method to process the Send SMS Response.
	 * 
	 * @param responseCode
	 */
	private void processSendSMSResponse(int responseCode,String requestId) {
		// For example, code 30029 shows the balance message, while 25, FAILURE and any code not
		// listed all show the send error.
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			// mDraftSent is null when no send has been built on this screen, and then nothing is
			// saved.
			if(mDraftSent != null){
			mDraftSent.setDeliveryId(requestId);
			saveSentItem(mDraftSent);
			}
			alertDialogWithButton(MESSAGE_SUCCESS);
			break;
		case 10257:
			alertDialogWithButton(SCHEDULE_ERROR);
			break;
		case 30029:
			alertDialogWithButton(NOT_ENOUGH_BAL);
			break;
		case 25:
			alertDialogWithButton(MESSAGE_ERROR);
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
	 * Private method to process response for the delivery reports hitted
	 * 
	 * @param errorCode
	 * @param listDelivery
	 */
	private void processDeliveryReportResponese(int errorCode,	List<SentSMS> listDelivery) {
		// Codes other than SUCCESS and FAILURE are dropped without any message.
		switch (errorCode) {
		case NetworkConstants.SUCCESS:
			setDataToList(listDelivery);
			break;
		case NetworkConstants.FAILURE:
			alertDialogWithButton("Report Error");
			break;
		default:
			break;
		}
	}

	/**
	 * Method to set the list of reports to the main list
	 * 
	 * @param listDelivery
	 */
	private void setDataToList(List<SentSMS> listDelivery) {
		mList = listDelivery;
		openReportDialog();
	}

	/**
	 * Opens a dialog listing the delivery status of each number.
	 */
	private void openReportDialog() {
		// A new dialog is built for each report. mList holds the numbers it shows and is also what
		// the resend methods read.
		dialogReport = new Dialog(this);
		dialogReport.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogReport.setContentView(R.layout.number_delivery_list);
		dialogReport.setCancelable(true);
		mNumberAdapter = new NumberDeliveryReportAdapter(this, mList);
		listNumbers = (ListView) dialogReport.findViewById(R.id.list_delivery_numbers);
		listNumbers.setAdapter(mNumberAdapter);
		mNumberAdapter.notifyDataSetChanged();
		dialogReport.show();
	}

	/**
	 * Process delivery reports by checking the responseCode
	 * 
	 * @param responseCode
	 */
	private void processDeliveryReports(int responseCode, List<DeliveryReportDo> reports) {
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			// A null or empty list under SUCCESS shows the same message as EMPTY_DELIVERY_REPORTS,
			// and mReports and the list on screen keep their earlier contents.
			if(reports != null && reports.size() > 0) {
				mReports = reports;
				setReportsToScreen();
			}else {
				showNetworkResponse(NO_REPORTS);
			}
			break;
		case NetworkConstants.FAILURE:
			showNetworkResponse(ERROR_REPORTS);
			break;
		case ActivityConstants.EMPTY_DELIVERY_REPORTS:
			showNetworkResponse(NO_REPORTS);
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
		// Checking the type of request.
		if (!(request instanceof SendMessageRequest)) {
			// For failed Delivery request.
			showNetworkResponse(ERROR_REPORTS);
		} else {
			// For other failed requests.
			showNetworkResponse(ERROR_NETWORK);
		}
	}
	
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		AppUtils.log("inside service update");
		// An update is treated like an end of the request, so the loading dialog closes.
		dismissDailog();
	}
	
	/* (non-Javadoc)
	 * @see com.lannobex.msg.ui.lib.BalanceBaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			// The OK button of an alert closes both the alert and its dialog.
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
	/**
	 * Toggles the search bar.
	 */
	private void fireSearch() {
		// The bar only opens while it is hidden and at least one report is loaded. In every other
		// case, including an already open bar, it is hidden and the keyboard is closed.
		if(mSearchLayout != null && mSearchLayout.getVisibility() == View.GONE && mReports != null && mReports.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			showKeyBoard();
			mSearchLayout.startAnimation(anim);		
			mSearchLayout.requestFocus();
		}else if(mSearchLayout != null){
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();
		}
	}

	/**
	 * Resends the message to the numbers that were neither delivered nor sent.
	 */
	private void resendFailedMessage() {
		int count = 0;
		StringBuffer mBuffer = new StringBuffer();
		// Reads mList, so it needs a report dialog to have been opened. Numbers whose status
		// matches neither string below, ignoring case, are collected, each followed by a comma.
		for (SentSMS sentItem : mList) {
			if (!" Delivered ".equalsIgnoreCase(sentItem.getDeliveryStatus())
					&& !" Sent ".equalsIgnoreCase(sentItem.getDeliveryStatus())) {
				mBuffer.append(sentItem.getNumber().trim() + ",");
				count++;
			}
		}
		if (count > 0) {
			// Drops the final comma: "111,222," becomes "111,222", and count is 2, the number of
			// numbers collected.
			String numberString = mBuffer.toString().trim().substring(0, mBuffer.toString().trim().length() - 1);
			launchSendMessageService(numberString.trim(), count);
		} else {
			alertDialogWithButton("No unsent items found");
		}
	}

	/**
	 * Resends the message to all numbers of the report.
	 */
	private void resendMessageToAll() {
		StringBuffer mBuffer = new StringBuffer();
		// Every number of the opened report is trimmed and followed by a comma, which the
		// substring below removes again.
		for (SentSMS sentItem : mList) {
			mBuffer.append(sentItem.getNumber().trim() + ",");
		}
		String numberString = mBuffer.toString().trim().substring(0, mBuffer.toString().trim().length() - 1);
		launchSendMessageService(numberString.trim(), mList.size());
	}

	/**
	 * Builds the draft and the send request from the intent extras and fires it
	 * for the given comma separated numbers.
	 * 
	 * @param mNumberList
	 * @param numberCount
	 */
	private void launchSendMessageService(String mNumberList, int numberCount) {
		AppUtils.log("numbers selected " + numberCount);
		mDraftSent = new Drafts();
		// The draft keeps the intent's route and credits, which default to 0 and 1 when the extras
		// are absent.
		mDraftSent.setMessage(getIntent().getStringExtra(MESSAGE));
		mDraftSent.setRoute(getIntent().getIntExtra(ROUTE, 0));
		mDraftSent.setCredits(getIntent().getIntExtra(CREDITS, 1));
		mDraftSent.setSenderId(getIntent().getStringExtra(SENDERID));
		SendMessageRequest mRequest = new SendMessageRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setSource(getIntent().getStringExtra(SENDERID));
		// Spaces in the message are replaced with %20 before sending.
		mRequest.setMessage(getIntent().getStringExtra(MESSAGE).replaceAll(" ", "%20"));
		// Route 4 maps to "info" and route 1 to "promo"; any other route leaves the request's
		// route unset.
		if (4 == getIntent().getIntExtra(ROUTE, 0)) {
			mRequest.setRoute("info");
		} else if (1 == getIntent().getIntExtra(ROUTE, 0)) {
			mRequest.setRoute("promo");
		}
		mRequest.setUnicode(false);
		// For example, 250 numbers run the loop below at i = 0, 100 and 200. Each batch of 100,
		// 100 and 50 goes to a recursive call that takes this branch, and every call builds a new
		// mDraftSent, so the last batch's draft is the one left in the field.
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

	/**
	 * The result comes back through processSendSMSResponse when the reply is an SMSSendResponse. A
	 * failure shows the network error through onServiceError, because that method checks for this
	 * request type.
	 */
	private void fireMessageRequest(SendMessageRequest mRequest) {
		startNetworkService(mRequest);
	}
}
