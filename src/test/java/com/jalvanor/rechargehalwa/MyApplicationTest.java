/*
 * Checks two app-wide effects. The serif font resolves to the bundled asset font, both through the
 * framework's own lookup and through the SERIF field, and screen visits after a known start are
 * logged as tracker events.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Typeface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** MyApplication's tracker, and SERIF replaced by the asset font app-wide. */
public class MyApplicationTest extends KnownUserBase {

	/** SDK 35's own Typeface.create, the one a TextView calls for the theme's fontFamily "serif". */
	@ForType(Typeface.class)
	interface Sdk35Typeface {
		/**
		 * Static plus Direct makes the reflector run the framework's method itself, not a shadow
		 * of it.
		 */
		@Static
		@Direct
		Typeface create(String familyName, int style);
	}

	@Test
	public void serifIsTheAssetFontAndScreensReportToTheTracker() throws Exception {
		Typeface asset = Typeface.createFromAsset(host.app().getAssets(), "Roboto-Regular.ttf");
		assertEquals(asset, reflector(Sdk35Typeface.class).create("serif", Typeface.NORMAL));
		assertEquals(asset, Typeface.SERIF);
		startKnown();
		drawer(2);
		String hits = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
		// The hits string is the assertion message, so a failure prints every logged hit.
		assertTrue(hits, hits.contains("UA-XXXXXXXX-X hit {type=event, category=Dashboard, action=click")
				&& hits.contains("UA-XXXXXXXX-X hit {type=event, category=My Account, action=Visit"));
	}
}
