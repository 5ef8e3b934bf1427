package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.SMSSendResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendVOiceMessageParser extends JSONParser {

	private static final String KEY_MESSAGE_RESPONSE = "message-response";
	private static final String KEY_ERRORCODE = "errorcode";
	private static final String KEY_DESTINATION = "destination";
	private static final String KEY_RESPONSE = "response";
	private static final String KEY_MESSAGEID = "messageid";
	private SMSSendResponse mSendSMSResponse = null;
	
	public SendVOiceMessageParser() {
		mSendSMSResponse = new SMSSendResponse();
	}

	/**
	 * Returns the response with the code parseDocument set.
	 */
	@Override
	protected Object getData() {
		
		return mSendSMSResponse;
	}

	/**
	 * The server's responseCode is passed on as it is: 3001 for a call placed, another code for a
	 * refusal. getInt throws JSONException if the key is absent.
	 */
	@Override
	protected void parseDocument(JSONObject jsonObj) throws JSONException,
			Exception {
		
		AppUtils.log("@@@"+jsonObj.toString());
		
		mSendSMSResponse.setResponseCode(jsonObj.getInt("responseCode"));
		
	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,
			Exception {
		
		AppUtils.log("@@@"+jsonArray.toString());
		mSendSMSResponse.setResponseCode(3001);
		
	}
}
