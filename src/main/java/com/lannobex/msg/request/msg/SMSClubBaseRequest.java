/*
 * Base of the requests shown. The constructor marks the body as UTF-8 JSON through a Content-type
 * header, and the class holds a user name, password and token, all null until set, which
 * subclasses read when building URLs.
 */
package com.lannobex.msg.request.msg;

import com.lib.api.net.NetworkRequest;

public class SMSClubBaseRequest extends NetworkRequest {

	private String mUserName = null;
	private String mPassword = null;
	private String mToken = null;

	public SMSClubBaseRequest(){
		addHeader("Content-type","application/json; charset=utf-8");
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getUserPass() {
		return mPassword;
	}

	public void setUserPass(String mPassword) {
		this.mPassword = mPassword;
	}
}
