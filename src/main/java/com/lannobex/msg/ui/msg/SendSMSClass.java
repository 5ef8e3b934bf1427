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

public class SendSMSClass extends MenuContainerActivity implements View.OnClickListener  {

	protected Dialog dialogNumbers;
	protected RelativeLayout mImageDropDown;
	protected NumberSelectedAdapter mNumberAdapter;
	protected String[] mList;
	private Hashtable<String, String> mHashTableMobiles;
	protected ListView listNumbers;
	private Hashtable<String, String> mHashTableMobGroups;
	protected static final int ID_ENGLISH = 1;
	protected static final int ID_UNICODE = 2;

	protected ImageView ivLanguageSelector;

	private ArrayList<String> mNumbersArrayList;

	private static CreateMessageScreen messageScreen;
	private static final CharSequence SELECTED_NUMBERS = "Numbers Selected";
	protected static boolean isNumberFieldEdited = false;

	protected ArrayList<String> getSelectedNumbersList(String fieldNumbers) {

		mNumbersArrayList = new ArrayList<String>();
		initializeHashTables();
		if (fieldNumbers.contains(",")) {
			// Entries are not trimmed, so "a, b" yields " b", which misses the group and mobile
			// lookups until the space is stripped on the numeric path.
			String[] mContactArray = fieldNumbers.split(",");
			formArrayListOfNumbers(mContactArray);
		} else if (mHashTableMobiles.containsKey(fieldNumbers)) {
			// The keys are the numbers; the values are the contacts' names.
			mNumbersArrayList.add(fieldNumbers.replaceAll("[-' '()]", ""));
		} else if (mHashTableMobiles.containsValue(fieldNumbers)) {
			addKeyForName(fieldNumbers);
		} else {
			try {
				// The character class removes hyphens, apostrophes, spaces and parentheses, so
				// "(555) 123-4567" becomes "5551234567". The name lookup below keeps the text as
				// typed.
				String number = fieldNumbers.replaceAll("[-' '()]", "");
				// The parsed value is discarded; this only rejects non-numeric text. A leading
				// sign still parses, and more than 19 digits overflows and is treated as a name.
				Long.valueOf(number);
				mNumbersArrayList.add(number);
			} catch (NumberFormatException e) {
				if (!getNumberFromAllContactsStored(fieldNumbers))
					AppUtils.log("invalid value in number field");
			}
		}
		return mNumbersArrayList;
	}

	/**
	 * This method will add the key for the value entered in the number field.
	 * 
	 * @param fieldNumbers
	 *            contains the value in number field.
	 */
	private void addKeyForName(String fieldNumbers) {
		Enumeration<String> mNumberEnum = mHashTableMobiles.keys();
		while (mNumberEnum.hasMoreElements()) {
			String key = mNumberEnum.nextElement();
			if (fieldNumbers.equalsIgnoreCase(mHashTableMobiles.get(key))) {
				mNumbersArrayList.add(key.replaceAll("[-' '()]", ""));
			}
		}
	}

	/**
	 * Takes the groups and contacts list from HashTableClass Object
	 */
	private void initializeHashTables() {
		// The fields are refreshed on every call so lookups use whatever HashTableClass currently
		// holds. Everything after this point only logs.
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableMobGroups = HashTableClass.getInstance().getHashMobGroups();
		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();

		for (String str : mHashTableMobiles.values()) {
			AppUtils.log("name selected: " + str);
		}
		while (mContactNumberEnum.hasMoreElements()) {
			AppUtils.log("and number is: " + mContactNumberEnum.nextElement());
		}
		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		while (mGroupNameEnum.hasMoreElements()) {
			String name = mGroupNameEnum.nextElement();
			if (name != null) {
				List<Contact> mContacts = HashTableClass.getInstance().getHashtableGroupContactList().get(name);
				if (mContacts != null) {
					Iterator<Contact> iterator = mContacts.iterator();
					while (iterator.hasNext()) {
						AppUtils.log("number from group " + iterator.next().getNumber());
					}
				}
			}
		}

	}

	/**
	 * The method forms the array of numbers from the number selected using the
	 * phonebook view and
	 * 
	 * @param mContactArray
	 *            the entries of the number field.
	 */
	private void formArrayListOfNumbers(String[] mContactArray) {
		initializeHashTables();
		for (String string : mContactArray) {

			if (string != null) {
				if (mHashTableMobGroups.containsKey(string)) {

					addGroupNumbersToList(HashTableClass.getInstance().getHashtableGroupContactList().get(string));
					AppUtils.log("number added: " + HashTableClass.getInstance().getHashtableGroupContactList().get(string));
				} else if (mHashTableMobiles.contains(string) || mHashTableMobiles.containsKey(string)) {
					// Names and numbers of the table are added once, from the table, below.
					AppUtils.log("mobile hash table contains: " + string);
				} else {
					try {
						String number = string.replaceAll("[-' '()]", "");
						
						Long.valueOf(number);
						// Only numeric entries of 10 to 15 characters are kept; shorter or longer
						// ones are dropped without falling through to the contact lookup, unlike
						// the single-entry path, which has no length check.
						if (10 <= number.length() && 15 >= number.length())
							mNumbersArrayList.add(number);
						AppUtils.log("number added: " + number);
					} catch (Exception e) {
						AppUtils.log("invalid number found in number field trying the map the details with the all contacts stored: " + string);
						
						if (!getNumberFromAllContactsStored(string) && !checkIfGroupName(string)) {
							AppUtils.log("invalid number found " + string);
						}
					}
				}

			}
		}
		// Every key of the mobiles table is appended here whatever the field held, so the comma
		// path always yields all table keys of 10 to 15 characters after stripping; typed entries
		// found in the table were skipped above, so each is added once.
		addHashMobilesToArrayList();
	}

