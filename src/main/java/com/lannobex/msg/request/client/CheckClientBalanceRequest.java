/*
 * Builds the getClientRouteBalance URL for the client set through setClient. It pairs that URL
 * with a CheckAllRouteBalanceResponseParser constructed with true.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckAllRouteBalanceResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;

public class CheckClientBalanceRequest extends SMSClubBaseRequest {
	/**
	 * mType is stored by setTypeDND but is not used in the URL.
	 */
	private String mType,client;
	@Override
	public String getRequestUrl() {
		AppUtils.log("client bal check");
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/getClientRouteBalance?clientId=");
		// The client id is appended without encoding. If setClient was never called, StringBuffer
		// appends the text "null".
		mStringBuffer.append(getClient());
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new CheckAllRouteBalanceResponseParser(true);
	}

	public String getTypeDND() {
		return mType;
	}

	public void setTypeDND(String mType) {
		this.mType = mType;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}



	
	

}
