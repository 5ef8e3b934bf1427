/*
 * Points at a draft list under services/draft rather than services/sendSMS, with no query
 * parameters, and parses the reply with ListVoiceDraftResponseParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.ListVoiceDraftResponseParser;
import com.lannobex.msg.util.AppConstants;

public class ListVoiceDraftRequest extends SMSClubBaseRequest {
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();

		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/draft/draftList");
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new ListVoiceDraftResponseParser();
	}

}
