/*
 * Builds the phonebook addGroup URL with a single groupName parameter taken from the GroupRequest
 * parent, and parses the reply with AddGroupResponseParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.AddGroupResponseParser;
import com.lannobex.msg.util.AppConstants;

public class AddGroupRequest extends GroupRequest {

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/phonebook/addGroup");
        mStringBuffer.append("?groupName=");
        // The group name is appended as stored, so a null name is sent as the text null.
        mStringBuffer.append(getGroupName());

        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new AddGroupResponseParser();
    }
}
