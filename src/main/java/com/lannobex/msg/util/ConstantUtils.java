/*
 * Collects keys for passing values between screens, request and result codes for screens that
 * return data, user-facing message texts, route numbers and text-input modes. It also holds a
 * handful of mutable static fields that serve as process-wide flags and values. The private
 * constructor keeps the class from being instantiated, so every member is reached through the
 * class name.
 */
package com.lannobex.msg.util;

/**
 * This is the <b><i>Constants/b></i> class. This class contains the constant
 * values which are mainly the keys used for bundle or shared preference.
 */
public class ConstantUtils {

	/**
	 * Private constructor to avoid new instance.
	 */
	private ConstantUtils() {
	}

	/** Defines constant to get/put value from/into Intent for choose contacts. */
	public static final String NUMBER = "Number";

	/**
	 * Same text as ActivityConstants.INVALID_MOBILE_NUMBER, but changing one does not change the
	 * other.
	 */
	public static final String INVALID_MOBILE = "Invalid mobile number";

	public static final String CONTACT_NOT_READY = "Contacts not ready";
	public static final String IS_TIME_NEEDED = "isTimeNeeded";
	public static final String TEMPLATE = "template";
	public static final String DATE_TIME = "dateTime";

	/**
	 * Both start at -1 and are plain mutable statics, so any reader has to allow for -1 until
	 * something stores a value.
	 */
	public static int TOTAL_SMS_REQUEST = -1;
	public static int REQ_NO = -1;

	/**
	 * Mutable and starts at 1; it is a separate field from AppConstants.SELECTED_VOICE_ROUTE,
	 * which starts at 5.
	 */
	public static int VOICEROUTE = 1;

	// More than one contact selected from act 2 when single button click in act
	// 1choose contact
	public static boolean mMultipleMessageFired = false;

	public static final String CONTACT_DELETED = "Contacts Deleted";
	public static final String MESSAGE_SUCCESS_TOALL = "Message sent successfully to all";
	public static final String INVALID_SENDER_ID = "Invalid sender id";

	/**
	 * Begins with a space so it can follow a group name directly, giving for example "Friends
	 * Group Successfully Add".
	 */
	public static final String success_GRP_NAME = " Group Successfully Add";
	public static final String ERROR_ADD_SERVER = "Error At Server";
	public static final String ERROR_ADD_GROUP = "Error Adding Group";
	public static final String GRP_Success = "Group Name successfully Added";
	public static final String GROUP_SUCCESS = "Group  Name SuccessFully Changed";
	public static final String GROUP_NAME_SAME = "Two groups can't have same name";
	public static final String ERROR_DELETE_GROUP = "Error Deleting Group";

	public static final String NO_CONTACTS = "No contacts at server";
	public static final String NO_GROUPS = "No Groups";
	public static final String GROUP_LIST = "Group list";
	public static final String INVALID_GROUP_NAME = "Invalid group name";
	public static final String DRAFT_ALREADY_SAVED = "Draft Already Saved";
	public static final String NO_NUMBERS_SELCTD = "No numbers selected";
	public static final String NO_VALID_NUMBERS_SELCTD = "No valid numbers selected";
	public static final String MESSAGE_SUCCESS = "Message successfully sent";
	public static final String ERROR_SENDING_MSG = "Error sending message";
	public static final String INSUFFICIENT_BALANCE = "Insufficient credit/balance";
	public static final String NOT_ENOUGH_BALANCE = "Not enough balance in your account";
	public static final String GROUP_SUCCESS_DELETE = "Group Succesfully Deleted";
	public static final String NON_EMPTY_GROUP_MSG = "Please Empty The Group To Delete It";
	public static final String ENTER_VALID_MOBILE_NUMBER = "Enter valid mobile number";
	public static final String SELECT_ATLEAST_ONE = "Select Atleast one contact to delete...";

