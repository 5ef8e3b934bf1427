/*
 * Stores the responseCode of a JSON object reply as the error code of a LoginResponse, which
 * getData returns. When the code is not 3001, the server's message text is stored too. Array
 * replies are ignored.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.LoginResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClientParser extends JSONParser {
	private LoginResponse mResponse = new LoginResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		// Unlike most parsers here, this one does not log the raw JSON before reading the code.
		int status = data.getInt("responseCode");
		Log.i(" Update CLient manage ADD",""+status);
		switch (status) {
		case 3001:
			mResponse.setmErrorCode(3001);
			break;

		default:
			mResponse.setmErrorCode(3017);
			// The error code 3017 is set before the message is read. If the reply lacks
			// "response", getString throws JSONException, but the code stays recorded.
			mResponse.setmResponseString(data.getString("response"));

			break;
		}

	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,Exception {
		
	}

}
