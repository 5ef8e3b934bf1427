/*
 * Holds the message fields used by subclasses such as DeleteDraftRequest and
 * EditDraftForHindiRequest: text, recipient list, schedule, message id and sender id. It builds no
 * URL of its own; each concrete subclass shown overrides getRequestUrl and getParser.
 */
package com.lannobex.msg.request.msg;

import java.util.List;

public abstract class MessageRequest  extends SMSClubBaseRequest{
	private String mMessage;
	/**
	 * The setter stores the caller's list by reference, so later changes to that list show through
	 * here.
	 */
	private List<String> mMobileNumberList;
	private String mScheduledDateAndTime;
	private String mMessageId;
	private String mSenderID;
	
	public MessageRequest(){
		
	}
	
	@Override
	public String getRequestUrl() {
		// Defers to the URL from NetworkRequest; only a subclass that does not override this would
		// use it.
		return super.getRequestUrl();
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}
	
	public String getSenderID() {
		return mSenderID;
	}

	public void setSenderID(String mSenderID) {
		this.mSenderID = mSenderID;
	}

	public String getMessageId() {
		return mMessageId;
	}

	public void setMessageId(String mMessageId) {
		this.mMessageId = mMessageId;
	}

	public String getScheduledDateAndTime() {
		return mScheduledDateAndTime;
	}

	public void setScheduledDateAndTime(String mScheduledDateAndTime) {
		this.mScheduledDateAndTime = mScheduledDateAndTime;
	}

	public List<String> getMobileNumberList() {
		return mMobileNumberList;
	}

	public void setMobileNumberList(List<String> mMobileNumberList) {
		this.mMobileNumberList = mMobileNumberList;
	}
}
