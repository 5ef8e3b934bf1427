/*
 * Extracts one balance into the normal-balance field of the ResponseDo that getData returns: the
 * routeBalance of the entry at index 1 of a JSON array of route entries. A JSON object is only
 * logged.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckClientNormalBalanceResponseParser extends JSONParser {

	public static int status;
	ResponseDo mResponseNormal;


	public CheckClientNormalBalanceResponseParser() {
		Log.e("Normal balance parse","Entered");
		mResponseNormal = new ResponseDo();

	}

	@Override
	protected Object getData() {

		return mResponseNormal;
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

			// An array with fewer than two entries throws JSONException here. A routeBalance such
			// as "12.5" makes Long.parseLong throw NumberFormatException. Neither is caught in
			// this method.
			JSONObject jo = jsonArray.getJSONObject(1);
			long balance = Long.parseLong(jo.getString("routeBalance"));
			Log.d("CheckNormalBalance", ":" + balance);
			mResponseNormal.setmResponseNormalBal(""+balance);

		} else {

			mResponseNormal.setmResponseNormalBal("Not Available");


		}

	}


}
