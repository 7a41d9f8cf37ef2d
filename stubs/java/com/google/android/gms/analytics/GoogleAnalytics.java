// Stand-in for the Google Analytics SDK, which can't be had here: one instance per app, making
// trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	int dispatchPeriod;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
		Log.i("GoogleAnalytics", "dispatch period " + seconds + "s");
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
