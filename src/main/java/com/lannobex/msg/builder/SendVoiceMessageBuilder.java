/*
 * Builds the JSON body for a voice message from a SendVoiceMessageRequest. It first splits the
 * comma-separated mobile numbers into a JSON array, then adds duration, draft file id, route,
 * sender, file URL name, group and file name. The two steps use separate try blocks, so a failure
 * while reading the numbers still lets the other fields be written.
 */
package com.lannobex.msg.builder;

import com.lib.api.handlers.json.JSONBuilder;
import com.lannobex.msg.request.msg.SendVoiceMessageRequest;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendVoiceMessageBuilder extends JSONBuilder {
	private static final String TAG = "LoginBuilder";

	@Override
	protected String buildJSONObject(Object object) {
		AppUtils.log("Builder");
		SendVoiceMessageRequest request = (SendVoiceMessageRequest) object;
		JSONObject jsObject = new JSONObject();
		JSONArray myJsonArray = new JSONArray();
		try {
			// For example, "111,222" becomes ["111","222"], and spaces next to commas are kept. A
			// null number string makes split throw, and the catch below handles it.
			String[] inputCSV = request.getMobileNumber().split(",");
			for (String number : inputCSV)
				myJsonArray.put(number);
		}  catch (Exception e) {
			// The catch leaves the array holding a single empty string.
			myJsonArray.put("");
			AppUtils.log("TRY BLoack "+ e);
		}

		try {
			jsObject.put("duration", request.getmDuartion());
			jsObject.put("draftFileId", request.getmDraftfiled());
			jsObject.put("routeId", request.getmRouteID());
			jsObject.put("senderId", request.getSenderId());
			jsObject.put("mobileNumberList", myJsonArray);
			 // These three null checks keep every key present, because org.json drops a key that
			 // is put with null.
			 if(request.getUrl_file_name()!= null) {
				 jsObject.put("url_file_name", request.getUrl_file_name());
			 }
			else{
				 jsObject.put("url_file_name", "");
			}
			 if(request.getmGroup() != null) {
				 jsObject.put("group", request.getmGroup());
			 }
			 else{
				 jsObject.put("group", "");
			 }
			if(request.getmFilename() != null) {
				jsObject.put("fileName", request.getmFilename());
			}
			else{
				jsObject.put("fileName", "");
			}
		} catch (Exception e) {
			AppUtils.log("buildJSONObject" + e.toString());
		}
		AppUtils.log("Login JSON Builder: " + jsObject.toString());
		return jsObject.toString();
	}
}
