/*
 * Shows the signed-in user's clients in a filterable list and lets each one be managed through
 * server requests: enable or disable, change password, edit, add funds, change expiry and delete.
 * A row tap records the chosen client in mClient, listItemPosition and the static
 * ActivityConstants.CLIENT_ID and CLIENT_UNM, then expands that row's action panel. The panel
 * actions and the later response handlers read those values, so a row must be tapped before its
 * actions run. Each action checks the network, shows a progress dialog and passes a request to
 * startNetworkService. onServiceComplete picks a handler by the response's class, and most
 * handlers that succeed re-request the whole client list, whose result replaces the adapter's
 * data. Which panel is open is kept in static fields, so that state outlives one instance of the
 * screen.
 */
package com.lannobex.msg.ui.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.ClientListAdapter;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.ForgetpassDO;
import com.lannobex.msg.request.client.ChangeClientPasswordRequest;
import com.lannobex.msg.request.client.CheckClientBalanceRequest;
import com.lannobex.msg.request.client.DeleteClientRequest;
import com.lannobex.msg.request.client.GetClientProfileRequest;
import com.lannobex.msg.request.client.ListClientRequest;
import com.lannobex.msg.request.client.ManageClientRequest;
import com.lannobex.msg.request.client.UpdateAccountExpiryRequest;
import com.lannobex.msg.response.client.ClientProfile;
import com.lannobex.msg.response.msg.AlBalanceResponseDO;
import com.lannobex.msg.response.msg.DeleteResponse;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.response.msg.ResponseDo;
import com.lannobex.msg.response.msg.StatusResponse;
import com.lannobex.msg.ui.msg.CustomDatePicker;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.msg.util.NetworkConstants;
import com.lannobex.msg.util.Validations;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.List;

/**
 * Acts as the listener for its own network requests, for every button and panel row it wires up,
 * and for taps on list rows.
 */
