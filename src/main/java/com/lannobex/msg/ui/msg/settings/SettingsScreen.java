/*
 * Settings menu screen whose three text entries all use this activity as their click listener, and
 * onClick routes each view id to the matching launcher: general settings, address settings or
 * adding a client. The add-client entry only gets a listener when the user type is reseller. For
 * any other user type the entry, its icon and the separator line are hidden. The network callbacks
 * do nothing here.
 */
package com.lannobex.msg.ui.msg.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.ui.client.AddClientActivity;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.util.ActivityConstants;

public class SettingsScreen extends SMSClubActivity {

	/**
	 * Constant for setting the title to Settings
	 */
	private static final String SETTINGS = "Settings";

	/* (non-Javadoc)
	 * @see com.lannobex.msg.ui.lib.SMSClubActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);

		setTitle(SETTINGS);
		// Needs the layout set just above, since every lookup in this method reads views from it.
		setListenersToTextFields();
	}
	
	/* (non-Javadoc)
	 * @see com.lannobex.msg.ui.lib.SMSClubActivity#setTitle(java.lang.String)
	 */
	@Override
	public void setTitle(String title) {
		TextView mtitle = (TextView) findViewById(R.id.txt_title_list);
		mtitle.setText(title);
	}

	/**
	 * Private method to set onclick listener to the text fields
	 * in settings screen.
	 */
	private void setListenersToTextFields() {
		TextView mGeneralSett = (TextView) findViewById(R.id.txt_general_settings);
		mGeneralSett.setOnClickListener(this);
		TextView mAddSett = (TextView) findViewById(R.id.txt_address_settings);
		mAddSett.setOnClickListener(this);
		TextView mAddClient = (TextView) findViewById(R.id.txt_add_client_settings);
		// Hiding the icon and separator along with the entry keeps no empty row or stray line on
		// screen for users who are not resellers.
		if (ActivityConstants.TYPE_RESELLER == SMSClubApplication.getUserType()) {
			mAddClient.setOnClickListener(this);
		}else {
			ImageView iv = (ImageView) findViewById(R.id.img_add_client);
			iv.setVisibility(View.GONE);
			mAddClient.setVisibility(View.GONE);
			View separator = findViewById(R.id.line_separator4);
			separator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.txt_general_settings:
			launchGeneralSettingsActivity();
			break;
		case R.id.txt_address_settings:
			launchAddressSettingsActivity();
			break;
		case R.id.txt_add_client_settings:
			launchAddClientScreen();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Private method to launch Add Client Screen
	 */
	private void launchAddClientScreen() {
		Intent addClientIntent = new Intent(this, AddClientActivity.class);
		// The extra tells AddClientActivity which screen opened it.
		addClientIntent.putExtra("ComingFrom", "Manage Client");
		startActivity(addClientIntent);
	}

	/**
	 * Private method to launch activity to view and edit address settings
	 */
	private void launchAddressSettingsActivity() {
		// Built with the application context rather than the activity, unlike the other two
		// launchers.
		Intent intent = new Intent(getApplicationContext(), AddressSettingsActivity.class);
		startActivity(intent);	
	}
	
	/**
	 * Private method to launch activity for general settings options.
	 */
	private void launchGeneralSettingsActivity() {
		Intent mIntent = new Intent(this, GeneralSettingsActivity.class);
		startActivity(mIntent);
	}

	/**
	 * These network callbacks are empty because this screen sends no requests of its own.
	 */
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		
	}
	
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		
	}
}
