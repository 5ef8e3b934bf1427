// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Finds the handler for a path under /rest/, works out whose request it is, and writes the reply.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router implements HttpHandler {

	/**
	 * Returns the reply: a Map or List is sent as JSON, a String as plain text. Always HTTP 200;
	 * application failures are in the reply (responseCode other than 3001).
	 */
	interface Handler {
		Object handle(Req req, Account account);
	}

	/** Who the request is from. */
	private enum Caller {
		/** Nobody: login, forgotpassword. */
		NONE,
		/** An account is required: see resolve. */
		ACCOUNT,
		/** user and password in the query only (the api/*.php requests); null when they don't match. */
		QUERY
	}

	private static final class Route {
		Caller mCaller;
		Handler mHandler;
	}

	private final Store mStore;
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();

	Router(Store store) {
		mStore = store;
	}

	/** A request that needs no account. A path ending in "/" matches every path under it. */
	void open(String path, Handler handler) {
		add(path, Caller.NONE, handler);
	}

	/** A request from an account; HTTP 401 when there is none. */
	void on(String path, Handler handler) {
		add(path, Caller.ACCOUNT, handler);
	}

	/** A request with user and password in the query; the handler gets null when they don't match. */
	void query(String path, Handler handler) {
		add(path, Caller.QUERY, handler);
	}

	private void add(String path, Caller caller, Handler handler) {
		Route route = new Route();
		route.mCaller = caller;
		route.mHandler = handler;
		mRoutes.put(path, route);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Req req = new Req(exchange);
			Route route = find(req.mPath);
			if (route == null) {
				send(exchange, 404, "text/plain", "Not found: " + req.mPath);
				return;
			}
			Account account = null;
			if (route.mCaller == Caller.ACCOUNT) {
				account = resolve(req);
				if (account == null) {
					send(exchange, 401, "text/plain", "Unauthorized");
					return;
				}
			} else if (route.mCaller == Caller.QUERY) {
				account = mStore.checkPassword(req.q("user"), req.q("password"));
			}
			Object reply = route.mHandler.handle(req, account);
			if (reply instanceof String) {
				send(exchange, 200, "text/plain; charset=utf-8", (String) reply);
			} else {
				send(exchange, 200, "application/json; charset=utf-8", Json.write(reply));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", "Server error: " + e);
		} finally {
			exchange.close();
		}
	}

	private Route find(String path) {
		Route route = mRoutes.get(path);
		if (route != null) {
			return route;
		}
		for (Map.Entry<String, Route> entry : mRoutes.entrySet()) {
			if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Whose request it is. A request with a token header is that token's account, and an unknown
	 * or expired token gets none (HTTP 401). Without a token, user and password in the query name
	 * the account (and must match). A request with neither gets none.
	 */
	private Account resolve(Req req) {
		String token = req.header("token");
		if (!token.isEmpty()) {
			return mStore.accountForToken(token);
		}
		if (!req.q("user").isEmpty()) {
			return mStore.checkPassword(req.q("user"), req.q("password"));
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
