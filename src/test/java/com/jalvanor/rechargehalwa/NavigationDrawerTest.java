/*
 * Drives NavigationDrawer after a known start: the credit, the four tabs and what each of the
 * first seven drawer rows opens, then the update dialog, the exit dialog and the back key. Outside
 * intents such as store links are caught in host.external rather than started, so the tests read
 * their data strings there.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

/** The main screen after a known start. */
public class NavigationDrawerTest extends OfferTestBase {

	@Test
	public void mainScreenShowsCreditDrawerAndTabs() throws Exception {
		NavigationDrawer drawer = dashboard();
		// A new user starts with ₹ 10.
		assertEquals("\u20b9 10", text(R.id.act_credit));
		ViewPager pager = (ViewPager) drawer.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		String[] titles = { "Apps for Cash", "Contest", "Share & Earn", "Fill & Earn" };
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		System.out.println(host.screen());

		// The expected screen for each drawer position; positions 0, 4 and 6 stay on
		// NavigationDrawer.
		Class<?>[] opens = { NavigationDrawer.class, RedeemMainFragment.class, MyAccountFragment.class,
				EditProfileActivity.class, NavigationDrawer.class, InviteToEarnFragment.class, NavigationDrawer.class };
		ListView rows = (ListView) drawer.findViewById(R.id.left_drawer);
		// The adapter holds nine rows, but only the first seven are tapped.
		assertEquals(9, rows.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			// An earlier row may have left another screen on top, so a fresh drawer is started
			// before the next tap.
			if (!(host.top() instanceof NavigationDrawer))
				host.launch(new Intent(host.app(), NavigationDrawer.class));
			ListView list = (ListView) host.top().findViewById(R.id.left_drawer);
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			host.settle(300, 5000);
			assertEquals("row " + i, opens[i], host.top().getClass());
			// Row 0 brings back the offers grid with six offers, and row 4 shows the contest
			// image.
			if (i == 0)
				assertEquals(6, offers().size());
			if (i == 4)
				assertTrue(host.top().findViewById(R.id.contest_image).isShown());
		}
		// The first outside intent the taps sent is the market page of this app.
		assertEquals("market://details?id=com.jalvanor.rechargehalwa", host.external.get(0).getDataString());
	}

	@Test
	public void updateDialogOptionalOnceForcedEachTime() throws Exception {
		NavigationDrawer drawer = arriveAtDrawer();
		assertEquals("Dialog:\n  Update available\n  A new version of the app is available.\n  Cancel\n  OK\n",
				dialogScreen());
		// OK on the optional update sends the https store page, which is taken off the list here.
		host.dialog().findViewById(R.id.closebuttonB).performClick();
		host.step();
		assertEquals("https://play.google.com/store/apps/details?id=com.jalvanor.rechargehalwa",
				host.external.remove(0).getDataString());
		drawer.findViewById(R.id.Act_menu_icon).performClick();
		host.settle(300, 3000);
		// The optional dialog shows once: tapping the menu icon again brings none.
		assertNull(host.dialog());

		// A stored forced update makes every menu-icon tap show it again, checked over two taps.
		// The title is the app name, not the stored dialog_title, and OK sends exactly one outside
		// intent each time.
		prefs().edit().putString("version_update", "{\"update_dialog\":\"1\",\"force_update\":\"1\","
				+ "\"dialog_title\":\"Update\",\"dialog_text\":\"Please update to go on.\"}").commit();
		for (int i = 0; i < 2; i++) {
			drawer.findViewById(R.id.Act_menu_icon).performClick();
			host.settle(300, 3000);
			assertEquals("Dialog:\n  Recharge Halwa\n  Please update to go on.\n  OK\n",
					dialogScreen());
			host.dialog().findViewById(R.id.button2).performClick();
			host.step();
			assertEquals(1, host.external.size());
			host.external.clear();
		}
	}

	@Test
	public void backAsksToExitCancelRestartsExitClears() throws Exception {
		NavigationDrawer drawer = dashboard();
		drawer.onBackPressed();
		host.step();
		assertEquals("Dialog:\n  Recharge Halwa\n  Do you want to exit Recharge Halwa?\n  Cancel\n  OK\n",
				dialogScreen());
		host.dialog().findViewById(R.id.cancelButton).performClick();
		host.settle(300, 3000);
		Activity again = host.top();
		assertTrue(again instanceof NavigationDrawer);
		// Cancel on the exit dialog starts a new NavigationDrawer and keeps the preferences.
		assertNotSame(drawer, again);
		assertFalse(prefs().getAll().isEmpty());

		again.onBackPressed();
		host.step();
		host.dialog().findViewById(R.id.closebuttonB).performClick();
		host.settle(300, 3000);
		// OK leaves no screen and empties the preferences.
		assertNull(host.top());
		assertTrue(prefs().getAll().isEmpty());
	}

	@Test
	public void backStepsBackThroughDrawerScreensThenAsksToExit() throws Exception {
		NavigationDrawer drawer = dashboard();
		// the screen goes off and on again
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(drawer);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(drawer);
		host.step();
		drawer(4);
		drawer.onBackPressed();
		host.step();
		// The first back, from the contest page, only returns the content frame to the dashboard;
		// the second asks to exit.
		assertNull(host.dialog());
		assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardActivity);
		drawer.onBackPressed();
		host.step();
		assertNotNull(host.dialog());
		assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardActivity);
	}
}
