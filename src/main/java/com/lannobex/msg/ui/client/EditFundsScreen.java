/*
 * Lets the user credit or debit an SMS count on one route of a client account, along with a
 * per-SMS amount and a description, and shows the resulting balance. onCreate reads the route and
 * its starting balance from the intent extras. The OK button validates the input and sends an
 * EditFundsRequest through startNetworkService. The reply comes back through onServiceComplete to
 * processEditFundResponse, which shows an alert and, on success, asks the handler to redraw the
 * balance label. The balances, TRANS_TYPE and the success flag are static, so every instance of
 * this screen shares them.
 */
package com.lannobex.msg.ui.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.request.client.EditFundsRequest;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.regex.Pattern;

public class EditFundsScreen extends SMSClubActivity implements ServiceListener, View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener{

	private SMSDatabaseHandler mDataHandler;
	private TextView mTextViewBalanceShow;
	/**
	 * Sent as the request's account type; stays "1" when the intent has no "ROUTE ID" extra.
	 */
	private String routeID = "1";
	private EditText mTextBalance;
	private EditText mTextAmount;
	private Spinner mSpinnerRoute;
	/**
	 * Static, so these values outlive the activity and are shared by all instances. balanceOld is
	 * the route balance on entry, balanceUpdated is the entered SMS count, and balanceCurrent is
	 * the projected balance shown after a successful update.
	 */
	private static long balanceUpdated, balanceCurrent , balanceOld;
	/**
	 * Picks the handler branch that redraws the label. It starts at 1 and is set to 1 or 4 only by
	 * onItemSelected, and both branches show balanceCurrent.
	 */
	private static int flag = 1;
	private final static String ERROR_INSUFFICIENT_PARENT_BAL = "Insufficeint Balance In Parent Account";
	private final static String ERROR_INSUFFICIENT_CLIENT_BAL = "Insufficeint Balance In Client Account";
	/**
	 * Chosen when a request is sent: the parent-account message for a credit, the client-account
	 * message for a debit. An INSUFFICIENT_BAL reply therefore names the account that ran short.
	 */
	private static String ERROR_INSUFFICIENT = null;

