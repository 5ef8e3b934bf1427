package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lib.api.handlers.lib.ParseException;

import java.io.IOException;

/**
 * Base class for parsers that work on the raw response bytes
 * 
 */
public abstract class BaseSMSClubResponseParser implements AbstractParser {

	@Override
	public abstract Object parseResponse(byte[] xmlData) throws ParseException;

	/**
	 * Decodes the bytes as UTF-8. Invalid byte sequences become replacement characters rather than
	 * an error.
	 */
	public static String convertStreamToString(byte[] mData) throws IOException { // Simply
																					// constructing
																					// string
																					// from
																					// bytes
		String xmlString = new String(mData, "UTF-8");
		return xmlString;

	}

}
