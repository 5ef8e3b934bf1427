/*
 * Turns the responseCode of a JSON object reply into a ResponseDo code, which getData returns.
 * Values other than 3001 and 3024 collapse to 3017. JSON array replies are left unparsed.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactResponseParser extends JSONParser {
	private ResponseDo mResponse = new ResponseDo();
	private static final String INVALID_NUMBER="The Mobile No. You Entered Is Invalid";
	
	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		AppUtils.log(data.toString());
		// A missing or non-numeric responseCode throws JSONException before the switch, so this
		// parser sets no code.
		int status = data.getInt("responseCode");
		Log.i("CLient manage ADD",""+status);
		// For example, a reply with responseCode 3046 is stored as 3017, not 3046.
		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		case 3024:
			mResponse.setResponseCode(3024);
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
