/*
 * Holds the delivery record of one sent message: status, timestamp and number as text, plus a list
 * of the same type so one instance can carry many delivery rows.
 */
package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

import java.util.List;

public class SentSMS extends NetworkResponse {

	private String mStatus;
	private String mTimeStamp;
	private String mNumber;
	private List<SentSMS> mListDelivery;

	/**
	 * These accessors are named DeliveryStatus but read and write mStatus.
	 */
	public String getDeliveryStatus() {
		return mStatus;
	}

	public void setDeliveryStatus(String status) {
		this.mStatus = status;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public List<SentSMS> getListDelivery() {
		return mListDelivery;
	}

	public void setListDelivery(List<SentSMS> mListDelivery) {
		this.mListDelivery = mListDelivery;
	}

}
