/*
 * Parses a plain-text profile listing into a ClientProfile by splitting the body on " => ". The
 * position of each piece decides which field it fills. parseResponse splits the body and passes
 * each piece with its running index to setInDO, which cleans the value and stores it. Error code
 * 11 marks a body that contained the separator; 25 marks one that did not.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.lib.ParseException;
import com.lannobex.msg.parser.msg.BaseSMSClubResponseParser;
import com.lannobex.msg.response.client.ClientProfile;

import java.io.UnsupportedEncodingException;

public class GetClientProfileParser extends BaseSMSClubResponseParser {
	String [] itemArray = new String [2];

	private ClientProfile mClientDO = new ClientProfile();

	public GetClientProfileParser() {

	}

	@Override
	public Object parseResponse(byte[] mData) throws ParseException {
		String body = null;
		try {
			body = new String(mData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d("GetClientParser", e.toString());
		} // We assume the data is in utf 8 format

		int arrayIndex=0;
		int index = 0;
		if (body.contains(" => ")){

			String pieces [] = body.split(" => ");

			for (String value : pieces){
				System.out.println("Array[" + arrayIndex +"] = " + value);   
				arrayIndex++;
			}

			for (String piece: pieces)   {     

				if (piece != null){
					setInDO(index, piece);
					index++;
				}

				// Set inside the loop, so a body with the separator ends with code 11 once its
				// pieces are stored.
				mClientDO.setErrorCode(11);
			}
		}
		else 
			mClientDO.setErrorCode(25); 

		return mClientDO;
	}

	/**
	 * The value is the text before the first " [", with newlines removed and trimmed. For example,
	 * a piece "2\n    [username" yields "2". Index 0 is the text before the first separator and is
	 * dropped. Index 5 and anything past 11 fall to default and are ignored.
	 */
	private void setInDO(int index, String data) {

		itemArray = data.split(" \\[");

		data = itemArray[0];
		data = data.replaceAll("\n", "");
		data = data.trim();
		switch (index) {
		case 0:
			break;

		case 1:
			mClientDO.setType(Integer.valueOf(data));
			break;

		case 2:
			mClientDO.setUserName(data);
			System.out.println(data);	
			break;


		case 3:
			mClientDO.setFName(data);
			System.out.println(data);
			break;

		case 4:
			mClientDO.setLName(data);
			System.out.println(data);	
			break;

		case 6:
			mClientDO.setUserEmail(data);
			System.out.println(data);	
			break;

		case 7:
			mClientDO.setUserNumber(data);
			System.out.println(data);	
			break;

		case 8:
			mClientDO.setBalanceNormal(Integer.valueOf(data));
			System.out.println(data);	
			break;

		case 9:
			mClientDO.setBalanceLongCode(Integer.valueOf(data));
			System.out.println(data);	
			break;

		case 10:
			mClientDO.setBalanceVoice(Integer.valueOf(data));
			System.out.println(data);	
			break;

		case 11:
			try {
				// Only this field tolerates a non-numeric value, storing 0 instead. The other
				// Integer.valueOf calls throw NumberFormatException out of parseResponse.
				mClientDO.setBalanceTransaction(Integer.valueOf(data));
			} catch (Exception e) {
				mClientDO.setBalanceTransaction(0);
			}
			break;


		default:


		}

	}
	
}
