/*
 * Drives the home, settings and feedback screens end to end against the stub server through the
 * ScreenTest helpers, checking each screen by the activity intents it starts, the dialogs it shows
 * and the texts it fills. Most tests log in as the reseller first and then move on from the
 * message screen, by Back to the home screen or by its menu to settings or feedback. Activities
 * come up only when a test launches the intent the previous screen recorded, and serve is called
 * after each step that sends requests so replies reach the screens before asserting. The last test
 * checks the crash handler set up when the application starts.
 */
package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.exceptionhandler.ExceptionHandler;
import com.lannobex.msg.ui.client.AddClientActivity;
import com.lannobex.msg.ui.client.ManageClientScreen;
import com.lannobex.msg.ui.feedback.FeedbackNavigationScreen;
import com.lannobex.msg.ui.feedback.FeedbackScreen;
import com.lannobex.msg.ui.feedback.LikeMsgClubScreen;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.ui.msg.CreditHistory;
import com.lannobex.msg.ui.msg.CustomDatePicker;
import com.lannobex.msg.ui.msg.DeliveryReportScreen;
import com.lannobex.msg.ui.msg.DraftScreen;
import com.lannobex.msg.ui.msg.settings.AddressSettingsActivity;
import com.lannobex.msg.ui.msg.settings.GeneralSettingsActivity;
import com.lannobex.msg.ui.msg.settings.SettingsScreen;
import com.lannobex.msg.ui.voice.CreateVoiceScreen;
import com.lannobex.msg.ui.voice.DeliveryVoiceReportScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Home screen, settings, feedback and the crash handler installed at the app's start. */
public class HomeSettingsTest extends ScreenTest {

	/** Logs in and presses Back on the message screen, which opens the home screen. */
	private HomeScreen home() {
		// Back on the message screen starts the home screen; serve lets the requests it sends on
		// start get their replies.
		login(RESELLER, RESELLER_PASSWORD).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		return home;
	}

	private String tileText(GridView grid, int position) {
		// The tile is built straight from the adapter with no recycled view, so its text can be
		// read without the grid being laid out.
		View tile = grid.getAdapter().getView(position, null, grid);
		return ((TextView) tile.findViewById(R.id.txt_grid)).getText().toString();
	}

