/*
 * Drives the reseller's client management end to end: log in, open the Manage client tile from the
 * home screen, then add, edit, enable or disable, change passwords, change expiry, delete and fund
 * clients through the list's row panels. The client list is held in an ActivityController,
 * mManage. child() stops it while a screen it started runs, and back() restarts it with that
 * screen's result, as Android would. submitAdd captures standard output during an add to read the
 * new client's password, which later logins use. The nested Contacts provider answers the add
 * screen's contact pick.
 */
package com.lannobex.msg.ui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.ui.HomeScreen;
import com.lannobex.msg.ui.LoginScreen;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.ui.msg.CustomDatePicker;
import com.lannobex.msg.ui.msg.settings.GeneralSettingsActivity;
import com.lannobex.msg.ui.msg.settings.SettingsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The reseller's client screens: list, add, edit, enable/disable, password, expiry, delete, funds. */
public class ManageClientTest extends ScreenTest {

	/**
	 * Group 1 is the token after "password: " on output that starts with "addClient: " and a
	 * token; for "addClient: carol03 ... password: Xy12" it gives Xy12.
	 */
	private static final Pattern PRINTED_PASSWORD = Pattern.compile("addClient: \\S+ .*password: (\\S+)");

	/**
	 * The home screen reached by backing out of the message screen; openFromHome reads its grid,
	 * so openManageClient must set it first.
	 */
	private HomeScreen mHome;
	/**
	 * Controller of the current client list, replaced each time openFromHome runs; manage(),
	 * child() and back() all act on it.
	 */
	private ActivityController<ManageClientScreen> mManage;

	@Test
	public void clientListShowsClientsAndSearchFindsThem() {
		ManageClientScreen manage = openManageClient();
		// A reseller with no clients gets an alert instead of rows.
		assertEquals("No Clients Exist", dialogText(R.id.txt_alert));

		addClient("Alice", "Smith", "alice01", false);
		addClient("Bob", "Jones", "bobby02", true);
		manage = openFromHome();
		ListView list = clientList();
		assertEquals(2, list.getAdapter().getCount());
		// mc_name holds the user name and mc_username the full name.
		assertEquals("alice01", rowText(0, R.id.mc_name));
		assertEquals("Bob Jones", rowText(1, R.id.mc_username));

		click(manage, R.id.img_magnifier);
		assertEquals(View.VISIBLE, manage.findViewById(R.id.l_search).getVisibility());
		// Upper-case "BOB" still finds Bob Jones's row.
		type(manage, R.id.txt_search_contactList, "BOB");
		awaitRows(1);
		assertEquals("bobby02", rowText(0, R.id.mc_name));

		type(manage, R.id.txt_search_contactList, "nobody");
		// A query with no match leaves a single placeholder row, so the wait is again for one row.
		awaitRows(1);
		assertEquals("No search found", rowText(0, R.id.txt_EmptyText));
		// a tap on the "No search found" row does nothing
		shadowOf(list).performItemClick(0);
		assertEquals("No search found", rowText(0, R.id.txt_EmptyText));
	}

