/*
 * Treats the raw edit-draft reply as plain text. A body that parses as an integer sets code 1011,
 * anything else sets 25, and in both cases the text is kept as the error message.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lannobex.msg.model.ResponseDO;

import java.io.IOException;

/**
 * Response parser for EditDraft Request
 */
public class EditDraftResponseParser extends BaseSMSClubResponseParser {
    private ResponseDO mResponse = new ResponseDO();

    @Override
    public Object parseResponse(byte[] mData) {
        String res = null;

        try {
            res = convertStreamToString(mData);
        } catch (IOException e) {
            Log.d("EditDraftResponseParser", e.toString());
        }
        Log.d("EditDraftResponseParser", res);
        // A numeric response means the draft was edited
        try {
            // Only whether the parse succeeds matters; the parsed value is discarded, so "0" and
            // "-5" both count as numeric.
            Integer.valueOf(res);
            mResponse.setResponseCode(1011);
        } catch (NumberFormatException e) {
            mResponse.setResponseCode(25);
        }
        mResponse.setErrorMessage(res);
        return mResponse;
    }
}
