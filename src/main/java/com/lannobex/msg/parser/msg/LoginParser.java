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
        // and user. result1 ("code") is only logged.
        Boolean result = jsonObj.has("response");
        Boolean result1 = jsonObj.has("code");
        Log.d("Result____", result + "" + result1 + ":");
        if (result) {

            responseCode = jsonObj.getInt("responseCode");
            AppUtils.log("" + responseCode);
            String loginResponse;
            // 404, 3017 and 3003 all show the fixed invalid credentials text; 404 is reported as
            // 3003 and 3017 passes through.
            switch (responseCode) {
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

                    // For any other code the server's "response" text is shown if non-empty, and
                    // the code becomes 3003 whatever the server sent.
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
        // Runs only when "response" is absent. Every key read here is required; a missing one
        // throws JSONException after mIsValid and the code are already set.
        if (!result) {
            mLoginResponse.setmIsValid(true);
            mLoginResponse.setResponseCode(3001);

            JSONObject myObj = jsonObj.getJSONObject("user");
            ClientProfile mClient = new ClientProfile();
            Log.e("TOKEN Expiry", jsonObj.getString("tokenExpiry"));

            mLoginResponse.setmToken(jsonObj.getString("token"));
            mLoginResponse.setTokenExp(jsonObj.getString("tokenExpiry"));
            mClient.setClientID(myObj.getString("userId"));

            mClient.setUserName(myObj.getString("userName"));
            mClient.setFName(myObj.getString("firstName"));
            mClient.setLName(myObj.getString("lastName"));
            // First and last names are joined with no separator, e.g. "Ann" and "Lee" give
            // "AnnLee".
            mClient.setUserDisplayName(myObj.getString("firstName") + myObj.getString("lastName"));
            mClient.setUserNumber(myObj.getString("phone"));
            mClient.setExpiryDate(myObj.getString("expiryDate"));
            mClient.setUserEmail(myObj.getString("emailed"));
            mClient.setCountry(myObj.getString("countryCode"));
            mClient.setUserType(myObj.getString("roleId"));
            mClient.setAddress(myObj.getString("address"));
            mClient.setCity(myObj.getString("city"));
            mClient.setState(myObj.getString("state"));

            mClient.setOccupation(myObj.getString("occupation"));
            // Only 1 enables the signature; 0 or any other value disables it.
            mClient.setSignatureStatus(getValue(myObj.getInt("enableSignature")));
            mClient.setSignature(myObj.getString("signature"));
            mClient.setPhoneNumber(myObj.getString("homePhone"));
            mClient.setSenderID(myObj.getString("senderid"));
            mClient.setAuthKey(myObj.getString("authKey"));

            mLoginResponse.setmClient(mClient);

        }

    }

    /**
     * Maps 1 to true and every other int, including 0 and negatives, to false.
     */
    private boolean getValue(int value) {
        return value == 1 ? true : false;
    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

    }
}
