// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.json;

import com.lib.api.handlers.lib.AbstractBuilder;

/**
 * The body is the JSON text that subclasses build from the request.
 */
public abstract class JSONBuilder implements AbstractBuilder {

	@Override
	public String buildRequest(Object request) {
		return buildJSONObject(request);
	}

	protected abstract String buildJSONObject(Object object);
}
