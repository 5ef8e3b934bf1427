/*
 * Collects MessageSendDO entries one at a time, plus a response string.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.model.MessageSendDO;

import java.util.ArrayList;

public class SMSSendResponse extends NetworkResponse{

	private ArrayList<MessageSendDO> mMsgSendList = null;
	private String mResponseString;

	/**
	 * Creating the list here means addMessageSendDO never meets a null list, and
	 * getMessageSendCollection returns an empty list rather than null before any add.
	 */
	public SMSSendResponse() {
		mMsgSendList = new ArrayList<MessageSendDO>();
	}


	public void addMessageSendDO(MessageSendDO msgDo) {
		mMsgSendList.add(msgDo);
	}


	/**
	 * Returns the live list, so a caller's changes alter this response's contents.
	 */
	public ArrayList<MessageSendDO> getMessageSendCollection() {
		return mMsgSendList;
	}


	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}
}
