/*
 * Parses a pipe-separated profile reply from raw bytes. parseResponse decodes the bytes as UTF-8.
 * If the text contains the user name held by SMSClubApplication, it splits the text into fields,
 * copies them into a ClientProfile and returns an UpdateProfileResponse with code 1011. Otherwise
 * the code is 25 and no profile is attached.
 */
package com.lannobex.msg.parser.settings;

import android.util.Log;

import com.lib.api.handlers.lib.ParseException;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.parser.msg.BaseSMSClubResponseParser;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.UpdateProfileResponse;

import java.io.UnsupportedEncodingException;

public class UpdateProfileParser extends BaseSMSClubResponseParser {

	String itemArray[]=new String[2];
	
	private ClientProfile mResponse = new ClientProfile();
	private UpdateProfileResponse mResponseDo = new UpdateProfileResponse();
	
	@Override
	public Object parseResponse(byte[] mData) throws ParseException {
		String result = null;		 
    	try {
			result = new String(mData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d("GetClientParser", e.toString());
		}
    	
    	// This is a substring match, so the user name may appear anywhere in the text.
    	if(result != null && result.contains(SMSClubApplication.getUserName())){
    		mResponseDo.setResponseCode(1011);
    		
    		setProfileArray(result);
    		
    		mResponseDo.setProfile(mResponse);
    	}else{
    		
    		mResponseDo.setResponseCode(25);	
    	}
   
		return mResponseDo;
	}
	
	
	/**
	 * Each segment that ends in "|" is passed to setInDO together with its position, and text
	 * after the last "|" is never stored. For example, "x|Ann|Lee|" passes x at 0, Ann at 1 and
	 * Lee at 2.
	 */
	private void setProfileArray(String stringToBreak) {
		
		int index;
		// This array holds at most 20 segments, so a reply with more than 20 "|" throws
		// ArrayIndexOutOfBoundsException.
		String[] mArray = new String[20];
		int i=0;
		while(stringToBreak.contains("|")){
			index = stringToBreak.indexOf("|");
			mArray[i] = stringToBreak.substring(0,index);
			stringToBreak = stringToBreak.substring(index + 1);
			setInDO(i,mArray[i]);
			i++;
		}
		
		
	}
	
	/*1.fname 2.L name 3.uName 4.mobile 5.user type 6.Expiry 7.alpha 8.u email 9.dob 10.address 11.city 12.state 13.country 14.home phone
	 * 15.occupation*/
	private void setInDO(int i, String value) {
		
		// Position 0 and positions above 15 reach default and are dropped. From "x|Ann|Lee|", only
		// Ann and Lee are stored.
		switch (i) {
		case 1:
			mResponse.setFName(value);
			break;
		case 2:
			mResponse.setLName(value);
			break;
		case 3:
			mResponse.setUserName(value);
			break;

		case 4:
			mResponse.setUserNumber(value);
			break;

		case 5:
			mResponse.setUserType(value);
			break;

		case 6:
			mResponse.setExpiryDate(value);
			break;

		case 7:
			mResponse.setAlphaSenderId(value);
			break;

		case 8:
			mResponse.setUserEmail(value);
			break;

		case 9:
			mResponse.setDoB(value);
			break;

		case 10:
			mResponse.setAddress(value);
			break;

		case 11:
			mResponse.setCity(value);
			break;

		case 12:
			mResponse.setState(value);
			break;

		case 13:
			mResponse.setCountry(value);
			break;

		case 14:
			mResponse.setPhoneNumber(value);
			break;
			
		case 15:
			mResponse.setOccupation(value);
			break;

		default:
			break;
		}
		
	}

}
