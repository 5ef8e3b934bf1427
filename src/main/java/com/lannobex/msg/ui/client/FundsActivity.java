/*
 * Shows one client's balance on each route in a list and opens EditFundsScreen for the tapped
 * route. The client id and user name come from intent extras. Each onResume sends a
 * CheckClientBalanceRequest, and a RouteBalanceResponse then refills the adapter.
 */
package com.lannobex.msg.ui.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.model.RouteDetail;
import com.lannobex.msg.request.client.CheckClientBalanceRequest;
import com.lannobex.msg.response.msg.RouteBalanceResponse;
import com.lannobex.msg.ui.client.adapter.ClientBalanceListAdapter;
import com.lannobex.msg.ui.lib.SMSClubActivity;

import java.util.ArrayList;

public class FundsActivity extends SMSClubActivity implements ServiceListener, AdapterView.OnItemClickListener {

	ClientBalanceListAdapter clientBalanceListAdapter = null;
	private int Client_id;
	private String Client_UserName;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_funds);
		Intent intent = getIntent();

		// The extra key is read exactly as "clientId=", trailing '=' included, and defaults to 0
		// when absent.
		Client_id = intent.getIntExtra("clientId=",0);
		Client_UserName = intent.getStringExtra("UserName");

		setTitleToScreen();
		RegisterElements();
		// Balances load in onResume, so returning from EditFundsScreen reloads the list.

	}


	private void RegisterElements() {
		ListView routeFundList = (ListView)findViewById(R.id.routeFundList);
		routeFundList.setOnItemClickListener(this);
		// Starts empty; rows appear only once a balance reply is processed.
		clientBalanceListAdapter = new ClientBalanceListAdapter(this, new ArrayList<RouteDetail>());
		routeFundList.setAdapter(clientBalanceListAdapter) ;
	}


	private void getClientBalance(){
		showProgressDailog(this, null,getResources().getString(R.string.txt_Wait));
		CheckClientBalanceRequest mRequest = new CheckClientBalanceRequest();

		mRequest.setClient(Client_id + "");
		startNetworkService(mRequest);
	}

	private void setTitleToScreen(){
		TextView mTitle = (TextView) findViewById(R.id.txt_title_list);
		mTitle.setText(Client_UserName+"'s "+getResources().getString(R.string.title_Balance));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, so each resume sends a new request and shows a
		// new progress dialog.
		getClientBalance();
	}
	
	
	

	private void goToFunds(RouteDetail routeDetail){
		// The extras use the exact keys that EditFundsScreen reads in onCreate, where the balance
		// is read with getLongExtra.
		Intent intentToEdit = new Intent(FundsActivity.this, EditFundsScreen.class);
		intentToEdit.putExtra("ROUTE NAME", routeDetail.getRouteName());
		intentToEdit.putExtra("ROUTE ID", routeDetail.getRoutId());
		intentToEdit.putExtra("CLient_Bal", routeDetail.getRouteBal());
		startActivity(intentToEdit);
	}




	@Override
	public void onServiceCancelled(NetworkRequest arg0) {
		// A cancel only dismisses the dialog, whereas an error also shows an alert.
		dismissDailog();
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		// Replies of other types are ignored, but the dialog is dismissed either way.
		if(response instanceof RouteBalanceResponse) {
			RouteBalanceResponse routeBalanceResponse = (RouteBalanceResponse)response;
			processBalance(routeBalanceResponse.getRouteList());
		}
		dismissDailog();

	}



	private void processBalance(ArrayList<RouteDetail> routeDetails) {
		// Swaps in the new list and notifies the ListView so it redraws.
		clientBalanceListAdapter.setData(routeDetails);
		clientBalanceListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onServiceError(NetworkRequest arg0, NetworkResponse arg1) {
		dismissDailog();
		alertDialogWithButton(NETWORK_ERROR);
	}

	@Override
	public void onServiceUpdate(NetworkRequest arg0, NetworkResponse arg1) {

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions map directly to adapter items, which are cast to RouteDetail.
		goToFunds((RouteDetail)clientBalanceListAdapter.getItem(position));
	}

}
