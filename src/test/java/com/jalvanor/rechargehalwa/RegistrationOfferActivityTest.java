/*
 * Starts RegistrationOfferActivity with a server track link as its externalurl extra, checks that
 * its web view loads that address while the progress bar shows, and checks that the bar hides once
 * the page is reported finished.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

/** RegistrationOfferActivity shows the page its "externalurl" names. */
public class RegistrationOfferActivityTest extends AppTestBase {

	@Test
	public void loadsTheExternalUrlPage() {
		String page = backend.baseUrl().replace("/index.php/Api", "/track/3");
		Activity offer = host.launch(new Intent(host.app(), RegistrationOfferActivity.class).putExtra("externalurl", page));
		WebView web = offer.findViewById(R.id.webView1);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertTrue(offer.findViewById(R.id.progressBar1).isShown());
		// Robolectric's web view loads nothing by itself, so the test calls the screen's own web
		// view client to report the page done.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals(View.GONE, offer.findViewById(R.id.progressBar1).getVisibility());
	}
}
