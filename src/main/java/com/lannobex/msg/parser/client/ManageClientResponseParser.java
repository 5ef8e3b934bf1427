/*
 * Reduces a client-management reply to a StatusResponse that holds only a code. A JSON object with
 * responseCode 3001 keeps that code, and every other value becomes 3017; no message is kept.
 * getData returns this object, and a JSON array leaves it untouched.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.StatusResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageClientResponseParser extends JSONParser {

	private StatusResponse mResponse = new StatusResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
		AppUtils.log(jsonObject.toString());
		int status = jsonObject.getInt("responseCode");
		Log.i("Status manage ", status+"");

		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		default:
			mResponse.setResponseCode(3017);
			break;
		}

	}

	@Override
	protected void parseDocument(JSONArray jsonArray)
			throws JSONException, Exception {

	}

}
