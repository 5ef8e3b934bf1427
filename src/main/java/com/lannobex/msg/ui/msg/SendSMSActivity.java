package com.lannobex.msg.ui.msg;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.adapter.NumberSelectedAdapter;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Base activity for the message screens: resolves the recipients entered in
 * the number field and registers the UI listeners
 */

@SuppressWarnings("unchecked")
public class SendSMSActivity extends MenuContainerActivity implements View.OnClickListener {
	private Hashtable<String, String> mHashTableMobiles;
	private Hashtable<String, String> mHashTableMobGroups;
	private ArrayList<String> mNumbersArrayList;

	/**
	 * textWatcher for number path change
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// nothing to implement for onTextchanged
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// nothing to implement for beforeTextChanged

		}

		public void afterTextChanged(Editable s) {
			// The flag is static, so an edit in any instance stays visible to all of them; this
			// watcher only ever sets it.
			isNumberFieldEdited = true;

		}
	};

	protected static final int ID_ENGLISH = 1;

	protected static final int ID_UNICODE = 2;

	protected String[] mList;

	protected Dialog dialogNumbers;

	private static final CharSequence SELECTED_NUMBERS = "Numbers Selected";

	protected NumberSelectedAdapter mNumberAdapter;

	private static CreateMessageScreen messageScreen;

	protected ListView listNumbers;

	protected RelativeLayout mImageDropDown;

	protected ImageView ivLanguageSelector;

	protected static boolean isNumberFieldEdited = false;

	/**
	 * Builds the list of numbers from the content of the number field
	 * 
	 * @param fromNumber
	 *            content of the number field
	 * @return list of the resolved numbers
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<String> getSelectedNumbersList(String fromNumber) {

		mNumbersArrayList = new ArrayList<String>();

		// getting the values from Hashtable
		initializeHashTables();
		String[] mContactArray;
		boolean isCorrect = false;
		if (fromNumber.contains(",")) {
			mContactArray = fromNumber.split(",");
			formArrayListOfNumbers(mContactArray);
		} else if (mHashTableMobiles.containsKey(fromNumber)) {
			// The keys are the numbers; the values are the contacts' names.
			mNumbersArrayList.add(fromNumber.replaceAll("[-' '()]", ""));
		} else if (mHashTableMobiles.containsValue(fromNumber)) {
			addKeyForName(fromNumber);
		} else {
			try {
				// The class strips hyphens, apostrophes, spaces and parentheses, so "(555)
				// 123-4567" becomes "5551234567". The name lookup below keeps the text as typed.
				String number = fromNumber.replaceAll("[-' '()]", "");
				// The parsed value is discarded; this only checks the input. Over 19 digits
				// overflows a long and throws, which sends the input to the contact lookup like a
				// name.
				Long.valueOf(number);
				mNumbersArrayList.add(number);
			} catch (NumberFormatException e) {
				isCorrect = getNumberFromAllContactsStored(fromNumber);
				if (!isCorrect) {
					AppUtils.log("invalid value in number field");
				}
			}
		}

		return mNumbersArrayList;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Method is used to get the keys from the hastable of iteration
	 * 
	 * @param name
	 *            - name of the person
	 */
	private void addKeyForName(String name) {
		Enumeration<String> mNumberEnum = mHashTableMobiles.keys();

		while (mNumberEnum.hasMoreElements()) {
			String key = mNumberEnum.nextElement();
			if (name.equalsIgnoreCase(mHashTableMobiles.get(key))) {
				mNumbersArrayList.add(key.replaceAll("[-' '()]", ""));
			}
		}
	}

