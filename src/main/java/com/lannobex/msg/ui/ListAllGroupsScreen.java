/*
 * Shows the user's message groups from the server in a sorted, filterable list, and lets the user
 * select, add, rename and delete groups. The "ComingFrom" extra, kept in the static CALL_FROM,
 * decides which buttons show and what row taps, OK and Back do. Requests go out through
 * startNetworkService or ServiceLauncher, and each reply comes back through onServiceComplete,
 * which picks a handler by the response's class. The handlers update the lists and tables held by
 * HashTableClass, then redraw through setUpListContent, which always reads the group list from
 * HashTableClass.mGroupList. For rename and delete, getClickedItem must run first: it sets mGroup
 * and positionClicked, which the dialogs and reply handlers read later.
 */
package com.lannobex.msg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.GroupAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.request.msg.AddGroupRequest;
import com.lannobex.msg.request.msg.DeleteGroupRequest;
import com.lannobex.msg.request.msg.EditGroupRequest;
import com.lannobex.msg.request.msg.ListGroupRequest;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.response.msg.LoginResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.ui.callbacks.CheckCountChangeListener;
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

/**
 * Acts as the listener for its own rows, buttons, dialog buttons, search icon, select-all
 * checkbox, adapter count changes and network service callbacks, so every event passes through
 * this one object.
 */
