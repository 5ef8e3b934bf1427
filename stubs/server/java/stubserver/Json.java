// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// A tiny JSON reader and writer, just enough for the request bodies and the replies.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into Map (object), List (array), String (string and number, kept as their text),
 * Boolean and null. Writes Map, List and anything else as a JSON string, so every scalar goes out
 * as a string.
 */
final class Json {

	private final String mText;
	private int mPos;

	private Json(String text) {
		mText = text;
	}

	static Object parse(String text) {
		Json reader = new Json(text);
		reader.skipSpace();
		Object value = reader.readValue();
		reader.skipSpace();
		if (reader.mPos != text.length()) {
			throw reader.error("trailing text");
		}
		return value;
	}

	/** Builds an object from key, value pairs, in order. */
	static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** The usual result object: {"responseCode": code, "response": text}. */
	static Map<String, Object> result(int code, String response) {
		return obj("responseCode", code, "response", response);
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(out, value);
		return out.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				writeString(out, entry.getKey());
				out.append(':');
				write(out, entry.getValue());
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<Object>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(out, item);
			}
			out.append(']');
		} else {
			writeString(out, value == null ? "" : String.valueOf(value));
		}
	}

	private static void writeString(StringBuilder out, String text) {
		out.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
				break;
			}
		}
		out.append('"');
	}

	private Object readValue() {
		if (mPos >= mText.length()) {
			throw error("unexpected end");
		}
		char c = mText.charAt(mPos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		default:
			return readLiteral();
		}
	}

	private Map<String, Object> readObject() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		mPos++;
		skipSpace();
		if (peek() == '}') {
			mPos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw error("key expected");
			}
			String key = readString();
			skipSpace();
			expect(':');
			skipSpace();
			map.put(key, readValue());
			skipSpace();
			char c = next();
			if (c == '}') {
				return map;
			}
			if (c != ',') {
				throw error("',' or '}' expected");
			}
		}
	}

	private List<Object> readArray() {
		List<Object> list = new ArrayList<Object>();
		mPos++;
		skipSpace();
		if (peek() == ']') {
			mPos++;
			return list;
		}
		while (true) {
			skipSpace();
			list.add(readValue());
			skipSpace();
			char c = next();
			if (c == ']') {
				return list;
			}
			if (c != ',') {
				throw error("',' or ']' expected");
			}
		}
	}

	private String readString() {
		expect('"');
		StringBuilder out = new StringBuilder();
		while (true) {
			char c = next();
			if (c == '"') {
				return out.toString();
			}
			// Raw control characters such as a bare newline inside a string are kept as they are,
			// whereas JSON requires them to be escaped.
			if (c != '\\') {
				out.append(c);
				continue;
			}
			char e = next();
			// An unknown escape letter is kept as that letter (\q gives q), whereas the JSON
			// standard rejects it; \/ still gives /, as the standard requires.
			switch (e) {
			case 'b':
				out.append('\b');
				break;
			case 'f':
				out.append('\f');
				break;
			case 'n':
				out.append('\n');
				break;
			case 'r':
				out.append('\r');
				break;
			case 't':
				out.append('\t');
				break;
			case 'u':
				if (mPos + 4 > mText.length()) {
					throw error("bad \\u escape");
				}
				out.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
				mPos += 4;
				break;
			default:
				out.append(e);
				break;
			}
		}
	}

	/** Numbers keep their text; true/false become Boolean, null stays null. */
	private Object readLiteral() {
		int start = mPos;
		while (mPos < mText.length() && ",}] \t\r\n".indexOf(mText.charAt(mPos)) < 0) {
			mPos++;
		}
		String word = mText.substring(start, mPos);
		if (word.equals("true") || word.equals("false")) {
			return Boolean.valueOf(word);
		}
		if (word.equals("null")) {
			return null;
		}
		// This pattern is looser than the JSON number grammar: text such as 1.2.3 or 1e+-2 passes
		// and comes back as typed, while a leading + or . is refused.
		if (word.isEmpty() || !word.matches("-?[0-9][0-9.eE+-]*")) {
			throw error("bad literal '" + word + "'");
		}
		return word;
	}

	private void skipSpace() {
		while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
			mPos++;
		}
	}

	private char peek() {
		if (mPos >= mText.length()) {
			throw error("unexpected end");
		}
		return mText.charAt(mPos);
	}

	private char next() {
		char c = peek();
		mPos++;
		return c;
	}

	private void expect(char c) {
		if (next() != c) {
			throw error("'" + c + "' expected");
		}
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException("JSON: " + message + " at " + mPos);
	}
}
