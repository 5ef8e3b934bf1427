/*
 * Wraps a list of DeliveryReportDo items; the setter keeps the caller's list reference, so the
 * getter returns that same list, or null if never set.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.model.DeliveryReportDo;

import java.util.List;

public class DeliveryReportResponse extends NetworkResponse{
	private List<DeliveryReportDo> deliveryRepoerts;

	/**
	 * @return the deliveryRepoerts
	 */
	public List<DeliveryReportDo> getDeliveryRepoerts() {
		return deliveryRepoerts;
	}

	/**
	 * @param deliveryRepoerts the deliveryRepoerts to set
	 */
	public void setDeliveryRepoerts(List<DeliveryReportDo> deliveryRepoerts) {
		this.deliveryRepoerts = deliveryRepoerts;
	}
}
