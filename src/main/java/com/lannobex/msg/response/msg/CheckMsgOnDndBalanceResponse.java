package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

public class CheckMsgOnDndBalanceResponse extends NetworkResponse{
	
	 private String mResponseString;
	 /**
	  * The field name starts with a capital letter. Its accessors are getMsgOnDndbalance and
	  * setMsgOnDndbalance.
	  */
	 private String MsgOnDndbalance;
	/**
	 * @return the mResponseString
	 */
	public String getmResponseString() {
		return mResponseString;
	}
	/**
	 * @param mResponseString the mResponseString to set
	 */
	public void setmResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}
	/**
	 * @return the msgOnDndbalance
	 */
	public String getMsgOnDndbalance() {
		return MsgOnDndbalance;
	}
	/**
	 * @param msgOnDndbalance the msgOnDndbalance to set
	 */
	public void setMsgOnDndbalance(String msgOnDndbalance) {
		MsgOnDndbalance = msgOnDndbalance;
	}
	
	
}
