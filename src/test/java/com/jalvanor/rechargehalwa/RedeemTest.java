/*
 * Drives the redeem menu, the self recharge screen and the gift screen of a signed-up user through
 * taps and typed text, then checks the screen, the cached preferences and the server's account
 * history. Each test starts from startKnown, whose arguments set the starting wallet (the inline
 * comments give the sums), and opens the menu as drawer entry 1. PhoneBook answers the contact
 * picker in the gift test. lastRedeem reads back what the server recorded, and providers reads the
 * operator spinner after each radio change.
 */
package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The redeem menu, the self recharge and the gift screens. */
public class RedeemTest extends KnownUserBase {

	/** The device's phone book, which the contact picker's result Uri points into. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Numbers in insertion order; a row's id is its position plus one, so the first insert
		 * gets id 1.
		 */
		private final List<String> numbers = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			numbers.add(values.getAsString(Phone.NUMBER));
			// The returned Uri ends in the new row's id, which query turns back into a list index;
			// the gift test hands this Uri to the screen as the picker's answer.
			return ContentUris.withAppendedId(uri, numbers.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the requested columns exist in the cursor, and adding by column name skips a
			// name not in the projection, so a query that does not ask for Phone.NUMBER gets a row
			// without it.
			MatrixCursor rows = new MatrixCursor(projection);
			// Every query returns exactly one row, the number stored under the id at the end of
			// the Uri; selection, arguments and order are ignored, and an id of 0 or past the end
			// throws.
			rows.newRow().add(Phone.NUMBER, numbers.get((int) ContentUris.parseId(uri) - 1));
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			// Any Uri is reported as a single phone item, the type a picked phone contact has.
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing is ever changed or deleted here; update and delete both report zero rows.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The server's myaccount reply lists redeems newest first, so index 0 is the latest; with no
	 * redeem at all this throws.
	 */
	private JSONObject lastRedeem() throws Exception {
		return call("method:myaccount|user_id:" + userId).getJSONArray("redeem_list").getJSONObject(0);
	}

	/**
	 * Collects the operator spinner's entries in order, including the prompt at position 0, so a
	 * list comparison also checks that prompt.
	 */
	private static List<Object> providers(Activity on) {
		Spinner operator = on.findViewById(R.id.operator);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < operator.getCount(); i++) {
			items.add(operator.getItemAtPosition(i));
		}
		return items;
	}

	@Test
	public void rechargeFromTheDrawerIsPaidFromTheWallet() throws Exception {
		startKnown("1"); // 10 at signup and 25 for the offer
		Activity menu = drawer(1);
		assertTrue(menu instanceof RedeemMainFragment);
		assertEquals("₹ 35", text(menu, R.id.wallet_display));
		Activity self = tap(menu, R.id.recharge_lay);
		assertTrue(self instanceof RedeemselfredeemFragment);
		// The self screen fills in the user's own number, so the test sets only operator and
		// amount.
		assertEquals(PHONE, text(self, R.id.redeem_mobile));
		choose(self, "Airtel");
		type(self, R.id.redeem_amount, "20");
		self.findViewById(R.id.redeem_submit).performClick();
		assertEquals("Your recharge was successful.", dialogText());
		System.out.println(host.screen());
		// A paid recharge of 20 from 35 leaves 15, and the screen, both cached credit values and
		// the server's record must all agree afterwards.
		assertEquals("₹ 15", text(self, R.id.wallet_display));
		assertEquals("15", prefs().getString("user_available_credit", ""));
		assertEquals("₹ 15", prefs().getString("user_available_credit_rs", ""));
		JSONObject sent = lastRedeem();
		// The five recorded fields are joined so that one assertion shows them all; the amount
		// carries the rupee sign, and a self recharge of a mobile number is recorded with type
		// Phone.
		assertEquals(PHONE + " Airtel ₹ 20 Phone SUCCESS", sent.getString("rdm_phone") + " " + sent.getString("rdm_operator")
				+ " " + sent.getString("rdm_amount") + " " + sent.getString("rdm_type") + " " + sent.getString("rdm_status"));
	}

