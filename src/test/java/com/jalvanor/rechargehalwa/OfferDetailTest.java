/*
 * Covers the two detail screens a grid tap opens. Daily News goes to AppDetailActivityAllOffer,
 * and Cricket Scores, a retention offer, goes to AppDetailActivity. Install saves a launch record
 * of package, credit, app id, name and offer id and sends the store link out, while the retention
 * button asks the backend for credit. The tests also recreate both screens and remove the device's
 * MAC address.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

/** The offer detail screens. */
public class OfferDetailTest extends OfferTestBase {

	@Test
	public void detailShowsOfferAndInstallLogsClickAndOpensStorePage() throws Exception {
		dashboard();
		tap("Daily News");
		assertTrue(host.top() instanceof AppDetailActivityAllOffer);
		System.out.println(host.screen());
		assertEquals("Daily News|Example Apps|\u20b9 20|Install the app and open it once.|Install now|Offer details",
				text(R.id.detail_appnam) + "|" + text(R.id.detail_despt) + "|" + text(R.id.detail_appcredit) + "|"
						+ text(R.id.detail_inst1) + "|" + text(R.id.detail_btn1) + "|" + text(R.id.act_title));
		host.top().findViewById(R.id.detail_btn1).performClick();
		// The record and the store intent come from background work, so the test waits for both.
		assertTrue(host.runUntil(() -> !host.external.isEmpty() && !launchRecords().isEmpty(), 10000));
		assertEquals("market://details?id=com.example.dailynews", host.external.get(0).getDataString());
		assertEquals(Arrays.asList("com.example.dailynews 200 2 Daily News 1"), launchRecords());
	}

	@Test
	public void retentionOfferRecordsItsPackageAndAsksRetentionCreditOnceInstalled() throws Exception {
		dashboard();
		tap("Cricket Scores");
		assertTrue(host.top() instanceof AppDetailActivity);
		assertTrue(host.top().findViewById(R.id.detail_btn2).isEnabled());
		// Before the app is installed, the retention button earns nothing: the total stays at ₹
		// 10.
		host.top().findViewById(R.id.detail_btn2).performClick();
		host.settle(300, 2000);
		assertEquals("\u20b9 10", earned());

		host.top().findViewById(R.id.detail_btn1).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty() && !launchRecords().isEmpty(), 10000));
		assertEquals("market://details?id=com.example.cricketscores", host.external.get(0).getDataString());
		assertEquals(Arrays.asList("com.example.cricketscores 150 4 Cricket Scores retention"), launchRecords());

		install("com.example.cricketscores");
		// Once the app is installed, the same button lifts the total to ₹ 25, which is 10 plus the
		// 15 of this offer.
		host.top().findViewById(R.id.detail_btn2).performClick();
		assertTrue(host.runUntil(() -> earned().equals("\u20b9 25"), 10000));
	}

	@Test
	public void detailScreensKeepTheirOfferWhenRecreated() throws Exception {
		dashboard();
		tap("Daily News");
		// After recreation the same offer shows, and its install leaves the same record as before.
		recreateTop();
		assertTrue(host.top() instanceof AppDetailActivityAllOffer);
		assertEquals("Daily News|Install the app and open it once.",
				text(R.id.detail_appnam) + "|" + text(R.id.detail_inst1));
		host.top().findViewById(R.id.detail_btn1).performClick();
		assertTrue(host.runUntil(() -> !launchRecords().isEmpty(), 10000));
		assertEquals(Arrays.asList("com.example.dailynews 200 2 Daily News 1"), launchRecords());

		// The back symbol returns to the grid so the second offer can be tapped.
		back(host.top());
		tap("Cricket Scores");
		recreateTop();
		assertTrue(host.top() instanceof AppDetailActivity);
		assertEquals("Cricket Scores", text(R.id.detail_appnam));
		assertTrue(host.top().findViewById(R.id.detail_btn2).isEnabled());
	}

	@Test
	public void detailScreensOpenWhenTheDeviceReportsNoMacAddress() throws Exception {
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		// Sets a connection info whose MAC address is null. Both screens still open, and the
		// install still leaves a record.
		shadowOf(noMac).setMacAddress(null);
		shadowOf((WifiManager) host.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		dashboard();
		tap("Daily News");
		assertTrue(host.top() instanceof AppDetailActivityAllOffer);
		back(host.top());
		tap("Cricket Scores");
		assertTrue(host.top() instanceof AppDetailActivity);
		host.top().findViewById(R.id.detail_btn1).performClick();
		assertTrue(host.runUntil(() -> !launchRecords().isEmpty(), 10000));
	}

	/** The system recreates the screen on top, as on a rotation. */
	private void recreateTop() {
		host.top().recreate();
		host.settle(300, 3000);
	}

	/**
	 * Wraps the backend call's checked exceptions as an AssertionError so that runUntil's lambda
	 * can call it. total_earned is read by this device's id.
	 */
	private String earned() {
		try {
			return call("method:myaccount|user_device_id:" + DEVICE_ID).getString("total_earned");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
