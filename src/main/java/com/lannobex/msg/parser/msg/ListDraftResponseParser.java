/*
 * Converts a JSON array of text drafts into Drafts items, each holding the server "draftId" and
 * the "draft" message. It gathers them on one Drafts object that serves as the response, marked
 * with the string "success". Object-shaped replies are ignored.
 */
package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for parsing the responses of SMSClub server for Draft list
 * request.
 */
public class ListDraftResponseParser extends JSONParser {

    /**
     * Holds the draft being built in the current loop step; mResponse is a separate Drafts used
     * only as the container.
     */
    private Drafts mDrafts;
    private Drafts mResponse = new Drafts();

    private List<Drafts> mList = new ArrayList<Drafts>();

    public ListDraftResponseParser() {

    }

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
            mResponse.setResponseString("success");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                mDrafts = new Drafts();
                mDrafts.setDraftSeverId(jo.getString("draftId"));
                mDrafts.setMessage(jo.getString("draft"));

                mList.add(mDrafts);
                // The list is set inside the loop, so with an empty array setDraftList is never
                // called and the response keeps whatever list Drafts starts with.
                mResponse.setDraftList(mList);

                // all data set response stamping
                mResponse.setResponseString("success");
            }
        } else {
            // code for no drafts
            mResponse.setResponseString("No drafts at server");
        }
    }
}
