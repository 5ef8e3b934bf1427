/*
 * Sends the getClientRouteBalance query for one client. The reply is read by
 * CheckClientVoicePromoBalanceResponseParser, which is its only difference from the other balance
 * requests.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.CheckClientVoicePromoBalanceResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class CheckClientVoicePromoBalanceRequest extends SMSClubBaseRequest {
	/**
	 * mType is held through getTypeDND and setTypeDND and plays no part in the URL.
	 */
	private String mType,client;
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/getClientRouteBalance?clientId=");
		// The client id is appended as set, with no encoding, so it must be set first or the URL
		// ends in "null".
		mStringBuffer.append(getClient());
		return mStringBuffer.toString();
		
	}

	@Override
	public AbstractParser getParser() {
		return new CheckClientVoicePromoBalanceResponseParser();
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
