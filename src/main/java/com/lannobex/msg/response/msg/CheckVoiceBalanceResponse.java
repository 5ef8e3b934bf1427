package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

/**
 * Same fields and accessors as CheckDyanmicVoiceBalanceResponse, but a separate type. Edits here
 * do not reach that class.
 */
public class CheckVoiceBalanceResponse extends NetworkResponse{
	
	 private String mResponseString;
	 /**
	  * Balances are Strings, null until set. Nothing converts them to numbers here.
	  */
	 private String mPromotionalVoiceBalance;
	 private String mDynamicVoiceBalance;
	/**
	 * @return the mResponseString
	 */
	public String getResponseString() {
		return mResponseString;
	}
	/**
	 * @param mResponseString the mResponseString to set
	 */
	public void setResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}
	/**
	 * @return the mPromotionalVoiceBalance
	 */
	public String getPromotionalVoiceBalance() {
		return mPromotionalVoiceBalance;
	}
	/**
	 * @param mPromotionalVoiceBalance the mPromotionalVoiceBalance to set
	 */
	public void setPromotionalVoiceBalance(String mPromotionalVoiceBalance) {
		this.mPromotionalVoiceBalance = mPromotionalVoiceBalance;
	}
	/**
	 * @return the mDynamicVoiceBalance
	 */
	public String getDynamicVoiceBalance() {
		return mDynamicVoiceBalance;
	}
	/**
	 * @param mDynamicVoiceBalance the mDynamicVoiceBalance to set
	 */
	public void setDynamicVoiceBalance(String mDynamicVoiceBalance) {
		this.mDynamicVoiceBalance = mDynamicVoiceBalance;
	}
	
	
}
