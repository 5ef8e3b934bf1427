/*
 * Builds the phonebook delete-contact URL from a group id and a contact id, and hands the reply to
 * DeleteContactResponseParser. Both ids are read only when getRequestUrl runs, so set them first.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.DeleteContactResponseParser;
import com.lannobex.msg.util.AppConstants;

public class DeleteContactRequest extends SMSClubBaseRequest{

	private String mContactId;
	/**
	 * Defaults to 0, so an unset group id is sent as groupId=0.
	 */
	private int mGroupId;

	public int getmGroupId() {
		return mGroupId;
	}

	public void setmGroupId(int mGroupId) {
		this.mGroupId = mGroupId;
	}

	@Override
	public String getRequestUrl() {

		StringBuffer mStringBuffer = new StringBuffer();

		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/phonebook/deleteContact?");
		mStringBuffer.append("groupId=");
		mStringBuffer.append(getmGroupId());
		mStringBuffer.append("&contactId=");
		// An unset contact id is appended as the text "null", because StringBuffer.append writes
		// that for a null String.
		mStringBuffer.append(getContactId());

		return mStringBuffer.toString();
	}

	public String getContactId() {
		return mContactId;
	}

	public void setContactId(String mContactId) {
		this.mContactId = mContactId;
	}

	@Override
	public AbstractParser getParser() {
		return new DeleteContactResponseParser();
	}
}
