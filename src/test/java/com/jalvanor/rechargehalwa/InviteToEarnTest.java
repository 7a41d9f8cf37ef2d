/*
 * Checks Invite to Earn, opened from drawer position 5: its steps and referral link, copying the
 * link, and sharing it. Each of the three share buttons first shows a toast that its app is not
 * installed; once that package is installed, the button hands the chooser a share aimed at that
 * package. The "more" button shares with no target package and adds a subject.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Invite to Earn, from the drawer. */
public class InviteToEarnTest extends KnownUserBase {

	/** The share the last tap handed to the system's chooser. */
	private Intent shared() {
		// Intents leaving the app are recorded in order, so the last one is the chooser from the
		// latest tap.
		Intent chooser = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void inviteCopiesTheLinkAndSharesItToInstalledApps() throws Exception {
		startKnown();
		Activity invite = drawer(5);
		assertTrue(invite instanceof InviteToEarnFragment);
		String link = "https://rh1msslw5.timtimapp.com/RH1001";
		String screen = host.screen();
		System.out.println(screen);
		assertTrue(screen, screen.contains("Your friend signs up with your link.\n") && screen.contains("Your friend tries an app.\n")
				&& screen.contains("You both earn credit to redeem.\n") && screen.contains(link + "\n"));

		// Tapping the link copies it to the clipboard and shows a confirmation toast.
		invite.findViewById(R.id.invi_refral_link).performClick();
		ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

		String share = "Earn free recharges by trying apps. Join me: " + link;
		int[] ids = { R.id.whatsapp, R.id.facebook, R.id.twitter };
		String[][] rows = { { "com.whatsapp", "Whatsapp" }, { "com.facebook.katana", "Facebook" },
				{ "com.twitter.android", "Twitter" } };
		for (int i = 0; i < ids.length; i++) {
			String[] row = rows[i];
			int id = ids[i];
			int recorded = host.external.size();
			tap(invite, id);
			assertEquals(row[1] + " Not installed", ShadowToast.getTextOfLatestToast());
			// While the package is absent, nothing is sent outside the app.
			assertEquals(recorded, host.external.size());
			PackageInfo app = new PackageInfo();
			app.packageName = row[0];
			app.applicationInfo = new ApplicationInfo();
			app.applicationInfo.packageName = row[0];
			// Installing the package through the package manager's shadow lets the next tap find
			// it.
			shadowOf(host.app().getPackageManager()).installPackage(app);
			tap(invite, id);
			assertEquals(row[0] + " " + share, shared().getPackage() + " " + shared().getStringExtra(Intent.EXTRA_TEXT));
		}
		tap(invite, R.id.more);
		assertEquals(null, shared().getPackage());
		assertEquals("Try Out Recharge Halwa! " + share,
				shared().getStringExtra(Intent.EXTRA_SUBJECT) + " " + shared().getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(back(invite) instanceof NavigationDrawer);
	}
}
