package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** A known user on this device, started from the launcher, and the taps the user makes. */
abstract class KnownUserBase extends AppTestBase {
	protected static final String PHONE = "9876543210";
	protected String userId;

	/**
	 * Signs up, earns the credit of the given offers, and starts the app up to NavigationDrawer,
	 * where the optional update shows.
	 */
	protected NavigationDrawer arriveAtDrawer(String... offersEarned) throws Exception {
		userId = signUp(PHONE).getJSONObject("user_detail").getString("user_id");
		for (String appId : offersEarned) {
			call("method:offerdownload|user_id:" + userId + "|app_id:" + appId);
		}
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		host.settle(300, 5000);
		return (NavigationDrawer) host.top();
	}

	/** arriveAtDrawer, the optional update, when it shows, answered with Cancel. */
	protected Activity startKnown(String... offersEarned) throws Exception {
		arriveAtDrawer(offersEarned);
		if (host.dialog() != null) { // the optional update dialog: not now
			host.dialog().findViewById(R.id.cancelButton).performClick();
		}
		return host.top();
	}

	/** Taps the drawer's row at this position, as the drawer's adapter shows it. */
	protected Activity drawer(int position) {
		ListView rows = host.top().findViewById(R.id.left_drawer);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		host.settle(300, 3000);
		return host.top();
	}

	protected Activity tap(Activity on, int id) {
		on.findViewById(id).performClick();
		host.settle(300, 3000);
		return host.top();
	}

	/** Taps the back symbol on the screen's action bar. */
	protected Activity back(Activity on) {
		on.getActionBar().getCustomView().findViewById(R.id.Act_menu_icon).performClick();
		host.settle(300, 3000);
		return host.top();
	}

	protected static void type(Activity on, int id, String text) {
		((EditText) on.findViewById(id)).setText(text);
	}

	protected static String text(Activity on, int id) {
		return ((TextView) on.findViewById(id)).getText().toString();
	}

	protected void choose(Activity on, String provider) {
		Spinner operator = on.findViewById(R.id.operator);
		for (int i = 0; i < operator.getCount(); i++) {
			if (operator.getItemAtPosition(i).equals(provider)) {
				operator.setSelection(i);
			}
		}
		host.settle(100, 1000);
	}

	/** The text of the one-button dialog once it shows; its OK closes it. */
	protected String dialogText() {
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 20000));
		String body = ((TextView) host.dialog().findViewById(R.id.popupbody)).getText().toString();
		host.dialog().findViewById(R.id.button2).performClick();
		return body;
	}
}
