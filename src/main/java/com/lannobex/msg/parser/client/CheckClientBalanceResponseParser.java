/*
 * Reads all five route balances of a client from a JSON array of route entries into one
 * AlBalanceResponseDO, which getData returns. Each array position maps to a fixed setter: 0 feeds
 * the TRANS balance, 1 PROMO, 2 MSGDND, 3 promo voice and 4 dynamic voice. Each entry supplies its
 * value in a routeBalance string. A JSON object is only logged and leaves the result unset.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.AlBalanceResponseDO;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckClientBalanceResponseParser extends JSONParser {

	public static int status;
	AlBalanceResponseDO mResponseAllbal;


	public CheckClientBalanceResponseParser() {
		Log.e("Normal balance parse","Entered");
		mResponseAllbal = new AlBalanceResponseDO();

	}

	@Override
	protected Object getData() {

		return mResponseAllbal;
		
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException,
	Exception {

		AppUtils.log("@@@" + jsonObject.toString());

	}

	/**
	 * Every exception raised in the body is caught and only logged, such as a short array or a
	 * non-numeric routeBalance. The caller then still receives the partly filled object.
	 */
	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,
	Exception {
		try {
			Boolean value = jsonArray.isNull(0);
			AppUtils.log(jsonArray.length() +"@@@" + value +":"+jsonArray.toString());


			if (jsonArray.toString() != null && jsonArray.length()!=0) {
				// The code is set before any entry is read. A failure at index 3 therefore leaves
				// code 3001 with the PROMO, TRANS and MSGDND balances set and both voice balances
				// unset.
				mResponseAllbal.setResponseCode(3001);

				JSONObject jop = jsonArray.getJSONObject(1);
				// Parsing to long and printing back normalises the text, e.g. "0250" becomes
				// "250". A decimal such as "12.5" throws NumberFormatException.
				long balancep = Long.parseLong(jop.getString("routeBalance"));
				Log.d("CheckNormalBalancepr", ":" + balancep);
				mResponseAllbal.setmResponsePROMOBal(""+balancep);

				JSONObject jot = jsonArray.getJSONObject(0);
				long balancet = Long.parseLong(jot.getString("routeBalance"));
				Log.d("CheckNormalBalance tr", ":" + balancet);
				mResponseAllbal.setmResponseTRANSBal(""+balancet);

				JSONObject jom = jsonArray.getJSONObject(2);
				long balancem = Long.parseLong(jom.getString("routeBalance"));
				Log.d("CheckNormalBalance sim ", ":" + balancem);
				mResponseAllbal.setmResponseMSGDNDBal(""+balancem);

				JSONObject jovoicep = jsonArray.getJSONObject(3);
				long balancevoice_pr = Long.parseLong(jovoicep.getString("routeBalance"));
				Log.d("CheckNormalBalance p v", ":" + balancevoice_pr);
				mResponseAllbal.setmResponsePromoVoice(""+balancevoice_pr);

				JSONObject jovoicedyn = jsonArray.getJSONObject(4);
				long balancevoice_dyn = Long.parseLong(jovoicedyn.getString("routeBalance"));
				Log.d("CheckNormalBalance dv ", ":" + balancevoice_dyn);
				mResponseAllbal.setmResponseDynamicVoice(""+balancevoice_dyn);

			} else if(jsonArray.length()==0){

				AppUtils.log("@@@");
				// An empty array is its own case: code 4200, with every balance reported as "0".
				mResponseAllbal.setResponseCode(4200);
				mResponseAllbal.setmResponsePROMOBal("0");
				mResponseAllbal.setmResponseTRANSBal("0");
				mResponseAllbal.setmResponseMSGDNDBal("0");
				mResponseAllbal.setmResponsePromoVoice("0");
				mResponseAllbal.setmResponseDynamicVoice("0");

			}
			else{

				AppUtils.log("@@@1");
				mResponseAllbal.setResponseCode(3017);
				mResponseAllbal.setmResponsePROMOBal("0");
				mResponseAllbal.setmResponseTRANSBal("0");
				mResponseAllbal.setmResponseMSGDNDBal("0");
				mResponseAllbal.setmResponsePromoVoice("0");
				mResponseAllbal.setmResponseDynamicVoice("0");

			}

		}catch(Exception e)
		{AppUtils.log("/-----"+e);

		}

		AppUtils.log("@@@-->>"+mResponseAllbal.getResponseCode());

	}


}
