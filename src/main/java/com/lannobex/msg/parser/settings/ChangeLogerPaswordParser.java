/*
 * Maps a JSON password-change reply to a code in a ForgetpassDO. Codes 3001 and 3022 pass through,
 * and every other responseCode becomes 3017. getData returns that same object.
 */
package com.lannobex.msg.parser.settings;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.ForgetpassDO;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLogerPaswordParser extends JSONParser {
	 
	private ForgetpassDO mResponse;

 public ChangeLogerPaswordParser() {
  mResponse = new ForgetpassDO();
 }

 @Override
 protected Object getData(){
  return mResponse;
 }

 @Override
 protected void parseDocument(JSONObject jsonObject) throws JSONException,
   Exception {
	 

  
  AppUtils.log(jsonObject.toString());
  // getInt throws JSONException when responseCode is absent, so no code is set in that case.
  int status=jsonObject.getInt("responseCode");

  switch (status) {
  case 3001:
   //success
   mResponse.setResponseCode(3001);
   
   break;
   
  case 3022:
	   
	   mResponse.setResponseCode(3022);
	   
	   break;
  default:
	   
	    mResponse.setResponseCode(3017);
	    break;
  
  }
     
 }

 /**
  * An array reply sets nothing on the response.
  */
 @Override
 protected void parseDocument(JSONArray jsonArray) throws JSONException,
   Exception {
	 
 }
}
