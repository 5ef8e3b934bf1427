package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

/**
 * One sent text or voice message in the delivery report list. For voice reports the message holds
 * the voice file name.
 */
public class DeliveryReportDo extends NetworkResponse {

	private String mRequestId;
	private String mRequestUUID;
	private String mSmsCount;
	private String mDate;
	private String mTime;
	private String mBalanceDeduct;
	private String mSenderId;
	private String mMessage;

	/**
	 * Route of the report: 123451 transactional, 123452 promotional, 123453 sender id route,
	 * 78651 and 78652 the voice routes. The parsers write it through setDelRoutId and the adapter
	 * reads it through getDeliveryRouteId.
	 */
	private int mDeliveryRouteId;

	public String getRequestId() {
		return mRequestId;
	}

	public void setRequestId(String requestId) {
		this.mRequestId = requestId;
	}

	public String getRequestUUID() {
		return mRequestUUID;
	}

	public void setRequestUUID(String requestUUID) {
		this.mRequestUUID = requestUUID;
	}

	public String getSmsCount() {
		return mSmsCount;
	}

	public void setSmsCount(String smsCount) {
		this.mSmsCount = smsCount;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getBalanceDeduct() {
		return mBalanceDeduct;
	}

	public void setBalanceDeduct(String balanceDeduct) {
		this.mBalanceDeduct = balanceDeduct;
	}

	public String getSenderId() {
		return mSenderId;
	}

	public void setSenderId(String senderId) {
		this.mSenderId = senderId;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public int getDeliveryRouteId() {
		return mDeliveryRouteId;
	}

	public void setDelRoutId(int deliveryRouteId) {
		this.mDeliveryRouteId = deliveryRouteId;
	}
}
