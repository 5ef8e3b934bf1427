/*
 * Reads the integer "responseCode" from a JSON object reply and stores a normalized code on the
 * one DeleteDraftResponse that getData returns. Codes 3001, 3048 and 3022 are kept as sent, and
 * any other code becomes 3017. A JSON array reply leaves the response untouched.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.DeleteDraftResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDraftResponseParser extends JSONParser {

    private DeleteDraftResponse mResponse = new DeleteDraftResponse();

    public DeleteDraftResponseParser() {

    }

    @Override
    protected Object getData() {
        return mResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {
        AppUtils.log(jsonObject.toString());
        // getInt throws JSONException when the key is missing or not numeric, so no code is stored
        // in that case.
        int ResponseCode = jsonObject.getInt("responseCode");
        Log.i("CLient manage ADD", "" + ResponseCode);
        switch (ResponseCode) {
            case 3001:
                mResponse.setResponseCode(3001);
                break;
            case 3048:
                mResponse.setResponseCode(3048);
                break;
            case 3022:
                mResponse.setResponseCode(3022);
                break;
            // Example: a server code of 404 is reported to callers as 3017.
            default:
                mResponse.setResponseCode(3017);
                break;

        }
    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

    }

}
