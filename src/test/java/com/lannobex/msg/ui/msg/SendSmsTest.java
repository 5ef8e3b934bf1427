/*
 * Drives CreateMessageScreen from typing to sending: the route drop-down, signature, part counters
 * and input checks. It also covers each way recipients reach the numbers field: typed numbers,
 * picked groups, contacts of a group, typed names, phone contacts, a CSV file and the long-press
 * numbers dialog. Results are read back from the alert, the credit count, the SentSMS table and
 * the delivery report screens. The request helper sends the app's own request classes with the
 * token saved at login, so groups, contacts and clients are set up without driving their screens.
 * PhoneContacts is registered as the contacts provider in the tests that pick phone contacts.
 */
package com.lannobex.msg.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lannobex.msg.R;
import com.lannobex.msg.csvuploader.CSVListActivity;
import com.lannobex.msg.csvuploader.DemoCsvList;
import com.lannobex.msg.csvuploader.UpdateCsvList;
import com.lannobex.msg.request.client.AddClientRequest;
import com.lannobex.msg.request.client.EditFundsRequest;
import com.lannobex.msg.request.client.ListClientRequest;
import com.lannobex.msg.request.msg.AddContactRequest;
import com.lannobex.msg.request.msg.AddGroupRequest;
import com.lannobex.msg.request.msg.ListGroupRequest;
import com.lannobex.msg.response.msg.ListResponse;
import com.lannobex.msg.ui.ContactListScreen;
import com.lannobex.msg.ui.GroupContactScreen;
import com.lannobex.msg.ui.ListAllGroupsScreen;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.SendMsgUtil;
import com.lib.api.application.ServiceLauncher;
import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lib.api.services.net.http.NetworkHTTPService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

/** Composing and sending an SMS on CreateMessageScreen, with each way of picking recipients. */
public class SendSmsTest extends MsgScreenTest {

