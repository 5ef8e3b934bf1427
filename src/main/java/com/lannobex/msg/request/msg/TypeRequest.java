/*
 * Abstract base adding only a free-form string type to `SMSClubBaseRequest` requests.
 */
package com.lannobex.msg.request.msg;

public abstract class TypeRequest extends SMSClubBaseRequest {

    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
