/*
 * An Android application class that installs a process-wide uncaught-exception handler at startup
 * and builds the SMS database handler on a background thread. It also holds the session state.
 * User name, password, user id, user type, group list and contact sit in static fields that every
 * caller in the process shares. Route list and route names are instance fields reached through the
 * application object. Code that calls getSMSDatabaseHandler before the background thread has
 * assigned the handler gets null.
 */
package com.lannobex.msg.application;

import com.lib.api.application.BaseApplication;
import com.lannobex.msg.exceptionhandler.ExceptionHandler;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.model.RouteDetail;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.List;

public class SMSClubApplication extends BaseApplication {
	private SMSDatabaseHandler mSMSDatabaseHandler;
	private List<RouteDetail> mRouteList;
	private String[] mRouteNames;
	private static String mUserName, mUserPassword;
	private static long mCurrentUserId;
	private static int mUserType;
	private static List<Group> mGroupList;
	private static Contact mContact;

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is installed before initialize starts its thread, so it also covers
		// exceptions thrown in that thread, which has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		initialize();
	}

	private void initialize() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				mSMSDatabaseHandler = new SMSDatabaseHandler(
						SMSClubApplication.getContext());
			}

		};
		// The thread is not joined, so onCreate returns before the database handler exists.
		new Thread(runnable).start();
	}

	/**
	 * Null until the thread started in initialize has run its assignment.
	 */
	public SMSDatabaseHandler getSMSDatabaseHandler() {
		return mSMSDatabaseHandler;
	}

	public static String getUserName() {
		return mUserName;
	}

	public static void setUserName(String UserName) {
		mUserName = UserName;
	}

	public static String getPassword() {
		return mUserPassword;
	}

	public static void setPassword(String UserPass) {
		mUserPassword = UserPass;
	}

	/**
	 * Returns the value stored by setCurrentUserId; 0 until setCurrentUserId is called.
	 */
	public static long getCurrentUserId() {
		// The 0 default cannot be told apart from a real id of 0.
		return mCurrentUserId;
	}

	public static void setCurrentUserId(long userId) {
		mCurrentUserId = userId;
	}
	public static Contact getContact() {
		return mContact;
	}

	public static void setContact(Contact mContact) {
		SMSClubApplication.mContact = mContact;
	}
	public static List<Group> getGroupList() {
		return mGroupList;
	}

	public static void setGroupList(List<Group> mGroupList) {
		SMSClubApplication.mGroupList = mGroupList;
	}

	public static void setUserType(int userType) {
		SMSClubApplication.mUserType = userType;
	}

	public static int getUserType() {
		return mUserType;
	}

	public List<RouteDetail> getRouteList() {
		return mRouteList;
	}

	public void setRouteList(List<RouteDetail> mRouteList) {
		this.mRouteList = mRouteList;
	}

	/**
	 * Stored independently of the route list; setting one never updates the other.
	 */
	public String[] getRouteNamesArray() {
		return mRouteNames;
	}

	public void setRouteNamesArray(String[] routeNamesArray) {
		this.mRouteNames = routeNamesArray;
	}

}
