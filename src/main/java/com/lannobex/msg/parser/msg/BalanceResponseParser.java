/*
 * Pulls one route balance out of a JSON array reply. The element at index 1 supplies
 * "routeBalance", which is parsed as a long and stored as a string on the ResponseDo that getData
 * returns. A JSON object reply is only logged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponseParser extends JSONParser {
    public  static int status;
    ResponseDo mResponseNormal ;


    /**
     * The ResponseDo is created once per parser instance, so every parse on the same instance
     * writes into the same result object.
     */
    public BalanceResponseParser() {
        Log.e("Normal balance parse","Entered");
        mResponseNormal = new ResponseDo();

    }

    @Override
    protected Object getData() {
        return mResponseNormal;

    }

    @Override
    protected void parseDocument(JSONObject data) throws JSONException,
            Exception {
        AppUtils.log("@@@"+data.toString());

    }

    @Override
    protected void parseDocument(JSONArray data) throws JSONException,
            Exception {
        AppUtils.log("@@@"+data.toString());
        if (data.toString() != null) {
            // The array must have at least two elements in a fixed order. With a shorter array,
            // getJSONObject(1) throws JSONException and no balance is set.
            JSONObject jo = data.getJSONObject(1);
             // Long.parseLong throws NumberFormatException for a value like "12.5" or an empty
             // string. Round-tripping through long turns "0042" into "42".
             long balance=Long.parseLong(jo.getString("routeBalance"));
            Log.d("CheckNormalBalance", ":"+balance);
            mResponseNormal.setmResponseNormalBal(""+balance);
        } else {
            mResponseNormal.setmResponseNormalBal("Not Available");
        }
    }
}
