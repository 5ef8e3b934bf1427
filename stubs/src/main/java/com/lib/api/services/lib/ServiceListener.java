// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.services.lib;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;

/**
 * Receives the outcome of a request, on the main thread.
 */
public interface ServiceListener {

	void onServiceComplete(NetworkRequest request, NetworkResponse response);

	void onServiceError(NetworkRequest request, NetworkResponse response);

	void onServiceUpdate(NetworkRequest request, NetworkResponse response);

	void onServiceCancelled(NetworkRequest request);
}
