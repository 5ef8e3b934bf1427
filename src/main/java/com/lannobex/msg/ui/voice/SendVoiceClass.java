/*
 * Turns the text typed into a voice message's number field into a list of numbers, and wires up
 * that screen's views and dialogs. getSelectedNumbersList is the entry point: it rebuilds
 * mNumbersArrayList, and private helpers append to it from the shared HashTableClass tables: the
 * mobiles table (number to name), the group tables and the "AllContacts" list. The numbers dialog
 * lets the user remove a name from the shared mobiles table. openNumbersDialog must run before any
 * removal, because it stores the CreateVoiceScreen that removeFromHashTable calls back.
 */
package com.lannobex.msg.ui.voice;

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

public class SendVoiceClass extends MenuContainerActivity {

	protected static final int ID_ENGLISH = 0x0001;
	protected static final int ID_UNICODE = 0x0002;

	/**
	 * Title shown at the top of the numbers dialog.
	 */
	private static final CharSequence SELECTED_NUMBERS = "Numbers Selected";

	/**
	 * Result list for the current getSelectedNumbersList call; every private helper appends to it.
	 */
	private ArrayList<String> mNumbersArrayList;

	protected ListView listNumbers;
	private Hashtable<String, String> mHashTableMobiles;
	private Hashtable<String, String> mHashTableMobGroups;
	protected String[] mList;
	/**
	 * Static, so the flag is shared by every instance; only the number field's watcher sets it,
	 * and nothing in this class resets it.
	 */
	protected static boolean isNumberFieldEdited = false;
	protected Dialog dialogNumbers;
	protected NumberSelectedAdapter mNumberAdapter;
	protected ImageView ivLanguageSelector;
	protected RelativeLayout mImageDropDown;
	/**
	 * Set by openNumbersDialog and used by removeFromHashTable to refresh the number field after a
	 * removal.
	 */
	private static CreateVoiceScreen messageScreen;
	public Dialog dialogConfirmationVoice;

	/**
	 * Each call starts a new list. Comma-separated text is resolved entry by entry. A single entry
	 * that is a key (a number) of the mobiles table adds that key. An entry matching a value (a
	 * name) adds the keys whose value equals it ignoring case. Otherwise the entry is tried as a
	 * number, then by name or number in "AllContacts". Unresolved text leaves the list empty.
	 */
	protected ArrayList<String> getSelectedNumbersList(String fieldNumbers) {

		mNumbersArrayList = new ArrayList<String>();

		initializeHashTables();

		// Any comma sends the whole text through formArrayListOfNumbers, which also appends all
		// keys of the mobiles table.
		if (fieldNumbers.contains(",")) {

			String[] mContactArray = fieldNumbers.split(",");

			formArrayListOfNumbers(mContactArray);

		} else if (mHashTableMobiles.containsKey(fieldNumbers)) {

			// A key such as "(987) 654-3210" is added as "9876543210".
			mNumbersArrayList.add(fieldNumbers.replaceAll("[-' '()]", ""));

		} else if (mHashTableMobiles.containsValue(fieldNumbers)) {

			// containsValue needs an exact, case-sensitive match, but addKeyForName then compares
			// ignoring case, so it can add several keys.
			addKeyForName(fieldNumbers);

		} else {
			try {

				// The class strips '-', apostrophe, space, '(' and ')', so "(987) 654-3210"
				// becomes "9876543210". Long.valueOf is only a digit check and its result is
				// dropped. Unlike the comma path, no 10–15 length limit applies here. The name
				// lookup below keeps the text as typed.
				String number = fieldNumbers.replaceAll("[-' '()]", "");
				Long.valueOf(number);
				mNumbersArrayList.add(number);
			} catch (NumberFormatException e) {
				if (!getNumberFromAllContactsStored(fieldNumbers)) {
					AppUtils.log("invalid value in number field");
				}
			}

		}

		return mNumbersArrayList;
	}

	/**
	 * Walks every key and adds the stripped key when its name equals the input ignoring case;
	 * "Sam" also collects keys whose name is "SAM".
	 */
	private void addKeyForName(String fieldNumbers) {
		Enumeration<String> mNumberEnum;
		mNumberEnum = mHashTableMobiles.keys();
		while (mNumberEnum.hasMoreElements()) {

			String key = mNumberEnum.nextElement();

			if (fieldNumbers.equalsIgnoreCase(mHashTableMobiles.get(key))) {

				mNumbersArrayList.add(key.replaceAll("[-' '()]", ""));
			}

		}
	}

