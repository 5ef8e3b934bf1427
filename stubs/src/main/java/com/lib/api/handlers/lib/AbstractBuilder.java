// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.lib;

/**
 * Builds the body text of a request that is sent as a POST.
 */
public interface AbstractBuilder {

	String buildRequest(Object request);
}
