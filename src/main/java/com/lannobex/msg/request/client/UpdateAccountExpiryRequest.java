/*
 * Builds the updateExpiry URL that sets a new expiry date for one client from an int client id and
 * an expiry string. Two getter/setter pairs, getmExpiry/setmExpiry and getExpiry/setExpiry, read
 * and write the same mExpiry field, so either setter affects the URL. UpdateClientExpiryParser
 * reads the response, and getBuilder returns null.
 */
package com.lannobex.msg.request.client;

import android.util.Log;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.UpdateClientExpiryParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class UpdateAccountExpiryRequest extends SMSClubBaseRequest {

    private int mClientID;
    private String mExpiry;

    public int getmClientID() {
        return mClientID;
    }

    public void setmClientID(int mClientID) {
        this.mClientID = mClientID;
    }

    public String getmExpiry() {
        return mExpiry;
    }

    public void setmExpiry(String mExpiry) {
        this.mExpiry = mExpiry;
    }

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/client/updateExpiry");
        mStringBuffer.append("?");
        mStringBuffer.append("clientId=");
        mStringBuffer.append(getmClientID());
        mStringBuffer.append("&expiryDate=");
        // The expiry is logged at info level and then appended exactly as stored, so the date
        // format in the URL is whatever the caller supplied.
        Log.i("Expiry date", getExpiry());
        mStringBuffer.append(getExpiry());

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new UpdateClientExpiryParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }

    public String getExpiry() {
        return mExpiry;
    }

    public void setExpiry(String mExpiry) {
        this.mExpiry = mExpiry;
    }
}
