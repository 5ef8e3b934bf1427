/*
 * Checks the balance, delivery report and transaction log screens against activity the test
 * creates in the app itself: SMS and voice sends, and credit transfers to new clients. Each test
 * logs in, acts through the message, voice or client screens, then opens a report tile from home,
 * with serve answering the queued requests. serveOne runs one queued request at a time, which lets
 * a test switch the server between requests to make one of them fail. search waits on a
 * DataSetObserver because list filters publish from a worker thread. Tests that change the default
 * time zone get it back from restoreZone.
 */
package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.model.ClientDO;
import com.lannobex.msg.model.RouteDetail;
import com.lannobex.msg.ui.client.AddClientActivity;
import com.lannobex.msg.ui.client.EditFundsScreen;
import com.lannobex.msg.ui.client.FundsActivity;
import com.lannobex.msg.ui.client.ManageClientScreen;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.ui.msg.CreditHistory;
import com.lannobex.msg.ui.msg.DeliveryReportScreen;
import com.lannobex.msg.ui.msg.DetailDeliveryReport;
import com.lannobex.msg.ui.voice.CreateVoiceScreen;
import com.lannobex.msg.ui.voice.DeliveryVoiceReportScreen;
import com.lannobex.msg.util.AppConstants;
import com.lib.api.services.net.http.NetworkHTTPService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Balances, transaction logs and delivery reports, after sends and transfers made in the app. */
public class ReportsTest extends ScreenTest {

	/**
	 * The text a balance field shows when its request fails.
	 */
	private static final String ERROR = "Error loading Balance";

	/**
	 * Captured when each test instance is made and restored after the test, because
	 * TimeZone.setDefault affects the whole JVM.
	 */
	private final TimeZone mZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	/** Presses Back on the message screen, which opens the home screen. */
	private HomeScreen home(CreateMessageScreen screen) {
		// Back from the message screen opens the home screen, and serve answers its startup
		// requests.
		screen.onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		return home;
	}

	/** Taps a home tile and opens the screen it starts, with its replies. */
	private <T extends Activity> T openTile(HomeScreen home, int position, Class<T> type) {
		// Unlike a null view, the row view for the position is passed along with the click, and
		// the id is 0.
		GridView grid = (GridView) home.findViewById(R.id.grid_home);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		T screen = next(type);
		serve();
		return screen;
	}

	/** Sends an SMS from the message screen as the user does. */
	private void sendSms(CreateMessageScreen screen, String numbers, String text) {
		// A fixed six-letter sender id is used, and each send must end in the success alert.
		type(screen, R.id.txt_SenderIdField, "ABCDEF");
		type(screen, R.id.txt_Mobile_nos, numbers);
		type(screen, R.id.txt_Message, text);
		click(screen, R.id.btn_sendMsg);
		serve();
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
	}

