package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.AddDraftResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply to saving a draft into an AddDraftResponse.
 */
public class AddDraftResponseParser extends JSONParser {
    private AddDraftResponse mResponse = new AddDraftResponse();

    @Override
    protected Object getData() {
        return mResponse;
    }

    /**
     * Keeps 3001 and 3024 and maps any other responseCode to 3017; on 3001 the new draft's
     * draftId becomes the response string. A missing or non-numeric
     * responseCode throws JSONException and leaves the code unset.
     */
    @Override
    protected void parseDocument(JSONObject data) throws JSONException,
            Exception {
        AppUtils.log(data.toString());
        int status = data.getInt("responseCode");
        Log.i("Draft status ", "" + status);
        switch (status) {
            case 3001:
                mResponse.setResponseCode(3001);
                mResponse.setResponseString(data.getString("draftId"));
                break;
            case 3024:
                mResponse.setResponseCode(3024);
                break;

            default:
                mResponse.setResponseCode(3017);

                break;
        }

    }

    /**
     * An array body leaves the response untouched.
     */
    @Override
    protected void parseDocument(JSONArray data) throws JSONException,
            Exception {
    }

}