	public static final String NO_CONTACTS_IN_GROUP = "No contacts in group";
	public static final String ERROR_FETCHING_CONTACTS = "Error fetching contacts";
	public static final String ERROR_FETCHING_GROUPS = "Error Fetchig Groups";
	public static final String FETCH_CONTACT_ERROR = "Error fetching contacts from server";
	public static final String SELECT_ONE_CONTACT = "Select atleast one contact";
	/**
	 * FAILURE and SUCCESS are lowercase while ActivityConstants.SUCCESS is "Success", so a
	 * case-sensitive equals between them is false.
	 */
	public static final String FAILURE = "failure";
	public static final String SUCCESS = "success";
	public static final String ERROR = "Error";

	public static final String NO_GROUP_AT_SERVER = "Please add a group first";
	public static final String GROUP_ALREADY_EXISIS = "Group with same name already exists";
	public static final String NETWORK_ERROR = "Network error group name not updated at server";
	public static final String NO_CONTACTS_RESPONSE = "No Contacts";
	public static final String ERROR_UPDATING_GROUP = "Error updating group name at server";
	public static final String EXPIRYDATE = "Expiry Date";
	public static final String EXPIRY = "Expiry";
	public static final String ID = "ID";
	public static final String DRAFTS = "Drafts";
	public static final String ALL_CONTACTS = "AllContacts";
	public static final String GROUP_NAME = "GroupName";
	public static final String GROUP_ID = "GroupId";
	public static final String EMPTY_MESSAGE = "Empty message";
	public static final String EMPTY_DRAFT = "Empty draft";
	public static final String NEW_MSG = "New message";
	/**
	 * Ends with a space so the item being deleted can be appended straight after it.
	 */
	public static final String DELETE_CONFIRM = "Do you really want to delete ";
	public static final int TRANS = 1;
	public static final String CREATE_GROUP_MSG = "Create Atleast one group to add a contact";
	public static final String DRAFT_DELETED = "Draft successfully deleted from server";
	public static final String DRAFT_SAVED = "Draft saved";
	public static final String DRAFT_UPDATE_SUCCESS = "Draft successfully updated";
	public static final String DRAFT_UPDATE_ERROR = "Error updating at server";
	public static final String NO_DRAFTS_AT_SERVER = "No drafts at server";
	public static final String DRAFT_ERROR = "Error saving draft at server saved to app db only";
	public static final String DELETE_DRAFT_ERROR = "Draft deleted only from db error deleting at server";
	public static final String ERROR_FETCH_DRAFT = "Error fetching drafts";
	public static final int SIMHOST = 3;
	public static final int PROMO = 2;
	/**
	 * TRANS, PROMO and SIMHOST are 1, 2 and 3, and VOICE_PROMO and VOICE_DYN are 4 and 5.
	 * AppConstants declares VOICE_PROMO and VOICE_DYN as Strings, so code that statically imports
	 * both classes must qualify those names.
	 */
	public static final int VOICE_PROMO = 4;
	public static final int VOICE_DYN = 5;
	public static final int ONE = 1;
	public static final String EXPIRY_CHANGED = "Expiry Changed";
	public static final String NO_CLIENTS = "No Clients Exist";
	public static final String PASS_CHANGED = "Password Changed Successfully";

	public static final String GROUPS_NOT_FETCHED = "Groups not fetched from server to add contact";

	public static final String INVALID_SCDL_TIME = "Schedule time cannot be less than current time";

	public static final String ERROR_GROUP_NOT_EMPTY = "Unable to delete non-empty group";

	public static final String ERROR_CHANGING_EXPIRY = "Error Changing the Expiry Date";
	public static final String ERROR_CHANGING_PASS = "Error Changing Password";
	public static final String ERROR_GETTING_BALANCE = "Error while retrieving balance";
	public static final String CLIENT_BAL = "CLient_Bal";

	public static final String ERROR_LIST_FETCH = "Error Fetching Client List";

	public static final String ERROR_FORGOT_PASS = "Unable to Find Username";

	/**
	 * Shares the value 1 with REQ_CODE_FOR_GROUP and REQ_CONTACT_DETAILS, so branching on the
	 * request code alone cannot tell these three requests apart.
	 */
	public static final int REQUEST_FOR_ADD_CLIENT = 1;

