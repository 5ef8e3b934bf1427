package com.lannobex.msg.ui.msg.settings;

import android.content.Intent;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.request.settings.GetUserProfileRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.ui.lib.SMSClubActivity;

/**
 * Shared base for the profile settings screens. It holds the cached profile and sends the request
 * that loads it.
 */
public class BaseProfileActivity extends SMSClubActivity {

	protected Intent mGetUserProfileIntent = null;

	/**
	 * Static, so a profile loaded by one screen serves every profile screen until it is
	 * reassigned, or cleared at login.
	 */
	public static ClientProfile mProfileClient;

	protected static final String ERROR_FETCHING_PROFILE = "Error fetching profile from server";

	/**
	 * Launches the network service to fetch the user profile
	 */
	protected void fetchUserProfile(ServiceListener context) {
		showProgressDailog(this, null, getResources().getString(
				R.string.txt_Loading));
		GetUserProfileRequest mRequest = new GetUserProfileRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		startNetworkService(mRequest);
	}

	/**
	 * Service callbacks
	 */

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {

	}

	@Override
	public void onServiceCancelled(NetworkRequest request) {

	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {

	}

}
