/*
 * Sends profile edits as a GET query built from this class's fields and the address fields
 * inherited from `AddressRequest`. Optional values that are null become empty parameters. Others
 * are percent-encoded, so "Ann Lee" becomes "firstName=Ann%20Lee". `UpdateProfileParser` handles
 * the reply, and `getBuilder` returns null.
 */
package com.lannobex.msg.request.settings;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.settings.UpdateProfileParser;
import com.lannobex.msg.request.msg.AddressRequest;
import com.lannobex.msg.util.AppConstants;

public class UpdateProfileRequest extends AddressRequest {

    /**
     * `mPhone` is not read by `getRequestUrl`, which takes the phone from the inherited
     * `getPhoneNumber`. `setPhone` therefore has no effect on the request.
     */
    private String mF_Name,mL_Name,mSenderId,mDoB,mCountry,mState,mPhone;

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(AppConstants.REST_BASE_URL)
                .append("api/edit_profile.php?")
                .append("user=" + Uri.encode(getUserName()))
                .append("&password=" + Uri.encode(getUserPass()))
                .append("&firstName=" + (getF_Name() == null ? "" : Uri.encode(getF_Name())))
                .append("&last_name=" + (getL_Name() == null ? "" : Uri.encode(getL_Name())))
                .append("&sender_id=" + (getSenderId() == null ? "" : Uri.encode(getSenderId())))
                .append("&emailId=" + (getEmail() == null ? "" : Uri.encode(getEmail())))
                .append("&dob=" + (getDoB() == null ? "" : Uri.encode(getDoB())))
                .append("&address=" + (getAddress() == null ? "" : Uri.encode(getAddress())))
                .append("&city=" + (getCity() == null ? "" : Uri.encode(getCity())))
                .append("&state=" + (getState() == null ? "" : Uri.encode(getState())))
                .append("&country=" + (getCountry() == null ?  "" : Uri.encode(getCountry())))
                .append("&phone=" + (getPhoneNumber() == null ? "" : Uri.encode(getPhoneNumber())))
                .append("&occupation=" + (getOccupation() == null ? "" : Uri.encode(getOccupation())));
        return mStringBuffer.toString();
    }

    @Override
    public AbstractParser getParser() {
        return new UpdateProfileParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        return null;
    }

    public String getF_Name() {
        return mF_Name;
    }

    public void setF_Name(String mF_Name) {
        this.mF_Name = mF_Name;
    }

    public String getL_Name() {
        return mL_Name;
    }

    public void setL_Name(String mL_Name) {
        this.mL_Name = mL_Name;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setSenderId(String mSenderId) {
        this.mSenderId = mSenderId;
    }

    public String getDoB() {
        return mDoB;
    }

    public void setDoB(String mDoB) {
        this.mDoB = mDoB;
    }

    /**
     * Overrides the inherited accessor, so state is stored here and the URL reads this field
     * rather than `AddressRequest`'s storage.
     */
    @Override
    public String getState() {
        return mState;
    }

    @Override
    public void setState(String mState) {
        this.mState = mState;
    }

    /**
     * Like state, country is redirected to this class's own field for both the setter and the URL.
     */
    @Override
    public String getCountry() {
        return mCountry;
    }

    @Override
    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }
}
