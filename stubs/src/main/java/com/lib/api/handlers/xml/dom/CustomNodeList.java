// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.handlers.xml.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The element nodes of a DOM node list; text and comment nodes are left out.
 */
public class CustomNodeList {

	private List<Node> mNodes = new ArrayList<Node>();

	public CustomNodeList(NodeList nodeList) {
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				mNodes.add(node);
			}
		}
	}

	public int getNodeListLength() {
		return mNodes.size();
	}

	public Node itemVal(int index) {
		return mNodes.get(index);
	}
}
