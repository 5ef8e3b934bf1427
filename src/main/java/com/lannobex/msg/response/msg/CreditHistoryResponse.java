/*
 * Represents one credit history entry (user, SMS count, transaction type, price, date-time text,
 * route ID) and, through mHistory, a list of such entries, so the same type serves as both a row
 * and a container. Accessors store and return values without checks.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

import java.util.List;

public class CreditHistoryResponse extends NetworkResponse{

	private String user;

	private long smsCount;

	private String transactionType;

	/**
	 * Stored as a float, so fractional amounts carry float rounding; for example 0.1f is not
	 * exactly one tenth.
	 */
	private float price;

	/**
	 * Read and written through getDate and setDate, whose names differ from the field.
	 */
	private String dateNtime;
	
	private String routeId;
	
	/**
	 * Null until setHistory; the stored list is the caller's own, not a copy.
	 */
	private List<CreditHistoryResponse> mHistory;

	/**
	 * @return the routeId
	 */
	public String getRouteId() {
		return routeId;
	}

	/**
	 * @param routeId the routeId to set
	 */
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	/**
	 * @return the dateNtime
	 */
	public String getDate() {
		return this.dateNtime;
	}

	/**
	 * @param date the dateNtime to set
	 */
	public void setDate(String date) {
		this.dateNtime = date;
	}


	public String getUser() {
		return user;
	}


	public void setUser(String user) {
		this.user = user;
	}


	public long getSmsCount() {
		return smsCount;
	}


	public void setSmsCount(long smsCount) {
		this.smsCount = smsCount;
	}


	public String getTransactionType() {
		return transactionType;
	}


	public void setTransactionType(String type) {
		this.transactionType = type;
	}


	public float getPrice() {
		return price;
	}


	public void setPrice(float amount) {
		this.price = amount;
	}

	/**
	 * @return the mHistory
	 */
	public List<CreditHistoryResponse> getHistory() {
		return mHistory;
	}

	/**
	 * @param mHistory the mHistory to set
	 */
	public void setHistory(List<CreditHistoryResponse> mHistory) {
		this.mHistory = mHistory;
	}
}
