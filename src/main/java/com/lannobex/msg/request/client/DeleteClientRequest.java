/*
 * Builds the URL that asks the REST service to delete one client, with the client id as the only
 * query parameter, and returns a DeleteClientResponseParser for the reply. Set the id through
 * setmClientID before getRequestUrl is called.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.DeleteClientResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class DeleteClientRequest extends SMSClubBaseRequest {

    /**
     * Stays 0 until setmClientID is called, so a request whose id is never set sends clientId=0.
     */
    private int mClientID;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/client/deleteClient");
        mStringBuffer.append("?");
        mStringBuffer.append("clientId=");
        mStringBuffer.append(getmClientID());
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new DeleteClientResponseParser();
    }

    public int getmClientID() {
        return mClientID;
    }

    public void setmClientID(int mClientID) {
        this.mClientID = mClientID;
    }
}