public class ManageClientScreen extends BaseClientActivity implements ServiceListener, View.OnClickListener,
	AdapterView.OnItemClickListener
{
    /**
     * With these values the ScaleAnimation grows the search bar's width from 0 to full size while
     * its height stays full. It pivots at 1.2 times the bar's own width from its left edge and at
     * half its height, so the bar unfolds from a point just right of its right edge.
     */
    private static final float ANIM_FROM_X = 0f;
    private static final float ANIM_FROM_Y = 1f;
    private static final float ANIM_PIVOT_X_VALUE = 1.2f;
    private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
    private static final float ANIM_TO_X = 1;
    private static final float ANIM_TO_Y = 1;
    /**
     * Length of the search bar's scale animation, in milliseconds.
     */
    private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
    /**
     * Request code that lets onActivityResult tell a date-picker result apart from an add or edit
     * result.
     */
    private static final int REQ_CODE_FOR_DATE_PICKER = 154;
    /**
     * Extra key under which the date picker returns the chosen date string.
     */
    private static final String DATE_TIME = "dateTime";
    private Context mContext;
    private ListView mListView;
    private ClientListAdapter mAdapter;
    private EditText mSearchBar;
    private LinearLayout mSearchLayout;
    private ScaleAnimation anim;
    /**
     * Current search text, kept in step with the search bar by the text watcher; the empty string
     * means no filter.
     */
    private String filterString = "";
    private ImageView seachbtn;
    private SMSDatabaseHandler mDataHandler;
    private Dialog dialog;
    /**
     * True from the moment the date picker is launched until onActivityResult receives its result,
     * whatever the result code.
     */
    public static Boolean mDatePickerOpen = false;
    /**
     * Expiry string last sent to the server, kept so processExpiryChangeResponse can write the
     * same value to the local database once the server accepts it.
     */
    private static String expiry;
    private ImageView mArrow;
    private Dialog dialogConfirmation;
    /**
     * Balance panel of a row; setBalanceToFields writes into it and does nothing while it is null.
     */
    private static RelativeLayout mRelativeLayoutBalance;
    /**
     * Action panel of the row whose panel was opened last; closeSubLayout hides it.
     */
    private static RelativeLayout mRelativeLayoutButtons;
    private static int openButtonPanels = 0;// flage for client button layout
    private static int openBalancePanels = 0;// flage for client balance button layout
    /**
     * Row view whose panel was opened last; onItemClick compares it by reference with the tapped
     * row to tell a second tap on the same row from a tap on another row.
     */
    private static View mView = null;
    private ImageView arrowimg;
    /**
     * Set to 1 or 2 by setToggleButtonState from the selected client's enabled value, and read by
     * setNotificationForTheResponse to decide how to update the cached row.
     */
    private static int isEnabled = 2;
    /**
     * Status most recently requested by toggleClientVisibility, 0 for disable and 1 for enable; it
     * only picks the success message in processManageClientResponse.
     */
    private int StatusFlag = 0;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_client_list);
	// The database handler comes from the application object, which this cast assumes is
	// SMSClubApplication.
	SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication.getContext();
	mDataHandler = mApplication.getSMSDatabaseHandler();

	mListView = (ListView) findViewById(R.id.clientList);
	// The adapter must exist before the search watcher and the list fetch, because both hand their
	// results to mAdapter.
	setListElements();
	setTextWatcherToSearchBar();
	fetchClientList();
	setListenersToButtons();
	// false shows the full title; fireSearch switches to the short title while the search bar is
	// open.
	setTitle(false);
    }

    @Override
    protected void onStart()
    {
	super.onStart();
	// Collapses any row panel left open, for example after returning from the funds screen, and
	// redraws rows so changes to the shared list show.
	closeSubLayout();
	if (mAdapter != null)
	    mAdapter.notifyDataSetChanged();
    }

    private void setTextWatcherToSearchBar()
    {
	mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
	// The search bar starts hidden; the magnifier button toggles it through fireSearch.
	mSearchLayout.setVisibility(View.GONE);
	seachbtn = (ImageView) findViewById(R.id.img_magnifier);
	seachbtn.setOnClickListener(this);
	mListView = (ListView) findViewById(R.id.clientList);
	mListView.setTextFilterEnabled(true);
	mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);
	// The animation and the text watcher are created together only while anim is null, so a second
	// call does not add a second watcher to the search bar.
	if (anim == null)
	{
	    anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y, ANIM_TO_Y, Animation.RELATIVE_TO_SELF,
			ANIM_PIVOT_X_VALUE, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
	    anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
	    mSearchBar.addTextChangedListener(new TextWatcher()
	    {
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		    // Every edit, including setText from resetSearchFilter, stores the text and filters
		    // the adapter with it; the empty string clears the filter.
		    filterString = s.toString();
		    AppUtils.log("inside after text changed");
		    if (mAdapter != null)
		    {
			mAdapter.getFilter().filter(filterString);
		    }
		}
	    });
	}
    }

    private void fetchClientList()
    {
	// Without a network no request is sent and only an alert shows.
	if (isNetworkAvailable())
	{
	    showProgressDailog(this, null, "Loading...");
	    launchRequestToFetchClientList();
	}
	else
	{
	    alertDialogWithButton("Network not available");
	}
    }

    /**
     * Launch request to fetch client list from server
     */
    private void launchRequestToFetchClientList()
    {
	// Sent bare, with no network check or progress dialog, both here and from the handlers that
	// refresh the list after a successful change; the reply is a ListResponse handled by
	// processClientList.
	ListClientRequest clientRequest = new ListClientRequest();
	startNetworkService(clientRequest);
    }

    private void setListenersToButtons()
    {
	Button mButtonAddClient = (Button) findViewById(R.id.btn_AddClient);
	mButtonAddClient.setOnClickListener(this);

    }

    /**
     * true shows the short title while searching, false the full one.
     */
    private void setTitle(boolean isShow)
    {
	if (isShow)
	{
	    ((TextView) findViewById(R.id.txt_title_list)).setText(R.string.txt_manage_client_small);
	}
	else
	{
	    ((TextView) findViewById(R.id.txt_title_list)).setText(R.string.txt_manage_client);
	}

    }

    private void setListElements()
    {
	// The adapter is bound to the current mClientList object; responses swap in new lists through
	// updateData rather than by rebinding.
	mAdapter = new ClientListAdapter(this, mClientList);
	mListView.setAdapter(mAdapter);
	mListView.setLongClickable(true);
	mListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
	// Cases that handle the view return at once; only a failed delete-button parse and unknown ids
	// reach super.onClick at the end.
	switch (v.getId())
	{
	    case R.id.btn_ok_alert:
		dismissAlerts();
		return;
	    case R.id.btn_no_confirm:
		dialogConfirmation.dismiss();
		return;
	    case R.id.btn_yes_confirm:
		// The dialog is dismissed in both branches; with a network the delete request uses the
		// client id stored when the delete button was pressed.
		if (isNetworkAvailable())
		{
		    showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
		    launchDeleteClientRequest();
		    dialogConfirmation.dismiss();
		}
		else
		{
		    dialogConfirmation.dismiss();
		    showNetworkResponse("Network not available");
		}
		return;
	    case R.id.btn_OkDialogForgotPass:
		performChangePassword();
		return;
	    case R.id.btn_CancelDialogForgotPass:
		dialog.dismiss();
		return;
	    case R.id.btn_AddClient:
		// AddClientActivity reports a change with result code 2, which onActivityResult answers by
		// reloading the list.
		Intent addClientIntent = new Intent(ManageClientScreen.this, AddClientActivity.class);
		addClientIntent.putExtra("ComingFrom", "Manage Client");
		// The search is reset before leaving so the list is unfiltered on return.
		resetSearchFilter();
		startActivityForResult(addClientIntent, ConstantUtils.REQUEST_FOR_ADD_CLIENT);

		return;
	    case R.id.img_magnifier:
		fireSearch();
		return;
	    case R.id.deletebutton:
		try
		{
		    // The delete button's tag holds its row position as a string, so a tag of "3" selects
		    // the item at position 3; a missing or non-numeric tag throws, is logged and falls
		    // through to super.onClick.
		    int position = Integer.parseInt((String) v.getTag());
		    mClient = (ClientDO) mListView.getItemAtPosition(position);
		    listItemPosition = position;
		    Log.d("Client", "Delete Clicked and index is: " + position);
		    // Stored globally so launchDeleteClientRequest and showDeleteConfirmation can read the
		    // id and name after the dialog opens.
		    ActivityConstants.CLIENT_ID = mClient.getClientID();
		    ActivityConstants.CLIENT_USERNAME_DELETE = mClient.getUserName();
		    showDeleteConfirmation();
		    return;
		}
		catch (Exception e)
		{
		    AppUtils.log("Exception in parsing data");
		}
		break;
	    case R.id.layout_enable_client:
		// These panel cases act on mClient, so they depend on onItemClick having run for this row.
		toggleClientVisibility();
		return;
	    case R.id.layout_pass_client:
		closeSubLayout();
		openButtonPanels = 0;
		changePasswordClient();

		return;
	    case R.id.layout_edit_client:
		resetSearchFilter();
		launchEditClientScreen();
		closeSubLayout();
		return;
	    case R.id.layout_funds_client:
		Intent intent = new Intent(ManageClientScreen.this, FundsActivity.class);
		// FundsActivity also receives the name through the static AppConstants.CLIENT_NAME.
		intent.putExtra("UserName", mClient.getUserName());
		intent.putExtra("clientId=", mClient.getClientID());
		AppConstants.CLIENT_NAME = mClient.getUserName();
		openButtonPanels = 0;
		resetSearchFilter();
		startActivity(intent);
		closeSubLayout();
		hideKeyBoard();
		return;
	    case R.id.layout_expiry_client:
		try
		{
		    resetSearchFilter();
		    // The stored expiry string is converted to milliseconds to seed the picker; if
		    // conversion throws, the picker does not open and only a log line is written.
		    openDatePicker(getLongDatefromStringDate(mClient.getExpiryDate()));
		    closeSubLayout();
		    hideKeyBoard();
		}
		catch (Exception e)
		{
		    AppUtils.log("ManageClientScreen->onClick->getLongDatefromStringDate Exception in parsing date");
		}
		return;

	    default:
		break;
	}
	super.onClick(v);

    }

    /**
     * Toggles the search bar: it opens only when hidden and the list has at least one client, and
     * is hidden in every other case, so a tap with an empty or null list leaves it closed. The
     * filter is applied first either way.
     */
    protected void fireSearch()
    {
	if (mAdapter != null)
	    mAdapter.getFilter().filter(filterString);
	if (mSearchLayout != null && mSearchLayout.getVisibility() == View.GONE && mClientList != null
		    && mClientList.size() > 0)
	{
	    // Opening shows the short title and the keyboard and plays the scale animation.
	    mSearchLayout.setVisibility(View.VISIBLE);
	    setTitle(true);
	    showKeyBoard();
	    mSearchLayout.startAnimation(anim);
	    mSearchLayout.requestFocus();
	}
	else if (mSearchLayout != null)
	{
	    mSearchLayout.setVisibility(View.GONE);
	    setTitle(false);
	    hideKeyBoard();
	}

    }

    /**
     * Asks for the selected client's balances; the client id goes in as a decimal string, and the
     * answer arrives as an AlBalanceResponseDO handled by processBalanceRequest.
     */
    public void getClientBalance()
    {
	CheckClientBalanceRequest mRequest = new CheckClientBalanceRequest();
	mRequest.setClient("" + mClient.getClientID());
	startNetworkService(mRequest);
    }

    /**
     * With a network, a valid password closes the dialog, shows progress and sends the trimmed
     * text; an invalid one keeps the dialog open and shows a toast; without a network only an
     * alert shows.
     */
    private void performChangePassword()
    {
	EditText textPass = (EditText) dialog.findViewById(R.id.txt_EmailID);
	String newPass = textPass.getText().toString().trim();
	if (isNetworkAvailable())
	{
	    AppUtils.log("!~~~~~~~~~~final value of !isPassValid~~~~~~~~~~ " + !isPassValid());
	    if (isPassValid())
	    {
		if (dialog != null)
		{
		    dialog.dismiss();
		    showProgressDailog(this, null, getResources().getString(R.string.txt_Loading));
		}
		launchRequestToChangePassword(newPass);
	    }
	    else
	    {
		showToast("Invalid password(5 to 15 characters)");
	    }
	}
	else
	{
	    alertDialogWithButton("Network not available");
	}

    }

    private boolean isPassValid()
    {
	// Reads the dialog field itself rather than taking a parameter, so it works only while dialog
	// holds the password dialog.
	EditText mText = (EditText) dialog.findViewById(R.id.txt_EmailID);
	String passString = mText.getText().toString();
	return Validations.isPasswordValid(passString);
    }

    /**
     * Open date picker to pick the client's expiry date
     * 
     * @param currentDate
     *            to set as initial date
     */
    private void openDatePicker(long currentDate)
    {
	// Raised before launch and lowered in onActivityResult for any result under
	// REQ_CODE_FOR_DATE_PICKER.
	mDatePickerOpen = true;
	Intent intentDatePicker = new Intent(this, CustomDatePicker.class);
	intentDatePicker.putExtra("isTimeNeeded", false);
	intentDatePicker.putExtra("buttonName", getResources().getString(R.string.txt_SetDate));
	intentDatePicker.putExtra("Expiry", mClient.getExpiryDate());
	intentDatePicker.putExtra("ComingFrom", "&expiry=");
	intentDatePicker.putExtra("initial_calendar_date", currentDate);
	startActivityForResult(intentDatePicker, REQ_CODE_FOR_DATE_PICKER);
    }

    private void launchDeleteClientRequest()
    {
	DeleteClientRequest mDeleteClientRequest = new DeleteClientRequest();
	// The id comes from ActivityConstants.CLIENT_ID as last set by the delete button or a row tap.
	mDeleteClientRequest.setmClientID(ActivityConstants.CLIENT_ID);
	startNetworkService(mDeleteClientRequest);
    }

    private void launchRequestToChangeExpiry(String expirydate)
    {
	Log.i("Expiry date", expirydate);
	// Saved before the request so the success handler can store the same date locally.
	expiry = expirydate;
	UpdateAccountExpiryRequest mRequest = new UpdateAccountExpiryRequest();
	// Targets the client from the last row tap through the static id.
	mRequest.setmClientID(ActivityConstants.CLIENT_ID);
	mRequest.setExpiry(expiry);
	startNetworkService(mRequest);
    }

    private void launchEditClientScreen()
    {
	// Opens AddClientActivity in edit mode under the add request code, so a result code of 2
	// reloads the list just as after adding; the bundle added is empty.
	Intent editIntent = new Intent(this, AddClientActivity.class);
	Bundle b = new Bundle();
	editIntent.putExtra("ComingFrom", "EditFunds");
	editIntent.putExtras(b);
	startActivityForResult(editIntent, ConstantUtils.REQUEST_FOR_ADD_CLIENT);
    }

    private void toggleClientVisibility()
    {
	if (isNetworkAvailable())
	{
	    showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
	    // Sends the opposite of the current state: a client with enabled 1 gets status 0, any
	    // other value gets status 1. For example, enabled 1 gives StatusFlag 0 and later the
	    // disable success text.
	    if (1 == mClient.getEnabled())
	    {
		StatusFlag = 0;
		launchRequestToManageClient(0);
	    }
	    else
	    {
		StatusFlag = 1;
		launchRequestToManageClient(1);
	    }
	}
	else
	{
	    showNetworkResponse("Network not available");
	}

    }

    /**
     * Launch request to manage client
     */
    private void launchRequestToManageClient(int status)
    {
	// Answered by a StatusResponse, which onServiceComplete routes to processManageClientResponse.
	ManageClientRequest mRequest = new ManageClientRequest();
	mRequest.setClientUserStatus(status);
	mRequest.setmClientID(mClient.getClientID());
	startNetworkService(mRequest);
    }

    /**
     * Launch request to change password of respective client
     */

    private void launchRequestToChangePassword(String newPass)
    {
	ChangeClientPasswordRequest mRequest = new ChangeClientPasswordRequest();
	// Uses the user name from the last row tap; the reply, a Drafts or ForgetpassDO, goes to
	// processChangeClientPassRequest.
	mRequest.setUName(ActivityConstants.CLIENT_UNM);
	mRequest.setPass(newPass);
	startNetworkService(mRequest);

    }

    private void changePasswordClient()
    {
	mContext = this;
	// A new dialog replaces the field each time; its OK and Cancel buttons route to onClick, where
	// performChangePassword and the cancel case use this same field.
	dialog = new Dialog(mContext);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_forgot_pass);
	dialog.setTitle("Enter New Password");
	TextView mButtonOkChangePass = (TextView) dialog.findViewById(R.id.btn_OkDialogForgotPass);
	mButtonOkChangePass.setOnClickListener(this);
	TextView mButtonCancelChangePass = (TextView) dialog.findViewById(R.id.btn_CancelDialogForgotPass);
	mButtonCancelChangePass.setOnClickListener(this);
	EditText mTextPass = (EditText) dialog.findViewById(R.id.txt_EmailID);
	// The transformation method masks the typed characters, and the hint comes from
	// ConstantUtils.ENTER_NEW_PASS.
	mTextPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
	mTextPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
	mTextPass.setHint(ConstantUtils.ENTER_NEW_PASS);
	dialog.setCancelable(true);
	dialog.show();
    }

    /**
     * Redirect to required action depending up on the response code received from server
     * 
     * @param errorCode
     *            response code of request
     * 
     */

    protected void processBalanceRequest(int errorCode, String promo, String trans, String msgdnd)
    {
	// Progress ends before the code is checked, whatever the code.
	dismissDailog();
	// The strings are parsed only for the codes that fill the fields, where each must be a
	// decimal long; an error code may come with empty or missing balances.
	Log.i("Client balance", promo + ":" + trans + ";" + msgdnd);
	switch (errorCode)
	{
	    // SUCCESS and ZERO_BALANCE fill the fields the same way; FAILURE alerts, and other codes
	    // change nothing.
	    case NetworkConstants.SUCCESS:
		setBalanceToFields(Long.parseLong(promo), Long.parseLong(trans), Long.parseLong(msgdnd));
		break;
	    case NetworkConstants.FAILURE:
		alertDialogWithButton("Error while retrieving balance");
		break;
	    case NetworkConstants.ZERO_BALANCE:
		setBalanceToFields(Long.parseLong(promo), Long.parseLong(trans), Long.parseLong(msgdnd));
		break;
	    default:
		break;
	}
	// The action panel collapses whatever the code was.
	closeSubLayout();

    }

    private void setBalanceToFields(long promo, long trans, long msgdnd)
    {
	// Arguments map in order: promo to the normal field, trans to the DND field and msgdnd to the
	// voice field.
	if (mRelativeLayoutBalance != null)
	{
	    TextView mBalanceNormal = (TextView) mRelativeLayoutBalance.findViewById(R.id.txt_normalBalClient);
	    mBalanceNormal.setText(String.valueOf(promo));
	    TextView mBalanceDND = (TextView) mRelativeLayoutBalance.findViewById(R.id.txt_dndBalClient);
	    mBalanceDND.setText(String.valueOf(trans));
	    TextView mBalanceVoice = (TextView) mRelativeLayoutBalance.findViewById(R.id.txt_voiceBalClient);
	    mBalanceVoice.setText(String.valueOf(msgdnd));
	}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// Only result code 2 from add or edit reloads the list, sent without a progress dialog; other
	// result codes leave it as it is.
	if (requestCode == ConstantUtils.REQUEST_FOR_ADD_CLIENT && resultCode == 2)
	{
	    launchRequestToFetchClientList();
	}
	else if (requestCode == REQ_CODE_FOR_DATE_PICKER)
	{
	    mDatePickerOpen = false;
	    // Only RESULT_OK carries a date; any other result just clears the flag.
	    if (resultCode == RESULT_OK)
	    {
		String date = data.getStringExtra(DATE_TIME);
		processExpiryResult(date);
	    }
	}
	// super runs for every request code, after the local handling.
	super.onActivityResult(requestCode, resultCode, data);
    }

    private void processExpiryResult(String date)
    {
	// The picker's date string is passed on unchanged as the new expiry.
	if (isNetworkAvailable())
	{
	    showProgressDailog(this, null, getResources().getString(R.string.txt_Loading));
	    launchRequestToChangeExpiry(date);
	}
	else
	{
	    alertDialogWithButton("Network not available");
	}

    }

    private void setToggleButtonState(ImageView mImage, TextView mButtonToggle, int enabled)
    {
	// Any enabled value other than 1 counts as disabled, so 0 gives the Enable label, the disabled
	// icon and isEnabled 2.
	if (1 == enabled)
	{
	    isEnabled = 1;
	    mButtonToggle.setText(getResources().getString(R.string.txt_Disable));
	    mImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_enable_mc));
	}
	else
	{
	    isEnabled = 2;
	    mButtonToggle.setText(getResources().getString(R.string.txt_Enable));
	    mImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
	}

    }

    @Override
    public void onServiceComplete(NetworkRequest request, NetworkResponse response)
	    {
	// Branches are checked in order and the first matching class wins; super.onServiceComplete
	// runs afterwards for every response.
	Log.i("Response 1 & request", response + ":" + request);
	// ResponseDo goes to the add handler, StatusResponse to enable or disable, DeleteResponse to
	// delete, Drafts and ForgetpassDO to password change, AlBalanceResponseDO to balance, ClientDO
	// to expiry change and ListResponse to the list.
	if (response instanceof ResponseDo)
	{
	    ResponseDo mResponse = (ResponseDo) response;
	    processManageClientADDResponse(mResponse.getResponseCode());
	}
	else if (response instanceof StatusResponse)
	{
	    StatusResponse statusResponse = (StatusResponse) response;
	    Log.i("Response 1", "" + statusResponse.getResponseCode());
	    processManageClientResponse(statusResponse.getResponseCode());
	}
	else if (response instanceof DeleteResponse)
	{
	    DeleteResponse mResponse = (DeleteResponse) response;
	    processDeleteClientResponse(mResponse);
	}
	else if (response instanceof Drafts)
	{
	    Drafts passResponse = (Drafts) response;
	    processChangeClientPassRequest(passResponse.getResponseCode());
	}
	else if (response instanceof ForgetpassDO)
	{
	    ForgetpassDO passResponse = (ForgetpassDO) response;
	    processChangeClientPassRequest(passResponse.getResponseCode());
	}
	else if (response instanceof AlBalanceResponseDO)
	{
	    AlBalanceResponseDO clientBAL = (AlBalanceResponseDO) response;
	    processBalanceRequest(clientBAL.getResponseCode(), clientBAL.getmResponsePROMOBal(),
			    clientBAL.getmResponseTRANSBal(), clientBAL.getmResponseMSGDNDBal());
	}
	else if (response instanceof ClientDO)
	{
	    ClientDO client = (ClientDO) response;
	    processExpiryChangeResponse(client.getResponseCode());
	}
	else if (response instanceof ListResponse)
	    {
		ListResponse mResponse = (ListResponse) response;
	    processClientList(mResponse.getResponseCode(), mResponse.getClientList());
	}
	super.onServiceComplete(request, response);
    }

    private void processClientList(int responsecode, List<ClientDO> mList)
    {
	// Codes other than FAILURE and SUCCESS, and SUCCESS with a null list, change nothing.
	if (responsecode == NetworkConstants.FAILURE)
	{
	    alertDialogWithButton("Error Fetching Client List");
	}
	else if (responsecode == NetworkConstants.SUCCESS && mList != null)
	{
	    if (mList.size() == 0)
	    {
		alertDialogWithButton("No Clients Exist");
		// The list empties too, as when the last client was deleted.
		mClientList = mList;
		mAdapter.updateData(mClientList);
	    }
	    else
	    {
		// The old list object is emptied and then replaced by the server's list.
		if (mClientList != null && mClientList.size() > 0)
		    mClientList.clear();
		mClientList = mList;
		mAdapter.updateData(mClientList);
	    }
	}
    }

    private void startFilter()
    {
	// Reapplies the current search text to the adapter; an empty text leaves the filter as it is.
	if (!filterString.isEmpty())
	{
	    mAdapter.getFilter().filter(filterString);
	}
    }

    private void processExpiryChangeResponse(int errorCode)
    {
	dismissDailog();
	if (NetworkConstants.SUCCESS == errorCode)
	{
	    // The local row is found by the user name from the last row tap and gets the expiry saved
	    // in launchRequestToChangeExpiry.
	    mDataHandler.updateClientExpiry(ActivityConstants.CLIENT_UNM, expiry);
	    alertDialogWithButton("Expiry Changed");
	    launchRequestToFetchClientList();
	}
	else
	{
	    alertDialogWithButton("Error Changing the Expiry Date");
	}
    }

    private void processChangeClientPassRequest(int responseCode)
    {
	dismissDailog();
	// Every code other than SUCCESS shows the same error.
	switch (responseCode)
	{
	    case NetworkConstants.SUCCESS:
		alertDialogWithButton("Password Changed Successfully");
		break;
	    default:
		alertDialogWithButton("Error Changing Password");
		break;
	}

    }

    private void processManageClientADDResponse(int responseCode)
    {
	dismissDailog();
	// USERNAME_NOT_AVAIL gets its own message; any other failure shows a general one.
	if (responseCode == NetworkConstants.SUCCESS)
	{
	    alertDialogWithButton("CLient Successfully Added");
	}
	else if (responseCode == NetworkConstants.USERNAME_NOT_AVAIL)
	{
	    alertDialogWithButton("Username is Not Available");
	}
	else
	{
	    alertDialogWithButton("Fail to Add Client");
	}
    }

    private void processManageClientResponse(int responseCode)
    {
	dismissDailog();
	AppUtils.log("" + responseCode);
	// On success the message follows StatusFlag and the list is reloaded to show the new state;
	// FAILURE alerts, and other codes only end the progress.
	if (responseCode == NetworkConstants.SUCCESS)
	{

	    if (StatusFlag == 0)
		alertDialogWithButton("Client Status Successfully Disable");
	    else
		alertDialogWithButton("Client Status Successfully Enable");
	    launchRequestToFetchClientList();

	}
	else if (responseCode == NetworkConstants.FAILURE)
	{
	    alertDialogWithButton("Your Client status is not Changed");
	}
    }

    private void processDeleteClientResponse(DeleteResponse mResponse)
    {
	int mResponseCode = mResponse.getResponseCode();
	dismissDailog();
	// Success reloads the list; FAILURE shows the server's own message; other codes only end
	// progress.
	if (mResponseCode == NetworkConstants.SUCCESS)
	{
	    alertDialogWithButton("Client Successfully Deleted");
	    launchRequestToFetchClientList();
	}
	else if (mResponseCode == NetworkConstants.FAILURE)
	{
	    alertDialogWithButton(mResponse.getErrorMessageString());
	}
    }

    /**
     * Maps status codes 1 to 5 to alerts. Code 1 also updates the cached row at listItemPosition
     * without a reload: with isEnabled 1 the row is set to 2, with 3 it is removed, otherwise it
     * is set to 1.
     */
    private void setNotificationForTheResponse(int status)
    {
	switch (status)
	{
	    case 1:
		if (1 == isEnabled)
		{
		    mClientList.get(listItemPosition).setEnabled(2);
		}
		else if (3 == isEnabled)
		{
		    mClientList.remove(listItemPosition);
		}
		else
		{
		    mClientList.get(listItemPosition).setEnabled(1);
		}
		mAdapter.updateData(mClientList);
		alertDialogWithButton("Client Status Updated");
		break;
	    case 2:
		alertDialogWithButton("Client Does Not Belong To U");
		break;
	    case 3:
		alertDialogWithButton("Invaid Status To update");
		break;
	    case 4:
		alertDialogWithButton("Failed Updating Status");
		break;
	    case 5:
		alertDialogWithButton("Unable to Process");
		break;
	    default:
		break;
	}
    }

    @Override
    public void onServiceCancelled(NetworkRequest request)
    {
	// Progress ends for any cancelled request; a cancelled profile request also collapses the open
	// panel.
	dismissDailog();
	super.onServiceCancelled(request);
	if (request instanceof GetClientProfileRequest)
	{
	    closeSubLayout();
	}
    }

    @Override
    public void onServiceUpdate(NetworkRequest request, NetworkResponse response)
    {
	// A partial update ends progress the same way, and a ClientProfile update collapses the panel.
	dismissDailog();
	super.onServiceUpdate(request, response);
	if (response instanceof ClientProfile)
	{
	    closeSubLayout();
	}
    }

    @Override
    public void onServiceError(NetworkRequest request, NetworkResponse response)
    {
	dismissDailog();
	// A server-crash code gets a fixed message; any other error is turned into text by
	// NetworkHTTPService from the response's error code.
	if (response.getResponseCode() == AppConstants.ERROR_CODE_SERVER_CRASH)
	{
	    alertDialogWithButton("Unable to complete your request this time,Please contact to your administrator");
	}
	else
	{
	    alertDialogWithButton(NetworkHTTPService.onNetworkHttpServiceError(response.getErrorCode()));
	}
	if (response instanceof ClientProfile)
	{
	    closeSubLayout();

	}
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
		// arrowid and viewPosition are only logged.
		long arrowid = mListView.getItemIdAtPosition(position);
		int viewPosition = mListView.getPositionForView(view);
		mArrow = (ImageView) view.findViewById(R.id.mc_ic_go);
		// The "No search found" row has no arrow and holds no client.
		if (mArrow == null)
			return;
		int child = mListView.getChildCount();
		try
		{
			AppUtils.log(child + "-----" + mListView.getLastVisiblePosition());
			// Resets arrows: the child at the tapped index gets the down arrow, the others the go
			// arrow. getChildAt counts visible children, and any exception ends the loop and is
			// only logged.
			for (int i = 0; i <= mListView.getLastVisiblePosition(); i++)
			{
				System.out.println("onItemLongClick" + i);
				if (i == position)
				{
					AppUtils.log("----Adapter -----");
					arrowimg = (ImageView) mListView.getChildAt(i).findViewById(R.id.mc_ic_go);
					AppUtils.log("----Adapter -----");
					arrowimg.setImageResource(R.drawable.ic_down_mc);
				}
				else
				{
					AppUtils.log("----retpada -----");
					arrowimg = (ImageView) mListView.getChildAt(i).findViewById(R.id.mc_ic_go);
					AppUtils.log("----retpada -----");
					arrowimg.setImageResource(R.drawable.ic_go_mc);
				}
			}
		}
		catch (Exception e)
		{
			AppUtils.log("----exception -----" + e);
		}
	Log.i("Arrow Id", "" + arrowid + "" + mArrow.getId() + "" + viewPosition);
	// Selection is recorded before the panel logic, and every panel action, request and success
	// handler reads these values.
	listItemPosition = position;
	mClient = (ClientDO) mListView.getItemAtPosition(position);
	ActivityConstants.CLIENT_ID = mClient.getClientID();
	ActivityConstants.CLIENT_UNM = mClient.getUserName();

	Log.i("Viewcoun1t", ":" + openButtonPanels + ":");
	Log.i("Viewcount2", ":" + openBalancePanels);
	// openButtonPanels is 1 while this row's button panel is open, and openBalancePanels tracks the balance
	// panel. Both are static, so the state survives a new instance of this screen. A tap on the
	// row that is already open closes it, and a tap on another row closes the old panel and opens
	// the new one.
	if (openButtonPanels == 0)
	{
	    // No panel open, so this row's action panel opens and the row is remembered.
	    if (openBalancePanels == 0)
	    {
		mView = view;
		mRelativeLayoutButtons = (RelativeLayout) view.findViewById(R.id.layoutClientButtons);
		mRelativeLayoutButtons.setVisibility(View.VISIBLE);
		mArrow.setImageResource(R.drawable.ic_down_mc);
		openButtonPanels++;
	    }
	    else
	    {
		// A balance panel is open: its flag is cleared and the action panel collapsed; a different
		// row then gets its action panel, while the same row stays closed.
		openBalancePanels = 0;
		closeSubLayout();

		if (mView != view)
		{
		    mRelativeLayoutButtons = (RelativeLayout) view.findViewById(R.id.layoutClientButtons);
		    mRelativeLayoutButtons.setVisibility(View.VISIBLE);
		    mArrow.setImageResource(R.drawable.ic_down_mc);
		    openButtonPanels = 1;
		    mView = view;
		}
	    }
	}
	else
	{
	    // An action panel is open, so it is closed first.
	    if (mRelativeLayoutButtons != null)
	    {
		mRelativeLayoutButtons.setVisibility(View.GONE);
		mArrow.setImageResource(R.drawable.ic_go_mc);
		openButtonPanels = 0;
	    }
	    // Another row: a visible balance panel is hidden as well, then the tapped row's action
	    // panel opens and becomes the remembered row.
	    if (mView != view)
	    {
		if (mRelativeLayoutBalance != null)
		{
		    if (mRelativeLayoutBalance.getVisibility() == View.VISIBLE)
		    {
			mRelativeLayoutBalance.setVisibility(View.GONE);
			mArrow.setImageResource(R.drawable.ic_go_mc);
			openBalancePanels = 0;
		    }
		}
		    mRelativeLayoutButtons = (RelativeLayout) view.findViewById(R.id.layoutClientButtons);
		    mRelativeLayoutButtons.setVisibility(View.VISIBLE);
		    mArrow.setImageResource(R.drawable.ic_down_mc);
		    mView = view;
	     openButtonPanels = 1;
	    }
	    else
	    {
		// Same row: the panel stays closed, and a visible balance panel is hidden too.
		if (mRelativeLayoutBalance != null)
		{
		    if (mRelativeLayoutBalance.getVisibility() == View.VISIBLE)
		    {
			mRelativeLayoutBalance.setVisibility(View.GONE);
			mArrow.setImageResource(R.drawable.ic_go_mc);
			openBalancePanels = 0;
		    }
		}
	    }

	}

	// Listeners are attached on each tap to the tapped row's action views, and the enable label is
	// set from the selected client.
	TextView mButtonToggle = (TextView) view.findViewById(R.id.txt_Enable_panel);
	RelativeLayout mToggleLayout = (RelativeLayout) view.findViewById(R.id.layout_enable_client);
	mToggleLayout.setOnClickListener(this);
	RelativeLayout mPassLayout = (RelativeLayout) view.findViewById(R.id.layout_pass_client);
	mPassLayout.setOnClickListener(this);
	RelativeLayout mEditLayout = (RelativeLayout) view.findViewById(R.id.layout_edit_client);
	mEditLayout.setOnClickListener(this);
	RelativeLayout mFundsLayout = (RelativeLayout) view.findViewById(R.id.layout_funds_client);
	mFundsLayout.setOnClickListener(this);
	RelativeLayout mExpiryLayout = (RelativeLayout) view.findViewById(R.id.layout_expiry_client);
	mExpiryLayout.setOnClickListener(this);
	ImageView mImageEnable = (ImageView) view.findViewById(R.id.toggle_Enable);
	setToggleButtonState(mImageEnable, mButtonToggle, mClient.getEnabled());
    }

    private void closeSubLayout()
    {
	// Only the panel and arrow stored last are touched; with no panel stored nothing is hidden.
	if (mRelativeLayoutButtons != null)
	{
	    mRelativeLayoutButtons.setVisibility(View.GONE);
	    if (mArrow != null)
	    {
		mArrow.setImageResource(R.drawable.ic_go_mc);
	    }
	}
	// Only openButtonPanels is reset here. The balance panel state in openBalancePanels is left as it is.
	openButtonPanels = 0;
    }

    private void resetSearchFilter()
    {
	// setText fires the watcher, which clears the adapter filter, before fireSearch toggles the
	// search bar.
	filterString = "";
	mSearchBar.setText(filterString);
	fireSearch();
    }

    @Override
    protected void onResume()
    {
	// The static flag is consumed once: it is cleared before fetching, so a set flag causes one
	// reload.
	if (ConstantUtils.UPDATE_SUCCESS)
	{
	    ConstantUtils.UPDATE_SUCCESS = false;
	    fetchClientList();
	}
	super.onResume();
    }

    private void showDeleteConfirmation()
    {
	// A new dialog each time; its text uses the name stored by the delete button, and Yes and No
	// route to onClick.
	dialogConfirmation = new Dialog(ManageClientScreen.this);
	dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogConfirmation.setContentView(R.layout.dialog_confirmation);
	TextView mTextConfirmation = (TextView) dialogConfirmation.findViewById(R.id.txt_confirmation);
	AppUtils.log(ActivityConstants.CLIENT_UNM + ":");
	mTextConfirmation.setText("Do you really want to delete " + ActivityConstants.CLIENT_USERNAME_DELETE + "?");
	TextView mButtonYes = (TextView) dialogConfirmation.findViewById(R.id.btn_yes_confirm);
	mButtonYes.setOnClickListener(this);
	TextView mButtonNo = (TextView) dialogConfirmation.findViewById(R.id.btn_no_confirm);
	mButtonNo.setOnClickListener(this);
	dialogConfirmation.setCancelable(true);
	dialogConfirmation.show();
    }
    
}
