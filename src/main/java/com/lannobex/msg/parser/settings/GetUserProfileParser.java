/*
 * Builds a ClientProfile from a JSON profile reply and stores it in the GetUserProfileResponse
 * that getData returns. The library calls one of the two parseDocument overloads. The object form
 * reads the fields from the reply itself, and the array form reads them from its first element.
 * Each form then sets code 3001. Both read every field with getString, so any absent key throws
 * JSONException and leaves the response without a profile or code.
 */
package com.lannobex.msg.parser.settings;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.GetUserProfileResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * this parser class for getting userProfile from web and set in to variables in responce variable in JSOnparser
 * 
 * */

public class GetUserProfileParser extends JSONParser {
	 
	/**
	 * Replaced on each parse, so the response holds the profile built last.
	 */
	private ClientProfile mclient;
	private List <ClientProfile> mList;
	
	private GetUserProfileResponse mResponse ;

 public GetUserProfileParser() {
	 Log.i("Strinhh", "sg");
	 mResponse = new GetUserProfileResponse() ;
	 mList=new ArrayList<ClientProfile>();
	 
 }

 @Override
 protected Object getData(){
  return mResponse;
 }

 @Override
 protected void parseDocument(JSONObject jo) throws JSONException,
   Exception {
	 
	  Boolean value=jo.toString()!=null;
	 // jo.getString("phone") runs here first, so a reply without phone throws before any field is
	 // copied.
	 Log.i("value : "+value, ""+jo.getString("phone"));
		  
	 if(!value&& value){

        mResponse.setResponseCode(3017);
	 }else{
		 
		 mclient=new ClientProfile();
		    mclient.setFName(jo.getString("firstName"));
		    mclient.setLName(jo.getString("lastName"));
	        mclient.setUserName(jo.getString("userName"));
		    mclient.setUserNumber(jo.getString("phone"));
		    mclient.setExpiryDate(jo.getString("expiryDate"));
		    mclient.setAlphaSenderId(jo.getString("senderid"));
		    // The email address is read from the key emailed, and the country from desCountryCode.
		    mclient.setUserEmail(jo.getString("emailed"));
		    mclient.setDoB(jo.getString("dateOfBirth"));
		    mclient.setCountry(jo.getString("desCountryCode"));
		    mclient.setState(jo.getString("state"));
		    mclient.setCity(jo.getString("city"));
		    mclient.setClientID(jo.getString("userId"));
		    mclient.setPhoneNumber(jo.getString("homePhone"));
		    mclient.setOccupation(jo.getString("occupation"));
		    mclient.setUserType(jo.getString("roleId"));
	        mResponse.setmClient(mclient);
	        Log.i("LIST", ""+mclient);
		    // This is set last, so 3001 is reached only after every getString above has succeeded.
		    mResponse.setResponseCode(3001);
	    
	 }
  
	 
     
 }

 @Override
 protected void parseDocument(JSONArray jsonArray) throws JSONException,
   Exception {
	 
	 Boolean value=jsonArray.toString()!=null;
	 
	 Log.i("Boolean value",""+value);
	 
	 if(value){
	    // Only index 0 is read and any further elements are ignored. An empty array makes
	    // getJSONObject throw JSONException.
	    JSONObject jo=jsonArray.getJSONObject(0);
	    mclient=new ClientProfile();
	    mclient.setFName(jo.getString("firstName"));
	    mclient.setLName(jo.getString("lastName"));
        mclient.setUserName(jo.getString("userName"));
	    mclient.setUserNumber(jo.getString("phone"));
	    mclient.setExpiryDate(jo.getString("expiryDate"));
	    mclient.setAlphaSenderId(jo.getString("senderid"));
	    mclient.setUserEmail(jo.getString("emailed"));
	    mclient.setDoB(jo.getString("dateOfBirth"));
	    // In this array form the country key is des_CountryCode, not desCountryCode as in the
	    // object form.
	    mclient.setCountry(jo.getString("des_CountryCode"));
	    mclient.setState(jo.getString("state"));
	    mclient.setCity(jo.getString("city"));
	    mclient.setClientID(jo.getString("userId"));
	    mclient.setPhoneNumber(jo.getString("homePhone"));
	    mclient.setOccupation(jo.getString("occupation"));
	    mclient.setUserType(jo.getString("roleId"));
        mResponse.setmClient(mclient);
        Log.i("LIST", ""+mclient);
	    mResponse.setResponseCode(3001);
    
	 }else{

        mResponse.setResponseCode(3017);
    }  
 }
}
