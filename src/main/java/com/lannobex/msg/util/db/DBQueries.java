/*
 * Builds SQL CREATE TABLE statements as plain strings for a local store of logins, groups,
 * contacts, drafts, profiles, clients and sent messages. Each public static method starts a fresh
 * StringBuffer and appends the table name, then pairs of a column name and a shared type fragment,
 * then any UNIQUE and FOREIGN KEY clauses, and returns the text. No state is shared between calls.
 * The fragments carry their own trailing separators, so the order of appends decides where commas
 * fall. Several tables point at Login(id), TableGroup(GroupId), TableContact(ContactId) or
 * SentSMS(SentSMSId), so those name strings must stay in step across methods.
 */
package com.lannobex.msg.util.db;

public class DBQueries {
	
	/**
	 * Private, so the class is used only through its static builders and is never instantiated.
	 */
	private DBQueries()
	{
		
	}
	
	
	/**
	 * Ends in a space so the table name appended next stays apart from the keyword.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE ";
	
	/**
	 * Type fragments that end in a comma and a space, like this one, let the next column name
	 * follow directly.
	 */
	private static final String INTEGER = " INTEGER, ";
	
	
	private static final String TEXT_NOT_NULL = " TEXT not null, ";
	
	/**
	 * Ends with a comma but no space, so the next name is joined to it, e.g. "Number INTEGER
	 * UNIQUE not null,Email TEXT, ".
	 */
	private static final String INTEGER__UNIQUE_NOT_NULL = " INTEGER UNIQUE not null,";
	
	private static final String COMMA = ",";
	
	private static final String OPEN_BRACES = "(";
	
	private static final String CLOSE_BRACES = ")";

	private static final String TEXT_PRIMARY_KEY = " TEXT PRIMARY KEY,";

	/**
	 * Has no comma of its own, so callers follow it with NOT_NULL, or with UNIQUE plus NOT_NULL,
	 * which supplies the separator.
	 */
	private static final String TEXT_15 = " TEXT(15) ";

	private static final String UNIQUE = "UNIQUE";

	private static final String NOT_NULL = " NOT NULL, ";

	/**
	 * Used for the final column of a table, because CLOSE_BRACES follows it directly.
	 */
	private static final String TEXT_NO_COMMA = " TEXT";

	private static final String INT_P_KEY_AUTOINC = " INTEGER PRIMARY KEY AUTOINCREMENT,";

	private static final String TEXT = " TEXT, ";
	
	/**
	 * Has no comma, so a caller appends COMMA after it unless it is the last column; "Status"
	 * gives "Status INTEGER not null ,".
	 */
	private static final String INTEGER_NOT_NULL = " INTEGER not null ";
	
	private static final String REFERENCES = " REFERENCES ";

	private static final String FOREIGN_KEY = " FOREIGN KEY";


	/**
	 * Builds TableGroup with an autoincrement GroupId key, a name, a server id, a status and an
	 * owner id, with GroupName unique per id and id tied to Login(id).
	 */
	public static final String getCreateGroupTableQuery()
	{
		StringBuffer mBuffer =  new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("TableGroup");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupId");
		
		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("GroupName");
		
		mBuffer.append(TEXT_NOT_NULL);
		
		mBuffer.append("ServerGrpID");
		
		mBuffer.append(TEXT_NOT_NULL);
		
		mBuffer.append("Status");
		
		mBuffer.append(INTEGER_NOT_NULL);
	
		// Needed because INTEGER_NOT_NULL carries no trailing comma.
		mBuffer.append(COMMA);
		
		mBuffer.append("id");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		mBuffer.append(COMMA);
		
		// Table-level constraint, so the same GroupName may repeat only under different id values.
		mBuffer.append(UNIQUE);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupName");
		
		mBuffer.append(COMMA);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		// Login and id must match the table and column that getCreateTableLoginQuery builds.
		mBuffer.append("Login");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(CLOSE_BRACES);

		return mBuffer.toString();
	}


