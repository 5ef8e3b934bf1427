/*
 * Points at the SMS delivery report endpoint with no query parameters, and turns the reply into a
 * delivery list with DeliveryListResponseParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.DeliveryListResponseParser;
import com.lannobex.msg.util.AppConstants;

public class DeliveryReportRequest extends MessageRequest {
	@Override
	public String getRequestUrl() {
		StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(AppConstants.REST_BASE_URL);
        mBuffer.append("services/delivery/deliveryReport");
		
		return mBuffer.toString();
	}

	@Override
	public AbstractBuilder getBuilder() {
		// Returns no builder, so this request supplies no body builder of its own.
		return null;
	}

	@Override
	public AbstractParser getParser() {
		return new DeliveryListResponseParser();
	}

}
