// Stand-in for the Facebook SDK, which can't be had here: records that it was initialized.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
		Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
	}
}
