/*
 * Parses the login JSON object into the one LoginResponse created in the constructor. On a failure
 * reply, "responseCode" is mapped to a message and to code 3003 or 3017. On a success reply, the
 * parser stores the token and its expiry, builds a ClientProfile from the nested "user" object,
 * and marks the response valid with 3001. Array replies are ignored.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class goal is to parse the user data json response and make a
 * LoginResponse out of it.
 */
public class LoginParser extends JSONParser {

    private LoginResponse mLoginResponse;
    private static final String TOKEN = "token";
    /**
     * Holds the last server code read on the failure path.
     */
    private int responseCode;
    private static final String INVALID_UNM_OR_PASS = "Invalid user name or password";

    public LoginParser() {
        Log.e("Login parse", "Entered");
        mLoginResponse = new LoginResponse();
    }

    @Override
    protected Object getData() {
        return mLoginResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObj) throws JSONException, Exception {

        // A "response" key marks a failed login; without it the success path below reads the token
        // and user. hasCode ("code") is only logged.
        Boolean hasResponse = jsonObj.has("response");
        Boolean hasCode = jsonObj.has("code");
        Log.d("Result____", hasResponse + "" + hasCode + ":");
        if (hasResponse) {

            // Read with getInt, so a failure reply without a numeric "responseCode" throws
            // JSONException and leaves the response with no code.
            responseCode = jsonObj.getInt("responseCode");
            AppUtils.log("" + responseCode);
            String loginResponse;
            switch (responseCode) {
                // Server codes 404 and 3003 both end as 3003 with the invalid-credentials text,
                // while 3017 keeps 3017.
                case 404:
                    mLoginResponse.setmResponseString(INVALID_UNM_OR_PASS);
                    mLoginResponse.setResponseCode(3003);
                    break;
                case 3017:
                    mLoginResponse.setmResponseString(INVALID_UNM_OR_PASS);
                    mLoginResponse.setResponseCode(3017);
                    break;
                case 3003:

                    mLoginResponse.setmResponseString(INVALID_UNM_OR_PASS);
                    mLoginResponse.setResponseCode(3003);
                    break;
                default:

                    // For any other code the server's own "response" text becomes the message, and
                    // an empty string falls back to the invalid-credentials text; the code is 3003
                    // either way. Example: code 500 with response "Server busy" gives message
                    // "Server busy" and code 3003.
                    loginResponse = jsonObj.getString("response");
                    if (loginResponse != null && !loginResponse.isEmpty()) {
                        mLoginResponse.setmResponseString(loginResponse);
                    } else {
                        mLoginResponse.setmResponseString(INVALID_UNM_OR_PASS);
                    }
                    mLoginResponse.setResponseCode(3003);
                    break;
            }
        } else {
            mLoginResponse.setResponseCode(3001);
        }
        if (!hasResponse) {
            mLoginResponse.setmIsValid(true);
            mLoginResponse.setResponseCode(3001);

            // Every key below is read with getString or getInt, so a success reply missing any one
            // of them throws midway. Validity and 3001 are already set by then, but the token or
            // profile may be only partly filled and no client is attached.
            JSONObject userJson = jsonObj.getJSONObject("user");
            ClientProfile mClient = new ClientProfile();
            Log.e("TOKEN Expiry", jsonObj.getString("tokenExpiry"));

            mLoginResponse.setmToken(jsonObj.getString("token"));
            mLoginResponse.setTokenExp(jsonObj.getString("tokenExpiry"));
            mClient.setClientID(userJson.getString("userId"));

            mClient.setUserName(userJson.getString("userName"));
            mClient.setFName(userJson.getString("firstName"));
            mClient.setLName(userJson.getString("lastName"));
            // The display name joins first and last name with no space, so "Jo" and "Lee" become
            // "JoLee".
            mClient.setUserDisplayName(userJson.getString("firstName") + userJson.getString("lastName"));
            mClient.setUserNumber(userJson.getString("phone"));
            mClient.setExpiryDate(userJson.getString("expiryDate"));
            mClient.setUserEmail(userJson.getString("emailed"));
            mClient.setCountry(userJson.getString("countryCode"));
            mClient.setUserType(userJson.getString("roleId"));
            mClient.setAddress(userJson.getString("address"));
            mClient.setCity(userJson.getString("city"));
            mClient.setState(userJson.getString("state"));

            mClient.setOccupation(userJson.getString("occupation"));
            // enableSignature is numeric: getValue maps 1 to true and any other value, such as 0
            // or 2, to false.
            mClient.setSignatureStatus(getValue(userJson.getInt("enableSignature")));
            mClient.setSignature(userJson.getString("signature"));
            mClient.setPhoneNumber(userJson.getString("homePhone"));
            mClient.setSenderID(userJson.getString("senderid"));
            mClient.setAuthKey(userJson.getString("authKey"));

            mLoginResponse.setmClient(mClient);

        }

    }

    private boolean getValue(int value) {
        return value == 1 ? true : false;
    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

    }
}
