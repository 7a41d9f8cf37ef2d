// Stand-in for the Rocq analytics SDK, which can't be had here: records the app it serves and
// logs each call.
package com.dq.rocq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dq.rocq.models.ActionProperties;

/**
 * Logs each call, prefixed with the package name initialize stores, which prints as "null" before
 * initialize runs.
 */
public final class RocqAnalytics {
	static final String TAG = "RocqAnalytics";
	private static String app;

	public static synchronized void initialize(Context context) {
		app = context.getPackageName();
	}

	public static void registerPush(Context context) {
		Log.i(TAG, app + " push registered for " + context.getPackageName());
	}

	public static void startScreen(Activity activity) {
		Log.i(TAG, app + " screen start " + activity.getClass().getSimpleName());
	}

	public static void stopScreen(Activity activity) {
		Log.i(TAG, app + " screen stop " + activity.getClass().getSimpleName());
	}

	public static void trackEvent(String name, ActionProperties properties) {
		Log.i(TAG, app + " event " + name + " " + properties);
	}

	public static void trackDeferredAppLinkData(Context context, Bundle argumentBundle) {
		Log.i(TAG, app + " deferred app link " + argumentBundle);
	}
}
