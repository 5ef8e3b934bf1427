/*
 * Shows the user's server-side contacts in a sorted, filterable list and lets the user pick
 * contacts to message, add a contact, open one, or delete the checked ones. On start it makes sure
 * groups are known, fetching them from the server first if needed, then takes contacts from the
 * shared HashTableClass cache under "AllContacts" or requests them. Replies arrive through the
 * ServiceListener callbacks, which branch on the response type and post to the handler, which
 * rebuilds the list. Deleting several contacts sends one request at a time, driven by static index
 * and counter fields that every callback advances. The caller's "ComingFrom" extra decides which
 * buttons appear and what OK does.
 */
package com.lannobex.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.ContactAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.request.msg.DeleteContactRequest;
import com.lannobex.msg.request.msg.ListContactRequest;
import com.lannobex.msg.request.msg.ListGroupRequest;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Sorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ApplicationContactScreen extends MenuContainerActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ServiceListener {

	/**
	 * Set when the screen load itself started a group fetch, so processGroupList goes on to
	 * request contacts instead of opening AddContactScreen; the cancel and error callbacks clear
	 * it.
	 */
	private static boolean FETCH_GROUPS = false;

	private List<Contact> mContactList;

	/**
	 * Shared table of selected mobile numbers from HashTableClass; OK needs it non-empty when
	 * sending, and both setListView and every delete reply empty it.
	 */
	private Hashtable<String, String> mHashTableMobiles;

	/**
	 * Checked contacts keyed by number, rebuilt on each delete tap; two checked contacts with the
	 * same number collapse into one entry, so only one of them is queued.
	 */
	private Hashtable<String, Contact> mHashTableContacts;

	/**
	 * Snapshot of that table's values, walked by CURRENT_ID during a multi-delete.
	 */
	private List<Contact> mIdToDelete;

	private ContactAdapter adapter;
	private ListView listView;

	private boolean mFlagSendMsg = false;

	private DeleteContactRequest mRequest;

	/**
	 * MAX_IDS is the number of queued contacts, CURRENT_ID the index of the request in flight,
	 * DELETIONS_REMAINING the replies still expected. With three contacts the count goes 3, 2, 1,
	 * 0 while CURRENT_ID goes 0, 1, 2; on the last reply 2 < 2 fails, so nothing more is sent and
	 * the finishing branch runs. Being static, these are shared by every instance of the screen.
	 */
	private static int MAX_IDS = 0;
	private static int CURRENT_ID = -1;
	private static int DELETIONS_REMAINING = 0;

	/**
	 * 1026 shows a toast and refetches, 10665 builds a list even when none was loaded, and any
	 * other what, such as the 58 and 45 sent after a cache hit or a successful fetch, dismisses
	 * the dialog, rebuilds the list and sets up the buttons again so their visibility follows the
	 * groups now known.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1026:
				showToast("Contacts Deleted");
				launchRequestToFetchContactList();
				break;
			case 10665:
				if (mContactList == null) {
					mContactList = new ArrayList<Contact>();
				}
				setListView();
				break;
			default:
				dismissDailog();
				setListView();
				registerListenersToElements();
				break;

			}
		}

	};

	/**
	 * Set by the Yes confirmation; cleared when the last delete reply arrives and by OK, add, item
	 * clicks and long clicks.
	 */
	private static boolean FLAG_MULTIPLE_DELETE = false;

	/**
	 * The search bar grows horizontally from zero to full width over 700 ms while its height stays
	 * full; the pivot sits at 1.2 of its own width, just past its right edge.
	 */
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;

	private static final float ANIM_FROM_X = 0;

	private static final float ANIM_FROM_Y = 1;

	private static final float ANIM_TO_X = 1;

	private static final float ANIM_TO_Y = 1;

	private static final float ANIM_PIVOT_X_VALUE = 1.2f;

	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;

	/**
	 * Value of the "ComingFrom" extra; "CreateSMS" hides add and delete and makes OK return a
	 * result instead of opening a message.
	 */
	private static String CALL_FROM = "";

	private LinearLayout mSearchLayout;
	private ImageView seachbtn;

	private EditText mSearchBar;

	private ScaleAnimation anim;

	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);

		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		setScreenTitle(true);
		Intent intent = getIntent();
		// getExtras() must be non-null, so every caller has to pass extras; the value is read as a
		// String.
		CALL_FROM = (String) intent.getExtras().get("ComingFrom");
		AppUtils.log(CALL_FROM + "List all group 93");
		// mFlagSendMsg decides what OK does. When true, at least one number must be selected and
		// CreateMessageScreen opens. When false, the screen returns result 502 to its caller.
		if ("CreateSMS".equalsIgnoreCase(CALL_FROM)) {
			mFlagSendMsg = false;
		} else {
			mFlagSendMsg = true;
		}
		// Buttons are set up before groups are loaded, so they start hidden unless a group list is
		// already cached; the handler's default case runs this again after loading.
		registerListenersToElements();
		setTextWatcherToSearchBar();
		checkForGroupsAndFetchContacts();
		// Keeps the soft keyboard closed on entry; fireSearch opens it on demand.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * @Description : loads contacts if groups are known, otherwise fetches
	 *              the groups from the server first
	 */
	private void checkForGroupsAndFetchContacts() {
		if (HashTableClass.mGroupList != null) {
			fetchContactList();
		} else {
			if (isNetworkAvailable()) {
				showProgressDailog(this, null, getResources().getString(
						R.string.txt_Loading));
				// Tells processGroupList that this group reply should chain into a contact fetch.
				FETCH_GROUPS = true;
				launchRequestToFetchGroupsFromServer();
			} else {
				// Without a network nothing is fetched and the list stays empty.
				alertDialogWithButton("Network not available");
			}
		}
	}

	/**
	 * @Description : sets the textView for screeen title
	 * @param isNotSearched
	 *            : TRUE if normal mode FALSE if search is active
	 */
	private void setScreenTitle(boolean isNotSearched) {
		mTextView = (TextView) findViewById(R.id.txt_title_list);
		mTextView.setVisibility(View.VISIBLE);
		if (isNotSearched) {
			mTextView.setText(ConstantUtils.APP_CONTACTS);
		} else {
			mTextView.setText(ConstantUtils.APP_CONT);
		}

	}

	/**
	 * @description : anim used to animate the search bar<br />
	 *              <p>
	 *              TextWatcher filters the contact list by the search query
	 *              </p>
	 * 
	 * 
	 */
	private void setTextWatcherToSearchBar() {
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);
		seachbtn = (ImageView) findViewById(R.id.img_magnifier);
		seachbtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setTextFilterEnabled(true);
		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		// The null check keeps a second call from adding another TextWatcher to the same field.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
			mSearchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					AppUtils.log("inside after text changed");
					if(adapter!=null){
						// Filtering goes through the adapter's Filter; before the first list is
						// built there is no adapter and typing has no effect.
						adapter.getFilter().filter(s.toString());
					}
				}
			});
		}
	}

	/**
	 * 
	 * @description : fetches the contact list
	 * 
	 * 
	 */
	private void fetchContactList() {
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		Hashtable<String, List<Contact>> mHashContctList = HashTableClass
				.getInstance().getHashtableGroupContactList();
		// A cached "AllContacts" list, stored by processContactList, avoids a request; message 58
		// reaches the handler's default case, which dismisses the dialog shown above.
		if (mHashContctList.containsKey("AllContacts")) {
			mContactList = mHashContctList.get("AllContacts");
			handler.sendEmptyMessage(58);
		} else {
			launchRequestToFetchContactList();
		}
	}

	/**
	 * The reply arrives as a ListResponse and goes to processGroupList.
	 */
	private void launchRequestToFetchGroupsFromServer() {
		ListGroupRequest mRequest = new ListGroupRequest();
		startNetworkService(mRequest);
	}

	/**
	 * The reply arrives as a Contact response and goes to processContactList.
	 */
	private void launchRequestToFetchContactList() {
		ListContactRequest mRequest = new ListContactRequest();
		startNetworkService(mRequest);
	}

	private void registerListenersToElements() {
		setUpButtons();
		listView = (ListView) findViewById(R.id.list);
		listView.setTextFilterEnabled(true);
		listView.setFastScrollEnabled(true);
	}

	private void setUpButtons() {
		final Button mButtonSendMsg = (Button) findViewById(R.id.btn_OK);
		mButtonSendMsg
				.setText(getResources().getString(R.string.txt_sendMsg));
		mButtonSendMsg.setOnClickListener(this);
		Button mButtonDeleteContacts = (Button) findViewById(R.id.btn_delete_contact_app_list);
		mButtonDeleteContacts.setOnClickListener(this);
		Button mButtonAddSingleContact = (Button) findViewById(R.id.btn_add_contact_app_list);
		mButtonAddSingleContact.setOnClickListener(this);
		// All three buttons show only once at least one group exists; a CreateSMS caller sees only
		// OK, whatever the groups.
		if (HashTableClass.mGroupList != null && HashTableClass.mGroupList.size() != 0) {
			mButtonAddSingleContact.setVisibility(View.VISIBLE);
			mButtonSendMsg.setVisibility(View.VISIBLE);
			mButtonDeleteContacts.setVisibility(View.VISIBLE);
		} else {
			mButtonAddSingleContact.setVisibility(View.GONE);
			mButtonSendMsg.setVisibility(View.GONE);
			mButtonDeleteContacts.setVisibility(View.GONE);
		}
		if ("CreateSMS".equalsIgnoreCase(CALL_FROM)) {
			mButtonAddSingleContact.setVisibility(View.GONE);
			mButtonSendMsg.setVisibility(View.VISIBLE);
			mButtonDeleteContacts.setVisibility(View.GONE);
		}
	}

	private void setListView() {
		// Every rebuild empties the shared selected-numbers table, so earlier selections do not
		// survive a refresh.
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		mHashTableMobiles.clear();
		if (mContactList.size() == 0) {
			showToast("No contacts at server");
		}
		if (mContactList != null) {
			// Sorting is in place; when mContactList came from the cache or a fetch it is the same
			// object stored under "AllContacts", so that list is sorted too.
			Collections.sort(mContactList, Sorter.CONTACTS_COMPARATOR);
			adapter = new ContactAdapter(this, mContactList);
			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			Log.d("Number", "onsecond part" + mHashTableMobiles.size());
			FLAG_MULTIPLE_DELETE = false;
			if (mFlagSendMsg) {
				if (mHashTableMobiles.size() == 0) {
					alertDialogWithButton("Select atleast one contact");
				} else {
					Log.d("Number", "onsecond part");
					Intent newmsgIntent = new Intent(this,
							CreateMessageScreen.class);
					newmsgIntent.putExtra("ComingFrom", "Phonebook");
					Log.d("Number", "onsecond part");
					startActivity(newmsgIntent);
					// The screen finishes after opening the message screen, so going back from
					// there does not return here.
					finish();
				}
			} else {
				Intent resultIntent = new Intent();
				// The result intent carries no extras; the caller gets only code 502.
				setResult(502, resultIntent);
				finish();
			}
			break;
		case R.id.btn_add_contact_app_list:
			FLAG_MULTIPLE_DELETE = false;
			// With groups unknown this only fetches them; processGroupList opens AddContactScreen
			// afterwards when FETCH_GROUPS is false.
			if (HashTableClass.getGroupList() == null) {
				launchRequestToFetchGroupsFromServer();
			} else if (HashTableClass.getGroupList().size() == 0) {
				alertDialogWithButton("Create atleast one group first");
			} else {
				Intent intentNewContact = new Intent(getApplicationContext(),
						AddContactScreen.class);
				startActivityForResult(intentNewContact, ConstantUtils.REQ_ADD_CONTACT);
			}
			break;
		case R.id.btn_delete_contact_app_list:
			// Rebuilt from each contact's checked flag on every tap, in the shared contact
			// collection.
			mHashTableContacts = HashTableClass.getInstance()
					.getContactCollection();
			mHashTableContacts.clear();
			for (Contact contct : mContactList) {
				if (contct.isChecked()) {
					mHashTableContacts.put(contct.getNumber(), contct);
				}
			}
			// Nothing checked: the counter is reset and no confirmation is shown.
			if (mHashTableContacts.size() == 0) {
				DELETIONS_REMAINING = 0;
				alertDialogWithButton("Select Atleast one contact to delete...");
			} else {
				showDeleteConatactConfirmation();
			}
			break;
		case R.id.btn_no_confirm:
			dissmissConfirmationDialogue();
			break;
		case R.id.btn_yes_confirm:
			dissmissConfirmationDialogue();
			showProgressDailog(this, null,
					getResources().getString(R.string.txt_Loading));
			FLAG_MULTIPLE_DELETE = true;
			// Count and MAX_IDS come from the same entries, so they start equal.
			DELETIONS_REMAINING = mHashTableContacts.size();
			mIdToDelete = getIdsToDelete(mHashTableContacts);
			CURRENT_ID = 0;
			MAX_IDS = mIdToDelete.size();
			// Index 0 exists because the confirmation is shown only for a non-empty table; each
			// server group id must parse as an int or parseInt throws.
			Log.i("Delete val", mIdToDelete.get(0).getServerGroupId());
			// Only the first request is sent here; each reply callback sends the next one.
			launchDeleteContactRequest(mIdToDelete.get(0)
					.getServerContactId(), Integer.parseInt(mIdToDelete.get(0)
					.getServerGroupId()));
			break;
		case R.id.img_magnifier:
			fireSearch();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	/**
	 * @description : to change visibility of search bar based on its status
	 * 
	 */
	protected void fireSearch() {
		// Opens only when hidden and there are contacts to search; any other tap, including one on
		// an empty list, hides it and restores the normal title.
		if (mSearchLayout != null
				&& mSearchLayout.getVisibility() == View.GONE
				&& mContactList != null && mContactList.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			showKeyBoard();
			setScreenTitle(false);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();
			setScreenTitle(true);
		}
	}

	private List<Contact> getIdsToDelete(
			Hashtable<String, Contact> mHashTableContacts) {
		// Order follows the Hashtable's iteration, not the order on screen.
		List<Contact> idList = new ArrayList<Contact>();
		for (Contact contact : mHashTableContacts.values()) {
			idList.add(contact);
		}
		return idList;
	}

	private void launchDeleteContactRequest(String serverContactId,
			int ServerGroupId) {
		// Kept in a field and replaced on each call; credentials come from the login stored in
		// SMSClubApplication.
		mRequest = new DeleteContactRequest();
		mRequest.setContactId(serverContactId);
		mRequest.setmGroupId(ServerGroupId);
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		startNetworkService(mRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long arg3) {
		FLAG_MULTIPLE_DELETE = false;
		Contact contact = (Contact) listView.getItemAtPosition(position);
		Log.d("Number", "" + contact.getNumber());
		Log.d("Email", "" + contact.getEmail());
		// Rows without a number do not open; the contact is also handed over through
		// SMSClubApplication, and request code 1 is matched in onActivityResult.
		if (contact.getNumber() != null) {
			Intent intent = new Intent(getApplicationContext(),
					ContactDetailsActivity.class);
			SMSClubApplication.setContact(contact);
			intent.putExtra("ComingFrom", 1);
			intent.putExtra("ID", contact.getId());
			intent.putExtra("Number", contact.getNumber());
			startActivityForResult(intent, 1);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View v, int position,
			long arg3) {
		FLAG_MULTIPLE_DELETE = false;
		Contact contact = (Contact) listView.getItemAtPosition(position);
		Log.d("Number long", "" + contact.getNumber());
		Log.d("Email long", "" + contact.getEmail());

		alertDialogWithButton("Long");
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 21 comes from AddContactScreen and 1 from ContactDetailsActivity. Only RESULT_OK
		// refreshes: the cached list, if any, is shown first, then the list is fetched again.
		if ((ConstantUtils.REQ_ADD_CONTACT == requestCode || 1 == requestCode)
				&& (resultCode == RESULT_OK)) {
			showProgressDailog(this, null, "Wait...");
			Hashtable<String, List<Contact>> mHashContctList = HashTableClass
					.getInstance().getHashtableGroupContactList();
			if (mHashContctList.containsKey("AllContacts")) {
				mContactList = mHashContctList.get("AllContacts");
				handler.sendEmptyMessage(58);
				adapter.notifyDataSetChanged();
			}
			launchRequestToFetchContactList();
		}

	}

	// *******************************
	// NETWORK RELATED CALL BACK
	// ********************************

	/**
	 * @Description : handles the contact list returned by the server
	 * @param responseString
	 * @param mList
	 */
	private void processContactList(String responseString, List<Contact> mList) {
		// A reply containing ConstantUtils.CODE counts as an error before the success check; a
		// string matching no branch does nothing more, as onServiceComplete has already dismissed
		// the dialog.
		if (responseString.contains(ConstantUtils.CODE)) {
			alertDialogWithButton("Error");
		} else if ("success".equalsIgnoreCase(responseString)) {
			// Screen list and cache hold one list object, so later removals and sorts affect both.
			mContactList = mList;
			HashTableClass.getInstance().getHashtableGroupContactList()
					.put("AllContacts", mList);
			handler.sendEmptyMessage(45);
		} else if ("No Contacts".equalsIgnoreCase(responseString)) {
			if (mContactList != null) {
				mContactList.clear();
			}
			// The list is emptied in place; when no list was loaded yet, the 10665 case creates an
			// empty one.
			handler.sendEmptyMessage(10665);

		}
	}

	/**
	 * @description : <p>
	 *              Called when a network request is cancelled.
	 *              </p>
	 * @param request
	 *            : An inatance of {@link NetworkRequest}
	 */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		// Delete requests keep the progress dialog up, because the next request in the chain
		// follows.
		if (!(request instanceof DeleteContactRequest)) {
			dismissDailog();
		}
		FETCH_GROUPS = false;
		// A cancelled delete still counts as a reply, so the chain moves on to the next contact.
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;
			if (CURRENT_ID < MAX_IDS - 1) {
				CURRENT_ID++;
				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId(), Integer.parseInt(mIdToDelete.get(CURRENT_ID)
						.getServerGroupId()));
			}
			if (DELETIONS_REMAINING == 0) {
				FLAG_MULTIPLE_DELETE = false;
				showToast("Contacts Deleted");
				adapter.notifyDataSetChanged();
				dismissDailog();
				// Only this finishing branch and the one in onServiceComplete refetch the list;
				// the error and update paths do not.
				launchRequestToFetchContactList();
			}
		}
		super.onServiceCancelled(request);
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		super.onServiceComplete(request, response);
		// The dialog stays up for group replies, which processGroupList dismisses, and for delete
		// replies, which the chain's last step or processDeleteResponse dismisses.
		if (!(response instanceof ListResponse)
				&& !(response instanceof ResponseDo)) {
			dismissDailog();
		}
		// Contact doubles as the response type of a contact-list fetch.
		if (response instanceof Contact) {
			Contact contact = (Contact) response;
			processContactList(contact.getResponseString(),
					contact.getContactList());
		}
		if (response instanceof ListResponse) {
			ListResponse mResponse = (ListResponse) response;
			processGroupList(mResponse.getResponseString(),
					mResponse.getGroupList());
		} else if (response instanceof ResponseDo) {
			// 3001 means the server removed the contact. This runs before CURRENT_ID is advanced
			// below, so the index still points at the contact whose request just finished.
			if (NetworkConstants.SUCCESS == ((ResponseDo) response).getResponseCode()) {
				removeDeletedContact(CURRENT_ID);
			}
			if (FLAG_MULTIPLE_DELETE) {
				DELETIONS_REMAINING--;
				if (CURRENT_ID < MAX_IDS - 1) {
					CURRENT_ID++;
					launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
							.getServerContactId(), Integer.parseInt(mIdToDelete.get(CURRENT_ID)
							.getServerGroupId()));
				}
				if (DELETIONS_REMAINING == 0) {
					FLAG_MULTIPLE_DELETE = false;
					adapter.notifyDataSetChanged();
					dismissDailog();
					launchRequestToFetchContactList();
				}
			} else {
				// A lone delete outside the chain reports its outcome in a dialog.
				ResponseDo mResponse = (ResponseDo) response;
				processDeleteResponse(mResponse.getResponseCode());
			}
			// Selected numbers are dropped after every delete reply, whether or not the chain
			// continues.
			clearHashTables();
		} else {
			super.onServiceComplete(request, response);
		}

	}

	private void clearHashTables() {
		mHashTableMobiles.clear();

	}

	/**
	 * Called with CURRENT_ID; the contact is removed from the screen list, the "AllContacts" cache
	 * and the cache entry named by its group name. The bounds check skips an index past the queue.
	 */
	private void removeDeletedContact(int i) {
		if (i < mIdToDelete.size()) {
			Contact contctToDelete = mIdToDelete.get(i);
			mContactList.remove(mIdToDelete.get(i));
			HashTableClass.getInstance()
					.getHashtableGroupContactList().get("AllContacts")
					.remove(contctToDelete);
			HashTableClass.getInstance()
					.getHashtableGroupContactList().get(contctToDelete
					.getGroupName()).remove(contctToDelete);
		}

	}

	/**
	 * Reached only for delete replies outside the multi-delete chain; any code other than
	 * NetworkConstants.SUCCESS is reported as a network problem.
	 */
	private void processDeleteResponse(int responseCode) {
		dismissDailog();
		if (responseCode == NetworkConstants.SUCCESS) {
			alertDialogWithButton("SuccesFully Deleted");
		} else {
			alertDialogWithButton("No Network Available");
		}
	}

	/**
	 * Any "success" stores the list in HashTableClass.mGroupList, even an empty one, so later
	 * checks treat groups as known but absent; FETCH_GROUPS decides whether the reply continues
	 * the screen load or the add-contact tap.
	 */
	private void processGroupList(String code, List<Group> mList) {
		dismissDailog();
		if ("No Groups".equalsIgnoreCase(code)) {
			showToast("No contacts at server");
		} else if ("success".equalsIgnoreCase(code)) {
			HashTableClass.mGroupList = mList;
			if (mList.size() == 0) {
				if (FETCH_GROUPS) {
					alertDialogWithButton("No contacts at server");
					FETCH_GROUPS = false;
				} else {
					alertDialogWithButton("Create Atleast one group to add a contact");
				}
			} else {
				HashTableClass.mGroupList = mList;
				if (FETCH_GROUPS) {
					// The dialog dismissed at the top is shown again for the contact fetch that
					// follows.
					showProgressDailog(this, null,
							getResources().getString(R.string.txt_Loading));
					launchRequestToFetchContactList();
				} else {
					Intent intentNewContact = new Intent(
							getApplicationContext(), AddContactScreen.class);
					startActivityForResult(intentNewContact, ConstantUtils.REQ_ADD_CONTACT);
				}
			}
		} else {
			alertDialogWithButton("Contacts not ready");
		}

	}

	/**
	 * @description : <p>
	 *              Called when an error occurs while executing a network
	 *              request.
	 *              </p>
	 * 
	 * @param request
	 *            : An instance of {@link NetworkRequest}
	 * @param response
	 *            : An instance of {@link NetworkResponse}
	 */
	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
		FETCH_GROUPS = false;
		if (!(request instanceof DeleteContactRequest)) {
			dismissDailog();
		}
		super.onServiceError(request, response);
		// Same chain step as in the cancel callback: a failed delete is counted and the next one
		// sent.
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;
			if (CURRENT_ID < MAX_IDS - 1) {
				CURRENT_ID++;
				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId(), Integer.parseInt(mIdToDelete.get(CURRENT_ID).getServerGroupId()));
			}
			// Finishing here leaves the list as it is, with no refetch.
			if (DELETIONS_REMAINING == 0) {
				showToast("Contacts Deleted");
				FLAG_MULTIPLE_DELETE = false;
				dismissDailog();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
		// Only non-delete updates clear FETCH_GROUPS, while the dialog is dismissed even
		// mid-chain.
		if (!(request instanceof DeleteContactRequest)) {
			FETCH_GROUPS = false;
		}
		dismissDailog();
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;
			if (CURRENT_ID < MAX_IDS - 1) {
				CURRENT_ID++;
				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId(), Integer.parseInt(mIdToDelete.get(CURRENT_ID).getServerGroupId()));
			}
			if (DELETIONS_REMAINING == 0) {
				showToast("Contacts Deleted");
				FLAG_MULTIPLE_DELETE = false;
				dismissDailog();
				adapter.notifyDataSetChanged();
			}
		}
		super.onServiceUpdate(request, response);
	}

	@Override
	public void onBackPressed() {
		// A CreateSMS caller gets RESULT_CANCELED, distinct from OK's 502; other callers get no
		// result set.
		if ("CreateSMS".equalsIgnoreCase(CALL_FROM)) {
			Intent resultIntent = new Intent();
			setResult(RESULT_CANCELED, resultIntent);
		}
		finish();
	}
}
