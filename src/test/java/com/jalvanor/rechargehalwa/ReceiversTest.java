/*
 * Sends the receivers the broadcasts the system would. The install referrer's code is stored and
 * sent with sign-up and may post a notification. Of the push messages, the error types post a
 * notification and the others are only logged. Notifications are read from the shadow manager as
 * "title: text", and their content intents are opened through host to follow the tap.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The receivers, on the broadcasts the system sends them, and the app's notification. */
public class ReceiversTest extends KnownUserBase {

	private void referrer(String code) {
		// The intent is set to the app's package so only its own receivers get it; step then
		// delivers it.
		host.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(host.app().getPackageName()).putExtra("referrer", code));
		host.step();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void theReferralCodeIsStoredAndSentWithSignup() throws Exception {
		// A friend signs up on the backend with another device, and the invite code they get is
		// the referrer sent below.
		String friend = call("method:signup|user_device_id:0f0f0f0f0f0f0f0f|user_phone:9000000001|user_referral_code:")
				.getJSONObject("user_detail").getString("user_invite_code");
		referrer(friend); // Play's install referrer, before the first start
		assertEquals(friend, prefs().getString("user_referral_code", ""));
		assertTrue(ShadowLog.getLogsForTag("RocqAnalytics").toString().contains("campaign referrer " + friend));
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof Registration, 20000));
		((EditText) host.top().findViewById(R.id.reg_cellnum)).setText(PHONE);
		// Signs up with the stored code, then taps OK on the sign-up dialog.
		host.top().findViewById(R.id.signupbtn).performClick();
		host.step();
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		// The friend's account now counts one referral.
		assertEquals("1", call("method:myaccount|user_device_id:0f0f0f0f0f0f0f0f").getString("friends_referred"));
	}

	@Test
	public void theReferrerNotificationOpensPushGuruAndThenInviteToEarn() throws Exception {
		startKnown();
		referrer("RH2002");
		// A known user has the texts cached, so the referrer posts exactly one notification.
		assertEquals(1, notifications().size());
		Notification posted = notifications().get(0);
		assertEquals("Recharge Halwa: Your friend invited you: your signup credit is in your wallet.", text(posted));
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		// The tap opens PushGuru with action invitetoearn, checked as class name and action joined
		// by a space.
		assertEquals(PushGuru.class.getName() + " invitetoearn", tap.getComponent().getClassName() + " " + tap.getStringExtra("action"));
		host.launch(tap);
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.inap_bdy_txt) != null, 20000));
		assertEquals("Your friend invited you: your signup credit is in your wallet.",
				((TextView) host.dialog().findViewById(R.id.inap_bdy_txt)).getText().toString());
		host.dialog().findViewById(R.id.inapp_okbtn).performClick();
		// OK on the message leads on to the invite page.
		assertTrue(host.runUntil(() -> host.top() instanceof InviteToEarnFragment, 20000));
	}

	@Test
	public void theReferrerNotifiesOnlyOnceTheTextsAreCached() {
		referrer("RH2002");
		// The app was never started, so no texts are cached and the referrer posts nothing.
		assertEquals(0, notifications().size());
		// texts cached but without the push message: the notification says its own words
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit().putString("common_text", "{}").commit();
		referrer("RH2002");
		// With cached texts that lack the push message, the notification falls back to its own
		// fixed words.
		assertEquals("Recharge Halwa: Registeration credit is Added to your Wallet & Your friend has earned for Refering you",
				text(notifications().get(0)));
		assertEquals("invitetoearn", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("action"));
	}

	@Test
	public void gcmSendErrorsAndDeletionsBecomeNotificationsOtherMessagesAreLogged() {
		// Each case pairs a message_type with the expected text prefix, or with null where nothing
		// is posted.
		String[][] cases = { { "send_error", "Send error: " }, { "deleted_messages", "Deleted messages on server: " },
				{ "gcm", null } };
		for (String[] c : cases) {
			((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			host.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app().getPackageName())
					.addCategory(host.app().getPackageName()).putExtra("message_type", c[0]).putExtra("note", "n1"));
			host.step();
			if (c[1] == null) {
				assertEquals(0, notifications().size());
				// A plain message is logged with its extras, note=n1 among them, and posts
				// nothing.
				assertTrue(ShadowLog.getLogsForTag("aaaaaa from gcm bdrc").get(0).msg.contains("note=n1"));
			} else {
				String posted = text(notifications().get(0));
				// The text is the prefix followed by the printed extras bundle, which includes
				// note=n1.
				assertTrue(posted, posted.startsWith("Recharge Halwa: " + c[1] + "Bundle[") && posted.contains("note=n1"));
				Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
				// Tapping either notification opens SplashScreen.
				assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
			}
		}
	}
}
