/*
 * Maps the responseCode of a password-change reply onto the ForgetpassDO that getData returns.
 * Codes 3001 and 3022 pass through unchanged, and every other code becomes 3017; no message is
 * kept.
 */
package com.lannobex.msg.parser.client;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.ForgetpassDO;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeClientPasswordParser extends JSONParser {

	private ForgetpassDO mResponse = new ForgetpassDO();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
		AppUtils.log(jsonObject.toString());
		int status = jsonObject.getInt("responseCode");

		switch (status) {
		case 3001:
			mResponse.setResponseCode(3001);
			break;
		case 3022:

			mResponse.setResponseCode(3022);
			break;
		// For example, a reply code of 3005 is stored as 3017.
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
