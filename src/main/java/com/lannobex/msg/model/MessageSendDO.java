package com.lannobex.msg.model;

/**
 * Unlike the other models, this class does not extend NetworkResponse. It holds the outcome for
 * one destination number.
 */
public class MessageSendDO {

    private int mMsgClubErrorCode;
    private String mDestinationNumber;
    private String mMessageId;

    public int getMsgClubErrorCode() {
        return mMsgClubErrorCode;
    }

    /**
     * The given code is stored as the error code; it reads 0 until set.
     */
    public void setMsgClubErrorCode(int responseCode) {
        this.mMsgClubErrorCode = responseCode;
    }

    /**
     * @return the mDestinationNumber
     */
    public String getDestinationNumber() {
        return mDestinationNumber;
    }

    /**
     * @param destinationNumber the mDestinationNumber to set
     */
    public void setDestinationNumber(String destinationNumber) {
        this.mDestinationNumber = destinationNumber;
    }

    /**
     * @return the mMessageId
     */
    public String getMessageId() {
        return mMessageId;
    }

    /**
     * @param messageId the mMessageId to set
     */
    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

}
