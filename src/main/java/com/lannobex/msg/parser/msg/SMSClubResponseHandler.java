/*
 * Decodes the raw server reply to text with convertStreamToString and stores it unchanged in a
 * ResponseDo as response data, without reading any codes from it.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lannobex.msg.response.msg.ResponseDo;

import java.io.IOException;

/**
 * Handles the SMSClub server response as raw text
 */
public class SMSClubResponseHandler extends BaseSMSClubResponseParser {
    /**
     * There is one ResponseDo per handler, so a second parseResponse call overwrites the data on
     * the same returned object.
     */
    private ResponseDo mResponse = new ResponseDo();

    @Override
    public Object parseResponse(byte[] mData) {
        String res = null;

        try {
            res = convertStreamToString(mData);
        } catch (IOException e) {
            Log.d("SMSClubResponseHandler", e.toString());
        }
        Log.d("SMSClubResponseHandler", res);

        mResponse.setResponseData(res);
        return mResponse;
    }
}
