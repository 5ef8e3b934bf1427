/*
 * Parses a JSON array of voice delivery reports into DeliveryReportDo entries, collected in a
 * DeliveryReportResponse stamped 3001. It follows the SMS delivery parser, but it stores the
 * element's "fileName" as the message, reads no "uuid" or "smsContent", and chooses between two
 * voice route ids. Object-shaped replies are ignored.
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

public class DeliveryVoiceListParser extends JSONParser {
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

                mDo.setRequestId(jo.getString("requestId"));
                mDo.setSmsCount(jo.getString("smsCount"));
                mDo.setDate(jo.getString("smsSentDate"));
                mDo.setTime(jo.getString("smsSentTime"));
                mDo.setBalanceDeduct(jo.getString("balanceDeducted"));
                mDo.setSenderId(jo.getString("senderId"));
                // The message field holds the voice file name, because no "smsContent" key is read
                // for voice reports.
                mDo.setMessage(jo.getString("fileName"));
                RouteNAme = jo.getString("route");

                // Only the label "MsgClub Voice" (in any case) selects the promotional voice
                // route. Every other label, including an empty one, gets the dynamic voice route
                // id.
                if (RouteNAme.equalsIgnoreCase("MsgClub Voice")) {
                    mDo.setDelRoutId(AppConstants.RouteIdVOICE_PROMO);
                } else {
                    mDo.setDelRoutId(AppConstants.RouteIdVOICE_DYN);
                }


                mList.add(mDo);
            }
            // The list is set after the loop, so an empty array gives an empty list with code
            // 3001.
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
