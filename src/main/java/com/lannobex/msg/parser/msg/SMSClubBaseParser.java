package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.lib.BaseParser;
import com.lib.api.handlers.lib.ParseException;

import java.io.IOException;

/**
 * This class is the parent class of all the parsers related to SMSClub server.
 */
public abstract class SMSClubBaseParser extends BaseParser {
    /**
     * This method converts the byte array to a UTF-8 String object and returns
     * the same.
     */
    private String convertStreamToString(byte[] mData) throws IOException {
        // Naming the charset by string makes this constructor declare
        // UnsupportedEncodingException, an IOException that parseResponse catches.
        String resultString = new String(mData, "UTF-8");
        return resultString;
    }

    @Override
    public Object parseResponse(byte[] mData) throws ParseException {
        Object response = null;
        try {
            response = parseNetworkResponse(convertStreamToString(mData));
        } catch (IOException e) {
            // A failed decode returns a ParseException object as the result instead of throwing
            // it, so callers must check the returned type.
            response = new ParseException("Unable to parse data");
        }
        return response;

    }

    /**
     * Subclasses receive the decoded body text.
     */
    public abstract Object parseNetworkResponse(String mData);
}