	/**
	 * Builds TableMapping, which joins groups to contacts; the UNIQUE pair stops one contact being
	 * mapped to the same group twice, and each column references the table that owns it.
	 */
	public static final String getCreateMappingTableQuery() 
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("TableMapping");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupId");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("ContactId");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append(UNIQUE);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupId");
		
		mBuffer.append(COMMA);
		
		mBuffer.append("ContactId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		// Must match the table and key names from getCreateGroupTableQuery.
		mBuffer.append("TableGroup");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("GroupId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("ContactId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		// Must match the table and key names from getCreateContactTableQuery.
		mBuffer.append("TableContact");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("ContactId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(CLOSE_BRACES);

		return mBuffer.toString();
	}
	

	/**
	 * Builds TableContact, where Number is unique on its own column and also in a table-level pair
	 * with id, and id references Login(id).
	 */
	public static final String getCreateContactTableQuery() 
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("TableContact");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("ContactId");
		
		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("ServerContactId");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("ContactName");
		
		mBuffer.append(TEXT_NOT_NULL);
		
		mBuffer.append("Number");
		
		// Adds UNIQUE and not null to Number in a single fragment, so no separate COMMA is needed
		// after it.
		mBuffer.append(INTEGER__UNIQUE_NOT_NULL);
		
		mBuffer.append("Email");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Occupation");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("City");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Status");
		
		mBuffer.append(INTEGER_NOT_NULL);
	
		mBuffer.append(COMMA);
		
		mBuffer.append("id");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		mBuffer.append(COMMA);
		
		mBuffer.append(UNIQUE);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("Number");
		
		mBuffer.append(COMMA);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		mBuffer.append("Login");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(CLOSE_BRACES);
 
		return mBuffer.toString();
	}
	
	
	/**
	 * Builds MyDraft, which holds message text, a status, an owner id and a DraftType, with id
	 * referencing Login(id).
	 */
	public static final String getCreateDraftTableQuery()
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("MyDraft");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("SmsId");
		
		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("Message");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Status");
		
		mBuffer.append(INTEGER_NOT_NULL);
	
		mBuffer.append(COMMA);
		
		mBuffer.append("id");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		mBuffer.append(COMMA);
		
		mBuffer.append("DraftType");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		// Separates the last column from the FOREIGN KEY clause, giving "DraftType INTEGER not
		// null , FOREIGN KEY(id)".
		mBuffer.append(COMMA);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		mBuffer.append("Login");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("id");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(CLOSE_BRACES);
		
		return mBuffer.toString();
	}

	

	/**
	 * Builds UserProfile, keyed by the UserName text rather than a numeric id; every other column
	 * may be null.
	 */
	public static final String getCreateTableUserProfileQuery()
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("UserProfile");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("UserName");
		
		mBuffer.append(TEXT_PRIMARY_KEY);
		
		mBuffer.append("Number");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("FirstName");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("LastName");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Email");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Country");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("State");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("City");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Phone");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("Address");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Occupation");
		
		mBuffer.append(TEXT);
		
		
		mBuffer.append("AccType");
		
		mBuffer.append(TEXT);
		// Expiry is last, so it takes TEXT_NO_COMMA and the statement ends "AccType TEXT, Expiry
		// TEXT)".
		mBuffer.append("Expiry");
		
		mBuffer.append(TEXT_NO_COMMA);
		
		mBuffer.append(CLOSE_BRACES);
		
		return mBuffer.toString();
	}

	
	/**
	 * Builds TableClient with 15-character text name fields, per-route balances, a user type, an
	 * expiry and a state.
	 */
	public static final String getCreateTableClientQuery() 
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("TableClient");
		
		mBuffer.append(OPEN_BRACES);  // "("
		
		mBuffer.append("Fname");
		
		mBuffer.append(TEXT_15);
		
		mBuffer.append(NOT_NULL);
		
		mBuffer.append("Lname");
		
		mBuffer.append(TEXT_15);
		
		// Gives "Lname TEXT(15) UNIQUE NOT NULL, ", because TEXT_15 ends with a space and NOT_NULL
		// starts with one.
		mBuffer.append(UNIQUE);
		
		mBuffer.append(NOT_NULL);
		
		mBuffer.append("UserName");
		
		mBuffer.append(TEXT_15);
		
		mBuffer.append(UNIQUE);
		
		mBuffer.append(NOT_NULL);
		
		mBuffer.append("MobileNO");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		// Needed because INTEGER_NOT_NULL ends without a comma and another column follows.
		mBuffer.append(COMMA);
		
		mBuffer.append("EmailClient");
		
		mBuffer.append(TEXT_NOT_NULL);
		
		mBuffer.append("Bal_Normal");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("Bal_Transaction");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("Bal_Simhosting");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("Bal_Voice");
		
		mBuffer.append(INTEGER);
		
		//User Type
		
		mBuffer.append("UType");
		
		mBuffer.append(INTEGER);
		
		
		mBuffer.append("Expiry");
		
		mBuffer.append(TEXT_NOT_NULL);
		
		mBuffer.append("State");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		// State is the last column and INTEGER_NOT_NULL carries no comma, so the parenthesis
		// closes straight after it.
		mBuffer.append(CLOSE_BRACES);
		
		return mBuffer.toString();
	}

	/**
	 * Builds Login, keyed by an autoincrement sno; id is the column that the group, contact and
	 * draft tables reference, and UserID is unique and required.
	 */
	public static final String getCreateTableLoginQuery()
	{
		
		
		StringBuffer mBuffer = new StringBuffer();

		mBuffer.append(CREATE_TABLE);

		mBuffer.append("Login");

		mBuffer.append(OPEN_BRACES);

		mBuffer.append("sno");

		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("id");
		
		mBuffer.append(INTEGER);

		mBuffer.append("UserID");

		// The space keeps UNIQUE a constraint of its own, not part of the type name.
		mBuffer.append(TEXT_NO_COMMA + " ");
		
		mBuffer.append(UNIQUE);
		
		mBuffer.append(NOT_NULL);
		
		mBuffer.append("AccType");

		mBuffer.append(INTEGER);
		
		mBuffer.append("Status");

		mBuffer.append(INTEGER_NOT_NULL);

		mBuffer.append(CLOSE_BRACES);

		return mBuffer.toString();
		
	}
	
	/**
	 * Builds SentSMS with an autoincrement S_No key; SentSMSId is the text column that
	 * NumberMessaged references.
	 */
	public static final String getCreateTableSentSMSQuery() 
	{
		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("SentSMS");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("S_No");
		
		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("SentSMSId");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("SenderId");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("CreditsUsed");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("SMSRoute");
		
		mBuffer.append(INTEGER);

		mBuffer.append("Message");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("id");
		
		mBuffer.append(INTEGER);
		
		mBuffer.append("DeliveryTime");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("Amount");
		
		// Amount is the last column, so it takes the fragment without a comma.
		mBuffer.append(TEXT_NO_COMMA);
		
		mBuffer.append(CLOSE_BRACES);
		
		return mBuffer.toString();
		
	}
	
	/**
	 * Builds NumberMessaged, one row per recipient number of a sent message, with the message id
	 * and number pair unique and the id referencing SentSMS.
	 */
	public static final String getCreateTableNumbersMsgdQuery()
	{

		StringBuffer mBuffer = new StringBuffer();
		
		mBuffer.append(CREATE_TABLE);
		
		mBuffer.append("NumberMessaged");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("SerialNo");
		
		mBuffer.append(INT_P_KEY_AUTOINC);
		
		mBuffer.append("NumbersMessaged");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		// Needed because INTEGER_NOT_NULL has no comma of its own.
		mBuffer.append(COMMA);
		
		mBuffer.append("DeliveryStatus");
		
		mBuffer.append(INTEGER_NOT_NULL);
		
		mBuffer.append(COMMA);
		
		mBuffer.append("DeliveryTime");
		
		mBuffer.append(TEXT);
		
		mBuffer.append("SentSMSId");
		
		mBuffer.append(TEXT);
		
		mBuffer.append(UNIQUE);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("SentSMSId");
		
		mBuffer.append(COMMA);
		
		mBuffer.append("NumbersMessaged");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(FOREIGN_KEY);
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("SentSMSId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(REFERENCES);
		
		mBuffer.append("SentSMS");
		
		mBuffer.append(OPEN_BRACES);
		
		mBuffer.append("SentSMSId");
		
		mBuffer.append(CLOSE_BRACES);
		
		mBuffer.append(CLOSE_BRACES);
		
		return mBuffer.toString();
		
	}
	

}