	/**
	 * Refreshes both table references from the singleton on each call, so later lookups see its
	 * current state; beyond that it only logs the tables and each group's numbers.
	 */
	private void initializeHashTables() {
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableMobGroups = HashTableClass.getInstance().getHashMobGroups();

		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();
		for (String name : mHashTableMobiles.values()) {

			AppUtils.log("name selected: " + name);

		}
		while (mContactNumberEnum.hasMoreElements()) {

			String number = mContactNumberEnum.nextElement();

			AppUtils.log("and number is: " + number);

		}

		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();

		while (mGroupNameEnum.hasMoreElements()) {

			String name = mGroupNameEnum.nextElement();

			if (name != null) {
				List<Contact> mContacts = HashTableClass.getInstance()
						.getHashtableGroupContactList().get(name);

				if (mContacts != null) {

					for (Contact contact :mContacts) {
						AppUtils.log("number from group " + contact.getNumber());

					}

				}
			}

		}

	}

	/**
	 * Entries are not trimmed: in "9876543210, Sales" the second entry is " Sales" with its space,
	 * and that space is part of the name in every table lookup.
	 */
	private void formArrayListOfNumbers(String[] mContactArray) {
		initializeHashTables();
		for (String string : mContactArray) {

			if (string != null) {
				// A group key adds the numbers of that group's contacts as stored, with no
				// stripping or length check.
				if (mHashTableMobGroups.containsKey(string)) {

					addGroupNumbersToList(HashTableClass.getInstance()
							.getHashtableGroupContactList().get(string));

					AppUtils.log("number added: "
							+ HashTableClass.getInstance()
									.getHashtableGroupContactList().get(string));

				}

				else if (mHashTableMobiles.contains(string) || mHashTableMobiles.containsKey(string)) {
					// Names and numbers of the table are added once, from the table, below.
					AppUtils.log("mobile hash table contains: " + string);

				}

				else {
					try {
						String number = string.replaceAll("[-' '()]", "");
						// Throws for any non-digit and for more than 19 digits, so such entries go
						// on to the contact and group lookups below.
						Long.valueOf(number);

						// Digit strings of 16 to 19 characters, or of fewer than 10, pass the
						// check but are not added.
						if (10 <= number.length() && 15 >= number.length()) {

							mNumbersArrayList.add(number);

						}
						AppUtils.log("number added: " + number);
					} catch (Exception e) {
						

						AppUtils.log("invalid number found in number field trying the map the details with the all contacts stored: "+string);
						
						
						if (!getNumberFromAllContactsStored(string)) {
							
							// Only reached when no contact in "AllContacts" matched the entry.
							if(!checkIfGroupName(string))
							{
								AppUtils.log("invalid number found "+string);
							}

						}
						
						
					
					}
				}

			}

		}

		// Runs after every entry has been handled, so every mobiles-table key of 10–15 characters
		// after stripping is appended at the end; typed entries found in the table were skipped
		// above, so each is added once.
		addHashMobilesToArrayList();

	}

	/**
	 * Reads the mobiles table as refreshed by initializeHashTables, so the formArrayListOfNumbers
	 * call must come first.
	 */
	private void addHashMobilesToArrayList() {
		Enumeration<String> mContactNumberEnum = mHashTableMobiles.keys();

		while (mContactNumberEnum.hasMoreElements()) {

			String number = mContactNumberEnum.nextElement();
			number = number.replaceAll("[-' '()]", "");
			if (number.length() >= 10 && number.length() <= 15) {
				mNumbersArrayList.add(number);
			}

			AppUtils.log("Adding the numbers from the mobile hashtable to arraylist");

		}

	}

	/**
	 * Returns false when HashTableClass.mGroupList is null. It looks the name up in
	 * getGroupHashList, not in the mob-groups table, and returns true for a known group even when
	 * that group has no contacts to add.
	 */
	private boolean checkIfGroupName(String string) {
		boolean grouNameexists=false;
		
		if(HashTableClass.mGroupList!=null)
		{
			
		if(HashTableClass.getInstance().getGroupHashList().containsKey(string))
		{
			
			grouNameexists=true;
			AppUtils.log("group name found in group list: "+string);
			
			List<Contact> conList=  HashTableClass.getInstance()
					.getHashtableGroupContactList().get(string);
			
			if(conList!=null && conList.size()>0)
			{
				
				addGroupNumbersToList(conList);
			}
			
			
		}}
		return grouNameexists;
	}

