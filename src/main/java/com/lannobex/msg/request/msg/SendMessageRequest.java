/*
 * Holds the parameters of an outgoing SMS and names the builder, parser and endpoint used to send
 * them. `getRequestUrl` returns a fixed path under `AppConstants.REST_BASE_URL` and only logs a
 * few of the fields. So any of these values that reach the server must travel through the
 * `SendSMSBuilder` returned by `getBuilder`, and the reply is read by `SendSMSNewParser`.
 * Destinations can be given in two ways, as the single string or as the list. Neither is derived
 * from the other.
 */
package com.lannobex.msg.request.msg;

import android.util.Log;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.builder.SendSMSBuilder;
import com.lannobex.msg.parser.msg.SendSMSNewParser;
import com.lannobex.msg.util.AppConstants;

import java.util.ArrayList;

public class SendMessageRequest extends SMSClubBaseRequest {
    private String mMessage;
    private String mSource;
    private String mSendSMSServerUserName;
    private String mSendSMSServerPassword;
    private String mSendSMSServerURL;
    private String mRoute;
    /**
     * Defaults to 0, which equals `TYPE_PLAIN_TEXT`, when `setType` is never called.
     */
    private int mType;
    /**
     * Defaults to 0, which equals `TYPE_DELIVERY_REPORT`, so a report is requested unless
     * `TYPE_NO_DELIVERY_REPORT` is set.
     */
    private int mDeliveryReport;

    private String mDestinationNumberString;
    /**
     * Never null after construction unless `setDestinationNumberList` is passed null, which makes
     * a later `addDestinationNumbers` throw `NullPointerException`.
     */
    private ArrayList<String> mDestinationNumbersList;
    private boolean isScheduled = false;

    /**
     * Values meant for `setType`. Each appears to have two codes, 0 and 5 for plain text and 1 and
     * 7 for flash, so a consumer comparing types must check both.
     */
    public static final int TYPE_PLAIN_TEXT = 0;
    public static final int TYPE_PLAIN_TEXT_2 = 5;
    public static final int TYPE_FLASH_MESSAGE = 1;
    public static final int TYPE_FLASH_MESSAGE_2 = 7;
    public static final int TYPE_UNICODE = 2;

    public static final int TYPE_RESERVED = 3;
    /**
     * Separate from `TYPE_UNICODE`. `setType(TYPE_UNICODE)` leaves this false and
     * `setUnicode(true)` leaves `mType` unchanged, so callers must keep the two in step
     * themselves.
     */
    private boolean isUnicode = false;
    public static final int TYPE_WAP_PUSH = 4;

    /**
     * Values meant for `setDeliveryReport`. They overlap numerically with the type codes (0 and
     * 1), so only the setter that receives a value tells them apart.
     */
    public static final int TYPE_DELIVERY_REPORT = 0;
    public static final int TYPE_NO_DELIVERY_REPORT = 1;
    private String mScheduledTime;
    private String mGroupId;
    private String mUserId;
    private String mSignature;
    private int mSignatureStatus;
    private String mAuthKey;

    /**
     * Creates the list up front so `addDestinationNumbers` works without a prior
     * `setDestinationNumberList`.
     */
    public SendMessageRequest() {
        mDestinationNumbersList = new ArrayList<String>();
    }

    @Override
    public AbstractParser getParser() {
        Log.d("MessageActivity", "inside SendMessageRequest getParser");
        // A new parser is created on every call, so no parse state carries over between sends.
        return new SendSMSNewParser();
    }

    @Override
    public AbstractBuilder getBuilder() {
        Log.d("MessageActivity", "inside SendMessageRequest getBuilder");
        return new SendSMSBuilder();
    }

    @Override
    public String getRequestUrl() {
        // String concatenation prints unset fields as "null", for example
        // "null:null:null:null:null" on a fresh request.
        Log.i("SEND SMS", getDestinationNumberString() + ":" + getGroupId()
                + ":" + getRoute() + ":" + getSource() + ":" + getMessage());
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(AppConstants.REST_BASE_URL);
        // The path carries no query parameters, so it is the same for every message.
        mBuffer.append("services/sendSMS/sendGroupSms");
        return mBuffer.toString();
    }

    public String getSendSMSServerUserName() {
        return mSendSMSServerUserName;
    }

    public void setSendSMSServerUserName(String mSendSMSServerUserName) {
        this.mSendSMSServerUserName = mSendSMSServerUserName;
    }

    public String getSendSMSServerPassword() {
        return mSendSMSServerPassword;
    }

    public void setSendSMSServerPassword(String mSendSMSServerPassword) {
        this.mSendSMSServerPassword = mSendSMSServerPassword;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public int getDeliveryReport() {
        return mDeliveryReport;
    }

    public void setDeliveryReport(int mDeliveryReport) {
        this.mDeliveryReport = mDeliveryReport;
    }

    /**
     * Appends to whichever list is current, which after `setDestinationNumberList` is the caller's
     * own list.
     */
    public void addDestinationNumbers(String number) {
        this.mDestinationNumbersList.add(number);
    }

    /**
     * Returns the live list, so changes made through it are seen by this request.
     */
    public ArrayList<String> getDestinationNumbers() {
        return mDestinationNumbersList;
    }

    /**
     * Replaces the list rather than merging, so numbers added earlier are dropped.
     */
    public void setDestinationNumberList(ArrayList<String> mNumArrayList) {
        this.mDestinationNumbersList = mNumArrayList;
    }

    public String getSendSMSServerURL() {
        return mSendSMSServerURL;
    }

    public void setSendSMSServerURL(String mSendSMSServerURL) {
        this.mSendSMSServerURL = mSendSMSServerURL;
    }

    public String getRoute() {
        return mRoute;
    }

    public void setRoute(String mRoute) {
        this.mRoute = mRoute;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    public boolean isUnicode() {
        return isUnicode;
    }

    public void setUnicode(boolean isUnicode) {
        this.isUnicode = isUnicode;
    }

    public String getScheduledTime() {
        return mScheduledTime;
    }

    public void setScheduledTime(String mScheduledTime) {
        this.mScheduledTime = mScheduledTime;
    }

    public String getDestinationNumberString() {
        return mDestinationNumberString;
    }

    public void setDestinationNumberString(String mDestinationNumberString) {
        this.mDestinationNumberString = mDestinationNumberString;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public int getSignatureStatus() {
        return mSignatureStatus;
    }

    public void setSignatureStatus(int mSignatureStatus) {
        this.mSignatureStatus = mSignatureStatus;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public void setAuthKey(String mAuthKey) {
        this.mAuthKey = mAuthKey;
    }
}
