/*
 * Builds a credit history from a JSON array of transactions. Each element becomes its own
 * CreditHistoryResponse, and all of them are collected in mHistory. The full list is then attached
 * to the last object built, which is what getData returns. A JSON object is ignored.
 */
package com.lannobex.msg.parser.client;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.response.msg.CreditHistoryResponse;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditHistoryResponseParser extends JSONParser {


	private static final String CREDIT = "Cr";
	private static final String DEBIT = "Dbt";
	private static final CharSequence FROM;
	private static final CharSequence TO;
	private static final String ADD = "Add";
	private static final String TYPE_NOT_AVLBL = "Type Not Available";
	static {

		FROM = "From ";
		TO = " to ";
	}
	private CreditHistoryResponse mResponse = new CreditHistoryResponse();

	private List<CreditHistoryResponse> mHistory = new ArrayList<CreditHistoryResponse>();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {

	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {
		Boolean value = jsonArray.toString() != null;
		AppUtils.log("CreditHistoryResponseParser" + value+ "---@@@");

		if (value) {
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jo=jsonArray.getJSONObject(i);

				// mResponse is replaced on every pass, so after the loop it is the last entry.
				// With an empty array it stays the initially created object, which then receives
				// the empty list and code 3001.
				mResponse=new CreditHistoryResponse();

				mResponse.setDate(jo.getString("transactionDate"));
				mResponse.setUser(jo.getString("userNameTo"));
				// prices arrives as a string and is parsed, e.g. "0.25" gives 0.25f. A non-numeric
				// value throws and ends the whole parse before the list is attached.
				mResponse.setPrice(Float.parseFloat(jo.getString("prices")));
				AppUtils.log("---@@@1"+mResponse.getPrice());
				mResponse.setRouteId(jo.getString("routeId"));
				mResponse.setSmsCount(jo.getInt("balance"));
				mResponse.setTransactionType((jo.getString("transType")));

				mHistory.add(mResponse);

			}
			mResponse.setHistory(mHistory);
			mResponse.setResponseCode(3001);
		}else {

			mResponse.setResponseCode(3017);


		}
		AppUtils.log("---@@@1"+mResponse.getPrice());
	}

	
}
