/*
 * Treats the whole raw response body as a number decoded from UTF-8. A valid long becomes the
 * response string, and anything else becomes "Not Available".
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lannobex.msg.response.msg.CheckVoiceBalanceResponse;

import java.io.IOException;

public class CheckVoiceBalanceResponseParser extends BaseSMSClubResponseParser {

	CheckVoiceBalanceResponse mResponseVoice;

	public CheckVoiceBalanceResponseParser() {

		mResponseVoice = new CheckVoiceBalanceResponse();
	}

	@Override
	public Object parseResponse(byte[] data) {
		// Stays null if decoding fails. Long.valueOf(null) then throws NumberFormatException,
		// which the catch below turns into "Not Available".
		String  balance = null;
		try {
			balance = convertStreamToString(data);
		} catch (IOException e) {
			Log.d("CheckBalanceResponseParser", e.toString());
		}

		try {
			// Surrounding whitespace is not trimmed, so a body of "250\n" also ends as "Not
			// Available".
			long num = Long.valueOf(balance);
			mResponseVoice.setResponseString("" + num);
		} catch (NumberFormatException e) {
			mResponseVoice.setResponseString("Not Available");
		}
		return mResponseVoice;
		
		
		
	
		
	}

}
