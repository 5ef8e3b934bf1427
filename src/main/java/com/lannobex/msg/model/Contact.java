/*
 * Holds one contact for the network layer: name, number, email, occupation, city, server-side
 * contact and group ids, a verify string, a status, response text and a list of contacts for list
 * responses. Group membership is held in an embedded Group object. getGroupId and setGroupId
 * delegate to that object, while the group name is a separate field that is not kept in sync with
 * it. A checked flag with a toggle lets a list mark contacts, and toString returns the name.
 */
package com.lannobex.msg.model;

import android.widget.CheckBox;
import android.widget.TextView;

import com.lib.api.net.NetworkResponse;

import java.util.List;

/**
 * @desc Model for Contact Details
 * <p/>
 */
public class Contact extends NetworkResponse {

    private int mContactId;

    private String mName;

    private String mNumber;

    private String mEmail;

    private String mOccupation;

    private String mCity;

    private String mGroupName;

    /**
     * This is created eagerly so getGroupId and setGroupId work on a new Contact without calling
     * setGroupObj first. A fresh Group has id 0.
     */
    private Group mGroupObj = new Group();

    /**
     * The selection state is false until setChecked or toggleChecked changes it.
     */
    private boolean checked = false;

    private CheckBox mCheckBox;

    private TextView textView;

    private String mAddContactVerify;

    private List<Contact> mContactList;

    private String mResponseString;

    private int mStatus;

    /**
     * The server ids are kept as strings, unlike the local int mContactId.
     */
    private String mServerContactId;

    private String mServerGroupId;

    public int getId() {
        return mContactId;
    }

    public String getName() {
        return mName;
    }

    public void setId(int id) {
        this.mContactId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    /**
     * Reads the id from mGroupObj, so mGroupObj must be non-null here. Passing null to setGroupObj
     * makes this call throw NullPointerException.
     */
    public int getGroupId() {

        return mGroupObj.getGroupId();
    }

    /**
     * Replaces the Group instance, so an id written earlier through setGroupId goes with the old
     * object. For example, setGroupId(5) followed by setGroupObj(new Group()) makes getGroupId()
     * return 0.
     */
    public void setGroupObj(Group groupObj) {
        mGroupObj = groupObj;
    }

    public Group getGroupObj() {
        return mGroupObj;
    }

    /**
     * Writes into the current Group object. If that object was shared through setGroupObj, the
     * holder of the shared object sees the new id too.
     */
    public void setGroupId(int groupId) {
        mGroupObj.setGroupId(groupId);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * Flips the selection, so two calls in a row restore the original state.
     */
    public void toggleChecked() {
        checked = !checked;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getAddContactVerify() {
        return mAddContactVerify;
    }

    public void setAddContactVerify(String verify) {
        this.mAddContactVerify = verify;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getOccupation() {
        return mOccupation;
    }

    public void setOccupation(String mOccupation) {
        this.mOccupation = mOccupation;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getServerContactId() {
        return mServerContactId;
    }

    public void setServerContactId(String serverconatctid) {
        this.mServerContactId = serverconatctid;
    }

    public List<Contact> getContactList() {
        return mContactList;
    }

    public void setContactList(List<Contact> mContactList) {
        this.mContactList = mContactList;
    }

    public String getResponseString() {
        return mResponseString;
    }

    public void setResponseString(String response) {
        this.mResponseString = response;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getServerGroupId() {
        return mServerGroupId;
    }

    public void setServerGroupId(String mServerGroupId) {
        this.mServerGroupId = mServerGroupId;
    }

}
