/*
 * Drives the offers grid on the dashboard against the backend. The tests check which offers show
 * and with what credit, paging with the load-more button, what a tap on each offer type opens, and
 * how a pending offer id in "pushOffer" is handled at startup or on return to the drawer. A test
 * installs a package beforehand to make that offer count as already done. The loadMore helper
 * scrolls to the grid's footer and waits for the list to grow, so paging is checked one step at a
 * time.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The offers tab. */
public class AppsForCashTest extends OfferTestBase {

	@Test
	public void gridSkipsInstalledAppsAndInternalOfferOpensItsLink() throws Exception {
		// Daily News is installed first, so it is missing from the five offers, and the credits
		// show with the rupee sign in grid order.
		install("com.example.dailynews");
		dashboard();
		assertEquals(Arrays.asList("Quick Notes", "Shop Club", "Cricket Scores", "Invite friends", "Recipe Book"),
				offers());
		assertEquals(Arrays.asList("\u20b9 25", "\u20b9 30", "\u20b9 15", "\u20b9 5", "\u20b9 10"),
				((appsoncashGridAdapter) grid().getOriginalAdapter()).appCredit);
		System.out.println(host.screen());

		// An internal offer asks for confirmation first; only after the button is pressed does the
		// store page open and a launch record get stored.
		tap("Quick Notes");
		assertEquals("Install the app and open it once to earn your credit.", dialogText(R.id.popupbody));
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10000));
		assertEquals("market://details?id=com.example.quicknotes", host.external.get(0).getDataString());
		assertEquals(Arrays.asList("com.example.quicknotes 250 1 Quick Notes 2"), launchRecords());
	}

	@Test
	public void loadMorePagesUntilTheTotal() throws Exception {
		install("com.example.traveldeals");
		dashboard();
		// One page loaded after the first reaches the total of 11, and then the footer button is
		// hidden.
		loadMore();
		assertEquals(11, offers().size());
		assertFalse(loadMoreButton().isShown());

		// a shorter first page in the cache takes three pages to reach the total
		JSONObject cached = new JSONObject(prefs().getString("offerDetails", ""));
		JSONArray first = cached.getJSONArray("app_details");
		// Only the first two cached offers are kept; tapping the action bar icon rebuilds the grid
		// from that cache, so paging goes from 2 to 10 and then to the full 11.
		cached.put("app_details", new JSONArray().put(first.get(0)).put(first.get(1)));
		prefs().edit().putString("offerDetails", cached.toString()).commit();
		host.top().findViewById(R.id.Act_menu_icon).performClick();
		host.settle(300, 3000);
		assertEquals(2, offers().size());
		loadMore();
		assertEquals(10, offers().size());
		loadMore();
		assertEquals(Arrays.asList("Quick Notes", "Daily News", "Shop Club", "Cricket Scores", "Invite friends",
				"Recipe Book", "Music Box", "Word Puzzle", "Fitness Coach", "Job Finder", "Photo Frames"), offers());
		assertFalse(loadMoreButton().isShown());
	}

	@Test
	public void offerWithoutDisplayCreditLeavesTheOthersTheirOwn() throws Exception {
		dashboard();
		JSONObject cached = new JSONObject(prefs().getString("offerDetails", ""));
		// An "app_credit_info" holding only original_credit makes that offer's credit "", while
		// the other five keep theirs and Shop Club's detail screen still shows ₹ 30.
		cached.getJSONArray("app_details").getJSONObject(0).put("app_credit_info", "original_credit:250");
		prefs().edit().putString("offerDetails", cached.toString()).commit();
		host.top().findViewById(R.id.Act_menu_icon).performClick();
		host.settle(300, 3000);
		assertEquals(Arrays.asList("", "\u20b9 20", "\u20b9 30", "\u20b9 15", "\u20b9 5", "\u20b9 10"),
				((appsoncashGridAdapter) grid().getOriginalAdapter()).appCredit);
		tap("Shop Club");
		assertEquals("\u20b9 30", text(R.id.detail_appcredit));
	}

	private Button loadMoreButton() {
		// Scrolling to the last item lays out the footer, so isShown tells whether the button is
		// visible.
		grid().setSelection(grid().getAdapter().getCount() - 1);
		host.settle(200, 2000);
		return (Button) host.top().findViewById(R.id.load_more_btn);
	}

	private void loadMore() {
		int before = offers().size();
		Button more = loadMoreButton();
		assertTrue(more.isShown());
		assertEquals("Load more offers", more.getText().toString());
		more.performClick();
		// Waits up to ten seconds for the list to grow past its size before the tap.
		assertTrue(host.runUntil(() -> offers().size() > before, 10000));
	}

	@Test
	public void eachOfferTypeOpensItsScreen() throws Exception {
		dashboard();
		// Each pair is an offer name and the screen class its tap must open; every screen except
		// the invite one shows the name in detail_appnam.
		String[][] taps = { { "Daily News", "AppDetailActivityAllOffer" }, { "Shop Club", "AppDetailActivityAllOffer" },
				{ "Cricket Scores", "AppDetailActivity" }, { "Invite friends", "InviteToEarnFragment" } };
		for (String[] t : taps) {
			tap(t[0]);
			assertEquals(t[0], t[1], host.top().getClass().getSimpleName());
			if (!t[1].equals("InviteToEarnFragment"))
				assertEquals(t[0], text(R.id.detail_appnam));
			// Relaunching the drawer between taps gives every tap a fresh grid.
			host.launch(new Intent(host.app(), NavigationDrawer.class));
			host.settle(300, 3000);
		}
		host.top().findViewById(R.id.invite_now).performClick();
		host.settle(300, 3000);
		assertTrue(host.top() instanceof InviteToEarnFragment);
	}

	@Test
	public void pendingPushOfferIsFetchedAndActedOn() throws Exception {
		// Offer "3" is fetched after sign-up, opens its detail screen and is removed from
		// "pushOffer"; offer "6", set afterwards, is picked up on return to the drawer and goes
		// through the install dialog to the store.
		prefs().edit().putString("pushOffer", "3").commit();
		signUp("9876543210");
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof AppDetailActivityAllOffer, 20000));
		assertEquals("Shop Club", text(R.id.detail_appnam));
		assertEquals("\u20b9 30", text(R.id.detail_appcredit));
		assertEquals("Register now", text(R.id.detail_btn1));
		assertFalse(prefs().contains("pushOffer"));

		prefs().edit().putString("pushOffer", "6").commit();
		host.launch(new Intent(host.app(), NavigationDrawer.class));
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 10000));
		assertEquals("Install the app and open it once to earn your credit.", dialogText(R.id.popupbody));
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10000));
		assertEquals("market://details?id=com.example.recipebook", host.external.get(0).getDataString());
	}

	@Test
	public void pendingPushOfferForAnInstalledAppIsActedOn() throws Exception {
		// With both apps already installed, offer 3 still opens its detail screen with a track
		// link tagged with the user id, and confirming offer 6 opens no store page.
		install("com.example.shopclub");
		install("com.example.recipebook");
		prefs().edit().putString("pushOffer", "3").commit();
		String userId = signUp("9876543210").getJSONObject("user_detail").getString("user_id");
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof AppDetailActivityAllOffer, 20000));
		assertEquals("\u20b9 30", text(R.id.detail_appcredit));
		assertTrue(host.top().getIntent().getStringExtra("app_track_link").endsWith("/track/3?uid=" + userId));

		prefs().edit().putString("pushOffer", "6").commit();
		host.launch(new Intent(host.app(), NavigationDrawer.class));
		assertTrue(host.runUntil(() -> host.dialog() != null && host.dialog().findViewById(R.id.popupbody) != null, 10000));
		host.dialog().findViewById(R.id.button2).performClick();
		host.settle(300, 5000);
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void pushedOfferNoLongerOfferedLeavesTheGridToComeBack() throws Exception {
		// An id the backend does not offer leaves the user on the drawer, and the grid still lists
		// all six offers on the next visit.
		prefs().edit().putString("pushOffer", "99").commit();
		signUp("9876543210");
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		host.settle(300, 5000);
		host.launch(new Intent(host.app(), NavigationDrawer.class));
		host.settle(300, 5000);
		assertEquals(6, offers().size());
	}

	@Test
	public void installGuideShowsOnceAfterRegistration() throws Exception {
		// The guide dialog appears once after a fresh sign-up and leads to the store; the next
		// visit to the drawer shows no dialog and the full grid.
		host.startApp();
		assertTrue(host.runUntil(() -> host.top() instanceof Registration, 20000));
		((EditText) host.top().findViewById(R.id.reg_cellnum)).setText("9876543210");
		host.top().findViewById(R.id.signupbtn).performClick();
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof NavigationDrawer, 20000));
		host.settle(300, 3000);
		assertEquals("Welcome! Your signup credit is in your wallet.\nInstall Quick Notes", dialogText(R.id.popupbody));
		host.dialog().findViewById(R.id.button2).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty(), 10000));
		assertEquals("market://details?id=com.example.quicknotes", host.external.get(0).getDataString());

		host.launch(new Intent(host.app(), NavigationDrawer.class));
		host.settle(300, 3000);
		assertNull(host.dialog());
		assertEquals(6, offers().size());
	}
}
