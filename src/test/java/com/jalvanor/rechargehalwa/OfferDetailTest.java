package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job 5: the offer detail screens. */
public class OfferDetailTest extends OfferTestBase {

	@Test
	public void detailShowsOfferAndInstallLogsClickAndOpensStorePage() throws Exception {
		dashboard();
		tap("Daily News");
		assertTrue(host.top() instanceof AppDetailActivityAllOffer);
		System.out.println(host.screen());
		assertEquals("Daily News|Example Apps|\u20b9 20|Install the app and open it once.|Install now|Offer details",
				text(R.id.detail_appnam) + "|" + text(R.id.detail_despt) + "|" + text(R.id.detail_appcredit) + "|"
						+ text(R.id.detail_inst1) + "|" + text(R.id.detail_btn1) + "|" + text(R.id.act_title));
		host.top().findViewById(R.id.detail_btn1).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty() && !launchRecords().isEmpty(), 10000));
		assertEquals("market://details?id=com.example.dailynews", host.external.get(0).getDataString());
		assertEquals(Arrays.asList("com.example.dailynews 200 2 Daily News 1"), launchRecords());
	}

	@Test
	public void retentionOfferRecordsItsPackageAndAsksRetentionCreditOnceInstalled() throws Exception {
		dashboard();
		tap("Cricket Scores");
		assertTrue(host.top() instanceof AppDetailActivity);
		assertTrue(host.top().findViewById(R.id.detail_btn2).isEnabled());
		host.top().findViewById(R.id.detail_btn2).performClick();
		host.settle(300, 2000);
		assertEquals("\u20b9 10", earned());

		host.top().findViewById(R.id.detail_btn1).performClick();
		assertTrue(host.runUntil(() -> !host.external.isEmpty() && !launchRecords().isEmpty(), 10000));
		assertEquals("market://details?id=com.example.cricketscores", host.external.get(0).getDataString());
		assertEquals(Arrays.asList("com.example.cricketscores 150 4 Cricket Scores retention"), launchRecords());

		install("com.example.cricketscores");
		host.top().findViewById(R.id.detail_btn2).performClick();
		assertTrue(host.runUntil(() -> earned().equals("\u20b9 25"), 10000));
	}

	private String earned() {
		try {
			return call("method:myaccount|user_device_id:" + DEVICE_ID).getString("total_earned");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
