/*
 * Shows the phone book contacts in a multi-choice list with a select-all box, a toggled search
 * field that filters the adapter, and one button whose action depends on the string extra
 * "ComingFrom" read in onCreate. onCreate sets two static mode flags, which onClick and
 * onItemClick later read. From "Home", the shared mobile-number table is cleared, and the button
 * opens the message screen only if that table has entries. From "GroupsContacts", the button
 * copies checked contacts into a shared table keyed by normalized number and returns result 3. Any
 * other caller gets ConstantUtils.RESULT_OK_FOR_CONTACT.
 */
package com.lannobex.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.adapter.ContactAdapter;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.ContactUtil;
import com.lannobex.msg.util.HashTableClass;

import java.util.Hashtable;
import java.util.List;

public class ContactListScreen extends MenuContainerActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The full title is shown normally, and the short PHONE_CONT title is shown while the search
	 * bar is open.
	 */
	private static final CharSequence PHONE_CONTACTS = "Phone Contacts";
	private static final CharSequence PHONE_CONT = "Phone Cnt.";
	private List<Contact> mContactList;
	private ContactAdapter mAdapter;
	private ListView listView;
	private ImageView seachbtn;
	private static final String SELECT_ONE_CONTACT = "Select atleast one contact";
	private static final String NO_CONTACTS = "No contact to show";
	private static final int REQ_CONTACT_DETAILS = 2;
	private LinearLayout mSearchLayout;
	private EditText mSearchBar;
	/**
	 * Both flags are static, so the last instance to run onCreate sets the mode for every
	 * instance.
	 */
	private static boolean mFlagFromHome = false;
	private static boolean mFlagAddToGroup = false;

	/**
	 * The search bar's width grows from 0 to full while its height stays at full, scaled about a
	 * point at 1.2 of its own width and half its height.
	 */
	private static final float ANIM_FROM_X = 0;
	private static final float ANIM_TO_X = 1;
	private static final float ANIM_FROM_Y = 1;
	private static final float ANIM_TO_Y = 1;
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	private ScaleAnimation anim;

	private Hashtable<String, String> mHashTableMobiles;
	private Hashtable<String, Contact> mHashTableContacts;
	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_list);
		setTitleCnt(PHONE_CONTACTS);
		Intent intent = getIntent();
		// Callers must supply a "ComingFrom" string extra, or these calls throw a
		// NullPointerException.
		String comingFrom = intent.getExtras().getString("ComingFrom");
		if (comingFrom.equalsIgnoreCase("Home")) {
			mFlagFromHome = true;
			mFlagAddToGroup = false;
			mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
			// Home mode starts from an empty shared table, which the button's size check relies
			// on.
			mHashTableMobiles.clear();
			setTextToButton("Send Msg");

		} else if (comingFrom
				.equalsIgnoreCase("GroupsContacts")) {
			mFlagAddToGroup = true;
			mFlagFromHome = false;
			setTextToButton("Ok");
		} else {
			mFlagAddToGroup = false;
			mFlagFromHome = false;
			setTextToButton("Send Msg");
		}

		CheckBox selectAllCheckBox = (CheckBox) findViewById(R.id.chk_all);
		selectAllCheckBox.setOnCheckedChangeListener(this);

		mContactList = ContactUtil.getInstance().getPhoneBookContacts();

		// The alert does not stop setup, so an empty list is still attached below.
		if (mContactList.size() == 0) {

			alertDialogEmptyPhonebook(NO_CONTACTS);
		}

		// This order matters because setListViewToScreen assigns listView, which
		// registerListenersToElements dereferences.
		setListViewToScreen();
		registerListenersToElements();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	public void setTitleCnt(CharSequence Msg) {
		mTextView = ((TextView) findViewById(R.id.txt_title_list));
		mTextView.setText(Msg);
		mTextView.setVisibility(View.VISIBLE);
	}

	private void setTextToButton(String text) {
		Button mButtonOk = (Button) findViewById(R.id.btn_OK);
		mButtonOk.setText(text);
		ViewGroup.LayoutParams params = mButtonOk.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mButtonOk.setLayoutParams(params);
	}

	private void registerListenersToElements() {
		listView.setOnItemClickListener(this);

		Button mButtonOk = (Button) findViewById(R.id.btn_OK);
		mButtonOk.setOnClickListener(this);

		seachbtn = (ImageView) findViewById(R.id.img_magnifier);
		seachbtn.setOnClickListener(this);

		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);

		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		listView.setTextFilterEnabled(true);

		// The null check builds the animation and attaches the text watcher once per instance, so
		// repeat calls add no duplicate watchers.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);

			mSearchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit re-filters the adapter with the full current text, and clearing
					// the field passes an empty string.
					if (mAdapter != null)
						mAdapter.getFilter().filter(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

		}
	}

	private void setListViewToScreen() {

		mAdapter = new ContactAdapter(this, mContactList);
		listView = (ListView) findViewById(R.id.list);
		listView.setTextFilterEnabled(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setTextFilterEnabled(true);
		listView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			if (mFlagAddToGroup) {
				mHashTableContacts = HashTableClass.getInstance()
						.getContactCollection();
				mHashTableContacts.clear();
				// Every contact's stored number is rewritten with separators removed, whether or
				// not it is checked.
				for (Contact contct : mContactList) {
					contct = getContactByNumber(contct);
					// The character class strips hyphens, apostrophes, spaces and parentheses, so
					// "(555) 123-4567" becomes "5551234567".
					String number = contct.getNumber().replaceAll("[-' '()]",
							"");
					contct.setNumber(number);
					if (contct.isChecked()) {
						// Keys are normalized numbers, so two checked contacts with the same
						// digits leave only the later one.
						mHashTableContacts.put(number, contct);
					}

				}

				Intent intent = new Intent();
				setResult(3, intent);

				finish();

			} else if (!mFlagFromHome) {
				Intent resultIntent = new Intent();
				setResult(ConstantUtils.RESULT_OK_FOR_CONTACT, resultIntent);
				finish();
			} else {
				mHashTableMobiles = HashTableClass.getInstance()
						.getHashMobNos();
				// An empty table means nothing was added since onCreate cleared it, so the user is
				// asked to pick a contact.
				if (mHashTableMobiles.size() == 0)
					alertDialogWithButton(SELECT_ONE_CONTACT);
				else {
					Intent intent = new Intent(this,
							CreateMessageScreen.class);
					intent.putExtra("ComingFrom", "Phonebook");
					startActivity(intent);
					finish();

				}
			}
			break;
		case R.id.img_magnifier:
			AppUtils.log("Magnify");
			fireSearch();
			break;
		default:
			super.onClick(v);
		}
	}

	protected void fireSearch() {
		AppUtils.log("firsearch");
		AppUtils.log(""+mSearchLayout.getVisibility());
		// This toggles the bar: it opens only when hidden and at least one contact exists, and
		// otherwise it hides.
		if (mSearchLayout != null
				&& mSearchLayout.getVisibility() == View.GONE
				&& mContactList != null && mContactList.size() > 0) {

			mSearchLayout.setVisibility(View.VISIBLE);
			setTitleCnt(PHONE_CONT);

			showKeyBoard();
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();

		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
			setTitleCnt(PHONE_CONTACTS);

			hideKeyBoard();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {

		// The flags differ only in Home or GroupsContacts mode, so in the remaining mode tapping a
		// row does nothing.
		if (mFlagFromHome != mFlagAddToGroup) {
			Contact contact = (Contact) listView.getItemAtPosition(position);
			if (contact.getNumber() != null) {

				Intent intent = new Intent(getApplicationContext(),
						ContactDetailsActivity.class);
				// Here "ComingFrom" is sent as the int REQ_CONTACT_DETAILS (2), not as a string
				// like the other callers.
				intent.putExtra("ComingFrom", REQ_CONTACT_DETAILS);
				intent.putExtra("ID", contact.getId());
				intent.putExtra("Number", contact.getNumber());
				startActivityForResult(intent, REQ_CONTACT_DETAILS);

			}
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		String comingFrom = intent.getExtras().getString("ComingFrom");
		// The literal comes first, so a null extra value cannot throw here, and only "Message"
		// callers receive an explicit RESULT_CANCELED.
		if ("Message".equalsIgnoreCase(comingFrom)) {
			Intent resultIntent = new Intent();
			setResult(RESULT_CANCELED, resultIntent);
		}
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The select-all box sets the adapter's check-all state, and notifyDataSetChanged redraws
		// the rows.
		mAdapter.setCheckAll(isChecked);
		mAdapter.notifyDataSetChanged();
	}
}