	@Test
	public void addClientWithPickedExpiryGivesALogin() {
		// The reseller's own number is read first, so the new client's settings can be shown to
		// hold a different one.
		assertEquals("Number : 9876543210", generalSettings(login(RESELLER, RESELLER_PASSWORD)));
		ManageClientScreen manage = openManageClient();
		click(manage, R.id.btn_AddClient);
		AddClientActivity add = child(AddClientActivity.class);
		// The add form starts with an expiry one month ahead.
		assertEquals(monthAhead(), text(add, R.id.txtDateAddClient));
		fill(add, "Carol", "Lee", "carol03", "carol@example.com", "9876500003");
		click(add, R.id.radio_resellerAddClient);

		click(add, R.id.txtDateAddClient);
		// A date of today (0 days ahead) is refused with a toast and not sent back to the form.
		pickDate(add, next(CustomDatePicker.class), 0);
		assertEquals("Invalid Date", toast());
		click(add, R.id.txtDateAddClient);
		// 40 days ahead is accepted and appears in the form as dd/MM/yyyy.
		String expiry = pickDate(add, next(CustomDatePicker.class), 40);
		assertEquals(expiry, text(add, R.id.txtDateAddClient));

		String password = submitAdd(add);
		assertEquals("Client Carol Added", toast());
		back(add);
		assertEquals("carol03", rowText(0, R.id.mc_name));
		// Ticking the reseller radio gives the reseller icon in the list; a plain user gets
		// ic_user_mc.
		assertEquals(R.drawable.ic_res_mc, rowIcon(0));

		// the new client logs in with the password the server printed
		CreateMessageScreen screen = login("carol03", password);
		// A new client starts with 0 credits and has the mobile number entered when it was added.
		assertEquals("0", text(screen, R.id.txt_CreditCount));
		assertEquals("Number : 9876500003", generalSettings(screen));
	}

	/** Opens General settings from the message screen's menu; gives the number it shows. */
	private String generalSettings(CreateMessageScreen screen) {
		shadowOf(screen).clickMenuItem(R.id.settings);
		click(next(SettingsScreen.class), R.id.txt_general_settings);
		GeneralSettingsActivity general = next(GeneralSettingsActivity.class);
		serve();
		return text(general, R.id.txt_MobileNoSettings);
	}

	@Test
	public void addClientFormFillsFromAPhoneContact() {
		// Registers Contacts under the real contacts authority, so the add screen's contact
		// queries reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ManageClientScreen manage = openManageClient();
		click(manage, R.id.btn_AddClient);
		AddClientActivity add = child(AddClientActivity.class);

		// a contact the provider doesn't hold fills nothing
		pickContact(add, "9");
		assertEquals("", text(add, R.id.txt_AddClientFname));
		// For contact 7 the form is expected to hold "Dana" and "Van Dyke" as first and last name,
		// and the provider's "+91 98765-43210" as 9876543210.
		pickContact(add, "7");
		assertEquals("Dana", text(add, R.id.txt_AddClientFname));
		assertEquals("Van Dyke", text(add, R.id.txt_AddClientLname));
		assertEquals("9876543210", text(add, R.id.txt_AddClientMobileNumber));
		assertEquals("dana@example.com", text(add, R.id.txt_AddClientEmail));
		// one without a number or email leaves them empty
		pickContact(add, "8");
		assertEquals("Eli", text(add, R.id.txt_AddClientFname));
		assertEquals("", text(add, R.id.txt_AddClientMobileNumber));
		assertEquals("", text(add, R.id.txt_AddClientEmail));
	}

	/** Taps the contact button and hands back the provider's contact with the given id. */
	private void pickContact(AddClientActivity add, String id) {
		click(add, R.id.btn_getcontact);
		Intent pick = nextActivityIntent();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
		idle();
	}

