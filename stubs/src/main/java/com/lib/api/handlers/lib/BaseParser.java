// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.lib;

/**
 * Common parent of the parsers.
 */
public abstract class BaseParser implements AbstractParser {
}
