/*
 * Requests the full client list from services/client/clientList with no query parameters, so every
 * instance produces the same URL. ListClientResponseParser reads the result, and getBuilder
 * returns null.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.ListClientResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class ListClientRequest extends SMSClubBaseRequest {


    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(AppConstants.REST_BASE_URL);
        // No "?" is appended because nothing follows the path.
        mStringBuffer.append("services/client/clientList");

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new ListClientResponseParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }
}
