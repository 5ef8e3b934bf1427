/*
 * Builds the URL that asks for the account's expiry, passing the user name and password from the
 * base request as query parameters, and reads the answer with GetAccountExpiryParser.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.GetAccountExpiryParser;
import com.lannobex.msg.util.AppConstants;

public class GetAccountExpiry extends SMSClubBaseRequest {

	@Override
	public String getRequestUrl() {

		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("/api/getexpiry.php?");
		mStringBuffer.append("user=");
		// Unlike the other credential URLs, these values are appended without Uri.encode, so they
		// go into the query exactly as set.
		mStringBuffer.append(getUserName());
		mStringBuffer.append("&password=");
		mStringBuffer.append(getUserPass());
		
		return mStringBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new GetAccountExpiryParser();
	}
	
}
