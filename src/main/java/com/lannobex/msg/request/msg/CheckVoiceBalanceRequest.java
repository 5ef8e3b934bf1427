/*
 * Requests the shared getRouteBalance URL and interprets the reply with CheckVoiceBalanceParser.
 * The type kept through setTypeVoice and getTypeVoice is stored on the request but does not appear
 * in the URL, so every instance sends the identical request.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckVoiceBalanceParser;
import com.lannobex.msg.util.AppConstants;

public class CheckVoiceBalanceRequest extends SMSClubBaseRequest {

    private String mType;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();


        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/sendSMS/getRouteBalance");


        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new CheckVoiceBalanceParser();
    }

    public String getTypeVoice() {
        return mType;
    }

    public void setTypeVoice(String mType) {
        this.mType = mType;
    }
}
