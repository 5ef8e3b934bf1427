/*
 * Holds several balance figures, a response code, a data string and an error message, all as
 * Strings that are set and read one field at a time with no parsing.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class ResponseDo extends NetworkResponse{
	/**
	 * Balance values stay as whatever text is set, so a caller needing numbers has to parse them.
	 */
	private String mResponsePROMOBal;
	private String mResponseMSGDNDBal;
	private String mResponseTRANSBal;
	private String mResponseNormalBal;
	private String mCode;
	/**
	 * The explicit null is the same as the default, so getResponseData returns null until
	 * setResponseData runs.
	 */
	private String mResponseData = null;
	/**
	 * Separate from mResponseData; nothing here sets one from the other.
	 */
	private String mErrorMessage;


	public String getErrorMessage() {
		return mErrorMessage;
	}


	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}


	public String getmResponsePROMOBal() {
		return mResponsePROMOBal;
	}


	public void setmResponsePROMOBal(String mResponsePROMOBal) {
		this.mResponsePROMOBal = mResponsePROMOBal;
	}


	public String getmResponseMSGDNDBal() {
		return mResponseMSGDNDBal;
	}


	public void setmResponseMSGDNDBal(String mResponseMSGDNDBal) {
		this.mResponseMSGDNDBal = mResponseMSGDNDBal;
	}


	public String getmResponseTRANSBal() {
		return mResponseTRANSBal;
	}


	public void setmResponseTRANSBal(String mResponseTRANSBal) {
		this.mResponseTRANSBal = mResponseTRANSBal;
	}


	public String getmResponseNormalBal() {
		return mResponseNormalBal;
	}


	public void setmResponseNormalBal(String mResponseNormalBal) {
		this.mResponseNormalBal = mResponseNormalBal;
	}


	/**
	 * These accessors use the MSGResponseCode name but read and write the mCode field.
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
}
