/*
 * Takes the first element of a JSON array reply and parses its routeBalance as a long. The result
 * is stored as a string transaction balance on a CheckDNDBalanceResponse, which getData returns.
 * Object replies are only logged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckDNDBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTransactionBalanceResponseParser extends JSONParser {
	
	
	/**
	 * Created when the field is initialised, so getData returns a non-null object even before
	 * parsing.
	 */
	CheckDNDBalanceResponse mResponseDND = new CheckDNDBalanceResponse();
	
	
	

	@Override
	protected Object getData() {
		return mResponseDND;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		AppUtils.log("@@@"+data.toString());
		
	}

	@Override
	protected void parseDocument(JSONArray data) throws JSONException,
			Exception {
		AppUtils.log("@@@"+data.toString());
		if (data.toString() != null) {
			// An empty array makes getJSONObject(0) throw JSONException, leaving the balance
			// unset.
			JSONObject jo = data.getJSONObject(0);
			 // Long.parseLong throws NumberFormatException for non-integer text, and "0300" would
			 // be stored as "300".
			 long balance=Long.parseLong(jo.getString("routeBalance"));
			Log.d("CheckNormalBalance", ":"+balance);
			mResponseDND.setTransbalance(""+balance);
		} else {
			mResponseDND.setTransbalance("Not Available");
		}
	}

}
