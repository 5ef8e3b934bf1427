package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.ui.msg.CreateMessageScreen;

import org.junit.Test;

public class SessionTest extends ScreenTest {

	@Test
	public void loginOpensMessageScreenWithRouteBalance() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		assertEquals("10000", text(screen, R.id.txt_CreditCount));
	}
}