	private Intent clickTile(HomeScreen home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.grid_home);
		// Clicks a freshly built tile view at that position and returns the intent the home screen
		// started in response, or null when it started none.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		return nextActivityIntent();
	}

	private String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private void clickInDialog(int id) {
		// idle runs the click's posted work on the main looper before the caller asserts.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	@Test
	public void homeWelcomesUserAndTilesOpenTheirScreens() {
		HomeScreen home = home();
		assertEquals(RESELLER, text(home, R.id.txt_welcome_user));
		// Tile order from position 0 to 9; CreditHistory is listed twice because tiles 7 and 8
		// both open it.
		Class<?>[] screens = { CreateMessageScreen.class, DraftScreen.class, CreateVoiceScreen.class,
				ListAllGroupsScreen.class, ApplicationContactScreen.class, DeliveryReportScreen.class,
				DeliveryVoiceReportScreen.class, CreditHistory.class, CreditHistory.class, ManageClientScreen.class };
		for (int position = 0; position < screens.length; position++) {
			Intent intent = clickTile(home, position);
			assertEquals("tile " + position, screens[position].getName(), started(intent));
			if (position == 7 || position == 8) {
				// Tiles 7 and 8 differ only by the ComingFrom extra, 2156 and 2155; a missing
				// extra reads as the default 0 and fails.
				assertEquals(position == 7 ? 2156 : 2155, intent.getIntExtra("ComingFrom", 0));
			}
		}
	}

	@Test
	public void manageClientTileOnlyForUserTypesOtherThanZeroAndFive() {
		GridView grid = (GridView) home().findViewById(R.id.grid_home);
		// The reseller sees 10 tiles with "Manage clients" last.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("Manage clients", tileText(grid, 9));
		for (int userType : new int[] { 5, 0 }) {
			// The user type is static application state, so the home screen is launched again to
			// rebuild its grid; with type 5 or 0 it has 9 tiles ending with "Voice transaction
			// log", which means only the manage clients tile is left out.
			SMSClubApplication.setUserType(userType);
			grid = (GridView) launch(HomeScreen.class, null).findViewById(R.id.grid_home);
			assertEquals("user type " + userType, 9, grid.getAdapter().getCount());
			assertEquals("Voice transaction log", tileText(grid, 8));
		}
	}

	@Test
	public void homeBackAsksToExitAndYesForgetsTheLogin() {
		LoginScreen login = launch(LoginScreen.class, null);
		// Ticking Remember before login makes the login store Remember and Token, which the Yes
		// choice below must clear.
		click(login, R.id.chk_remember);
		submitLogin(login, RESELLER, RESELLER_PASSWORD);
		next(CreateMessageScreen.class).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		SharedPreferences preferences = home.getSharedPreferences("LoginActivity", Activity.MODE_PRIVATE);
		assertTrue(preferences.getBoolean("Remember", false) && preferences.contains("Token"));

		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No closes the dialog and leaves the home screen running.
		clickInDialog(R.id.btn_no_confirme);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		// Yes finishes the home screen, clears Remember and Token, and starts the login screen
		// with exit_smt set; a login screen launched with that intent finishes itself at once.
		clickInDialog(R.id.btn_yes_confirme);
		assertTrue(home.isFinishing());
		assertFalse(preferences.getBoolean("Remember", true));
		assertFalse(preferences.contains("Token"));
		Intent intent = nextActivityIntent();
		assertEquals(LoginScreen.class.getName(), started(intent));
		assertTrue(intent.getBooleanExtra("exit_smt", false));
		assertTrue(launch(LoginScreen.class, intent).isFinishing());
	}

	private SettingsScreen settings() {
		// The settings screen is reached from the message screen's menu.
		shadowOf(login(RESELLER, RESELLER_PASSWORD)).clickMenuItem(R.id.settings);
		return next(SettingsScreen.class);
	}

	@Test
	public void generalSettingsShowTheProfileAndOpenTheDatePicker() {
		click(settings(), R.id.txt_general_settings);
		GeneralSettingsActivity general = next(GeneralSettingsActivity.class);
		// The profile values below come from the stub server's reply for the reseller.
		serve();
		assertEquals("UserName : reseller", text(general, R.id.txt_UserNameSettings));
		assertEquals("Number : 9876543210", text(general, R.id.txt_MobileNoSettings));
		assertEquals("Demo", text(general, R.id.txt_FirstNameField));
		assertEquals("Reseller", text(general, R.id.txt_LastNameField));
		assertEquals("reseller@example.com", text(general, R.id.txt_emailIDFieldSettings));
		assertEquals("DEMOID", text(general, R.id.txt_alphanumeric_senderid));
		assertEquals("01/01/1980", text(general, R.id.txt_DoBFieldSettings));

		click(general, R.id.txt_DoBFieldSettings);
		Intent picker = nextActivityIntent();
		assertEquals(CustomDatePicker.class.getName(), started(picker));
		// The birth date picker is asked for the date only, with no time picker.
		assertFalse(picker.getBooleanExtra("isTimeNeeded", true));
	}

	@Test
	public void datePickerCancelledOrDatePickedKeepsWhatWasTyped() {
		click(settings(), R.id.txt_general_settings);
		// Built with its own controller rather than launch so the test can stop and restart it
		// around the picker, as Android does while another activity covers it.
		ActivityController<GeneralSettingsActivity> controller = Robolectric.buildActivity(GeneralSettingsActivity.class,
				nextActivityIntent()).setup();
		GeneralSettingsActivity general = controller.get();
		serve();
		// This typed first name must survive both picker round trips.
		type(general, R.id.txt_FirstNameField, "Dana");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 30);
		// Cancel, then a date a month ahead
		for (int button : new int[] { R.id.btn_cancel_schdl, R.id.btn_schedule }) {
			click(general, R.id.txt_DoBFieldSettings);
			CustomDatePicker picker = launch(CustomDatePicker.class, nextActivityIntent());
			// The calendar control adds its DatePicker first and its TimePicker second, so child 0
			// is the date picker.
			ViewGroup calendar = (ViewGroup) picker.findViewById(R.id.calendarControl1);
			((DatePicker) calendar.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
					day.get(Calendar.DAY_OF_MONTH));
			// The first pass presses cancel, the second schedule.
			click(picker, button);
			assertTrue(picker.isFinishing());
			controller.pause().stop();
			// Hands the picker's result code and result intent back to the settings screen as the
			// reply to its request.
			shadowOf(general).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
					shadowOf(picker).getResultIntent());
			// Restart, start and resume mirror the screen coming back to the front after the
			// result.
			controller.restart().start().resume();
			idle();
			assertEquals("Dana", text(general, R.id.txt_FirstNameField));
		}
		// Cancel left the field as it was, and schedule wrote the picked day in dd/MM/yyyy, e.g.
		// 30 days ahead of today.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(general, R.id.txt_DoBFieldSettings));
	}

	@Test
	public void addressSettingsShowTheProfileAndSaveIsComingSoon() {
		click(settings(), R.id.txt_address_settings);
		AddressSettingsActivity address = next(AddressSettingsActivity.class);
		serve();
		assertEquals("Maharashtra", text(address, R.id.txt_StateFieldSettings));
		assertEquals("Mumbai", text(address, R.id.txt_cityFieldSettings));
		assertEquals("India", text(address, R.id.txt_CountrySettings));
		assertEquals("0221234567", text(address, R.id.txt_PhoneFieldSettings));
		assertEquals("Reseller", text(address, R.id.txt_OccupnFieldSettings));

		// Saving does not send anything; it only shows the "Coming Soon" alert.
		click(address, R.id.btn_SaveAddressSettings);
		assertEquals("Coming Soon", dialogText(R.id.txt_alert));
	}

	@Test
	public void profileThatCannotBeFetchedShowsAnErrorAndEmptyFields() {
		SettingsScreen settings = settings();
		// With the stub server stopped, the profile request fails, so the screen shows "Network
		// error" in the tv_alert dialog and leaves the fields empty.
		mServer.stop();
		click(settings, R.id.txt_address_settings);
		AddressSettingsActivity address = next(AddressSettingsActivity.class);
		serve();
		assertEquals("Network error", dialogText(R.id.tv_alert));
		assertEquals("", text(address, R.id.txt_StateFieldSettings));
	}

	@Test
	public void addClientRowOnlyForReseller() {
		SettingsScreen settings = settings();
		click(settings, R.id.txt_add_client_settings);
		Intent intent = nextActivityIntent();
		assertEquals(AddClientActivity.class.getName(), started(intent));
		// Here ComingFrom is a string extra, unlike the integer codes of the home tiles.
		assertEquals("Manage Client", intent.getStringExtra("ComingFrom"));

		// User type 5 hides both the add client row and its icon.
		SMSClubApplication.setUserType(5);
		settings = launch(SettingsScreen.class, null);
		assertEquals(View.GONE, settings.findViewById(R.id.txt_add_client_settings).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.img_add_client).getVisibility());
	}

	private void assertOpensPage(Activity activity, int id, String url) {
		click(activity, id);
		Intent intent = nextActivityIntent();
		// External pages leave the app as ACTION_VIEW intents with the page address as their data.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void feedbackOpensLovePagesAndFeedbackItems() {
		shadowOf(login(RESELLER, RESELLER_PASSWORD)).clickMenuItem(R.id.feedback);
		FeedbackScreen feedback = next(FeedbackScreen.class);
		assertEquals("FeedBack", text(feedback, R.id.txt_title_list));

		click(feedback, R.id.img_love);
		LikeMsgClubScreen love = next(LikeMsgClubScreen.class);
		assertOpensPage(love, R.id.img_google_play, "https://plus.google.com/u/0/000000000000000000000/posts");
		assertOpensPage(love, R.id.img_fb, "https://www.facebook.com/pages/ExamplePage/000000000000000");
		assertOpensPage(love, R.id.img_twitter, "https://twitter.com/ExampleApp");
		// The first feedback row opens the same love screen as the heart image, and the second row
		// opens the feedback navigation screen.
		click(feedback, R.id.feddbacklayout1);
		assertEquals(LikeMsgClubScreen.class.getName(), started(nextActivityIntent()));

		click(feedback, R.id.feddbacklayout2);
		assertEquals(FeedbackNavigationScreen.class.getName(), started(nextActivityIntent()));
		click(feedback, R.id.img_feedback_arrow);
		FeedbackNavigationScreen navigation = next(FeedbackNavigationScreen.class);
		// Each of the three items shows the "Coming Soon" alert, and OK closes it.
		for (int id : new int[] { R.id.img_faq, R.id.img_request_feature, R.id.img_bug }) {
			click(navigation, id);
			assertEquals("Coming Soon", dialogText(R.id.txt_alert));
			clickInDialog(R.id.btn_ok_alert);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void loginFooterOpensThePortal() {
		assertOpensPage(launch(LoginScreen.class, null), R.id.txt_footer_login, "http://portal.example");
	}

	@Test
	public void uncaughtErrorEndsTheProcess() throws Exception {
		// app waits until the application has finished starting, which is when the default handler
		// is already in place.
		app();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Thrown on its own thread so the exception reaches the default handler instead of
				// failing the test thread.
				throw new IllegalStateException("boom");
			}
		});
		thread.start();
		thread.join();
		// The handler ends the process from its own thread, so the test polls up to 5 seconds for
		// ShadowProcess to record the kill.
		long end = System.currentTimeMillis() + 5000;
		while (!ShadowProcess.wasKilled(android.os.Process.myPid()) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
