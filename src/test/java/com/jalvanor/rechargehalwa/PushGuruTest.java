/*
 * Starts the app the way outside taps do: a launcher intent carrying push extras, or a VIEW link
 * resolved through the manifest. It then follows PushGuru through its message dialog, whose OK
 * leads on to the page the intent names. A fresh device goes to Registration instead, and a
 * backend reply that is not JSON gives the check-network dialog.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Push taps (through SplashScreen), page deep links, and campaign links (FBCampaign). */
public class PushGuruTest extends AppTestBase {

	/** A VIEW intent for the link, resolved through the manifest's filters as the system does. */
	private Intent view(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Asks the package manager which activity the manifest's filters pick, then names it on
		// the intent so host.launch starts that class.
		ActivityInfo target = host.app().getPackageManager().resolveActivity(intent, 0).activityInfo;
		return intent.setClassName(target.packageName, target.name);
	}

	private Intent pushTap(String message, String key, String value) {
		// The app's launcher intent, carrying the title, the message and one key-value pair as a
		// push does.
		return host.app().getPackageManager().getLaunchIntentForPackage(host.app().getPackageName())
				.putExtra("title", "Recharge Halwa").putExtra("message", message).putExtra(key, value);
	}

	/** Waits for the push dialog and checks its text, then taps its OK. */
	private void okOnPushDialog(String message) {
		// Waits for the push layout's body text, which the plain one-button dialog lacks.
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.inap_bdy_txt) != null, 20000));
		assertTrue(host.top() instanceof PushGuru);
		System.out.println(host.screen());
		assertEquals(message, ((TextView) host.dialog().findViewById(R.id.inap_bdy_txt)).getText().toString());
		host.dialog().findViewById(R.id.inapp_okbtn).performClick();
	}

	@Test
	public void pushTapOpensItsPageAfterTheMessage() throws Exception {
		signUp("9876543210");
		host.launch(pushTap("Recharge now: <b>20% extra</b>", "action", "redeem"));
		// The bold tags in the message are dropped, so only the text is compared.
		okOnPushDialog("Recharge now: 20% extra");
		// "redeem" is drawer position 1, which NavigationDrawer hands on to RedeemMainFragment
		assertTrue(host.runUntil(() -> host.top() instanceof RedeemMainFragment, 10000));
		System.out.println(host.screen());
	}

	@Test
	public void pageDeepLinkOpensItsPage() throws Exception {
		signUp("9876543210");
		assertTrue(host.launch(view("rechargehalwa://myaccount")) instanceof PushGuru);
		// A deep link carries no message, so the dialog body is empty.
		okOnPushDialog("");
		assertTrue(host.runUntil(() -> host.top() instanceof MyAccountFragment, 10000));
	}

	@Test
	public void campaignLinkBringsItsOffer() throws Exception {
		signUp("9876543210");
		host.launch(view("rechargehalwa://campaign?offer=2"));
		// The campaign screen shows its offer parameter as a toast.
		assertEquals("2", ShadowToast.getTextOfLatestToast());
		okOnPushDialog("");
		// the drawer's offers tab fetches the offer and opens it
		assertTrue(host.runUntil(() -> host.top() instanceof AppDetailActivityAllOffer, 20000));
		System.out.println(host.screen());
		assertTrue(host.screen().contains("Daily News"));
	}

	@Test
	public void pushOnANewDeviceGoesToRegistration() {
		// There is no sign-up first, so the device is unknown: the push leads to Registration and
		// stores the status New.
		host.launch(pushTap("Hello", "offerid", "2"));
		assertTrue(host.runUntil(() -> host.top() instanceof Registration, 20000));
		assertEquals("New", host.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getString("user_current_status", ""));
	}

	@Test
	public void aReplyThatIsNotJsonGivesTheCheckNetworkDialog() {
		// Points the backend at a path that does not serve the API, so the reply is not JSON.
		System.setProperty("rechargehalwa.base_url", backend.baseUrl().replace("/Api", "/Nowhere"));
		host.launch(view("rechargehalwa://redeem"));
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 20000));
		assertTrue(host.top() instanceof PushGuru);
		assertEquals(host.app().getString(R.string.check_network),
				((TextView) host.dialog().findViewById(R.id.popupbody)).getText().toString());
	}
}
