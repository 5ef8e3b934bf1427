// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.services.net.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.ParseException;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends one request per start: a POST with the builder's body when the request has a builder,
 * else a GET, with the request's headers. An HTTP 200 body goes to the request's parser and the
 * parsed response to onServiceComplete; any other status, a failed connection or a failed parse
 * goes to onServiceError. The listener is called on the main thread.
 */
public class NetworkHTTPService extends Service {

	private static final String TAG = "NetworkHTTPService";
	public static final String EXTRA_REQUEST_ID = "com.lib.api.REQUEST_ID";

	/** Error code when the server cannot be reached or the transfer fails. */
	public static final int ERROR_CONNECTION = -1;
	/** Error code when the reply cannot be parsed. */
	public static final int ERROR_PARSE = -2;

	private static final int HTTP_OK = 200;
	private static final int HTTP_UNAUTHORIZED = 401;
	private static final int HTTP_SERVER_ERROR = 500;
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static final Map<Integer, PendingRequest> mPendingRequests = new ConcurrentHashMap<Integer, PendingRequest>();
	private static final AtomicInteger mNextId = new AtomicInteger();

	private Handler mMainHandler;

	private static class PendingRequest {
		private final NetworkRequest mRequest;
		private final ServiceListener mListener;

		PendingRequest(NetworkRequest request, ServiceListener listener) {
			mRequest = request;
			mListener = listener;
		}
	}

	/**
	 * Keeps the request and its listener until the service is started with the returned id in
	 * the intent extra EXTRA_REQUEST_ID.
	 */
	public static int addPendingRequest(NetworkRequest request, ServiceListener listener) {
		int id = mNextId.incrementAndGet();
		mPendingRequests.put(id, new PendingRequest(request, listener));
		return id;
	}

	/**
	 * The text shown for an error code: an HTTP status or ERROR_CONNECTION / ERROR_PARSE.
	 */
	public static String onNetworkHttpServiceError(int errorCode) {
		switch (errorCode) {
		case ERROR_CONNECTION:
			return "Unable to contact the server. Please check your Internet connectivity";
		case ERROR_PARSE:
			return "Unable to read the server response";
		case HTTP_UNAUTHORIZED:
			return "Your session has expired. Please login again";
		case HTTP_SERVER_ERROR:
			return "Server error. Please try again later";
		default:
			return "Network error";
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final PendingRequest pending = mPendingRequests.remove(intent.getIntExtra(EXTRA_REQUEST_ID, 0));
		if (pending == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				execute(pending, startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void execute(PendingRequest pending, int startId) {
		NetworkRequest request = pending.mRequest;
		NetworkResponse response = null;
		int errorCode = 0;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(quote(request.getRequestUrl())).openConnection();
			try {
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				AbstractBuilder builder = request.getBuilder();
				if (builder != null) {
					byte[] body = builder.buildRequest(request).getBytes(StandardCharsets.UTF_8);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				} else {
					connection.setRequestMethod("GET");
				}
				int status = connection.getResponseCode();
				if (status == HTTP_OK) {
					Object result = request.getParser().parseResponse(readAll(connection.getInputStream()));
					if (result instanceof NetworkResponse) {
						response = (NetworkResponse) result;
					} else {
						errorCode = ERROR_PARSE;
					}
				} else {
					errorCode = status;
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "Request failed: " + request.getRequestUrl(), e);
			errorCode = ERROR_CONNECTION;
		} catch (ParseException e) {
			Log.e(TAG, "Reply not parsed: " + request.getRequestUrl(), e);
			errorCode = ERROR_PARSE;
		}
		if (response == null) {
			response = new NetworkResponse();
			response.setResponseCode(errorCode);
			response.setErrorCode(errorCode);
		}
		deliver(pending, response, errorCode == 0, startId);
	}

	private void deliver(final PendingRequest pending, final NetworkResponse response, final boolean success,
			final int startId) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (success) {
					pending.mListener.onServiceComplete(pending.mRequest, response);
				} else {
					pending.mListener.onServiceError(pending.mRequest, response);
				}
				stopSelf(startId);
			}
		});
	}

	/**
	 * Percent-encodes the characters that may not stand in a URL as they are (spaces, line breaks,
	 * non-ASCII text), which the app's requests put in their query unencoded.
	 */
	private static String quote(String url) {
		StringBuilder quoted = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				quoted.append((char) c);
			} else {
				quoted.append(String.format("%%%02X", c));
			}
		}
		return quoted.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
