/*
 * Stores the app's local data in SQLite: login records, the signed-in user's profile, client
 * accounts with their balances, contacts sorted into groups, message drafts and a log of sent
 * messages. Most methods open the database through the helper, run one query or change, and close
 * it before returning. Contacts and groups are linked only through TableMapping rows that pair a
 * GroupId with a ContactId, so adding or removing a contact touches both tables. Contact, group,
 * draft and sent rows are tied to a user by an "id" column filled from
 * SMSClubApplication.getCurrentUserId(), while profile rows are matched on
 * SMSClubApplication.getUserName().
 */
package com.lannobex.msg.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.request.msg.AddressRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.HashTableClass;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * As a SQLiteOpenHelper, the framework calls onCreate the first time the database file is created,
 * onUpgrade when the stored version is lower than the one passed to the constructor, and onOpen
 * each time a connection is opened.
 */
public class SMSDatabaseHandler extends SQLiteOpenHelper {

	public SMSDatabaseHandler(Context context) {
		
		// Name and version come from DBConstants. Raising VERSION_DATABASE_SMS makes existing
		// installs run onUpgrade on their next open. The null cursor factory means the default
		// Cursor implementation is used.
		super(context, DBConstants.DATABASE_SMS, null, DBConstants.VERSION_DATABASE_SMS);

		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the database file does not exist yet, executing each table statement from
		// DBQueries in turn. onUpgrade also calls this method to rebuild, so any new table needs
		// its create statement added here.
		db.execSQL(DBQueries.getCreateGroupTableQuery());
		db.execSQL(DBQueries.getCreateMappingTableQuery());
		db.execSQL(DBQueries.getCreateContactTableQuery());
		db.execSQL(DBQueries.getCreateDraftTableQuery());
		db.execSQL(DBQueries.getCreateTableUserProfileQuery());
		db.execSQL(DBQueries.getCreateTableClientQuery());
		db.execSQL(DBQueries.getCreateTableLoginQuery());
		db.execSQL(DBQueries.getCreateTableSentSMSQuery());
		db.execSQL(DBQueries.getCreateTableNumbersMsgdQuery());
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
	    super.onOpen(db);
	    if (!db.isReadOnly()) {
	                    // Enable foreign key constraints
	    	db.execSQL("PRAGMA foreign_key=ON;");

	    }
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS TableContact");
		// An upgrade throws away every row in the dropped tables before onCreate rebuilds them. IF
		// EXISTS means a table that was never created is skipped without an error.
		db.execSQL("DROP TABLE IF EXISTS TableGroup");
		db.execSQL("DROP TABLE IF EXISTS MyDraft");
		db.execSQL("DROP TABLE IF EXISTS TableClient");
		db.execSQL("DROP TABLE IF EXISTS Login");
		db.execSQL("DROP TABLE IF EXISTS SentSMS");
		db.execSQL("DROP TABLE IF EXISTS NumberMessaged");
		// create fresh table
		onCreate(db);
	}
	
	
	//Adding new user
	public boolean addNewUserProfile(ClientProfile mProfile){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Each null field is replaced by fixed placeholder text so these columns never get null
		// from this insert. Number falls back to 0, AccType to 1 and Country to "0".
		if(null != mProfile.getFName()){
		values.put("FirstName", mProfile.getFName());
		}else{
			values.put("FirstName","FIRSTNAME");
		}
		if(null != mProfile.getLName()){
		values.put("LastName", mProfile.getLName());
		}else{
			values.put("LastName","LASTNAME");
		}
		if(null != mProfile.getUserName()){
		values.put("UserName", mProfile.getUserName());
		}else{
			values.put("UserName","USERNAME");
		}
		if(null != mProfile.getUserNumber()){
		values.put("Number", mProfile.getUserNumber());
		}else{
			values.put("Number", 0);
		}
		if(null != mProfile.getUserEmail()){
		values.put("Email", mProfile.getUserEmail());
		}else{
			values.put("Email","EMAIL");
		}
		if(null != mProfile.getExpiryDate()){
		values.put("Expiry", mProfile.getExpiryDate());
		}else{
			values.put("Expiry","ExpiryDate");
		}
		if(null != mProfile.getUserType()){
		values.put("AccType", mProfile.getUserType());
		}else{
			values.put("AccType", 1);
		}
		if(null != mProfile.getAddress()){
		values.put("Address", mProfile.getAddress());
		}else{
			values.put("Address", "ADDRESS");
		}
		if(null != mProfile.getCity()){
		values.put("City", mProfile.getCity());
		}else{
			values.put("City","CITY");
		}
		if( null != mProfile.getCountry()){
		values.put("Country", mProfile.getCountry());
		}else{
			values.put("Country", "0");
		}
		if(null != mProfile.getOccupation()){
		values.put("Occupation", mProfile.getOccupation());
		}else{
			values.put("Occupation","OCCUPATION");
		}
		if(null != mProfile.getPhoneNumber()){
		values.put("Phone", mProfile.getPhoneNumber());
		}else{
			values.put("Phone","PHONENO");
		}
		if(null != mProfile.getState()){
		values.put("State", mProfile.getState());
		}else{
			values.put("State","STATE");
		}
		boolean res = false;
		try{
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// so -1 is mapped to false here. The catch turns any other exception into false as
			// well.
			long rowId = db.insert("UserProfile", null, values);
			Log.i("Profile DB",""+rowId);
			if(-1L != rowId){
				res = true;
			}else{
				res = false;
			}
		}catch(Exception exc){
			res = false;
		}finally{
			 // The finally block closes the connection on both the success path and the failure
			 // path.
			 db.close();
		}
		Log.i("Profile DB",""+res);
		return res;
	}
	
	
	/**
	 * Builds the profile from the first UserProfile row whose UserName equals
	 * SMSClubApplication.getUserName(). If there is no such row, a fresh ClientProfile with no
	 * fields set is returned.
	 */
	public ClientProfile getUserProfile(){
		ClientProfile mProfile = new ClientProfile();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		cursor = db.query("UserProfile", 
				new String[]{"Number","FirstName","LastName","Email","SenderId","DOB"}, "UserName=?",
				new String[]{SMSClubApplication.getUserName()}, null, null, null, null);
		if (null != cursor) {
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				// Cursor indexes follow the projection order above: 0 is Number, 1 FirstName, 2
				// LastName, 3 Email, 4 SenderId and 5 DOB.
				mProfile.setUserNumber(cursor.getString(0));
				mProfile.setFName(cursor.getString(1));
				mProfile.setLName(cursor.getString(2));
				mProfile.setUserEmail(cursor.getString(3));
				mProfile.setAlphaSenderId(cursor.getString(4));
				mProfile.setDoB(cursor.getString(5));
				
			}
		}
	
