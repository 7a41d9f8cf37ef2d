/*
 * Opens drawer entries by position for a known user: 3 is My Profile, 6 rates the app, and 7 and 8
 * show the help and FAQ texts. Each check reads the rendered screen text or the last intent sent
 * outside the app.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/** My Profile, Rate app, Help and FAQ in the drawer. */
public class DrawerItemsTest extends KnownUserBase {

	@Test
	public void profileRateAppHelpAndFaq() throws Exception {
		startKnown();
		Activity profile = drawer(3);
		assertTrue(profile instanceof EditProfileActivity);
		String screen = host.screen();
		System.out.println(screen);
		// The phone and invite code must each appear as a whole line in the screen dump, so both
		// are followed by a newline.
		assertTrue(screen, screen.contains("Phone: " + PHONE + "\n") && screen.contains("Invite code: RH1001\n"));
		assertTrue(back(profile) instanceof NavigationDrawer);

		// Rate app opens no screen of its own: it sends an ACTION_VIEW to the app's own store
		// page.
		drawer(6);
		Intent store = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.jalvanor.rechargehalwa", store.getAction() + " " + store.getData());

		int[] pages = { R.string.help_text, R.string.faq_text };
		for (int i = 0; i < pages.length; i++) {
			// Help and FAQ change content inside NavigationDrawer, so the top activity stays the
			// drawer.
			assertTrue(drawer(7 + i) instanceof NavigationDrawer);
			assertTrue(host.screen(), host.screen().contains(host.app().getString(pages[i])));
		}
	}
}
