/*
 * Holds the result of a profile request: raw data and response strings, a single ClientProfile, a
 * list of ClientProfile objects, a token, a validity flag and an error code. Each value is a plain
 * field with a matching get/set pair, and no logic ties them together.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.response.client.ClientProfile;

import java.util.List;

public class GetUserProfileResponse extends NetworkResponse {

	private String mResponseData;
	private String mResponseString;
	private ClientProfile mClient;
	private String mToken;
	/**
	 * Starts false, so a response reads as not valid until setmIsValid(true) is called.
	 */
	private boolean mIsValid = false;
	/**
	 * Starts at -1 rather than 0, so an untouched instance reports -1 from getmErrorCode.
	 */
	private int mErrorCode = -1;
	/**
	 * Null until setmClintlist; mClient and this list are set separately, and nothing keeps them
	 * consistent.
	 */
	private List<ClientProfile> mClintlist;


	public List<ClientProfile> getmClintlist() {
		return mClintlist;
	}


	public void setmClintlist(List<ClientProfile> mClintlist) {
		this.mClintlist = mClintlist;
	}


	public boolean ismIsValid() {
		return mIsValid;
	}


	public void setmIsValid(boolean mIsValid) {
		this.mIsValid = mIsValid;
	}


	public int getmErrorCode() {
		return mErrorCode;
	}


	public void setmErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}


	public String getmResponseData() {
		return mResponseData;
	}


	public void setmResponseData(String mResponseData) {
		this.mResponseData = mResponseData;
	}


	public String getmResponseString() {
		return mResponseString;
	}


	public void setmResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}


	public ClientProfile getmClient() {
		return mClient;
	}


	public void setmClient(ClientProfile mClient) {
		this.mClient = mClient;
	}



	public String getmToken() {
		return mToken;
	}



	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

}
