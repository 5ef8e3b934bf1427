/*
 * Builds the User_profile.php lookup URL. It authenticates with the user name and password
 * inherited from SMSClubBaseRequest and names the client to look up by the id stored through
 * setClientId. GetClientProfileParser reads the response, and getBuilder returns null.
 */
package com.lannobex.msg.request.client;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.GetClientProfileParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class GetClientProfileRequest extends SMSClubBaseRequest{
	
	 private  String mClientiD;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();


        mStringBuffer.append(AppConstants.REST_BASE_URL);
        // This path starts with a slash, unlike the services/ paths in the sibling requests, and
        // is joined to REST_BASE_URL exactly as written.
        mStringBuffer.append("/api/User_profile.php");
        mStringBuffer.append("?");
        mStringBuffer.append("user=");
        // All three values go through Uri.encode, so characters such as spaces, & or = in a
        // password do not split the query.
        mStringBuffer.append(Uri.encode(getUserName()));
        mStringBuffer.append("&password=");
        mStringBuffer.append(Uri.encode(getUserPass()));
        mStringBuffer.append("&client=");
        mStringBuffer.append(Uri.encode(getClientId()));


        return mStringBuffer.toString();
    }


    @Override
    public AbstractParser getParser() {
        return new GetClientProfileParser();
    }
    
   
	
    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }

    public String getClientId() {
        return mClientiD;
    }

    public void setClientId(String mClientId) {
        this.mClientiD = mClientId;
    }

	
	

}
