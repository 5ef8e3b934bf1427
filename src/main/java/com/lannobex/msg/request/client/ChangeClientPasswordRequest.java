/*
 * Describes a reseller password change. The URL names only the ChangePassByReseller path,
 * getBuilder supplies a ChangeClientPasswordBuilder, and getParser supplies a
 * ChangeClientPasswordParser. UName and pass are held through their getters and setters and appear
 * nowhere in the URL.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.builder.ChangeClientPasswordBuilder;
import com.lannobex.msg.parser.client.ChangeClientPasswordParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class ChangeClientPasswordRequest extends SMSClubBaseRequest {

	String UName;
	String pass;
	
    public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	@Override
	public String getRequestUrl() {
		
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		 // No "/" is added before the path, so REST_BASE_URL must supply the trailing separator.
		 mStringBuffer.append("ChangePassByReseller");
		
		// The URL carries no query string.
		return mStringBuffer.toString();
	}

	
	@Override
	public AbstractBuilder getBuilder() {
		// Any data sent beyond the path comes from this builder, since getRequestUrl adds none.
		return new ChangeClientPasswordBuilder();
	}


	@Override
	public AbstractParser getParser() {
		
		return new ChangeClientPasswordParser();
	}

}
