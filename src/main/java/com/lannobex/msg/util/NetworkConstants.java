/*
 * Holds fixed values for talking to the messaging server: a base URL, response key names,
 * HTTP-style status codes and four-digit application result codes.
 */
package com.lannobex.msg.util;

public class NetworkConstants {
	public static final String PARENT_URL = "http://www.routesms.com";
	public static final String RESPONSE_CODE = "responseCode";
	/**
	 * Only 200, 401, 402 and 404 carry their usual HTTP meaning; 546, 123, 121, 550 and 199 get
	 * their meaning only from these names.
	 */
	public static final int HTTP_SUCCESS = 200;
	public static final int HTTP_INSUFFICIENT_CREDITS = 546;
	public static final int HTTP_INVALID_MOBILE = 123;
	public static final int HTTP_NO_DATA = 404;
	public static final int HTTP_INVALID_EMAIL = 121;
	public static final int HTTP_NO_PERMISSION = 550;
	public static final int HTTP_INACTIVE_CLIENT_ADDED = 199;
	public static final int HTTP_LICENSE_EXPIRED = 402;
	public static final int HTTP_TOKEN_EXPIRED = 401;

	/**
	 * Application result codes use a numbering separate from the HTTP group, so success is 3001
	 * here rather than 200, and values from the two sets should not be compared with each other.
	 */
	public static final int ALREADY_EXIST = 3024;
	public static final int USERNAME_NOT_AVAIL = 3022;
	public static final int FAILURE = 3017;
	public static final int INSUFFICIENT_BAL = 3011;
	public static final int EMPTY_GROUPID = 3028;
	public static final int EMPTY_CONTACTID = 3046;
	public static final int FIRST_ATLEAST_THREE_CHAR = 3048;
	public static final int LAST_ATLEAST_THREE_CHAR = 3049;
	public static final int INVALID_UNM_PASS = 3003;
	public static final int INVALID_EMAIL_ID = 2002;
	public static final int INVALID_MOBILE = 2003;
	public static final int ACCESS_DENIED = 3061;
	public static final int OLD_PASSWORD = 3063;
	public static final int ZERO_BALANCE = 4200;
	public static final int SUCCESS = 3001;
	public static final int NETWORK_ERROR = 5001;
	public static final int NO_CLIENTS_EXIST = 5002;
	public static final int NO_Route_EXIST = 5003;

	public final static String LANNOBEX_USER = "<USERNAME>";
	public final static String LANNOBEX_PASS = "<PASSWORD>";

	public static final String RESPONSE_STRING = "response";
}
