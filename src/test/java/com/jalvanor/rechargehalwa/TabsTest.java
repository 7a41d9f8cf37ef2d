/*
 * Opens the dashboard pager's share, fill and contest pages in turn. It checks each list's size
 * and text, and that tapping an entry sends the user's track link to another app. page finds a
 * pager page among the child fragments of the fragment in content_frame.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;

/** The share, fill and contest tabs. */
public class TabsTest extends OfferTestBase {

	@Test
	public void shareAndFillListTheirOffersAndContestShowsItsImage() throws Exception {
		NavigationDrawer drawer = dashboard();
		// baseUrl ends in /index.php/Api, so this gives the server's /track/ prefix, to which the
		// offer id and the user's uid are added.
		String track = backend.baseUrl().replace("/index.php/Api", "/track/"); // the user's track links
		ViewPager pager = (ViewPager) drawer.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		host.settle(300, 3000);
		ShareAndEarnFragment share = (ShareAndEarnFragment) page(drawer, ShareAndEarnFragment.class);
		assertEquals(2, share.grid.getCount());
		share.grid.getChildAt(1).performClick();
		host.step();
		// Intents that leave the app are kept in host.external; removing this one keeps it out of
		// the next check.
		assertEquals(track + "102?uid=" + userId, host.external.remove(0).getDataString());

		pager.setCurrentItem(3);
		host.settle(300, 3000);
		FillAndEarnFragment fill = (FillAndEarnFragment) page(drawer, FillAndEarnFragment.class);
		assertEquals(2, fill.lv.getCount());
		String screen = host.screen();
		assertTrue(screen, screen.contains("Shopping survey\n  Example Apps\n  \u20b9 8\n  Fill\n  Movie poll"));
		fill.lv.getChildAt(0).performClick();
		host.step();
		assertEquals(track + "201?uid=" + userId, host.external.remove(0).getDataString());

		pager.setCurrentItem(1);
		ImageView contest = (ImageView) drawer.findViewById(R.id.contest_image);
		// The contest image arrives over the network, so the test waits up to 10 seconds for it to
		// be set.
		assertTrue(host.runUntil(() -> contest.getDrawable() != null, 10000));
		assertTrue(contest.isShown());
	}

	private Fragment page(NavigationDrawer drawer, Class<?> type) {
		Fragment dashboard = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment f : dashboard.getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return f;
		throw new AssertionError(type + " is not paged");
	}
}
