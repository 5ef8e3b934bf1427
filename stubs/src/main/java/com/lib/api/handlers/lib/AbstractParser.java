// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.lib;

/**
 * Turns the body of a reply into the response object handed to the listener.
 */
public interface AbstractParser {

	Object parseResponse(byte[] data) throws ParseException;
}
