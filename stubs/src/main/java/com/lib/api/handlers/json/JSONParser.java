// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.json;

import com.lib.api.handlers.lib.BaseParser;
import com.lib.api.handlers.lib.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the body as UTF-8 JSON. A body that starts with '[' goes to parseDocument(JSONArray),
 * any other to parseDocument(JSONObject); the result is getData().
 */
public abstract class JSONParser extends BaseParser {

	@Override
	public Object parseResponse(byte[] data) throws ParseException {
		String text = new String(data, StandardCharsets.UTF_8).trim();
		try {
			if (text.startsWith("[")) {
				parseDocument(new JSONArray(text));
			} else {
				parseDocument(new JSONObject(text));
			}
		} catch (Exception e) {
			throw new ParseException("Unable to parse data: " + e);
		}
		return getData();
	}

	protected abstract Object getData();

	protected abstract void parseDocument(JSONObject jsonObject) throws JSONException, Exception;

	protected abstract void parseDocument(JSONArray jsonArray) throws JSONException, Exception;
}
