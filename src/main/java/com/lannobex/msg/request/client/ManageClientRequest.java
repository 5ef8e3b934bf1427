/*
 * Builds the setUserStatus URL that changes a client's status. The client id and the new status
 * are ints that the two setters must store before getRequestUrl runs. ManageClientResponseParser
 * handles the reply.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.ManageClientResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class ManageClientRequest extends SMSClubBaseRequest {

    private int mClientID;
    /**
     * Appended as its decimal value; if the setter is never called, the request sends 0.
     */
    private int mClientUserStatus;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();


        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/client/setUserStatus");
        mStringBuffer.append("?");
        mStringBuffer.append("clientId=");
        mStringBuffer.append(getmClientID());
        // The text placed before the status value comes from AppConstants.STATUS, so changing that
        // constant also changes this URL.
        mStringBuffer.append(AppConstants.STATUS);
        mStringBuffer.append(getClientUserStatus());
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new ManageClientResponseParser();
    }

    public int getmClientID() {
        return mClientID;
    }

    public void setmClientID(int mClientID) {
        this.mClientID = mClientID;
    }

    public int getClientUserStatus() {
        return mClientUserStatus;
    }

    public void setClientUserStatus(int mClientUserStatus) {
        this.mClientUserStatus = mClientUserStatus;
    }
}
