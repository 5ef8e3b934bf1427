/*
 * Holds one contact group for the network layer: a local int id, a name, a count kept as text, a
 * server group id, a status, response text, a checked flag and a list of groups for list
 * responses. Four constructors set the id, the name, both, or neither. Contact embeds one Group
 * and reads and writes its id through it.
 */
package com.lannobex.msg.model;

import android.widget.CheckBox;

import com.lib.api.net.NetworkResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Model for Group Details
 * 
 */
public class Group extends NetworkResponse {

	/**
	 * The count is stored as a String, and its accessors keep the "m" prefix.
	 */
	private String mGroupNcount;

	public Group() {
	}

	public Group(int groupId) {
		this.mGroupId = groupId;
	}

	public Group(String groupName) {
		this.mGroupName = groupName;
	}

	/**
	 * The parameter grouName is stored as the group name.
	 */
	public Group(int groupId, String grouName) {
		this.mGroupId = groupId;
		this.mGroupName = grouName;
	}

	public String getmGroupNcount() {
		return mGroupNcount;
	}

	public void setmGroupNcount(String mGroupNcount) {
		this.mGroupNcount = mGroupNcount;
	}

	/**
	 * This field is public, so code can also write it directly without calling setGroupId. It
	 * defaults to 0.
	 */
	public int mGroupId;

	private String mGroupName;

	 /**
	  * This flag has package access and starts false. It changes through setChecked or
	  * toggleChecked.
	  */
	 boolean checked = false;

	/**
	 * The list starts as an empty ArrayList rather than null, so getGroupList can be iterated
	 * without a null check unless setGroupList(null) is called.
	 */
	private List<Group> mGroupList = new ArrayList<Group>();


	private CheckBox mCheckBox;

	private String mServerGroupId;

	private String mResponseString;

	private int mStatus;

	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String name) {
		this.mGroupName = name;
	}

	public void setChecked(boolean check) {
		 this.checked = check;
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggleChecked() {
		 checked = !checked;
	 }

	public CheckBox getCheckBox() {
		return mCheckBox;
	}

	public List<Group> getGroupList() {
		return mGroupList;
	}

	public void setGroupList(List<Group> mGroupList) {
		this.mGroupList = mGroupList;
	}

	public String getServerGroupId() {
		return mServerGroupId;
	}

	public void setServerGroupId(String mServerGroupId) {
		this.mServerGroupId = mServerGroupId;
	}

	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}
}
