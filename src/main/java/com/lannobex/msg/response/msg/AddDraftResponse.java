package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;

/**
 * Reply to saving a draft. AddDraftResponseParser sets the response code (3001 saved, 3024
 * already exists, 3017 otherwise) and, when saved, the new draft's server id as the response string.
 */
public class AddDraftResponse extends NetworkResponse {

	private String mResponseString;

	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String responseString) {
		mResponseString = responseString;
	}
}
