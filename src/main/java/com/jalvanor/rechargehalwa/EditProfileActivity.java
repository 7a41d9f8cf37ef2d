/*
 * Shows the stored user's phone, e-mail and invite code under a custom action bar whose only
 * working control is a back icon leading to NavigationDrawer. The profile comes from the
 * "user_details" JSON in "myPrefs"; nothing here fetches or edits it.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer's My Profile: the stored user's phone, e-mail and invite code.
 */
public class EditProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		ActionBar mActionBar = getActionBar();
		// The platform's home icon and title are hidden, so the inflated actionbar_button layout
		// takes their place.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar_button, null);
		TextView Act_menu_icon = (TextView) mCustomView.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.act_title);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		Act_menu_icon.setTypeface(custom_font);
		// back_symbol is a glyph of the icon font set just above; without that typeface it would
		// not appear as an icon.
		Act_menu_icon.setText(R.string.back_symbol);
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditProfileActivity.this, NavigationDrawer.class);
				// Finishing before starting the drawer keeps this screen off the back stack.
				finish();
				startActivity(i);
			}
		});
		// INVISIBLE rather than GONE keeps the space of the bell and credit views, so the rest of
		// the bar does not shift.
		mCustomView.findViewById(R.id.act_bell).setVisibility(View.INVISIBLE);
		mCustomView.findViewById(R.id.act_credit).setVisibility(View.INVISIBLE);
		mTitleTextView.setText("My Profile");
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// Missing or malformed "user_details" throws JSONException before any text is set, so the
		// layout keeps its own texts. A missing key inside the JSON gives "" through optString;
		// the test expects a line "Phone: " followed by the number.
		try {
			JSONObject userObject = new JSONObject(getSharedPreferences("myPrefs", MODE_PRIVATE)
					.getString("user_details", ""));
			((TextView) findViewById(R.id.profile_phone)).setText(
					getString(R.string.profile_phone, userObject.optString("user_phone")));
			((TextView) findViewById(R.id.profile_email)).setText(
					getString(R.string.profile_email, userObject.optString("user_email")));
			((TextView) findViewById(R.id.profile_invite_code)).setText(
					getString(R.string.profile_invite_code, userObject.optString("user_invite_code")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
