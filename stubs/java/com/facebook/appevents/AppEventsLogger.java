// Stand-in for the Facebook SDK's AppEventsLogger, which can't be had here: logs each event.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Only logs events to Logcat; the Facebook SDK instead uploads them.
 */
public class AppEventsLogger {
	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("AppEventsLogger", packageName + " event " + eventName + " " + parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i("AppEventsLogger", packageName + " event " + eventName + " value " + valueToSum + " "
				+ parameters);
	}
}
