/*
 * Builds the request for a password reset by putting the user name into the URL path. It uses
 * `ChangeLogerPaswordParser` for the reply.
 */
package com.lannobex.msg.request.settings;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.settings.ChangeLogerPaswordParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class ChangeLogerPasswordRequest extends SMSClubBaseRequest {

    String UName;

    public String getUName() {
        return UName;
    }

    public void setUName(String uName) {
        UName = uName;
    }

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(AppConstants.REST_BASE_URL)
                .append("forgotpassword/")
                .append(getUName());
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new ChangeLogerPaswordParser();
    }
}
