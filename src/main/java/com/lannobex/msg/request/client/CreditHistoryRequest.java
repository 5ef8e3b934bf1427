/*
 * Points at the transaction log service with a fixed URL that carries no client id or query. It
 * reads the reply with CreditHistoryResponseParser.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.CreditHistoryResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class CreditHistoryRequest extends SMSClubBaseRequest {

	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/transaction/transactionLog");
		return mStringBuffer.toString();
	}
	
	@Override
	public AbstractParser getParser() {
		return new CreditHistoryResponseParser();
	}

	@Override
	public AbstractBuilder getBuilder() {
		
		// Returning null means this request offers no builder of its own, so nothing beyond the
		// URL is built by it.
		return null;
		
	}

}
