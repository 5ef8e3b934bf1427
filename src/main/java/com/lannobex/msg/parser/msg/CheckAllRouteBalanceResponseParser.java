/*
 * Builds a RouteBalanceResponse from a JSON array that holds one object per route. Each kept route
 * becomes a RouteDetail with its id, colour, balance and name. Its name also goes into a parallel
 * String array, so both collections share one order. Routes with displayRouteId 4 to 6 are kept
 * only when the constructor flag asks for them, and routes whose isText is 2 or more are dropped.
 * Object replies are only logged.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.RouteDetail;
import com.lannobex.msg.response.msg.RouteBalanceResponse;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAllRouteBalanceResponseParser extends JSONParser {

    RouteBalanceResponse mResponse ;
    private ArrayList<RouteDetail> mRouteList;
    /**
     * Only the second constructor sets this flag. The no-argument constructor leaves it false, so
     * routes 4 to 6 are skipped.
     */
    boolean doParseVoiceRoute = false;

    public CheckAllRouteBalanceResponseParser() {
        Log.e("All balance parse", "Entered");
        mResponse = new RouteBalanceResponse();
        // The route list is an instance field. A second parse on the same parser appends to the
        // routes already held.
        mRouteList = new ArrayList<RouteDetail>();
    }
    public CheckAllRouteBalanceResponseParser(boolean doParseVoiceRoute) {
        Log.e("All balance parse", "Entered");
        mResponse = new RouteBalanceResponse();
        mRouteList = new ArrayList<RouteDetail>();
        this.doParseVoiceRoute = doParseVoiceRoute;
    }

    @Override
    protected Object getData() {
        return mResponse;

    }

    @Override
    protected void parseDocument(JSONObject data) throws JSONException,
            Exception {
        AppUtils.log("@@@" + data.toString());

    }

    @Override
    protected void parseDocument(JSONArray data) throws JSONException,
            Exception {
        AppUtils.log("@@@" + data.toString());
        if (data.toString() != null) {

            // Collects names in the same order as the RouteDetails added to mRouteList during this
            // call.
            ArrayList<String> routenames = new ArrayList<String>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                // The balance is parsed before the filters below. A non-numeric routeBalance
                // therefore throws NumberFormatException even for a route that would be skipped.
                long balance = Long.parseLong(jo.getString("routeBalance"));
                RouteDetail Rdetail = new RouteDetail();

                // Both fields are read as ints, and getInt throws JSONException if either is
                // missing or non-numeric.
                int routeID = jo.getInt("displayRouteId");
                int routeType = jo.getInt("isText");
                // Routes 4 to 6 are voice routes and only kept when requested
                if((routeID>3 && routeID<=6) && !doParseVoiceRoute )
                    continue;
                // Trace: displayRouteId 5 with isText 0 and no voice flag is skipped above.
                // displayRouteId 2 with isText 2 is skipped here. displayRouteId 2 with isText 1
                // is kept.
                if(routeType >= 2){
                    continue;
                }

                // The id is stored in its string form, taken from the same field that was read
                // above as an int.
                Rdetail.setRoutId(jo.getString("displayRouteId"));
                Rdetail.setRouteColor(jo.getString("routeColor"));
                Rdetail.setRouteBal(balance);
                Rdetail.setRouteName(jo.getString("displayRouteName"));
                mRouteList.add(Rdetail);
                String routeName = jo.getString("displayRouteName");
                routenames.add(routeName);
                AppUtils.log("11" + routeName);
            }
            mResponse.setmRouteList(mRouteList);

            // The array is sized to the list, so its length equals the number of kept names, which
            // is zero for an empty reply.
            mResponse.setRouteNames(routenames.toArray(new String[routenames.size()]));
            // 3001 is set even when every route was filtered out.
            mResponse.setResponseCode(3001);
        } else {
            mResponse.setResponseCode(3017);
        }

    }
}
