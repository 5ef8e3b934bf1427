// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.application;

import android.content.Intent;

import com.lib.api.net.NetworkRequest;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;

/**
 * Starts the service named by the intent for a request. The request and its listener cannot
 * travel in the intent, so they wait in NetworkHTTPService under an id that the intent carries.
 */
public class ServiceLauncher {

	public void startService(Intent intent, NetworkRequest request, ServiceListener listener) {
		int id = NetworkHTTPService.addPendingRequest(request, listener);
		intent.putExtra(NetworkHTTPService.EXTRA_REQUEST_ID, id);
		BaseApplication.getContext().startService(intent);
	}
}