	/**
	 * Adds every contact whose name or number equals the input ignoring case, so one entry can add
	 * several numbers. Returns false when "AllContacts" is absent or nothing matched.
	 */
	private boolean getNumberFromAllContactsStored(String number) {
		boolean found = false;
		List<Contact> allContacts = HashTableClass
				.getInstance().getHashtableGroupContactList()
				.get("AllContacts");
		if (allContacts != null) {
			for (Contact contact : allContacts) {

				if (contact != null) {

					if (number.equalsIgnoreCase(contact.getName())
							|| number.equalsIgnoreCase(contact.getNumber())) {

						mNumbersArrayList.add(contact.getNumber());
						found = true;
						AppUtils.log("number found in all contact store for: "
								+ number);

					}
				}

			}

		}
		return found;
	}

	/**
	 * The list must not be null. Numbers are added as stored, without stripping, length check or
	 * removal of duplicates.
	 */
	private void addGroupNumbersToList(List<Contact> list) {
		for (Contact c : list) {

			mNumbersArrayList.add(c.getNumber());
			AppUtils.log("Adding the numbers from the list to arraylist");

		}

	}

	/**
	 * Joins the elements from startIndex up to startIndex + count with commas, then cuts the last
	 * comma: for [a, b, c, d], start 1 and count 2 give "b,c". count must be at least 1 and the
	 * range must lie inside the list.
	 */
	protected String getMobiles(ArrayList<String> mNumbers, int startIndex,
			int count) {
		StringBuffer mBuffer = new StringBuffer();

		int limit = startIndex + count;
		for (int i = startIndex; i < limit; i++) {
			mBuffer.append((mNumbers.get(i)) + ",");
		}
		String numberlist = mBuffer.toString().substring(0,
				(mBuffer.toString().length() - 1));
		AppUtils.log("Number list: " + numberlist);

		return numberlist;
	}

	/**
	 * Appends the number of every contact in every group of the mob-groups table to the given
	 * list, or to a new one when null, and returns that same list; numbers already in it are not
	 * checked.
	 */
	protected ArrayList<String> getNumbersFromSelectedGroups(
			ArrayList<String> mNumberListG) {

		initializeHashTables();
		if (mNumberListG == null) {

			mNumberListG = new ArrayList<String>();
		}

		Enumeration<String> mGroupNameEnum = mHashTableMobGroups.keys();

		while (mGroupNameEnum.hasMoreElements()) {

			String name = mGroupNameEnum.nextElement();

			if (name != null) {
				List<Contact> mContacts = HashTableClass.getInstance()
						.getHashtableGroupContactList().get(name);

				if (mContacts != null) {

					for (Contact contact :mContacts) {

						mNumberListG.add(contact.getNumber());

					}

				}
			}

		}

		return mNumberListG;

	}

	/**
	 * Needs a content view holding all of these ids. The given screen receives the clicks, focus
	 * changes and sender-id edits; the number field also gets textWatcher.
	 */
	protected void registerOnElementListerners(CreateVoiceScreen context) {
		EditText mNumberEditText = (EditText) findViewById(R.id.txt_Mobile_nos);
		mNumberEditText.setOnFocusChangeListener(context);
		mNumberEditText.addTextChangedListener(textWatcher);

		TextView buttonSave = (TextView) findViewById(R.id.txt_save_to_draft);
		buttonSave.bringToFront();
		buttonSave.setOnClickListener(context);

		TextView buttonSchedule = (TextView) findViewById(R.id.txt_schedule);
		buttonSchedule.setOnClickListener(context);

		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdField);
		mSenderIdText.addTextChangedListener(context);

		Button sendButton = (Button) findViewById(R.id.btn_sendMsg);
		sendButton.setOnClickListener(context);

		EditText mMsgText = (EditText) findViewById(R.id.txt_Message);
		mMsgText.setOnFocusChangeListener(context);

		Button mButtonDiscard = (Button) findViewById(R.id.btn_discard);
		mButtonDiscard.setOnClickListener(context);

		mImageDropDown = (RelativeLayout) findViewById(R.id.click_drop_down);
		mImageDropDown.setOnClickListener(context);

