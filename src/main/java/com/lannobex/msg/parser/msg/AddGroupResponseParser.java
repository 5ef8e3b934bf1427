/*
 * Maps the responseCode of a JSON object reply onto a Group instance, which getData returns. 3001
 * and 3024 are kept as they are, and every other value becomes 3017. The JSON array overload has
 * an empty body, so array replies leave the Group untouched.
 */
package com.lannobex.msg.parser.msg;

import android.util.Log;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupResponseParser extends JSONParser {
    /**
     * Only the Group's response code is set here. No group fields are read from the reply.
     */
    private Group mGroupResponse = new Group();

    private static final String GROUP_ALEADY_EXIST = "Group Already Exits. Kindly Enter A Different Group Name";
    private static final CharSequence GROUP_EXIST = "Group Already Exits.";
    private static final CharSequence GROUP_DOES_NOT_BELONG = "Group Does Not Belong To You";

    @Override
    protected Object getData() {
        return mGroupResponse;
    }

    @Override
    protected void parseDocument(JSONObject data) throws JSONException,
            Exception {
        AppUtils.log(data.toString());
        // getInt throws JSONException if responseCode is absent or not a number. The switch is
        // then skipped, and the Group gets no code from this reply.
        int status = data.getInt("responseCode");
        Log.i("Group_Status", "" + status);
        // Trace: 3001 stays 3001, 3024 stays 3024, and a reply code of 3046 or 3063 is stored as
        // 3017.
        switch (status) {
            case 3001:
                mGroupResponse.setResponseCode(3001);
                break;
            case 3024:
                mGroupResponse.setResponseCode(3024);
                break;

            default:
                mGroupResponse.setResponseCode(3017);
                break;
        }

    }

    @Override
    protected void parseDocument(JSONArray data) throws JSONException,
            Exception {
    }

}
