/*
 * Builds the GET URL that adds a client. Callers set the seven fields through the setters, then
 * getRequestUrl joins them into the query for the addClient service. getParser supplies the parser
 * for the reply. The setters must run before getRequestUrl, because the URL is read from the
 * fields at the moment it is called.
 */
package com.lannobex.msg.request.client;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.client.AddClientResponseParser;
import com.lannobex.msg.request.msg.SMSClubBaseRequest;
import com.lannobex.msg.util.AppConstants;

public class AddClientRequest extends SMSClubBaseRequest {


	private String mFname;
	/**
	 * These hold values exactly as set, and none is checked or trimmed.
	 */
	private String mLname, mUName, mMobileNo, mUEmail, mExpiry, mUType;

	/**
	 * Each typed value is URL-encoded, so a space, "&" or "=" in it stays part of its field.
	 */
	@Override
	public String getRequestUrl() {
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(AppConstants.REST_BASE_URL);
		// The parameter order is fixed: fname, lname, user_name, mob_no, user_email, expiry,
		// utype.
		mStringBuffer.append("services/client/addClient?");
		mStringBuffer.append("fname=");
		mStringBuffer.append(Uri.encode(getFname()));
		mStringBuffer.append("&lname=");
		mStringBuffer.append(Uri.encode(getLname()));
		mStringBuffer.append("&user_name=");
		mStringBuffer.append(Uri.encode(getUName()));
		mStringBuffer.append("&mob_no=");
		mStringBuffer.append(Uri.encode(getMobileNo()));
		mStringBuffer.append("&user_email=");
		mStringBuffer.append(Uri.encode(getUEmail()));
		mStringBuffer.append("&expiry=");
		mStringBuffer.append(Uri.encode(getExpiry()));
		// utype is the only value appended without Uri.encode, so it is sent exactly as set.
		mStringBuffer.append("&utype=");
		mStringBuffer.append(getUType());
		
		
		return mStringBuffer.toString();
	}
	
	

	@Override
	public AbstractParser getParser() {
		// A new parser is made on each call, so no reply state carries over between requests.
		return new AddClientResponseParser();
	}



	public String getFname() {
		return mFname;
	}


	public void setFname(String mFname) {
		this.mFname = mFname;
	}


	public String getLname() {
		return mLname;
	}


	public void setLname(String mLname) {
		this.mLname = mLname;
	}


	public String getUName() {
		return mUName;
	}


	public void setUName(String mUName) {
		this.mUName = mUName;
	}


	public String getMobileNo() {
		return mMobileNo;
	}


	public void setMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
	}


	public String getUEmail() {
		return mUEmail;
	}


	public void setUEmail(String mUEmail) {
		this.mUEmail = mUEmail;
	}


	public String getExpiry() {
		return mExpiry;
	}


	public void setExpiry(String mExpiry) {
		this.mExpiry = mExpiry;
	}


	public String getUType() {
		return mUType;
	}


	public void setUType(String mUType) {
		this.mUType = mUType;
	}



	
	

}
