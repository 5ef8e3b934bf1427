/*
 * Holds one message draft or sent-message record for the network layer: text, local int id, server
 * draft id, delivery id and report, timestamp, type, credits, route, sender id, balance deducted,
 * a voice file name, a status and response text. A list of the same type lets one instance carry a
 * whole list response. There are three constructors (message only, id only, or empty), and every
 * field not set by a constructor keeps its Java default. A checked flag that can only be flipped
 * supports selection in a list.
 */
package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

import java.util.List;

/**
 * @desc Model for drafts
 * 
 */
public class Drafts extends NetworkResponse {

	private int mId;

	private String mMessage;

	/**
	 * No setter exists for this flag, so it can only change through toggleChecked, starting from
	 * false.
	 */
	private boolean checked = false;

	private List<Drafts> mDraftList;

	private String mDeliveryId;

	private String mResponseString;

	/**
	 * Written through setDraftSeverId, whose spelling stands as shown, and read through
	 * getDraftServerId.
	 */
	private String mDraftServerId;

	private int mStatus;

	private String mDeliveryReport;

	private String mTimeStamp;

	private int mType;

	/**
	 * Credits, route, type and status are ints and default to 0.
	 */
	private int mCredits;

	private int mRoute;

	private String mSenderId;

	/**
	 * The deducted balance is stored as text, not as a number, and is never parsed here.
	 */
	private String mBalanceDeducted;


	/**
	 * This field has no "m" prefix, unlike the others. Its accessors are getVoiceFileName and
	 * setVoiceFileName.
	 */
	private String VoiceFileName;

	/**
	 * Sets only the message text and leaves the id at 0.
	 */
	public Drafts(String message) {
		this.mMessage = message;
	}

	/**
	 * Sets only the id and leaves the message null.
	 */
	public Drafts(int id) {
		this.mId = id;
	}

	public Drafts() {
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}



	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void toggleChecked() {
		checked = !checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public List<Drafts> getDraftList() {
		return mDraftList;
	}

	public void setDraftList(List<Drafts> mDraftList) {
		this.mDraftList = mDraftList;
	}

	public String getDeliveryId() {
		return mDeliveryId;
	}

	public void setDeliveryId(String mDeliveryId) {
		this.mDeliveryId = mDeliveryId;
	}

	/**
	 * The method name is spelled "Sever", but it fills the same field that getDraftServerId reads.
	 */
	public void setDraftSeverId(String id) {
		this.mDraftServerId = id;
	}

	public String getDraftServerId() {
		return mDraftServerId;

	}

	public String getDeliveryReport() {
		return mDeliveryReport;
	}

	public void setDeliveryReport(String deliveryReport) {
		this.mDeliveryReport = deliveryReport;
	}

	/**
	 * @return the mResponseString
	 */
	public String getResponseString() {
		return mResponseString;
	}

	/**
	 * @param responseString
	 *            the mResponseString to set
	 */
	public void setResponseString(String responseString) {
		this.mResponseString = responseString;
	}

	/**
	 * @return the mStatus
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * @param mStatus
	 *            the mStatus to set
	 */
	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getType() {
		return mType;
	}

	public void setType(int messageType) {
		this.mType = messageType;
	}

	public int getCredits() {
		return mCredits;
	}

	public void setCredits(int credits) {
		this.mCredits = credits;
	}

	public int getRoute() {
		return mRoute;
	}

	public void setRoute(int route) {
		this.mRoute = route;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(String timestamp) {
		this.mTimeStamp = timestamp;
	}

	/**
	 * @return the mSenderId
	 */
	public String getSenderId() {
		return mSenderId;
	}

	/**
	 * @param senderId
	 *            the mSenderId to set
	 */
	public void setSenderId(String senderId) {
		this.mSenderId = senderId;
	}

	/**
	 * @return the mBalanceDeducted
	 */
	public String getBalanceDeducted() {
		return mBalanceDeducted;
	}

	/**
	 * @param balancededucted the mBalanceDeducted to set
	 */
	public void setBalanceDeducted(String balancededucted) {
		this.mBalanceDeducted = balancededucted;
	}



	/**
	 * @return the VoiceFileName
	 */
	public String getVoiceFileName() {
		return VoiceFileName;
	}

	/**
	 * @param voiceFileName the VoiceFileName to set
	 */
	public void setVoiceFileName(String voiceFileName) {
		VoiceFileName = voiceFileName;
	}



}
