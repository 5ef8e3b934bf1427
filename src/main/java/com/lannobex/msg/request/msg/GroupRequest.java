package com.lannobex.msg.request.msg;

/**
 * Base of the group requests (add, edit, delete): the group name and the server group id.
 */
public class GroupRequest extends SMSClubBaseRequest {

	private String mGroupName;
	private String mGroupId;

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String groupId) {
		this.mGroupId = groupId;
	}
}