	/** Defines costant for activity result for choose contact */
	public static final int RESULT_OK_FOR_CONTACT = 51;
	/** Defines costant for activity result for choose group */
	public static final int RESULT_OK_FOR_GROUP = 52;
	/**
	 * The result codes here (51, 52, 53, 81, 91, 1152, 9152, plus 502, 512 and 908 below) are
	 * custom positive values. None equals Android's RESULT_OK (-1) or RESULT_CANCELED (0), so a
	 * check for RESULT_OK alone never matches them.
	 */
	public static final int RESULT_OK_FOR_VOICEUPLOAD = 81;
	public static final int RESULT_OK_FOR_VOICEDRAFT = 91;
	public static final int RESULT_OK_FOR_DRAFT = 53;
	public static final int RESULT_OK_CSV_LIST = 1152;
	public static final int RESULT_OK_MP3_LIST = 9152;
	/** Defines code for choose contact uri */
	public static final int REQ_CODE_FOR_CONTACT = 0;
	/** Defines code for choose group uri */
	public static final int REQ_CODE_FOR_GROUP = 1;
	/**
	 * Apart from the three set to 1, the request codes are all distinct: 0, 11, 911, 8, 9, 6, 12,
	 * 21, 17 and 171.
	 */
	public static final int REQ_CODE_CSV_LIST = 11;
	public static final int REQ_CODE_MP3_LIST = 911;
	public static final int REQ_CODE_FOR_VOICEUPLOAD = 8;
	public static final int REQ_CODE_FOR_VOICEDRAFT = 9;
	public static final int REQ_CODE_FOR_DRAFT = 6;
	/** Defines constant for activity for requesting contacts for group **/
	public static final int REQ_CONTACT_DETAILS = 1;

	public static final int REQ_CODE_FOR_DATE_PICKER = 12;
	public static final int REQ_ADD_CONTACT = 21;
	public static final int REQ_CODE_FOR_CONTACT_GROUP = 17;
	public static final int REQ_CODE_FOR_CONTACT_GROUP_SINGLE = 171;
	public static final int RESULT_OK_FOR_CONTACT_GROUP = 502;
	public static final int RESULT_OK_FOR_CONTACT_GROUP_SINGLE = 512;

	/**
	 * Same key text as AppConstants.COMING_FROM, so either constant reads or writes the same
	 * entry.
	 */
	public static final String COMING_FROM = "ComingFrom";

	/**
	 * Mutable and starts as "Route1"; the whole process shares one value.
	 */
	public static String ROUTE_SELECTED = "Route1";

	/**
	 * The 750 exists only inside this text, so changing the allowed count means editing this
	 * string as well.
	 */
	public static final String CANNOT_SND_MSG_TO_NO_MORE_THAN = "Cannot send msg to more than 750 numbers from phone and app contacts";

	public static final String PASS_EMAIL = "New Password Sent To Your Email and Mobile";

	public static final int RES_CODE_DO_NTHNG = 908;

	/**
	 * The CharSequence constants can go straight to Android text setters, but they need toString()
	 * wherever a String is required.
	 */
	public static final CharSequence DIALOG_HINT = "Your Message";

	public static boolean MSG_SENT_TO_NUMBERS = false;

	public static final int MODE_ENGLISH = 0;

	public static final int MODE_UNICODE = 1;

	public static final CharSequence SAVE_AS_NEW = "Save As";

	public static final CharSequence CODE = "code:";

	public static final CharSequence APP_CONTACTS = "App Contacts";

	public static final CharSequence APP_CONT = "App Cnt.";

	public static final CharSequence CSV_LIST = "CSV List";
	public static final CharSequence CLIENT_LIST = "Client List";

	public static final CharSequence ENTER_NEW_PASS = "Enter new password";

	public static final String EDIT_MESSAGE = "message editting is under development";
	/**
	 * Starts as null and is shared mutable state, so check for null before formatting or parsing
	 * it.
	 */
	public static String mDatenTime = null;

	public static final String DATE_BTN_NAME = "buttonName";

	public static final String ENTER_GRP_NAME = "Enter Group Name";
	
	 /**
	  * A mutable flag that starts false; nothing in this class resets it, so whoever sets it must
	  * clear it.
	  */
	 public static boolean UPDATE_SUCCESS=false;

	public static final CharSequence DELETE_ASK="Delete selected draft???";

}
