/*
 * Builds the phonebook delete-group URL from the group id held by GroupRequest, and parses the
 * reply with DeleteGroupResponseParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.DeleteGroupResponseParser;
import com.lannobex.msg.util.AppConstants;

public class DeleteGroupRequest  extends GroupRequest{

	@Override
	public String getRequestUrl() {

		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/phonebook/deleteGroup?");
		mStringBuffer.append("groupId=");
		// Only the group id goes in the query; no credentials are added here, unlike
		// EditGroupRequest.
		mStringBuffer.append(getGroupId());

		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new DeleteGroupResponseParser();
	}
}
