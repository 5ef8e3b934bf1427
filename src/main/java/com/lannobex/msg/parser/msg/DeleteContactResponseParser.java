/*
 * Reads responseCode from a JSON object reply into a ResponseDo, which getData returns. 3001, 3046
 * and 3028 are kept, and all other values map to 3017. JSON array replies are ignored.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteContactResponseParser extends JSONParser {
	private ResponseDo mResponse = new ResponseDo();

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
		Log.i("CLient manage ADD", "" + status);
		// For example, 3024, which AddContactResponseParser keeps, is stored here as 3017.
		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		case 3046:
			mResponse.setResponseCode(3046);
			break;
		case 3028:
			mResponse.setResponseCode(3028);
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
