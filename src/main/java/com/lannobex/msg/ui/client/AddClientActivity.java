/*
 * Gathers a client's details, checks them field by field, and sends either an add or an update
 * request to the network service. onCreate chooses the layout from the ComingFrom extra. With
 * "EditFunds" it fills the fields from the static mClient in BaseClientActivity. onClick routes
 * the OK buttons to addClient or UpdateClient, which show only the first failed check as a toast.
 * Tapping the expiry text or the contact button starts another activity, and onActivityResult
 * writes the picked values back into the fields. onServiceComplete dispatches on the response
 * class: ResponseDo goes to processAddClientResponse and LoginResponse goes to
 * processUpdateClientResponse. Several fields are static, including TYPE, dateOfExpiry and the
 * flags, so their values persist across instances.
 */
package com.lannobex.msg.ui.client;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.request.client.AddClientRequest;
import com.lannobex.msg.request.client.UpdateClientRequest;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.msg.CustomDatePicker;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Validations;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class AddClientActivity extends BaseClientActivity implements ServiceListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private static final String INSUFFICIENT_BALANCE = "Insufficient Balance";
	private static final String UNM_NOT_AVLBL = "Username Not Available";
	/**
	 * Shown as a toast after a successful update, just before the activity finishes.
	 */
	private static final String CLIENT_SUCCESS_UPDATED = "Client successfully updated";
	private EditText mTextFName;
	private EditText mTextLName;
	private EditText mTextUserName;
	private EditText mTextEmail;
	private EditText mTextMobil;
	/**
	 * Expiry text that addClient puts into the request; it is set by the one-month default, by the
	 * picker result, or by the client being edited.
	 */
	private static String dateOfExpiry;
	/**
	 * Result of SMSDatabaseHandler.addClient; processAddClientResponse treats Short.MAX_VALUE as a
	 * failed insert.
	 */
	private long returnValue=0;
	private TextView mTextExpiry;
	private RadioGroup mRGroup;
	private SMSDatabaseHandler mDatabaseHandler;
	/**
	 * Values as they are sent to the server; UpdateClient leaves %20 in place of spaces here,
	 * while mClient holds the same values with spaces restored.
	 */
	private ClientDO mClientDO;
	/**
	 * User type sent with the request: 5 for the user radio button, 4 for reseller. Static; each
	 * opening starts it at 5, the radio button checked by default.
	 */
	private static int TYPE = ActivityConstants.TYPE_USER;
	private String mNumber,mName,mEmail;
	/**
	 * True while CustomDatePicker is on screen; cleared when its result comes back, whether or not
	 * a date was picked.
	 */
	public static Boolean mDatePickerOpen=false;
	/**
	 * Reset to false at the start of each submit and set true by the first check that fails.
	 */
	private static boolean mErrorFlag = false;
	/**
	 * True only when opened with ComingFrom "EditFunds"; it decides whether a default expiry is
	 * filled in and whether addClient sends an update instead of an add.
	 */
	private static boolean mEditFlag = false;
	/**
	 * Set by processUpdateClientResponse; the alert's OK button finishes the activity only while
	 * it is true.
	 */
	private static boolean SUCCESS=false;
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
			+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
			+ ")+");
	/**
	 * Allows only letters, digits and underscore, and also allows the empty string. A space fails
	 * it, so "Ann Lee" is rejected as a name.
	 */
	public final Pattern TEXT_FIELD_PATTERN = Pattern.compile("^[a-z_A-Z0-9]*$");

	/**
	 * Digits and spaces only, for example "98765 43210"; isNumberInvalid uses it.
	 */
	public final Pattern NUMBER_FIELD_PATTERN = Pattern.compile("^[0-9 ]*$");
	public final Pattern USERNAME_FIELD_PATTERN =Pattern.compile("^[a-z_A-Z0-9]*$");
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_add_client);
		SMSClubApplication mApp = (SMSClubApplication) SMSClubApplication.getContext();
		mDatabaseHandler = mApp.getSMSDatabaseHandler();
		// The caller must pass ComingFrom, because equalsIgnoreCase is called on the result
		// directly.
		String comingFrom = getIntent().getStringExtra("ComingFrom");
		// The statics start fresh: an add after an edit gets the default expiry and type.
		mEditFlag = false;
		TYPE = ActivityConstants.TYPE_USER;
		// Binds the add layout's views first. With mEditFlag false this also fills dateOfExpiry
		// with the default; the edit branch later replaces it with the client's own expiry.
		registerListenersToElements();
		// Edit path: mClient must already hold the client selected on the list screen, since
		// setElementsToEdit reads every field from it.
		if(comingFrom.equalsIgnoreCase("EditFunds")){
					Log.i("upda6te", "update");
					mEditFlag = true;
					setContentView(R.layout.layout_update_client);
					setTitle("Edit client");
					registerListenersToElementsUpdate();
					// Must run after registerListenersToElementsUpdate, because it writes into the
					// views bound there.
					setElementsToEdit();
					Log.i("upda6te", "update");	
		}
		else{
			// Add path: reloads the add layout and binds again, so the default expiry is computed
			// afresh.
			setContentView(R.layout.layout_add_client);
			setTitle("Add client");
			registerListenersToElements();
			mEditFlag = false;	
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	/**
	 * Binds the update layout. No expiry view or date click is wired here, so an update never
	 * changes the expiry.
	 */
	private void registerListenersToElementsUpdate()
	{
		mTextFName = (EditText) findViewById(R.id.Utxt_AddClientFname);
		mTextLName = (EditText) findViewById(R.id.Utxt_AddClientLname);
		mRGroup = (RadioGroup) findViewById(R.id.radioGroupUserType);
		mTextEmail = (EditText) findViewById(R.id.txt_UAddClientEmail);
		mTextUserName = (EditText) findViewById(R.id.Utxt_AddClientUname);
		mTextMobil = (EditText) findViewById(R.id.Utxt_AddClientMobileNumber);
		
		final Button mButtonUPdClientOk = (Button) findViewById(R.id.Ubtn_AddClientOk);		
		mButtonUPdClientOk.setOnClickListener(this);
		mRGroup.setOnCheckedChangeListener(this);
	}
	/**
	 * The expiry text doubles as a button that opens the date picker. When not editing, it starts
	 * at one month ahead.
	 */
	private void registerListenersToElements()
	{
		mTextFName = (EditText) findViewById(R.id.txt_AddClientFname);
		mTextLName = (EditText) findViewById(R.id.txt_AddClientLname);
		mTextEmail = (EditText) findViewById(R.id.txt_AddClientEmail);
		mRGroup = (RadioGroup) findViewById(R.id.radioGroupUserType);
		mTextUserName = (EditText) findViewById(R.id.txt_AddClientUname);
		mTextMobil = (EditText) findViewById(R.id.txt_AddClientMobileNumber);
		mTextExpiry = (TextView) findViewById(R.id.txtDateAddClient);
		final Button mButtonAddClientOk = (Button) findViewById(R.id.btn_AddClientOk);
		mButtonAddClientOk.setOnClickListener(this);
		mRGroup.setOnCheckedChangeListener(this);
		
		mTextExpiry.setOnClickListener(this);
		
		if(!mEditFlag)
		{
			// Today plus one calendar month, in dd/MM/yyyy form. Calendar clamps the day to the
			// target month's length, so the 31st followed by a 30-day month gives the 30th.
			dateOfExpiry=getDateahead();
			mTextExpiry.setText(dateOfExpiry);
		}
		
	}
	/**
	 * Today in dd/MM/yyyy form; adding zero months leaves the date unchanged.
	 */
	private String getDate(){
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.MONTH, 0);
		long dateAfterOneMonth = ca.getTime().getTime(); 
		Date date= new Date(dateAfterOneMonth);
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy"); 
		return formatter.format(date);
	}
	private String getDateahead(){
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.MONTH, 1);
		long dateAfterOneMonth = ca.getTime().getTime(); 
		Date date= new Date(dateAfterOneMonth);
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy"); 
		return formatter.format(date);
	}
	
	/**
	 * The username is disabled and shown only as a hint; UpdateClient reads it back from the hint,
	 * so it cannot change. The expiry text is prefixed with six spaces.
	 */
	private void setElementsToEdit()
	{
		mTextUserName.setEnabled(false);
	    mTextExpiry.setText("      "+mClient.getExpiryDate());
		dateOfExpiry = mClient.getExpiryDate();
		mTextFName.setText(mClient.getFName());
		mTextLName.setText(mClient.getLName());
		mTextMobil.setText(mClient.getUserNumber());
		mTextEmail.setText(mClient.getUserEmail());
		mTextUserName.setHint(mClient.getUserName());
		RadioButton radio_user=(RadioButton) findViewById(R.id.radio_UserAddClient);
		RadioButton radio_reseller=(RadioButton) findViewById(R.id.radio_resellerAddClient);
		int utype=mClient.getType();
		Log.i("Usertype in add client 179 line", utype+"");
		// Calling mRGroup.check fires onCheckedChanged, which sets TYPE to match the client. An
		// update therefore keeps the client's type unless the user picks the other button.
		if(utype == ActivityConstants.TYPE_RESELLER ){
			mRGroup.check(radio_reseller.getId());
			radio_user.setChecked(false);
			radio_reseller.setChecked(true);
		}
		else{
			mRGroup.check(radio_user.getId());
			radio_user.setChecked(true);
			radio_reseller.setChecked(false);
		}	
	} 

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			// OK on the alert dialog. It closes the screen only after a successful update; after a
			// failure the form stays open for correction.
			case R.id.btn_ok_alert:
			{
				dismissAlerts();
				if(SUCCESS){
					   finish();
					 }
				break;
			}
			// The picker opens at the current expiry text. If that text fails to parse, for
			// example when it is empty, it opens at the current time.
			case R.id.txtDateAddClient:
			{
				mDatePickerOpen=true;
				try
				{
					openDatePicker(getLongDatefromStringDate(getExpiryDate()));
				}
				catch (final Exception e)
				{
					openDatePicker(System.currentTimeMillis());
				}
				break;
			}
			case R.id.btn_AddClientOk: {
				addClient();
				break;
			}
			// Picks a contact; the result arrives in onActivityResult under PICK_CONTACT.
			case R.id.btn_getcontact:{
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, AppConstants.PICK_CONTACT);
			}
			break;
			case R.id.Ubtn_AddClientOk:
			{      
				UpdateClient();
				break;
			}

			// Any other view id is left to the base activity.
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Asks CustomDatePicker for a date only, with the given initial millis and origin "addclient".
	 * The answer comes back as the "dateTime" extra under REQ_CODE_FOR_DATE_PICKER.
	 */
	private void openDatePicker(long currentDate)
	{
		Intent intentDatePicker = new Intent(this, CustomDatePicker.class);
		intentDatePicker.putExtra("isTimeNeeded", false);
		intentDatePicker.putExtra("buttonName", getResources().getString(R.string.txt_SetDate));
		intentDatePicker.putExtra("initial_calendar_date", currentDate);
		intentDatePicker.putExtra("ComingFrom", "addclient");
		startActivityForResult(intentDatePicker, ConstantUtils.REQ_CODE_FOR_DATE_PICKER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConstantUtils.REQ_CODE_FOR_DATE_PICKER)
		{
			mDatePickerOpen=false;
			if (RESULT_OK == resultCode)
			{
				String date = data.getStringExtra("dateTime");

				if (date != null)
				{
					// Also stored in the shared ConstantUtils.mDatenTime.
					ConstantUtils.mDatenTime = date;
					setExpiry(date);
				}
			}

		}
		else if (requestCode == AppConstants.PICK_CONTACT&&data!=null){
			Uri contactData = data.getData();
			if(contactData!=null){
				// managedQuery leaves closing this cursor to the activity. Only the first row is
				// read.
				Cursor c =  managedQuery(contactData, null, null, null, null);
				if (c!=null && c.moveToFirst()) {

					String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					mName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// A contact without a number or email leaves that field empty, not the last
					// pick's.
					mNumber = "";
					mEmail = "";
					AppUtils.log(mName+" : "+hasPhone);
					// HAS_PHONE_NUMBER is "1" when the contact has a number; only then is the
					// phone table queried. Email is looked up in both cases.
					if (hasPhone.equalsIgnoreCase("1")) {
						
						getNumberByContact(id);
						getEmailByContactID(id);
					}
					else {
						getEmailByContactID(id);
					}
					// Runs after both lookups because they write mNumber and mEmail, which it
					// reads.
					SetContactonField();
				}
			}
		}
	}
	/**
	 * Cleans a picked number by removing hyphens, every "+91", and whitespace, in that order. "+91
	 * 98765-43210" becomes "+91 9876543210", then " 9876543210", then "9876543210", which is 10
	 * digits and passes the length check.
	 */
	private void SetContactonField() {
		mNumber = mNumber.replaceAll("-","");
		mNumber = mNumber.replaceAll("[+]91", "");
		mNumber = mNumber.replaceAll("\\s+","");

		// Splits at the first space only, so "Ann Marie Lee" gives first name "Ann" and last name
		// "Marie Lee"; the name check on submit rejects the space.
		String[] nameParts = mName.split(" ",2);
		mTextFName.setText(nameParts[0]);
		
		if(nameParts.length>1){
			mTextLName.setText(nameParts[1]);
		}else{
			mTextLName.setText("");
		}
		
		mTextMobil.setText(mNumber.trim());
		mTextEmail.setText(mEmail);

	}
	/**
	 * Keeps only the first phone row for the contact, and shows it in a short toast (duration 0).
	 * The id is concatenated into the selection text.
	 */
	private void getNumberByContact(String id) 
	{
		Cursor phones = getContentResolver().query( 
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null, 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, 
				null, 
				null);

		if (phones.moveToFirst()) 
		{
			try {
				mNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				Toast.makeText(getApplicationContext(), "mNumber : "+mNumber, 0).show();
			} catch (Exception e) {
				AppUtils.log("Exception+"+e);
			}

		}
	}
	/**
	 * The id is passed as a selection argument. Each email row overwrites mEmail, so the last row
	 * returned wins.
	 */
	private void getEmailByContactID(String id) 
	{

		Cursor emailCur = getContentResolver().query( 
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
				new String[]{id}, null);
		while (emailCur.moveToNext()) {
			try {
				mEmail = emailCur.getString(
						emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				AppUtils.log("mEmail : "+mEmail);
			} catch (Exception e) {
				AppUtils.log("Exception+"+e);
			}

		}

	}
 

	/**
	 * Keeps dateOfExpiry and the visible text in step; the view is looked up again in the current
	 * layout.
	 */
	private void setExpiry(String date){
		dateOfExpiry=date;
		TextView mTextExpiry = (TextView)findViewById(R.id.txtDateAddClient);
		mTextExpiry.setText(dateOfExpiry);
	}
	/**
	 * Reads the expiry from the view, not from dateOfExpiry.
	 */
	private String getExpiryDate()
	{
		TextView mTextExpiry = (TextView)findViewById(R.id.txtDateAddClient);
		return mTextExpiry.getText().toString();
	}
	/**
	 * Maps the callers' codes to a long toast centred on screen: 1 first name, 2 last name, 3
	 * username, 4 mobile, 6 email, 7 expiry.
	 */
	private void messageToast(int retValue){
		Toast t=null;
		switch (retValue) {
		case 1:
			t=Toast.makeText(this, "Invalid first name (alphanumeric)", Toast.LENGTH_LONG);
			break;
		case 2:
			t=Toast.makeText(this, "Invalid last name (alphanumeric)", Toast.LENGTH_LONG);
			break;
		case 3:
			t=Toast.makeText(this, "Username alphanumeric (5 to 15 char)", Toast.LENGTH_LONG);
			break;
		case 4:
			t=Toast.makeText(this, "Invalid mobile number", Toast.LENGTH_LONG);
			break;
		case 5:
			t=Toast.makeText(this, "Enter Balance", Toast.LENGTH_LONG);
			break;
		case 6: 
			t=Toast.makeText(this, "Invalid valid email id", Toast.LENGTH_LONG);
			break;
		case 7: 
			t=Toast.makeText(this, "Enter Expiry Date Or Date Invalid", Toast.LENGTH_LONG);
			break;

		default:
			break;
		}
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	/**
	 * Update validation in this order: first name, last name, email via Validations, then a 10 to
	 * 15 digit mobile. The username comes from the hint. Spaces are turned into %20 up front and
	 * turned back only for the name checks, so a mobile typed as "98765 43210" becomes
	 * "98765%2043210" and fails the digit test.
	 */
	private void UpdateClient()
	{
		mErrorFlag=false;
		mClientDO = new ClientDO();
		// Replaces the shared static mClient, so the edited client's expiry and type are not
		// carried into the new object.
		mClient= new ClientDO();
		
		final String FName = mTextFName.getText().toString().replaceAll(" ", "%20").trim();
		final String LName = mTextLName.getText().toString().replaceAll(" ", "%20").trim();
		final String UName = mTextUserName.getHint().toString().trim().replaceAll(" ", "%20");
		final String Email = mTextEmail.getText().toString().trim().replaceAll(" ", "%20");
		final String Mobile = mTextMobil.getText().toString().trim().replaceAll(" ", "%20");

		if (isNameInvalid(FName.replaceAll("%20", " ")))
		{
			mErrorFlag=true;
			messageToast(1); 
		}
		else if (isNameInvalid(LName.replaceAll("%20", " ")))
		{
			mErrorFlag=true;	
			messageToast(2);
		}
		else if (TextUtils.isEmpty(Email) || !Validations.isEmailValid(Email))
		{
			mErrorFlag=true;
			messageToast(6);	
		}
		else if(TextUtils.isDigitsOnly(Mobile) && Mobile.length()>=10 && Mobile.length()<=15)
		{	
			
			if (!mErrorFlag)
			{   
				Log.i(" first & last  : ", FName+LName);
				
				mClientDO.setFName(FName);
				mClientDO.setLName(LName);
				mClientDO.setUserName(UName);
				mClientDO.setUserNumber(Mobile);
				mClientDO.setType(TYPE);
				mClientDO.setUserEmail(Email.trim().replaceAll("%20", " "));
				mClient.setFName(FName.replaceAll("%20", " "));
				mClient.setLName(LName.replaceAll("%20", " "));
				mClient.setUserName(UName.replaceAll("%20", " "));
				mClient.setUserEmail(Email.replaceAll("%20", " "));
				mClient.setUserNumber(Mobile);

				SMSClubApplication mSmsClubApplication = (SMSClubApplication) SMSClubApplication.getContext();
				mDatabaseHandler = mSmsClubApplication.getSMSDatabaseHandler();

				if (isNetworkAvailable())
				{   
					showProgressDailog(this, null,getResources().getString(R.string.txt_Wait));
					// Publishes the username in the shared AppConstants.CLIENT_NAME before the
					// request goes out.
					AppConstants.CLIENT_NAME=mClientDO.getUserName();
					launchUpdateClientRequest();
				}
				else
				{
					alertDialogWithButton("Network not available");
				}
			}
		}
		else
		{
			mErrorFlag=true;
			messageToast(4);
		}

	}
	/**
	 * Add validation in this order: first name, last name, username (letters, digits or
	 * underscore, at least 5 characters), mobile (10 to 15 digits), email (longer than 5
	 * characters and matching the pattern), then an expiry no earlier than today.
	 */
	private void addClient(){
		mErrorFlag=false;
		mClientDO = new ClientDO();
		mClient= new ClientDO();
		
		// Kept as typed; AddClientRequest URL-encodes them.
		final String FName = mTextFName.getText().toString().trim();
		final String LName = mTextLName.getText().toString().trim();
		final String UName = mTextUserName.getText().toString().trim();
		final String Email = mTextEmail.getText().toString().trim();
		// Parentheses are removed before the digit check, so "(98765)43210" becomes "9876543210".
		final String Mobile = mTextMobil.getText().toString().trim().replaceAll("\\(", "")
				.replaceAll("\\)", "");

		if (isNameInvalid(FName.replaceAll("%20", " ")))
		{
			mErrorFlag=true;
			messageToast(1); 
		}
		else if (isNameInvalid(LName.replaceAll("%20", " ")))
		{
			mErrorFlag=true;	
			messageToast(2);
		}
		else if(isUsernameInvalid(UName)  || UName.length()<5)
		{
			mErrorFlag=true;	
			messageToast(3);
		}
		else if (!TextUtils.isDigitsOnly(Mobile) || Mobile.length() < 10 || Mobile.length() > 15)
		{
			mErrorFlag=true;
			messageToast(4);	
		}
		else if(Email.length()<=5 || isEmailInvalid(Email))
		{
			mErrorFlag=true;
			messageToast(6);	
		}
		else {
			// Unparseable expiry text counts as the current time, which then passes the check
			// against today.
			long expiryDate;
			try
			{
				expiryDate=getLongDatefromStringDate(getExpiryDate());
			}
			catch (Exception e)
			{
				expiryDate=System.currentTimeMillis();
			}
			
			// Compares with today's midnight. An expiry of today parses to midnight, which is not
			// less than it, so it is accepted; yesterday is rejected with code 7.
			Date todayDate=AppUtils.getStartOfDay(new Date());
			if(expiryDate<todayDate.getTime()){
				mErrorFlag=true;
				messageToast(7);
				
			}
			else if (!mErrorFlag){

				// Rewrites the view from dateOfExpiry so the value shown matches the value sent.
				TextView mTextExpiry = (TextView)findViewById(R.id.txtDateAddClient);
				mTextExpiry.setText(dateOfExpiry);

				mClientDO.setFName(FName);
				mClientDO.setLName(LName);
				mClientDO.setUserName(UName);
				mClientDO.setUserEmail(Email);
				mClientDO.setUserNumber(Mobile);
				mClientDO.setExpiryDate(dateOfExpiry);
				mClientDO.setType(TYPE);
				mClient.setFName(FName.replaceAll("%20", " "));
				mClient.setLName(LName.replaceAll("%20", " "));
				mClient.setUserName(UName.replaceAll("%20", " "));
				mClient.setUserEmail(Email.replaceAll("%20", " "));
				mClient.setUserNumber(Mobile);

				SMSClubApplication mSmsClubApplication = (SMSClubApplication) SMSClubApplication.getContext();
				mDatabaseHandler = mSmsClubApplication.getSMSDatabaseHandler();

				if (isNetworkAvailable())
				{   
					showProgressDailog(this, null,getResources().getString(R.string.txt_Wait));
					// In edit mode the same button sends an update instead, using the values built
					// above.
					if(!mEditFlag){
						launchAddClientRequest(mClientDO);
					}
					else{
						AppConstants.CLIENT_NAME=mClientDO.getUserName();
						launchUpdateClientRequest();
					}
				}
				else{
					alertDialogWithButton("Network not available");
				}
			}
		}
		

	}
	/**
	 * Copies the client into an AddClientRequest, with the type as decimal text such as "5", plus
	 * the logged-in user's name and password from SMSClubApplication. The reply arrives in
	 * onServiceComplete as a ResponseDo.
	 */
	private void launchAddClientRequest(final ClientDO _client)
	{
		AddClientRequest request = new AddClientRequest();
		request.setFname(_client.getFName());
		request.setLname(_client.getLName());
		request.setUName(_client.getUserName());
		request.setUEmail(_client.getUserEmail());
		request.setExpiry(_client.getExpiryDate());
		request.setMobileNo(_client.getUserNumber());
		request.setUType(String.valueOf(_client.getType()));
		request.setUserName(SMSClubApplication.getUserName());
		request.setUserPass(SMSClubApplication.getPassword());
		startNetworkService(request);
	}
	/**
	 * Builds the update from mClientDO and identifies the client by the static
	 * ActivityConstants.CLIENT_ID, which must already hold the edited client's id. The role id is
	 * the type; no expiry is sent.
	 */
	private void launchUpdateClientRequest()
	{
		UpdateClientRequest request = new UpdateClientRequest();
		request.setmClientid(""+ActivityConstants.CLIENT_ID);
		// A failure inside this logging is caught so that it cannot stop the request.
		try{
		Log.i("Usernames", ActivityConstants.CLIENT_UNM+mClient.getUserName());
		}
		catch (Exception e) {
			Log.i("Exception", ""+e);
		}
		request.setmClientUnm(mClientDO.getUserName());
		request.setmF_Name(mClientDO.getFName());
		request.setmL_Name(mClientDO.getLName());
		request.setmPhone(mClientDO.getUserNumber());
		request.setmRoleid(mClientDO.getType());
		request.setEmail(mClientDO.getUserEmail());
		startNetworkService(request);
	}


	/**
	 * Keeps the static TYPE in step with the checked radio button; any other id leaves it
	 * unchanged.
	 */
	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radio_UserAddClient:
				Log.d("Add Client", "user clicked");
				TYPE = ActivityConstants.TYPE_USER;
				break;
			case R.id.radio_resellerAddClient:
				Log.d("Add Client", "reseller clicked");
				TYPE = ActivityConstants.TYPE_RESELLER;
				break;
			default:
				break;
		}
	}

	@Override
	public void onServiceCancelled(final NetworkRequest request)
	{
		Log.d("AddClientActvt", "Service Cancelled");
	}

	/**
	 * Closes the wait dialog before any handling. Response types other than ResponseDo and
	 * LoginResponse are passed only to the base class.
	 */
	@Override
	public void onServiceComplete(final NetworkRequest request, final NetworkResponse response)
	{
		dismissDailog();

		super.onServiceComplete(request, response);

		if (response instanceof ResponseDo)
		{
			ResponseDo mResponseDo = (ResponseDo) response;

			if (mResponseDo != null)
			{
				processAddClientResponse(mResponseDo);
			}
		}
		else if (response instanceof LoginResponse)
		{
			processUpdateClientResponse((LoginResponse) response);
		}
	}

	/**
	 * On success, replaces the entry at listItemPosition in the shared mClientList with mClientDO,
	 * sets ConstantUtils.UPDATE_SUCCESS and finishes. On failure it shows the server's text, and
	 * SUCCESS false keeps the form open.
	 */
	private void processUpdateClientResponse(final LoginResponse response)
	{
		int responseCode=response.getmErrorCode();
		if (NetworkConstants.SUCCESS == responseCode)
		{   SUCCESS=true;
		// listItemPosition must be a valid index into mClientList, or set throws
		// IndexOutOfBoundsException.
		mClientList.set(listItemPosition, mClientDO);
		ConstantUtils.UPDATE_SUCCESS = true;
		showToast(CLIENT_SUCCESS_UPDATED);
		finish();
		}
		else
		{
			alertDialogWithButton(response.getmResponseString());
			SUCCESS=false;
		}
	}

	/**
	 * On SUCCESS, marks the client enabled and stores it in the local database, then finishes.
	 * Result code 2 is set only if the insert did not return Short.MAX_VALUE. On FAILURE the
	 * server's message is shown; any other code leaves the screen as it is.
	 */
	private void processAddClientResponse(final ResponseDo response)
	{
			int serverResponse = response.getResponseCode();
			switch (serverResponse) 
			{
			case NetworkConstants.SUCCESS: 
			{
				mClientDO.setEnabled(1);
				returnValue = mDatabaseHandler.addClient(mClientDO);
				if(returnValue==Short.MAX_VALUE)
				{
					messageShow("Error Inserting Database");
					finish();
				}
				else 
				{	
					messageShow("Client "+mClientDO.getFName()+" Added");
					Intent mIntent=new Intent();
					setResult(2, mIntent);
					finish();	
				}
				break;
			}
			case NetworkConstants.FAILURE: {
				alertDialogWithButton(response.getErrorMessage());
				break;
			}
			}
	}

	/**
	 * Converts the response code to text through NetworkHTTPService and reports it through both
	 * messageShow and showNetworkResponse.
	 */
	@Override
	public void onServiceError(final NetworkRequest request, final NetworkResponse response)
	{
		dismissDailog();
		messageShow(NetworkHTTPService.onNetworkHttpServiceError(response.getResponseCode()));
		final String errorMessage = NetworkHTTPService.onNetworkHttpServiceError(response.getResponseCode());
		showNetworkResponse(errorMessage);
	}

	@Override
	public void onServiceUpdate(final NetworkRequest request, final NetworkResponse response)
	{
		/* Do Nothing */
	}
	/**
	 * Uses matches(), so the whole string must fit the pattern, not just part of it.
	 */
	private boolean isEmailInvalid(final String mEmail)
	{
		return !EMAIL_ADDRESS_PATTERN.matcher(mEmail).matches();
	}

	/**
	 * True for an empty string or any character other than a letter, digit or underscore: "Ann_1"
	 * passes, "Ann-Lee" fails.
	 */
	private boolean isNameInvalid(final String text)
	{
		return text.length() == 0 || !TEXT_FIELD_PATTERN.matcher(text).matches();
	}

	/**
	 * True for an empty string or for anything other than digits and spaces.
	 */
	private boolean isNumberInvalid(final String text)
	{
		return text.length() == 0 || !NUMBER_FIELD_PATTERN.matcher(text).matches();
	}
	private boolean isUsernameInvalid(final String text)
	{
		// Same test as isNameInvalid; true means rejected.
		return text.length() == 0 || !TEXT_FIELD_PATTERN.matcher(text).matches();
	}
}
