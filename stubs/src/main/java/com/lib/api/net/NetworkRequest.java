// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.net;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of all requests. Subclasses give the URL, the body builder (none means a GET) and the
 * parser of the reply.
 */
public abstract class NetworkRequest {

	private Map<String, String> mHeaders = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public String getRequestUrl() {
		return null;
	}

	public AbstractBuilder getBuilder() {
		return null;
	}

	public AbstractParser getParser() {
		return null;
	}
}
