/*
 * Fetches the current user's profile with a GET whose only parameter is the inherited user name.
 * The reply is read by `GetUserProfileParser`.
 */
package com.lannobex.msg.request.settings;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.settings.GetUserProfileParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class GetUserProfileRequest extends SMSClubBaseRequest {

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(AppConstants.REST_BASE_URL)
                .append("services/client/getUserProfile?client=")
                .append(getUserName());
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new GetUserProfileParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        // Returns null to report that this request has no builder.
        return null;
    }

}
