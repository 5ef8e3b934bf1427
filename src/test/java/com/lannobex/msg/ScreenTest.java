package com.lannobex.msg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.ui.LoginScreen;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lib.api.services.net.http.NetworkHTTPService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the screen tests: plays Android's part. Activities are started from the intents the
 * screens start, recorded services are run as Android would run them, and the main looper is
 * idled until their callbacks have come.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	private static final long WAIT_MILLIS = 20000;
	protected static final String RESELLER = "reseller";
	protected static final String RESELLER_PASSWORD = "reseller123";

	/** The server replacement, fresh for each test. */
	protected StubServer mServer;

	@Before
	public void startServer() throws Exception {
		mServer = StubServer.start(0);
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	protected String serverAddress() {
		return "127.0.0.1:" + mServer.getPort();
	}

	/**
	 * Logs in on the login screen as the user does: shows the server field, types the server,
	 * user and password, taps login; returns the login screen after the server's replies.
	 */
	protected LoginScreen submitLogin(LoginScreen login, String user, String password) {
		shadowOf(login).clickMenuItem(R.id.reset_setting);
		type(login, R.id.txt_server_url, serverAddress());
		type(login, R.id.txt_user_name_login, user);
		type(login, R.id.txt_password_login, password);
		click(login, R.id.btn_login);
		serve();
		return login;
	}

	/** Logs in from a fresh login screen and opens the message screen it starts, with its balance. */
	protected CreateMessageScreen login(String user, String password) {
		submitLogin(launch(LoginScreen.class, null), user, password);
		CreateMessageScreen screen = next(CreateMessageScreen.class);
		serve();
		return screen;
	}

	/** The text of the latest dialog's view with the given id. */
	protected String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	protected SMSClubApplication app() {
		SMSClubApplication application = (SMSClubApplication) RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (application.getSMSDatabaseHandler() == null && System.currentTimeMillis() < end) {
			sleep(10);
		}
		assertNotNull("database handler", application.getSMSDatabaseHandler());
		return application;
	}

	/** Creates, starts and resumes an activity from an intent, as Android would. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		app();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** Starts the activity the app last asked for, which must be of the given type. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent intent = nextActivityIntent();
		assertNotNull("no activity was started", intent);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return launch(type, intent);
	}

	protected Intent nextActivityIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs every service the app has started, as Android would, and waits for each reply's
	 * callback on the main thread; a callback that starts another request is served too.
	 */
	protected void serve() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			idle();
			Robolectric.buildService(NetworkHTTPService.class, intent).create().startCommand(0, 1);
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			long end = System.currentTimeMillis() + WAIT_MILLIS;
			while (looper.isIdle() && System.currentTimeMillis() < end) {
				sleep(10);
			}
			idle();
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets delayed messages (such as the splash delay) come due. */
	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		idle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
