/*
 * Extracts one balance into the CheckMsgOnDndBalanceResponse that getData returns: the
 * routeBalance of the entry at index 2 of a JSON array of route entries. A JSON object is only
 * logged and leaves the balance unset.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckMsgOnDndBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckClientMsgOnDndBalanceResponseParser extends JSONParser {

	CheckMsgOnDndBalanceResponse mResponseMsgDnd;
	public CheckClientMsgOnDndBalanceResponseParser() {
		AppUtils.log(" Msg on dnd @@@");
		mResponseMsgDnd = new CheckMsgOnDndBalanceResponse();

	}

	@Override
	protected Object getData() {

		return mResponseMsgDnd;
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

			// There is no length check here. An array with fewer than three entries makes
			// getJSONObject throw JSONException, which is not caught here, so the balance stays
			// unset.
			JSONObject jo = jsonArray.getJSONObject(2);
			long balance = Long.parseLong(jo.getString("routeBalance"));
			Log.d("check Msg on Dnd", ":" + balance);
			mResponseMsgDnd.setMsgOnDndbalance(""+balance);

		} else {

			mResponseMsgDnd.setMsgOnDndbalance("Not Available");

		}

	}


}
