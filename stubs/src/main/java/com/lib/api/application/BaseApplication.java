// Stands in for the outside library com.lib.api (not available from any registry):
// a small replacement written from the app's callers.
package com.lib.api.application;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application so that code without a context can reach it.
 */
public class BaseApplication extends Application {

	private static BaseApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static Context getContext() {
		return mInstance;
	}
}
