/*
 * Asks services/delivery/requestDeliveryReport for the status of one sent message, passing the
 * message id inherited from MessageRequest as requestId. CheckDeliveryReportResponseParser reads
 * the reply, and getBuilder returns null, so no request body is built here.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckDeliveryReportResponseParser;
import com.lannobex.msg.util.AppConstants;

public class CheckDeliveryReportRequest extends MessageRequest {

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/delivery/requestDeliveryReport");
        mStringBuffer.append("?requestId=");
        mStringBuffer.append(getMessageId());

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new CheckDeliveryReportResponseParser();

    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }
}