	/**
	 * This method will add the numbers from the hashtable of the contacts
	 * selected from the phonebook view
	 */
	private void addHashMobilesToArrayList() {
		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();
		while (mContactNumberEnum.hasMoreElements()) {
			String number = mContactNumberEnum.nextElement().replaceAll("[-' '()]", "");
			if (number.length() >= 10 && number.length() <= 15)
				mNumbersArrayList.add(number);
			
			AppUtils.log("Adding the numbers from the mobile hashtable to arraylist");
		}
	}

	/**
	 * This method will look if the name of the group is entered in the number
	 * field and adds the numbers of that group.
	 * 
	 * @param string
	 *            value entered in the number field
	 * @return true if the value is a group name
	 */
	private boolean checkIfGroupName(String string) {
		boolean found = false;
		// The static group list may be null before groups are loaded, which counts as not found.
		if (HashTableClass.mGroupList != null && HashTableClass.getInstance().getGroupHashList().containsKey(string)) {
			found = true;
			AppUtils.log("group name found in group list: " + string);
			List<Contact> conList  = HashTableClass.getInstance().getHashtableGroupContactList().get(string);
			if(conList !=null && conList.size()>0 )
				addGroupNumbersToList(conList);
		}
		return found;
	}

	/**
	 * This method will look for the contacts from the stored list.
	 * 
	 * @param number
	 *            number entered in the number field
	 */
	private boolean getNumberFromAllContactsStored(String number) {
		boolean found = false;
		// Every stored contact whose name or number matches ignoring case is added, so one entry
		// can add several numbers.
		List<Contact> allContacts = HashTableClass.getInstance().getHashtableGroupContactList().get("AllContacts");
		if (allContacts != null) {
			for (Contact contact : allContacts) {
				if (contact != null && (number.equalsIgnoreCase(contact.getName()) || number.equalsIgnoreCase(contact.getNumber()))) {
					mNumbersArrayList.add(contact.getNumber());
					found = true;
					AppUtils.log("number found in all contact store for: " + number);
				}
			}
		}
		return found;
	}

	/**
	 * The method will add details to the arraylist from the list passed in the
	 * method.
	 * 
	 * @param list
	 *            contacts whose numbers are added
	 */
	private void addGroupNumbersToList(List<Contact> list) {

		Iterator<Contact> mIterator = list.iterator();
		while (mIterator.hasNext()) {
			mNumbersArrayList.add(mIterator.next().getNumber());
			AppUtils.log("Adding the numbers from the list to arraylist");
		}

	}

	/**
	 * Forms the number String to be sent
	 * 
	 * @param mNumbers
	 *            List of numbers
	 * @param startIndex
	 *            Starting index of numbers
	 * @param count
	 *            Number of index to append
	 * @return String of numbers to send
	 */
	protected String getMobiles(ArrayList<String> mNumbers, int startIndex,
			int count) {
		StringBuffer mBuffer = new StringBuffer();
		int limit = startIndex + count;
		for (int i = startIndex; i < limit; i++) {
			mBuffer.append(mNumbers.get(i) + ",");
		}
		// When count is 0 the buffer is empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException, so callers must pass count of at least 1 and startIndex
		// + count no larger than the list size. For ["a","b","c"] with startIndex 1 and count 2
		// the result is "b,c".
		final String numberlist = mBuffer.toString().substring(0,
				mBuffer.toString().length() - 1);
		AppUtils.log("Number list: " + numberlist);
		return numberlist;
	}

	/**
	 * Forms the group ids String to be sent
	 * 
	 * @param mGroupIdList
	 *            List of group ids
	 * @param startIndex
	 *            Starting index of ids
	 * @param count
	 *            Number of index to append
	 * @return String of group ids to send
	 */
	protected String getGroups(List<String> mGroupIdList, int startIndex,
			int count) {
		StringBuffer mBuffer = new StringBuffer();
		final int limit = startIndex + count;

		for (int i = startIndex; i < limit; i++) {
			mBuffer.append(mGroupIdList.get(i) + ",");
		}
		// As in getMobiles, a count of 0 makes this substring throw, so at least one id must be
		// appended.
		final String groupList = mBuffer.toString().substring(0,
				mBuffer.toString().length() - 1);
		AppUtils.log("Group list: " + groupList);
		return groupList;
	}

