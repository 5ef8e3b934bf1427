/*
 * Shows the contacts of one group, named in the launching intent, and lets the user pick some to
 * message or to delete, or add new ones. The list comes from a shared group-to-contacts cache;
 * when that cache is empty a list request is sent, and its answer refills the screen through
 * processContactList. Deletion sends one request per selected contact, one at a time, with the
 * static counters stepping through mIdToDelete as each answer (complete, error, cancel or update)
 * arrives. Selected numbers live in shared singleton tables, which other screens such as the
 * message composer read.
 */
package com.lannobex.msg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.ContactAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.request.msg.DeleteContactRequest;
import com.lannobex.msg.request.msg.ListContactRequest;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Sorter;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class GroupContactScreen extends MenuContainerActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, ServiceListener, AdapterView.OnItemClickListener {
	
	 protected static final int REQ_CONTACT_DETAILS = 2;
	    
	/**
	 * Request code used when launching the add-contact screen from the add button.
	 */
	private static final int REQ_ADD_SINGLE_CONTCT = 5;
	 /**
	  * Together with RESULT_OK_FOR_CONTACT, this is the only pair that makes onActivityResult
	  * store the returned contacts in the database.
	  */
	 private static final int REQ_CODE_TO_ADD_CONTACT = 1;
	 /**
	  * With the other ANIM values this builds a scale that grows the search bar horizontally from
	  * zero to full width over 700 ms. It pivots at 1.2 of its own width and half its height, so
	  * the growth starts just right of the bar.
	  */
	 private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	 private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	 private static final float ANIM_TO_Y = 1.0f;
	 private static final float ANIM_TO_X = 1.0f;
	 private static final float ANIM_FROM_Y = 1.0f;
	 private static final float ANIM_FROM_X = 0.0f;
	 private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	 private static final int RESULT_OK_FOR_CONTACT = 3;

	 /**
	  * Group name from the "GroupName" extra; it is the key into the shared group-to-contacts
	  * cache and the title text.
	  */
	 private String mGroupName;
	 /**
	  * Server id from the "GroupId" extra; it is parsed as an int for every delete request and
	  * passed on to the add-contact screen.
	  */
	 private String mGroupServerId;
	 private int mGroupId;
	 private Button mButtonAddContacts;
	 private List<Contact> mContactList;
	 /**
	  * Shared table of selected number to name, filled by select-all and read when composing a
	  * message; it is cleared on opening (unless in group-creation mode) and after every delete
	  * answer.
	  */
	 private Hashtable<String, String> mHashTableMobiles;
	 private Button mButtonSendMsg;
	 private Button mButtonDelete;
	 private TextView mTitleTextView;
	 private ContactAdapter mAdapter;
	
	 SMSDatabaseHandler mDataHandler;
	 private EditText mSearchBar;
	 /**
	  * Tells the yes/no confirmation clicks whether they answer a delete prompt (true) or the
	  * name-conflict prompt raised after adding contacts (false).
	  */
	 private boolean isDeletingContact;
	 /**
	  * Contacts the database reported as already in this group under another name; on "yes" they
	  * are overwritten with addContactBlind.
	  */
	 private List<Contact> mContactSameGroupWithDiffName;
	 /**
	  * Contacts the database reported as already in another group under another name; "yes"
	  * overwrites them, "no" only maps them into this group.
	  */
	 private List<Contact> mContactDifferGroupWithDiffName;
	 private String CALL_FROM;
	 private boolean mFlagSendMsg;
	 /**
	  * These delete counters are static, so they are shared by every instance of this screen.
	  * MAX_IDS is the length of mIdToDelete, CURRENT_ID is the index of the request in flight, and
	  * DELETIONS_REMAINING counts answers still awaited.
	  */
	 private static int MAX_IDS = 0;
	 private static int CURRENT_ID = -1;
	 private static int DELETIONS_REMAINING = 0;
	 /**
	  * True while a batch delete is running; every service callback checks it before launching the
	  * next request.
	  */
	 private static boolean FLAG_MULTIPLE_DELETE = false;
	 /**
	  * Passed to getContacts when the list is reloaded.
	  */
	 private static boolean FLAG_DELETE = false;
	 private ListView listView;
	 /**
	  * Snapshot of the selected contacts, in table order, indexed by CURRENT_ID as the delete
	  * requests go out.
	  */
	 private List<Contact> mIdToDelete;
	 /**
	  * Shared collection of selected contacts keyed by number, so two selected contacts with the
	  * same number count once.
	  */
	 private Hashtable<String, Contact> mHashTableContacts;
	 private ImageView seachbtn;
	 private LinearLayout mSearchLayout;
	 private ScaleAnimation anim;
	 
	 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.groupwisecontact_layout);
        
        // Extras must be present; getExtras returns null for an intent without any, and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        mGroupName = bundle.getString("GroupName");
        mGroupServerId = bundle.getString("GroupId");
      
        setTextWatcherToSearchBar();
        
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Obtains the shared table itself rather than a copy, so selections made here are seen by
        // the composer screen.
        mHashTableMobiles=HashTableClass.getInstance().getHashMobNos();
        
        setListenersToButtons();
        
        // Must run before getGroupIdOf below, because this call is what assigns mDataHandler.
        setItemsToListView();  
        
        // The local id of this group, under which added contacts are stored and mapped.
        mGroupId = mDataHandler.getGroupIdOf(mGroupName);
        
        // A second call only re-finds the views; the null check on anim keeps the text watcher
        // from being added again.
        setTextWatcherToSearchBar();
        
        CALL_FROM=(String) bundle.get("ComingFrom");
        
        // The caller passes "CreateGroupCOntcat" when this screen is used while building a group.
        // In that mode add/delete are hidden and the send button returns a result instead of
        // opening the composer.
        if("CreateGroupCOntcat".equalsIgnoreCase(CALL_FROM))
        {
        	setButtonsVisibility(false);
        	
        	mFlagSendMsg=false;
        }
        else
        {
        	// Outside group creation, any selection left over from another screen is dropped so
        	// only picks made here are sent.
        	mHashTableMobiles.clear();
        	
        	setButtonsVisibility(true);
        	
        	mFlagSendMsg=true;
        }
        
	}
	
	/**
	 * Finds the search views and hides the search row. View lookups are wrapped so a missing view
	 * is only logged. On the first call it also builds the open animation and attaches a watcher
	 * that filters the adapter after each edit.
	 */
	private void setTextWatcherToSearchBar()
	{
		try {

			mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
			seachbtn = (ImageView) findViewById(R.id.img_magnifier);
			seachbtn.setOnClickListener(this);
			mSearchLayout =  (LinearLayout)findViewById(R.id.l_search);
			mSearchLayout.setVisibility(View.GONE);
			listView = (ListView) findViewById(R.id.list);
			listView.setTextFilterEnabled(true);
		
		} catch (Exception e) {
			
			Log.i("Exception", e + "");
		
		}
		
		// Only set up once, so the search listener is not added twice
		if (anim == null) {
			
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
			
			mSearchBar.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) 
				{	
					Log.i("getFilteredDelivey", s + "");
					// The adapter exists only after a list has been shown; typing before that
					// filters nothing.
					if(mAdapter!=null)
						mAdapter.getFilter().filter(s.toString());
					
				}
			});
	}
		
	}
	
	/**
	 * Binds the three buttons to this activity's onClick and shows the group name as title; it is
	 * called again whenever the list is rebuilt.
	 */
	private void setListenersToButtons()
	{
	      
        mButtonAddContacts=(Button)findViewById(R.id.btn_AddNewContact);
	    mButtonAddContacts.setOnClickListener(this);
	    
	    mButtonSendMsg=(Button)findViewById(R.id.btn_SendMsgGroupWiseContacts);
	    mButtonSendMsg.setOnClickListener(this);
	    
	    mButtonDelete=(Button)findViewById(R.id.btn_DeleteContactFromGroup);
	    mButtonDelete.setOnClickListener(this);
	    mTitleTextView = (TextView)findViewById(R.id.txt_title_list);
		mTitleTextView.setText(mGroupName);
	}
	
	/**
	 * The send button is enabled either way; the flag only decides whether add and delete are
	 * visible and enabled (true) or hidden, disabled and greyed (false).
	 */
	private void setButtonsVisibility(boolean flag)
	{

	    mButtonSendMsg.setEnabled(true);
	    mButtonSendMsg.setBackgroundResource(R.color.appselectorcolor);
	    if(flag)
    	{
    		mButtonAddContacts.setVisibility(View.VISIBLE);
    		mButtonDelete.setVisibility(View.VISIBLE);
    		mButtonAddContacts.setEnabled(true);
    		mButtonAddContacts.setBackgroundResource(R.color.appselectorcolor);
    		mButtonDelete.setEnabled(true);
    		mButtonDelete.setBackgroundResource(R.color.appselectorcolor);
    	}
    	else
    	{
    		mButtonAddContacts.setVisibility(View.GONE);
    		mButtonDelete.setVisibility(View.GONE);
    		mButtonAddContacts.setEnabled(false);
    		mButtonAddContacts.setBackgroundResource(R.color.lightGray);
    		mButtonDelete.setEnabled(false);
    		mButtonDelete.setBackgroundResource(R.color.lightGray);

    	}
	  
	}
	
	/**
	 * Loads the group's contacts from the shared cache and picks one of three paths. A null result
	 * (nothing cached) starts a network fetch under a progress dialog, or alerts if offline. An
	 * empty list only toasts. Otherwise it shows the buttons and fills the list.
	 */
	private void setItemsToListView()
	{
		SMSClubApplication mApplication = ((SMSClubApplication)SMSClubApplication.getContext());
    	mDataHandler = mApplication.getSMSDatabaseHandler(); 
		
		// Also assigns the database handler above, which onCreate and onActivityResult rely on.
		mContactList = getContacts(FLAG_DELETE);
        
        if(mContactList==null)
        {
        	if(isNetworkAvailable())
    		{
    			 showProgressDailog(GroupContactScreen.this, null, getResources().getString(R.string.txt_Loading));
    	        
    	        launchRequestToFetchContactList();
    		}
    		
    		else
    		{
    			alertDialogWithButton("Network not available");
    		}
        }
        else if(mContactList.size()==0)
    	{
    		showToast("No contacts in group");
    	}
        else
        {
        	setListenersToButtons();
        	mButtonSendMsg.setVisibility(View.VISIBLE);
    	    mButtonDelete.setVisibility(View.VISIBLE);
        	setUpListContents();
        	
        }

	}
	
	/**
	 * Rebuilds the screen from the cache after a fetch or edit. Any progress dialog is dismissed
	 * first. An empty list toasts but still installs an empty adapter so stale rows disappear; a
	 * null list only toasts.
	 */
	private void setListItems(boolean flag)
	{
		dismissDailog();

		mContactList = getContacts(flag);

		if (mContactList == null) {
			showToast("No contacts in group");
		} else if (mContactList.size() > 0) {
			setUpListContents();
			setListenersToButtons();
		} else if (mContactList.size() == 0) {
			showToast("No contacts in group");
			setUpListContents();
			setListenersToButtons();
		}
		
		
	    
	}
	
	/**
	 * Sorts the list in place; when it came from the shared cache, the cached list is reordered
	 * too.
	 */
	private void setUpListContents()
	{
		Collections.sort(mContactList,Sorter.CONTACTS_COMPARATOR);
		mAdapter = new ContactAdapter(this,mContactList);
		listView = (ListView)findViewById(R.id.list);
		listView.setClickable(true);
		listView.setOnItemClickListener(this);
		listView.setFastScrollEnabled(true);
		listView.setTextFilterEnabled(true);
		// Multiple choice lets several rows stay checked for deletion or messaging.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Sends the account's credentials in a list request; the answer arrives in onServiceComplete
	 * as a Contact response.
	 */
	private void launchRequestToFetchContactList() 
	{
		ListContactRequest mRequest = new ListContactRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		startNetworkService(mRequest);
		
	}
	
	
	  // Returns null when no groups are cached yet, otherwise the group's contacts (possibly empty)
	  private List<Contact> getContacts(boolean refresh)
	  {
		  List<Contact> mList = null;
		  
		  // Example: with the cache holding only "Family", a screen for "Work" gets a new empty
		  // list, a screen for "Family" gets its cached list (or a new empty one if that entry is
		  // null), and an empty cache gives null.
		  Hashtable<String, List<Contact>> mHashContact=HashTableClass.getInstance().getHashtableGroupContactList();
		  
		  if(mHashContact.size()==0)
	      {
				mList=null;
	      }
		  else
		  {
			  if(mHashContact.containsKey(mGroupName))
			  {
				  mList=mHashContact.get(mGroupName);
				  
				  if(mList==null)
					  
					  mList=new ArrayList<Contact>();
				  
			  }
			  else if(mHashContact.size()>0)
			  {
				  mList=new ArrayList<Contact>();
			  }
		  }
	    
	    return mList;
	    
	  }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
	        case R.id.btn_AddNewContact:
				
				// Adding contacts ends any batch-delete mode so later callbacks do not step
				// through deletions.
				FLAG_MULTIPLE_DELETE=false;
				
	        	Intent intent = new Intent(this, AddContactScreen.class);
	        	intent.putExtra("ComingFrom", mGroupName);
	        	intent.putExtra("GroupId",mGroupServerId);
	        	startActivityForResult(intent, REQ_ADD_SINGLE_CONTCT);
	        	break;
	        	
	        case R.id.btn_yes_confirm:
	        		
	        		// Starts a batch delete. For 3 selected contacts: DELETIONS_REMAINING and
	        		// MAX_IDS become 3 and CURRENT_ID 0. Request 0 goes out, and each answer steps
	        		// CURRENT_ID to 1 and then 2. The third answer finds CURRENT_ID equal to
	        		// MAX_IDS - 1, sends nothing more, and brings the count to 0, which ends the
	        		// batch.
	        		if(isDeletingContact)
	        		{
	        			isDeletingContact=false;
	        			showProgressDailog(GroupContactScreen.this, null, getResources().getString(R.string.txt_Loading));
	        			
	        			FLAG_MULTIPLE_DELETE=true;
	        			
	        			DELETIONS_REMAINING = mHashTableContacts.size();

	        			// The snapshot fixes the order so CURRENT_ID indexes the same contact each
	        			// time an answer comes back.
	        			mIdToDelete = getIdsToDelete(mHashTableContacts);
	        			
						CURRENT_ID = 0;
						
						MAX_IDS = mIdToDelete.size();
						
						launchDeleteContactRequest(mIdToDelete.get(0).getServerContactId());

						
						
						dissmissConfirmationDialogue();
	        		}
	        		else
	        		{
	        			
		        		// "Yes" to the name conflict: both kinds of conflicting contact are
		        		// written again as given, then the list is rebuilt from the cache.
		        		if(mContactDifferGroupWithDiffName!=null&&mContactDifferGroupWithDiffName.size()>0)
		        		{
		        			for(Contact contact:mContactDifferGroupWithDiffName)
		        			{
		        				mDataHandler.addContactBlind(contact);
		        			}
		        		}
		        		
		        		if(mContactSameGroupWithDiffName!=null&&mContactSameGroupWithDiffName.size()>0)
		        		{
		        			for(Contact contact:mContactSameGroupWithDiffName)
		        			{
		        				mDataHandler.addContactBlind(contact);
		        			}
		        		}
		        		
					    dialog.dismiss();
					    
					    FLAG_DELETE=false;
					    
					    setListItems(FLAG_DELETE);
	        		}
	        	
	        	break;
	            
	        case R.id.btn_no_confirm:
	    	
	        	if(isDeletingContact)
	        	{
	        		isDeletingContact=false;
	        		
	        		dissmissConfirmationDialogue();
	        	}
	        	else
	        	{
		        	// "No" to the name conflict: existing names stay, but contacts found in
		        	// another group are still mapped into this one; same-group conflicts need
		        	// nothing.
		        	if(mContactDifferGroupWithDiffName!=null&&mContactDifferGroupWithDiffName.size()>0)
		    		{
		    			for(Contact contact:mContactDifferGroupWithDiffName)
		    			{
		    				mDataHandler.insertToGoupContactMappingTable(contact.getId(), mGroupId);
		    			}
		    		}
				    dialog.dismiss();
				    
				    FLAG_DELETE=false;
				    
				    setListItems(FLAG_DELETE);
	    		
	        	}
			    break;
			        
	        case R.id.btn_SendMsgGroupWiseContacts:
	        	
	        	FLAG_MULTIPLE_DELETE=false;
	        	
	        	// In group-creation mode the selection is already in the shared table, so the
	        	// screen just hands control back to its caller.
	        	if(!mFlagSendMsg)
	        	{
	        		Intent resultIntent = new Intent();

	    			setResult(ConstantUtils.RESULT_OK_FOR_CONTACT_GROUP_SINGLE, resultIntent);

	    			finish();
	        	}
	        	else
	        	{
		        	if(mHashTableMobiles.size()==0)
		        		Toast.makeText(this, "Select Atleast One Contact",Toast.LENGTH_SHORT).show();
		        	else
		        	{
		        		// Clears the shared group selection so the composer sends only to the
		        		// selected numbers.
		        		HashTableClass.getInstance().getHashMobGroups().clear();
		        		
		        		Intent newMsgIntent=new Intent(getApplicationContext(),CreateMessageScreen.class);
		        		
		        		newMsgIntent.putExtra("ComingFrom", "Phonebook");
		            	
		        		startActivity(newMsgIntent);
		            	
		            	finish(); 
		        	} 
	        	}
						 
	        	break;
	        	
	        case R.id.btn_DeleteContactFromGroup:
	        	
	        	// Refills the shared selection from the rows' checked state; clearing it first
	        	// drops picks left from an earlier screen.
	        	mHashTableContacts=HashTableClass.getInstance().getContactCollection();
	        	
	        	mHashTableContacts.clear();
	        	
	        	// No list is loaded yet without a network; then nothing is selected.
	        	if(mContactList!=null)
	        	for(Contact contct:mContactList)
	        	{
	        		if(contct!=null)
	        		{
	        			if(contct.isChecked())
	        			{
	        				mHashTableContacts.put(contct.getNumber(), contct);
	        			}
	        		}
	        	}
	        	
	        	// With nothing checked no request is sent and the counter is reset.
	        	if(mHashTableContacts.size()==0)
	        	{
	        		DELETIONS_REMAINING = 0;
	        		alertDialogWithButton("Select Atleast one contact to delete...");
	        	}
	        	else
	        	{
	        		isDeletingContact=true;
	      
	        		showDeleteConatactConfirmation();
	        	}
	        	
	        	break;
	        	
	        case R.id.img_magnifier:
	        	
	        	fireSearch();
	        	
	        	 break;
	        	
	        default:
	        	super.onClick(v);
		}
	
	}
	
	/**
	 * Toggles the search row: it opens, animates and takes focus only when it is hidden and there
	 * is at least one contact; every other case hides it and the keyboard.
	 */
	private void fireSearch() {

		if (mSearchLayout != null
				&&mSearchLayout.getVisibility() == View.GONE
				&& (mContactList != null && mContactList.size() > 0) ) {
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
			showKeyBoard();
		} else if(mSearchLayout!=null) {
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();
		}

	}
	  
	  /**
	   * Copies the table's values into a list; the order follows the hashtable's own enumeration.
	   */
	  private List<Contact> getIdsToDelete(Hashtable<String, Contact> mHashTableContacts)
	  {
		  List<Contact> mDeleteIds= new ArrayList<Contact>();
		  
		  Collection<Contact> mValues = mHashTableContacts.values();
		  
		  for(Contact contact:mValues)
		  {
			  mDeleteIds.add(contact);
		  }
		  
		  return mDeleteIds;
	  }
	  
	  @Override
	  protected void onActivityResult (int requestCode, int resultCode, Intent data)
	  {
		  super.onActivityResult(requestCode, resultCode, data);

		 
			Log.i("onactivityresult", resultCode + ";" + requestCode + ":"
					+ data);
			
			// Both conflict lists are renewed on every result, so the yes/no handlers only see
			// contacts from the latest add.
			mContactSameGroupWithDiffName=new ArrayList<Contact>();
			
			mContactDifferGroupWithDiffName=new ArrayList<Contact>();
        
			// The add screen leaves its picked contacts in this shared collection; this screen
			// reads them here rather than from the intent.
			Hashtable<String, Contact> mHashTableContacts=HashTableClass.getInstance().getContactCollection();
	        
	        if(resultCode==RESULT_OK_FOR_CONTACT&&requestCode==REQ_CODE_TO_ADD_CONTACT)
	        {
	        	
	        	mButtonSendMsg.setVisibility(View.VISIBLE);
	    	    mButtonDelete.setVisibility(View.VISIBLE);
	    	    
	        	Log.d("GroupContactScreen", "size "+mHashTableContacts.size());
	        	
	        	for(Contact contact:mHashTableContacts.values())
	        	{	    
	        		contact.setGroupName(mGroupName);	
	        		contact.setGroupId(mGroupId);
	        	
	        		// The returned code sorts each contact into one of the two conflict lists;
	        		// other codes are left as stored.
	        		int result =  mDataHandler.addContactToDB(contact);
	        		
	        		// 13: already in this group under another name, 14: already in another group under another name
	        		if(result==AppConstants.DB_CONTACT_ALREADY_IN_SAME_GROUP_WITH_DIFFERENT_NAME)
	        		{
	        			mContactSameGroupWithDiffName.add(contact);
	        		}
	        		else if(result==AppConstants.DB_CONTACT_ALREADY_IN_OTHER_GROUP_WITH_DIFFERENT_NAME)
	        		{
	        			mContactDifferGroupWithDiffName.add(contact);
	        		}
	        	
	        	}
	        	
	        	int differGroupCount = mContactDifferGroupWithDiffName.size();
	        	int sameGroupCount = mContactSameGroupWithDiffName.size();
	        	
	        	// A dialog appears only when at least one conflict exists; its yes/no clicks then
	        	// write or map those contacts.
	        	if(differGroupCount>0||sameGroupCount>0)
		    	{
		    		showConfirmationDialog(differGroupCount,sameGroupCount);
		    	}
	        	
	        	// The list is rebuilt from the cache right away and refetched, so the new contacts
	        	// show once the server answers.
	        	FLAG_DELETE=false;
	        	
	        	setListItems(FLAG_DELETE);
	        	launchRequestToFetchContactList();
	        
	        }
	        else if(resultCode==RESULT_OK)
	        {
	        	// Any other OK result refetches and reloads from the cache; the later answer
	        	// rebuilds the list again.
	        	launchRequestToFetchContactList();

				mContactList=getContacts(FLAG_DELETE);
				
				setItemsToListView();
	        
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
	        
	        }
		  
	  }
	  
	  /**
	   * Builds an untitled dialog whose yes/no views route to onClick; the message gives the
	   * total, e.g. 2 + 1 conflicts reads "3 Contact Already in other groups...".
	   */
	  private void showConfirmationDialog(int differGroupCount,int sameGroupCount)
	  {
		  dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirmation);
			
			TextView mBtnYes=(TextView) dialog.findViewById(R.id.btn_yes_confirm);
		    mBtnYes.setOnClickListener(this);
		      
		    TextView mBtnNo=(TextView) dialog.findViewById(R.id.btn_no_confirm);
		    mBtnNo.setOnClickListener(this);
		      
		    TextView mTextView=(TextView) dialog.findViewById(R.id.txt_confirmation);
		    if (differGroupCount > 0 || sameGroupCount > 0) 
		    {
					mTextView.setText(((differGroupCount + sameGroupCount) + " Contact Already in other groups with different name.\nDo you want to update name?"));
		    }
		    
			dialog.show();
		  
	  }

	/**
	 * Select-all: checks or unchecks every row and mirrors it in the shared number-to-name table,
	 * then redraws. It needs mContactList and mAdapter to be set.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		Log.d("inside checkALL", "hello");
			for(int i=0;i<mContactList.size();i++)
			{
				Contact mContact = mContactList.get(i);
				
				mContact.setChecked(isChecked);
				
				if(isChecked)
				{
					mHashTableMobiles.put(mContact.getNumber(), mContact.getName());
					
				}
				else
					mHashTableMobiles.remove(mContact.getNumber());
			}
			 mAdapter.notifyDataSetChanged();
	}
	
	@Override
    public void onServiceComplete(NetworkRequest request, NetworkResponse response) 
    {
        super.onServiceComplete(request, response);
        	// A Contact response carries a list fetch; a ResponseDo response carries a delete
        	// answer.
        	if (response instanceof Contact)
            {
                Contact contact = (Contact) response;
                processContactList(contact.getResponseString(), contact.getContactList());
            }
            else if (response instanceof ResponseDo) 
        	{
        	 
                // Only on success (3001) is the answered contact removed locally.
                if (NetworkConstants.SUCCESS == ((ResponseDo) response).getResponseCode()) 
        		{
        		    
                	// CURRENT_ID still points at the contact whose request just returned, because
                	// the index is advanced only below.
                	removeDeletedContact(CURRENT_ID);
        		    
        		}
               
                
                // Each answer counts down and launches the next request, so at most one delete is
                // in flight. The batch ends when the count hits 0, which triggers a refetch.
                if (FLAG_MULTIPLE_DELETE) 
         		{
                	DELETIONS_REMAINING--;

          
                	if (CURRENT_ID < MAX_IDS - 1) 
          			{
        				
           				CURRENT_ID++;
           				

        				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID).getServerContactId());
        				
           			}
        				
	        		if (DELETIONS_REMAINING == 0) 
	      			
	        		{

        				FLAG_MULTIPLE_DELETE = false;

        				
        				dismissDailog();
        				mAdapter.notifyDataSetChanged();
        				
        				showToast("Contacts deleted successfully");
        				
        				launchRequestToFetchContactList();
        				
	        		}
         		} else
         		{		
                
                	// A single delete outside batch mode goes to processDeleteResponse, which
                	// refetches.
                	ResponseDo mResponse = (ResponseDo) response;
                	
                	processDeleteResponse(mResponse.getResponseCode());
         		}
                
        		// Every delete answer drops the number selection, whatever its code.
        		clearHashTables();
        	}
		
    }
	
	private void clearHashTables()
    {
    	mHashTableMobiles.clear();
    }
	
	/**
	 * Removes every listed contact's number from the selection table.
	 */
	private void processDeleteContacts()
    {
    	for(Contact contct:mContactList)
		{
			String number = contct.getNumber();
			mHashTableMobiles.remove(contct.getNumber());
		}
    }
	
	/**
	 * Removes the i-th snapshot contact from the screen list, the "AllContacts" list and its own
	 * group's list. An index past the snapshot does nothing. Both cache lists must exist, or the
	 * remove calls throw.
	 */
	private void removeDeletedContact(int i)
	{
		if(i<mIdToDelete.size())
		{
			Contact contctToDelete = mIdToDelete.get(i);
			
			mContactList.remove(mIdToDelete.get(i));
			
			Hashtable<String, List<Contact>> mHashTableGroupTocontact = HashTableClass.getInstance().getHashtableGroupContactList();
			
			List<Contact> mContacts=mHashTableGroupTocontact.get("AllContacts");
			
			mContacts.remove(contctToDelete);
			
			List<Contact> mContactToRemoveListMain=mHashTableGroupTocontact.get(contctToDelete.getGroupName());
			
			mContactToRemoveListMain.remove(contctToDelete);	
		}
		
	}
	
	/**
	 * Marks success by setting FLAG_DELETE, then shows a progress dialog and refetches.
	 */
	private void processDeleteResponse(int responsecode)
    {
        try
        {
        	// Code 3001 sets FLAG_DELETE. A refetch with a progress dialog follows whatever the code
        	// is.
        	if (NetworkConstants.SUCCESS==responsecode)
        	{
				FLAG_DELETE=true;
        	}
        }
        catch(NumberFormatException ne)
        {
        	
        }
        
        showProgressDailog(GroupContactScreen.this, null, getResources().getString(R.string.txt_Loading));
	        launchRequestToFetchContactList();
	}
	
	/**
	 * Parses a list answer. A string containing "code:" is an error, "success" rebuilds from the
	 * cache, and "No Contacts" stores an empty list for this group so getContacts returns empty
	 * rather than null. Other strings only dismiss the dialog.
	 */
	private void processContactList(String responseString, List<Contact> contactList)
	{
		dismissDailog();
		AppUtils.log("inside process list "+responseString);
		if (responseString.contains("code:")) 
		{
			messageShow("Error fetching contacts");
		} 
		else if ("success".equalsIgnoreCase(responseString)) 
		{
			mContactList=contactList;
			// setListItems re-reads from the shared cache, replacing the list assigned just above.
			setListItems(FLAG_DELETE);
		}
		else if("No Contacts".equalsIgnoreCase(responseString))
		{
			// Replacing the entry with an empty list keeps the cache non-empty, so the screen
			// shows "No contacts" instead of refetching.
			HashTableClass.getInstance().getHashtableGroupContactList().remove(mGroupName);
			
			HashTableClass.getInstance().getHashtableGroupContactList().put(mGroupName,new ArrayList<Contact>());
			
			setListItems(FLAG_DELETE);
		}
	
	}
	
	@Override
	public void onServiceCancelled(NetworkRequest request) {
		// Delete requests keep the progress dialog open, since it spans the whole batch; other
		// requests close it here.
		if (!(request instanceof DeleteContactRequest)) {

        	dismissDailog();

        }
		// A cancelled delete still counts as answered, so the batch advances instead of stalling
		// on it.
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;

			if (CURRENT_ID < MAX_IDS - 1) {

				CURRENT_ID++;

				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId());

			}
			if (DELETIONS_REMAINING == 0) {

				showToast("Contacts deleted successfully");
				
				showProgressDailog(GroupContactScreen.this, "Contacts", "Loading...");
		        
		        dismissDailog();
		        
				mAdapter.notifyDataSetChanged();

			}

		}
		super.onServiceCancelled(request);
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) 
	{
		if (!(request instanceof DeleteContactRequest)) 
		{

        	dismissDailog();

        }
		
		// A failed delete also counts as answered and moves on to the next contact.
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;

			if (CURRENT_ID < MAX_IDS - 1) {

				CURRENT_ID++;

				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId());

			}
			if (DELETIONS_REMAINING == 0) 
			{

				showToast("Contacts deleted successfully");

				dismissDailog();
				
				showProgressDailog(GroupContactScreen.this, "Contacts", "Loading...");
		        
		        dismissDailog();
		        
				mAdapter.notifyDataSetChanged();
				 
			}
			 
		   super.onServiceError(request, response);
			
		}
		
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) 
	{
		if (!(request instanceof DeleteContactRequest)) {

        	dismissDailog();

        }
		// Same stepping as the other callbacks; when this ends the batch, the list is refetched as
		// well.
		if (FLAG_MULTIPLE_DELETE) {
			DELETIONS_REMAINING--;

			if (CURRENT_ID < MAX_IDS - 1) {

				CURRENT_ID++;

				launchDeleteContactRequest(mIdToDelete.get(CURRENT_ID)
						.getServerContactId());

			}
			
			if (DELETIONS_REMAINING == 0) {

				showToast("Contacts deleted successfully");
				
				showProgressDailog(GroupContactScreen.this, "Contacts", "Loading...");
		        
		        dismissDailog();
		        
				mAdapter.notifyDataSetChanged();
				
				launchRequestToFetchContactList();

			}

		}

		super.onServiceUpdate(request, response);
	}

	/**
	 * Builds a delete request for one server contact id in this group. Integer.parseInt throws
	 * NumberFormatException when mGroupServerId is not a decimal integer.
	 */
	private void launchDeleteContactRequest(String contactId) {

		DeleteContactRequest mRequest = new DeleteContactRequest();
		
		Log.i("Delete 656",mGroupId+":"+mGroupName+":"+mGroupServerId+":"+contactId);
		
		mRequest.setContactId(contactId);
		
		mRequest.setmGroupId(Integer.parseInt(mGroupServerId));
		startNetworkService(mRequest);

		}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		
		// Rows open the details screen only outside group-creation mode.
		if(!("CreateGroupCOntcat".equalsIgnoreCase(CALL_FROM)))
		{
			Log.d("GroupContactScreen", "Item Clicked");
			
	        Contact contact = (Contact)listView.getItemAtPosition(position);
	        if(contact.getNumber() != null)
	        {
	            Intent intent = new Intent(getApplicationContext(), ContactDetailsActivity.class);
	            intent.putExtra("ComingFrom", 1);
	            intent.putExtra("ID", contact.getId());
	            intent.putExtra("Number", contact.getNumber());
	            // The tapped contact is also kept on the application object, along with its id and
	            // number in the extras.
	            SMSClubApplication.setContact(contact);
	            startActivityForResult(intent, REQ_CONTACT_DETAILS);
	            
	        }
		}
		
		
	}

}
