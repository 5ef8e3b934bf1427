/*
 * Reduces the responseCode of a JSON object reply to 3001 or 3017 and stores it on a ClientDO,
 * which getData returns. JSON array replies are ignored.
 */
package com.lannobex.msg.parser.client;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClientExpiryParser extends JSONParser {

	private ClientDO mClientDO = new ClientDO();

	@Override
	protected Object getData() {
		return mClientDO;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		AppUtils.log(data.toString());
		// A missing or non-numeric responseCode throws JSONException before the switch, so no code
		// is stored.
		int status = data.getInt("responseCode");

		// Anything but 3001, including 3011 or 3024, becomes 3017, so callers can only tell these
		// two outcomes apart.
		switch (status) {
		case 3001:
			mClientDO.setResponseCode(3001);
			break;
		default:
			mClientDO.setResponseCode(3017);
			break;
		}
	}

	@Override
	protected void parseDocument(JSONArray data) throws JSONException,
			Exception {
	}
}
