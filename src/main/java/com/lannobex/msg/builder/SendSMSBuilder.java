/*
 * Builds the JSON body for sending a text message from a SendMessageRequest. It carries the auth
 * key, content, user and route ids, sender and content type, plus the signature and its status. It
 * also carries a group id and mobile numbers, and a missing value is sent as an empty string.
 */
package com.lannobex.msg.builder;

import com.lib.api.handlers.json.JSONBuilder;
import com.lannobex.msg.request.msg.SendMessageRequest;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONObject;

public class SendSMSBuilder extends JSONBuilder {
	private static final String UNICODE = "unicode";
	private static final String ENGLISH = "English";

	@Override
	protected String buildJSONObject(Object object) {
		AppUtils.log("Builder");
		SendMessageRequest request = (SendMessageRequest) object;
		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("AUTH_KEY", request.getAuthKey());
			jsObject.put("smsContent", request.getMessage());
			jsObject.put("userId", request.getUserId());
			// A null is replaced with an empty string because org.json drops a key when it is put
			// with null. This way groupId and mobileNumbers are always present.
			String groupID = request.getGroupId();
			if (groupID == null) {
				jsObject.put("groupId", "");
			} else {
				jsObject.put("groupId", groupID);
			}
			jsObject.put("routeId", request.getRoute());
			String destinationNumber = request.getDestinationNumberString();
			if (destinationNumber == null) {
				jsObject.put("mobileNumbers", "");
			} else {
				jsObject.put("mobileNumbers", destinationNumber);
			}
			jsObject.put("senderId", request.getSource());
			// For example, isUnicode true sends "unicode" and false sends "English".
			jsObject.put("smsContentType", request.isUnicode() ? UNICODE
					: ENGLISH);
			// The key name for this field comes from AppConstants.SIGNATURE, not a literal.
			jsObject.put(AppConstants.SIGNATURE, request.getSignature());
			jsObject.put("signatureActive", request.getSignatureStatus());
		} catch (Exception e) {
			AppUtils.log("buildJSONObject" + e.toString());
		}

		AppUtils.log("Login JSON Builder: built");
		return jsObject.toString();
	}
}
