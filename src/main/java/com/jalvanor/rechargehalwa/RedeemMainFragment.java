/*
 * Builds the redeem menu screen: onCreate sets up a custom action bar, reads the user id, wallet
 * balance and screen labels from JSON and strings cached in SharedPreferences, and binds three
 * menu rows to the self-recharge, gift and account screens. State flows one way, from preferences
 * into views, and nothing is written back. Every way out of the screen, whether the action bar's
 * back icon, a menu row or the system back key, finishes this activity and then starts the next
 * one, so this screen does not stay on the back stack.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeem menu screen. It offers three entries, self recharge, gift and my account, and takes its
 * heading and wallet balance from values cached in the "myPrefs" SharedPreferences.
 */
public class RedeemMainFragment extends Activity{

	/**
	 * The three row layouts carry the click listeners set in onCreate, so a tap anywhere on a row
	 * navigates; the matching icon and arrow TextViews only receive the icon typeface.
	 */
	private RelativeLayout recharge_lay,gift_lay,myaccount_lay;
	private TextView recharge_img,gift_img,myaccount_img,recharge_arrow,gift_arrow,myaccount_arrow;
	ProgressDialog dia;
	private String user_id;
	private String user_details;
	private LinearLayout redeem_content_lay,redeem_blank_lay;
	private RadioGroup radiorechargeGroup;
	private String service,serviceType;
	private Button redeem_submit,wallet_display;
	private SharedPreferences myPrefs;
	private Dialog dialog;
	private EditText redeem_amount;
	private View closebutton;
	int amountvalue;
	private LinearLayout redeem_duplirecharge_lay;
	private int user_available_amount;
	private TextView bodytext;
	private String redeem_menu1,redeem_menu2,redeem_menu3,insufficient_balance,redeem_failed,redeem_top,redeem_limit,withoutdownload,redeem_block;
	private Spinner operator;
	ImageView phonebook;
	private static final int RQS_PICK_CONTACT = 99;
	private EditText redeem_mobile;
	private String user_available_credit_rs;
	private String providers;
	String[] spinner_items;
	String operator_selected;
	private String service_type_selected;
	private TextView redeem_head_txt;
	private String amount;
	private String user_mac_address;
	private String common_text;
	private Tracker tracker;
	String[] stringproviders_mobile = null;
	private JSONArray providers_datacard;
	private JSONArray providers_dth;
	private JSONArray providers_mobile;
	private String[] stringproviders_dth = null;
	private String[] stringproviders_datacard = null;
	private String available_credit;
	private Context mContext;
	int minimum_amount = 20;
	private String method="redeem";
	/**
	 * Read once per instance from a JVM system property, falling back to the built-in default when
	 * the property is unset.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.service-host.example/index.php/Api");
	private Typeface custom_font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any findViewById call below, because those lookups search the layout set
		// here and would return null without it.
		setContentView(R.layout.activity_redeem_main);

		// The activity's theme must supply an action bar: getActionBar() returns null otherwise,
		// and the next line would throw a NullPointerException.
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		// Inflated without a parent; it only joins the action bar when setCustomView is called
		// further down.
		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);
		final TextView Act_menu_icon = (TextView) mCustomView.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.act_title);
		TextView act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView.findViewById(R.id.act_credit);

		// Loaded from the app's assets folder; every TextView given this typeface draws its text
		// with the icon font, including the menu, bell and credit views in the bar.
		custom_font = Typeface.createFromAsset(getAssets() , "fontawesome-webfont.ttf");

		// The custom back icon does not use the platform's up navigation; it returns to the
		// navigation drawer screen explicitly.
		Act_menu_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedeemMainFragment.this, NavigationDrawer.class);
				// finish() only marks this activity for removal, so the startActivity call that
				// follows still runs; the effect is a replacement rather than a push.
				finish();
				startActivity(i);
			}
		});
		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);
		// INVISIBLE rather than GONE, so the hidden bell and credit views still keep their space
		// in the bar layout and the title stays in place.
		act_credit.setVisibility(View.INVISIBLE);
		act_bell.setVisibility(View.INVISIBLE);
		mTitleTextView.setText("Redeem");
		// The menu icon's text becomes the back symbol string, which the icon font loaded above
		// draws as a glyph.
		Act_menu_icon.setText(R.string.back_symbol);

		mActionBar.setCustomView(mCustomView);
		// Without this flag the action bar ignores the custom view set on the previous line and
		// shows nothing.
		mActionBar.setDisplayShowCustomEnabled(true);
		mContext = getApplicationContext();                                                                           
		// The application class must be MyApplication; any other application object makes this
		// cast throw a ClassCastException.
		MyApplication appState = ((MyApplication)mContext);
		tracker = appState.getTracker();
		dia = new ProgressDialog(this);

		redeem_content_lay = (LinearLayout) findViewById(R.id.redeem_content_lay);
		redeem_blank_lay = (LinearLayout) findViewById(R.id.redeem_blank_lay);
		redeem_duplirecharge_lay = (LinearLayout) findViewById(R.id.redeem_duplirecharge_lay);
		operator = (Spinner) findViewById(R.id.operator);
		redeem_mobile = (EditText) findViewById(R.id.redeem_mobile);
		redeem_amount = (EditText) findViewById(R.id.redeem_amount);
		redeem_submit = (Button) findViewById(R.id.redeem_submit);
		phonebook = (ImageView) findViewById(R.id.phonebook);
		redeem_head_txt = (TextView) findViewById(R.id.redeem_head_txt);
		// Private mode keeps the file readable only by this app; the keys read below must have
		// been stored by other screens before this one opens.
		myPrefs = getSharedPreferences("myPrefs",MODE_PRIVATE);
		myPrefs.edit();
		user_mac_address = myPrefs.getString("macadress", "");
		user_details = myPrefs.getString("user_details", "");
		// If user_details is empty or not valid JSON, or has no "user_id", the catch only logs it.
		// user_id, user_available_credit_rs and available_credit then stay null. The credit values
		// are read after user_id on purpose: a missing "user_id" skips them too.
		try {
			JSONObject details = new JSONObject(user_details);
			user_id = details.getString("user_id");
			user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");
			available_credit = myPrefs.getString("user_available_credit", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		common_text = myPrefs.getString("common_text", "");
		// Every label comes from the "Redeem" object of the cached common_text JSON. getString
		// throws at the first missing key, so that label and every later one stay null;
		// redeem_head_txt gets a null title when "redeem-top" or the "Redeem" object is missing.
		try {
			JSONObject common_text_details = new JSONObject(common_text);
			JSONObject dashtxtObject = common_text_details.getJSONObject("Redeem");
			redeem_top = dashtxtObject.getString("redeem-top");
			redeem_menu1 = dashtxtObject.getString("redeem-menu1");
			redeem_menu2 = dashtxtObject.getString("redeem-menu2");
			redeem_menu3 = dashtxtObject.getString("redeem-menu3");
			insufficient_balance = dashtxtObject.getString("redeem-insufficient-balance");
			redeem_failed = dashtxtObject.getString("redeem-failed");
			redeem_limit = dashtxtObject.getString("redeem-limit");
			withoutdownload = dashtxtObject.getString("redeem-withoutdownload");
			redeem_block = dashtxtObject.getString("redeem-blick");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		redeem_head_txt.setText(redeem_top);
		wallet_display =  (Button) findViewById(R.id.wallet_display);
		wallet_display.setText(user_available_credit_rs);
		// Both the content and the blank layouts are made visible, so neither one replaces the
		// other on this screen.
		redeem_content_lay.setVisibility(View.VISIBLE);
		redeem_blank_lay.setVisibility(View.VISIBLE);
		recharge_img = (TextView) findViewById(R.id.recharge_img);
		recharge_lay = (RelativeLayout) findViewById(R.id.recharge_lay);
		gift_img = (TextView) findViewById(R.id.gift_img);
		gift_lay = (RelativeLayout) findViewById(R.id.gift_lay);
		myaccount_img = (TextView) findViewById(R.id.myaccount_img);
		myaccount_lay = (RelativeLayout) findViewById(R.id.myaccount_lay);
		recharge_arrow = (TextView) findViewById(R.id.recharge_arrow);
		gift_arrow = (TextView) findViewById(R.id.gift_arrow);
		myaccount_arrow = (TextView) findViewById(R.id.myaccount_arrow);
		recharge_arrow.setTypeface(custom_font);
		gift_arrow.setTypeface(custom_font);
		myaccount_arrow.setTypeface(custom_font);
		recharge_img.setTypeface(custom_font);
		gift_img.setTypeface(custom_font);
		myaccount_img.setTypeface(custom_font);
		// Each target passed to an Intent here must be an Activity declared in the manifest,
		// whatever its class name suggests, or startActivity throws.
		recharge_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedeemMainFragment.this, RedeemselfredeemFragment.class);
				finish();
				startActivity(i);
			}
		});
		
		gift_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedeemMainFragment.this, RedeemGiftredeemFragment.class);
				finish();
				startActivity(i);
			}
		});
		
		myaccount_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedeemMainFragment.this, MyAccountFragment.class);
				finish();
				startActivity(i);
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// The default back handling already finishes this activity; the explicit intent then opens
		// the navigation drawer screen, because the earlier screens also finished themselves and
		// may have left nothing to return to.
		super.onBackPressed();
		Intent i = new Intent(RedeemMainFragment.this, NavigationDrawer.class);
		finish();
		startActivity(i);
	}
}
