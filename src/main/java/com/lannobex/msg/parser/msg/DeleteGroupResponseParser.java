/*
 * Turns a delete-group JSON object into a ResponseDo whose code is 3001 only when the server sent
 * exactly 3001. Every other case, including a missing "responseCode" key, yields 3017. Array
 * replies are ignored and leave the code unset.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for parsing the responses of SMSClub server for DeleteGroup request.
 */

public class DeleteGroupResponseParser extends JSONParser {
    private ResponseDo mResponse = new ResponseDo();

    public DeleteGroupResponseParser() {
    }

    @Override
    protected Object getData() {
        return mResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {

        // Checking has() first sends an absent key to 3017 instead of letting getInt throw.
        if (jsonObject.has("responseCode")) {
            int ResponseCode = jsonObject.getInt("responseCode");
            if (3001 == ResponseCode) {
                mResponse.setResponseCode(3001);
            } else {
                mResponse.setResponseCode(3017);
            }
        } else {
            mResponse.setResponseCode(3017);
        }

    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

    }
}