	@Test
	public void giftTakesTheNumberOfThePickedContact() throws Exception {
		startKnown("1");
		Activity gift = tap(drawer(1), R.id.gift_lay);
		assertTrue(gift instanceof RedeemGiftredeemFragment);
		gift.findViewById(R.id.phonebook).performClick();
		// One host step lets the tap's ACTION_PICK intent start; it is meant for another app, so
		// it lands in host.external, and its last entry is the one just sent.
		host.step();
		Intent pick = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_PICK + " " + Phone.CONTENT_TYPE, pick.getAction() + " " + pick.getType());
		// the user picks a contact: the picker answers with its Uri
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// With PhoneBook registered under the contacts authority, the resolver routes
		// Phone.CONTENT_URI to it, and this insert returns the Uri ending in 1 that the picker's
		// answer carries.
		ContentValues contact = new ContentValues();
		contact.put(Phone.NUMBER, "+91 98123-45678");
		Uri picked = host.app().getContentResolver().insert(Phone.CONTENT_URI, contact);
		// The result reaches the gift screen as the answer to that exact pick intent, as the
		// system would deliver it once the picker closes.
		shadowOf(gift).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// From "+91 98123-45678" the screen keeps only 9812345678: the +91 prefix, the space and
		// the dash are gone.
		assertEquals("9812345678", text(gift, R.id.redeem_mobile));
		choose(gift, "Vodafone");
		type(gift, R.id.redeem_amount, "20");
		gift.findViewById(R.id.redeem_submit).performClick();
		assertEquals("Your recharge was successful.", dialogText());
		assertEquals("₹ 15", text(gift, R.id.wallet_display));
		assertEquals("15", prefs().getString("user_available_credit", ""));
		// The gift is paid from the user's own wallet, 35 down to 15, while the record holds the
		// contact's number and the type gift.
		assertEquals("9812345678 gift", lastRedeem().getString("rdm_phone") + " " + lastRedeem().getString("rdm_type"));
	}

	@Test
	public void providerListsFollowTheChoiceOnBothScreens() throws Exception {
		startKnown();
		Activity self = tap(drawer(1), R.id.recharge_lay);
		// Both screens are opened when the array is built, before the first check, and then get
		// the same checks in turn.
		for (Activity on : new Activity[] { self, tap(back(self), R.id.gift_lay) }) {
			assertEquals(Arrays.asList("Choose your Provider", "Airtel", "Vodafone", "Idea", "BSNL"), providers(on));
			((RadioButton) on.findViewById(R.id.redeem_dth_radio)).setChecked(true);
			// Checking a radio button replaces the spinner's list at once, with no host step in
			// between; DTH and data card each have their own operators.
			assertEquals(Arrays.asList("Choose your Provider", "Tata Sky", "Dish TV", "Sun Direct"), providers(on));
			((RadioButton) on.findViewById(R.id.redeem_datacard_radio)).setChecked(true);
			assertEquals(Arrays.asList("Choose your Provider", "Airtel", "Vodafone", "BSNL"), providers(on));
			((RadioButton) on.findViewById(R.id.redeem_mobile_radio)).setChecked(true);
			// Back on mobile the first list returns: Idea is at position 3, after the prompt,
			// Airtel and Vodafone.
			assertEquals("Idea", providers(on).get(3));
		}
	}

	@Test
	public void checksStopARechargeWithTheirMessages() throws Exception {
		startKnown(); // 10, under the minimum
		Activity self = tap(drawer(1), R.id.recharge_lay);
		self.findViewById(R.id.redeem_submit).performClick();
		// With no operator chosen, the operator check fires first, before number and amount are
		// looked at.
		assertEquals("Choose your Provider", ShadowToast.getTextOfLatestToast());
		choose(self, "Airtel");
		String[][] cases = { { "", "20", "Enter\ufffdthe\ufffdMobile No.\ufffdor Customer Id. you wish to\ufffdRecharge." },
				{ "98765", "20", "Enter a valid mobile number or customer id." }, { PHONE, "", "Enter valid Amount" } };
		// Each case leaves one field wrong: an empty number, a five-digit number, then an empty
		// amount; each must stop with its toast and open no dialog.
		for (String[] c : cases) {
			type(self, R.id.redeem_mobile, c[0]);
			type(self, R.id.redeem_amount, c[1]);
			self.findViewById(R.id.redeem_submit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// The host's dialog() gives null unless a dialog is showing, so neither a confirmation
			// nor a result popup opened.
			assertEquals(null, host.dialog());
		}
		type(self, R.id.redeem_amount, "15");
		self.findViewById(R.id.redeem_submit).performClick();
		// 15 is below the minimum of 20, and this check answers with a dialog rather than a toast.
		assertEquals("The minimum recharge is ₹ 20.", dialogText());
		type(self, R.id.redeem_amount, "20");
		self.findViewById(R.id.redeem_submit).performClick();
		// 20 passes the minimum, but the wallet holds only 10, so the balance check stops it.
		assertEquals("You can not recharge for more than your balance !", dialogText());
		// a DTH customer id may be short, on both screens: only the balance stops this one
		for (Activity on : new Activity[] { self, tap(back(self), R.id.gift_lay) }) {
			((RadioButton) on.findViewById(R.id.redeem_dth_radio)).setChecked(true);
			choose(on, "Dish TV");
			// Five digits pass as a DTH customer id, though the same length was refused above for
			// a mobile number.
			type(on, R.id.redeem_mobile, "12345");
			type(on, R.id.redeem_amount, "20");
			on.findViewById(R.id.redeem_submit).performClick();
			assertEquals("You can not recharge for more than your balance !", dialogText());
		}
		// The server records every redeem it receives, failed ones too, so an empty history shows
		// that none of these attempts was sent.
		assertEquals(0, call("method:myaccount|user_id:" + userId).getJSONArray("redeem_list").length());
	}

	@Test
	public void pendingAndFailedRepliesShowTheirDialogs() throws Exception {
		startKnown("1", "3"); // 65
		Activity self = tap(drawer(1), R.id.recharge_lay);
		choose(self, "BSNL"); // the stand-in confirms BSNL recharges later
		type(self, R.id.redeem_amount, "20");
		self.findViewById(R.id.redeem_submit).performClick();
		// BSNL comes back pending yet is still paid: 65 less 20 leaves ₹ 45 on screen.
		assertEquals("Your recharge is pending.", dialogText());
		assertEquals("₹ 45", text(self, R.id.wallet_display));
		// the rest is spent elsewhere meanwhile, so the server refuses the next one
		call("method:redeem|user_id:" + userId + "|rdm_amount:45|service_type:mobile|rdm_phone:" + PHONE + "|rdm_operator:Idea");
		type(self, R.id.redeem_mobile, PHONE);
		type(self, R.id.redeem_amount, "20");
		self.findViewById(R.id.redeem_submit).performClick();
		// With 0 on the server, the 20 is refused, and the shown wallet stays at ₹ 45, as the
		// message says.
		assertEquals("The recharge failed. Your credit is unchanged.", dialogText());
		assertEquals("₹ 45", text(self, R.id.wallet_display));

		Activity menu = back(self);
		assertEquals("₹ 45", text(menu, R.id.wallet_display)); // what the pending recharge left
		Activity gift = tap(menu, R.id.gift_lay);
		choose(gift, "Airtel");
		type(gift, R.id.redeem_mobile, "9123456780");
		type(gift, R.id.redeem_amount, "20");
		gift.findViewById(R.id.redeem_submit).performClick();
		// The gift screen meets the same empty server balance and fails as well.
		assertEquals("The recharge failed. Your credit is unchanged.", dialogText());
		call("method:offerdownload|user_id:" + userId + "|app_id:2"); // 20 more
		choose(gift, "BSNL");
		type(gift, R.id.redeem_mobile, "9123456780");
		type(gift, R.id.redeem_amount, "20");
		gift.findViewById(R.id.redeem_submit).performClick();
		assertEquals("Your recharge is pending.", dialogText());
		// With 20 on the server, 20 for BSNL is paid and pending; screen and cache now read 0, the
		// server's own figure, not 45 less 20.
		assertEquals("₹ 0", text(gift, R.id.wallet_display));
		assertEquals("0", prefs().getString("user_available_credit", ""));
	}

	@Test
	public void aRechargeTheServerDoesNotAnswerSaysSo() throws Exception {
		startKnown("1");
		Activity self = tap(drawer(1), R.id.recharge_lay);
		backend.stop();
		// The server is stopped before the array is built, so every submit from both screens goes
		// unanswered.
		for (Activity on : new Activity[] { self, tap(back(self), R.id.gift_lay) }) {
			choose(on, "Airtel");
			type(on, R.id.redeem_mobile, PHONE);
			type(on, R.id.redeem_amount, "20");
			on.findViewById(R.id.redeem_submit).performClick();
			// The expected text is read from the app's own resources, so this check does not
			// depend on its wording.
			assertEquals(host.app().getString(R.string.check_network), dialogText());
			// Nothing is spent without a reply: the wallet stays at the starting 35.
			assertEquals("₹ 35", text(on, R.id.wallet_display));
		}
	}
}
