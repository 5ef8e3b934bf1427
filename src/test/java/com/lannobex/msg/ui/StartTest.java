/*
 * Checks a cold start: with nothing remembered, the splash (left idle past its 3000 ms delay)
 * opens a login screen that shows its inputs and button and has an empty user name.
 */
package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.ui.lib.SplashActivity;

import org.junit.Test;

public class StartTest extends ScreenTest {

	@Test
	public void splashWithNothingRememberedOpensLoginScreen() {
		launch(SplashActivity.class, null);
		idleFor(3000);
		LoginScreen login = next(LoginScreen.class);
		for (int id : new int[] { R.id.txt_user_name_login, R.id.txt_password_login, R.id.txt_server_url, R.id.btn_login }) {
			assertTrue(login.findViewById(id).isShown());
		}
		assertEquals("", text(login, R.id.txt_user_name_login));
	}
}
