package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.response.client.ClientProfile;

import java.util.List;

/**
 * Same fields as LoginResponse minus TokenExp. Accessors keep the "m" prefix, for example
 * ismIsValid and getmClintlist.
 */
public class StatusResponse extends NetworkResponse {

	private String mResponseData;
	private String mResponseString;
	private ClientProfile mClient;


	private String mToken;
	/**
	 * Until set, an instance reads as invalid with error code -1.
	 */
	private boolean mIsValid = false;
	private int mErrorCode = -1;
	/**
	 * Independent of mClient. Setting either one leaves the other unchanged.
	 */
	private List<ClientProfile> mClintlist;


	/**
	 * @return the mClintlist
	 */
	public List<ClientProfile> getmClintlist() {
		return mClintlist;
	}


	/**
	 * @param mClintlist the mClintlist to set
	 */
	public void setmClintlist(List<ClientProfile> mClintlist) {
		this.mClintlist = mClintlist;
	}


	/**
	 * @return the mIsValid
	 */
	public boolean ismIsValid() {
		return mIsValid;
	}


	/**
	 * @param mIsValid
	 *            the mIsValid to set
	 */
	public void setmIsValid(boolean mIsValid) {
		this.mIsValid = mIsValid;
	}


	/**
	 * @return the mErrorCode
	 */
	public int getmErrorCode() {
		return mErrorCode;
	}


	/**
	 * @param mErrorCode
	 *            the mErrorCode to set
	 */
	public void setmErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}


	/**
	 * @return the mResponseData
	 */
	public String getmResponseData() {
		return mResponseData;
	}


	/**
	 * @param mResponseData
	 *            the mResponseData to set
	 */
	public void setmResponseData(String mResponseData) {
		this.mResponseData = mResponseData;
	}


	/**
	 * @return the mResponseString
	 */
	public String getmResponseString() {
		return mResponseString;
	}


	/**
	 * @param mResponseString
	 *            the mResponseString to set
	 */
	public void setmResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}


	/**
	 * @return the mClient
	 */
	public ClientProfile getmClient() {
		return mClient;
	}


	/**
	 * @param mClient
	 *            the mClient to set
	 */
	public void setmClient(ClientProfile mClient) {
		this.mClient = mClient;
	}


	/**
	 * @return the mToken
	 */
	public String getmToken() {
		return mToken;
	}


	/**
	 * @param mToken
	 *            the mToken to set
	 */
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

}
