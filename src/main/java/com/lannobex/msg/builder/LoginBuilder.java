/*
 * Turns a LoginRequest into a JSON string with userName and password. The cast happens outside the
 * try, so a wrong argument type throws ClassCastException to the caller.
 */
package com.lannobex.msg.builder;

import com.lib.api.handlers.json.JSONBuilder;
import com.lannobex.msg.request.msg.LoginRequest;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder {
	private static final String TAG = "LoginBuilder";

	@Override
	protected String buildJSONObject(Object object) {
		AppUtils.log("Builder");
		LoginRequest request = (LoginRequest) object;
		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("userName", request.getUserName());
			jsObject.put("password", request.getUserPass());
		} catch (Exception e) {
			AppUtils.log("buildJSONObject" + e.toString());
		}

		// Logged even when the try above failed.
		AppUtils.log("Login JSON Builder: built");
		return jsObject.toString();
	}
}