	private boolean loadingShown() {
		// True when a dialog was shown and is still up. Used to check that the loading dialog
		// closed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** The row view at the position of the list's adapter. */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the row image was loaded from, so a test can compare it with
	 * R.drawable values.
	 */
	private int drawable(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Types into a screen's search bar and waits for the filter to publish its rows. */
	private void search(Activity screen, ListView list, String text, int rows) {
		// Counts onChanged calls. The first publish from the filter ends the wait, and then the
		// adapter's count is checked. A search with no match counts as one row because of the "No
		// search found" row.
		final int[] published = { 0 };
		DataSetObserver observer = new DataSetObserver() {

			@Override
			public void onChanged() {
				published[0]++;
			}
		};
		list.getAdapter().registerDataSetObserver(observer);
		type(screen, R.id.txt_search_contactList, text);
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds. Each pass runs the main looper so the filter's posted result can
		// arrive.
		while (published[0] == 0 && System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		list.getAdapter().unregisterDataSetObserver(observer);
		assertEquals("rows for " + text, rows, list.getAdapter().getCount());
	}

	/** Runs the next recorded service only, and waits for its callback. */
	private void serveOne() {
		// Only the next queued service intent is run, so the requests that follow stay queued for
		// serve or another serveOne.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(NetworkHTTPService.class, intent).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 20000;
		// While the main looper stays idle, the service's reply has not been posted yet. The loop
		// waits up to 20 seconds for it, and idle then runs the callback.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
	}

	/**
	 * One SMS to two numbers costs the default promotional route two credits, taking it from 10000
	 * to 9998. Every other route keeps 10000.
	 */
	@Test
	public void balanceScreenShowsEachRouteAndTheCostOfASend() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		sendSms(screen, "9876543210,9876543211", "Hello there");
		shadowOf(screen).clickMenuItem(R.id.balance);
		BalanceDisplayScreen balance = next(BalanceDisplayScreen.class);
		serve();
		// the default route of the message screen is the promotional one, shown as normal
		assertEquals("9998", text(balance, R.id.txt_balance_txt));
		assertEquals("10000", text(balance, R.id.txt_balance_trans));
		assertEquals("10000", text(balance, R.id.txt_balance_msgondnd));
		assertEquals("10000", text(balance, R.id.txt_balance_voice));
		assertEquals("10000", text(balance, R.id.txt_balance_voice2));
		assertFalse("loading dialog closed", loadingShown());
		click(balance, R.id.btn_OkBalance);
		assertTrue(balance.isFinishing());
	}

	@Test
	public void balanceTheServerCannotGiveShowsError() throws Exception {
		// a server that answers a balance request with a failure instead of the route array
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Binding port 0 lets the system choose a free port, which is read back when the base URL
		// is switched.
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"responseCode\":\"3017\",\"response\":\"Balance not available\"}"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		refusing.start();
		try {
			CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
			shadowOf(screen).clickMenuItem(R.id.balance);
			BalanceDisplayScreen balance = next(BalanceDisplayScreen.class);
			// normal, transactional and msg-on-DND come; the voice balance can't be had
			serveOne();
			serveOne();
			serveOne();
			AppConstants.setBaseURL("127.0.0.1:" + refusing.getAddress().getPort());
			serve();
			assertEquals("10000", text(balance, R.id.txt_balance_msgondnd));
			assertEquals(ERROR, text(balance, R.id.txt_balance_voice));
			assertEquals("Error in Network", dialogText(R.id.txt_alert));

			// and when not even the first balance comes, the chain stops there
			shadowOf(screen).clickMenuItem(R.id.balance);
			balance = next(BalanceDisplayScreen.class);
			serve();
			assertEquals(ERROR, text(balance, R.id.txt_balance_txt));
			assertEquals("", text(balance, R.id.txt_balance_trans));
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void textDeliveryReportsListSentMessagesAndTheirNumbers() {
		// the app and the server replacement share this clock: it is now the afternoon
		int offset = 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The zone is set so local time is 14:xx now. For example, a UTC hour of 9 gives offset 5
		// and "GMT+5", while a UTC hour of 23 gives offset -9 and "GMT-9". The time column must
		// then read PM.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		sendSms(screen, "9876543210,9876543211", "Hello there");
		sendSms(screen, "9123456789", "Second note");
		DeliveryReportScreen reports = openTile(home(screen), 5, DeliveryReportScreen.class);
		assertEquals("Text Dlr", text(reports, R.id.txt_title_list));
		ListView list = (ListView) reports.findViewById(R.id.list_delivery_items);
		assertEquals(2, list.getAdapter().getCount());
		// newest first
		assertEquals("Second note", rowText(list, 0, R.id.dl_msg));
		assertEquals("Hello there", rowText(list, 1, R.id.dl_msg));
		assertEquals("2/2", rowText(list, 1, R.id.dl_bal_ref));
		assertEquals("ABCDEF", rowText(list, 1, R.id.dl_sender_id));
		assertEquals(36, rowText(list, 1, R.id.dl_req_id).length());
		assertEquals(new SimpleDateFormat("dd MMM").format(new Date()), rowText(list, 1, R.id.dl_date));
		assertTrue(rowText(list, 1, R.id.dl_time).matches("\\d\\d:\\d\\d PM"));
		assertEquals(R.drawable.pro, drawable(row(list, 1), R.id.dl_route));

		click(reports, R.id.img_magnifier);
		// The two searches return one row each: the match in the first case, the empty-text row in
		// the second. The empty search restores both messages.
		search(reports, list, "hello", 1);
		assertEquals("Hello there", rowText(list, 0, R.id.dl_msg));
		search(reports, list, "nothing like it", 1);
		assertEquals("No search found", rowText(list, 0, R.id.txt_EmptyText));
		search(reports, list, "", 2);

		// Tapping the older message opens its per-number report. The magnifier toggles the title
		// between the full and the short form while the search bar is open.
		list.performItemClick(row(list, 1), 1, 1);
		DetailDeliveryReport detail = next(DetailDeliveryReport.class);
		serve();
		ListView numbers = (ListView) detail.findViewById(R.id.list_delivery_numbers);
		assertEquals(2, numbers.getAdapter().getCount());
		assertEquals("9876543210", rowText(numbers, 0, R.id.dln_number));
		assertEquals("Delivered", rowText(numbers, 0, R.id.dln_status));
		assertEquals("9876543211", rowText(numbers, 1, R.id.dln_number));
		assertEquals("Detail Report", text(detail, R.id.txt_title_list));
		click(detail, R.id.img_magnifier);
		assertEquals("Detail Rep.", text(detail, R.id.txt_title_list));
		search(detail, numbers, "3211", 1);
		assertEquals("9876543211", rowText(numbers, 0, R.id.dln_number));
		click(detail, R.id.img_magnifier);
		assertEquals("Detail Report", text(detail, R.id.txt_title_list));
	}

	/** Calls the numbers with the audio at a link, from the voice screen, as the user does. */
	private void sendVoiceCall(CreateVoiceScreen screen, String numbers, String link) {
		// The link option is chosen before typing the audio URL. A 30-second duration and a
		// numeric sender id are used.
		click(screen, R.id.btn_linkv);
		type(screen, R.id.txt_VoiceUrl, link);
		type(screen, R.id.txt_SenderIdFieldvoice, "9876500000");
		type(screen, R.id.txt_Mobile_nos, numbers);
		type(screen, R.id.Voice_Duration, "30");
		click(screen, R.id.btn_sendMsg);
		serve();
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
	}

	@Test
	public void voiceDeliveryReportsListCallsAndTheirNumbers() {
		HomeScreen home = home(login(RESELLER, RESELLER_PASSWORD));
		CreateVoiceScreen voice = openTile(home, 2, CreateVoiceScreen.class);
		// The expected route icon depends on the voice route the app has selected: the value 4
		// gives v_pro, any other value v_dyn.
		int banner = AppConstants.SELECTED_VOICE_ROUTE == 4 ? R.drawable.v_pro : R.drawable.v_dyn;
		sendVoiceCall(voice, "9876543210,9876543211", "http://example.com/tune.mp3");
		sendVoiceCall(voice, "9123456789", "http://example.com/other.mp3");
		voice.onBackPressed();
		home = next(HomeScreen.class);
		DeliveryVoiceReportScreen reports = openTile(home, 6, DeliveryVoiceReportScreen.class);
		assertEquals("Voice Dlr", text(reports, R.id.txt_title_list));
		ListView list = (ListView) reports.findViewById(R.id.list_delivery_items);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("http://example.com/other.mp3", rowText(list, 0, R.id.dl_msg));
		assertEquals("http://example.com/tune.mp3", rowText(list, 1, R.id.dl_msg));
		assertEquals("2/2", rowText(list, 1, R.id.dl_bal_ref));
		assertEquals("9876500000", rowText(list, 1, R.id.dl_sender_id));
		assertEquals(banner, drawable(row(list, 1), R.id.dl_route));

		click(reports, R.id.img_magnifier);
		search(reports, list, "tune", 1);
		assertEquals("http://example.com/tune.mp3", rowText(list, 0, R.id.dl_msg));

		// Unlike the text report, tapping a voice row shows the per-number statuses in a dialog on
		// the same screen.
		list.performItemClick(row(list, 0), 0, 0);
		serve();
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_delivery_numbers);
		assertEquals(2, numbers.getAdapter().getCount());
		assertEquals("9876543210", rowText(numbers, 0, R.id.dln_number));
		assertEquals("9876543211", rowText(numbers, 1, R.id.dln_number));
		assertEquals("Answered", rowText(numbers, 0, R.id.dln_status));
		assertTrue(rowText(numbers, 0, R.id.dln_time).matches("\\d\\d:\\d\\d [AP]M"));
	}

	/** Adds a client from the client screen's Add button, as the reseller does. */
	private void addClient(HomeScreen home, String userName) {
		// The client tile is at grid position 9. The client is given a fixed name and mobile
		// number, and an email built from the user name.
		ManageClientScreen clients = openTile(home, 9, ManageClientScreen.class);
		click(clients, R.id.btn_AddClient);
		AddClientActivity add = next(AddClientActivity.class);
		type(add, R.id.txt_AddClientFname, "Asha");
		type(add, R.id.txt_AddClientLname, "Rao");
		type(add, R.id.txt_AddClientUname, userName);
		type(add, R.id.txt_AddClientMobileNumber, "9876543210");
		type(add, R.id.txt_AddClientEmail, userName + "@example.com");
		click(add, R.id.btn_AddClientOk);
		serve();
	}

	/**
	 * Gives a client credits on a route: the client's row, Funds, the route's row, then the
	 * count, price and Add on the funds screen.
	 */
	private void transfer(HomeScreen home, String userName, String routeName, String sms, String price) {
		ManageClientScreen clients = openTile(home, 9, ManageClientScreen.class);
		ListView list = (ListView) clients.findViewById(R.id.clientList);
		int position = 0;
		// Walks the adapter until the client with this user name is found, then takes the route
		// the same way. The tap on the funds control inside the row opens the funds screen.
		while (!userName.equals(((ClientDO) list.getAdapter().getItem(position)).getUserName())) {
			position++;
		}
		View row = row(list, position);
		list.performItemClick(row, position, position);
		row.findViewById(R.id.layout_funds_client).performClick();
		FundsActivity funds = next(FundsActivity.class);
		serve();
		ListView routes = (ListView) funds.findViewById(R.id.routeFundList);
		position = 0;
		while (!routeName.equals(((RouteDetail) routes.getAdapter().getItem(position)).getRouteName())) {
			position++;
		}
		routes.performItemClick(row(routes, position), position, position);
		EditFundsScreen edit = next(EditFundsScreen.class);
		// The Add SMS radio is chosen, so the count and price are credited to the client.
		click(edit, R.id.radioAddSMS);
		type(edit, R.id.txt_balanceFunds, sms);
		type(edit, R.id.txt_AmountField, price);
		type(edit, R.id.txt_DescriptionField, "Top up");
		click(edit, R.id.btn_OkFundSMS);
		serve();
		assertEquals("Balance Updated", dialogText(R.id.txt_alert));
	}

	@Test
	public void transactionLogsListTransfersByTextAndVoiceRoutes() {
		HomeScreen home = home(login(RESELLER, RESELLER_PASSWORD));
		addClient(home, "asharao");
		addClient(home, "vikram1");
		transfer(home, "asharao", "Promotional Route", "100", "0.25");
		transfer(home, "vikram1", "Transactional Route", "40", "0.50");
		transfer(home, "asharao", "Transactional Route", "10", "1.00");
		transfer(home, "asharao", "Promotional Voice", "30", "0.10");
		transfer(home, "vikram1", "Promotional Voice", "20", "0.10");

		// Tile 7 opens the text-route log and tile 8 the voice-route log, both on the same screen
		// class.
		CreditHistory log = openTile(home, 7, CreditHistory.class);
		assertEquals("Transaction Log", text(log, R.id.txt_title_list));
		ListView list = (ListView) log.findViewById(R.id.list_credit_history);
		// the text routes only, newest first
		assertEquals(3, list.getAdapter().getCount());
		View row = row(list, 2);
		assertEquals("asharao", ((TextView) row.findViewById(R.id.tl_username)).getText().toString());
		assertEquals("0.25", ((TextView) row.findViewById(R.id.tl_time)).getText().toString());
		assertEquals("25.0", ((TextView) row.findViewById(R.id.tl_amount)).getText().toString());
		assertEquals("Cr", ((TextView) row.findViewById(R.id.tl_cr_dr)).getText().toString());
		assertEquals("100", ((TextView) row.findViewById(R.id.tl_msg_count)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tl_date)).getText().toString()
				.matches(new SimpleDateFormat("dd/MMM").format(new Date()) + " \\d\\d:\\d\\d"));
		assertEquals(R.drawable.probh, drawable(row, R.id.tl_route));
		assertEquals(R.drawable.trnsbh, drawable(row(list, 1), R.id.tl_route));

		// a tap shows only that user's rows, a second tap all again
		list.performItemClick(row(list, 1), 1, 1);
		// The list is looked up again after each tap, since the filtered rows are read afresh from
		// it.
		list = (ListView) log.findViewById(R.id.list_credit_history);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("vikram1", rowText(list, 0, R.id.tl_username));
		list.performItemClick(row(list, 0), 0, 0);
		list = (ListView) log.findViewById(R.id.list_credit_history);
		assertEquals(3, list.getAdapter().getCount());

		click(log, R.id.img_magnifier);
		// With the search bar open the title shortens to "Log". "asharao" matches two rows and an
		// unknown name gives the single empty-text row.
		assertEquals("Log", text(log, R.id.txt_title_list));
		search(log, list, "asharao", 2);
		search(log, list, "nobody", 1);
		assertEquals("No search found", rowText(list, 0, R.id.txt_EmptyText));
		// left filtered; the voice log's first tap filters it
		search(log, list, "", 3);
		// The tap here leaves the text log filtered. The voice log's first tap below still
		// filters, which shows the state did not carry over.
		list.performItemClick(row(list, 0), 0, 0);

		CreditHistory voiceLog = openTile(home, 8, CreditHistory.class);
		list = (ListView) voiceLog.findViewById(R.id.list_credit_history);
		// The two voice transfers show here and none of the text ones. The older one, with 30
		// credits, carries the ic_info_tl icon.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("30", rowText(list, 1, R.id.tl_msg_count));
		assertEquals(R.drawable.ic_info_tl, drawable(row(list, 1), R.id.tl_route));
		list.performItemClick(row(list, 0), 0, 0);
		list = (ListView) voiceLog.findViewById(R.id.list_credit_history);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("vikram1", rowText(list, 0, R.id.tl_username));
	}

	/**
	 * Under the "ja" device configuration, the report date and log date must still match the
	 * patterns formatted in the test's own default locale.
	 */
	@Test
	@Config(qualifiers = "ja")
	public void reportDatesShownOnADeviceInAnotherLanguage() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		sendSms(screen, "9876543210", "Hello there");
		HomeScreen home = home(screen);
		ListView list = (ListView) openTile(home, 5, DeliveryReportScreen.class).findViewById(R.id.list_delivery_items);
		assertEquals(new SimpleDateFormat("dd MMM").format(new Date()), rowText(list, 0, R.id.dl_date));

		addClient(home, "asharao");
		transfer(home, "asharao", "Promotional Route", "100", "0.25");
		list = (ListView) openTile(home, 7, CreditHistory.class).findViewById(R.id.list_credit_history);
		assertTrue(rowText(list, 0, R.id.tl_date).matches(new SimpleDateFormat("dd/MMM").format(new Date()) + " \\d\\d:\\d\\d"));
	}

	@Test
	public void nothingSentOrTransferredSaysSo() {
		HomeScreen home = home(login(RESELLER, RESELLER_PASSWORD));
		openTile(home, 5, DeliveryReportScreen.class);
		assertEquals("No delivery Reports", dialogText(R.id.tv_alert));
		openTile(home, 6, DeliveryVoiceReportScreen.class);
		assertEquals("No delivery Reports", dialogText(R.id.tv_alert));
		openTile(home, 7, CreditHistory.class);
		assertEquals("No History", dialogText(R.id.txt_alert));
		openTile(home, 8, CreditHistory.class);
		assertEquals("No History", dialogText(R.id.txt_alert));
	}
}