	private void initializeHashTables() {
		// Both fields are re-read from the shared singleton on each call, so the lookups see its
		// current contents. The rest of the method only logs.
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableMobGroups = HashTableClass.getInstance().getHashMobGroups();
		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();
		List<Contact> mContacts;
		for (String contactName : mHashTableMobiles.values()) {
			AppUtils.log("name selected: " + contactName);
		}
		while (mContactNumberEnum.hasMoreElements()) {
			AppUtils.log("and number is: " + mContactNumberEnum.nextElement());
		}
		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		while (mGroupNameEnum.hasMoreElements()) {
			String name = mGroupNameEnum.nextElement();
			if (name != null) {
				mContacts = HashTableClass.getInstance().getHashtableGroupContactList().get(name);
				if (mContacts != null) {
					for (Contact contact : mContacts) {
						AppUtils.log("number from group " + contact.getNumber());
					}
				}
			}
		}
	}

	/**
	 * Method to iterate through the given list of contacts and formulate the
	 * complete through the regex
	 * 
	 * @param mContactArray
	 *            : List of contacts
	 */
	private void formArrayListOfNumbers(String[] mContactArray) {
		// getting the values from Hashtable
		initializeHashTables();
		for (String value : mContactArray) {
			if (value != null) {
				if (mHashTableMobGroups.containsKey(value)) {
					addGroupNumbersToList(HashTableClass.getInstance().getHashtableGroupContactList().get(value));
					AppUtils.log("number added: " + HashTableClass.getInstance().getHashtableGroupContactList().get(value));
				} else if (mHashTableMobiles.contains(value) || mHashTableMobiles.containsKey(value)) {
					// Names and numbers of the table are added once, from the table, below.
					AppUtils.log("mobile hash table contains: " + value);
				} else {
					try {
						String number = value.replaceAll("[-' '()]", "");
						Long.valueOf(number);
						// Only 10 to 15 digits are kept after stripping; other numeric entries are
						// left out.
						if ((10 <= number.length()) && ((15 >= number.length()))) {
							mNumbersArrayList.add(number);
						}
						AppUtils.log("number added: " + number);
					} catch (Exception e) {
						AppUtils.log("invalid number found in number field trying the map the details with the all contacts stored: " + value);
						if (!getNumberFromAllContactsStored(value)) {
							if (!checkIfGroupName(value)) {
								AppUtils.log("invalid number found " + value);
							}
						}
					}
				}
			}

		}
		// Every key of the mobile table with 10 to 15 digits is appended on the comma path; typed
		// entries found in the table were skipped above, so each is added once.
		addHashMobilesToArrayList();
	}

	private void addHashMobilesToArrayList() {
		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();
		while (mContactNumberEnum.hasMoreElements()) {
			String number = mContactNumberEnum.nextElement().replaceAll("[-' '()]", "");
			if (number.length() >= 10 && number.length() <= 15) {
				mNumbersArrayList.add(number);
			}
			AppUtils.log("Adding the numbers from the mobile hashtable to arraylist");
		}

	}

	/**
	 * Method to check if the string passed from the number field is a grp name
	 * 
	 * @param value
	 *            : String from the number field
	 */
	private boolean checkIfGroupName(String value) {
		boolean isCorrect = false;
		if (HashTableClass.mGroupList != null) {
			// Returns true for a listed group name even when that group has no contacts to add.
			if (HashTableClass.getInstance().getGroupHashList().containsKey(value)) {
				isCorrect = true;
				AppUtils.log("group name found in group list: " + value);
				List<Contact> conList = HashTableClass.getInstance().getHashtableGroupContactList().get(value);
				if (conList != null && conList.size() > 0) {
					addGroupNumbersToList(conList);
				}
			}
		}
		return isCorrect;
	}

	/**
	 * Method is used to look up a name or number in all stored contacts
	 * 
	 * @param number
	 *            - name or number entered by user
	 */
	private boolean getNumberFromAllContactsStored(String number) {
		boolean isCorrect = false;
		// When there is no "AllContacts" entry, nothing is added and false is returned.
		List<Contact> allContacts = HashTableClass.getInstance().getHashtableGroupContactList().get("AllContacts");
		if (allContacts != null) {
			for (Contact contact : allContacts) {
				if (contact != null) {
					// Name or number matches ignoring case, and every match is added, so two
					// contacts sharing a name both contribute numbers.
					if (number.equalsIgnoreCase(contact.getName()) || number.equalsIgnoreCase(contact.getNumber())) {
						mNumbersArrayList.add(contact.getNumber());
						isCorrect = true;
						AppUtils.log("number found in all contact store for: " + number);
					}
				}
			}
		}
		return isCorrect;
	}

