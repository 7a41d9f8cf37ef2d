/*
 * Runs the registration screen on a device the server does not know. The number is typed and
 * signed up, and the terms popup's button starts verification. The tests follow a success, a
 * number taken by another device, an unaccepted verifier result and an unreachable server.
 * registration waits for the launcher to hand over to Registration, enter types and taps once, and
 * register goes on to the waiting state that success passes through.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.matesnetwork.Cognalys.VerifyMobile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registration, reached from the launcher on a new device. */
public class RegistrationTest extends AppTestBase {

	/**
	 * Launching shows SplashScreen first, so this waits up to 20 seconds for Registration to come
	 * on top.
	 */
	private Registration registration() {
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof Registration, 20000));
		return (Registration) host.top();
	}

	/** Types the number and taps sign up, as the user does. */
	private void enter(Activity reg, String number) {
		((EditText) reg.findViewById(R.id.reg_cellnum)).setText(number);
		reg.findViewById(R.id.signupbtn).performClick();
		// One step is enough for the toast or the terms popup that the tap brings up.
		host.step();
	}

	/** Number, terms popup and its button: VerifyMobile, then the broadcast and signup. */
	private Registration register(String number) {
		Registration reg = registration();
		enter(reg, number);
		assertTrue(host.screen().contains("verify your number by a missed call"));
		host.dialog().findViewById(R.id.button2).performClick();
		// afterverilay showing means the screen has switched to waiting for the check; the wait
		// allows 5 seconds.
		assertTrue(host.runUntil(() -> reg.findViewById(R.id.afterverilay).isShown(), 5000));
		assertTrue(host.screen().contains("Please wait while we verify your number"));
		return reg;
	}

	@Test
	public void newDeviceRegistersAndReachesTheDrawer() throws Exception {
		// The space in the typed number is dropped: the saved user details hold 9876543210.
		register("98765 43210");
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		System.out.println(host.screen());
		JSONObject user = new JSONObject(host.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getString("user_details", ""));
		assertEquals("9876543210", user.getString("user_phone"));
		// The server now knows this device, so splashscreen answers Success instead of New.
		assertEquals("Success", call("method:splashscreen|user_device_id:" + DEVICE_ID).getString("status"));
	}

	@Test
	public void onlyTenDigitsGetTheTermsPopup() {
		Registration reg = registration();
		// Five digits, and a +91 number of twelve digits, are both refused with a toast and no
		// popup.
		for (String wrong : new String[] { "98765", "+91 98765 43210" }) {
			enter(reg, wrong);
			assertEquals("Please enter a valid Mobile number.", ShadowToast.getTextOfLatestToast());
			assertNull(host.dialog());
		}
		// Brackets, space and dash are ignored, which leaves ten digits, so this number gets the
		// popup.
		enter(reg, "(987) 654-3210");
		assertTrue(host.screen().contains("verify your number by a missed call"));
	}

	@Test
	public void aNumberRegisteredElsewhereGetsTheServersMessage() throws Exception {
		// Another device id signs up first with the same phone, so this device's signup is
		// refused.
		call("method:signup|user_device_id:0f0f0f0f0f0f0f0f|user_phone:9876543210|user_referral_code:");
		Registration reg = register("9876543210");
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.cancelButton) != null, 20000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("Recharge Halwa\n")
				&& screen.contains("This mobile number is already registered on another device."));
		host.dialog().findViewById(R.id.cancelButton).performClick();
		host.step();
		assertTrue(host.top() instanceof Registration);
		// Cancel opens a fresh Registration rather than returning to the old one, and the server
		// still has no user for this device.
		assertNotSame(reg, host.top());
		assertEquals("New", call("method:splashscreen|user_device_id:" + DEVICE_ID).getString("status"));
	}

	@Test
	public void anyOtherVerifierResultGivesTheErrorPopup() {
		Registration reg = registration();
		// The result goes straight to the screen under the verifier's request code; the error
		// popup must follow and the screen must return to its first layout.
		reg.onActivityResult(VerifyMobile.REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("result", 105).putExtra("message", "missed call not received"));
		host.step();
		assertEquals("We could not verify your number. Please try again.",
				((TextView) host.dialog().findViewById(R.id.popupbody)).getText().toString());
		assertTrue(host.top() == reg && reg.findViewById(R.id.beforeverilay).isShown());
	}

	@Test
	public void aSignupThatFailsGivesTheErrorPopupAndLeavesNoReceiver() {
		Registration reg = registration();
		// With the server stopped, the signup that the terms popup's button starts cannot get an
		// answer.
		backend.stop();
		enter(reg, "9876543210");
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> host.dialog() != null && host.screen()
				.contains("We could not verify your number. Please try again."), 20000));
		assertTrue(host.top() == reg && reg.findViewById(R.id.beforeverilay).isShown());
		// After the failure, no receiver for the verifier's broadcast action may remain
		// registered.
		assertFalse(shadowOf(host.app()).hasReceiverForIntent(new Intent("com.matesnetwork.cognalys")));
	}
}
