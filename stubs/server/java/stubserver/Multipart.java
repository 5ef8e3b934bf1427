// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Reads a multipart/form-data body (the audio uploads of fileupload/*.java).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Multipart {

	static final class Part {
		String mName;
		/** The filename of a file part, null for a text part. */
		String mFileName;
		byte[] mData;
	}

	private Multipart() {
	}

	/** The parts by name; an empty map when the body is not multipart. */
	static Map<String, Part> parse(String contentType, byte[] body) {
		Map<String, Part> parts = new HashMap<String, Part>();
		String boundary = param(contentType, "boundary");
		if (boundary == null) {
			return parts;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			// "--" after the delimiter closes the body
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			// the CRLF before the next delimiter belongs to the delimiter
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			Part part = readPart(body, start, end);
			if (part != null && part.mName != null) {
				parts.put(part.mName, part);
			}
			pos = next;
		}
		return parts;
	}

	private static Part readPart(byte[] body, int start, int end) {
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int split = indexOf(body, headerEnd, start);
		if (split < 0 || split > end) {
			return null;
		}
		String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
		Part part = new Part();
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-disposition:")) {
				part.mName = param(line, "name");
				part.mFileName = param(line, "filename");
			}
		}
		int dataStart = split + headerEnd.length;
		part.mData = new byte[end - dataStart];
		System.arraycopy(body, dataStart, part.mData, 0, part.mData.length);
		return part;
	}

	/** A header parameter such as boundary=..., name="..."; quotes removed. */
	private static String param(String header, String key) {
		if (header == null) {
			return null;
		}
		for (String piece : header.split(";")) {
			String item = piece.trim();
			int eq = item.indexOf('=');
			if (eq > 0 && item.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String value = item.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] body, int pos) {
		if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
			return pos + 2;
		}
		return pos;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int k = 0; k < pattern.length; k++) {
				if (data[i + k] != pattern[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
