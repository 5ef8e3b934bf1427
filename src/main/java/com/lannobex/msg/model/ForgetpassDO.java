package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

/**
 * @desc Model for Forget Password Response DO
 * 
 */
public class ForgetpassDO extends NetworkResponse{

	public static final int SUCCESS_RESPONSE = 0;

	public static final int ERROR_RESPONSE = 1;

	private String mErrorMessage;
	

	/**
	 * Starts at 1, which equals ERROR_RESPONSE, so a response whose code was never set reads as an
	 * error.
	 */
	private int mResponseCode = 1;

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}



	/**
	 * @return the mResponseCode
	 */
	@Override
	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * @param responseCode the mResponseCode to set
	 */
	@Override
	public void setResponseCode(int responseCode) {
		this.mResponseCode = responseCode;
	    // Every code set is also printed to standard output.
	    System.out.println("Response Set To..."+responseCode);

	}
}