	/**
	 * Method to add the group numbers from list to the array list
	 */

	private void addGroupNumbersToList(List<Contact> list) {
		Iterator<Contact> mIterator = list.iterator();
		while (mIterator.hasNext()) {
			mNumbersArrayList.add(mIterator.next().getNumber());
			AppUtils.log("Adding the numbers from the list to arraylist");
		}
	}

	/**
	 * converting the Mobile number list to String with , separated values
	 * 
	 * @param mNumbers
	 *            : list of mobile numbers
	 * @param startIndex
	 *            : starting index of the number list
	 * @param mBatchCount
	 *            : number of entries to take
	 */
	protected String getMobiles(ArrayList<String> mNumbers, int startIndex, int mBatchCount) {
		StringBuffer mBuffer = new StringBuffer();
		int j = startIndex + mBatchCount;
		for (int i = startIndex; i < j; i++) {
			mBuffer.append(mNumbers.get(i) + ",");
		}
		// This drops the trailing comma, so ["111", "222"] with startIndex 0 and mBatchCount 2
		// gives "111,222". mBatchCount must be at least 1, because an empty buffer makes
		// substring(0, -1) throw, and startIndex + mBatchCount must not exceed the list size.
		final String numberlist = mBuffer.toString().substring(0, mBuffer.toString().length() - 1);
		AppUtils.log("Number list: " + numberlist);
		return numberlist;
	}

	/**
	 * converting the group list to String with , separated values
	 * 
	 * @param mGroupId
	 *            : list of group ids
	 * @param startIndex
	 *            : starting index of the group list
	 * @param mBatchCount
	 *            : number of entries to take
	 */
	protected String getGroups(List<String> mGroupId, int startIndex, int mBatchCount) {
		StringBuffer mBuffer = new StringBuffer();
		int j = startIndex + mBatchCount;
		for (int i = startIndex; i < j; i++) {
			mBuffer.append(mGroupId.get(i) + ",");
		}
		// As in getMobiles, this strips the final comma, so mBatchCount 0 throws and the range
		// must stay within the list.
		final String groupList = mBuffer.toString().substring(0, mBuffer.toString().length() - 1);
		AppUtils.log("Group list: " + groupList);
		return groupList;
	}

	/**
	 * Method to get the selected list of numbers against the selected groups
	 * 
	 * @param mNumberListG
	 *            : list the numbers of the selected groups are added to
	 * @return list of number against the groups
	 */
	protected ArrayList<String> getNumbersFromSelectedGroups(ArrayList<String> mNumberListG) {
		// getting the values from Hashtable
		initializeHashTables();
		// When a list is passed in, it is appended to and returned rather than copied.
		if (mNumberListG == null) {
			mNumberListG = new ArrayList<String>();
		}

		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		// Contacts of every group in the group table are added, with no check for duplicates
		// across groups.
		while (mGroupNameEnum.hasMoreElements()) {
			String name = mGroupNameEnum.nextElement();
			List<Contact> mContacts;
			if (name != null) {
				mContacts = HashTableClass.getInstance().getHashtableGroupContactList().get(name);
				if (mContacts != null) {
					for (Contact contact : mContacts) {
						mNumberListG.add(contact.getNumber());
					}
				}
			}
		}

		return mNumberListG;

	}

