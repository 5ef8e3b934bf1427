// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// One incoming request: its path under /rest/, query, headers and body.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class Req {

	static final String BASE = "/rest/";

	final String mMethod;
	/** The path after /rest/, e.g. "services/sendSMS/getRouteBalance". */
	final String mPath;
	final byte[] mBody;
	private final HttpExchange mExchange;
	private final Map<String, String> mQuery = new HashMap<String, String>();
	private Map<String, Object> mJson;
	private Map<String, Multipart.Part> mParts;

	Req(HttpExchange exchange) throws IOException {
		mExchange = exchange;
		mMethod = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		mPath = decode(path.startsWith(BASE) ? path.substring(BASE.length()) : path);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				mQuery.put(decode(key), decode(value));
			}
		}
		mBody = readAll(exchange.getRequestBody());
	}

	/**
	 * A query value, URL-decoded; a missing value and the text "null" (what the app appends for a
	 * null field) both give "".
	 */
	String q(String key) {
		String value = mQuery.get(key);
		return value == null || value.equals("null") ? "" : value.trim();
	}

	String header(String name) {
		String value = mExchange.getRequestHeaders().getFirst(name);
		return value == null ? "" : value.trim();
	}

	/** The JSON body as an object; an empty or non-object body gives an empty map. */
	@SuppressWarnings("unchecked")
	Map<String, Object> json() {
		if (mJson == null) {
			Object value = null;
			String text = new String(mBody, StandardCharsets.UTF_8).trim();
			if (!text.isEmpty()) {
				value = Json.parse(text);
			}
			mJson = value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
		}
		return mJson;
	}

	/** A body value as text; missing, JSON null and "null" give "". */
	String j(String key) {
		Object value = json().get(key);
		return value == null || "null".equals(value) ? "" : String.valueOf(value).trim();
	}

	Map<String, Multipart.Part> parts() {
		if (mParts == null) {
			mParts = Multipart.parse(header("Content-Type"), mBody);
		}
		return mParts;
	}

	/**
	 * Percent-decodes as UTF-8. Unlike URLDecoder a '+' stays a '+' (the app never form-encodes,
	 * and numbers such as +9198... come raw); a '%' not followed by two hex digits stays as it is.
	 */
	static String decode(String text) {
		if (text.indexOf('%') < 0) {
			return text;
		}
		StringBuilder out = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
				bytes.reset();
				out.append(c);
			}
		}
		out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		return out.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
