/*
 * Points at the endpoint that returns every phonebook contact, with no query parameters, and
 * parses the list with ListContactResponseParser; the credentials are not added to the URL.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.ListContactResponseParser;
import com.lannobex.msg.util.AppConstants;

public class ListContactRequest extends SMSClubBaseRequest {

	@Override
	public String getRequestUrl() {

		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/phonebook/getAllContact");
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new ListContactResponseParser();
	}

}
