/*
 * Builds the URL that sends one message to a phonebook group. The credentials, message text and
 * sender id are URL-encoded, the group and route ids are appended raw, and two optional parameters
 * follow depending on flags. SendSMSNewParser reads the reply, and no builder is supplied.
 */
package com.lannobex.msg.request.msg;

import android.net.Uri;

import com.lib.api.handlers.lib.AbstractBuilder;
import com.lib.api.handlers.lib.AbstractParser;
import com.lannobex.msg.parser.msg.SendSMSNewParser;
import com.lannobex.msg.util.AppConstants;

public class SendGroupSMSRequest extends SMSClubBaseRequest {

	private String mRoute;
	private String mGroupId;
	private String mSource;
	private String mMessage;
	/**
	 * Both flags default to false, so a plain immediate send adds neither schtime nor unicode.
	 */
	private boolean isUnicode  = false;
	private boolean isScheduled = false;
	private String mScheduleTime;
	
	@Override
	public String getRequestUrl() {
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(AppConstants.REST_BASE_URL);
		mBuffer.append("api/group_send_sms.php?");
		mBuffer.append("user=");
		mBuffer.append(Uri.encode(getUserName()));
		mBuffer.append("&password=");
		mBuffer.append(Uri.encode(getUserPass()));
		mBuffer.append("&message=");
		mBuffer.append(Uri.encode(getMessage()));
		mBuffer.append("&senderId=");
		mBuffer.append(Uri.encode(getSource()));
		mBuffer.append("&groupId=");
		mBuffer.append(getGroupId());
		mBuffer.append("&routeId=");
		mBuffer.append(getRoute());
		// mScheduleTime is ignored unless setScheduled(true) was called, so setting a time alone
		// does not schedule the send.
		if(isScheduled){
			mBuffer.append("&schtime=");
			mBuffer.append(Uri.encode(getScheduleTime()));
		}
		if(isUnicode){
			// With both flags set, the URL ends in &routeId=R&schtime=<encoded time>&unicode=1;
			// the schedule always comes before the unicode flag.
			mBuffer.append("&unicode=1");
		}
		return mBuffer.toString();
	}

	@Override
	public AbstractParser getParser() {
		return new SendSMSNewParser();
	}

	@Override
	public AbstractBuilder getBuilder() {
		return null;
	}

	public void setScheduled(boolean isScheduled) {
		this.isScheduled = isScheduled;
	}

	public void setUnicode(boolean isUnicode) {
		this.isUnicode = isUnicode;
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



	public String getRoute() {
		return mRoute;
	}



	public void setRoute(String mRoute) {
		this.mRoute = mRoute;
	}



	public String getScheduleTime() {
		return mScheduleTime;
	}



	public void setScheduleTime(String mScheduleTime) {
		this.mScheduleTime = mScheduleTime;
	}



	public String getGroupId() {
		return mGroupId;
	}



	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

}
