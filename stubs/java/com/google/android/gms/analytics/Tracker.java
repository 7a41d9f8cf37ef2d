// Stand-in for the Google Analytics SDK's Tracker, which can't be had here: keeps its settings
// and logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private boolean exceptionReporting, advertisingIdCollection, autoActivityTracking;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		exceptionReporting = enable;
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		advertisingIdCollection = enable;
	}

	public void enableAutoActivityTracking(boolean enable) {
		autoActivityTracking = enable;
	}

	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", trackingId + " hit " + hit + " (exceptions=" + exceptionReporting
				+ ", adId=" + advertisingIdCollection + ", autoActivity=" + autoActivityTracking + ")");
	}
}
