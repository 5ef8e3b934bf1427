/*
 * Parses a JSON array of voice call records into SentSMS entries, which are attached as one list
 * to a result SentSMS. That result is coded 3001 and returned by getData. Each entry takes
 * mobileNumber, msgId and dialTime, with msgId stored in the delivery-status slot. Object replies
 * are ignored.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.SentSMS;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeliveryVoiceReportParser extends JSONParser {
    private static final String EMPTY_DATE = "00-00-0000 00:00:00";
    private SentSMS mResponse = new SentSMS();
	/**
	 * The list is an instance field, so repeated parses on one instance append to earlier records.
	 */
	private List<SentSMS> mList =  new ArrayList<SentSMS>();
	private SentSMS mDo;
	@Override
	protected Object getData() {
		return mResponse;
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
            for (int i = 0; i < data.length(); i++) {
            	JSONObject jo = data.getJSONObject(i);
            	 mDo = new SentSMS();
            	mDo.setNumber(jo.getString("mobileNumber"));
            	// The status setter receives the message id. getDeliveryStatus on these entries
            	// therefore returns msgId, and the log after the loop prints the last entry's
            	// msgId.
            	mDo.setDeliveryStatus(jo.getString("msgId"));
            	// dialTime is stored as the string received, without any date check or conversion
            	// here.
            	mDo.setTimeStamp(jo.getString("dialTime"));
            	mList.add(mDo);
            	    }
            mResponse.setListDelivery(mList);
            mResponse.setResponseCode(3001);
        }
        else {
            mResponse.setResponseCode(3017);
        }
		// mDo is null only when no element was parsed, as with an empty array.
		if (mDo != null) {
			AppUtils.log("#####------"+mDo.getDeliveryStatus());
		}

	}

}
