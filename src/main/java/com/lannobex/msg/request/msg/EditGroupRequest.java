/*
 * Builds the URL that renames a phonebook group. The credentials and the new group name are
 * URL-encoded, the group id from GroupRequest is appended as it is, and EditGroupResponseParser
 * handles the reply.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.EditGroupResponseParser;
import com.lannobex.msg.util.AppConstants;

public class EditGroupRequest extends GroupRequest {

	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("api/edit_group.php?");
		mStringBuffer.append("user=");
		mStringBuffer.append(Uri.encode(getUserName()));
		mStringBuffer.append("&password=");
		mStringBuffer.append(Uri.encode(getUserPass()));
		mStringBuffer.append("&group_name=");
		mStringBuffer.append(Uri.encode(getGroupName()));
		mStringBuffer.append("&groupId=");
		// The id goes last and raw; only the name is free text that needs encoding.
		mStringBuffer.append(getGroupId());
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new EditGroupResponseParser();
	}

}
