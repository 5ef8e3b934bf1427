/*
 * Asks getClientRouteBalance for the client set through setClient. The reply is read by
 * CheckClientNormalBalanceResponseParser.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.CheckClientNormalBalanceResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class CheckClientNormalBalanceRequest extends SMSClubBaseRequest {
	
	private String client;
	
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/getClientRouteBalance?clientId=");
		// The client id is appended as set, with no encoding. setClient must run first, or the URL
		// ends in "null".
		mStringBuffer.append(getClient());
		return mStringBuffer.toString();
		
	}

	@Override
	public AbstractParser getParser() {
		return new CheckClientNormalBalanceResponseParser();
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

}
