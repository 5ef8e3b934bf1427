/*
 * Reads two voice balances from fixed positions in a JSON array reply: index 4 gives the dynamic
 * voice balance and index 3 the promotional one. Each is parsed as a long and stored as a string
 * on a CheckVoiceBalanceResponse, which getData returns. Object replies are ignored.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CheckVoiceBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVoiceBalanceParser extends JSONParser {
	
	CheckVoiceBalanceResponse mResponseVoice;
	
	public CheckVoiceBalanceParser()
	{
		mResponseVoice=new CheckVoiceBalanceResponse();
	}

	@Override
	protected Object getData() {
		return mResponseVoice;
	}

	@Override
	protected void parseDocument(JSONObject data) throws JSONException,
			Exception {
		
	}

	@Override
	protected void parseDocument(JSONArray data) throws JSONException,
			Exception {
		
		
	
		AppUtils.log("@@@"+data.toString());
		if (data.toString() != null) {

			// The array needs at least five elements. With only four, getJSONObject(4) throws
			// JSONException before either balance is set.
			JSONObject jo4 = data.getJSONObject(4);
			// A value of "150" is stored as "150". Non-integer text throws NumberFormatException.
			long dynamicBalance=Long.parseLong(jo4.getString("routeBalance"));
			Log.d("CheckNormalBalance 5", ":"+dynamicBalance);
			mResponseVoice.setDynamicVoiceBalance(""+dynamicBalance);

			// Index 3 is read after index 4. A bad value here leaves the dynamic balance already
			// stored and the promotional one unset.
			JSONObject jo3 = data.getJSONObject(3);
			long promotionalBalance=Long.parseLong(jo3.getString("routeBalance"));
			Log.d("CheckNormalBalance 4", ":"+promotionalBalance);
			mResponseVoice.setPromotionalVoiceBalance(""+promotionalBalance);

					
		} else {
			mResponseVoice.setPromotionalVoiceBalance("Not Available");
			mResponseVoice.setDynamicVoiceBalance("Not Available");
        }
		
		
	
	}

}
