/*
 * Launches the app through SplashScreen for a device the server knows, a new device, no network
 * and a reply that is not JSON, and checks which screen follows and what is cached in preferences.
 * The last test starts the app from push intents instead. dialogText reads the body of the app's
 * popup.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

/** SplashScreen, from the launcher. */
public class SplashScreenTest extends AppTestBase {

	private String dialogText() {
		return ((TextView) host.dialog().findViewById(R.id.popupbody)).getText().toString();
	}

	@Test
	public void knownDeviceCachesTheReplyAndOpensTheDrawer() throws Exception {
		// signUp registers this device with the server before launch, so splashscreen finds a
		// known user.
		signUp("9876543210");
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		System.out.println(host.screen());
		SharedPreferences p = prefs();
		assertEquals("old", p.getString("user_current_status", ""));
		// The cached credit is the signup credit of 10, stored as a string.
		assertEquals("10", p.getString("user_available_credit", ""));
		assertEquals("9876543210", new JSONObject(p.getString("user_details", "")).getString("user_phone"));
		// The reply's tab list is cached whole; four tabs are expected.
		assertEquals(4, new org.json.JSONArray(p.getString("tab_detail", "[]")).length());
		assertTrue(new JSONObject(p.getString("offerDetails", "{}")).has("app_details"));
		assertTrue(p.contains("contest") && p.contains("Sharedetails") && p.contains("Filldetails")
				&& p.contains("providers"));
	}

	@Test
	public void newDeviceGoesToRegistrationWithTheServerTexts() {
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof Registration, 20000));
		assertTrue(host.screen().contains("Enter your 10 digit mobile number"));
		assertEquals("New", prefs().getString("user_current_status", ""));
	}

	@Test
	public void withoutNetworkOnlyTheDialogShows() {
		ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.startApp();
		// Settle runs until a second passes with no screen change, at most five seconds, so a
		// screen that opened late would still be seen.
		host.settle(1000, 5000);
		assertTrue(host.top() instanceof SplashScreen);
		assertEquals(host.app().getString(R.string.no_network_connection), dialogText());
		assertEquals("", prefs().getString("GCM_key", ""));
	}

	@Test
	public void aReplyThatIsNotJsonIsShownAsText() {
		// the setting points at a page of the server that answers plain text
		System.setProperty("rechargehalwa.base_url", backend.baseUrl().replace("/Api", "/Nowhere"));
		host.startApp();
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 20000));
		assertTrue(host.top() instanceof SplashScreen);
		assertEquals("not found", dialogText().trim());
	}

	@Test
	public void pushNeedsMessageAndOfferOrAction() throws Exception {
		signUp("9876543210");
		Intent launcher = host.app().getPackageManager().getLaunchIntentForPackage(host.app().getPackageName());
		// Message and title alone open the drawer, as a normal start does.
		host.launch(new Intent(launcher).putExtra("message", "Hi").putExtra("title", "T"));
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		// With an offer id added instead, the launch goes on to PushGuru, whose popup shows the
		// message.
		host.launch(new Intent(launcher).putExtra("message", "Hi").putExtra("offerid", "2"));
		assertTrue(host.runUntil(() -> host.top() instanceof PushGuru && host.dialog() != null
				&& host.dialog().findViewById(R.id.inap_bdy_txt) != null, 20000));
		assertEquals("Hi", ((TextView) host.dialog().findViewById(R.id.inap_bdy_txt)).getText().toString());
		host.dialog().findViewById(R.id.inapp_okbtn).performClick();
		// the offer id reached PushGuru: the drawer's offers tab opens offer 2
		assertTrue(host.runUntil(() -> host.top() instanceof AppDetailActivityAllOffer, 20000));
		assertTrue(host.screen().contains("Daily News"));
	}
}
