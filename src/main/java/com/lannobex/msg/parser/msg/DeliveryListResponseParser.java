/*
 * Builds SMS delivery reports from a JSON array, one DeliveryReportDo per element, and returns
 * them inside a DeliveryReportResponse stamped with code 3001. Each element's fields are copied as
 * strings, and its "route" label is mapped to a route id constant. Object-shaped replies are
 * ignored. The list and the response are instance fields, so each parser instance is meant for one
 * reply.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.DeliveryReportDo;
import com.lannobex.msg.response.msg.DeliveryReportResponse;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryListResponseParser extends JSONParser {
    private DeliveryReportDo mDo;

    private DeliveryReportResponse mResponse = new DeliveryReportResponse();

    private List<DeliveryReportDo> mList = new ArrayList<DeliveryReportDo>();
    private static final String EMPTY_DATE = "00-00-0000 00:00:00";
    private String RouteNAme;

    @Override
    protected Object getData() {
        return mResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObject) throws JSONException, Exception {

    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

        AppUtils.log("@@@" + jsonArray.toString());
        if (jsonArray.toString() != null) {
            mResponse.setResponseCode(3001);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                mDo = new DeliveryReportDo();

                // getString throws JSONException when any of these keys is absent, which aborts
                // the parse partway; reports already added stay in mList.
                mDo.setRequestId(jo.getString("requestId"));
                mDo.setRequestUUID(jo.getString("uuid"));
                mDo.setSmsCount(jo.getString("smsCount"));
                mDo.setTime(jo.getString("smsSentTime"));
                mDo.setDate(jo.getString("smsSentDate"));
                mDo.setBalanceDeduct(jo.getString("balanceDeducted"));
                mDo.setSenderId(jo.getString("senderId"));
                mDo.setMessage(jo.getString("smsContent"));

                RouteNAme = jo.getString("route");

                // Matching ignores case, so "promotional route" also maps to the promotional id.
                // An unknown label such as "Voice" falls through to the sender-id route, the same
                // result as "Promotional SenderId".
                if (RouteNAme.equalsIgnoreCase("Promotional Route")) {
                    mDo.setDelRoutId(AppConstants.RouteId_PROMO);
                } else if (RouteNAme.equalsIgnoreCase("Transactional Route")) {
                    mDo.setDelRoutId(AppConstants.RouteId_TRNS);
                } else if (RouteNAme.equalsIgnoreCase("Promotional SenderId")) {
                    mDo.setDelRoutId(AppConstants.RouteId_PROMO_SENDERID);
                } else {
                    mDo.setDelRoutId(AppConstants.RouteId_PROMO_SENDERID);
                }

                mList.add(mDo);
            }
            // The list is set once after the loop, so an empty array yields an empty list with
            // code 3001.
            mResponse.setDeliveryRepoerts(mList);

            // all data set response stamping
            mResponse.setResponseCode(3001);
        } else {

            // code for no delivery reports
            mResponse.setResponseCode(3017);
        }
        AppUtils.log(mResponse.getResponseCode() + " hello ");

    }

}
