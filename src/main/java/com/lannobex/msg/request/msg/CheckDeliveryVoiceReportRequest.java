/*
 * Voice counterpart of the delivery-report request. The inherited message id is sent as requestId
 * to services/voicedelivery/voiceRequestDeliveryReport, and CheckDeliveryVoiceReportParser reads
 * the result; getBuilder returns null.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckDeliveryVoiceReportParser;
import com.lannobex.msg.util.AppConstants;

public class CheckDeliveryVoiceReportRequest extends MessageRequest {

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/voicedelivery/voiceRequestDeliveryReport");
        mStringBuffer.append("?requestId=");
        // The id is appended exactly as getMessageId returns it, with no encoding.
        mStringBuffer.append(getMessageId());

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new CheckDeliveryVoiceReportParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }
}
