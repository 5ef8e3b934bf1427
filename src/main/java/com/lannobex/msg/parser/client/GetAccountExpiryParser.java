/*
 * Returns the whole reply body, decoded as UTF-8, stored in the MSG response code field of a
 * ResponseDo. Nothing in the text is parsed or checked.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.lib.ParseException;
import com.lannobex.msg.parser.msg.BaseSMSClubResponseParser;
import com.lannobex.msg.response.msg.ResponseDo;

import java.io.UnsupportedEncodingException;

public class GetAccountExpiryParser extends BaseSMSClubResponseParser {

	/**
	 * Created once per parser, so a second parseResponse call overwrites and returns the same
	 * object.
	 */
	private ResponseDo mResponseDo = new ResponseDo();

	public GetAccountExpiryParser() {

	}

	@Override
	public Object parseResponse(byte[] mData) throws ParseException {
		String body = null;

		try {
			body = new String(mData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d("GetAccExpiryParser", e.toString());
		} // We assume the data is in utf 8 format

		mResponseDo.setMSGResponseCode(body);
		
		return mResponseDo;
	}
}
