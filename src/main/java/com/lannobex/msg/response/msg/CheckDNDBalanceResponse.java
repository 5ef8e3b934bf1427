/*
 * Holds a response string and a single balance value as text, set and read through plain accessors
 * with no conversion.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class CheckDNDBalanceResponse extends NetworkResponse{
	
	private String mResponseString;
	private String Transbalance;

	public String getTransbalance() {
		return Transbalance;
	}


	public void setTransbalance(String transbalance) {
		Transbalance = transbalance;
	}


	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}
}