public class ListAllGroupsScreen extends MenuContainerActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, View.OnLongClickListener,
		CheckCountChangeListener, ServiceListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * With ANIM_FROM_X and the two pivots, this gives a ScaleAnimation where the width grows from
	 * 0 to full and the height stays full. The X pivot at 1.2 times the view's own width puts the
	 * growth origin past its right edge.
	 */
	private static final float ANIM_TO_Y = 1.0f;

	private static final float ANIM_FROM_Y = 1.0f;

	private static final float ANIM_TO_X = 1.0f;

	private static final float ANIM_PIVOT_X_VALUE = 1.2f;

	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;

	private static final float ANIM_FROM_X = 0.0f;

	/**
	 * Result code sent back in "CreateSMS" mode when OK is pressed.
	 */
	private static final int RESULT_OK_GROUPS = 52;

	private EditText mSearchBar;

	/**
	 * Length in milliseconds of the animation that opens the search bar.
	 */
	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;

	/**
	 * Built once in addActionToSearchBar and replayed by fireSearch each time the search bar
	 * opens.
	 */
	private ScaleAnimation anim;

	private LinearLayout mSearchLayout;
	
	private ImageView seachbtn;

	/**
	 * Delete confirmation dialog. Its yes and no buttons are routed to onClick.
	 */
	private Dialog dialogConfirmation;
	/**
	 * Looked up again from the add/rename dialog each time its OK button is pressed.
	 */
	private EditText textNewGroupName;

	private GroupAdapter groupAdapter;

	/**
	 * Usually the same list object as HashTableClass.mGroupList, because setUpListContent
	 * reassigns it from there. Sorting or removing here therefore changes the shared list.
	 */
	private List<Group> mGroupList;

	private ListView listView;

	/**
	 * Group last tapped or edited. It prefills the rename dialog, names the group in the delete
	 * prompt, and serves as the lookup key in resetHashTables.
	 */
	private static Group mGroup;

	/**
	 * Server id of the group picked for deletion. It is set on the delete tap and sent by
	 * launchDeleteGroupRequest.
	 */
	private static String serverId;

	/**
	 * Selection table from HashTableClass.getHashMobGroups(), keyed by group name with the server
	 * id as value. sendSMSToGroupsSelected fetches it again and treats an empty table as no group
	 * selected.
	 */
	private Hashtable<String, String> mHashTableMobiles;

	private Intent mEditGroupRequestIntent = null;

	/**
	 * Built in processDialogOkButton with the new name, the old server id and the old member
	 * count. After a successful rename it takes the old entry's place in the shared list.
	 */
	private static Group mGroupEdited;
	
	/**
	 * Name before a rename, or "" when no group was picked. It is the key that
	 * resetGroupInHashTable moves from.
	 */
	private String oldName;
	
	/**
	 * Trimmed text from the dialog. For a new group it is percent-encoded before it is sent.
	 */
	private String newGroup;
	
	/**
	 * Index in mGroupList, not the adapter position, of the last row edited or deleted. It starts
	 * at -1.
	 */
	private int positionClicked=-1;
	
	/**
	 * True when the dialog was opened for a rename, false for a new group. processDialogOkButton
	 * branches on it.
	 */
	private static boolean mFlagEdit=false;
	
	/**
	 * Static, so every instance of this screen shares the mode of the most recent onCreate.
	 */
	private static String CALL_FROM = "";
	
	private int srchflag=1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView; Android rejects window feature requests once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_list);
		setTitle("Group list");
		// Select-all changes go to onCheckedChanged, which passes them to the adapter once it
		// exists.
		CheckBox	selectAllCheckBox=(CheckBox)findViewById(R.id.chk_all);
		selectAllCheckBox.setOnCheckedChangeListener(this);

		mHashTableMobiles = HashTableClass.getInstance().getHashMobGroups();
		
		Bundle	mBundle=getIntent().getExtras();
		CALL_FROM=(String) mBundle.get("ComingFrom");
		AppUtils.log(CALL_FROM+"List all group 93");
		// "Home" clears the selection, shows the new-group and OK buttons and loads groups.
		// "CreateSMSCOntcat" hides both buttons and loads groups. Any other tag hides only the
		// new-group button and loads nothing here, so the list then comes from the request that
		// onResume sends.
		if("Home".equalsIgnoreCase(CALL_FROM))
		{
			mHashTableMobiles.clear();
			Button mButtonOk = (Button) findViewById(R.id.btn_Group_Ok_List);
			mButtonOk.setText(getResources().getString(R.string.txt_sendMsg));
			registerOnElementListeners(true,true);
			fetchGroupsfromServer();
		}else if("CreateSMSCOntcat".equalsIgnoreCase(CALL_FROM))
		{
			Button mButtonOk = (Button) findViewById(R.id.btn_Group_Ok_List);
			mButtonOk.setText(getResources().getString(R.string.txt_sendMsg));
			registerOnElementListeners(false,false);
			fetchGroupsfromServer();
		}
		else
		{
			Button mButtonOk = (Button) findViewById(R.id.btn_Group_Ok_List);
			mButtonOk.setText(getResources().getString(R.string.txt_sendMsg));
			registerOnElementListeners(false,true);
		}
		hideKeyPad();
		 // Runs even before any adapter exists. The search watcher checks groupAdapter for null,
		 // so typing before the list loads filters nothing.
		 addActionToSearchBar();
	}
	
	/**
	 * Uses the cached HashTableClass.mGroupList when it is non-null and asks the server only when
	 * nothing is cached. The progress dialog shown here is dismissed in the service callbacks.
	 */
	private void fetchGroupsfromServer() {
		
		if(HashTableClass.mGroupList==null)
		{
			if (isNetworkAvailable()) {
				showProgressDailog(this,null, getResources().getString(R.string.txt_Loading));
				launchRequestToFetchGroupsFromServer();
			} else {
				alertDialogWithButton("Network not available");
			}
		}
		else
		{
			mGroupList = HashTableClass.getGroupList();
			setUpListContent();	
		}
	}

	/**
	 * The reply arrives as a ListResponse and reaches processGroupList through onServiceComplete.
	 */
	private void launchRequestToFetchGroupsFromServer() {
		ListGroupRequest mRequest=new ListGroupRequest();
		startNetworkService(mRequest);
	}

	/**
	 * Builds a new adapter on every call. The sort runs in place, so the shared list is reordered
	 * too, and positions always refer to the sorted order.
	 */
	private void showListContent() {
		 listView = (ListView) findViewById(R.id.mylist);
		Collections.sort(mGroupList, Sorter.GROUPS_COMPARATOR);
		 groupAdapter = new GroupAdapter(
				this, mGroupList,this,CALL_FROM);
		 
		 
		listView.setAdapter(groupAdapter);
		listView.setLongClickable(true);
		listView.setOnItemClickListener(this);
		// Shows the position in a toast and logs the group. Returning false leaves the event
		// unconsumed.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
		            long arg3) {
		        Toast.makeText(ListAllGroupsScreen.this, position+" : Long Click", 5).show();
		        Group group = (Group) listView.getItemAtPosition(position);
		        Log.i("Position","group item "+ position + " server id "+ group.getServerGroupId() + " group name "+ group.getGroupName());
		        return false;
		    }
		}); 
		
	}

	/**
	 * The first flag controls the new-group button, and the second controls the OK button and both
	 * count labels. A disabled button gets a gray background. Click listeners are attached either
	 * way.
	 */
	private void registerOnElementListeners(boolean visible,boolean visibleSecondButton) {

		Button mButtonOk = (Button) findViewById(R.id.btn_Group_Ok_List);
		mButtonOk.setOnClickListener(this);
		
		Button	mButtonNewGroup=(Button)findViewById(R.id.btn_NewGroupGroupList);
		TextView	txt_total_COunt=(TextView) findViewById(R.id.txt_edit_num);
		TextView	txt_total=(TextView)findViewById(R.id.txt_totalCOunt);
		
		if(visible)
		{
			mButtonNewGroup.setVisibility(View.VISIBLE);
			mButtonNewGroup.setEnabled(true);
			mButtonNewGroup.setBackgroundResource(R.color.appselectorcolor);
		}
		else
		{
			mButtonNewGroup.setVisibility(View.GONE);
			mButtonNewGroup.setEnabled(false);
			mButtonNewGroup.setBackgroundResource(R.color.lightGray);
		}
		
		if(visibleSecondButton)
		{
			txt_total.setVisibility(View.VISIBLE);
			txt_total_COunt.setVisibility(View.VISIBLE);
			mButtonOk.setVisibility(View.VISIBLE);
			mButtonOk.setEnabled(true);
			mButtonOk.setBackgroundResource(R.color.appselectorcolor);
		}
		else
		{
			txt_total.setVisibility(View.GONE);
			txt_total_COunt.setVisibility(View.GONE);
			mButtonOk.setVisibility(View.GONE);
			mButtonOk.setEnabled(false);
			mButtonOk.setBackgroundResource(R.color.lightGray);
		}
		mButtonNewGroup.setOnClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {

		// Returning false leaves long clicks unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View listItemView,
			int position, long arg3) {
		

		// Only "Home" and "CreateSMSCOntcat" react to row taps; in other modes a tap does nothing.
		// The item comes from the list view, so while filtering it is the filtered row. Groups
		// with a null name are ignored.
		if("Home".equalsIgnoreCase(CALL_FROM))
		{
			Group group = (Group) listView.getItemAtPosition(position);
			listView.setClickable(true);
			AppUtils.log("group item " + position + " server id "
					+ group.getServerGroupId() + " group name "
					+ group.getGroupName());
		
			mGroup = group;
			if (group.getGroupName() != null) {
				Intent intent = new Intent(this,GroupContactScreen.class);
				intent.putExtra("GroupId",mGroup.getServerGroupId());
				intent.putExtra("GroupName",mGroup.getGroupName()); 
				startActivity(intent);
			}
		}
		else if("CreateSMSCOntcat".equalsIgnoreCase(CALL_FROM))
		{
			Group group = (Group) listView.getItemAtPosition(position);
			listView.setClickable(true);
			AppUtils.log("group item " + position + " server id "
					+ group.getServerGroupId() + " group name "
					+ group.getGroupName());
		
			mGroup = group;
			if (group.getGroupName() != null) {
				Intent intent = new Intent(this,GroupContactScreen.class);
				intent.putExtra("GroupId",mGroup.getServerGroupId());
				intent.putExtra("GroupName",mGroup.getGroupName()); 
				intent.putExtra("ComingFrom","CreateGroupCOntcat"); 
				// Opened for a result so onActivityResult can close this screen as well once a
				// contact is picked.
				startActivityForResult(intent, ConstantUtils.REQ_CODE_FOR_CONTACT_GROUP_SINGLE);
			}
		
		}	
	
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// When the group contact screen reports a single pick, the result is passed up as
		// RESULT_OK_FOR_CONTACT_GROUP and this screen closes, so the pick also closes this screen.
		if ((resultCode == ConstantUtils.RESULT_OK_FOR_CONTACT_GROUP_SINGLE)
				&& (requestCode == ConstantUtils.REQ_CODE_FOR_CONTACT_GROUP_SINGLE)) {
			setResult(ConstantUtils.RESULT_OK_FOR_CONTACT_GROUP);
			finish();
		}
	}

	@Override
	protected void onResume() {
		// A list request goes out on every resume, with no progress dialog. Its reply replaces the
		// list in processGroupList, while the branch below redraws the current list at once with
		// every check cleared.
		launchRequestToFetchGroupsFromServer();
		if (mGroupList != null) {
			clearCheckedItems(mGroupList);
			AppUtils.log("on resume called");
			setUpListContent();
		}
		super.onResume();
	}

	/**
	 * Whenever onresume is called, make previous check gone
	 * @param mGroupList
	 */
	private void clearCheckedItems(List<Group> mGroupList) {
		
		if(mGroupList != null){
			for (Group group : mGroupList) {
				group.setChecked(false);
			}
			// Writes the unchecked list back as the shared list so other screens see the cleared
			// state.
			HashTableClass.mGroupList=mGroupList;
			groupAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * One dialog serves both add and rename. The field takes one line of at most 12 characters.
	 * The edit flag prefills mGroup's name with the cursor at the end and sets mFlagEdit; callers
	 * that add must reset mFlagEdit themselves.
	 */
	private void groupDialog(boolean edit,boolean noGroup)	{
		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_with_edittext);
		dialog.setCancelable(true);
		EditText mTextDialog=(EditText)dialog.findViewById(R.id.txt_field_dialog);
		mTextDialog.setMaxLines(1);
		InputFilter[] filterArray = new InputFilter[1];  
		filterArray[0] = new InputFilter.LengthFilter(12);  
		mTextDialog.setFilters(filterArray); 
		mTextDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		if(edit)
		{
			mTextDialog.setText(mGroup.getGroupName());
			mTextDialog.setSelection(mGroup.getGroupName().length());
			mFlagEdit=true;
		}
		else if(noGroup)
		{
			mTextDialog.setHint(getResources().getString(R.string.txt_No_group_enter_new_name));
			mTextDialog.requestFocus();
		}
		Button button = (Button) dialog.findViewById(R.id.btn_OkDialog);
		button.setOnClickListener(this);
		Button	mButtonCancel=(Button)dialog.findViewById(R.id.btn_CancelDialog);
		mButtonCancel.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for row buttons, list buttons, dialog buttons, confirmation
		// buttons and the search icon. Unknown ids go to the superclass.
		switch (v.getId()) {

		case R.id.layout_delete_group_item:
		
			// The row buttons' parent must be the RelativeLayout row, because getClickedItem casts
			// it to find the position.
			Group clickedGroup = getClickedItem(v.getParent());
			serverId = clickedGroup.getServerGroupId();
			mGroup=clickedGroup;
			// The member count is stored as a string. A count of "0" opens the confirmation, and
			// "3" only shows the toast.
			if(Integer.parseInt(mGroup.getmGroupNcount())==0)
				showDeleteConfirmation();
			else
				showToast("First delete the all contacts");
			break;

		case R.id.layout_edit_group_item:
			mGroup=getClickedItem(v.getParent());
			groupDialog(true,false);
			break;

	
		case R.id.btn_Group_Ok_List:
			// In "CreateSMS" mode OK returns an empty intent, so the caller has to read the
			// selection from the HashTableClass tables.
			if("CreateSMS".equalsIgnoreCase(CALL_FROM))
			{
				Intent	groupRes=new Intent();
				setResult(RESULT_OK_GROUPS, groupRes);
				finish();
			}
			else
			sendSMSToGroupsSelected();
			break;

		case R.id.btn_NewGroupGroupList:
			// Clears the selection and the edit flag so that OK in the dialog adds a group.
			mHashTableMobiles.clear();
			mFlagEdit=false;
			groupDialog(false,false);
			break;

		case R.id.btn_ok_alert:

			dismissAlerts();

			break;
		case R.id.btn_no_confirm:

			dialogConfirmation.dismiss();

			break;
		case R.id.btn_yes_confirm:

			// The dialog is closed before the delete request starts and its progress dialog opens.
			dialogConfirmation.dismiss();
			deleteGroupAction();
			break;
		case R.id.btn_OkDialog:
			processDialogOkButton();
			break;
		case R.id.btn_CancelDialog:
			// Cancel also empties the search text.
			clearSearchBar();
			dialog.dismiss();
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
	 * Opens the search bar only when it is hidden and at least one group is loaded. Every other
	 * tap hides it, so with an empty list the icon never opens it.
	 */
	protected void fireSearch() {
		if (mSearchLayout != null
				&& mSearchLayout.getVisibility() == View.GONE
				&& mGroupList != null && mGroupList.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
			showKeyBoard();
		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
			hideKeyBoard();
		}
	}

	/**
	 * The reply arrives as a ResponseDo and is handled in processDeleteGroupResponse.
	 */
	private void deleteGroupAction()
	{
		// Delete group at server
		mHashTableMobiles.clear();
		if (isNetworkAvailable()) {
			showProgressDailog(this,null, getResources().getString(R.string.txt_Wait));
			launchDeleteGroupRequest();
		} else {
			alertDialogWithButton("Network not available");
		}
	}

	private void showDeleteConfirmation()
	{
		dialogConfirmation = new Dialog(this);
		dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmation.setContentView(R.layout.dialog_confirmation);
		TextView	mTextConfirmation=(TextView)dialogConfirmation.findViewById(R.id.txt_confirmation);
		// mGroup must already be set by the delete tap, because its name appears in the prompt.
		mTextConfirmation.setText("Do you really want to delete "+mGroup.getGroupName()+"?");
		Button mButtonYes = (Button) dialogConfirmation
				.findViewById(R.id.btn_yes_confirm);
		mButtonYes.setOnClickListener(this);
		Button mButtonNo = (Button) dialogConfirmation
				.findViewById(R.id.btn_no_confirm);
		mButtonNo.setOnClickListener(this);
		dialogConfirmation.setCancelable(true);
		dialogConfirmation.show();
	}

	
	private Group getClickedItem(ViewParent parent)
	{
		Group clickedGroup=null;
		// getPositionForView gives the adapter position, which indexes the filtered rows while a
		// search is active. indexOf maps the group back to its place in mGroupList by equality and
		// yields -1 if it is not there. A negative view position returns null.
		int clickedPosition = listView.getPositionForView((RelativeLayout)parent);
		if (clickedPosition >= 0) {
			clickedGroup = (Group) groupAdapter.getItem(clickedPosition);
			positionClicked=mGroupList.indexOf(clickedGroup);// clickedposition is wrong when search is in place
			AppUtils.log("Item clicked: " +positionClicked);
		}

		return clickedGroup;	
	}
	
	private void processDialogOkButton()	{
		
		// Every OK clears the group selection, including when the name is rejected.
		mHashTableMobiles.clear();
		textNewGroupName = (EditText) dialog.findViewById(R.id.txt_field_dialog);
		oldName="";
		if(mGroup!=null)
			oldName = mGroup.getGroupName();
		
		newGroup = textNewGroupName.getText().toString().trim();
		clearSearchBar();
		// When AppUtils.isTextAlphaNumeric returns true, the name is refused and the dialog stays
		// open for correction.
		if (AppUtils.isTextAlphaNumeric(newGroup)){
			showToast("Invalid group name");
		} 
		else if(mFlagEdit && newGroup.length()!=0 ){
			// Renaming to the same name closes the dialog and shows the success toast without any
			// request.
			if(oldName.equals(newGroup))
			{
				dialog.dismiss();
				showToast("Group  Name SuccessFully Changed");
			}	
			else
			{
				// Carries the new name with the old server id and member count; the rename handler
				// uses it after the reply.
				mGroupEdited=new Group(newGroup);
				mGroupEdited.setServerGroupId(mGroup.getServerGroupId());
				mGroupEdited.setmGroupNcount(mGroup.getmGroupNcount());
				editGroupName();
				
			}
		} 	
		
		else if(!mFlagEdit && newGroup.length()!=0){
			dialog.dismiss();
			if (isNetworkAvailable()) {
				// Only new names are percent-encoded, and only for spaces and newlines. For
				// example "my team" becomes "my%20team". The 12-character limit is checked before
				// encoding, so the sent string can be longer. Renames are encoded by EditGroupRequest.
				newGroup = newGroup.replaceAll(" ", "%20").replaceAll("\n","%0A");
				
				showProgressDailog(this,null, getResources().getString(R.string.txt_Wait));
				addNewGroupAtServer(newGroup);
			} else {
				alertDialogWithButton("Network not available");
			}
		} else {
			// An empty name, whether adding or renaming, leaves the dialog open.
			showToast("Enter Group Name");
		}
	}
	private void clearSearchBar() {
		if (mSearchBar != null) {
			mSearchBar.setText("");
		}

	}
	
	/**
	 * Sets status 1 on the edited group. The dialog is closed before the duplicate check, so a
	 * duplicate name shows an alert with the dialog already gone. The check is an exact key
	 * lookup, so "Team" and "team" count as different.
	 */
	private void editGroupName(){
		mGroupEdited.setStatus(1);
		dialog.dismiss();
		showProgressDailog(this,null, getResources().getString(R.string.txt_Wait));
		if(HashTableClass.getInstance().getGroupHashList().containsKey(newGroup))
		{
			dismissDailog();
			alertDialogWithButton("Group with same name already exists");
		}
		else
		{
			launchEditGroupNameRequest(newGroup);
		}	
	}
	
	private void launchDeleteGroupRequest() {
		
		DeleteGroupRequest deleteGroupReq=new DeleteGroupRequest();
		deleteGroupReq.setGroupId(serverId);
		startNetworkService(deleteGroupReq);
	}

	private void sendSMSToGroupsSelected() {

		
	mHashTableMobiles = HashTableClass.getInstance().getHashMobGroups();
		
		// Nothing selected means an alert and no navigation.
		if (mHashTableMobiles.size() == 0){
			alertDialogWithButton("Select Atleast One Group");
		}
		else{
			launchCreateSMSScreen();
		}
	}
	private void launchCreateSMSScreen() {
		Intent newmsgIntent = new Intent(this, CreateMessageScreen.class);
		// Tags the message screen with "&group=" and closes this one, so Back from there does not
		// return here.
		newmsgIntent.putExtra("ComingFrom", "&group=");
		startActivity(newmsgIntent);
		finish();
	}
	/**
	 * Sent through ServiceLauncher with stored credentials and this activity as listener, not
	 * through startNetworkService. The reply arrives as a LoginResponse and goes to
	 * processUpdateGroupResponse.
	 */
	private void launchEditGroupNameRequest(String mGroupName) {

		EditGroupRequest mRequest = new EditGroupRequest();
		mRequest.setUserName(SMSClubApplication.getUserName());
		mRequest.setUserPass(SMSClubApplication.getPassword());
		mRequest.setGroupName(mGroupName);
		mRequest.setGroupId(mGroupEdited.getServerGroupId());
		mEditGroupRequestIntent = new Intent(getApplicationContext(),
				NetworkHTTPService.class);
		ServiceLauncher launcher = new ServiceLauncher();
		launcher.startService(mEditGroupRequestIntent, mRequest, this);

	}

	@Override
	public void onServiceComplete(NetworkRequest request,NetworkResponse response) {
		
		super.onServiceComplete(request, response);
		dismissDailog();
		// Replies are told apart only by class: Group for add, ResponseDo for delete, ListResponse
		// for the list and LoginResponse for rename. Any other reply type is ignored after the
		// progress dialog closes.
		if (response instanceof Group) {
			Group mGroup = (Group) response;
			processAddGroupResponse(mGroup, false);
		}else if (response instanceof ResponseDo) {
			ResponseDo mResponseDo = (ResponseDo) response;
			processDeleteGroupResponse(mResponseDo);
		}  
		else if(response instanceof ListResponse)
		{
			ListResponse	mResponse=(ListResponse)response;
			Log.i("List all group", mResponse.getResponseString()+"--------"+mResponse.getGroupList());
			processGroupList(mResponse.getResponseString(), mResponse.getGroupList());
		}
		else if(response instanceof LoginResponse)
		{
			LoginResponse	mResponse=(LoginResponse)response;
			processUpdateGroupResponse(mResponse.getErrorCode());
		}
		
	}

	private void processUpdateGroupResponse(int errorCode) {
		// Error code 11 marks a successful rename. The old entry is removed at positionClicked and
		// the new one is appended. resetHashTables runs while mGroup still has the old name, so
		// its selection key is found, and only then is mGroup renamed. The redraw re-sorts the
		// appended entry.
		if(11==errorCode)
		{
			showToast("Group  Name SuccessFully Changed");
			String newName=mGroupEdited.getGroupName();	
			resetGroupInHashTable(oldName, newName);
			HashTableClass.mGroupList.remove(positionClicked);
			HashTableClass.mGroupList.add(mGroupEdited);
			mGroupList=HashTableClass.mGroupList;
			resetHashTables(1);
			mGroup.setGroupName(newName);
		}else
		{
			alertDialogWithButton("Error updating group name at server");
		}
	}

	private void resetGroupInHashTable(String oldName,String newName)
	{
		
		// Moves both the group's contact list and its server id from the old name key to the new
		// one. For example, contacts stored under "team" end up under "crew" after renaming to
		// "crew".
		List<Contact> contactList=HashTableClass.getInstance().getHashtableGroupContactList().get(oldName);
		if(contactList!=null)
		{
			HashTableClass.getInstance().getHashtableGroupContactList().remove(oldName);
			HashTableClass.getInstance().getHashtableGroupContactList().put(newName, contactList);
		}
		String serverId=HashTableClass.getInstance().getGroupHashList().get(oldName);
		HashTableClass.getInstance().getGroupHashList().remove(oldName);
		HashTableClass.getInstance().getGroupHashList().put(newName, serverId);
	}
	
	
	// whenever anything changed in mgrouplist reset hashtable also
	private void resetHashTables(int flag)
	{
		// A selected group keeps its selection under the new name when flag is 1 (rename) and is
		// dropped when flag is 0 (delete). The list is redrawn in either case.
		if(HashTableClass.getInstance().getHashMobGroups().containsKey(mGroup.getGroupName()))
		{
			HashTableClass.getInstance().getHashMobGroups().remove(mGroup.getGroupName()); 
			if( 1==flag)
			HashTableClass.getInstance().getHashMobGroups().put(mGroupEdited.getGroupName(), mGroupEdited.getServerGroupId());
			mGroupList=HashTableClass.mGroupList;
		}
		
		setUpListContent();
	}
	
	private void processGroupList(String code,List<Group> mList) {
	
		Log.i("Listallgrpscreen 581", code);
		// "success" replaces both the local and the shared list. "No Groups" clears the local list
		// only when an alert dialog exists, and then redraws from the shared list. Any other code
		// shows an alert.
		if ("success".equalsIgnoreCase(code)) {
			mGroupList = mList;
			HashTableClass.mGroupList = mList;
			setUpListContent();
		} else if("No Groups".equalsIgnoreCase(code)){
				if(dialogUIAlert!=null)
				{
					dialogUIAlert.dismiss();
					if(mGroupList!=null)
					{
						mGroupList.clear();
					}
				}
				showToast("Please add a group first");
				setUpListContent();
		}else {
			alertDialogWithButton("Error Fetchig Groups");
		}
	}

	private void processDeleteGroupResponse(ResponseDo	response) {
		int	errorCode=response.getResponseCode();
		if (errorCode == NetworkConstants.SUCCESS) {
			showToast("Group Succesfully Deleted");
			// positionClicked is range-checked before removal. The name-to-id entry is removed by
			// name, and resetHashTables(0) drops any selection of the group.
			if (mGroupList != null && positionClicked>=0 && mGroupList.size()>positionClicked) {
				HashTableClass.getInstance().getGroupHashList().remove(mGroup.getGroupName());
				mGroupList.remove(positionClicked);
				HashTableClass.mGroupList = mGroupList;
				resetHashTables(0);
			}
			
			setUpListContent();
		}
		else if("Please Empty The Group To Delete It".equalsIgnoreCase(response.getResponseData()))
		{
			alertDialogWithButton("Unable to delete non-empty group");
		}
		else {
			
			showNetworkResponse("Error Deleting Group");
		}
	}

	private void processAddGroupResponse(Group mGroup, boolean serviceError) {
		
		Log.d("service complete add group", mGroup.getResponseCode() + ":"
				+ mGroup.getResponseString());
		int responseCode = mGroup.getResponseCode();
		// On success the list is fetched again, so the new group appears with its server id
		// instead of being added locally.
		if (NetworkConstants.SUCCESS == responseCode) {
			launchRequestToFetchGroupsFromServer();
			alertDialogWithButton(" Group Successfully Add");
		}

		else if (NetworkConstants.ALREADY_EXIST == mGroup.getResponseCode()) {
			alertDialogWithButton("Two groups can't have same name");
		}
		else {
			alertDialogWithButton("Error Adding Group");
		}
	}

	private void addNewGroupAtServer(String mGroupName) {

		AddGroupRequest request = new AddGroupRequest();
		// The name arrives percent-encoded from processDialogOkButton.
		request.setGroupName(mGroupName);
		startNetworkService(request);

	}
	
	private void setUpListContent() {
		
		TextView btnSendMsg=(TextView)findViewById(R.id.btn_Group_Ok_List);
		 // The shared list is always the source, so any change must go into
		 // HashTableClass.mGroupList before this runs. A null list becomes an empty one, which
		 // hides OK and shows the add-a-group toast.
		 mGroupList = HashTableClass.mGroupList;
	
		if (mGroupList == null) { 
			
			mGroupList = new ArrayList<Group>();
		}
		
		if(mGroupList.size()==0)
		{
			btnSendMsg.setVisibility(View.GONE);
			showToast("Please add a group first");
		}
		else
		{
			btnSendMsg.setVisibility(View.VISIBLE);
		}
		showListContent();
    }
    
    @Override
    public void onServiceCancelled(NetworkRequest request) {
    	dismissDailog();
		Log.d("List Group Screen", "Inside Service Cancelled");
		// Only a cancelled list request shows an error. Other cancels just close the progress
		// dialog.
		if(request instanceof ListGroupRequest)
		{
			showNetworkResponse("Error Fetchig Groups");
		}
		
    }
    
    @Override
    public void onServiceError(NetworkRequest request, NetworkResponse response) {
    	
    	dismissDailog();
		// An add error goes through the normal add handler, so its response code still decides
		// between the duplicate message and the general one.
		if (response instanceof Group) {
			Group mGroup = (Group) response;
			processAddGroupResponse(mGroup, true);
		}else if(response instanceof ListResponse)
		{
			showNetworkResponse("Error Fetchig Groups");
		}
		else
		{
			super.onServiceError(request, response);
		}
    }
    @Override
    public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
    	
    	dismissDailog();
		Log.d("LoginActivity","Inside Service Update");
		// A list reply arriving as an update counts as a fetch failure. Other updates go to the
		// superclass.
		if(response instanceof ListResponse)
		{
			alertDialogWithButton("Error Fetchig Groups");
		}
		else
		{
			super.onServiceUpdate(request, response);
		}
    }
    private void addActionToSearchBar() {
		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
		 seachbtn=(ImageView)findViewById(R.id.img_magnifier);
		 seachbtn.setOnClickListener(this);
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.mylist);
		listView.setTextFilterEnabled(true);
		// The null check means the animation and the text watcher are set up only once per
		// activity.
		if (anim == null) {
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
					
			mSearchBar.addTextChangedListener(new TextWatcher() {

			

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) { //Without Filter
				}

				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) { // With Filter

					Log.i("getFilteredDelivey", s + "");
					if (groupAdapter != null) {
						groupAdapter.getFilter().filter(s.toString());
					}
				}
			});
		}
	}
    
    @Override
    public void onBackPressed() {
    	// In "CreateSMS" mode the caller receives RESULT_CANCELED. Every mode finishes the screen.
    	if("CreateSMS".equalsIgnoreCase(CALL_FROM))
		{
			Intent	groupRes=new Intent();
			setResult(RESULT_CANCELED, groupRes);
			
		}
    	finish();
    }

	@Override
	public void onCountChange(int numberCount, int groupCount) {
		TextView	txt_total_COunt=(TextView) findViewById(R.id.txt_edit_num);
		txt_total_COunt.setText(""+numberCount);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Until the group list has loaded there is no adapter, and the tap selects nothing.
		if (groupAdapter != null) {
			// Applies the select-all state to every row through the adapter, then redraws.
			groupAdapter.setCheckAll(isChecked);
			groupAdapter.notifyDataSetChanged();
		}
	}
   
}
