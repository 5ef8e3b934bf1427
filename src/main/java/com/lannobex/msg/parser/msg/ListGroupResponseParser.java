/*
 * Parses a JSON array of groups into Group items on a ListResponse. As a side effect, it records
 * each group name against its server id in the table from HashTableClass.
 * ListContactResponseParser reads that same table to fill each contact's server group id, so
 * contacts get ids only for group names already loaded here. The response string ends as
 * "success", or as "No Groups" when no group list was set.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing the groups related data of SMS Club
 * server
 *
 */
public class ListGroupResponseParser extends JSONParser {

    private Group mGroup;
    private ListResponse mResponse = new ListResponse();

    private List<Group> mList = new ArrayList<Group>();
    /**
     * The table comes from HashTableClass.getInstance(), so entries put here outlive this parser;
     * putting a name already present replaces its id, and the last duplicate wins.
     */
    private Hashtable<String, String> mHashGroups = HashTableClass.getInstance().getGroupHashList();
    private static final String SUCCESS = "success";

    public ListGroupResponseParser() {

    }

    @Override
    protected Object getData() {
        return mResponse;
    }

    @Override
    protected void parseDocument(JSONObject jsonObj) throws JSONException,
            Exception {
        AppUtils.log("ClientList Parser- ResponseCode" + jsonObj.toString());
    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException,
            Exception {


        AppUtils.log("@@@" + jsonArray.toString());
        Boolean value = jsonArray.toString() != null;
        AppUtils.log("value=---" + value);
        if (value) {
            mResponse.setResponseString(SUCCESS);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // getInt on "groupId" throws if the id is not numeric, even though the id is
                // stored as a string below.
                AppUtils.log(value + "---VALUE IN GROUPLIST" + jo.getInt("groupId") + jo.getString("groupName") + jsonArray.length());
                mGroup = new Group();
                mGroup.setServerGroupId(jo.getString("groupId"));
                mGroup.setGroupName(jo.getString("groupName"));
                mGroup.setmGroupNcount(jo.getString("noOfContact"));


                // Map the group name to its server group id
                mHashGroups.put(mGroup.getGroupName(),mGroup.getServerGroupId());


                mList.add(mGroup);

                // this list is set into the group object as the entire current
                // list of groups from server
                mResponse.setGroupList(mList);

                // all data set response stamping
                mResponse.setResponseString(SUCCESS);
            }
        } else {
            // code for no groups
            Log.i("Group Info", "array empty");
            mResponse.setResponseString("failure");
        }
        Log.i("Group Info", "" + mResponse.getGroupList());
        // With an empty array the loop never sets a group list, so if ListResponse starts without
        // one, this turns "success" into "No Groups".
        if (mResponse.getGroupList() == null) {
            mResponse.setResponseString("No Groups");
        }
    }
}