	/**
	 * Registering the listeners for the UI elements when they are clicked they
	 * will notify the listeners
	 * 
	 * @param context
	 *            - context from which the method is called
	 */
	protected void registerOnElementListerners(CreateMessageScreen context) {
		// Number field
		EditText mNumberEditText = (EditText) findViewById(R.id.txt_Mobile_nos);
		// The context has to implement every listener type it is passed as: focus, click and text
		// watcher.
		mNumberEditText.setOnFocusChangeListener(context);
		mNumberEditText.addTextChangedListener(textWatcher);
		// Save the Msg to draft
		TextView buttonSave = (TextView) findViewById(R.id.txt_save_to_draft);
		// This raises the save label above overlapping siblings so it is drawn on top and receives
		// the clicks.
		buttonSave.bringToFront();
		buttonSave.setOnClickListener(context);
		// Sender ID edittext
		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		mSenderIdText.addTextChangedListener(context);
		// Send Msg Button
		Button sendButton = (Button) findViewById(R.id.btn_sendMsg);
		sendButton.setOnClickListener(context);
		// For Msg body
		EditText mMsgText = (EditText) findViewById(R.id.txt_Message);
		mMsgText.setOnFocusChangeListener(context);
		// Discard button
		Button mButtonDiscard = (Button) findViewById(R.id.btn_discard);
		mButtonDiscard.setOnClickListener(context);
		// Drop down
		mImageDropDown = (RelativeLayout) findViewById(R.id.click_drop_down);
		mImageDropDown.setOnClickListener(context);
		// Language selector
		ivLanguageSelector = (ImageView) findViewById(R.id.img_language);
		ivLanguageSelector.setClickable(true);
		ivLanguageSelector.setOnClickListener(context);
	}

	/**
	 * Creates the dialog menu for No.
	 * 
	 * @param context
	 *            context from which we have to call the method
	 */

	protected void openNumbersDialog(Activity context) {
		// The caller must be a CreateMessageScreen or this cast throws. The static reference is
		// what removeFromHashTable later calls.
		messageScreen = (CreateMessageScreen) context;
		dialogNumbers = new Dialog(context, R.style.WindowTitleBackground);
		dialogNumbers.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNumbers.setContentView(R.layout.number_delivery_list);
		dialogNumbers.setCancelable(true);
		TextView titleText = (TextView) dialogNumbers.findViewById(R.id.header_number_list);
		titleText.setText(SELECTED_NUMBERS);
		// mList must be set before this call; it supplies the rows of the dialog.
		mNumberAdapter = new NumberSelectedAdapter(context, mList);
		listNumbers = (ListView) dialogNumbers.findViewById(R.id.list_delivery_numbers);
		listNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// To get the String of the item clicked by user
				String item_clicked = (String) listNumbers.getItemAtPosition(position);
				// The shared table is updated before the dialog closes.
				removeFromHashTable(item_clicked);
				dialogNumbers.dismiss();
			}
		});
		listNumbers.setAdapter(mNumberAdapter);
		mNumberAdapter.notifyDataSetChanged();
		dialogNumbers.show();
	}

	/**
	 * Method to construct number array.
	 * 
	 * @param numbers
	 *            - numbers to be added.
	 * @return mNums - array of numbers.
	 */
	protected String[] constructNumberArray(String numbers) {
		String[] mNums;
		if (numbers.contains(",")) {
			mNums = numbers.split(",");
		} else {
			mNums = new String[] { numbers };
		}
		return mNums;
	}

	/**
	 * Method to remove an item from the HashTable
	 * 
	 * @param item_clicked
	 *            - from the dropdown list
	 */
	private void removeFromHashTable(String item_clicked) {
		Hashtable<String, String> mHashTable = HashTableClass.getInstance().getHashMobNos();
		// Entries are removed through the iterator, which is the only removal the fail-fast key
		// set iterator allows during the loop.
		Iterator<String> iterator = mHashTable.keySet().iterator();
		String item;
		while (iterator.hasNext()) {
			item = iterator.next();
			// Every entry whose value matches ignoring case is removed from the shared table, and
			// the screen is refreshed once per removal.
			if (mHashTable.get(item).equalsIgnoreCase(item_clicked)) {
				iterator.remove();
				messageScreen.setMobileNumber();
			}
		}

	}

}
