/*
 * Sends the same getClientRouteBalance query as the other client balance requests. It differs only
 * in its parser, CheckClientMsgOnDndBalanceResponseParser.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.CheckClientMsgOnDndBalanceResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class CheckClientMsgOnDndBalRequest extends SMSClubBaseRequest {
	
/**
 * mType is reached only through getTypeDND and setTypeDND, and the URL ignores it.
 */
private String mType,client;
	
	@Override
	public String getRequestUrl() {
		
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/getClientRouteBalance?clientId=");
		// The client id is appended without encoding, so an unset client puts the text "null" into
		// the URL.
		mStringBuffer.append(getClient());
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new CheckClientMsgOnDndBalanceResponseParser();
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
