/*
 * Turns the server's reply to an add-client request into a ResponseDo. A JSON object with
 * responseCode 3001 keeps that code. Any other code becomes 3017, with the server's response text
 * as the error message. getData returns this same instance, and a JSON array leaves it untouched.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddClientResponseParser extends JSONParser {

	private static final CharSequence USER_NOT_AVLBL;
	private static final CharSequence SIGN_IN_ERROR;
	private static final String ERROR = "Error Adding Client";
	static {
		USER_NOT_AVLBL = "User Name not available";
		SIGN_IN_ERROR = "Signup Error";
	}

	private ResponseDo mResponse = new ResponseDo();

	@Override
	protected Object getData() {
		return mResponse;
	}

	/**
	 * A reply without responseCode makes getInt throw JSONException before anything is stored.
	 */
	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
		AppUtils.log(jsonObject.toString());
		int status = jsonObject.getInt("responseCode");
		Log.i("CLient manage ADD", "" + status);

		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		default:
			mResponse.setResponseCode(3017);
			// Read only on failure, so a failure reply without a response key throws JSONException
			// after the code has already become 3017.
			mResponse.setErrorMessage(jsonObject.getString("response"));
			break;
		}

	}

	@Override
	protected void parseDocument(JSONArray jsonArray)
			throws JSONException, Exception {

	}

}
