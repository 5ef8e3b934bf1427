/*
 * Activity whose creation only runs the inherited Activity setup.
 */
package com.lannobex.msg.ui;

import android.app.Activity;
import android.os.Bundle;

public class AboutUsScreen extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
