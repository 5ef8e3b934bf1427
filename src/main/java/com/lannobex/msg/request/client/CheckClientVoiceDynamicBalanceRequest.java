/*
 * Sends the getClientRouteBalance query for one client. The reply is read by
 * CheckClientVoiceDynamicBalanceResponseParser, which is the only difference from the sibling
 * balance requests.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.CheckClientVoiceDynamicBalanceResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class CheckClientVoiceDynamicBalanceRequest extends SMSClubBaseRequest {
	/**
	 * mType is stored through setTypeDND but is left out of the URL.
	 */
	private String mType,client;
	
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/sendSMS/getClientRouteBalance?clientId=");
		// The client id is appended without encoding. An unset client leaves the text "null" at
		// the end of the URL.
		mStringBuffer.append(getClient());
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new CheckClientVoiceDynamicBalanceResponseParser();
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
