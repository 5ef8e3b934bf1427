/*
 * Loads the account's credit transaction log from the network and shows it in a list, with a
 * search bar and a per-user filter on top. onCreate reads the ComingFrom extra and, if a network
 * is available, fires one CreditHistoryRequest. onServiceComplete keeps only the rows whose route
 * matches that extra and stores them in mHistory. On success with rows, it builds the adapter
 * through refreshList. Tapping the magnifier toggles the animated search layout and the title, and
 * typed text goes to the current adapter's filter. Tapping a row toggles filterFlag, which makes
 * refreshList show either every row or only the rows of the tapped row's user.
 */
package com.lannobex.msg.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.HistoryAdapter;
import com.lannobex.msg.request.client.CreditHistoryRequest;
import com.lannobex.msg.response.msg.CreditHistoryResponse;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit History activity
 */
public class CreditHistory extends MenuContainerActivity implements
		ServiceListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private Intent mCreditHistoryRequestIntent = null;

	private static final String TAG = "Credit History";

	private static final String NO_HISTORY = "No History";

	/**
	 * Replaced with a new instance on every refreshList; the search watcher filters whichever
	 * adapter this field holds at the moment of typing.
	 */
	private HistoryAdapter mAdaper;

	/**
	 * Rows kept by filterHistoryList from the last response; null until a response arrives, which
	 * fireSearch checks before opening the search bar.
	 */
	private List<CreditHistoryResponse> mHistory;

	/**
	 * Rows shown while filterFlag is set; after a response it is the same list object as mHistory,
	 * and each row tap rebuilds it.
	 */
	private List<CreditHistoryResponse> mFilteredHistory;

	private ListView mListView;

	private CreditHistoryResponse mCreditHistoryResponse;

	/**
	 * Value of the ComingFrom extra, 0 when absent; filterHistoryList compares it with
	 * AppConstants.TEXT_MSG to choose which routes to keep.
	 */
	private int mComingFrom;

	/**
	 * Grow-in animation for the search layout, built once in setTextWatcherToSearchBar and
	 * replayed each time the layout opens.
	 */
	private ScaleAnimation anim;

	private LinearLayout mSearchLayout;

	private int srchflag=1;

	private ImageView seachbtn;

	private EditText mSearchBar;

	private TextView mTextView;

	/**
	 * X scales from 0 to full width while Y stays at 1, so the layout widens without changing
	 * height; the X pivot of 1.2 of its own width lies just past its right edge.
	 */
	private static final float ANIM_FROM_X = 0.0f;

	private static final float ANIM_TO_X = 1.0f;

	private static final float ANIM_PIVOT_X_VALUE = 1.2f;

	private static final float ANIM_FROM_Y = 1.0f;

	private static final float ANIM_TO_Y = 1.0f;

	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;

	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;

	/**
	 * Toggled by each row tap; true makes refreshList show mFilteredHistory instead of mHistory.
	 */
	private boolean filterFlag=false;
	
	/**
	 * Title while the search layout is hidden; TRANS_LOG replaces it while the layout is visible.
	 */
	private static final CharSequence TRANSACTION_LOG="Transaction Log";
	private static final CharSequence TRANS_LOG="Log";


	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_history);
		mAdaper = new HistoryAdapter(this, mHistory);
		// mSearchLayout is still null at this point, so the title starts as TRANSACTION_LOG.
		setTitle();
		// Read before the request is fired because filterHistoryList needs it when the response
		// comes back.
		mComingFrom = getIntent().getIntExtra("ComingFrom", 0);
		if (isNetworkAvailable()) {
			showProgressDailog(this, null,
					getResources().getString(R.string.txt_Loading));
			launchRequestForCreditHistory();
		} else {
			// Without a network no request is sent, so mHistory stays null and the magnifier never
			// opens the search bar.
			alertDialogWithButton("Network not available");
		}
		mListView = (ListView) findViewById(R.id.list_credit_history);
		mListView.setOnItemClickListener(this);
		setTextWatcherToSearchBar();

	}

	/** {@inheritDoc} */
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

	protected void fireSearch() {
		// Opens only when the layout is hidden and there is at least one row; in every other case
		// the layout is set to GONE, so a tap with no rows leaves it closed.
		if (mSearchLayout != null && mSearchLayout.getVisibility() == View.GONE
				&& mHistory!=null && mHistory.size()>0 ) {
			mSearchLayout.setVisibility(View.VISIBLE);
			showKeyBoard();
			mSearchLayout.startAnimation(anim);

			mSearchLayout.requestFocus();
		} else if(mSearchLayout != null){
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();
		}
		// Runs after the visibility change so the title matches the new state: Log while
		// searching, Transaction Log otherwise.
		setTitle();
	}

	private void setTextWatcherToSearchBar() {
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);
		seachbtn=(ImageView)findViewById(R.id.img_magnifier);
		seachbtn.setOnClickListener(this);
		mListView=(ListView)findViewById(R.id.list_credit_history);
		 mListView.setTextFilterEnabled(true);
		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		// The null check means the watcher is added only once even if this method runs again, so
		// one edit never triggers the filter twice.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF,
					ANIM_PIVOT_X_VALUE, Animation.RELATIVE_TO_SELF,
					ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
			mSearchBar.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Each edit passes the whole current text to the adapter's filter, including an
				// empty string after the bar is cleared.
				public void afterTextChanged(Editable s) {
					AppUtils.log("inside after text changed");
					if (mAdaper != null) {
						mAdaper.getFilter().filter(s.toString());
					}
				}
			});
		}
	}
	/**
	 * Looks up the title view on each call, so it works before any view has been stored in a
	 * field.
	 */
	private void setTitle(){
		TextView mTitle=(TextView)findViewById(R.id.txt_title_list);
		if(mSearchLayout!=null && mSearchLayout.getVisibility()!=View.GONE){
			mTitle.setText(TRANS_LOG);
		}else{
			mTitle.setText(TRANSACTION_LOG);
		}
	}

	/**
	 * Launch request to get credit History
	 */
	private void launchRequestForCreditHistory() {
		CreditHistoryRequest mRequest = new CreditHistoryRequest();
		startNetworkService(mRequest); 
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		dismissDailog();
		alertDialogWithButton("Network error");
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		dismissDailog();
		super.onServiceComplete(request, response);
		if (response instanceof CreditHistoryResponse) {
			CreditHistoryResponse mResponse = (CreditHistoryResponse) response;
			// filterHistoryList walks the returned list, so it must be non-null; the processed
			// result replaces any earlier rows.
			mHistory = filterHistoryList(mResponse.getHistory());
			// Both fields point at the same list, so if filterFlag is still set from an earlier
			// row tap, refreshList shows every row of the new response.
			mFilteredHistory = mHistory;
			processCreditHistory(mResponse.getResponseCode());

		}
	}

	/**
	 * Splits history into text routes (1, 2, 3) and other routes; returns the
	 * text entries only when opened with code 2156.
	 */
	private List<CreditHistoryResponse> filterHistoryList(
			List<CreditHistoryResponse> history) {
		List<CreditHistoryResponse> textList = new ArrayList<CreditHistoryResponse>();
		List<CreditHistoryResponse> voiceList = new ArrayList<CreditHistoryResponse>();
		// Example: routes 1, 4 and 3 give a text list holding the 1 and 3 rows and another list
		// holding the 4 row; with TEXT_MSG the two text rows come back, otherwise only the route 4
		// row. Route ids are compared as strings with case ignored, and a null id would throw
		// here.
		for (CreditHistoryResponse h : history) {
			if (h.getRouteId().equalsIgnoreCase("2")
					|| h.getRouteId().equalsIgnoreCase("1") || h.getRouteId().equalsIgnoreCase("3")) {
				textList.add(h);
			} else {
				voiceList.add(h);
			}
		}
		if (mComingFrom != AppConstants.TEXT_MSG) {
			return voiceList;
		}
		return textList;

	}

	/** {@inheritDoc} */
	@Override
	public void onServiceError(NetworkRequest request,
			NetworkResponse response) {
		dismissDailog();
		// The alert text is the one NetworkHTTPService returns for this response's error code.
		String errorMessage = NetworkHTTPService
				.onNetworkHttpServiceError(response.getErrorCode());
		alertDialogWithButton(errorMessage);
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceUpdate(NetworkRequest request,
			NetworkResponse response) {
		// An update callback is handled like a failure: the progress dialog closes and a network
		// error alert is shown.
		dismissDailog();
		alertDialogWithButton("Network error");
	}

	private void processCreditHistory(int responseCode) {
		AppUtils.log("HISTORY=" + responseCode);

		switch (responseCode) {

		// Only 3001 with rows of this log's routes shows the list; anything else shows No History,
		// although mHistory has already been replaced.
		case NetworkConstants.SUCCESS:
			if (mHistory.size() > 0) {
				refreshList();
			} else {
				alertDialogWithButton(NO_HISTORY);
			}
			break;
		default:
			alertDialogWithButton(NO_HISTORY);
			break;
		}

	}

	/**
	 * Rebuilds the adapter from the full or the filtered history.
	 */
	private void refreshList(){
		mListView = (ListView) findViewById(R.id.list_credit_history);
		AppUtils.log("HISTORY=Refresh");
		// Which list is shown depends only on filterFlag: true shows the user subset built by
		// onItemClick, false shows every row in mHistory.
		if(filterFlag){
			mAdaper = new HistoryAdapter(this, mFilteredHistory);
		}else{
			mAdaper = new HistoryAdapter(this, mHistory);
		}
		mListView.setAdapter(mAdaper);
		mAdaper.notifyDataSetChanged();
	}

	/** {@inheritDoc} */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView.getItemAtPosition asks the current adapter, so the row is the one at that
		// position on screen.
		mCreditHistoryResponse =(CreditHistoryResponse) mListView.getItemAtPosition(position);
		// Taps alternate: the first tap filters to the tapped row's user, and the next tap on any
		// row clears the filter.
		filterFlag= !filterFlag;
		Log.d(TAG, mCreditHistoryResponse.getUser());
		String userName = mCreditHistoryResponse.getUser();
		mFilteredHistory = new ArrayList<CreditHistoryResponse>();

		// Example: with rows for users A, b and a, tapping the a row keeps the A and a rows
		// because case is ignored; when the flag turns false the new list stays empty and
		// refreshList falls back to mHistory.
		if (filterFlag) {

			for (CreditHistoryResponse mCredit : mHistory) {
				if (userName.equalsIgnoreCase(mCredit.getUser())) {
					mFilteredHistory.add(mCredit);
				}
			}

		}
		refreshList();


	}
}
