/*
 * Carries a response code, a data string, an error message and one balance figure, all as text
 * with one accessor pair each and no validation.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class DeleteResponse extends NetworkResponse{
	
	private String mCode;
	/**
	 * The explicit null equals the default, so getResponseData returns null until set.
	 */
	private String mResponseData = null;
	private String mErrorMessageString;
	private String mResponseNormalBal;


	public String getmResponseNormalBal() {
		return mResponseNormalBal;
	}


	public void setmResponseNormalBal(String mResponseNormalBal) {
		this.mResponseNormalBal = mResponseNormalBal;
	}


	/**
	 * getMSGResponseCode and setMSGResponseCode work on mCode despite the differing names.
	 */
	public String getMSGResponseCode() {
		return mCode;
	}

	public void setMSGResponseCode(String mResponseCode) {
		this.mCode = mResponseCode;
	}

	public String getResponseData() {
		return mResponseData;
	}

	public void setResponseData(String mResponseData) {
		this.mResponseData = mResponseData;
	}


	public String getErrorMessageString() {
		return mErrorMessageString;
	}


	public void setErrorMessageString(String mErrorMessageString) {
		this.mErrorMessageString = mErrorMessageString;
	}
}
