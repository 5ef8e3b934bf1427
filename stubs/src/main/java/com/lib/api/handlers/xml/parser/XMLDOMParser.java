// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.xml.parser;

import com.lib.api.handlers.lib.BaseParser;
import com.lib.api.handlers.lib.ParseException;
import com.lib.api.handlers.xml.dom.CustomNodeList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the body as an XML DOM document and hands it to parseDocument; the result is getData().
 */
public abstract class XMLDOMParser extends BaseParser {

	@Override
	public Object parseResponse(byte[] data) throws ParseException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(data));
			parseDocument(document);
		} catch (Exception e) {
			throw new ParseException("Unable to parse data: " + e);
		}
		return getData();
	}

	protected abstract Object getData();

	protected abstract void parseDocument(Document document);

	protected boolean isTag(Node node, String tag) {
		return tag.equals(node.getNodeName());
	}

	/**
	 * The element children of the node.
	 */
	protected CustomNodeList getIMPNodeList(Node node) {
		return new CustomNodeList(node.getChildNodes());
	}

	/**
	 * The trimmed text of the node, "" when it has none.
	 */
	protected String parseStringNoNull(Node node) {
		String text = node.getTextContent();
		return text == null ? "" : text.trim();
	}

	/**
	 * The text of the node as an int, 0 when it has none.
	 */
	protected int parseIntNoNull(Node node) {
		String text = parseStringNoNull(node);
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}
}
