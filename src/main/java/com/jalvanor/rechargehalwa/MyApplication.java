/*
 * Application class that maps the SERIF font family to a Roboto asset and creates the analytics
 * tracker that screens fetch through getTracker(). The keyed getTracker(TrackerName) builds
 * trackers lazily and caches them in mTrackers.
 */
package com.jalvanor.rechargehalwa;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {
	private static final String GA_PROPERTY_ID =  "UA-XXXXXXXX-X";

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public Tracker tracker;

	private GoogleAnalytics analytics;

	public Tracker getTracker() {
	    return tracker;
	}
	
	/**
	 * Synchronized, so concurrent callers create each name's entry only once. Only APP_TRACKER
	 * gets a real tracker; other names cache and return null.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(GA_PROPERTY_ID);
			}

			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();

		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF",
				"Roboto-Regular.ttf");

		analytics = GoogleAnalytics.getInstance(this);
		// Hits are batched locally and dispatched every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(GA_PROPERTY_ID);

		// Enable Advertising Features.
		tracker.enableExceptionReporting(false);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

	}

}
