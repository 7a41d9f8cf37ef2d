/*
 * Drives the credit an offer earns once its app is installed. A click or a direct database row
 * leaves a launch record, install puts the package on the shadow package manager, and packageAdded
 * hands the system's broadcast to the manifest's receiver. Each test then waits for the stored
 * balance and reads the notification posted under id 1, and some also check the launch intent sent
 * out and the records left. The balance is ₹ 10 after dashboard, so each expected figure is that
 * plus the offers credited.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

/** The credit for an offer's install. */
public class LaunchAppTest extends OfferTestBase {

	@Test
	public void installOfClickedOfferCreditsLaunchesAndNotifies() throws Exception {
		dashboard();
		tap("Quick Notes");
		// OK on the offer's dialog is what leaves the launch record that the wait below counts.
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> launchRecords().size() == 1, 10000));
		// Clears the outside intents sent so far, so index 0 below is the launch of the installed
		// app.
		host.external.clear();

		install("com.example.quicknotes");
		packageAdded("com.example.quicknotes");
		// The 10 from before plus the 25 the notification names gives 35.
		assertTrue(host.runUntil(() -> "35".equals(prefs().getString("user_available_credit", "")), 10000));
		assertEquals("\u20b9 35", prefs().getString("user_available_credit_rs", ""));
		Intent launched = host.external.get(0);
		assertEquals("com.example.quicknotes", launched.getPackage());
		assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The credited record is gone from the table.
		assertTrue(launchRecords().isEmpty());
		assertEquals("You earned \u20b9 25 for installing Quick Notes.|Invite your friends and earn more credit.",
				notification());
	}

	@Test
	public void messageFollowsOfferTypeAndARepeatIsAlreadyEarned() throws Exception {
		dashboard();
		// The record's credit field holds 200, while the message and the balance use 20: 10 plus
		// 20 gives 30.
		record("com.example.dailynews", "200", "2", "Daily News", "1");
		packageAdded("com.example.dailynews");
		assertTrue(host.runUntil(() -> "30".equals(prefs().getString("user_available_credit", "")), 10000));
		assertEquals("You earned \u20b9 20 for trying Daily News.|Invite your friends and earn more credit.",
				notification());

		// Marks app 4 as already downloaded for user 1001 on the backend, so its record below is
		// refused.
		call("method:offerdownload|user_id:1001|app_id:4");
		record("com.example.cricketscores", "150", "4", "Cricket Scores", "retention");
		packageAdded("com.example.cricketscores");
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 10000));
		// The refusal shows as a dialog and the balance stays at 30, yet the notification below
		// still carries the retention wording "keeping".
		assertEquals("Dialog:\n  You have already earned credits using this app.\n  OK\n", dialogScreen());
		assertEquals("30", prefs().getString("user_available_credit", ""));
		assertEquals("You earned \u20b9 15 for keeping Cricket Scores.|Invite your friends and earn more credit.",
				notification());
	}

	@Test
	public void twoInstalledOffersOfOneTypeEachGetTheirOwnMessage() throws Exception {
		dashboard();
		record("com.example.dailynews", "200", "2", "Daily News", "1");
		record("com.example.traveldeals", "220", "7", "Travel Deals", "1");
		packageAdded("com.example.traveldeals");
		// Only Travel Deals gets the broadcast, yet 52 is 10 plus 20 plus 22, so both installed
		// records are credited. The notification read is the one for Travel Deals.
		assertTrue(host.runUntil(() -> "52".equals(prefs().getString("user_available_credit", "")), 10000));
		assertEquals("You earned \u20b9 22 for trying Travel Deals.|Invite your friends and earn more credit.",
				notification());
	}

	@Test
	public void installAfterExitClearedTheTextsStillCreditsAndNotifies() throws Exception {
		dashboard();
		record("com.example.dailynews", "200", "2", "Daily News", "1");
		// Back, then OK on the exit dialog, which clears the stored preferences before the
		// broadcast comes.
		host.top().onBackPressed();
		host.dialog().findViewById(R.id.closebuttonB).performClick();
		host.settle(300, 3000);
		packageAdded("com.example.dailynews");
		assertTrue(host.runUntil(() -> "30".equals(prefs().getString("user_available_credit", "")), 10000));
		// No outside intents were cleared here, so the first one is the launch of Daily News.
		assertEquals("com.example.dailynews", host.external.get(0).getPackage());
		assertEquals("You earned \u20b9 20 for trying Daily News.|Invite your friends and earn more credit.",
				notification());
	}

	/** A launch record as a click leaves it, then the app installed. */
	private void record(String pkg, String credit, String id, String name, String offerId) throws Exception {
		LaunchDetails details = new LaunchDetails();
		details.setPackageName(pkg);
		details.setAppCredits(credit);
		details.setAppId(id);
		details.setAppName(name);
		details.setAppOfferId(offerId);
		// Writes the row straight through the app's own database adapter, as a click on the offer
		// would.
		DataBaseAdapter db = new DataBaseAdapter(host.app()).open();
		db.InsertLaunchAppDetails(details);
		db.close();
		install(pkg);
	}

	private String notification() {
		NotificationManager manager = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted under id 1 through the shadow manager and returns its main
		// text.
		Notification n = shadowOf(manager).getNotification(1);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
