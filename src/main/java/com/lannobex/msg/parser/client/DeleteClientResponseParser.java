/*
 * Converts a delete-client reply into a DeleteResponse. A JSON object with responseCode 3001 keeps
 * that code. Any other code is stored as 3017 together with the server's response text. getData
 * returns this same object, and a JSON array leaves it untouched.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.DeleteResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteClientResponseParser extends JSONParser {

	private DeleteResponse mResponse = new DeleteResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
		AppUtils.log(jsonObject.toString());
		int status = jsonObject.getInt("responseCode");
		Log.i("CLient DELETe ", "" + status);

		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		default:
			mResponse.setResponseCode(3017);
			// A failure reply without a response key throws JSONException here, after the code has
			// already been set to 3017.
			mResponse.setErrorMessageString(jsonObject.getString("response"));
			break;
		}

	}

	@Override
	protected void parseDocument(JSONArray jsonArray)
			throws JSONException, Exception {

	}

}
