/*
 * Builds the phonebook addContact URL from the name, mobile number and group id held here, plus
 * the city, occupation and email inherited from AddressRequest. All six values are read at call
 * time, so the caller sets them before getRequestUrl. AddContactResponseParser parses the reply.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.AddContactResponseParser;
import com.lannobex.msg.util.AppConstants;

public class AddContactRequest  extends AddressRequest {

    private String mName;
    private String mNumber;
    private String mGroupId;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/phonebook/addContact");
        mStringBuffer.append("?");
        mStringBuffer.append("name=");
        // Values are appended as stored. An unset field is written as the text null, and
        // characters such as & or a space in a name go into the query unchanged.
        mStringBuffer.append(getName());
        mStringBuffer.append("&mobileNumber=");
        mStringBuffer.append(getNumber());
        mStringBuffer.append("&groupId=");
        mStringBuffer.append(getGroupId());
        mStringBuffer.append("&city=");
        mStringBuffer.append(getCity());
        mStringBuffer.append("&occupation=");
        mStringBuffer.append(getOccupation());
        mStringBuffer.append("&emailId=");
        mStringBuffer.append(getEmail());

        return mStringBuffer.toString();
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

    public void setNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    @Override
    public AbstractParser getParser() {
        return new AddContactResponseParser();
    }
}