		return mProfile;
		
	}
	
	/**
	 * Reads the address part of the same UserProfile row that getUserProfile reads. It returns an
	 * empty AddressRequest when no row matches the current user name.
	 */
	public AddressRequest getUserAddressDetails(){
		AddressRequest mProfile = new AddressRequest();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		cursor = db.query("UserProfile", 
				new String[]{"Country", "State", "City","Phone","Zipcode","Address","Occupation"}, "UserName=?",
				new String[]{SMSClubApplication.getUserName()}, null, null, null, null);
		if (null != cursor) {
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				// Indexes 0 to 6 map to Country, State, City, Phone, Zipcode, Address and
				// Occupation in projection order. addNewUserProfile never writes Zipcode, so that
				// column only holds a value once updateUserProfile has stored one.
				mProfile.setCountry(cursor.getString(0));
				mProfile.setState(cursor.getString(1));
				mProfile.setCity(cursor.getString(2));
				mProfile.setPhoneNumber(cursor.getString(3));
				mProfile.setZip(cursor.getString(4));
				mProfile.setAddress(cursor.getString(5));
				mProfile.setOccupation(cursor.getString(6));
				
			}
		}
	
		return mProfile;
		
	}
	
	
	//Updating user Profile
	public void updateUserProfile(ClientProfile mClient) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// Every getter value is put without a null check, so a null field in mClient writes null
		// over the stored column value.
		values.put("FirstName", mClient.getFName());
		values.put("LastName", mClient.getLName());
		values.put("Email", mClient.getUserEmail());
		values.put("SenderId", mClient.getAlphaSenderId());
		values.put("DOB", mClient.getDoB());
		
		values.put("Country", mClient.getCountry());
		values.put("City", mClient.getCity());
		values.put("Zipcode", mClient.getZip());
		values.put("Address", mClient.getAddress());
		values.put("Occupation", mClient.getOccupation());
		values.put("Phone", mClient.getPhoneNumber());
		values.put("State", mClient.getState());

		// The update is matched on the current user name. If no row matches, nothing changes and
		// no error is raised.
		db.update("UserProfile", values, "UserName = ?",
				new String[] { SMSClubApplication.getUserName() });
		db.close();
	}

	
	
	//Handling Login Users	
	public long logNewUser(final String userName,final String id, final String acc_type) {
		// getReadableDatabase normally hands back the same writable connection as
		// getWritableDatabase, which is what lets the insert below work.
		SQLiteDatabase db = this.getReadableDatabase();
		long user = 0;
		ContentValues values = new ContentValues();
		values.put("UserID", userName);
		values.put("id", id);
		values.put("AccType", acc_type);
		// Each newly logged user starts with Status 1, the value that getCurrentUser looks for.
		// updateCurrentUser later resets the other rows to 0.
		values.put("Status", 1);
		try {
			user = db.insert("Login", null, values);
		} catch (Exception exc) {
			Log.d("SMSDataHandler", "Exception while Inserting in db");
		} finally {
			db.close();
		}
		// The result is the new row id, -1 if insert failed without throwing, or 0 if insert
		// threw, because the caught exception leaves the initial value in place.
		return user;
	}

	
	
	/**
	 * Returns the UserID of the first Login row with Status 1. It returns null when no row has
	 * that status or when the query throws.
	 */
	public String getCurrentUser() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("Login",
					new String[] { "UserID" },
					"Status=?",
					new String[] { String.valueOf(1) }, null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Returning from inside the try still runs the finally block, so the connection
				// and the cursor are closed on this path too.
				return cursor.getString(0);
			}
		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the AccType stored for userID as an int; for example, a stored "2" comes back as 2
	 * through getInt. It returns -1 when there is no matching row or when the query throws a
	 * SQLiteException.
	 */
	public int getUserIfExists(String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		int result =-1;
		Cursor cursor = null;
		try{
			cursor = db.query("Login",
					new String[] { "AccType" },
					"UserID=?",
					new String[] {userID}, null, null, null, null);
			
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getInt(0);
			}else{
				result = -1;
			}
		}catch(SQLiteException e){
			return result;
		}finally{
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void updateCurrentUser(String userID) {
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Every stored user is set back to Status 0, then this one to 1.
		values.put("Status", 0);
		db.update("Login", values, null, null);
		// The same ContentValues is reused: Status is overwritten to 1 and UserID is set to its
		// own value, so the second update changes only the rows for userID. If userID has no Login
		// row, every row ends at Status 0 and getCurrentUser returns null.
		values.put("Status", 1);
		values.put("UserID", userID);
		db.update("Login", values,
				"UserID = ?",
				new String[] { userID });
		db.close();
	}
	/**
	 * Returns one entry per Login row, in cursor order. It returns null when the table is empty or
	 * the query throws.
	 */
	public String[]  getAllUsers() {
		SQLiteDatabase db = this.getReadableDatabase();
		String [] mUserArray = null;
		try{
			Cursor cursor = db.query("Login",
					new String[] {"UserID" },null, null, null, null, null);
			 if (cursor.getCount()>0) {
	                cursor.moveToFirst();
	                // The array is sized to the row count, and a row whose UserID is null leaves
	                // its slot null. For example, three rows with a null second value give {a,
	                // null, c}.
	                mUserArray = new String[cursor.getCount()];
	                int i=0;
	                do{
	                	if(null != cursor.getString(0)){
	                		mUserArray[i] = cursor.getString(0);
	                	}
	                	i++;
	                }while (cursor.moveToNext());
	              }
			}catch(Exception e){
				return mUserArray = null;
			}
		return mUserArray;
	}
	
	
	//Handling Client Table
	
	/**
	 * Method:getAllClients (Gets all the clients from DB)
	 */
	public List<ClientDO> getAllClients(){
		// Relies on the column positions of TableClient from its create statement: 1 and 2 are the
		// first and last names, joined with a space for display, 3 is the user name, 4 the number,
		// 5 the email and 11 the State flag.
		List<ClientDO> mClientsList = new ArrayList<ClientDO>();
		String selectQuery = "SELECT * FROM TableClient";
		SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // A new cursor sits before the first row, so the moveToNext loop below visits every row
        // starting from the first.
        if (cursor.getCount() > 0) {
        //Gets client Name Email
        while(cursor.moveToNext()){   
            ClientDO mClientDO = new ClientDO();
            mClientDO.setUserDisplayName(cursor.getString(1)+" "+cursor.getString(2));
            mClientDO.setUserEmail(cursor.getString(5));
            mClientDO.setUserName(cursor.getString(3));
            mClientDO.setUserNumber(cursor.getString(4));
            mClientDO.setEnabled(cursor.getInt(11));
            mClientsList.add(mClientDO);
         }
        }
        db.close();
        cursor.close();
		return mClientsList;
	}
	
	public long addClient(ClientDO mClient){ 
		// Declaring the null as a String makes the put calls below resolve to put(String, String).
		// A bare null literal there would not compile, because several put overloads would match.
		String NULL = null;
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    // A zero balance is stored as 0 on both branches. Only UType and State below turn zero
	    // into a null column.
	    if(0 != mClient.getNormalBalance())
	    values.put("Bal_Normal",mClient.getNormalBalance());
	    else
	     values.put("Bal_Normal",0);
	    
	    if(0 !=mClient.getTransactionBalance())
	    values.put("Bal_Transaction",mClient.getTransactionBalance());
	    else
	     values.put("Bal_Transaction",0);
	    
	    if(0 !=mClient.getmSimhostBalance())
	    values.put("Bal_Simhosting",mClient.getmSimhostBalance());
	    else
	     values.put("Bal_Simhosting",0);
	    
	    if(0 !=mClient.getVoiceBalance())
	    values.put("Bal_Voice",mClient.getVoiceBalance());
	    else
	     values.put("Bal_Voice",0);
	    
	    // replaceAll removes every literal "%20" sequence, so "John%20Smith" is stored as
	    // "JohnSmith". saveSentItem, by contrast, turns "%20" into a space.
	    if(null != mClient.getFName())
	    values.put("Fname",mClient.getFName().replaceAll("%20",""));
	    else
	     values.put("Fname",NULL);
	    
	    if(null != mClient.getLName())
	    values.put("Lname",mClient.getLName().replaceAll("%20",""));
	    else
	     values.put("Lname",NULL);
	    
	    if(null != mClient.getUserName())
	    values.put("UserName",mClient.getUserName().replaceAll("%20",""));
	    else
	     values.put("UserName",NULL);
	    
	    if(null != mClient.getUserEmail())
	    values.put("EmailClient",mClient.getUserEmail().replaceAll("%20",""));
	    else
	     values.put("EmailClient",NULL);
	    
	    if(null != mClient.getUserNumber())
	    values.put("MobileNO",mClient.getUserNumber());
	    else
	     values.put("MobileNO",NULL);
	    
	    if(null != mClient.getExpiryDate())
	    values.put("Expiry",mClient.getExpiryDate());
	    else
	     values.put("Expiry",NULL);
	    
	    if(0 != mClient.getType())
	    values.put("UType",mClient.getType()); 
	    else
	     values.put("UType",NULL);
	    
	    if(0 != mClient.getEnabled())
	    values.put("State",mClient.getEnabled());
	    else
	     values.put("State",NULL);
	 
	    // Inserting Row
	    long res = -1L;
	    // res stays -1 both when insert reports a failure and when it throws, so callers only ever
	    // see a row id or -1.
	    try{
	    	res = db.insert("TableClient", null, values);
	    }catch(Exception exc){
	    }
	    db.close();
	    return res;
	}
	
	//Deleting a client from the client table
	public void deleteClient(String userName){
		// Deletes every TableClient row with this user name. Exceptions are logged and not passed
		// on, and the connection is closed either way.
		SQLiteDatabase db = this.getWritableDatabase();
	    try{
		db.delete("TableClient", "UserName = ?", new String[] { userName});
	    }catch(Exception exc){
	    	Log.d("SMSDatabase", exc.toString());
	    }
		db.close();
	}
	
	//Updating Clients From client table
	public long updateClient(ClientDO mClient) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Fname", mClient.getFName());
		values.put("Lname", mClient.getLName());
		values.put("EmailClient", mClient.getUserEmail());
		// MobileNO is written only when the number is non-empty, so an empty string keeps the
		// stored number. getUserNumber has to return a non-null value, because length() is called
		// on it.
		if (mClient.getUserNumber().length() > 0) {
			values.put("MobileNO", mClient.getUserNumber());
		}
		// The result is the number of rows that matched the user name, which is 0 when the client
		// is not stored.
		long updatedRows = db.update("TableClient", values,
				"UserName = ?",
				new String[] { mClient.getUserName() });
		db.close();
		return updatedRows;
	}
	//Update Client Balance
	public void updateClientBalance(long balance,int balanceType,String userName){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The balanceType codes handled here are 1 for Bal_Normal, 3 for Bal_Transaction and 4 for
		// Bal_Simhosting. Any other value, such as 2, puts nothing into values.
		if(1 == balanceType){
			values.put("Bal_Normal", balance);
		}else
		if(3 == balanceType){
			values.put("Bal_Transaction", balance);
		}else
		if(4 == balanceType){
			values.put("Bal_Simhosting", balance);
		}
	
		db.update("TableClient", values,
				"UserName = ?",
				new String[] { userName });
		db.close();
	
	}
	
	
	public void updateClientExpiry(String clientUserName, String expiry) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Expiry", expiry);
		// Overwrites Expiry for every client row with this user name. A name that matches no row
		// changes nothing.
		db.update("TableClient", values,"UserName=?", new String[]{clientUserName});
		
	}
	//Get Client from Client Table
	public ClientDO getClient(String userName){
		 // Each matching row overwrites the same ClientDO, so when several rows share the user
		 // name, the last one wins. When no row matches, the object comes back empty with no user
		 // name set.
		 ClientDO mClientDO = new ClientDO();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
        cursor = db.query("TableClient", new String[]{"Fname","Lname",
        		"MobileNO","EmailClient","Bal_Normal", "Bal_Transaction",
        		"Bal_Voice", "UType","Expiry","Bal_Simhosting"},
                "UserName=?", new String[]{userName}, null, null, null, null);
         while(cursor.moveToNext()){
        	 mClientDO.setFName(cursor.getString(0));
        	 mClientDO.setLName(cursor.getString(1));
        	 mClientDO.setUserNumber(cursor.getString(2));
        	 mClientDO.setUserEmail(cursor.getString(3));
        	 // The balance columns are read as text and parsed, so they have to hold numeric text.
        	 // A null column makes Long.valueOf throw a NumberFormatException.
        	 mClientDO.setNormalBalance(Long.valueOf(cursor.getString(4)));
        	 mClientDO.setTransactionBalance(Long.valueOf(cursor.getString(5)));
        	 mClientDO.setVoiceBalance(Long.valueOf(cursor.getString(6)));
        	 mClientDO.setType(Integer.valueOf(cursor.getString(7)));
        	 mClientDO.setExpiryDate(cursor.getString(8));
        	 mClientDO.setmSimhostBalance(Integer.valueOf(cursor.getString(9)));
        	 mClientDO.setUserName(userName);
         }
        db.close();
        cursor.close();
    return mClientDO;
	}
	
	
	
	public ClientDO getClientBalance(String userName){
		 ClientDO mClientDO = new ClientDO();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
       cursor = db.query("TableClient", new String[]{"Bal_Normal",
       		"Bal_Transaction","Bal_Voice"},"UserName=?", 
       		new String[]{userName}, null, null, null, null);
        // Same pattern as getClient, but limited to the normal, transaction and voice balances.
        // The user name is set only when a row was found.
        while(cursor.moveToNext()){
       	 mClientDO.setNormalBalance(Long.valueOf(cursor.getString(0)));
       	 mClientDO.setTransactionBalance(Long.valueOf(cursor.getString(1)));
       	 mClientDO.setVoiceBalance(Long.valueOf(cursor.getString(2)));
       	mClientDO.setUserName(userName);
        }
       db.close();
       cursor.close();
   return mClientDO;
	}

	
	
	public void manageClientStatus(String clientUserName, int status) {
		// Status 3 removes the client row altogether. Any other value is stored in the State
		// column, so status 2, for example, sets State to 2.
		switch (status) {
		case 3:
			deleteClient(clientUserName);
			break;

		default:	
			changeClientStatus(clientUserName, status);
			break;
		}
	}

	private void changeClientStatus(final String userName, int status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("State", status);
		db.update("TableClient", values, "UserName = ?",
				new String[] { userName });
		db.close();
	}

	
	/* Method : addContactToDB
	 * Desc : Checks for duplicates in the contact table and
	 * 		  adds the contact for the current login id*/
	
	public int addContactToDB(final Contact contact){
		// Returns one of the AppConstants DB_ codes, or -1 when the number is already stored for
		// the current user but has no group mappings.
		int returnValue = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		String [] cotactTableColuoms = {"ContactId","ContactName","id"};
		int groupID = contact.getGroupId();
		String [] numberArray = {contact.getNumber()};
		//Checks for if the user exists in the contacts table
		Cursor cursorForNumberCheck = db.query("TableContact", cotactTableColuoms, "Number=?", numberArray, null, null, null, null);
		// Moving to the first row before getCount is checked is harmless: the && below reads
		// column 2 only when at least one row exists.
		cursorForNumberCheck.moveToFirst();
		// The existing-contact branch is taken only when the first row with this number belongs to
		// the current user; column 2 is the "id" owner column, compared as text. A number stored
		// only under another user goes to the insert branch and gets a new row.
		if (0 != cursorForNumberCheck.getCount()
				&& String.valueOf(SMSClubApplication.getCurrentUserId()).equals(
						cursorForNumberCheck.getString(2))) {
			// getContactDetails looks the number up again, filtered by the current user, to get
			// the contact's ContactId for the mapping lookup.
			int id = getContactDetails(contact.getNumber()).getId();
			//Get all the groups mapped with the ID of the contact
			String[] contactIDArray =  null;
			try{
				contactIDArray = new String[] { String.valueOf(id) };
			}catch(Exception exc){
				exc.printStackTrace();
			}
			Cursor cursorMapping = db.query("TableMapping",new String[]{"GroupId"},"ContactId=?", contactIDArray, null, null, null);
			if(0 < cursorMapping.getCount()){
				cursorMapping.moveToFirst();
				cursorForNumberCheck.moveToFirst();
				String nameInIterator = cursorForNumberCheck.getString(1);
				boolean isContactExistInGroup = false;
				// Walks the mapping rows one at a time and stops at the first whose GroupId equals
				// the requested group.
				for(int i=0;i<cursorMapping.getCount();i++){
					int groupIDMap = (int)cursorMapping.getLong(0);
					if(groupIDMap == contact.getGroupId()){ // If contact duplicate exists in the same group
						isContactExistInGroup = true;
						break;
					}
					cursorMapping.moveToNext();
				}
				
				if(isContactExistInGroup){
					// Names are compared ignoring case, so "Anna" and "anna" count as the same
					// contact.
					if(nameInIterator.equalsIgnoreCase(contact.getName())){
						returnValue = AppConstants.DB_CONTACT_ALREADY_IN_SAME_GROUP; // Contact already exists in the group
					}else{
						returnValue = AppConstants.DB_CONTACT_ALREADY_IN_SAME_GROUP_WITH_DIFFERENT_NAME; // Number exists in the group under another name
					}
				}else{
					// The number is stored but not in the requested group. A different name
					// returns a code and leaves the tables unchanged, while the same name adds a
					// mapping row that links the existing contact to the requested group.
					if(!(nameInIterator.equalsIgnoreCase(contact.getName()))){
						returnValue = AppConstants.DB_CONTACT_ALREADY_IN_OTHER_GROUP_WITH_DIFFERENT_NAME; // Number already exists under another name
					}
					if(returnValue == -1){
						//Adds to the group mapping table
						if(-1 !=insertToGoupContactMappingTable(id, contact.getGroupId())){
							returnValue = AppConstants.DB_SUCCESS; // Contact has been added successfully
						}else{
							returnValue = AppConstants.DB_CONTACT_ERROR_IN_INSERTION; // DB error
						}
					}
				}
				db.close();
				cursorForNumberCheck.close();
			}
			cursorMapping.close();
		}else{
			cursorForNumberCheck.close();
			// New number for this user: the contact row goes in first, because its row id becomes
			// the ContactId stored in the mapping row.
			long contactID = insertToContactTable(contact);
			if(contactID == -1L){
				returnValue = AppConstants.DB_CONTACT_ERROR_IN_INSERTION;	// DB error
			}else{
				long grpResult = insertToGoupContactMappingTable(contactID,groupID);
				if(-1L == grpResult){
					returnValue = AppConstants.DB_CONTACT_ERROR_IN_INSERTION; // DB error
				}else{
					returnValue = AppConstants.DB_SUCCESS; // Contact has been added successfully
				}
			}
		}
		cursorForNumberCheck.close();
		return returnValue;
		
	}
	public int addContactBlind(Contact contact){
		int returnValue;
		// Takes the ContactId stored for this number and the current user, overwrites that row
		// through updateContact, then maps it to contact's group. Exceptions from the mapping
		// insert are ignored.
		int id = getContactDetails(contact.getNumber()).getId();
		contact.setId(id);
		long updatedrows = updateContact(contact);
		// -1 from updateContact is reported as an insertion error. Any other row count, including
		// 0, is reported as success.
		if(-1 ==updatedrows){
			returnValue = AppConstants.DB_CONTACT_ERROR_IN_INSERTION;
		}else{
			returnValue = AppConstants.DB_SUCCESS;
			try{
				insertToGoupContactMappingTable(contact.getId(),contact.getGroupId());
			}catch(Exception exc){
				
			}
		}
		return returnValue;
	}
	
	/* Method : insertToContactTable
	 * Return : Returns contact ID	 * */
	private long insertToContactTable(Contact contact) throws SQLiteConstraintException {
		// The row is tagged with the current user id, which the per-user queries filter on. The
		// connection is left open; addContactToDB goes on to use it after this call.
		ContentValues values = new ContentValues();
		values.put("ContactName", contact.getName()); // Contact Name
		values.put("Number", contact.getNumber()); // Contact Number
		values.put("Email", contact.getEmail());
		values.put("Occupation", contact.getOccupation());
		values.put("City", contact.getCity());
		values.put("Status", contact.getStatus());
		values.put("id", SMSClubApplication.getCurrentUserId());

		SQLiteDatabase writedb = this.getWritableDatabase();

		long insertedContactsID =  writedb.insert("TableContact", null, values);

		return insertedContactsID;
	}
	
	/* Method : insertToGoupContactMappingTable
	 *Return : Returns the row ID of the mapping
	 * */
	public long insertToGoupContactMappingTable(long contactID,long groupID)throws SQLiteConstraintException {
		ContentValues values = new ContentValues();
		values.put("GroupId", groupID);
		values.put("ContactId", contactID);
		SQLiteDatabase writeDB = this.getWritableDatabase();
		// Returns the new mapping row id, or -1 when insert reports a failure.
		long insertedGroupID = writeDB.insert("TableMapping", null, values);
		return insertedGroupID;
	}

	/**
	 * Looks up by ContactId without filtering by user. It fills only the id, name and number, and
	 * returns null when there is no row.
	 */
	public Contact getContact(final int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TableContact", new String[] {
				"ContactId", "ContactName",
				"Number" }, "ContactId=?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Contact contact = new Contact();
			contact.setId(Integer.parseInt(cursor.getString(0)));
			contact.setName(cursor.getString(1));
			contact.setNumber(cursor.getString(2));
			db.close();
			cursor.close();
			return contact;
		}
		db.close();
		cursor.close();
		return null;
	}
	public Contact getContactDetails(final String number) {
		Contact mContact = new Contact();
		SQLiteDatabase db = this.getWritableDatabase();
        // Filters on both the number and the current user id.
        Cursor cursor = db.query("TableContact", new String[]{"ContactId", "ContactName",
        		"Number" ,"Email","City","Occupation" },"Number=? AND id=?", new String[]{number,String.valueOf(SMSClubApplication.getCurrentUserId())}, null, null, null, null);
        if(null != cursor){
        	// No row count is checked, so a matching row has to exist. On an empty cursor,
        	// getString fails after moveToFirst returns false. addContactToDB calls this only
        	// after finding such a row.
        	cursor.moveToFirst();
        	mContact.setId(Integer.parseInt(cursor.getString(0)));
            mContact.setName(cursor.getString(1));
            mContact.setNumber(cursor.getString(2));
            mContact.setEmail(cursor.getString(3));
            mContact.setCity(cursor.getString(4));
            mContact.setOccupation(cursor.getString(5));
        }  
		return mContact;
	}

	public String getGroup(final int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Filters on the group id and the current user id.
		Cursor cursor = db.query("TableGroup", new String[] {
				"GroupId", "GroupName" },
				"GroupId=? AND id=?", new String[] { String.valueOf(id),String.valueOf(SMSClubApplication.getCurrentUserId())},
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		
		
		// A matching row is required: with no match, the cursor has no current row and getString
		// fails.
		Group group = new Group(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1));
		cursor.close();
		return group.getGroupName();
	}

	
	//Getting all the contacts from DB
	public List<Contact> getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		// Skips rows whose Status equals DBConstants.STATUS_DELETE and keeps only the current
		// user's rows. The user id is joined into the SQL text.
		String selectQuery = "SELECT  * FROM TableContact"
				+ " WHERE Status!= " + DBConstants.STATUS_DELETE + " AND id = "+SMSClubApplication.getCurrentUserId();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			
			do {
				Contact contact = new Contact();
				// Relies on the column positions of TableContact: 0 is ContactId, 2 the name, 3
				// the number, 4 the email, 5 occupation and 6 city. Column 1 is not read.
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setName(cursor.getString(2));
				contact.setNumber(cursor.getString(3));
				contact.setEmail(cursor.getString(4));
				contact.setOccupation(cursor.getString(5));
				contact.setCity(cursor.getString(6));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		db.close();
		cursor.close();

		return contactList;
	}

	public List<Group> getAllGroups() {
		List<Group> groupList = new ArrayList<Group>();
		String selectQuery = "SELECT  * FROM TableGroup WHERE Status!= " + DBConstants.STATUS_DELETE + " AND id = "+SMSClubApplication.getCurrentUserId();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Group group = new Group();
				// Columns are looked up by name, so this mapping does not depend on the column
				// order of TableGroup.
				group.setGroupId((cursor.getInt(cursor
						.getColumnIndex("GroupId"))));

				group.setGroupName(cursor.getString(cursor
						.getColumnIndex("GroupName")));

				groupList.add(group);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return groupList;
	}

	public int getGroupIdOf(final String mGroupName) {
		int groupId;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TableGroup", new String[] {
				"GroupId" },
				"GroupName=?"
						+ " AND id = ?", new String[] { mGroupName,String.valueOf(SMSClubApplication.getCurrentUserId()) },
				null, null, null, null);
		// -10 means no group with that name exists for the current user. It is kept apart from -1,
		// which other methods in this class use as their failure value.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			groupId = Integer.parseInt(cursor.getString(0));
		}else
			groupId = -10; // Group not found
		return groupId;
	}

	public int updateContact(Contact contact) {
		int result;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Every field, including Status and the owner id, is overwritten, and the row is
		// reassigned to the current user. The result is the number of rows whose ContactId
		// matched.
		values.put("ContactName", contact.getName());
		values.put("Number", contact.getNumber());
		values.put("Email", contact.getEmail());
		values.put("Occupation", contact.getOccupation());
		values.put("City", contact.getCity());
		values.put("Status", contact.getStatus());
		values.put("id", SMSClubApplication.getCurrentUserId());
		result = db.update("TableContact", values,
				"ContactId = ?",
				new String[] { String.valueOf(contact.getId()) });

		db.close();
		return result;
	}

	public void deleteContact(Contact contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only the contact row. Its TableMapping rows stay until deleteMapping or
		// deleteAllMapping removes them.
		db.delete("TableContact", "ContactId = ?",
				new String[] { String.valueOf(contact.getId()) });
		db.close();
	}

	//Deletes mapping from group Mapping table
	public void deleteMapping(final int groupID,final int contactID){
		SQLiteDatabase db = this.getWritableDatabase();
	    db.delete("TableMapping", "GroupId=? AND ContactId=?", new String[] { String.valueOf(groupID),String.valueOf(contactID)});
	    db.close();
	}
	public void deleteMultipleContacts(int groupID) {
	// Works on the contacts currently held in the HashTableClass singleton's collection, not on
	// rows selected from the database.
	Hashtable<String, Contact> mHashtable =	HashTableClass.getInstance().getContactCollection();
		Iterator<Contact> iterator = mHashtable.values().iterator();
		while(iterator.hasNext()){
			Contact contact = iterator.next();
			// A contact in more than one group loses only its link to groupID. Otherwise the
			// contact row and that link are both removed. For example, a contact in groups 2 and 5
			// removed from group 2 gives a count of 2, so only the mapping goes.
			if(1 < getGroupsCountFor(contact.getId())){
			    	deleteMapping(groupID, contact.getId());
			    }else { 
			    	deleteContact(contact);
			    	deleteMapping(groupID, contact.getId());
			    }
		}
	}
	private void deleteAllMapping(int id) {
		// Finds the contact's groups through the TableMapping and TableGroup join, then deletes
		// the mapping row for each one.
		List<Group> mGroupList = getAllGroups(id);
		if(null != mGroupList){
			for(Group group : mGroupList){
				deleteMapping(group.getGroupId(), id);
			}
		}
		
	}

	public void deleteContactFromAllGroups() {
		Hashtable<String, Contact> mHashtable = HashTableClass.getInstance()
				.getContactCollection();
		Iterator<Contact> iterator = mHashtable.values().iterator();
		while (iterator.hasNext()) {
			Contact contact = iterator.next();
		
			// The contact row can be deleted before its mappings because deleteAllMapping finds
			// the groups by joining TableMapping with TableGroup, not with TableContact.
			deleteContact(contact);
			deleteAllMapping(contact.getId());
		}

		
	}

	private int getGroupsCountFor(int id) {
		// Counts the join rows, so a mapping whose GroupId has no row in TableGroup is not
		// counted. The contact id is joined into the SQL text.
		String selectQuery = "SELECT TableGroup.GroupId,GroupName FROM TableGroup,TableMapping WHERE TableMapping.ContactId=="+id+" AND TableMapping.GroupId==TableGroup.GroupId";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}

	public int getContactsCount() {
		// Counts every row for the current user, including rows with the deleted status that
		// getAllContacts leaves out.
		String countQuery = "SELECT COUNT(*) FROM TableContact"
				+ " WHERE id = "+SMSClubApplication.getCurrentUserId();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}


	public long addGroup(Group group) {
		// -2 is returned only when insert throws. A reported failure returns -1; otherwise the new
		// GroupId row id is returned.
		long rowId = -2;
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("GroupName", group.getGroupName());
		values.put("ServerGrpID", group.getServerGroupId());
		values.put("Status", group.getStatus());
		values.put("id",
				SMSClubApplication.getCurrentUserId());

		try {
			rowId = db.insert("TableGroup", null, values);
		} catch (Exception exception) {
			return rowId;
		} finally {
			db.close();
		}
		return rowId;
	}

	public void dropAllTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		// These statements have no IF EXISTS, so a table that is already gone makes execSQL throw.
		// The profile, login, client and sent tables are not dropped.
		db.execSQL("DROP TABLE TableContact");
		db.execSQL("DROP TABLE TableGroup");
		db.execSQL("DROP TABLE MyDraft");
		db.execSQL("DROP TABLE TableMapping");
		db.close();
	}
	public long saveToDrafts(Drafts drafts){
		long res = -1L;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Message", drafts.getMessage());
		values.put("Status", drafts.getStatus()); 
		values.put("id", SMSClubApplication.getCurrentUserId()); 
		values.put("DraftType", drafts.getType());
		Log.d("Draft", "Inserting into table DRAFTS");
		try{
		// The row id from insert is not kept. The result is -10 after insert returns and -1 only
		// when a SQLiteConstraintException is thrown.
		db.insert("MyDraft", null, values);	
		 res = -10;
		}
		catch(SQLiteConstraintException exc){ 
			res = -1L;	// Something wrong occured
		}finally{
			db.close();
		}
		
		return res;
	}
	public int updateDraft(Drafts draft) {
		SQLiteDatabase db = this.getWritableDatabase();
		int result = 0;
		ContentValues values = new ContentValues();
		values.put("Message", draft.getMessage());
		values.put("Status", draft.getStatus());
		values.put("DraftType", draft.getType());
		values.put("id", SMSClubApplication.getCurrentUserId());
		try{
			// Targets the row whose SmsId equals the static AppConstants.DraftID, so that value
			// has to be set first, for example from getDraftID. The result is -10 after the update
			// runs and 0 if it throws.
			db.update("MyDraft", values, "SmsId = ?",
					new String[] { String.valueOf(AppConstants.DraftID) });
			result = -10;
		}catch(Exception exc){
			return result;	// Something wrong occured
		}finally{
			db.close();
		}
		
		return result;
	}

	
	public List<Drafts> getAllDrafts() {
		List<Drafts> draftList = new ArrayList<Drafts>();
		String selectQuery = "SELECT  * FROM MyDraft"
				+ " WHERE Status!= " + DBConstants.STATUS_DELETE + " AND id = "+SMSClubApplication.getCurrentUserId();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Drafts draft = new Drafts();
				// Only the message text is copied into each Drafts item; the id, status and type
				// are left unset.
				draft.setMessage(cursor.getString(cursor
						.getColumnIndex("Message")));
				draftList.add(draft);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return draftList;
	}

	public List<Contact> getAllContactFromGroup(int mGroupId) {
		List<Contact> contactList = new ArrayList<Contact>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TableMapping",
				new String[] { "ContactId" },
				"GroupId=?",
				new String[] { String.valueOf(mGroupId) }, null, null, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					int Id = Integer.parseInt(cursor.getString(0));
					// Negative ContactId values are skipped, and ids with no contact row, where
					// getContact returns null, are left out of the list.
					if(0 <= Id){ //Skips negative contact ids
					Contact contct = getContact(Id);
					if (null != contct) {
						contactList.add(contct);
					}
					}
				} while (cursor.moveToNext());
			}
		
		} 
		db.close();
		cursor.close();
		return contactList;
	}
	
	public int getDraftID(final Drafts draft){
		SQLiteDatabase db = this.getReadableDatabase();
		// Matches on the exact message text and the current user. When several drafts share the
		// text, the first row's SmsId is returned, and -1 when none match.
		Cursor cursor = db.query("MyDraft", new String[] {
				"SmsId" }, "Message=? AND id=?", new String[] { draft.getMessage(),String.valueOf(SMSClubApplication.getCurrentUserId()) },
				null, null, null, null);	
		int draftId = -1;
		if(null != cursor){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				draftId = Integer.parseInt(cursor.getString(0));
			}
		}
		db.close();
		cursor.close();
		return draftId;
		
	}
	public void deleteDraftItem(Drafts draft) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("MyDraft", "SmsId = ?",
				new String[] { String.valueOf(draft.getId()) });
		db.close();
	}

	public void deleteMultipleDrafts(StringBuffer mDraftsToDelete) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Expects comma-separated SmsIds, such as "3,7,9", which runs three deletes. A trailing
		// comma adds no extra delete, because split drops trailing empty strings.
		final String [] ids = mDraftsToDelete.toString().split(",");
		for(int i=0;i<ids.length;i++){
			int count = db.delete("MyDraft", "SmsId = ?",new String[] {ids[i]});
			Log.d("Number of Rows Deleted: ", ""+count);
		}
		db.close();
	}
	
	public void deleteGroup(final Group group) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Mapping rows are removed before the group row. The contacts themselves stay in
		// TableContact.
		db.delete("TableMapping", "GroupId = ?",
				new String[] { String.valueOf(group.getGroupId()) });
		db.delete("TableGroup", "GroupId = ?",
				new String[] { String.valueOf(group.getGroupId()) });
		db.close();
	}

	public boolean updateGroupName(final Group group) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("GroupName", group.getGroupName());
		values.put("Status", group.getStatus());
		values.put("id", SMSClubApplication.getCurrentUserId());
		try{
		// Also rewrites Status and reassigns the group to the current user. true is returned even
		// when no row has that GroupId; false only when update throws.
		db.update("TableGroup", values,
				"GroupId = ?", new String[] { String.valueOf(group.getGroupId()) });
		 return true; //Transaction success
		}catch(Exception exc){
			return false; //Transaction Failed
		}finally{
			db.close();
		}
		
		
	}
	
	public List<Group> getAllGroups(int mContactID) {
		List<Group> groupList = new ArrayList<Group>();
		// Same join as getGroupsCountFor, but it returns the matching groups instead of counting
		// them. The contact id is joined into the SQL text.
		String selectQuery = "SELECT TableGroup.GroupId,GroupName FROM TableGroup,TableMapping WHERE TableMapping.ContactId=="+mContactID+" AND TableMapping.GroupId==TableGroup.GroupId";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Group group = new Group();
				group.setGroupId((cursor.getInt(cursor
						.getColumnIndex("GroupId"))));

				group.setGroupName(cursor.getString(cursor
						.getColumnIndex("GroupName")));

				groupList.add(group);
			} while (cursor.moveToNext());
		}
		db.close();
		cursor.close();
		return groupList;

	}

	public ArrayList<String> getAllNumbersFromGroup(int groupId) {
		ArrayList<String> mNumbersList = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Lists the numbers of every contact mapped to groupId, with no status or user filter. A
		// contact mapped to the group twice appears twice.
		String query = "SELECT Number FROM TableContact,TableMapping WHERE TableContact.ContactId=TableMapping.ContactId" +
				" AND " +
				"GroupId=" + groupId;

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				mNumbersList.add(cursor.getString(cursor
						.getColumnIndex("Number")));

			} while (cursor.moveToNext());
		}
		db.close();
		cursor.close();
		return mNumbersList;

	}

	public int getAllGroupsCount() {
		// Counts every TableGroup row, whatever its owner or status.
		String selectQuery = "SELECT  * FROM TableGroup";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int groupCount = cursor.getCount();
		db.close();
		cursor.close();
		return groupCount;
	}

	public Group getGroupDetails(final String groupName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TableGroup", new String[] {
				"GroupId", "GroupName",
				"ServerGrpID", "Status" },
				"GroupName=?",
				new String[] { groupName }, null, null, null, null);
		// Matches by name across all users and uses the first row found. It returns null when
		// there is no match.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		Group group;
		if (cursor.getCount() > 0) {
			group = new Group();
			group.setGroupId((Integer.parseInt(cursor.getString(0))));
			group.setGroupName(cursor.getString(1));
			group.setServerGroupId(cursor.getString(2));
			group.setStatus(Integer.parseInt(cursor.getString(3)));

			cursor.close();
			db.close();
			return group;
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}
	public ArrayList<String> getAllNumbersFromGroups(final String mGroupIds){
		
		ArrayList<String> mNumbersList = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// mGroupIds is placed directly inside IN (...), so it has to be a comma-separated list of
		// ids such as "2,5". DISTINCT makes a number mapped to both groups appear once.
		String query = "Select Distinct Number from TableContact,TableMapping where TableMapping.ContactId=TableContact.ContactId AND TableMapping.GroupId IN ("+mGroupIds+")";
		Log.d("SMSHAndler",query );
        
		Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst()){
        	do{
        		mNumbersList.add(cursor.getString(0));
        		
        	}while(cursor.moveToNext());
        }
		db.close();
		cursor.close();
		return mNumbersList;
	
	}
	
	public List<Drafts> getReportList() {
		List<Drafts> mReports= new ArrayList<Drafts>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM SentSMS WHERE id = "+SMSClubApplication.getCurrentUserId();
		Cursor cursor= db.rawQuery(query, null);
		if(cursor.moveToFirst()){
			do{
				Drafts draft = new Drafts();
				// Relies on the column positions of SentSMS: 0 is the row id, 1 the delivery id, 2
				// the sender, 3 credits, 4 route, 5 the message and 7 the delivery time. Column 6
				// is not read.
				draft.setId(cursor.getInt(0));
				draft.setDeliveryId(cursor.getString(1));
				draft.setSenderId(cursor.getString(2));
				draft.setCredits(cursor.getInt(3));
				draft.setMessage(cursor.getString(5));
				draft.setTimeStamp(cursor.getString(7));
				draft.setRoute(cursor.getInt(4));
				mReports.add(draft);
			}while(cursor.moveToNext());
		}
		return mReports;
	}

	public void saveSentItem(Drafts drafts) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// "%20" becomes a space, so "Hi%20there" is stored as "Hi there".
		values.put("Message", drafts.getMessage().replaceAll("%20", " "));
		values.put("id", SMSClubApplication.getCurrentUserId());
		values.put("SenderId", drafts.getSenderId());
		values.put("SentSMSId", drafts.getDeliveryId());
		values.put("SMSRoute", drafts.getRoute());
		values.put("CreditsUsed", drafts.getCredits());
		// The time is stored as text from java.sql.Date.toLocaleString, so its format follows the
		// device locale.
		values.put("DeliveryTime", new Date(System.currentTimeMillis()).toLocaleString());
		Log.d("Draft", "Inserting into table DRAFTS");
		try{
		   // If the connection has already been closed, a new one is fetched before inserting. A
		   // SQLException is not passed on, and the finally block closes whichever connection was
		   // used.
		   if(db.isOpen()){
			db.insert("SentSMS", null, values);
		   }else{
			db = this.getWritableDatabase();
			db.insert("SentSMS", null, values);
		   }
		}catch(SQLException exc){
		 }finally{
			 db.close();
		 }
		
	}
	
	
}
