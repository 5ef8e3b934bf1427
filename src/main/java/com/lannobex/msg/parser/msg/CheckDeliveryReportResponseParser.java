/*
 * Turns a JSON array of delivery records into SentSMS entries holding mobileNumber, status and
 * deliveredDateTime. The entries are collected into a list on one result SentSMS, which is marked
 * 3001 and returned by getData. Object replies are ignored.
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

public class CheckDeliveryReportResponseParser extends JSONParser {

	private SentSMS mResponse = new SentSMS();
	/**
	 * The list is an instance field, so parsing twice with one instance appends the second reply's
	 * records after the first.
	 */
	private List<SentSMS> mList =  new ArrayList<SentSMS>();
	/**
	 * Holds the last entry built so that its status can be logged after the loop. It stays null
	 * for an empty array.
	 */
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
            	// getJSONObject and getString throw JSONException on a non-object element or a
            	// missing key. That ends the loop, leaving earlier entries in mList but not
            	// attached to the result.
            	JSONObject jo = data.getJSONObject(i);
            	 mDo = new SentSMS();
            	mDo.setNumber(jo.getString("mobileNumber"));
            	mDo.setDeliveryStatus(jo.getString("status"));
            	mDo.setTimeStamp(jo.getString("deliveredDateTime"));
            	 
            	         	mList.add(mDo);
            	    }	
            // An empty array still yields an empty list and code 3001.
            mResponse.setListDelivery(mList);
            mResponse.setResponseCode(3001);
        }
        else {
            mResponse.setResponseCode(3017);
        }
		if (mDo != null) {
			AppUtils.log("#####------"+mDo.getDeliveryStatus());
		}

	}
	

}