		ivLanguageSelector = (ImageView) findViewById(R.id.img_language);
		ivLanguageSelector.setClickable(true);
		ivLanguageSelector.setOnClickListener(context);

	}
	/**
	 * Smaller set of listeners for the voice layout; the sender id comes from
	 * txt_SenderIdFieldvoice.
	 */
	protected void registerOnElementListernersforVoice(CreateVoiceScreen context) {

		
		mImageDropDown = (RelativeLayout) findViewById(R.id.click_drop_down);
		mImageDropDown.setOnClickListener(context);

		EditText mNumberEditText = (EditText) findViewById(R.id.txt_Mobile_nos);
		mNumberEditText.setOnFocusChangeListener(context);
		mNumberEditText.addTextChangedListener(textWatcher);

		Button mButtonDiscard = (Button) findViewById(R.id.btn_discard);
		mButtonDiscard.setOnClickListener(context);
		
		Button sendButton = (Button) findViewById(R.id.btn_sendMsg);
		sendButton.setOnClickListener(context);
		EditText mSenderIdText = (EditText) findViewById(R.id.txt_SenderIdFieldvoice);
		mSenderIdText.addTextChangedListener(context);
	}

	/**
	 * The context must be a CreateVoiceScreen, or the cast fails. mList must be set beforehand
	 * because the adapter is built from it.
	 */
	protected void openNumbersDialog(Activity context) {
		messageScreen = (CreateVoiceScreen) context;
		dialogNumbers = new Dialog(context, R.style.WindowTitleBackground);
		dialogNumbers.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNumbers.setContentView(R.layout.number_delivery_list);
		dialogNumbers.setCancelable(true);

		TextView titleText = (TextView) dialogNumbers
				.findViewById(R.id.header_number_list);
		titleText.setText(SELECTED_NUMBERS);

		mNumberAdapter = new NumberSelectedAdapter(context, mList);

		listNumbers = (ListView) dialogNumbers
				.findViewById(R.id.list_delivery_numbers);
		listNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String item_clicked = (String) listNumbers
						.getItemAtPosition(position);

				// The clicked item is compared with names, not numbers, in the shared mobiles
				// table; the dialog closes after one click.
				removeFromHashTable(item_clicked);
				dialogNumbers.dismiss();

			}

		});

		listNumbers.setAdapter(mNumberAdapter);
		mNumberAdapter.notifyDataSetChanged();
		dialogNumbers.show();
	}

	/**
	 * Only afterTextChanged does anything: any edit to the number field marks it as edited.
	 */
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
			isNumberFieldEdited = true;
		}

	};

	/**
	 * split drops trailing empty strings: "a,b," gives [a, b], while "a,,b" keeps an empty middle
	 * entry. Text without a comma becomes a one-element array.
	 */
	protected String[] constructNumberArray(String numbers) {
		String[] contactArray;
		if (numbers.contains(",")) {

			contactArray = numbers.split(",");

		} else {
			contactArray = new String[] { numbers };
		}
		return contactArray;
	}

	/**
	 * Removes, from the singleton's own table, every key whose name equals the clicked item
	 * ignoring case, through the iterator so the walk stays valid. The number field is refreshed
	 * once for each removal.
	 */
	private void removeFromHashTable(String item_clicked) {
		Hashtable<String, String> mHashTable = HashTableClass.getInstance()
				.getHashMobNos();
		Iterator<String> iterator = mHashTable.keySet().iterator();
		while (iterator.hasNext()) {
			String item = iterator.next();

			if ((mHashTable.get(item)).equalsIgnoreCase(item_clicked)) {
				iterator.remove();

				messageScreen.setMobileNumber();
			}

		}

	}
	protected void showConfirmationForVoice(String text) 
	
	/**
	 * This method is used to show the confirmation of the button selected by
	 * user through ALERT called as PopUp
	 * 
	 * @param text
	 *            String
	 */
	{

		// A new dialog on every call replaces the one in the public field; Yes and No clicks go to
		// this activity's onClick.
		dialogConfirmationVoice = new Dialog(this);
		dialogConfirmationVoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmationVoice.setContentView(R.layout.dialog_confirmation);

		TextView mTextConfirmation = (TextView) dialogConfirmationVoice
				.findViewById(R.id.txt_confirmation);
		mTextConfirmation.setText(text);

		TextView mButtonYesConfirm = (TextView) dialogConfirmationVoice
				.findViewById(R.id.btn_yes_confirm);
		mButtonYesConfirm.setOnClickListener(this);

		TextView mButtonNoConfirm = (TextView) dialogConfirmationVoice
				.findViewById(R.id.btn_no_confirm);
		mButtonNoConfirm.setOnClickListener(this);
		
		
	ImageView icon=	(ImageView) dialogConfirmationVoice
				.findViewById(R.id.img_icon_alert_conf);
				icon.setImageResource(R.drawable.ic_voicecall_newdarktrns_bg);
		
		

		dialogConfirmationVoice.setCancelable(true);

		dialogConfirmationVoice.show();
	}
}
