/*
 * Turns a ChangeClientPasswordRequest into a JSON string under the userName and password keys,
 * logging the user name first.
 */
package com.lannobex.msg.builder;

import android.util.Log;

import com.lib.api.handlers.json.JSONBuilder;
import com.lannobex.msg.request.client.ChangeClientPasswordRequest;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONObject;

public class ChangeClientPasswordBuilder extends JSONBuilder {
	@Override
	protected String buildJSONObject(Object object) {

		ChangeClientPasswordRequest request = (ChangeClientPasswordRequest) object;
		Log.i("Pasword Builder:", String.valueOf(request.getUName()));
		JSONObject jsObject = new JSONObject();
		// If a put throws, the error is logged and the partly filled object is still returned.
		try {
			jsObject.put("userName", request.getUName());
			jsObject.put("password", request.getPass());
		} catch (Exception e) {
			AppUtils.log("buildJSONObject" + e.toString());
		}

		AppUtils.log("Login JSON Builder: built");
		return jsObject.toString();
	}
}
