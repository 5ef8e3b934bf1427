/*
 * Gathers request-code numbers, intent and preference keys, user-facing labels, query-string
 * fragments for REST calls and server result codes. It also holds mutable static state such as the
 * current user name, the selected voice route and a shared list of mobile numbers. BASE_URI comes
 * from the parent class, and setBaseURL is the one method here that writes both BASE_URI and
 * REST_BASE_URL, so REST_BASE_URL stays empty until that method has run.
 */
package com.lannobex.msg.util;

import java.util.ArrayList;
import java.util.List;

public class AppConstants extends BaseApplcationConstants {

	public static final int VOICE_URL = 30;
	public static final int VOICE_DRAFT = 40;
	public static final int VOICE_UPLOAD = 20;
	public static final int VOICE_MSG = 2155;
	public static final int VOICE_CALL = 10;
	public static final int RECORD_VOICE = 1256;
	public static final int TEXT_MSG = 2156;
	public static final int CSV_FILTER = 3256;
	/**
	 * MP3_FILTER holds 2156, the same value as TEXT_MSG, so one switch cannot use both as case
	 * labels and an int comparison cannot tell them apart.
	 */
	public static final int MP3_FILTER = 2156;
	public static final int SAVETODRAFT = 1854;
	public static final int NOSAVETODRAFT = 2854;
	public static final int UPLOAD_ASFILE = 854;
	public static final int UPLOAD_ASDRAFT = 855;
	/**
	 * GroupID and DraftID are mutable statics that start at 0, and CLIENT_NAME starts at null; the
	 * whole process shares one value of each.
	 */
	public static long GroupID;
	public static String CLIENT_NAME = null;

	public static long DraftID;

	public static final String ROUTE_ID = "ROUTE ID";
	public static final String ROUTE_NAME = "ROUTE NAME";
	public static final String HOME = "Home";
	public static final String LOGIN = "Login";
	public static final String SPLASH = "splash";
	public static final String KEY_WELCOME = "Welcome ";
	/**
	 * These two equal the HTTP status codes for an internal server error and an unauthorized
	 * request.
	 */
	public static final int ERROR_CODE_SERVER_CRASH = 500;
	public static final int TOKEN_EXPIRED = 401;
	public static final String TOKEN = "token";
	public static final int NET_SUCCESS = 3001;
	public static final int NET_FAILURE = 3002;

	public static final String BANNER_TRNS = "Transactional Route";
	public static final String BANNER_PROMO = "Promotional Route";
	public static final String BANNER_PROMO_SENDERID = "Promotional SenderId";
	public static final String BANNER_SIM = "Sim hostingg";

	/**
	 * Route numbers kept as Strings, so compare them with equals rather than ==.
	 */
	public static final String History_TRNS = "1";
	public static final String History_PROMO = "2";
	public static final String History_SIM = "3";

	public static final String VOICE_PROMO = "Promotional Voice";

	public static final String VOICE_DYN = "Dyanmic Voice";

	public static final String MESSAGE_VOICE = "MsgClub Voice";

	public static final String AUTH_KEY = "authkey";

	public static final String URL_FILE_NAME = "url_file_name";

	public static final String CREATE_SMS = "CreateSMS";

	public static final String PHONEBOOK = "Phonebook";
	public static final String CREATE_SMS_CONTACT = "CreateSMSCOntcat";
	public static final String CREATE_GROUP_CONTACT = "CreateGroupCOntcat";
	public static final String GROUPCONTACTS = "GroupsContacts";
	public static final String LAUNCH_CREATE_MESSAGE = "LaunchMessageScreen";
	public static final String COMING_FROM = "ComingFrom";
	public static final String DRAFTS = "Drafts";
	public static final String RESPONSECODE = "responsecode";

	public static final int RouteId_TRNS = 123451;
	public static final int RouteId_PROMO = 123452;
	public static final int RouteId_PROMO_SENDERID = 123453;
	public static final int RouteIdVOICE_PROMO = 78651;
	public static final int RouteIdVOICE_DYN = 78652;
	public static final int DEFAULT_ROUTE_ID = 1;
	public static int SELECTED_VOICE_ROUTE = 5;
	public static int PROFILE_FETCH_OR_SET_ERROR = 0;

	/**
	 * Empty until setBaseURL runs, so a path appended to it before then yields a relative string
	 * with no host.
	 */
	public static String REST_BASE_URL = "";

	public static final String SIGNATURE_ACTIVE = "signatureActive";
	public static String SIGNATURE_STATUS = "signature Status";

