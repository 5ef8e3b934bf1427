/*
 * Reads the routeBalance of the element at index 1 in a JSON array reply, parses it as a long and
 * stores it as a string on a ResponseDo, which getData returns. JSON object replies are only
 * logged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNormalBalanceResponseParser extends JSONParser {
	public  static int status;
	ResponseDo mResponseNormal ;


	public CheckNormalBalanceResponseParser() {
		Log.e("Normal balance parse","Entered");
		// The result object is built once in the constructor and reused by every parse on this
		// instance.
		mResponseNormal = new ResponseDo();

	}

	@Override
	protected Object getData() {
		return mResponseNormal;
		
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
			// The reply must contain at least two elements. getJSONObject(1) throws JSONException
			// otherwise, before any balance is stored.
			JSONObject jo = data.getJSONObject(1);
			 // A value such as "1500" is stored as "1500". A non-integer value throws
			 // NumberFormatException.
			 long balance=Long.parseLong(jo.getString("routeBalance"));
			Log.d("CheckNormalBalance", ":"+balance);
			mResponseNormal.setmResponseNormalBal(""+balance);
		} else {
			mResponseNormal.setmResponseNormalBal("Not Available");
		}
	}

}
