/*
 * Reads "responseCode" from an edit-contact JSON object into a ResponseDo. It keeps 3001 and 3017
 * as sent and maps any other code to 5001. A missing or non-numeric code makes getInt throw, so
 * nothing is stored, and array replies are ignored.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Edit contact responses from server
 */
public class EditContactResponseParser extends JSONParser {

    private ResponseDo mResponse = new ResponseDo();

    public EditContactResponseParser() {

    }

    @Override
    protected Object getData() {
        return mResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
        AppUtils.log(jsonObject.toString());
        int ResponseCode = jsonObject.getInt("responseCode");
        switch (ResponseCode) {
            case 3001:
                mResponse.setResponseCode(3001);
                break;
            case 3017:
                mResponse.setResponseCode(3017);
                break;
            // Example: a server code of 3048 is reported to callers as 5001.
            default:
                mResponse.setResponseCode(5001);
                break;

        }

    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

    }
}
