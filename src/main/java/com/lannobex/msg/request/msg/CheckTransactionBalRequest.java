/*
 * Uses the shared getRouteBalance URL with no parameters and reads the reply with
 * CheckTransactionBalanceResponseParser. The string stored through setTypeDND, the same accessor
 * names as in the DND balance request, is kept on the object but never appended to the URL.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckTransactionBalanceResponseParser;
import com.lannobex.msg.util.AppConstants;

public class CheckTransactionBalRequest extends SMSClubBaseRequest {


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
        return new CheckTransactionBalanceResponseParser();
    }

    public String getTypeDND() {
        return mType;
    }

    public void setTypeDND(String mType) {
        this.mType = mType;
    }
}
