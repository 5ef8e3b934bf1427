/*
 * Turns a JSON array of client records into ClientDO objects, collected in one list held by the
 * ListResponse that getData returns. Each element must carry userId, userName, firstName,
 * lastName, phone, emailed, expiryDate, isActive and roleId. A missing key or a wrong type throws
 * JSONException out of the parse. A JSON object is ignored.
 */
package com.lannobex.msg.parser.client;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListClientResponseParser extends JSONParser {


	private ClientDO mClientDO = new ClientDO();

	private List<ClientDO> mClientList = new ArrayList<ClientDO>();

	private ListResponse mResponse = new ListResponse();

	@Override
	protected Object getData() {
		return mResponse;
	}

	@Override
	protected void parseDocument(JSONObject jsonObject) throws JSONException,
	Exception {

	}

	@Override
	protected void parseDocument(JSONArray jsonArray) throws JSONException,Exception {

		AppUtils.log("@@@" + jsonArray.toString());
		if(jsonArray.toString()!=null){
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jo=jsonArray.getJSONObject(i);

				Log.i("CLient List #", jsonArray.length() + ""+i);

				// A fresh ClientDO is made for each element, so list entries share no state.
				// Reusing one instance would turn every entry into the last record.
				mClientDO=new ClientDO();
				mClientDO.setClientID (jo.getInt("userId"));
				mClientDO.setUserName(jo.getString("userName"));
				mClientDO.setFName(jo.getString("firstName"));
				mClientDO.setLName(jo.getString("lastName"));
				mClientDO.setUserNumber(jo.getString("phone"));
				mClientDO.setUserEmail(jo.getString("emailed"));
				mClientDO.setExpiryDate(jo.getString("expiryDate"));
				mClientDO.setEnabled(jo.getInt("isActive"));
				mClientDO.setType(jo.getInt("roleId"));

				mClientList.add (mClientDO);

				// A failing entry leaves code 3001 with only the entries read before it.
				mResponse.setClientList(mClientList);
				mResponse.setResponseString("3001");
				mResponse.setResponseCode(3001);

			}
			// An empty array is an empty list: the screen then tells there are no clients.
			mResponse.setClientList(mClientList);
			// Also set after the loop, so an empty array still yields code 3001. responseString is
			// only set once at least one element has been read.
			mResponse.setResponseCode(3001);
		}else {
			mResponse.setResponseString("3017");
			mResponse.setResponseCode(3017);
		}
	}

}
