/*
 * The URL is just REST_BASE_URL plus changePassword, with no query string. The old and new
 * passwords are held in fields and never placed in the URL. getBuilder returns a
 * ChangePasswordBuilder rather than null, and ChangePasswordResponseParser parses the response.
 */
package com.lannobex.msg.request.msg;

import android.util.Log;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.builder.ChangePasswordBuilder;
import com.lannobex.msg.parser.msg.ChangePasswordResponseParser;
import com.lannobex.msg.util.AppConstants;

public class ChangePasswordRequest extends SMSClubBaseRequest {

    private String mOldPassword;
    private String mNewPassword;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("changePassword");

        // The logged text is the bare URL and contains no password values, since neither password
        // is part of it.
        Log.d("passReqCreator", "URL: " + mStringBuffer.toString());
        return mStringBuffer.toString();
    }

    public String getmOldPassword() {
        return mOldPassword;
    }

    public void setmOldPassword(String mOldPassword) {
        this.mOldPassword = mOldPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String mNewPassword) {
        this.mNewPassword = mNewPassword;
    }

    @Override
    public AbstractBuilder getBuilder() {
        return new ChangePasswordBuilder();
    }

    @Override
    public AbstractParser getParser() {
        return new ChangePasswordResponseParser();
    }
}
