/*
 * Requests route balances from services/sendSMS/getRouteBalance with no parameters and reads them
 * with CheckAllRouteBalanceResponseParser. Several balance requests share this exact URL and
 * differ only in the parser they return.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.CheckAllRouteBalanceResponseParser;
import com.lannobex.msg.util.AppConstants;

public class CheckAllRouteBalanceRequest extends SMSClubBaseRequest {

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/sendSMS/getRouteBalance");

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new CheckAllRouteBalanceResponseParser();
    }
}
