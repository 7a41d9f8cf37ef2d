package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/** Job 11: My Profile and Rate app in the drawer; Help and FAQ at drawer positions 7 and 8. */
public class DrawerItemsTest extends KnownUserBase {

	@Test
	public void profileRateAppHelpAndFaq() throws Exception {
		startKnown();
		Activity profile = drawer(3);
		assertTrue(profile instanceof EditProfileActivity);
		String screen = host.screen();
		System.out.println(screen);
		assertTrue(screen, screen.contains("Phone: " + PHONE + "\n") && screen.contains("Invite code: RH1001\n"));
		assertTrue(back(profile) instanceof NavigationDrawer);

		drawer(6);
		Intent store = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.jalvanor.rechargehalwa", store.getAction() + " " + store.getData());

		int[] pages = { R.string.help_text, R.string.faq_text };
		for (int i = 0; i < pages.length; i++) {
			host.launch(new Intent(host.app(), NavigationDrawer.class).putExtra("pushPosition", String.valueOf(7 + i)));
			host.settle(300, 3000);
			assertTrue(host.top() instanceof NavigationDrawer);
			assertTrue(host.screen(), host.screen().contains(host.app().getString(pages[i])));
		}
	}
}
