/*
 * Carries balance figures and a response code as plain Strings, one field per balance kind, plus a
 * free-form data string. Callers set and read each through its own accessor, and nothing converts
 * or validates the text.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class AlBalanceResponseDO extends NetworkResponse{
	/**
	 * Balances are kept exactly as the text that was set, so comparing or adding them needs
	 * parsing by the caller.
	 */
	private String mResponseTRANSBal;
	private String mResponseMSGDNDBal;
	private String mResponseNormalBal;
	private String mCode;
	/**
	 * The explicit null matches Java's default, so getResponseData returns null until
	 * setResponseData runs.
	 */
	private String mResponseData = null;
	private String mResponsePROMOBal;
	private String mResponsePromoVoice;

	private String mResponseDynamicVoice;

	public String getmResponsePROMOBal() {
		return mResponsePROMOBal;
	}

	public void setmResponsePROMOBal(String mResponsePROMOBal) {
		this.mResponsePROMOBal = mResponsePROMOBal;
	}

	public String getmResponseTRANSBal() {
		return mResponseTRANSBal;
	}


	public void setmResponseTRANSBal(String mResponseTRANSBal) {
		this.mResponseTRANSBal = mResponseTRANSBal;
	}


	public String getmResponseMSGDNDBal() {
		return mResponseMSGDNDBal;
	}


	public void setmResponseMSGDNDBal(String mResponseMSGDNDBal) {
		this.mResponseMSGDNDBal = mResponseMSGDNDBal;
	}


	public String getmResponseNormalBal() {
		return mResponseNormalBal;
	}


	public void setmResponseNormalBal(String mResponseNormalBal) {
		this.mResponseNormalBal = mResponseNormalBal;
	}


	/**
	 * The accessor names differ from the field: getMSGResponseCode and setMSGResponseCode read and
	 * write mCode.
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

	public String getmResponsePromoVoice() {
		return mResponsePromoVoice;
	}

	public void setmResponsePromoVoice(String mResponsePromoVoice) {
		this.mResponsePromoVoice = mResponsePromoVoice;
	}

	public String getmResponseDynamicVoice() {
		return mResponseDynamicVoice;
	}

	public void setmResponseDynamicVoice(String mResponseDynamicVoice) {
		this.mResponseDynamicVoice = mResponseDynamicVoice;
	}	
}
