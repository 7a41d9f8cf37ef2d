/*
 * Checks the My Account screen against backend data. One test seeds a click, an earned offer and
 * two redeems before start, one starts with none, and one feeds history items straight to the list
 * adapter. The row helper flattens a history row into number, amount, type text and, when shown,
 * the status mark, so each case reads as one string.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** My Account, its counters and the redeem history. */
public class MyAccountTest extends KnownUserBase {

	private void redeem(int amount, String type, String number) throws Exception {
		// Posts a redeem to the backend for the signed-up user, always with the same operator.
		call("method:redeem|user_id:" + userId + "|rdm_amount:" + amount + "|service_type:" + type
				+ "|rdm_phone:" + number + "|rdm_operator:Airtel");
	}

	@Test
	public void myAccountShowsTheCountersAndTheHistory() throws Exception {
		userId = signUp(PHONE).getJSONObject("user_detail").getString("user_id");
		call("method:clicklog|user_id:" + userId + "|app_id:1");
		redeem(10, "dth", "1234567");
		redeem(500, "mobile", PHONE);
		startKnown("1");
		Activity account = drawer(2);
		assertTrue(account instanceof MyAccountFragment);
		ListView history = account.findViewById(R.id.myacount_list);
		// The list fills after the backend reply, so both rows are awaited before any view is
		// read.
		assertTrue(host.runUntil(() -> history.isShown() && history.getChildCount() == 2, 20000));
		System.out.println(host.screen());
		// Counters read: apps tried 1, total earned ₹ 35, top-ups 1 of the two redeems, friends 0.
		// The ₹ 500 redeem is the one marked ✗ below.
		assertEquals("1 ₹ 35 1 0", text(account, R.id.appstry_count) + " " + text(account, R.id.totalearned_count) + " "
				+ text(account, R.id.topups_count) + " " + text(account, R.id.Friendrefra_count));
		assertEquals(View.GONE, account.findViewById(R.id.myaccountnulltxt).getVisibility());
		// newest first: the refused recharge, then the DTH one
		assertEquals(PHONE + " ₹ 500 ☎ ✗", row(history.getChildAt(0)));
		assertEquals("1234567 ₹ 10 DTH ✓", row(history.getChildAt(1)));
	}

	@Test
	public void noHistoryKeepsTheEmptyState() throws Exception {
		startKnown();
		// Position 1 opens the redeem menu, whose My Account row leads to the same screen.
		Activity account = tap(drawer(1), R.id.myaccount_lay); // the redeem menu's My Account row
		assertTrue(account instanceof MyAccountFragment);
		// The counters arrive from the backend, so the test waits for 0 before checking the empty
		// state.
		assertTrue(host.runUntil(() -> text(account, R.id.appstry_count).equals("0"), 20000));
		assertTrue(account.findViewById(R.id.myaccountnulltxt).isShown());
		assertTrue(account.findViewById(R.id.myaccountnulllogo).isShown());
		// With no history the list is hidden, and the empty text and logo show instead.
		assertEquals(View.GONE, account.findViewById(R.id.myacount_list).getVisibility());
	}

	private static String row(View row) {
		TextView status = row.findViewById(R.id.myaccount_earn_btn);
		// The status text is added only while visible. An App row hides it, so its string ends at
		// the type text.
		return ((TextView) row.findViewById(R.id.myaccount_cellnum)).getText() + " "
				+ ((TextView) row.findViewById(R.id.myaccount_credit)).getText() + " "
				+ ((TextView) row.findViewById(R.id.myaccount_img_vw)).getText()
				+ (status.getVisibility() == View.VISIBLE ? " " + status.getText() : "");
	}

	@Test
	public void historyRowsShowTheTypeIconAndTheStatusThumb() {
		// Each case gives type, status and the expected tail. DTH and Gift keep their word, Phone
		// and datacard show the phone sign, and App shows the rupee sign with no status. Status
		// matches in either case: SUCCESS or success gives ✓, while PENDING and FAILED give ✗.
		String[][] rows = { { "DTH", "SUCCESS", "DTH ✓" }, { "Phone", "success", "☎ ✓" }, { "gift", "PENDING", "Gift ✗" },
				{ "App", "SUCCESS", "₹" }, { "datacard", "FAILED", "☎ ✗" } };
		List<MyAccountArrayList> history = new ArrayList<MyAccountArrayList>();
		for (String[] r : rows) {
			MyAccountArrayList item = new MyAccountArrayList();
			item.setName("9876543210");
			item.setAppRdmAmount("₹ 20");
			item.setAppdwdType(r[0]);
			item.setrdmstatus(r[1]);
			history.add(item);
		}
		MyAccountListAdapter adapter = new MyAccountListAdapter(host.app(), R.id.app_name, history);
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, new ListView(host.app()));
			assertEquals("9876543210 ₹ 20 " + rows[i][2], row(row));
			int colour = ((TextView) row.findViewById(R.id.myaccount_earn_btn)).getCurrentTextColor();
			if (!rows[i][0].equals("App")) {
				// A ✓ is coloured green #60CC74 and a ✗ red #FF0000. App rows are skipped since
				// their status is hidden.
				assertEquals(Color.parseColor(rows[i][2].endsWith("✓") ? "#60CC74" : "#FF0000"), colour);
			}
		}
	}
}