	@Test
	public void addClientChecksEachFieldAndTheServerRefusesATakenName() {
		ManageClientScreen manage = openManageClient();
		click(manage, R.id.btn_AddClient);
		AddClientActivity add = child(AddClientActivity.class);
		// Each case breaks one field while the rest stay valid; the last column is the expected
		// toast.
		String[][] cases = {
				{ "Ed die", "Ray", "edray05", "ed@example.com", "9876500005", "Invalid first name (alphanumeric)" },
				{ "Eddie", "", "edray05", "ed@example.com", "9876500005", "Invalid last name (alphanumeric)" },
				{ "Eddie", "Ray", "ed", "ed@example.com", "9876500005", "Username alphanumeric (5 to 15 char)" },
				{ "Eddie", "Ray", "edray05", "ed@example.com", "98765", "Invalid mobile number" },
				{ "Eddie", "Ray", "edray05", "ed@example.com", "98765abc05", "Invalid mobile number" },
				{ "Eddie", "Ray", "edray05", "ed@example", "9876500005", "Invalid valid email id" } };
		for (String[] c : cases) {
			fill(add, c[0], c[1], c[2], c[3], c[4]);
			click(add, R.id.btn_AddClientOk);
			assertEquals(c[5], toast());
			// A refused form must not start a service; the case's message labels any failure.
			assertNull(c[5], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}

		// Every field is valid, but the user name is the reseller's own, so the server reports it
		// as taken and the add screen stays open.
		fill(add, "Eddie", "Ray", RESELLER, "ed@example.com", "9876500005");
		submitAdd(add);
		assertEquals("User name not available", dialogText(R.id.txt_alert));
		assertFalse(add.isFinishing());
	}

	@Test
	public void editClientShowsTheChangeInTheList() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_edit_client);
		AddClientActivity edit = child(AddClientActivity.class);
		assertEquals("Alice", text(edit, R.id.Utxt_AddClientFname));
		// The edit form fills in the names, but shows the user name only as a hint.
		assertEquals("alice01", ((TextView) edit.findViewById(R.id.Utxt_AddClientUname)).getHint().toString());

