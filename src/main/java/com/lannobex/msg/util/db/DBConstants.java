/*
 * Names the local database file and its version, its tables and columns, and the integer codes
 * stored in status columns, so that queries across the app share one spelling. Several column
 * names repeat under different constants, so changing one constant's value leaves the others
 * unchanged.
 */
package com.lannobex.msg.util.db;

public class DBConstants {

    /**
     * Protected, so the file name, the version and the client table name are visible only inside
     * this package and to subclasses.
     */
    protected static final String DATABASE_SMS = "BulkSMSDBase.db";
    protected static final int VERSION_DATABASE_SMS = 1;
    /**
     * Language codes 0 and 1 overlap with the sync status values below, where 1 is STATUS_SYNC, so
     * a stored 1 has meaning only together with the column it came from.
     */
    public static final int STATUS_ENGLISH = 0;
    public static final int STATUS_UNICODE = 1;

    public static final String TABLE_MAPPING = "TableMapping";
    public static final String KEY_GROUP_ID = "GroupId";
    public static final String KEY_CONTACT_ID = "ContactId";

    public static final String TABLE_GRP = "TableGroup";
    public static final String KEY_GROUP_NAME = "GroupName";

    public static final String TABLE_CONTCT = "TableContact";
    public static final String KEY_CONTACT_NAME = "ContactName";
    public static final String KEY_MOB_NO = "MobileNO";
    /**
     * Email and Number are the same strings as KEY_USER_EMAIL and KEY_USER_NUMBER further down.
     */
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_NUMBER = "Number";
    public static final String KEY_NUMBER_SNO = "SerialNo";

    protected static final String TABLE_CLIENT = "TableClient";
    public static final String KEY_CLIENT_ID = "ClientID";
    public static final String KEY_CLIENT_EMAIL = "EmailClient";

    public static final String TABLE_MESSAGED_NUMBER = "NumberMessaged";

    public static final String TABLE_LOGIN = "Login";

    public static final String TABLE_DRAFTS = "MyDraft";
    public static final String KEY_SENDER_ID = "SenderId";
    public static final String KEY_STATUS = "Status";
    public static final String KEY_DRAFT_TYPE = "DraftType";
    public static final String KEY_MESSAGE = "Message";

    /**
     * Row status codes run from 1 to 4 and are distinct from each other; 0 is not one of them.
     */
    public static final int STATUS_SYNC = 1;
    public static final int STATUS_DELETE = 2;
    public static final int STATUS_UPDATE = 3;
    public static final int STATUS_NEW = 4;

    public static final String KEY_FIRST_NAME = "Fname";
    public static final String KEY_LAST_NAME = "Lname";
    public static final String KEY_OCCUPTN = "Occupation";
    public static final String KEY_STATE = "State";
    public static final String KEY_CITY = "City";

    public static final String TABLE_USER_PROFILE = "UserProfile";
    public static final String KEY_LOGGED_USER_ID = "id";
    public static final String KEY_LOGGED_USER_SNO = "sno";
    public static final String KEY_LOGGED_USER_NAME = "UserID";
    public static final String KEY_EXPIRY_DATE = "Expiry";
    public static final String KEY_SERVER_GROUP_ID = "ServerGrpID";
    /**
     * The doubled underscore is only in the constant name; the stored column name is
     * ServerContactId.
     */
    public static final String KEY__SERVER_CONTACT_ID = "ServerContactId";

    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_USER_FIRST_NAME = "FirstName";
    public static final String KEY_USER_LAST_NAME = "LastName";
    /**
     * Occupation, State and City repeat the values of KEY_OCCUPTN, KEY_STATE and KEY_CITY.
     */
    public static final String KEY_USER_OCUPATION = "Occupation";
    public static final String KEY_USER_STATE = "State";
    public static final String KEY_USER_CITY = "City";
    public static final String KEY_USER_COUNTRY = "Country";
    public static final String KEY_USER_ADDRESS = "Address";
    public static final String KEY_USER_ZIPCODE = "Zipcode";
    public static final String KEY_USER_DOB = "DOB";
    public static final String KEY_USER_EMAIL = "Email";
    public static final String KEY_USER_NUMBER = "Number";
    public static final String KEY_USER_PHONE = "Phone";
    public static final String KEY_USER_TYPE = "UType";

    /**
     * One balance column for each account kind: normal, SIM hosting, transaction and voice.
     */
    public static final String KEY_BALANCE_NORMAL = "Bal_Normal";
    public static final String KEY_BALANCE_SIMHOSTING = "Bal_Simhosting";
    public static final String KEY_BALANCE_TRANSACTION = "Bal_Transaction";
    public static final String KEY_BALANCE_VOICE = "Bal_Voice";
    public static final String KEY_USER_ACC_TYPE = "AccType";
    public static final String KEY_AMOUNT_DEDUCTED = "Amount";


    public static final String TABLE_SENT_SMS = "SentSMS";
    public static final String KEY_SENT_SMS_ID = "SentSMSId";

    public static final String KEY_SMS_ID = "SmsId";
    public static final String KEY_SMS_DELIVERY_STATUS = "DeliveryStatus";
    public static final String KEY_SMS_DELIVERY_TIMESTAMP = "DeliveryTime";
    /**
     * Same value, Message, as KEY_MESSAGE.
     */
    public static final String KEY_MESSAGE_SENT = "Message";
    public static final String KEY_NUMBERS_MESSAGED = "NumbersMessaged";
    public static final String KEY_CREDITS_USED = "CreditsUsed";
    public static final String KEY_SMS_ROUTE = "SMSRoute";
    /**
     * S_No differs from KEY_NUMBER_SNO, whose value is SerialNo, so the two serial columns cannot
     * be used in place of each other.
     */
    public static final String KEY_SMS_SERIAL = "S_No";

}
