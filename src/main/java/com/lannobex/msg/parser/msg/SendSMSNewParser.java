/*
 * Turns a JSON send reply into an SMSSendResponse. The library calls parseDocument, which records
 * the outcome in the one response object made at construction, and getData returns that same
 * object.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSMSNewParser extends JSONParser {

	private SMSSendResponse mResponse;

	public SendSMSNewParser() {
		Log.d("MessageActivity", "inside SendMessageRequest Error SendSMSNewParser");
		mResponse = new SMSSendResponse();
	}

	@Override
	protected Object getData() {
		Log.d("MessageActivity", "inside SendMessageRequest Error getData");
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException,
			Exception {
	
		AppUtils.log(jsonObject.toString());
		
		// Both keys are read before the switch, so a reply missing either one throws
		// JSONException, even when the code is 3001.
		int status=jsonObject.getInt("responseCode");
		String responseString=jsonObject.getString("response");
        
			switch (status) {
			case 3001:
				//success
				mResponse.setResponseCode(3001);
				
				break;
			// Any code other than 3001 becomes 3017 and keeps the server's text. For example, 3005
			// is stored as 3017.
			default:
				mResponse.setResponseCode(3017);
				mResponse.setResponseString(responseString);
				break;

			}
		
	}

	/**
	 * An array reply leaves the response as it was constructed.
	 */
	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,
			Exception {
		
	}
	
	
}