	/**
	 * Forms the number list for each group
	 * 
	 * @param mNumberListG
	 *            Number list
	 * @return list of numbers of the selected groups
	 */
	protected ArrayList<String> getNumbersFromSelectedGroups(
			ArrayList<String> mNumberListG) {
		initializeHashTables();
		// Numbers are appended to the caller's list, so repeated calls on the same list accumulate
		// duplicates.
		if (mNumberListG == null)
			mNumberListG = new ArrayList<String>();

		// code for group contact list addition
		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();
		while (mGroupNameEnum.hasMoreElements()) {
			String name = mGroupNameEnum.nextElement();
			if (name != null) {
				List<Contact> mContacts = HashTableClass.getInstance()
						.getHashtableGroupContactList().get(name);
				if (mContacts != null) {
					Iterator<Contact> iterator = mContacts.iterator();
					while (iterator.hasNext()) {
						mNumberListG.add(iterator.next().getNumber());
					}
				}
			}
		}

		return mNumberListG;
	}

	/**
	 * Registers Listeners
	 * 
	 * @param context
	 *            Parameter of the OnFocusListener
	 */
	protected void registerOnElementListerners(CreateMessageScreen context) {

		// The context must implement the focus, click and text listener interfaces it is
		// registered for here.
		final EditText mNumberEditText = (EditText) findViewById(R.id.txt_Mobile_nos);
		mNumberEditText.setOnFocusChangeListener(context);
		mNumberEditText.addTextChangedListener(textWatcher);
		final TextView buttonSave = (TextView) findViewById(R.id.txt_save_to_draft);
		buttonSave.bringToFront();
		buttonSave.setOnClickListener(context);
		final EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		mSenderIdText.addTextChangedListener(context);

		final Button sendButton = (Button) findViewById(R.id.btn_sendMsg);
		sendButton.setOnClickListener(context);
		final EditText mMsgText = (EditText) findViewById(R.id.txt_Message);
		mMsgText.setOnFocusChangeListener(context);
		final Button mButtonDiscard = (Button) findViewById(R.id.btn_discard);
		mButtonDiscard.setOnClickListener(context);
		mImageDropDown = (RelativeLayout) findViewById(R.id.click_drop_down);
		mImageDropDown.setOnClickListener(context);
		ivLanguageSelector = (ImageView)findViewById(R.id.img_language);
		ivLanguageSelector.setClickable(true);
		ivLanguageSelector.setOnClickListener(context);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	/**
	 * Opens the dialog for the number selected
	 * 
	 * @param context
	 *            CreateMessageScreen
	 */
	protected void openNumbersDialog(Activity context) {

		// The cast throws ClassCastException unless the activity is a CreateMessageScreen. The
		// static reference is what removeFromHashTable later calls back into.
		messageScreen = (CreateMessageScreen) context;
		dialogNumbers = new Dialog(context, R.style.WindowTitleBackground);
		dialogNumbers.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNumbers.setContentView(R.layout.number_delivery_list);
		dialogNumbers.setCancelable(true);
		final TextView titleText = (TextView) dialogNumbers
				.findViewById(R.id.header_number_list);
		titleText.setText(SELECTED_NUMBERS);
		// mList must be filled before this dialog opens, since the adapter shows exactly that
		// array.
		mNumberAdapter = new NumberSelectedAdapter(context, mList);

		listNumbers = (ListView) dialogNumbers
				.findViewById(R.id.list_delivery_numbers);
		listNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final String item_clicked = (String) listNumbers
						.getItemAtPosition(position);

				removeFromHashTable(item_clicked);
				dialogNumbers.dismiss();
			}
		});
		listNumbers.setAdapter(mNumberAdapter);
		mNumberAdapter.notifyDataSetChanged();
		dialogNumbers.show();

	}

	/**
	 * This method will create the arrays of numbers from the number string
	 * entered in the number field
	 * 
	 * @param numbers
	 *            number list
	 * @return the array of strings of the numbers.
	 */
	protected String[] constructNumberArray(String numbers) {
		// split drops trailing empty strings, so "a,b," gives ["a","b"], while an empty input
		// gives [""].
		if (numbers.contains(","))
			return numbers.split(",");
		else
			return new String[] { numbers };
	}

	/**
	 * This method will delete the clicked from the hashtable added earlier..
	 * 
	 * @param item_clicked
	 *            clicked item
	 */
	private void removeFromHashTable(String item_clicked) {
		Hashtable<String, String> mHashTable = HashTableClass.getInstance().getHashMobNos();
		final Iterator<String> iterator = mHashTable.keySet().iterator();
		String item;
		while (iterator.hasNext()) {
			item = iterator.next();
			// Hashtable never holds null values, so get cannot return null here. Every entry whose
			// value matches ignoring case is removed, and setMobileNumber runs once per removal.
			if (mHashTable.get(item).equalsIgnoreCase(item_clicked)) {
				// remove through the iterator so the iteration can continue
				iterator.remove();
				messageScreen.setMobileNumber();
			}
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The flag is static, so it is shared by all instances. It is set by any change,
			// including programmatic text updates, and this class only ever sets it to true.
			isNumberFieldEdited = true;
		}
	};

}
