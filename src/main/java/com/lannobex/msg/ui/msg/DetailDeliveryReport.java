/*
 * Shows the delivery status of each recipient for one report, whose id arrives in the launch
 * intent under the "SMS_Id" key. onCreate sets up the layout and search bar, then sends a
 * CheckDeliveryReportRequest behind a progress dialog if the network is available. A SentSMS reply
 * with a SUCCESS code stores its number list and binds it to the list view through a new adapter.
 * The magnifier toggles a search bar whose text filters that adapter.
 */
package com.lannobex.msg.ui.msg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.NumberDeliveryReportAdapter;
import com.lannobex.msg.model.SentSMS;
import com.lannobex.msg.request.msg.CheckDeliveryReportRequest;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;

import java.util.List;

public class DetailDeliveryReport extends BalanceBaseActivity implements
		ServiceListener {
	/**
	 * Must equal the key DeliveryReportScreen uses when it starts this activity.
	 */
	private static final String SMS_ID = "SMS_Id";
	private static final String DETAIL_REPORT = "Detail Report";
	/**
	 * Shorter title shown while the search bar is open.
	 */
	private static final String DETAIL_REP = "Detail Rep.";
	private ListView mListView;
	private List<SentSMS> mList;
	private NumberDeliveryReportAdapter mAdapter;
	/**
	 * Same scale as the list screen: X grows from 0 to 1 over 700 ms, Y is held at 1, and the
	 * pivot sits at 1.2 of the bar's width.
	 */
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	private static final float ANIM_FROM_X = 0.0f;
	private static final float ANIM_TO_X = 1.0f;
	private static final float ANIM_FROM_Y = 1.0f;
	private static final float ANIM_TO_Y = 1.0f;
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	private ScaleAnimation anim;
	private EditText mSearchBar;
	private LinearLayout mSearchLayout;
	private ImageView seachbtn;
	private ImageView mRouteIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String smsId = this.getIntent().getExtras().getString(SMS_ID);
		setContentView(R.layout.layout_detail_deliver);
		setTitleToScreen(DETAIL_REPORT);
		setTextWatcherToSearchBar();

		// Without a network no request is sent, so mList stays null and the search bar cannot
		// open.
		if (isNetworkAvailable()) {
			launchDeliveryReportRequest(smsId);
		} else {
			alertDialogWithButton("Network not available");
		}

	}

	public void setTitleToScreen(String title) {
		TextView mTitle = (TextView) findViewById(R.id.txt_title_list);
		mTitle.setText(title);

	}

	private void setTextWatcherToSearchBar() {
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);
		seachbtn = (ImageView) findViewById(R.id.img_magnifier);
		seachbtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_delivery_numbers);
		mListView.setTextFilterEnabled(true);
		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		// Guards against adding a second text watcher if this setup runs again.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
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
					AppUtils.log("inside after text changed");
					// Filtering starts only once a successful reply has created the adapter.
					if (mAdapter != null) {
						mAdapter.getFilter().filter(s.toString());
					}
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_magnifier:
			fireSearch();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * The title changes with the search state. It shows DETAIL_REP when the bar opens and
	 * DETAIL_REPORT when it closes. The bar opens only once results are loaded.
	 */
	protected void fireSearch() {
		if (mSearchLayout != null
				&& mSearchLayout.getVisibility() == View.GONE && mList != null
				&& mList.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
			showKeyBoard();
			setTitleToScreen(DETAIL_REP);
		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
			hideKeyPad();
			setTitleToScreen(DETAIL_REPORT);
		}

	}

	private void launchDeliveryReportRequest(String mDeliveryId) {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		CheckDeliveryReportRequest mReportRequest = new CheckDeliveryReportRequest();
		mReportRequest.setMessageId(mDeliveryId);
		startNetworkService(mReportRequest);

	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		// Only SentSMS replies are handled; other response types are dropped after the progress
		// dialog closes.
		dismissDailog();
		if (response instanceof SentSMS) {
			SentSMS mResponse = (SentSMS) response;
			processDeliveryReportResponese(mResponse.getResponseCode(),
					mResponse.getListDelivery());
		}

	}

	private void processDeliveryReportResponese(int responseCode,
			List<SentSMS> list) {
		// Non-success codes are ignored, which leaves the list empty with no message shown.
		switch (responseCode) {
		case NetworkConstants.SUCCESS:
			mList = list;
			setItemsToList();
			break;
		default:
			break;
		}
	}

	private void setItemsToList() {
		// A fresh adapter is bound on each successful reply and replaces any earlier one.
		mAdapter = new NumberDeliveryReportAdapter(this, mList);
		mListView = (ListView) findViewById(R.id.list_delivery_numbers);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
}
