/*
 * Extracts one balance into the transaction balance of the CheckDNDBalanceResponse that getData
 * returns: the routeBalance of the first entry, index 0, of a JSON array of route entries. A JSON
 * object is only logged.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckDNDBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckClientTransactionBalanceResponseParser extends JSONParser {

	CheckDNDBalanceResponse mResponseDND;
	public CheckClientTransactionBalanceResponseParser() {

		mResponseDND = new CheckDNDBalanceResponse();

	}

	@Override
	protected Object getData() {

		return mResponseDND;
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

			// An empty array throws JSONException here. A non-integer routeBalance throws
			// NumberFormatException. Neither is caught, so the balance stays unset.
			JSONObject jo = jsonArray.getJSONObject(0);
			long balance = Long.parseLong(jo.getString("routeBalance"));
			Log.d("CheckNormalBalance", ":" + balance);
			mResponseDND.setTransbalance(""+balance);

		} else {

			mResponseDND.setTransbalance("Not Available");


		}

	}


}
