/*
 * Holds one client account as returned by the network layer, and is Serializable so it can be
 * passed around whole. It keeps identity text (user name, first and last name, number, display
 * name, email), account attributes (type, two ids, enabled flag, expiry, user type, sender id,
 * birth date, state, country), four long balances and a list of the same type, so one instance can
 * carry a whole list of clients. Each field is read and written through its own getter and setter,
 * with no checks and no derived values, so calls can come in any order.
 */
package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

import java.io.Serializable;
import java.util.List;

public class ClientDO extends NetworkResponse implements Serializable {

    /**
     * These identity strings start as "" rather than null, so reading one before its setter runs
     * gives an empty string. The other String fields below start as null.
     */
    private String mUserName = "", mFName = "";
    private String mLName = "";
    private String mUserNumber = "";
    private String mUserDisplayName = "";
    private String mUserEmail = "";
    /**
     * The expiry date is stored as raw text and never parsed here, so its format is whatever the
     * setter was given.
     */
    private String mExpiryDate;
    /**
     * The int fields default to 0 until set.
     */
    private int mType;
    private int mClientID;
    /**
     * Other ClientDO instances. This is null until setClientList is called.
     */
    private List<ClientDO> mClientList;
    private String mUserType;
    private String mSenderId;
    private String mDoB;
    private String mState;
    private String mCountry;
    /**
     * The enabled flag is an int, not a boolean, and this class does not interpret its value.
     */
    private int mEnabled;
    private String mResponseString;
    /**
     * This id is kept apart from mClientID. The two are set independently and nothing here links
     * them.
     */
    private int mServerClientId;
    /**
     * The four balances are long and start at 0, so a balance that was never set reads as zero,
     * not as absent.
     */
    private long mSimhostBalance = 0;
    private long mNormalBalance = 0;
    private long mTransactionBalance = 0;
    private long mVoiceBalance = 0;


    /**
     * This getter's name keeps the field's "m" prefix, unlike the other balance accessors.
     */
    public long getmSimhostBalance() {
        return mSimhostBalance;
    }

    public void setmSimhostBalance(long mSimhostBalance) {
        this.mSimhostBalance = mSimhostBalance;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }


    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        this.mUserNumber = userNumber;
    }

    public String getUserDisplayName() {
        return mUserDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.mUserDisplayName = userDisplayName;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        this.mUserEmail = userEmail;
    }

    public String getFName() {
        return mFName;
    }

    /**
     * The value is stored as the first name.
     */
    public void setFName(String firstName) {
        this.mFName = firstName;
    }

    public String getLName() {
        return mLName;
    }

    public void setLName(String lastName) {
        this.mLName = lastName;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.mExpiryDate = expiryDate;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getClientID() {
        return mClientID;
    }

    /**
     * The parameter named userId is stored as the client id.
     */
    public void setClientID(int userId) {
        this.mClientID = userId;
    }

    public List<ClientDO> getClientList() {
        return mClientList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getClientList.
     */
    public void setClientList(List<ClientDO> clientList) {
        this.mClientList = clientList;
    }


    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }


    public int getEnabled() {
        return mEnabled;
    }

    public void setEnabled(int mEnabled) {
        this.mEnabled = mEnabled;
    }

    public String getResponseString() {
        return mResponseString;
    }

    public void setResponseString(String response) {
        this.mResponseString = response;
    }

    public int getServerClientId() {
        return mServerClientId;
    }

    public void setServerClientId(int mServerClientId) {
        this.mServerClientId = mServerClientId;
    }
    /**
     * @return the mNormalBalance
     */
    public long getNormalBalance() {
        return mNormalBalance;
    }

    /**
     * @param normalBalance the mNormalBalance to set
     */
    public void setNormalBalance(long normalBalance) {
        this.mNormalBalance = normalBalance;
    }

    /**
     * @return the mTransactionBalance
     */
    public long getTransactionBalance() {
        return mTransactionBalance;
    }

    /**
     * @param transactionBalance the mTransactionBalance to set
     */
    public void setTransactionBalance(long transactionBalance) {
        this.mTransactionBalance = transactionBalance;
    }

    /**
     * @return the mVoiceBalance
     */
    public long getVoiceBalance() {
        return mVoiceBalance;
    }

    /**
     * @param voiceBalance the mVoiceBalance to set
     */
    public void setVoiceBalance(long voiceBalance) {
        this.mVoiceBalance = voiceBalance;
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

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }


}
