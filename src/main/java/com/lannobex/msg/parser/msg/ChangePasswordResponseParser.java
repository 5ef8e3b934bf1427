/*
 * Reads responseCode from a JSON object reply into a LoginResponse, which getData returns. 3001
 * and 3063 pass through, and any other value becomes 3017. A JSON array reply changes nothing.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordResponseParser extends JSONParser {
	private LoginResponse mResponse = new LoginResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		AppUtils.log(data.toString());
		// A missing or non-numeric responseCode throws JSONException before any code is set.
		int status = data.getInt("responseCode");
		// For example, 3024 from the server is stored as 3017 here.
		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		case 3063:
			mResponse.setResponseCode(3063);
			break;
		default:
			mResponse.setResponseCode(3017);
			break;
		}

	}

	@Override
	protected void parseDocument(JSONArray data) throws JSONException,
			Exception {

	}

}
