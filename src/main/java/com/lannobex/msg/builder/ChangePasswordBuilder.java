/*
 * Turns a ChangePasswordRequest into a JSON string holding the new password under password and the
 * old one under oldPassword.
 */
package com.lannobex.msg.builder;

import com.lib.api.handlers.json.JSONBuilder;
import com.lannobex.msg.request.msg.ChangePasswordRequest;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONObject;

public class ChangePasswordBuilder extends JSONBuilder {
	@Override
	protected String buildJSONObject(Object object) {

		ChangePasswordRequest request = (ChangePasswordRequest) object;
		JSONObject jsObject = new JSONObject();
		// In org.json, put with a null value removes the key, so a null getter leaves that field
		// out.
		try {
			jsObject.put("password", request.getNewPassword());
			jsObject.put("oldPassword", request.getmOldPassword());
		} catch (Exception e) {
			AppUtils.log("buildJSONObject" + e.toString());
		}

		AppUtils.log("Login JSON Builder: built");
		return jsObject.toString();
	}
}
