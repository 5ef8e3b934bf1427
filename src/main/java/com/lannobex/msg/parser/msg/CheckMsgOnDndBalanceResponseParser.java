/*
 * Reads one route balance from the third element (index 2) of a JSON array reply. It is stored as
 * a string on a CheckMsgOnDndBalanceResponse, which getData returns. JSON object replies are only
 * logged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckMsgOnDndBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckMsgOnDndBalanceResponseParser extends JSONParser {
	
	CheckMsgOnDndBalanceResponse mResponseMsgDnd;
	public CheckMsgOnDndBalanceResponseParser()
	{
		AppUtils.log(" Msg on dnd @@@");
		// The response object is created in the constructor, so getData returns a non-null object
		// even before any parse.
		mResponseMsgDnd = new CheckMsgOnDndBalanceResponse();
	}
	@Override
	protected Object getData() {
		return mResponseMsgDnd;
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
			// The array needs at least three elements. On a shorter array, getJSONObject(2) throws
			// JSONException and the balance stays unset.
			JSONObject jo = data.getJSONObject(2);
			// routeBalance arrives as a string. Long.parseLong rejects decimals or blanks with
			// NumberFormatException, and the value is re-formatted, so "007" is stored as "7".
			long balance=Long.parseLong(jo.getString("routeBalance"));
            Log.d("check Msg on Dnd", ":"+balance);
            mResponseMsgDnd.setMsgOnDndbalance(""+balance);

			
		} else {
            mResponseMsgDnd.setMsgOnDndbalance("Not Available");

        }

	}

}
