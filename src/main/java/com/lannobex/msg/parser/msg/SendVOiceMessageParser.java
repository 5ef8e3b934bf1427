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
	 * The code is set to 3001 here whatever was parsed, so callers always see 3001, even when no
	 * parseDocument ran.
	 */
	@Override
	protected Object getData() {
		
		mSendSMSResponse.setResponseCode(3001);
		return mSendSMSResponse;
	}

	/**
	 * The body is only logged and no field is read, so any JSON object or array counts as 3001.
	 */
	@Override
	protected void parseDocument(JSONObject jsonObj) throws JSONException,
			Exception {
		
		AppUtils.log("@@@"+jsonObj.toString());
		
		mSendSMSResponse.setResponseCode(3001);
		
	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,
			Exception {
		
		AppUtils.log("@@@"+jsonArray.toString());
		mSendSMSResponse.setResponseCode(3001);
		
	}
}