	private final static String BALANCE_UPDATED = "Balance Updated";
	private final static String ERROR_BALANCE = "Error Updating Balance";
	private final static String NETWORK_ERROR = "Network error";
	/**
	 * True only after a SUCCESS reply; while it is true, the alert's OK button also closes this
	 * screen.
	 */
	private static boolean FLAG_BALANCE_SUCCESS = false;
	private static final String EDIT_FUNDS = "Edit funds";
	private static final String PROMOTIONAL = "Promotional";
	private static final int ADD_CHECKED =1;
	private static final  int REMOVE_CHECKED = 2;
	/**
	 * Static; onCreate starts it at add.
	 */
	private static int TRANS_TYPE = ADD_CHECKED;
	private ClientDO mClientDO;
	private TextView edit_totalAmount;
	/**
	 * Letters, digits, underscore and space only. The '*' lets an empty string match, so emptiness
	 * is checked separately in isDescriptionInvalid.
	 */
	public final Pattern TEXT_FIELD_PATTERN = Pattern.compile("^[a-z_A-Z0-9 ]*$");
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_all_funds);
		RegisterElements();
		setListenersToAddReduce();
		// Reset here because the static value may still hold a debit choice from an earlier visit.
		TRANS_TYPE = ADD_CHECKED;
		setTitle(EDIT_FUNDS);
		// These keys must match the ones FundsActivity puts in goToFunds. A missing route name
		// falls back to empty, the route ID to "1" and the balance to 0.
		Bundle bundle = getIntent().getExtras();
		Intent intent = getIntent();
		String routeName = bundle.getString( "ROUTE NAME", "" );
		routeID =  bundle.getString( "ROUTE ID",  "1" );
		balanceOld =  intent.getLongExtra("CLient_Bal", 0) ;
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication.getContext();
		mDataHandler = mApplication.getSMSDatabaseHandler();
		mClientDO = mDataHandler.getClientBalance(AppConstants.CLIENT_NAME);
		Log.i("coming","+"+routeName+balanceOld);

		// The projected balance equals the entry balance until a request computes a new one.
		balanceCurrent = balanceOld;
		mTextViewBalanceShow.setText("Balance:   "+ balanceOld);
		// Replaces the title set above, so the route name, possibly empty, is what shows.
		setTitle(routeName);
	}


	private void RegisterElements(){

		edit_totalAmount =(TextView) findViewById(R.id.txt_totalAmount);
		TextView mButtonOk = (TextView) findViewById(R.id.btn_OkFundSMS);
		mButtonOk.setOnClickListener(this);
		mTextViewBalanceShow = (TextView) findViewById(R.id.txt_AvailableBalanceFunds);
		mTextBalance = (EditText) findViewById(R.id.txt_balanceFunds);
		mTextAmount = (EditText) findViewById(R.id.txt_AmountField);

		// Only the amount field triggers a recalculation, both on focus change and after each
		// edit. Editing the SMS count alone leaves the total unchanged until the amount field
		// changes or focus moves.
		mTextAmount.setOnFocusChangeListener(this);
		mTextAmount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				setTotalAmount();

			}
		});
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setTotalAmount();
	}

	/**
	 * Total is SMS count times per-SMS amount; an unparseable field counts as 0. For example, 1000
	 * and 0.25 show 250.00.
	 */
	private void setTotalAmount(){
		int balance = 0;
		float amount = 0;
		try{
			balance = Integer.parseInt(mTextBalance.getText().toString());
		}catch(NumberFormatException ex){
			balance = 0;
			ex.printStackTrace();
		}
		try{
			amount  = Float.parseFloat(mTextAmount.getText().toString());
		}catch(NumberFormatException ex){
			amount = 0;
			ex.printStackTrace();
		}
		// Either parse failure falls back to 0, so blank or partial input such as "." shows a
		// total of 0 instead of throwing.
		float total = balance * amount;
		round(total,2);
		AppUtils.log("~~Round Off Value~~" + total);
		AppUtils.log("~~Round Off Value~~"+round(total,1));
		AppUtils.log("~~Round Off Value~~"+round(total,2));
		AppUtils.log("~~Round Off Value~~"+round(total,3));
		edit_totalAmount.setText(""+round(total, 2));
	}



	private void setListenersToAddReduce(){
		Button buttonA = (Button) findViewById(R.id.radioAddSMS);
		buttonA.setOnClickListener(this);
		Button buttonR = (Button) findViewById(R.id.radioReduceSMS);
		buttonR.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_alert:
			dismissAlerts();
			// Every alert shares this button; the screen closes only when the last reply was a
			// success.
			if(FLAG_BALANCE_SUCCESS){
				FLAG_BALANCE_SUCCESS = false;
				finish();
			}
			break;

		case R.id.radioAddSMS:
			System.out.println("Add Checked");
			toggleButtonBackgrounds(ADD_CHECKED);
			TRANS_TYPE = ADD_CHECKED;
			break;

		case R.id.radioReduceSMS:
			System.out.println("Remove Checked");
			toggleButtonBackgrounds(REMOVE_CHECKED);
			TRANS_TYPE = REMOVE_CHECKED;
			break;


		case R.id.btn_OkFundSMS:
			if(isNetworkAvailable()){
				// Cleared before sending, so a success from an earlier request cannot close the
				// screen.
				FLAG_BALANCE_SUCCESS = false;
				launchRequestToEditFunds();
			}else{
				alertDialogWithButton("Network not available");
			}

			break;

		default:
			// Any other id goes to the base activity's click handling.
			super.onClick(v);
			break;
		}
	}

	/**
	 * Highlights the chosen button with the theme colour and white text, and greys the other; any
	 * other value leaves both unchanged.
	 */
	private void toggleButtonBackgrounds(int btn){
		Button buttonA = (Button) findViewById(R.id.radioAddSMS);
		Button buttonR = (Button) findViewById(R.id.radioReduceSMS);

		switch (btn) {
		case ADD_CHECKED:
			buttonA.setBackgroundDrawable(getResources().getDrawable(R.color.appthemecolor));
			buttonA.setTextColor(getResources().getColor(R.color.white));
			buttonR.setBackgroundColor(getResources().getColor(R.color.lightGray));
			buttonR.setTextColor(getResources().getColor(R.color.black));
			break;

		case REMOVE_CHECKED:
			buttonR.setBackgroundDrawable(getResources().getDrawable(R.color.appthemecolor));
			buttonR.setTextColor(getResources().getColor(R.color.white));
			buttonA.setBackgroundColor(getResources().getColor(R.color.lightGray));
			buttonA.setTextColor(getResources().getColor(R.color.black));
			break;

		default:
			break;
		}
	}



	/**
	 * Checks run in this order: SMS count present, amount present, no letters in the amount,
	 * exactly one '.' in the amount, and a valid description. The first check that fails shows a
	 * toast, and nothing is sent.
	 */
	private void launchRequestToEditFunds(){
		// These lookups shadow the fields of the same names. The count is trimmed, but the amount
		// is not.
		EditText mTextBalance = (EditText) findViewById(R.id.txt_balanceFunds);
		String bal = mTextBalance.getText().toString().trim();

		EditText mTextAmount = (EditText) findViewById(R.id.txt_AmountField);
		String amount  = mTextAmount.getText().toString();

		EditText mTextDescription = (EditText) findViewById(R.id.txt_DescriptionField);
		String Description  = mTextDescription.getText().toString();

		Log.i("Balance", ""+bal.length());
		Log.i("amount", ""+amount.length());
		Log.i("Description", ""+Description.length());

		// For example "2.50" splits into two parts and passes. "2", "2." (split drops the trailing
		// empty part) and "1.2.3" are rejected.
		String amountParts[]=amount.split("\\."); // split the amount in spliting by '.'

		if(Description!=null)
		Log.i("Description",   isDescriptionInvalid(Description)+":"+Description.trim().contains(" "));

		if (bal.length() <= 0) {

			Toast.makeText(this, "Enter SMS Count To Add Or Remove",
					Toast.LENGTH_SHORT).show();

		} else if (amount.length() <= 0) {

			Toast.makeText(this, "Enter Amount ",  Toast.LENGTH_SHORT).show();

		} else if(amount.matches("(?s).*[a-zA-Z]+.*")){

			// "(?s)" lets '.' match line breaks, so a letter anywhere in the amount, even after a
			// newline, rejects it.
			Toast.makeText(this, " Please enter amount in numeric ",  Toast.LENGTH_SHORT).show();

		}else if(amountParts.length !=2){
			Toast.makeText(this, " Please enter amount in decimal form ",  Toast.LENGTH_SHORT).show();
		} 
		else if(isDescriptionInvalid(Description)){
			Toast.makeText(this, "Enter Proper Description [a-z,A-z,0-9]",  Toast.LENGTH_SHORT).show();
		}
		else {

			// Parses only to confirm both values are numeric and discards the product. A failure
			// shows a toast and returns before the progress dialog appears.
			try{
				int balance = Integer.parseInt(bal);
				float amt = Float.parseFloat(amount);
				float f = balance*amt;
			}catch(Exception ex){
				Toast.makeText(this, "Enter only numeric in Amount", 5).show();
				return;
			}
			showProgressDailog(this, null,getResources().getString(R.string.txt_Loading));
			// Cannot fail here, because Integer.parseInt already accepted the same string.
			balanceUpdated = Long.valueOf(bal);
			EditFundsRequest mRequest = new EditFundsRequest();
			mRequest.setClientUnm(ActivityConstants.CLIENT_ID+"");
			mRequest.setSMSCount(String.valueOf(balanceUpdated));
			mRequest.setAccountType(routeID);
			// The projected balance is computed before sending but shown only on success. With 500
			// on entry and 100 entered, a credit gives 600 and a debit gives 400.
			if(TRANS_TYPE==ADD_CHECKED){
				mRequest.setTransactionType("credit");
				ERROR_INSUFFICIENT = ERROR_INSUFFICIENT_PARENT_BAL;
				balanceCurrent = balanceUpdated + balanceOld;

			}else if(TRANS_TYPE==REMOVE_CHECKED){
				mRequest.setTransactionType("debit");
				ERROR_INSUFFICIENT = ERROR_INSUFFICIENT_CLIENT_BAL;
				balanceCurrent = balanceOld - balanceUpdated;
			}

			// Encode spaces and line breaks for the request
			Description = Description.replaceAll(" ", "%20").replaceAll("\n","%0A");
			mRequest.setmDescript(Description);
			// The amount goes out as typed, not as the parsed float.
			mRequest.setAmount(amount);
			startNetworkService(mRequest);
		}

	}
	/**
	 * Runs on the untrimmed text, so a description of only spaces is accepted.
	 */
	private boolean isDescriptionInvalid(String text) { 
		return (text.length() == 0 || !TEXT_FIELD_PATTERN.matcher(text).matches());
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 11 with result code 12 is checked; it shows a toast when no scheduled
		// date is set.
		if (requestCode == 11  && resultCode == 12){
			if (AppConstants.SCHEDULED_DATE_TIME == null)
				Toast.makeText(this, "Expiry Date Not Selected", Toast.LENGTH_LONG).show();
		}


	}


	/* (non-Javadoc)
	 * @see com.lib.api.services.lib.ServiceListener#onServiceCancelled(com.lib.api.net.NetworkRequest)
	 */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		// Cancelled, failed and update callbacks all end the same way: the progress dialog is
		// dismissed and the generic network error alert is shown.
		dismissDailog();
		alertDialogWithButton( NETWORK_ERROR);
	}

	/* (non-Javadoc)
	 * @see com.lib.api.services.lib.ServiceListener#onServiceComplete(com.lib.api.net.NetworkRequest, com.lib.api.net.NetworkResponse)
	 */
	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		// Base handling runs first. Replies of any type other than SMSSendResponse only dismiss
		// the progress dialog.
		super.onServiceComplete(request, response);
		dismissDailog();
		if( response instanceof SMSSendResponse ){
			SMSSendResponse mResponse = (SMSSendResponse) response;
			Log.i("Rsponsecode", mResponse.getResponseCode()+"");
			processEditFundResponse(mResponse.getResponseCode());
		}
	}

	private void processEditFundResponse(int errorCode) {
		// Cleared first, so only a SUCCESS code lets the alert close the screen.
		FLAG_BALANCE_SUCCESS = false;
		switch (errorCode) {
		case NetworkConstants.SUCCESS:
			// Only a credit sets the global fetch flag; a debit leaves it unchanged.
			if(TRANS_TYPE == ADD_CHECKED)
				AppConstants.FLAG_FETCH_BALANCE = true;
			FLAG_BALANCE_SUCCESS = true;
			alertDialogWithButton( BALANCE_UPDATED);
			// Asks the handler to redraw the label with balanceCurrent; the handler never reads
			// the message's what value.
			handler.sendEmptyMessage(33);
			break;
		case NetworkConstants.INSUFFICIENT_BAL:
			alertDialogWithButton( ERROR_INSUFFICIENT );
			break;

		default:
			alertDialogWithButton( ERROR_BALANCE );
			break;
		}
	}
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity and
	 * redraws the label there.
	 */
	Handler handler = new Handler(){
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if( 1 == flag	){
				mTextViewBalanceShow.setText("Balance: " + balanceCurrent);
			}else if(4 == flag){
				mTextViewBalanceShow.setText("Balance: " + balanceCurrent);
			}
		}

	};
	/* (non-Javadoc)
	 * @see com.lib.api.services.lib.ServiceListener#onServiceError(com.lib.api.net.NetworkRequest, com.lib.api.net.NetworkResponse)
	 */
	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		alertDialogWithButton( NETWORK_ERROR);
	}

	/* (non-Javadoc)
	 * @see com.lib.api.services.lib.ServiceListener#onServiceUpdate(com.lib.api.net.NetworkRequest, com.lib.api.net.NetworkResponse)
	 */
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		dismissDailog();
		alertDialogWithButton( NETWORK_ERROR);
	}


	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
		// Reloads the client's stored balances and resets both the entry and projected balances. A
		// Promotional route takes the normal balance (flag 1); any other route takes the
		// transaction balance (flag 4).
		String itemSelcted = (String) mSpinnerRoute.getItemAtPosition(position);
		Log.d("EditFunds", itemSelcted);
		mClientDO = mDataHandler.getClientBalance(AppConstants.CLIENT_NAME);
		if(PROMOTIONAL.equalsIgnoreCase(itemSelcted)) {
			balanceCurrent = balanceOld = mClientDO.getNormalBalance();
			flag = 1;
			mTextViewBalanceShow.setText("Balance: " + balanceCurrent);
		} else{
			flag = 4;
			balanceCurrent = balanceOld  = mClientDO.getTransactionBalance();
			mTextViewBalanceShow.setText("Balance: " + balanceCurrent);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
