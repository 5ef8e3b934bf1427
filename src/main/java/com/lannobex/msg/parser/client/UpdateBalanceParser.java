/*
 * Reads the integer responseCode from a JSON object reply into an SMSSendResponse, which getData
 * hands back. The JSON array overload has an empty body, so an array reply leaves the response
 * untouched.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBalanceParser extends JSONParser {
	private SMSSendResponse mResponse = new SMSSendResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		AppUtils.log(data.toString());
		// getInt throws JSONException when responseCode is missing or non-numeric, so no response
		// code is set.
		int status = data.getInt("responseCode");
		Log.i("Edit Funds",""+status);
		// Only 3001 and 3011 pass through unchanged. Any other value, such as 3024, is stored as
		// 3017.
		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		case 3011:
			mResponse.setResponseCode(3011);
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
