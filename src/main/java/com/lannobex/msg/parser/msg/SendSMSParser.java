/*
 * Reads an XML send reply into one SMSSendResponse. parseDocument accepts only a root named
 * response and walks its children, passing each message-response node to parseResult. parseResult
 * builds one MessageSendDO per node and adds it to the shared response that getData returns. Other
 * children add nothing, and so does a root with any other name.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.xml.dom.CustomNodeList;
import com.lib.api.handlers.xml.parser.XMLDOMParser;
import com.lannobex.msg.model.MessageSendDO;
import com.lannobex.msg.response.msg.SMSSendResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parse SMS Send response
 * 
 */
public class SendSMSParser extends XMLDOMParser {

	private static final String KEY_MESSAGE_RESPONSE = "message-response";
	private static final String KEY_ERRORCODE = "errorcode";
	private static final String KEY_DESTINATION = "destination";
	private static final String KEY_RESPONSE = "response";
	private static final String KEY_MESSAGEID = "messageid";
	/**
	 * This one response lives as long as the parser. Each parseDocument call appends to it, so a
	 * parser used twice holds the entries of both documents.
	 */
	private SMSSendResponse mSendSMSResponse = new SMSSendResponse();

	@Override
	protected Object getData() {
		return mSendSMSResponse;
	}

	@Override
	protected void parseDocument(Document document) {
		Element element = document.getDocumentElement();
		if (isTag(element, KEY_RESPONSE)) {
			CustomNodeList list = getIMPNodeList(element);
			for (int i = 0; i < list.getNodeListLength(); i++) {
				Node node = list.itemVal(i);
				if (isTag(node, KEY_MESSAGE_RESPONSE)) {
					parseResult(node);
				}
			}
			
		}
	}

	/**
	 * Reads the children of one message-response node into one entry, which it adds to the shared
	 * response.
	 */
	private void parseResult(Node msgResponseNode) {
		
		// A child whose tag is not errorcode, destination or messageid is skipped. A tag that is
		// absent leaves that field at whatever MessageSendDO holds by default.
		CustomNodeList list = getIMPNodeList(msgResponseNode);
		MessageSendDO sendSMSDO = new MessageSendDO();
		for (int i = 0; i < list.getNodeListLength(); i++) {
			Node node = list.itemVal(i);
			if (isTag(node, KEY_ERRORCODE)) {
				sendSMSDO.setMsgClubErrorCode(parseIntNoNull(node));
			} else if (isTag(node, KEY_DESTINATION)) {
				sendSMSDO.setDestinationNumber(parseStringNoNull(node));
			} else if (isTag(node, KEY_MESSAGEID)) {
				sendSMSDO.setMessageId(parseStringNoNull(node));
			}
		}
		// The entry is added even when none of the three tags was found.
		mSendSMSResponse.addMessageSendDO(sendSMSDO);
	}
}