	public static final String DRAFTFIELD = "draftFileId";
	public static final String DRAFTID = "draftId=";
	public static final String MOBILENUMBER = "mobileNumberList";
	public static final String MOBILENUMBER_TXTMSG = "mobileNumbers";
	/**
	 * A single shared mutable list, created once when the class loads; getMobilenumberList hands
	 * out this same instance, so changes made through it are seen by every caller.
	 */
	public static List<String> mobileNumberList = new ArrayList<String>();
	public static boolean FLAG_FETCH_BALANCE = false;

	public static final String NGROUPID = "groupId";

	public static final String SENDERID = "senderId";

	public static final String ROUTEID = "routeId";

	public static final String SMSCONTENT = "smsContent";
	public static final String SMSCONTENTTYPE = "smsContentType";

	public static final String FILENAME = "fileName";

	public static final String FILEPATH = "FilePath";

	public static String UserName;

	public static String APPPASSWORD;

	/**
	 * Holds null until something assigns it, so readers must check for null before using it.
	 */
	public static String SCHEDULED_DATE_TIME=null;

	public static final String USERID = "userId";
	public static final String USERNAME = "userName";

	public static String SENDER_ID_KEY = "SenderID";
	public static String SIGNATURE = "signature";

	public static final int LENGTH_TEN = 10;
	public static final int LENGTH_EIGHT = 8;
	public static final int LENGTH_SIX = 6;

	public static final String CURRENT_DATE = "initial_calendar_date";

	public static final String MESSAGESCREEN = "Message";
	public static final String RESELLER_TYPE = "Reseller";
	public static final String USER_TYPE = "User";
	public static final String DURATION = "duration";

	// Contact Req Codes
	public static final int PICK_CONTACT = 926;


	// Variable request
	public static final Object SMS_BALANCE = "&sms=";
	/**
	 * AMOUNT is typed Object, as are SMS_BALANCE, CLIENT_ID, STATUS, CLIENT_PASS and ACCOUNT_TYPE
	 * below. It works through string concatenation, which calls toString, but it cannot be passed
	 * where a String parameter is required without a cast.
	 */
	public static final Object AMOUNT = "&amount=";
	public static final String FLAG_EXIT_APPLICATION = "exit_smt";
	public static final String ADDCLIENT = "addclient";
	/**
	 * Fragments that begin with "&" must follow an earlier parameter. Those without it, such as
	 * CLIENT, MESSAGE, CLIENTID, FNAME, NAME, USER and NGROUP_ID, fit only as the first parameter;
	 * for example, CLIENT + "abc" + STATE + "on" gives "client=abc&state=on".
	 */
	public static final String CLIENT = "client=";
	public static final String CONTACT_ID = "&contact_id=";
	public static final String STATE = "&state=";
	public static final String UTYPE = "&utype=";
	public static final String PASSWORD = "&password=";
	public static final String PHONE = "&phone=";
	public static final String COUNTRY = "&country=";
	public static final String CITY = "&city=";
	public static final String ADDRESS = "&address=";
	public static final String MESSAGE = "message=";
	public static final String DESCRIPTION = "&description=";
	public static final String MESSAGE_ID = "&msgid=";
	public static final String CONTACTID = "&contactId=";
	public static final String ROLEID = "&roleId=";
	public static final String MANAGE_CLIENT = "Manage Client";
	public static final String CLIENTID = "clientId=";
	/**
	 * ActivityConstants.CLIENT_ID is an int, while this CLIENT_ID is a query fragment, so code
	 * that statically imports both must qualify the name.
	 */
	public static final Object CLIENT_ID = "client_Id=";
	public static final Object STATUS = "&status=";
	public static final int MANAGERROLEID = 4;
	public static final int USERRROLEID = 5;
	public static final Object CLIENT_PASS = "&client_pass=";
	public static final Object ACCOUNT_TYPE = "&accounttype=";
	public static final String UNICODE = "&unicode=1";
	public static final String LASTNAME = "&lastName=";
	public static final String FIRSTNAME = "&firstName=";
	public static final String NEW_PASS = "&newpass=";
	public static final String ROUT_NAME = "Route_Name";
	/**
	 * In SimpleDateFormat-style patterns, lowercase mm means minutes and uppercase MM means
	 * months, so DATE_FORMAT_MM_SS formats minutes and seconds. The three y letters in
	 * DATE_FORMAT_dd_MM_YY still print the full year, since only exactly two letters shorten it.
	 */
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_MM_SS = "mm:ss";
	public static final String DATE_FORMAT_DDMMYYYY = "dd/MM/yyyy";
	public static final String DATE_FORMAT_dd_MM_YY = "dd-MM-yyy";

