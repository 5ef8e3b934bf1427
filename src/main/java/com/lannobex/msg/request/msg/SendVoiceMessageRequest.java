/*
 * Describes a voice-message send: a sender, route, group or mobile number, and an audio file. It
 * pairs a fixed endpoint with `SendVoiceMessageBuilder` for the outgoing data and
 * `SendVOiceMessageParser` for the reply. The URL carries none of the fields, so the builder is
 * where they must be read. The class adds no checks, so every field may be null or zero when the
 * request is built.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.builder.SendVoiceMessageBuilder;
import com.lannobex.msg.parser.msg.SendVOiceMessageParser;
import com.lannobex.msg.util.AppConstants;

public class SendVoiceMessageRequest extends SMSClubBaseRequest {


    /**
     * Distinct from `mFilename`, which is declared further down. Their accessors differ only by
     * letter case (`getmFileName` versus `getmFilename`), and setting one leaves the other
     * unchanged.
     */
    private String mFileName;
    private int mDraftfiled;
    private String mGroup;
    private String senderId;
    private int mRouteID;
    private String MobileNumber;
    private String url_file_name;

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getmGroup() {
        return mGroup;
    }

    public void setmGroup(String mGroup) {
        this.mGroup = mGroup;
    }

    public int getmDraftfiled() {
        return mDraftfiled;
    }

    public void setmDraftfiled(int mDraftfiled) {
        this.mDraftfiled = mDraftfiled;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getmRouteID() {
        return mRouteID;
    }

    public void setmRouteID(int mRouteID) {
        this.mRouteID = mRouteID;
    }

    public String getUrl_file_name() {
        return url_file_name;
    }

    public void setUrl_file_name(String url_file_name) {
        this.url_file_name = url_file_name;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }


    /**
     * Two independent fields whose names differ by one transposed pair of letters. A value stored
     * through one setter is not visible through the other getter.
     */
    private int mDuartion, mDuration;

    public int getmDuartion() {
        return mDuartion;
    }

    public void setmDuartion(int mDuartion) {
        this.mDuartion = mDuartion;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public String getmFilename() {
        return mFilename;
    }

    public void setmFilename(String mFilename) {
        this.mFilename = mFilename;
    }

    private String mFilename;

    @Override
    public String getRequestUrl() {
        StringBuffer mStringBuffer = new StringBuffer();
        // Concatenates the shared base URL with a fixed path. No field of this request is
        // appended.
        mStringBuffer
                .append(AppConstants.REST_BASE_URL)
                .append("services/sendVoiceSMS/voicemsg");


        return mStringBuffer.toString();
    }

    @Override
    public AbstractBuilder getBuilder() {

        // A fresh builder is returned on each call.
        return new SendVoiceMessageBuilder();
    }


    @Override
    public AbstractParser getParser() {

        return new SendVOiceMessageParser();
    }
}
