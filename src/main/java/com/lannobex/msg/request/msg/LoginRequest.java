/*
 * Points at the login endpoint. Unlike most requests here, it supplies a LoginBuilder to produce
 * the request body, and a LoginParser reads the reply.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.builder.LoginBuilder;
import com.lannobex.msg.parser.msg.LoginParser;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;

public class LoginRequest extends SMSClubBaseRequest {

	@Override
	public String getRequestUrl() {
		// Writes a trace line through AppUtils.log every time the URL is requested.
		AppUtils.log("LOGIN REQUEST_Builder");
		StringBuffer mStringBuffer = new StringBuffer();


		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("login");

		return mStringBuffer.toString();
	}

	@Override
	public AbstractBuilder getBuilder() {
		return new LoginBuilder();
	}

	@Override
	public AbstractParser getParser() {
		return new LoginParser();
	}
}