	public static final String password = "password";
	public static final String Oldpassword = "oldPassword";

	public static final String MOBILES = "&mobileNos=";
	public static final String NUSERNAME = "&userName=";

	public static final String USER_EMAIL = "&user_email=";
	public static final String DOB = "&dob=";
	public static final String OCCUP = "&occupation=";
	/**
	 * OCCUP and OCCUPATION hold identical text, as do FIRSTNAME and FIRST_NAME. LAST_NAME
	 * ("&last_name=") and LASTNAME ("&lastName=") differ, so pick the one whose key the receiving
	 * endpoint expects.
	 */
	public static final String OCCUPATION = "&occupation=";
	public static final String FNAME = "fname=";
	public static final String LNAME = "&lname=";
	public static final String EMAIL = "&emailId=";
	public static final String MOB_NO = "&mob_no=";
	public static final String NAME = "name=";
	public static final String NUMBER = "&mobileNumber=";
	public static final String USER = "user=";
	public static final String FOLDER_EMPTY = "Empty Folder";
	public static final String SENDER = "&senderId=";
	public static final String BALANCE = "&balance=";
	public static final String TRANSACTIONTYPE = "&transactiontype=";
	public static final String FIRST_NAME = "&firstName=";
	public static final String LAST_NAME = "&last_name=";
	public static final String USER_NAME = "&user_name=";
	public static final String EXPIRY = "&expiry=";
	public static final String EXPIRYDATE = "&expiryDate=";
	public static final String EMPTY_Filter = "No search found";
	public static final String NO_MATCH_FOUND = "No match found";

	public static final String GROUP = "&group=";
	/**
	 * GROUPID is the bare word "group", NGROUPID is "groupId", GROUP_ID is "&groupId=" and
	 * NGROUP_ID is "groupId=", so none of these can be swapped for another.
	 */
	public static final String GROUPID = "group";

	public static final String GROUP_ID = "&groupId=";
	public static final String GROUP_NAME = "&group_name=";
	public static final String SENDER_ID = "&sender_id=";
	public static final String ROUTE = "&routeId=";

	public static final String NGROUP_ID = "groupId=";

	public static final int INVALID_SCHEDULE_TIME = 10257;
	public static final int INVALID_SENDER_ID = 10259;
	public static final int INSUFFICE_BALANCE = 30029;

	/**
	 * The DB result codes 1, 2 and 10 to 17 are all distinct, so each outcome can be told apart in
	 * one switch.
	 */
	public static final int DB_SUCCESS = 10;
	public static final int DB_NUMBERALREADY_EXIST = 2;
	public static final int DB_CONTACT_ALREADY_IN_GROUP = 1;
	public static final int DB_CONTACT_ALREADY_IN_OTHER_GROUP_WITH_SAME_NAME = 12;
	public static final int DB_CONTACT_ALREADY_IN_SAME_GROUP_WITH_DIFFERENT_NAME = 13;
	public static final int DB_CONTACT_ALREADY_IN_OTHER_GROUP_WITH_DIFFERENT_NAME = 14;
	public static final int DB_CONTACT_ERROR_IN_INSERTION = 15;
	public static final int DB_CONTACT_ALREADY_IN_SAME_GROUP = 16;
	public static final int DB_CONTACT_ALREADY_IN_SAME_GROUP_WITH_SAME_NAME = 11;
	public static final int DB_CONTACT_ALREADY_EXIST_WITH_DIFFERENT_NAME = 17;

	public static final String MSG_CONTACT_WITH_DIFF_NAME = "Contact already exist with diffent name ";
	public static final String MSG_CONTACT_ALREADY_EXIST = "Contact already exist";
	public static final String MSG_CONTACT_ALREADY_IN_GROUP = "Contact already exist in the groups";

	public static final String EDIT_FUNDS = "EditFunds";

	/**
	 * Returns the shared list itself, not a copy.
	 */
	public static List<String> getMobilenumberList() {
		return mobileNumberList;
	}

	/**
	 * Sets the server host and rebuilds the REST base URL from it.
	 */
	public static void setBaseURL(String baseURI) {
		BASE_URI = baseURI;
		REST_BASE_URL = "http://" + BASE_URI + "/rest/";
	}

}