		type(edit, R.id.Utxt_AddClientFname, "Alicia");
		type(edit, R.id.txt_UAddClientEmail, "alicia@example.com");
		type(edit, R.id.Utxt_AddClientMobileNumber, "9876511111");
		click(edit, R.id.radio_resellerAddClient);
		click(edit, R.id.Ubtn_AddClientOk);
		serve();
		assertEquals("Client successfully updated", toast());
		back(edit);
		// Each edited field shows in the row once back() has delivered the result.
		assertEquals("Alicia Smith", rowText(0, R.id.mc_username));
		assertEquals("alicia@example.com", rowText(0, R.id.mc_email));
		assertEquals("9876511111", rowText(0, R.id.mc_number));
		assertEquals(R.drawable.ic_res_mc, rowIcon(0));
	}

	@Test
	public void addAfterAnEditStartsWithTheDefaultExpiryAndUserType() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_edit_client);
		AddClientActivity edit = child(AddClientActivity.class);
		click(edit, R.id.radio_resellerAddClient);
		click(edit, R.id.Ubtn_AddClientOk);
		serve();
		back(edit);

		click(manage(), R.id.btn_AddClient);
		AddClientActivity add = child(AddClientActivity.class);
		// After an edit that ticked reseller, a new add form still starts with the month-ahead
		// expiry.
		assertEquals(monthAhead(), text(add, R.id.txtDateAddClient));
		fill(add, "Bob", "Jones", "bobby02", "bob@example.com", "9876500002");
		submitAdd(add);
		back(add);
		assertEquals("bobby02", rowText(1, R.id.mc_name));
		// Bob was added without ticking reseller, so he gets the user icon.
		assertEquals(R.drawable.ic_user_mc, rowIcon(1));
	}

	@Test
	public void editClientChecksNamesEmailAndMobile() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_edit_client);
		AddClientActivity edit = child(AddClientActivity.class);
		// Same one-broken-field pattern as the add cases, with an empty email also refused here.
		String[][] cases = { { "", "Smith", "alice@example.com", "9876500000", "Invalid first name (alphanumeric)" },
				{ "Alice", "Sm-ith", "alice@example.com", "9876500000", "Invalid last name (alphanumeric)" },
				{ "Alice", "Smith", "alice@", "9876500000", "Invalid valid email id" },
				{ "Alice", "Smith", "", "9876500000", "Invalid valid email id" },
				{ "Alice", "Smith", "alice@example.com", "98765", "Invalid mobile number" },
				{ "Alice", "Smith", "alice@example.com", "98765abc05", "Invalid mobile number" } };
		for (String[] c : cases) {
			type(edit, R.id.Utxt_AddClientFname, c[0]);
			type(edit, R.id.Utxt_AddClientLname, c[1]);
			type(edit, R.id.txt_UAddClientEmail, c[2]);
			type(edit, R.id.Utxt_AddClientMobileNumber, c[3]);
			click(edit, R.id.Ubtn_AddClientOk);
			assertEquals(c[4], toast());
			assertNull(c[4], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}
	}

	@Test
	public void disabledClientCannotLogInUntilEnabled() {
		openManageClient();
		String password = addClient("Alice", "Smith", "alice01", false);
		// On an active client, the panel's enable control disables it.
		rowAction(0, R.id.layout_enable_client);
		serve();
		assertEquals("Client Status Successfully Disable", dialogText(R.id.txt_alert));
		submitLogin(launch(LoginScreen.class, null), "alice01", password);
		assertEquals("Your account is disabled", dialogText(R.id.txt_alert));

		// the row, tapped to close its panel and again to open it, offers to enable the client
		ListView list = clientList();
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);
		assertEquals("Enable", rowText(0, R.id.txt_Enable_panel));
		list.getChildAt(0).findViewById(R.id.layout_enable_client).performClick();
		serve();
		assertEquals("Client Status Successfully Enable", dialogText(R.id.txt_alert));
		// login() gives a screen once the client is enabled again, so the original password works.
		assertNotNull(login("alice01", password));
	}

	@Test
	public void changedClientPasswordIsTheOneThatLogsIn() {
		openManageClient();
		String password = addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_pass_client);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.txt_EmailID)).setText("abc");
		dialog.findViewById(R.id.btn_OkDialogForgotPass).performClick();
		// "abc" is under 5 characters: the toast appears and the dialog stays open for another
		// try.
		assertEquals("Invalid password(5 to 15 characters)", toast());
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.txt_EmailID)).setText("newPass12");
		dialog.findViewById(R.id.btn_OkDialogForgotPass).performClick();
		serve();
		assertEquals("Password Changed Successfully", dialogText(R.id.txt_alert));
		submitLogin(launch(LoginScreen.class, null), "alice01", password);
		assertEquals("Invalid user name or password", dialogText(R.id.txt_alert));
		assertNotNull(login("alice01", "newPass12"));
	}

	@Test
	public void clientExpiryChangesFromThePicker() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_expiry_client);
		CustomDatePicker picker = next(CustomDatePicker.class);
		// The picker is titled with the client's current expiry, a month ahead by default.
		assertEquals(monthAhead(), text(picker, R.id.txt_title_list));
		// The picker's result goes back to the list screen, which sends the expiry change.
		String expiry = pickDate(manage(), picker, 100);
		serve();
		assertEquals("Expiry Changed", dialogText(R.id.txt_alert));

		// the picker opened again is titled with the new expiry; Cancel leaves it unchanged
		rowAction(0, R.id.layout_expiry_client);
		picker = next(CustomDatePicker.class);
		assertEquals(expiry, text(picker, R.id.txt_title_list));
		click(picker, R.id.btn_cancel_schdl);
		// Cancel finishes the picker with RESULT_CANCELED, so no new expiry is sent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void deleteClientAfterConfirmation() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		addClient("Bob", "Jones", "bobby02", false);
		// The delete button sits on the row itself, so no panel has to be opened first.
		clientList().getChildAt(0).findViewById(R.id.deletebutton).performClick();
		assertEquals("Do you really want to delete alice01?", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		serve();
		assertEquals("Client Successfully Deleted", dialogText(R.id.txt_alert));
		assertEquals(1, clientList().getAdapter().getCount());
		// alice01 was row 0, so bobby02 moves up to row 0.
		assertEquals("bobby02", rowText(0, R.id.mc_name));

		// the last one deleted leaves the list empty
		clientList().getChildAt(0).findViewById(R.id.deletebutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		serve();
		assertEquals("No Clients Exist", dialogText(R.id.txt_alert));
		assertEquals(0, clientList().getAdapter().getCount());
	}

	@Test
	public void fundsMoveCreditsFromResellerToClient() {
		openManageClient();
		String password = addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_funds_client);
		// The list is stopped by hand because the funds screen gets its own controller, which lets
		// its lifecycle be restarted later.
		mManage.pause().stop();
		ActivityController<FundsActivity> fundsScreen = Robolectric.buildActivity(FundsActivity.class,
				nextActivityIntent()).setup();
		FundsActivity funds = fundsScreen.get();
		serve();
		assertEquals("alice01's Balance", text(funds, R.id.txt_title_list));
		ListView routes = (ListView) funds.findViewById(R.id.routeFundList);
		shadowOf(routes).populateItems();
		// Six routes are listed; row 1 is Promotional Route, at 0 for a new client.
		assertEquals(6, routes.getAdapter().getCount());
		assertEquals("Promotional Route", rowText(routes, 1, R.id.txt_TextSMS));
		assertEquals("0", rowText(routes, 1, R.id.funds_normalBalClient));

		shadowOf(routes).performItemClick(1);
		fundsScreen.pause().stop();
		EditFundsScreen edit = next(EditFundsScreen.class);
		assertEquals("Promotional Route", text(edit, R.id.txt_title_list));
		type(edit, R.id.txt_balanceFunds, "100");
		type(edit, R.id.txt_AmountField, "0.25");
		// Total is count times unit amount: 100 × 0.25 = 25.00, shown with two decimals.
		assertEquals("25.00", text(edit, R.id.txt_totalAmount));
		type(edit, R.id.txt_DescriptionField, "first credit");
		click(edit, R.id.btn_OkFundSMS);
		serve();
		assertEquals("Balance Updated", dialogText(R.id.txt_alert));
		assertEquals("Balance: 100", text(edit, R.id.txt_AvailableBalanceFunds));
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok_alert);
		// Dismissing the alert's OK finishes the edit screen.
		assertTrue(edit.isFinishing());
		// back on the route list, the route shows its new balance
		fundsScreen.restart().resume();
		serve();
		shadowOf(routes).populateItems();
		assertEquals("100", rowText(routes, 1, R.id.funds_normalBalClient));

		// the message screen shows the Promotional Route's balance
		assertEquals("100", text(login("alice01", password), R.id.txt_CreditCount));
		// The reseller gave 100 of its 10000 credits, leaving 9900.
		assertEquals("9900", text(login(RESELLER, RESELLER_PASSWORD), R.id.txt_CreditCount));
	}

	@Test
	public void transferLargerThanTheGiversBalanceIsRefused() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_funds_client);
		FundsActivity funds = child(FundsActivity.class);
		serve();
		ListView routes = (ListView) funds.findViewById(R.id.routeFundList);
		shadowOf(routes).populateItems();

		shadowOf(routes).performItemClick(1);
		EditFundsScreen reduce = next(EditFundsScreen.class);
		click(reduce, R.id.radioReduceSMS);
		transfer(reduce, "50");
		// Taking 50 from a client that holds 0 is refused on the client's side.
		assertEquals("Insufficeint Balance In Client Account", dialogText(R.id.txt_alert));

		// a new funds screen adds, as its buttons show, whatever the last one did
		shadowOf(routes).performItemClick(1);
		EditFundsScreen add = next(EditFundsScreen.class);
		// 10001 is one more than the reseller's 10000, so the parent's balance refuses it.
		transfer(add, "10001");
		assertEquals("Insufficeint Balance In Parent Account", dialogText(R.id.txt_alert));
	}

	@Test
	public void fundsProgressClosesOnANetworkError() {
		openManageClient();
		addClient("Alice", "Smith", "alice01", false);
		rowAction(0, R.id.layout_funds_client);
		FundsActivity funds = child(FundsActivity.class);
		// Stopping mServer before serve() leaves the funds screen's request without an answer.
		mServer.stop();
		serve();
		// The progress dialog must be dismissed on failure rather than left over the alert.
		assertFalse(funds.mProgressDialog.isShowing());
		assertEquals("Network error", dialogText(R.id.txt_alert));
	}

	/**
	 * Fills the count, a unit amount of 0.10 and a description, taps OK and serves; callers read
	 * the resulting alert.
	 */
	private void transfer(EditFundsScreen edit, String count) {
		type(edit, R.id.txt_balanceFunds, count);
		type(edit, R.id.txt_AmountField, "0.10");
		type(edit, R.id.txt_DescriptionField, "test");
		click(edit, R.id.btn_OkFundSMS);
		serve();
	}

	/** Taps a client's row, which opens its panel, then one of the panel's controls. */
	private void rowAction(int row, int control) {
		ListView list = clientList();
		shadowOf(list).performItemClick(row);
		idle();
		// The item click opens the row's panel; idle() lets that settle before the control inside
		// that row's view is clicked.
		list.getChildAt(row).findViewById(control).performClick();
		idle();
	}

	/**
	 * Reads from any list's visible child at that position, so the list must already be populated.
	 */
	private String rowText(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	private ManageClientScreen manage() {
		return mManage.get();
	}

	/** Logs in as the reseller and opens Manage client from the home screen's tile. */
	private ManageClientScreen openManageClient() {
		CreateMessageScreen message = login(RESELLER, RESELLER_PASSWORD);
		// Backing out of the message screen leads to the home screen.
		message.onBackPressed();
		mHome = next(HomeScreen.class);
		serve();
		return openFromHome();
	}

	/** Taps the home screen's Manage client tile, the tenth, shown to a reseller. */
	private ManageClientScreen openFromHome() {
		GridView grid = (GridView) mHome.findViewById(R.id.grid_home);
		// A reseller's grid has 10 tiles; index 9 must be Manage clients, and the click passes 9
		// as both position and id.
		assertEquals(10, grid.getAdapter().getCount());
		View tile = grid.getAdapter().getView(9, null, grid);
		assertEquals("Manage clients", ((TextView) tile.findViewById(R.id.txt_grid)).getText().toString());
		grid.performItemClick(tile, 9, 9);
		Intent intent = nextActivityIntent();
		assertEquals(ManageClientScreen.class.getName(), intent.getComponent().getClassName());
		app();
		// Built through a controller from the started intent, rather than with next(), so the
		// tests can drive its lifecycle.
		mManage = Robolectric.buildActivity(ManageClientScreen.class, intent).setup();
		idle();
		serve();
		return mManage.get();
	}

	/** Starts the screen the client list last asked for; the list stops behind it. */
	private <T extends Activity> T child(Class<T> type) {
		// Pausing and stopping first puts the list in the state Android leaves a caller in while
		// its child runs.
		mManage.pause().stop();
		return next(type);
	}

	/** Finishes a screen the client list started and returns to the list, as Android would. */
	private void back(Activity child) {
		assertTrue(child.isFinishing());
		mManage.restart();
		// The result is delivered between the restart and the resume, the order in which Android
		// calls onActivityResult before onResume.
		shadowOf(manage()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		mManage.resume();
		idle();
		serve();
	}

	/** Adds a client with the default expiry and returns to the list; gives the printed password. */
	private String addClient(String first, String last, String userName, boolean reseller) {
		click(manage(), R.id.btn_AddClient);
		AddClientActivity add = child(AddClientActivity.class);
		fill(add, first, last, userName, userName + "@example.com", "9876500000");
		if (reseller) {
			click(add, R.id.radio_resellerAddClient);
		}
		String password = submitAdd(add);
		back(add);
		return password;
	}

	private void fill(AddClientActivity add, String first, String last, String userName, String email, String mobile) {
		type(add, R.id.txt_AddClientFname, first);
		type(add, R.id.txt_AddClientLname, last);
		type(add, R.id.txt_AddClientUname, userName);
		type(add, R.id.txt_AddClientEmail, email);
		type(add, R.id.txt_AddClientMobileNumber, mobile);
	}

	/** Taps OK on the add screen and serves it; gives the password the server printed, if any. */
	private String submitAdd(AddClientActivity add) {
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Each byte goes both to the real output and to the buffer; the stream flushes
		// automatically.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true));
		try {
			click(add, R.id.btn_AddClientOk);
			serve();
		} finally {
			// Restored in finally, so System.out is put back even if the click or serve throws.
			System.setOut(out);
		}
		Matcher matcher = PRINTED_PASSWORD.matcher(printed.toString());
		// If nothing matches, for example when the name is refused, the result is null.
		return matcher.find() ? matcher.group(1) : null;
	}

	/**
	 * On the date picker the caller opened, picks today plus the given days and taps its set
	 * button; a date the picker accepts goes back to the caller. Gives the date as dd/MM/yyyy.
	 */
	private String pickDate(Activity caller, CustomDatePicker picker, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		ViewGroup calendar = (ViewGroup) picker.findViewById(R.id.calendarControl1);
		((DatePicker) calendar.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		click(picker, R.id.btn_schedule);
		// Only an accepted date finishes the picker; a refused one leaves it open, and nothing
		// goes back to the caller.
		if (picker.isFinishing()) {
			shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
					shadowOf(picker).getResultIntent());
			idle();
		}
		// The date is returned even when refused; callers compare it only after an accepted pick.
		return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
	}

	/** The default expiry: a month from today. */
	private static String monthAhead() {
		Calendar month = Calendar.getInstance();
		// Calendar.add clamps the day, so from 31 January the result is the last day of February.
		month.add(Calendar.MONTH, 1);
		return new SimpleDateFormat("dd/MM/yyyy").format(month.getTime());
	}

	private int rowIcon(int row) {
		ImageView icon = (ImageView) clientList().getChildAt(row).findViewById(R.id.mc_img_user);
		// getCreatedFromResId gives the drawable's resource id, which can be compared with
		// R.drawable values.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private ListView clientList() {
		ListView list = (ListView) manage().findViewById(R.id.clientList);
		// populateItems lays out the rows so getChildAt finds them; it runs on every lookup
		// because the adapter changes between steps.
		shadowOf(list).populateItems();
		return list;
	}

	private String rowText(int row, int id) {
		return ((TextView) clientList().getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Waits for the search filter, which works off the main thread, to leave the given rows. */
	private void awaitRows(int rows) {
		ListView list = (ListView) manage().findViewById(R.id.clientList);
		long end = System.currentTimeMillis() + 5000;
		do {
			idle();
		} while (list.getAdapter().getCount() != rows && System.currentTimeMillis() < end);
		// The final 100 ms lets any last posted work settle.
		idleFor(100);
	}

	/**
	 * A contacts provider holding two contacts: Dana Van Dyke (7), with a phone number and an email,
	 * and Eli Roe (8), with neither.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Paths under /contacts/ are contact lookups: ids 7 and 8 give one row each, and any
			// other id (such as 9) gives an empty cursor.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME });
				if (uri.getPath().endsWith("/7")) {
					// HAS_PHONE_NUMBER is "1" for Dana and "0" for Eli, so only Dana's phone is
					// looked up.
					cursor.addRow(new Object[] { 7, "1", "Dana Van Dyke" });
				} else if (uri.getPath().endsWith("/8")) {
					cursor.addRow(new Object[] { 8, "0", "Eli Roe" });
				}
				return cursor;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { "data1" });
			// Every other query gets one data1 value only when its selection or args mention 7; a
			// path containing "phones" gets the phone number, and any other path the email.
			if ((selection + Arrays.toString(args)).contains("7")) {
				cursor.addRow(new Object[] { uri.getPath().contains("phones") ? "+91 98765-43210" : "dana@example.com" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
