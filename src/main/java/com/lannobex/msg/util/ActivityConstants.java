/*
 * Holds the numeric status codes, user-facing message texts and account-type numbers used around
 * client registration and management. It also holds a few mutable static fields that act as
 * process-wide state, shared by whatever code reads and writes them.
 */
package com.lannobex.msg.util;

public class ActivityConstants {

	/**
	 * The numeric codes from 10 to 36 and the two five-digit codes are all distinct, so each can
	 * serve as its own case label in one switch.
	 */
	public static final int SUCCESS_CLIENT_ADDED = 11;
	public static final int UNM_NOT_AVLBL = 10;
	public static final int REGISTRATION_ERROR = 22;
	public static final int EXPIRY_ERROR = 23;
	public static final int ERROR = 25;
	public static final int OTHER_ERROR = 30;
	public static final int ERROR_INSUFFICIENT_CLIENT_BAL = 31;
	public static final int ERROR_INSUFFICIENT_PARENT_BAL = 32;
	public static final int UNABLE_TO_GET_PARENT_BAL = 33;
	public static final int UNABLE_TO_UPDATE_USER_BAL = 34;
	public static final int UNABLE_TO_UPDATE_PARENT_BAL = 35;
	public static final int TRANSACTION_NOT_UPDATED_BAL_UPDATED = 36;
	public static final int EMPTY_DELIVERY_REPORTS = 35456;
	public static final int INVALID_NUMBER = 35459;

	public static final String INVALID_FIRST_NAME = "Invalid first name (alphanumeric)";
	public static final String INVALID_LAST_NAME = "Invalid last name (alphanumeric)";
	public static final String INVALID_USERNAME = "Username alphanumeric (5 to 15 char)";
	public static final String INVALID_MOBILE_NUMBER = "Invalid mobile number";
	public static final String ENTER_BALANCE = "Enter Balance";
	public static final String INVALID_EMAIL_ID = "Invalid valid email id";
	public static final String ENTER_EXPIRY_DATE = "Enter Expiry Date";
	public static final String SIGNUP_ERROR = "Signup Error please wait and try after some time";
	public static final String SUCCESS = "Success";
	public static final String USERNAME_NOT_AVLBL = "Username Not Available";
	public static final String ERROR_TEXT = "Error";

	public static final String STATUS_ERROR_1 = "Client Does Not Belong To U";
	public static final String STATUS_ERROR_2 = "Invaid Status To update";
	public static final String STATUS_ERROR_3 = "Failed Updating Status";
	public static final String STATUS_ERROR_4 = "Unable to Process";
	public static final String STATUS_UPDATED = "Client Status Updated";

	/**
	 * These equal MANAGERROLEID (4) and USERRROLEID (5) in AppConstants.
	 */
	public static final int TYPE_RESELLER = 4;
	public static final int TYPE_USER = 5;

	/**
	 * Mutable globals: the Strings start as null, and CLIENT_ID and NORMAL_VOICE_BALANCE start as
	 * 0, so readers must handle those values until something assigns them.
	 */
	public static String CLIENT_USERNAME_DELETE;
	public static String FILENAME_DELETE;
	public static int CLIENT_ID;
	public static long NORMAL_VOICE_BALANCE = 0;
	public static String CLIENT_UNM;
	
	public static final int CODE_INVALID_NUMBER = 2989;

	public static final int CODE_SUCCESS = 1011;

}
