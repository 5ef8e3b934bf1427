/*
 * Builds the editUserDetail URL that updates one client's details. It reads its own id, name,
 * phone and role fields, plus the email from the AddressRequest parent. Unset values are sent as
 * empty parameters rather than left out, so the URL always carries the same eight parameters in
 * the same order. UpdateClientParser reads the reply, and getBuilder returns null.
 */
package com.lannobex.msg.request.client;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.UpdateClientParser;
import com.lannobex.msg.request.msg.AddressRequest;
import com.lannobex.msg.util.AppConstants;

public class UpdateClientRequest extends AddressRequest {

    private String mClientUnm;
    private String mF_Name;
    private String mL_Name;
    private String mClientid;
    private String mPhone;
    private int mRoleid;
    private String mSenderId;

    @Override
    public String getRequestUrl() {

        StringBuffer mStringBuffer = new StringBuffer();

        mStringBuffer.append(AppConstants.REST_BASE_URL);
        mStringBuffer.append("services/client/editUserDetail");
        mStringBuffer.append("?");
        mStringBuffer.append("clientId=");
        // The client id is appended without a null check, so a null id is written as the text
        // null.
        mStringBuffer.append(getmClientid());
        mStringBuffer.append("&userName=");
        // Each nullable string follows the same pattern, where null becomes "". For example, a
        // missing last name yields "&lastName=&phone=" instead of the word null.
        mStringBuffer.append(getmClientUnm() == null ? "" : getmClientUnm());
        mStringBuffer.append("&lastName=");
        mStringBuffer.append(getmL_Name() == null ? "" : getmL_Name());
        mStringBuffer.append("&phone=");
        mStringBuffer.append(getmPhone() == null ? "" : getmPhone());
        mStringBuffer.append("&roleId=");
        // A role id of 0, the int default, is treated as unset and sent empty, while 3 sends
        // roleId=3. The ternary mixes a String and an int, so append receives an Object and writes
        // its string form.
        mStringBuffer.append(getmRoleid() == 0 ? "" : getmRoleid());
        mStringBuffer.append("&sender_id=");
        // sender_id is always sent with an empty value, whatever mSenderId holds.
        mStringBuffer.append("");
        mStringBuffer.append("&emailId=");
        mStringBuffer.append(getEmail() == null ? "" : getEmail());
        mStringBuffer.append("&firstName=");
        mStringBuffer.append(getmF_Name() == null ? "" : getmF_Name());

        return mStringBuffer.toString();
    }

    public String getmClientUnm() {
        return mClientUnm;
    }

    public void setmClientUnm(String mClientUnm) {
        this.mClientUnm = mClientUnm;
    }

    public String getmF_Name() {
        return mF_Name;
    }

    public void setmF_Name(String mF_Name) {
        this.mF_Name = mF_Name;
    }

    public String getmL_Name() {
        return mL_Name;
    }

    public void setmL_Name(String mL_Name) {
        this.mL_Name = mL_Name;
    }

    public String getmSenderId() {
        return mSenderId;
    }

    public void setmSenderId(String mSenderId) {
        this.mSenderId = mSenderId;
    }

    public String getmClientid() {
        return mClientid;
    }

    public void setmClientid(String mClientid) {
        this.mClientid = mClientid;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public int getmRoleid() {
        return mRoleid;
    }

    public void setmRoleid(int mRoleid) {
        this.mRoleid = mRoleid;
    }

    @Override
    public AbstractParser getParser() {
        return new UpdateClientParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }
}
