/*
 * Shows the signed-in user's home menu as a grid of tiles and routes each tap to the matching
 * screen. A static list of tile entries is built when the class loads and rebuilt on every resume,
 * then bound to the grid through an adapter. A tile's position in that list selects the branch in
 * the item click handler, so the list order and the switch cases must stay in step. On first
 * creation, if the network is up and no group list is cached, a group list request is sent and a
 * successful result is stored in a shared static field. Back opens a confirmation dialog whose yes
 * button clears saved login preferences and returns to the login screen.
 */
package com.lannobex.msg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.HomePageAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.model.HomeGridContainer;
import com.lannobex.msg.request.msg.ListGroupRequest;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.ui.client.ManageClientScreen;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.ui.msg.CreditHistory;
import com.lannobex.msg.ui.msg.DeliveryReportScreen;
import com.lannobex.msg.ui.msg.DraftScreen;
import com.lannobex.msg.ui.voice.CreateVoiceScreen;
import com.lannobex.msg.ui.voice.DeliveryVoiceReportScreen;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen extends MenuContainerActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ServiceListener {

	/**
	 * Intent extra key for where a launched screen was opened from. Most launches put the string
	 * "Home", but the contact result path and the transaction log path put an int under the same
	 * key.
	 */
	public static final String KEY_COMING_FROM = "ComingFrom";

	private GridView gridView;
	private HomePageAdapter mAdapter;
	private Dialog dialogExitConfirmation;
	private static final String COMING_SOON = "Coming Soon";

	private final static int REQ_CODE_FOR_CONTACT = 5;
	/**
	 * The native contact screen must return this result code for onActivityResult to open the
	 * message composer. It is also forwarded to the composer as the coming-from value.
	 */
	private final static int RESULT_OK_FOR_CONTACT = 3;
	private final static int REQ_CODE_FOR_NATIVE_CONTACT = 11;
	/**
	 * Shared by all instances; the index of each entry is the position that onItemClick switches
	 * on.
	 */
	private static ArrayList<HomeGridContainer> mHomeGridIcon;

	static {
		// Builds the list at class load so it exists before any instance binds the grid.
		initializeItems();
	}

	/**
	 * Replaces the shared list with a fresh one on each call, so tiles do not pile up across
	 * resumes. Nine tiles always fill positions 0 to 8. The manage client tile is added at
	 * position 9 only when the user type is neither TYPE_USER nor 0; otherwise the grid has nine
	 * entries and position 9 cannot be tapped.
	 */
	private static void initializeItems() {

		mHomeGridIcon = new ArrayList<HomeGridContainer>();

		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_new_msg,
				R.drawable.ic_newmeaasge_newdark));
		mHomeGridIcon.add(new HomeGridContainer(R.string.draft_txt,
				R.drawable.ic_drafts_newdark));
		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_voice_call,
				R.drawable.ic_voicecall_newdarktrns_bg));
		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_Groups,
				R.drawable.ic_groups_newdark));

		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_app_contacts,
				R.drawable.ic_app_phonebook_newdark));

		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_dlr,
				R.drawable.ic_drafts_newdark));
		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_voice_dlr,
				R.drawable.ic_drafts_newdark));
		mHomeGridIcon.add(new HomeGridContainer(R.string.txt_transaction_log,
				R.drawable.icon_transaction_dark));
		mHomeGridIcon.add(new HomeGridContainer(R.string.voice_transaction_log,
				R.drawable.icon_transaction_dark));
		AppUtils.log("user type: " +SMSClubApplication.getUserType());
		if (SMSClubApplication.getUserType() != ActivityConstants.TYPE_USER&&SMSClubApplication.getUserType() !=0)
			mHomeGridIcon.add(new HomeGridContainer(R.string.txt_manage_client,
					R.drawable.icon_manage_dark));

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so the title bar
		// is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);
		AppUtils.log("Home Scrren---------------------------------");
		setWelcomeTitle();

		// Groups are fetched only while the shared cache is still null. A fetch that does not
		// succeed leaves it null, so a later creation tries again.
		if (isNetworkAvailable()) {
			if (HashTableClass.mGroupList == null)
				launchRequestToFetchGroupsFromServer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empties the shared mobile number map each time home returns to the front, so numbers
		// gathered on other screens do not carry over.
		HashTableClass.getInstance().getHashMobNos().clear();
		// The list is rebuilt here, not only in the static block, because the user type read at
		// class load may differ from the current one.
		initializeItems();
		setItemsOnGridView();
	}

	private void setItemsOnGridView() {
		// A new adapter is created on each resume so the grid shows the list that was just
		// rebuilt.
		mAdapter = new HomePageAdapter(this, mHomeGridIcon);
		gridView = (GridView) findViewById(R.id.grid_home);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
	}

	private void launchRequestToFetchGroupsFromServer() {
		ListGroupRequest mRequest = new ListGroupRequest();
		startNetworkService(mRequest);
	}

	private void setWelcomeTitle() {
		TextView titleName = (TextView) findViewById(R.id.txt_welcome_user);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(SMSClubApplication.getUserName());

	}

	private void launchGroupActivity() {
		Intent intent = new Intent(getApplicationContext(),
				ListAllGroupsScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivity(intent);
	}

	private void launchCreateSMSActivity() {
		Intent intent = new Intent(getApplicationContext(),
				CreateMessageScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivity(intent);
		// Home finishes itself after opening the composer, so it is not left under the new screen.
		finish();

	}

	private void launchDraftActivity() {
		Intent intent = new Intent(getApplicationContext(), DraftScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivity(intent);
	}

	private void launchPhoneBookActivity() {
		Intent intent = new Intent(getApplicationContext(),
				ApplicationContactScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivityForResult(intent, REQ_CODE_FOR_CONTACT);
	}

	private void launchNativePhoneBookActivity() {
		Intent intent = new Intent(getApplicationContext(),
				ContactListScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivityForResult(intent, REQ_CODE_FOR_NATIVE_CONTACT);

	}

	private void launchManageClientsActivity() {
		Intent intent = new Intent(getApplicationContext(),
				ManageClientScreen.class);
		startActivity(intent);
	}

	private void launchDeliveryReportActivity() {
		Intent intent = new Intent(getApplicationContext(),
				DeliveryReportScreen.class);
		startActivity(intent);
	}

	
	private void launchTransactionLog(int value) {
		Intent mIntentCreditHistory = new Intent(HomeScreen.this,
				CreditHistory.class);
		// Passes the int message type chosen by the caller, AppConstants.TEXT_MSG or VOICE_MSG,
		// under the coming-from key.
		mIntentCreditHistory.putExtra("ComingFrom", value);
		startActivity(mIntentCreditHistory);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a native contact pick that returns RESULT_OK_FOR_CONTACT (3) opens the composer.
		// Any other combination leaves the user on home.
		if (resultCode == RESULT_OK_FOR_CONTACT
				&& requestCode == REQ_CODE_FOR_NATIVE_CONTACT) {
			Intent newMsgIntent = new Intent(getApplicationContext(),
					CreateMessageScreen.class);
			newMsgIntent.putExtra(KEY_COMING_FROM, RESULT_OK_FOR_CONTACT);
			startActivity(newMsgIntent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; it always goes through the confirmation dialog.
		showExitConfirmation();
	}

	private void showExitConfirmation() {
		// A new dialog is built on every back press, and the field keeps only the latest one for
		// onClick to dismiss.
		dialogExitConfirmation = new Dialog(this,R.style.WindowTitleBackground);
		dialogExitConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogExitConfirmation.setContentView(R.layout.dialog_exit_confirmation);
		Button confirm = (Button) dialogExitConfirmation
				.findViewById(R.id.btn_yes_confirme);
		confirm.setOnClickListener(this);

		Button cancel = (Button) dialogExitConfirmation
				.findViewById(R.id.btn_no_confirme);
		cancel.setOnClickListener(this);

		if (dialogExitConfirmation != null
				&& !dialogExitConfirmation.isShowing())
			dialogExitConfirmation.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_yes_confirme:
			dialogExitConfirmation.dismiss();
			// Sets Remember to false and clears Token in the LoginActivity preferences. commit
			// writes them synchronously before the screen changes.
			SharedPreferences mSharedPreferences = getSharedPreferences(
					"LoginActivity", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putBoolean("Remember", false);
			mEditor.putString("Token", null);
			mEditor.commit();
			exit();
			break;
		case R.id.btn_no_confirme:
			dialogExitConfirmation.dismiss();
			break;

		default:
			// Ids not handled here go to MenuContainerActivity so its own buttons keep working.
			super.onClick(v);
			break;
		}
	}

	private void exit() {
		Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
		intent.putExtra("exit_smt", true);
		// CLEAR_TOP removes any activities above an existing LoginScreen in the task. The exit_smt
		// extra is sent along with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.log(":" + position + ":");
		// Positions match the order in initializeItems one to one; for example, the eighth tile
		// gives position 7 and opens the transaction log with TEXT_MSG.
		switch (position) {

		case 0:
			launchCreateSMSActivity();
			break;

		case 1:
			launchDraftActivity();
			break;

		case 2:
			launchCreateVoiceActivity();
			break;

		case 3:
			launchGroupActivity();
			break;

		case 4:
			launchPhoneBookActivity();
			break;

		case 5:
			launchDeliveryReportActivity();
			break;
            
		case 6:
			launchDeliveryVoiceReportActivity();
			break;
			
			case 7:
				launchTransactionLog(AppConstants.TEXT_MSG);
				break;
				
			case 8:
				launchTransactionLog(AppConstants.VOICE_MSG);
				break;

		case 9:
			AppUtils.log("user type: " +SMSClubApplication.getUserType());
			if (SMSClubApplication.getUserType() == ActivityConstants.TYPE_USER&&SMSClubApplication.getUserType() ==0)
				break;// for End user
			launchManageClientsActivity();
			break;
		default:
			break;
		}

	}

	private void launchDeliveryVoiceReportActivity() {
		 Intent intent = new Intent(getApplicationContext(), DeliveryVoiceReportScreen.class);
		 startActivity(intent);
	}

	private void LaunchTabActivity() {
		AppUtils.log("Voice Activity");
		Intent intent = new Intent(getApplicationContext(),
				TabActivityforAllContacts.class);
		startActivity(intent);
		finish();
	}

	private void launchCreateVoiceActivity() {
		AppUtils.log("Voice Activity");
		Intent intent = new Intent(getApplicationContext(),
				CreateVoiceScreen.class);
		intent.putExtra(KEY_COMING_FROM, "Home");
		startActivity(intent);
		// Like the SMS composer, opening voice creation finishes this screen.
		finish();
	}

	@Override
	public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
		AppUtils.log("" + request + response);
		// Only group list responses are handled here; every other response goes to the parent's
		// handler.
		if (response instanceof ListResponse) {
			ListResponse mResponse = (ListResponse) response;
			processGroupList(mResponse.getResponseString(),
					mResponse.getGroupList());
		} else {
			super.onServiceComplete(request, response);
		}
	}

	private void processGroupList(String code, List<Group> mList) {
		// The cache is set only when the code equals "success", ignoring case. On any other code
		// it keeps its old value, which is null on first load, so onCreate fetches again next
		// time.
		if ("success".equalsIgnoreCase(code)) {
			HashTableClass.mGroupList = mList;
		}
	}
}
