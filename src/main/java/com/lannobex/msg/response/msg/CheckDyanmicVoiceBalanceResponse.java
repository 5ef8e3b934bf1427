package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

/**
 * Same fields and accessors as CheckVoiceBalanceResponse. The two are separate types, so a change
 * to one does not carry over to the other.
 */
public class CheckDyanmicVoiceBalanceResponse extends NetworkResponse{
	
	 private String mResponseString;
	 /**
	  * Both balances are Strings and stay null until set.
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
