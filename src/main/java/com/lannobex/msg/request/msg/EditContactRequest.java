/*
 * Builds a URL that updates one phonebook contact. The query carries the credentials, the
 * server-side contact id, the group id and the contact's details. Occupation, email and city come
 * from AddressRequest, and the rest is held here. Set every field before getRequestUrl runs,
 * because the URL is built from their current values.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.EditContactResponseParser;
import com.lannobex.msg.util.AppConstants;

public class EditContactRequest extends AddressRequest{

	private String mName;
	private String mNumber;
	private String mGroupId;
	private String mServerContactId;

	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();

		mStringBuffer.append(AppConstants.REST_BASE_URL);
		mStringBuffer.append("services/phonebook/editContact?");

		mStringBuffer.append("user=");
		// Text values go through Uri.encode so that spaces or reserved characters cannot split the
		// query; for example, "Ann & Co" becomes Ann%20%26%20Co.
		mStringBuffer.append(Uri.encode(getUserName()));
		mStringBuffer.append("&password=");
		mStringBuffer.append(Uri.encode(getUserPass()));

		mStringBuffer.append("&contactId=");
		// Both ids are appended raw, unlike the text fields, so they must not contain query
		// separators such as & or =.
		mStringBuffer.append(getServerContactId());

		mStringBuffer.append("&groupId=");
		mStringBuffer.append(getGroupId());

		mStringBuffer.append("&mobileNumber=");
		mStringBuffer.append(Uri.encode(getNumber()));

		mStringBuffer.append("&name=");
		mStringBuffer.append(Uri.encode(getName()));

		mStringBuffer.append("&occupation=");
		mStringBuffer.append(Uri.encode(getOccupation()));

		mStringBuffer.append("&emailId=");
		mStringBuffer.append(Uri.encode(getEmail()));

		mStringBuffer.append("&city=");
		mStringBuffer.append(Uri.encode(getCity()));

		return mStringBuffer.toString();
	}



	@Override
	public AbstractParser getParser() {
		return new EditContactResponseParser();
	}



	public String getName() {
		return mName;
	}



	public void setName(String mName) {
		this.mName = mName;
	}



	public String getNumber() {
		return mNumber;
	}



	public void setNumber(String mPhone) {
		this.mNumber = mPhone;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String group) {
		this.mGroupId = group;
	}

	public String getServerContactId() {
		return mServerContactId;
	}

	public void setServerContactId(String mContactId) {
		this.mServerContactId = mContactId;
	}

}
