package com.lannobex.msg.parser.msg;

import com.lib.api.handlers.json.JSONParser;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for parsing the responses of SMSClub server for Contacts
 * request.
 */
public class ListContactResponseParser extends JSONParser {

    private Contact mContact = new Contact();
    private static final String SUCCESS = "success";

    private List<Contact> mList = new ArrayList<Contact>();
    private List<Contact> mHashConList;
    // Hash Group is for groups (===name,ID)
    private Hashtable<String, String> mHashtableGroups;
    // Hash Contacts for Contact Details
    private Hashtable<String, List<Contact>> mHashContacts = HashTableClass.getInstance().getHashtableGroupContactList();

    /**
     * The shared group-to-contacts table from HashTableClass is emptied on construction, so each
     * parse rebuilds it and every other holder of that table sees it cleared.
     */
    public ListContactResponseParser() {
        if (mHashContacts != null) {
            mHashContacts.clear();
        }
    }

    /**
     * Returns the last Contact built, which carries the full list and the status string; before a
     * parse it is the empty Contact from the field initialiser.
     */
    @Override
    protected Object getData() {
        return mContact;
    }

    @Override
    protected void parseDocument(JSONObject jsonObj) throws JSONException, Exception {
        AppUtils.log("contactList Parser- ResponseCode" + jsonObj.toString());
    }

    @Override
    protected void parseDocument(JSONArray jsonArray) throws JSONException, Exception {

        AppUtils.log("@@@" + jsonArray.toString());
        Boolean value = jsonArray.toString() != null;
        // Name-to-server-id table filled by ListGroupResponseParser; a group name missing from it
        // gives a null server group id below.
        mHashtableGroups = HashTableClass.getInstance().getGroupHashList();
        if (value) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // groupId is read only for logging, yet getInt still throws if it is absent or not
                // numeric.
                AppUtils.log("VALUE IN contact" + jo.getInt("groupId") + jo.getString("groupName") + jsonArray.length());

                mContact = new Contact();
                mContact.setServerContactId(jo.getString("contactId"));
                mContact.setName(jo.getString("name"));
                mContact.setNumber(jo.getString("mobileNumber"));
                mContact.setGroupName(jo.getString("groupName"));
                mContact.setCity(jo.getString("city"));
                mContact.setOccupation(jo.getString("occupation"));
                mContact.setEmail(jo.getString("emailId"));
                mContact.setServerGroupId(mHashtableGroups.get(jo.getString("groupName")));

                // Every contact goes into the full list and also into its group's bucket below.
                mList.add(mContact);

                // Store the Every Single Group with List
                if (mHashContacts.containsKey(mContact.getGroupName())) {
                    mHashConList = mHashContacts.get(mContact.getGroupName());
                    mHashConList.add(mContact);
                } else {
                    mHashContacts.put(mContact.getGroupName(), new ArrayList<Contact>());
                    mHashConList = mHashContacts.get(mContact.getGroupName());
                    mHashConList.add(mContact);

                }

            }

            // this list is set into the contact object as the entire current
            // list of contacts from server
            mContact.setContactList(mList);

            // Store the Every All Contacts with List
            mHashContacts.put("AllContacts", mList);

            // all data set response stamping
            mContact.setResponseString(SUCCESS);
        } else {
            // code for no contacts
            mContact.setResponseString("No Contacts");
        }

    }
}
