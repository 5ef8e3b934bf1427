/*
 * Reads the raw edit-group reply as text and records an error code on a LoginResponse. Text
 * containing "code:" gives 1, and exactly "1" gives 11 and is also stored as response data. Any
 * other text leaves the response unchanged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lannobex.msg.response.msg.LoginResponse;

import java.io.IOException;

public class EditGroupResponseParser extends BaseSMSClubResponseParser {

    private LoginResponse mResponse = new LoginResponse();

    @Override
    public Object parseResponse(byte[] mData) {

        String res = null;

        try {
            res = convertStreamToString(mData);
        } catch (IOException e) {
            Log.d("EditDraftResponseParser", e.toString());
        }
        Log.d("EditDraftResponseParser", res);

        if (res.contains("code:")) {
            mResponse.setErrorCode(1);

        } else if ("1".equalsIgnoreCase(res)) {
            mResponse.setErrorCode(11);
            mResponse.setmResponseData(res);

        }
        return mResponse;
    }

}
