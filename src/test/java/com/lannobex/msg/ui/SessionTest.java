/*
 * Drives the login, remember-me, forgot-password, change-password and logout flows through the
 * app's own screens, using the screen helpers inherited from ScreenTest. Each test starts from
 * login() or a freshly launched LoginScreen. It acts through views, menu items and dialogs, then
 * reads the outcome from alert dialogs, toasts, the next started activity or stored preferences.
 * newStart() stands for a cold start through the splash. dialogType and dialogClick act on the
 * latest dialog, so a dialog must already be open when they run.
 */
package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.ui.lib.SplashActivity;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends ScreenTest {

	/**
	 * Made only of letters and digits, so change-password accepts it when it is used as both the
	 * new and the retyped value.
	 */
	private static final String NEW_PASSWORD = "newpass123";

	@Test
	public void loginOpensMessageScreenWithRouteBalance() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		// The reseller's shown credit is 10000; other tests reuse this figure as proof that a
		// login reached the message screen.
		assertEquals("10000", text(screen, R.id.txt_CreditCount));
		assertEquals("Promotional Route", text(screen, R.id.txt_click_drop_down));
		assertEquals("[Transactional Route, Promotional Route, Promotional SenderId, International Route]",
				routeDropDown(screen));
	}

	@Test
	public void storedLoginUsersAreUniqueAndTheLastSwitchedToIsCurrent() {
		SMSDatabaseHandler users = app().getSMSDatabaseHandler();
		// The first insert of a user name gives a positive result; inserting the same name again
		// gives -1 instead of a second row.
		assertTrue(users.logNewUser("alice01", "11", "5") > 0);
		assertEquals(-1, users.logNewUser("alice01", "11", "5"));
		users.logNewUser("bob01", "12", "5");
		// The current user can be switched back and forth between stored users, and getCurrentUser
		// follows the latest switch.
		users.updateCurrentUser("alice01");
		assertEquals("alice01", users.getCurrentUser());
		users.updateCurrentUser("bob01");
		assertEquals("bob01", users.getCurrentUser());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() {
		LoginScreen login = submitLogin(launch(LoginScreen.class, null), RESELLER, "wrongpass");
		assertEquals("Invalid user name or password", dialogText(R.id.txt_alert));
		// Clearing the password gives a different message from the wrong-password case, so the two
		// refusals can be told apart.
		type(login, R.id.txt_password_login, "");
		click(login, R.id.btn_login);
		assertEquals("Invalid Id or Password", dialogText(R.id.txt_alert));
		// Neither refusal starts another screen.
		assertNull(nextActivityIntent());
	}

	@Test
	public void rememberedStartLogsInByItself() {
		LoginScreen login = launch(LoginScreen.class, null);
		// The remember box starts unticked, so one click ticks it before the login.
		click(login, R.id.chk_remember);
		submitLogin(login, RESELLER, RESELLER_PASSWORD);
		next(CreateMessageScreen.class);
		newStart();
		next(LoginScreen.class);
		// With the login remembered, the login screen opens the message screen by itself, with no
		// submit.
		CreateMessageScreen screen = next(CreateMessageScreen.class);
		serve();
		assertEquals("10000", text(screen, R.id.txt_CreditCount));

		// unticked at the next login, the login is no longer remembered
		shadowOf(screen).clickMenuItem(R.id.logout);
		login = next(LoginScreen.class);
		click(login, R.id.chk_remember);
		submitLogin(login, RESELLER, RESELLER_PASSWORD);
		next(CreateMessageScreen.class);
		newStart();
		next(LoginScreen.class);
		// This time the login screen stays, with no screen after it, and the stored remembered
		// password is gone.
		assertNull(nextActivityIntent());
		assertNull(app().getSharedPreferences(SMSClubActivity.ACTIVITY_LOGIN, Context.MODE_PRIVATE)
				.getString(SMSClubActivity.REMEMBERPASS, null));
	}

	@Test
	public void startWithoutRememberEndsOnLoginScreenWithUserAndServer() {
		login(RESELLER, RESELLER_PASSWORD);
		newStart();
		LoginScreen login = next(LoginScreen.class);
		assertEquals(RESELLER, text(login, R.id.txt_user_name_login));
		// The user name and server address are kept across the new start, but the password is not.
		assertEquals("", text(login, R.id.txt_password_login));
		assertEquals(serverAddress(), text(login, R.id.txt_server_url));
		assertFalse(((CheckBox) login.findViewById(R.id.chk_remember)).isChecked());
	}

	@Test
	public void forgotPasswordSetsANewPassword() {
		assertEquals("New Password Sent To Your Email and Mobile", forgotPassword(RESELLER));
		// Once the password is reset, the old one no longer logs in.
		submitLogin(launch(LoginScreen.class, null), RESELLER, RESELLER_PASSWORD);
		assertEquals("Invalid user name or password", dialogText(R.id.txt_alert));
	}

	@Test
	public void forgotPasswordRefusesUnknownOrShortUserName() {
		assertEquals("Unable to Find Username", forgotPassword("nobody"));
		// The two-letter name gets its own alert text, distinct from the unknown name, so length
		// is checked as a separate case.
		assertEquals("Invalid Username", forgotPassword("re"));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		changePassword(screen, RESELLER_PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
		assertEquals("Password Changed Successfully", dialogText(R.id.txt_alert));
		// After the change, the old password is refused, while the new one reaches the usual 10000
		// credit.
		submitLogin(launch(LoginScreen.class, null), RESELLER, RESELLER_PASSWORD);
		assertEquals("Invalid user name or password", dialogText(R.id.txt_alert));
		assertEquals("10000", text(login(RESELLER, NEW_PASSWORD), R.id.txt_CreditCount));
	}

	@Test
	public void changePasswordRefusesWrongOldOrInvalidNewPassword() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		changePassword(screen, "wrongpass", NEW_PASSWORD, NEW_PASSWORD);
		assertEquals("Old Password do not Match", dialogText(R.id.txt_alert));
		// '#' is outside the allowed letters and digits, so this attempt is stopped with a toast
		// rather than an alert dialog.
		changePassword(screen, RESELLER_PASSWORD, "ab#", "ab#");
		assertEquals("New Password must be [a-z,A-Z,0-9]", customToast());
		// A valid new password with a different retyped value is refused as well.
		changePassword(screen, RESELLER_PASSWORD, NEW_PASSWORD, "otherpass1");
		assertEquals("Password not matched or Empty", customToast());
		// The original password still logs in after the three refusals, so none of them changed
		// it.
		assertEquals("10000", text(login(RESELLER, RESELLER_PASSWORD), R.id.txt_CreditCount));
	}

	@Test
	public void logoutReturnsToLoginScreen() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		shadowOf(screen).clickMenuItem(R.id.logout);
		LoginScreen login = next(LoginScreen.class);
		// Logout finishes the message screen rather than leaving it under the login screen, and
		// the login screen is filled in with the user who left.
		assertTrue(screen.isFinishing());
		assertEquals(RESELLER, text(login, R.id.txt_user_name_login));
	}

	/**
	 * A new start of the app: the process is new, so the server setting is as the app ships it,
	 * and Android opens the splash, which decides after its delay.
	 */
	private void newStart() {
		// A static survives between launches within one test run, so it is set by hand here before
		// the splash starts.
		AppConstants.REST_BASE_URL = "";
		launch(SplashActivity.class, null);
		// 3000 ms of idle time lets the splash's delay run out, so the screen it opens is already
		// started when the caller looks for it.
		idleFor(3000);
		serve();
	}

	/** The route names the drop-down shows when tapped. */
	private String routeDropDown(CreateMessageScreen screen) {
		click(screen, R.id.click_drop_down);
		// The drop-down opens as a popup window, so its list is read from the latest popup's
		// balloon_section, whose first child is the ListView.
		ViewGroup section = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.balloon_section);
		ListView list = (ListView) section.getChildAt(0);
		ListAdapter adapter = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Separates names with ', ' but puts nothing before the first; items A and B give "[A,
			// B]".
			names.append(i == 0 ? "" : ", ").append(adapter.getItem(i));
		}
		return "[" + names + "]";
	}

	/** Sends the forgot-password dialog from a fresh login screen; returns the alert it shows. */
	private String forgotPassword(String user) {
		LoginScreen login = launch(LoginScreen.class, null);
		shadowOf(login).clickMenuItem(R.id.reset_setting);
		// The server field is typed after the reset_setting menu item, so the forgot-password
		// request uses the address from serverAddress().
		type(login, R.id.txt_server_url, serverAddress());
		click(login, R.id.txt_forgot_pass);
		dialogType(R.id.txt_EmailID, user);
		dialogClick(R.id.btn_OkDialogForgotPass);
		serve();
		return dialogText(R.id.txt_alert);
	}

	/**
	 * Opens the change_Pass dialog from the screen's menu, fills old, new and retyped in that
	 * order, and taps OK; callers then read the alert or toast.
	 */
	private void changePassword(Activity screen, String old, String password, String retyped) {
		shadowOf(screen).clickMenuItem(R.id.change_Pass);
		dialogType(R.id.pass_fieldOld, old);
		dialogType(R.id.pass_FieldNew, password);
		dialogType(R.id.pass_FieldReEnteredNew, retyped);
		dialogClick(R.id.btn_dialog_changePassOK);
		serve();
	}

	private void dialogType(int id, String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	private void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs queued main-thread work so the click's effects are visible to the next lookup.
		idle();
	}

	/** The text of the latest toast, which has a custom view. */
	private String customToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}
}
