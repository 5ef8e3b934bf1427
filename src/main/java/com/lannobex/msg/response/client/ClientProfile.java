/*
 * Holds one client's account record as a mutable response object extending NetworkResponse: login
 * and display names, first and last name, contact and address fields, several numeric balances,
 * sender ID and signature settings, an auth key and a raw response string. Every accessor reads or
 * writes a single field with no checks or conversion, so whatever code fills an instance decides
 * the values. Two list fields let one instance also carry further ClientProfile objects and a list
 * of ClientDO records.
 */
package com.lannobex.msg.response.client;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.model.ClientDO;

import java.util.List;

public class ClientProfile extends NetworkResponse{

	/**
	 * Stays 0 until setType is called, and no range is enforced, so any int is accepted.
	 */
	private int mType;
	
	/**
	 * The list's elements are the same type, so a profile can carry further profiles, each with
	 * its own list; it is null until setmClientProfile is called.
	 */
	private List<ClientProfile> mClientProfile;

	private String mUserName;
	private String mUserNumber;
	
	private String mFName;
	private String mLName;
	
	private String mUserDisplayName;
	private String mUserEmail;
	/**
	 * Balance fields are long and default to 0, so an unset balance reads the same as a zero
	 * balance.
	 */
	private long mBalanceNormal;
	/**
	 * Kept as a String; no date parsing or format check happens here.
	 */
	private String mExpiryDate;
	private String mUserType;
	
	private String mAddress;
	private String mCity;
	private String mState;
	private String mZip;
	private String mPhoneNumber;
	private String mEmail;
	private String mOccupation;
	/**
	 * An int rather than a boolean, and setEnabled accepts any value; the shown code gives no
	 * meaning to particular numbers, and it reads 0 until set.
	 */
	private int mEnabled;
	
	private String mClientID;
	
	/**
	 * Like mBalanceNormal, these long fields read 0 when never set.
	 */
	private long mBalanceTransaction;
	private long mBalanceVoice;
	private long mBalanceLongCode;
	private long mNumericSenderId;
	private String mAlphaSenderId;
	
	/**
	 * False until set; nothing here ties this flag to mSignature, so each is set on its own.
	 */
	private boolean mSignatureStatus;
	private String mSignature;
	private String mSenderID;
	private String mAuthKey;
	/**
	 * Filled through setResponseString, whose parameter is named response.
	 */
	private String mResponseString;
	
	/**
	 * Null until setClientList; the setter keeps the caller's list reference rather than a copy,
	 * so later changes to that list show through getClientList.
	 */
	private List<ClientDO> mClientList;
	
	/**
	 * Stored as plain text, with no parsing or check.
	 */
	private String mDoB;
	private String mCountry;
	
	/**
	 * Returns the stored list itself, not a copy, so edits through it change this profile's
	 * contents.
	 */
	public List<ClientProfile> getmClientProfile() {
		return mClientProfile;
	}

	public void setmClientProfile(List<ClientProfile> mClientProfile) {
		this.mClientProfile = mClientProfile;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getOccupation() {
		return mOccupation;
	}

	public void setOccupation(String mOccupation) {
		this.mOccupation = mOccupation;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getState() {
		return mState;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String mZip) {
		this.mZip = mZip;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getUserNumber() {
		return mUserNumber;
	}

	public void setUserNumber(String mUserNumber) {
		this.mUserNumber = mUserNumber;
	}

	public String getUserDisplayName() {
		return mUserDisplayName;
	}

	public void setUserDisplayName(String mUserDisplayName) {
		this.mUserDisplayName = mUserDisplayName;
	}

	public String getUserEmail() {
		return mUserEmail;
	}

	public void setUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public String getFName() {
		return mFName;
	}

	public void setFName(String mFName) {
		this.mFName = mFName;
	}

	public String getLName() {
		return mLName;
	}

	public void setLName(String mLName) {
		this.mLName = mLName;
	}

	public long getBalanceNormal() {
		return mBalanceNormal;
	}

	public void setBalanceNormal(long mBalanceNormal) {
		this.mBalanceNormal = mBalanceNormal;
	}

	public String getExpiryDate() {
		return mExpiryDate;
	}

	public void setExpiryDate(String mExpiryDate) {
		this.mExpiryDate = mExpiryDate;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public String getClientID() {
		return mClientID;
	}

	public void setClientID(String mClientID) {
		this.mClientID = mClientID;
	}

	public List<ClientDO> getClientList() {
		return mClientList;
	}

	public void setClientList(List<ClientDO> mClientList) {
		this.mClientList = mClientList;
	}

	public String getUserType() {
		return mUserType;
	}

	public void setUserType(String mUserType) {
		this.mUserType = mUserType;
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

	public long getBalanceTransaction() {
		return mBalanceTransaction;
	}

	public void setBalanceTransaction(long mBalanceTransaction) {
		this.mBalanceTransaction = mBalanceTransaction;
	}

	public long getBalanceVoice() {
		return mBalanceVoice;
	}

	public void setBalanceVoice(long mBalanceVoice) {
		this.mBalanceVoice = mBalanceVoice;
	}

	public long getBalanceLongCode() {
		return mBalanceLongCode;
	}

	public void setBalanceLongCode(long mBalanceLongCode) {
		this.mBalanceLongCode = mBalanceLongCode;
	}

	public long getNumericSenderId() {
		return mNumericSenderId;
	}

	public void setNumericSenderId(long mNumericSenderId) {
		this.mNumericSenderId = mNumericSenderId;
	}

	public String getAlphaSenderId() {
		return mAlphaSenderId;
	}

	public void setAlphaSenderId(String mAlphaSenderId) {
		this.mAlphaSenderId = mAlphaSenderId;
	}

	public String getDoB() {
		return mDoB;
	}

	public void setDoB(String mDoB) {
		this.mDoB = mDoB;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public boolean isSignatureStatus() {
		return mSignatureStatus;
	}

	public void setSignatureStatus(boolean mSignatureStatus) {
		this.mSignatureStatus = mSignatureStatus;
	}

	public String getSignature() {
		return mSignature;
	}

	public void setSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	public String getSenderID() {
		return mSenderID;
	}

	public void setSenderID(String mSenderID) {
		this.mSenderID = mSenderID;
	}

	public String getAuthKey() {
		return mAuthKey;
	}

	public void setAuthKey(String mAuthKey) {
		this.mAuthKey = mAuthKey;
	}
}
