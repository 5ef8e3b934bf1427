/*
 * Turns a JSON array of voice drafts into Drafts items holding the file id, file name and
 * duration, collected on a Drafts container marked "success". Unlike the text draft parser, it
 * attaches the list once after the loop, so an empty array yields an empty list. Object-shaped
 * replies are ignored.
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
 * This class is used for parsing the responses of SMSClub server for Voice Draft
 * request.
 */
public class ListVoiceDraftResponseParser extends JSONParser {

    /**
     * Holds the item built in each iteration, separate from the mResponse container.
     */
    private Drafts mDrafts;
    private Drafts mResponse = new Drafts();

    private List<Drafts> mList = new ArrayList<Drafts>();

    public ListVoiceDraftResponseParser() {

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
                mDrafts.setDraftSeverId(jo.getString("draftFileId"));
                mDrafts.setVoiceFileName(jo.getString("draftFileName"));
                // The "fileDuration" value is stored through setTimeStamp, so whoever reads this
                // draft's time stamp gets the duration string.
                mDrafts.setTimeStamp(jo.getString("fileDuration"));

                mList.add(mDrafts);
            }
            mResponse.setDraftList(mList);

            // all data set response stamping
            mResponse.setResponseString("success");
        } else {
            // code for no drafts
            mResponse.setResponseString("No drafts at server");
        }
    }
}