	/** The device's contacts provider, filled with the test's own contacts. */
	public static class PhoneContacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same three rows whatever the uri, projection or selection
			// asks for, so picking rows 0 and 2 later means Alice and Carol.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { 1, "Alice", "9811111111" });
			cursor.addRow(new Object[] { 2, "Bob", "9822222222" });
			cursor.addRow(new Object[] { 3, "Carol", "9833333333" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Inserts, deletes and updates store nothing and report no change; the tests here only
		 * read contacts.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Sends one of the app's own requests, as its screens do, and returns the reply. */
	private NetworkResponse request(NetworkRequest request) {
		// A one-slot array lets the anonymous listener hand back the reply; it stays null unless
		// onServiceComplete has run by the time serve returns, since the error, update and cancel
		// callbacks set nothing.
		final NetworkResponse[] reply = new NetworkResponse[1];
		// The token is read from the login preferences under the same key the screens use, so this
		// must run after login.
		request.addHeader(AppConstants.TOKEN, app().getSharedPreferences(SMSClubActivity.ACTIVITY_LOGIN,
				Context.MODE_PRIVATE).getString(SMSClubActivity.TOKEN, null));
		new ServiceLauncher().startService(new Intent(app(), NetworkHTTPService.class), request,
				new ServiceListener() {
					public void onServiceComplete(NetworkRequest request, NetworkResponse response) {
						reply[0] = response;
					}

					public void onServiceError(NetworkRequest request, NetworkResponse response) {
					}

					public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
					}

					public void onServiceCancelled(NetworkRequest request) {
					}
				});
		serve();
		return reply[0];
	}

	/** Adds a group with one contact per number, by the requests the phonebook screens send. */
	private void addGroup(String name, String... numbers) {
		AddGroupRequest group = new AddGroupRequest();
		group.setGroupName(name);
		request(group);
		// The group list is fetched after the add so that getGroupHashList can give the new
		// group's id to each contact below.
		request(new ListGroupRequest());
		for (String number : numbers) {
			AddContactRequest contact = new AddContactRequest();
			// Names come from the last two digits, so 9810000010 becomes Member10 and 9810000011
			// becomes Member11.
			contact.setName("Member" + number.substring(number.length() - 2));
			contact.setNumber(number);
			contact.setGroupId(HashTableClass.getInstance().getGroupHashList().get(name));
			request(contact);
		}
	}

	/** Gives the numbers field focus, as a tap does, which shows its picker panel. */
	private void focusNumbers(CreateMessageScreen screen) {
		screen.findViewById(R.id.txt_Mobile_nos).requestFocus();
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_BtnsEncapsulate).getVisibility());
	}

	private void fillAndSend(CreateMessageScreen screen, String numbers, String message) {
		// ABCDEF is six letters, which the sender id checks accept where three letters are
		// refused.
		type(screen, R.id.txt_SenderIdField, "ABCDEF");
		type(screen, R.id.txt_Mobile_nos, numbers);
		type(screen, R.id.txt_Message, message);
		click(screen, R.id.btn_sendMsg);
		serve();
	}

	/** The newest delivery report, as its screen lists it: sender id | message | credits/numbers. */
	private String lastReport() {
		DeliveryReportScreen reports = launch(DeliveryReportScreen.class, new Intent(app(), DeliveryReportScreen.class));
		serve();
		ListView list = (ListView) reports.findViewById(R.id.list_delivery_items);
		// Row 0 is built straight from the adapter; the last column reads like 2/2 for two
		// numbers.
		View row = list.getAdapter().getView(0, null, list);
		return text(row, R.id.dl_sender_id) + "|" + text(row, R.id.dl_msg) + "|" + text(row, R.id.dl_bal_ref);
	}

	/** The numbers of the newest delivery report, as its detail screen lists them. */
	private String lastReportNumbers() {
		DeliveryReportScreen reports = launch(DeliveryReportScreen.class, new Intent(app(), DeliveryReportScreen.class));
		serve();
		ListView list = (ListView) reports.findViewById(R.id.list_delivery_items);
		// Tapping report 0 opens its detail screen, whose numbers are joined with commas, such as
		// 9810000020,9876543210.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		DetailDeliveryReport detail = next(DetailDeliveryReport.class);
		serve();
		ListView numbers = (ListView) detail.findViewById(R.id.list_delivery_numbers);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
			text.append(i == 0 ? "" : ",").append(text(numbers.getAdapter().getView(i, null, numbers), R.id.dln_number));
		}
		return text.toString();
	}

	/** The message and sender id of the newest row of the app's SentSMS table. */
	private String lastSentItem() {
		SQLiteDatabase db = app().getSMSDatabaseHandler().getReadableDatabase();
		// Ordering by rowid descending with LIMIT 1 gives the newest row; the assertion fails if
		// the table is empty, and the finally block closes the cursor and the database either way.
		Cursor cursor = db.rawQuery("SELECT Message, SenderId FROM SentSMS ORDER BY rowid DESC LIMIT 1", null);
		try {
			assertTrue(cursor.moveToFirst());
			return cursor.getString(0) + "|" + cursor.getString(1);
		} finally {
			cursor.close();
			db.close();
		}
	}

	private void chooseRoute(CreateMessageScreen screen, int position) {
		// The route drop-down is a balloon; position 0 turns the label to Transactional Route, and
		// the refused-send test reads the promotional balance after picking position 1.
		click(screen, R.id.click_drop_down);
		clickRow(popupList(), position);
		serve();
	}

	@Test
	public void sendsToTypedNumbersOnChosenRouteWithSignature() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		assertEquals("Promotional Route", text(screen, R.id.txt_click_drop_down));
		chooseRoute(screen, 0);
		assertEquals("Transactional Route", text(screen, R.id.txt_click_drop_down));

		click(screen, R.id.check_signature);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.texte_signature).getVisibility());
		type(screen, R.id.texte_signature, "Regards");
		type(screen, R.id.txt_Message, "Hello there");
		// The 11 characters of the message and the 7 of the signature make 18, so the counter
		// includes the signature.
		assertEquals("18/160", text(screen, R.id.txt_msgTextCounter));
		fillAndSend(screen, "9876543210,9876543211", "Hello there");

		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("", text(screen, R.id.txt_Message));
		assertEquals("", text(screen, R.id.txt_Mobile_nos));
		// two numbers, one part each, from the transactional route
		assertEquals("9998", text(screen, R.id.txt_CreditCount));
		assertEquals("Hello there|ABCDEF", lastSentItem());
		// The report shows the signature on its own line after the message, and 2/2 for the two
		// numbers.
		assertEquals("ABCDEF|Hello there\nRegards|2/2", lastReport());
	}

	@Test
	public void unicodeCountsPartsOfSeventyAndIsChargedSo() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 80; i++) {
			// 80 Devanagari letters; before Unicode mode they are counted like English text,
			// 80/160 in one part.
			text.append("न");
		}
		type(screen, R.id.txt_Message, text.toString());
		assertEquals("80/160", text(screen, R.id.txt_msgTextCounter));
		assertEquals("1", text(screen, R.id.txt_msgTextCountmsg));

		click(screen, R.id.img_language);
		assertEquals("Unicode mode selected", toast());
		// In Unicode mode a part holds 70, so 80 characters need two parts, and two parts allow
		// 134.
		assertEquals("80/134", text(screen, R.id.txt_msgTextCounter));
		assertEquals("2", text(screen, R.id.txt_msgTextCountmsg));

		type(screen, R.id.txt_SenderIdField, "ABCDEF");
		type(screen, R.id.txt_Mobile_nos, "9876543210");
		click(screen, R.id.btn_sendMsg);
		serve();
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		// One number sent as two parts costs two credits, the same 9998 that two one-part numbers
		// leave.
		assertEquals("9998", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void partCountsForEnglishAndUnicode() {
		SendMsgUtil util = SendMsgUtil.getInstance();
		// English parts hold 160 when the text is not split and 153 each once it is: 306 is 2 ×
		// 153, 307 needs three parts, and three parts allow 459.
		assertEquals(1, util.getEnglishMsgCounter(160));
		assertEquals(2, util.getEnglishMsgCounter(161));
		assertEquals(2, util.getEnglishMsgCounter(306));
		assertEquals(3, util.getEnglishMsgCounter(307));
		assertEquals("307/459", util.getEnglishMsgTextCounter(307, 3));
		// Unicode parts hold 70 when the text is not split and 67 each once it is: 134 is 2 × 67,
		// and 135 needs three parts.
		assertEquals(1, util.getUnicodeMsgCounter(70));
		assertEquals(2, util.getUnicodeMsgCounter(71));
		assertEquals(2, util.getUnicodeMsgCounter(134));
		assertEquals(3, util.getUnicodeMsgCounter(135));
		assertEquals("70/70", util.getUnicodeMsgTextCounter(70, 1));
	}

	@Test
	public void checksSenderIdMessageAndNumbersBeforeSending() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		type(screen, R.id.txt_SenderIdField, "ABC");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter valid sender id", dialogText(R.id.txt_alert));

		// The digit is dropped as it is typed, leaving ABC, and a toast names the allowed letters.
		type(screen, R.id.txt_SenderIdField, "ABC1");
		assertEquals("ABC", text(screen, R.id.txt_SenderIdField));
		assertEquals("Sender ID must be(a-z,A-Z)", toast());

		type(screen, R.id.txt_SenderIdField, "ABCDEF");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter message", dialogText(R.id.txt_alert));

		type(screen, R.id.txt_Message, "Hello");
		// Five digits are not accepted as a mobile number.
		type(screen, R.id.txt_Mobile_nos, "98765");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter valid mobile number", dialogText(R.id.txt_alert));

		// Text that is neither a number nor a known name is cleared from the field, and no service
		// is started.
		type(screen, R.id.txt_Mobile_nos, "nobody");
		click(screen, R.id.btn_sendMsg);
		assertEquals("No valid numbers selected", dialogText(R.id.txt_alert));
		assertEquals("", text(screen, R.id.txt_Mobile_nos));
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	@Test
	public void sendRefusedForWantOfBalanceShowsServerText() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		// the reseller gives all but one promotional credit to a new client
		AddClientRequest client = new AddClientRequest();
		client.setFname("Cli");
		client.setLname("Ent");
		client.setUName("client1");
		client.setMobileNo("9800000000");
		client.setUEmail("client1@example.com");
		client.setExpiry("01/01/2099");
		client.setUType("5");
		request(client);
		ListResponse clients = (ListResponse) request(new ListClientRequest());
		EditFundsRequest funds = new EditFundsRequest();
		// The client just made is the first in the list; its id is what the funds request names.
		funds.setClientUnm(String.valueOf(clients.getClientList().get(0).getClientID()));
		funds.setAccountType("2");
		// Moving 9999 credits leaves the reseller 1, fewer than the 2 that two numbers need.
		funds.setSMSCount("9999");
		funds.setAmount("0.10");
		funds.setTransactionType("credit");
		funds.setmDescript("test");
		request(funds);

		fillAndSend(screen, "9876543210,9876543211", "Hello there");
		// The server's refusal text is shown as it is, and the message is kept for another try.
		assertEquals("Insufficient balance: 2 credits needed, 1 left on Promotional Route", dialogText(R.id.txt_alert));
		assertEquals("Hello there", text(screen, R.id.txt_Message));
		// Picking route 1 fetches the balance again, and it shows the 1 credit left.
		chooseRoute(screen, 1);
		assertEquals("1", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void balanceThatCannotBeFetchedKeepsWhatWasTyped() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		type(screen, R.id.txt_Mobile_nos, "9876543210");
		type(screen, R.id.txt_Message, "Hello there");
		// With mServer stopped, the balance fetch that a route change makes fails with a network
		// alert, and the typed numbers and message must stay.
		mServer.stop();
		chooseRoute(screen, 0);
		assertEquals("Network error", dialogText(R.id.tv_alert));
		assertEquals("Hello there", text(screen, R.id.txt_Message));
		assertEquals("9876543210", text(screen, R.id.txt_Mobile_nos));
	}

	@Test
	public void sendsToPickedGroupsLessOneDroppedFromGrid() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		addGroup("Friends", "9810000010", "9810000011");
		addGroup("Family", "9810000020");
		focusNumbers(screen);
		click(screen, R.id.txt_groups);
		ListAllGroupsScreen groups = next(ListAllGroupsScreen.class);
		serve();
		ListView list = (ListView) groups.findViewById(R.id.mylist);
		// Both groups are ticked before OK, so the grid starts with two cells.
		clickInRow(list, 0, R.id.chk_Group);
		clickInRow(list, 1, R.id.chk_Group);
		click(groups, R.id.btn_Group_Ok_List);
		returnResult(screen, groups);

		GridView grid = (GridView) screen.findViewById(R.id.gridViewCreateSMS);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_group_grid_container).getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		// Family is listed first in the grid although Friends was added first.
		assertEquals("Family", text(grid.getChildAt(0), R.id.txt_grpnamesmsscreen));
		// Tapping a cell drops that group, leaving one cell.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		assertEquals(1, grid.getAdapter().getCount());

		// The numbers field is empty, so the remaining group alone supplies the recipients.
		fillAndSend(screen, "", "Hello friends");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		// the two members of Friends, not Family
		assertEquals("9998", text(screen, R.id.txt_CreditCount));
		// The grid panel is hidden once the send succeeds.
		assertEquals(View.GONE, screen.findViewById(R.id.panel_group_grid_container).getVisibility());
	}

	@Test
	public void sendsToPickedContactsOfAGroup() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		addGroup("Friends", "9810000010", "9810000011");
		focusNumbers(screen);
		click(screen, R.id.txt_contact_groups);
		ListAllGroupsScreen groups = next(ListAllGroupsScreen.class);
		serve();
		clickRow((ListView) groups.findViewById(R.id.mylist), 0);
		GroupContactScreen contacts = next(GroupContactScreen.class);
		serve();
		// Row 1 is the contact whose name, Member11, ends up in the numbers field.
		clickInRow((ListView) contacts.findViewById(R.id.list), 1, R.id.chk_CheckBox);
		click(contacts, R.id.btn_SendMsgGroupWiseContacts);
		// Results go back in order: the contacts screen to the groups picker, then the groups
		// picker to the message screen.
		returnResult(groups, contacts);
		returnResult(screen, groups);

		// The field holds the contact's name with a trailing comma; sending resolves it to one
		// number, so one credit is taken.
		assertEquals("Member11,", text(screen, R.id.txt_Mobile_nos));
		fillAndSend(screen, text(screen, R.id.txt_Mobile_nos), "Hello");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void typedGroupNameSendsToItsMembers() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		addGroup("Friends", "9810000010", "9810000011");
		// The picker is visited first so that the groups and their contacts are loaded for looking
		// up typed names.
		leaveGroupPicker(screen);

		fillAndSend(screen, "Friends,9876543210", "Hello");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		// Friends' two members plus the one typed number cost three credits, leaving 9997.
		assertEquals("9997", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void typedStoredContactNameWithASpaceSendsToItsNumber() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		// No numbers are given, so the group starts empty and only Mary Ann is added to it.
		addGroup("Friends");
		AddContactRequest contact = new AddContactRequest();
		contact.setName("Mary Ann");
		contact.setNumber("9810000020");
		contact.setGroupId(HashTableClass.getInstance().getGroupHashList().get("Friends"));
		request(contact);
		leaveGroupPicker(screen);

		fillAndSend(screen, "Mary Ann", "Hello");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		fillAndSend(screen, "Mary Ann,9876543210", "Hello");
		// The name with a space is resolved as one contact, then joined by the typed number.
		assertEquals("9810000020,9876543210", lastReportNumbers());
	}

	/** The contacts-of-groups picker loads the groups and their contacts; the user backs out. */
	private void leaveGroupPicker(CreateMessageScreen screen) {
		focusNumbers(screen);
		click(screen, R.id.txt_contact_groups);
		ListAllGroupsScreen groups = next(ListAllGroupsScreen.class);
		serve();
		clickRow((ListView) groups.findViewById(R.id.mylist), 0);
		GroupContactScreen contacts = next(GroupContactScreen.class);
		serve();
		// Backing out of both screens still finishes the groups picker, so returnResult can hand
		// its result to the message screen.
		contacts.onBackPressed();
		groups.onBackPressed();
		returnResult(screen, groups);
	}

	@Test
	public void sendsToPickedPhoneContacts() {
		// Registers PhoneContacts under the contacts authority so ContactListScreen lists its
		// three people.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		focusNumbers(screen);
		click(screen, R.id.txt_contacts_pannel);
		ContactListScreen phone = next(ContactListScreen.class);
		ListView list = (ListView) phone.findViewById(R.id.list);
		clickInRow(list, 0, R.id.chk_CheckBox);
		clickInRow(list, 2, R.id.chk_CheckBox);
		click(phone, R.id.btn_OK);
		returnResult(screen, phone);

		String numbers = text(screen, R.id.txt_Mobile_nos);
		// The order of the picked names is not fixed, so either order is accepted.
		assertTrue(numbers, numbers.equals("Alice,Carol,") || numbers.equals("Carol,Alice,"));
		fillAndSend(screen, numbers, "Hello");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9998", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void typedNameOrNumberOfAPickedContactSendsToItsNumber() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		// Alice is picked, then her name or her number is typed in place of the picked list
		for (String typed : new String[] { "Alice", "9811111111" }) {
			focusNumbers(screen);
			click(screen, R.id.txt_contacts_pannel);
			ContactListScreen phone = next(ContactListScreen.class);
			clickInRow((ListView) phone.findViewById(R.id.list), 0, R.id.chk_CheckBox);
			click(phone, R.id.btn_OK);
			returnResult(screen, phone);
			fillAndSend(screen, typed, "Hello");
			assertEquals(typed, "Message successfully sent", dialogText(R.id.txt_alert));
			// Both the name and the number resolve to the single number 9811111111.
			assertEquals(typed, "9811111111", lastReportNumbers());
		}
	}

	@Test
	public void sendsToNumbersOfACsvFile() throws Exception {
		// the storage folder UpdateCsvList looks in, fixed when the class was first loaded
		Field storage = UpdateCsvList.class.getDeclaredField("EXTERNAL_STORAGE_PATH");
		storage.setAccessible(true);
		File file = new File((String) storage.get(null), "numbers.csv");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		// One header row and three data rows; the row with no mobile number is skipped, leaving
		// two numbers.
		writer.write("Mobile,Name\n9876500001,One\n,Nobody\n9876500002,Two\n");
		writer.close();

		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		focusNumbers(screen);
		click(screen, R.id.txt_upload_csv);
		CSVListActivity csv = next(CSVListActivity.class);
		// The help button opens DemoCsvList, which next checks.
		click(csv, R.id.btn_help);
		next(DemoCsvList.class);

		ListView list = (ListView) csv.findViewById(R.id.list_csvList);
		shadowOf(list).populateItems();
		int row = 0;
		// The storage folder may hold other files, so the row is found by its name.
		while (!text(list.getChildAt(row), R.id.txt_filename).equals("numbers.csv")) {
			row++;
		}
		// The file is 12 + 15 + 8 + 15 = 50 bytes, and the list shows it as "50byte".
		assertEquals("50byte", text(list.getChildAt(row), R.id.txt_filesize));
		clickRow(list, row);
		returnResult(screen, csv);

		// Both numbers from the file are placed in the field, each followed by a comma.
		assertEquals("9876500001,9876500002,", text(screen, R.id.txt_Mobile_nos));
		fillAndSend(screen, text(screen, R.id.txt_Mobile_nos), "Hello");
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9998", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void numbersDialogListsPickedNumbersAndATapRemovesOne() {
		CreateMessageScreen first = login(RESELLER, RESELLER_PASSWORD);
		addGroup("Friends", "9810000010", "9810000011");
		// a group's contacts, as the phonebook opens them, picked for a new message
		Intent intent = new Intent(app(), GroupContactScreen.class);
		intent.putExtra("GroupId", HashTableClass.getInstance().getGroupHashList().get("Friends"));
		intent.putExtra("GroupName", "Friends");
		GroupContactScreen contacts = launch(GroupContactScreen.class, intent);
		serve();
		ListView list = (ListView) contacts.findViewById(R.id.list);
		clickInRow(list, 0, R.id.chk_CheckBox);
		clickInRow(list, 1, R.id.chk_CheckBox);
		click(contacts, R.id.btn_SendMsgGroupWiseContacts);
		CreateMessageScreen screen = next(CreateMessageScreen.class);
		serve();

		// A long press on the numbers field opens a dialog listing the numbers picked for this
		// message.
		screen.findViewById(R.id.txt_Mobile_nos).performLongClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Numbers Selected", dialogText(R.id.header_number_list));
		ListView numbers = (ListView) dialog.findViewById(R.id.list_delivery_numbers);
		assertEquals(2, numbers.getAdapter().getCount());
		shadowOf(numbers).populateItems();
		// The removed and kept numbers are read before the tap, since their order in the list is
		// not asserted.
		String removed = text(numbers.getChildAt(0), R.id.tv_item_mobile_no);
		String kept = text(numbers.getChildAt(1), R.id.tv_item_mobile_no);
		// Tapping a row closes the dialog and leaves only the other number, followed by a comma,
		// in the field.
		numbers.performItemClick(numbers.getChildAt(0), 0, 0);
		idle();
		assertTrue(!dialog.isShowing());
		assertEquals(kept + ",", text(screen, R.id.txt_Mobile_nos));
		assertTrue(removed.startsWith("Member"));
	}
}
