/*
 * Extracts one balance into the CheckDyanmicVoiceBalanceResponse that getData returns: the
 * routeBalance of the entry at index 4 of a JSON array of route entries. A JSON object is only
 * logged and leaves the balance unset.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckDyanmicVoiceBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckClientVoiceDynamicBalanceResponseParser extends JSONParser {

	CheckDyanmicVoiceBalanceResponse mResponseVoice;
	public CheckClientVoiceDynamicBalanceResponseParser() {

		mResponseVoice = new CheckDyanmicVoiceBalanceResponse();

	}

	@Override
	protected Object getData() {

		return mResponseVoice;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException,
	Exception {

		AppUtils.log("@@@" + jsonObject.toString());

	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,
	Exception {
		AppUtils.log("@@@" + jsonArray.toString());

		if (jsonArray.toString() != null) {

			// The array must hold at least five entries, or getJSONObject throws JSONException. A
			// non-integer routeBalance throws NumberFormatException. Neither is caught here.
			JSONObject jo = jsonArray.getJSONObject(4);
			long balance = Long.parseLong(jo.getString("routeBalance"));
			Log.d("CheckNormalBalance", ":" + balance);
			mResponseVoice.setDynamicVoiceBalance(""+balance);

		} else {

			mResponseVoice.setDynamicVoiceBalance("Not Available");


		}

	}


}
