/*
 * Carries a list of ClientDO records, a list of Group records and a response string; the two lists
 * are independent, and each stays null until its setter stores the caller's list.
 */
package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.model.Group;

import java.util.List;

public class ListResponse extends NetworkResponse {

	private List<ClientDO> mClientList;
	private String mResponseString;
	private List<Group> mGroupList;

	public List<ClientDO> getClientList() {
		return this.mClientList;
	}

	public void setClientList(List<ClientDO> mClientList) {
		this.mClientList = mClientList;
	}

	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String mResponseString) {
		this.mResponseString = mResponseString;
	}

	public List<Group> getGroupList() {
		return mGroupList;
	}

	public void setGroupList(List<Group> mGroupList) {
		this.mGroupList = mGroupList;
	}

}
