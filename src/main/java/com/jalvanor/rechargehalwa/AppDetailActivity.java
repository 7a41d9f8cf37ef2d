/*
 * Shows one offer whose details arrive as extras on the launching intent: image, name, company,
 * credit, an HTML description and retention text, under a custom action bar with back, hidden
 * share and credit controls. The first button posts a clicklog request through AppstatusAsync,
 * records an analytics event and opens DetailRedirectFragment with the tracking link. On a
 * successful response for an active app, that task sets the CreditButtonClicked preference and,
 * when the app is not installed, stores a LaunchDetails row through the DataBaseAdapter opened in
 * onCreate. The second button, enabled by the enable_loc extra, checks whether the package named
 * in app_url is installed and, if so, posts a retentionCredit request whose reply is only printed.
 * Both tasks read the device id and the MAC string that onCreate stores in fields, and send the
 * same Base64 request format.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailActivity extends Activity {

	/**
	 * Views filled once in onCreate from the offer fields; detail_inst1 and detail_inst2 render
	 * app_description and app_retention_description as HTML.
	 */
	private TextView detail_appnam, detail_despt, detail_appcredit,
			detail_inst1, detail_inst2;
	private ImageView detail_appimg;

	/**
	 * Offer values copied from the intent extras in onCreate. They stay null when there are no
	 * extras, and later steps pass them on unchecked.
	 */
	private String app_name, app_image, app_credit, app_company_name,
			app_description, app_track_link, app_url, app_note, app_id,
			user_id, app_button_text, app_retention_description;

	Button detail_btn1;
	private Button detail_btn2;
	/**
	 * Both come from boolean extras and default to false. enable_loc turns detail_btn2 on, and
	 * disable_install swaps the description and button for the overlay image button.
	 */
	private boolean enable_loc, disable_install;
	private FrameLayout grid_framelay, grid_framelay2;

	ImageButton detail_overlay_inst1;
	private ImageLoader mLoader;

	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * The endpoint can be overridden through a JVM system property. Otherwise the built-in default
	 * is used, and both request tasks post to it.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.example/index.php/Api");
	String SITE_URL = "https://site.example";

	private String user_details;
	private String user_available_credit, user_available_credit_rs;

	private String offer_detail;

	private String common_text;

	/**
	 * Holds the ANDROID_ID string and is concatenated into each request as user_device_id.
	 */
	private Object deviceId;

	/**
	 * Colon-free Wi-Fi MAC address, or null. When it is null, string concatenation sends the
	 * literal text "null" as user_mac_address.
	 */
	private String mac_user_add;

	/**
	 * Opened in onCreate. It is closed only by AppstatusAsync after a response whose status is
	 * Success, so a second such response reaches a closed adapter.
	 */
	private DataBaseAdapter dba;

	private String detail_header;

	private Typeface custom_font;

	private RelativeLayout appdesc1;

	private RelativeLayout detail_inst2_lay;
	

	@Override
	protected void onStart() {
	    super.onStart();
	    RocqAnalytics.startScreen(this);
	}
	 
	@Override
	protected void onStop() {
	    super.onStop();
	    RocqAnalytics.stopScreen(this);
	}
	

	/**
	 * Order matters: preferences are read before the action bar is built, because the credit label
	 * and title come from them, and the offer fields are set before the views that display them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_page);

		mLoader = new ImageLoader(this);

		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		// An empty string fails the JSON check, so both credit strings stay null and the credit
		// label shows nothing.
		user_details = myPrefs.getString("user_details", "");
		try {
			// credits are only read when the stored user details are valid JSON
			new JSONObject(user_details);

			user_available_credit_rs = myPrefs.getString(
					"user_available_credit_rs", "");
			user_available_credit = myPrefs.getString("user_available_credit",
					"");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Expects JSON such as {"Dashboard":{"Detailheader":"..."}}. If it is missing or
		// malformed, detail_header stays null and the title is empty.
		common_text = myPrefs.getString("common_text", "");

		try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject dashtxtObject = ctObject.getJSONObject("Dashboard");
			detail_header = dashtxtObject.getString("Detailheader");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// init the actionbar
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater
				.inflate(R.layout.actionbar_button, null);

		final TextView Act_menu_icon = (TextView) mCustomView
				.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.act_title);
		TextView act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView
				.findViewById(R.id.act_credit);

		// Shows the rupee credit string saved in preferences; tapping it leaves this screen for
		// RedeemMainFragment.
		act_credit.setText(user_available_credit_rs);

		custom_font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");

		// attach listeners
		Act_menu_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AppDetailActivity.this,
						NavigationDrawer.class);
				startActivity(i);
				finish();

			}
		});

		act_bell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shareOffer("hi share this offer");

			}
		});

		act_credit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent redeem = new Intent(AppDetailActivity.this,
						RedeemMainFragment.class);
				startActivity(redeem);
				finish();

			}
		});

		// set the icon
		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);

		act_bell.setText(R.string.share_symbol);
		// The share control gets its icon and click handler but is hidden, so shareOffer is only
		// reachable if this visibility changes.
		act_bell.setVisibility(View.INVISIBLE);

		// set the title
		mTitleTextView.setText(detail_header);

		Act_menu_icon.setText(R.string.back_symbol);

		// set the custom view
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// The MAC address is read once here and shared by both request tasks through mac_user_add.
		WifiManager m_wm = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);

		String m_wlanMacAdd = m_wm.getConnectionInfo().getMacAddress();
		// Strips separators, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; sent as
		// user_mac_address. It stays null when the device reports no MAC address.
		if (m_wlanMacAdd != null) {
			mac_user_add = m_wlanMacAdd.replace(":", "");
		}

		deviceId = Secure.getString(getContentResolver(),
				Secure.ANDROID_ID);

		// Opened here so that AppstatusAsync.onPostExecute can insert launch details later.
		dba = new DataBaseAdapter(this);
		dba.open();

		// Offer data comes from the launching intent, which a recreated screen (e.g. after a
		// rotation) still has.
		if (savedInstanceState == null || getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				app_id = null;
				app_name = null;
				app_image = null;
				app_credit = null;
				app_company_name = null;
				app_description = null;
				app_track_link = null;
				app_url = null;
				user_id = null;
				app_note = null;
				app_button_text = null;
				app_retention_description = null;
				enable_loc = false;
				disable_install = false;

			} else {
				app_id = extras.getString("app_id");
				app_name = extras.getString("app_name");
				app_image = extras.getString("app_image");
				app_credit = extras.getString("app_credit");
				app_company_name = extras.getString("app_company_name");
				app_description = extras.getString("app_description");
				app_note = extras.getString("app_note");
				app_track_link = extras.getString("app_track_link");
				app_url = extras.getString("app_url");
				user_id = extras.getString("user_id");
				app_button_text = extras.getString("app_button_text");
				app_retention_description = extras
						.getString("app_retention_description");
				enable_loc = extras.getBoolean("enable_loc");
				disable_install = extras.getBoolean("disable_install");
			}
		} else {
			// Recreated without extras: only offer_detail is restored; the app_* fields stay null
			// and both flags stay false.
			offer_detail = (String) savedInstanceState.getSerializable("offer_id");
		}


		// Point to image view, use ImageLoader to fetch image
		detail_appimg = (ImageView) findViewById(R.id.detail_appimg);
		// ImageLoader receives app_image as given, including null when there were no extras.
		mLoader.DisplayImage(app_image, detail_appimg);

		detail_appnam = (TextView) findViewById(R.id.detail_appnam);
		detail_appnam.setText(app_name);

		detail_despt = (TextView) findViewById(R.id.detail_despt);
		detail_despt.setText(app_company_name);

		detail_appcredit = (TextView) findViewById(R.id.detail_appcredit);
		detail_appcredit.setText(app_credit);

		detail_inst1 = (TextView) findViewById(R.id.detail_inst1);

		// The description is parsed as HTML, so tags in the extra are rendered as formatting
		// rather than shown as text.
		detail_inst1.setText(Html.fromHtml(app_description));

		appdesc1 = (RelativeLayout) findViewById(R.id.appdesc1);

		detail_inst2 = (TextView) findViewById(R.id.detail_inst2);

		detail_inst2.setText(Html.fromHtml(app_retention_description));

		grid_framelay2 = (FrameLayout) findViewById(R.id.grid_framelay2);
		grid_framelay = (FrameLayout) findViewById(R.id.grid_framelay);

		detail_btn1 = (Button) findViewById(R.id.detail_btn1);
		detail_btn1.setText(app_button_text);
		
		detail_overlay_inst1 = (ImageButton) findViewById(R.id.detail_overlay_inst1);

		// With installs disabled, the description block and the action button are hidden and the
		// overlay button is shown; otherwise the reverse.
		if (disable_install) {
			appdesc1.setVisibility(View.GONE);
			detail_btn1.setVisibility(View.GONE);
			detail_overlay_inst1.setVisibility(View.VISIBLE);
		} else {
			detail_overlay_inst1.setVisibility(View.GONE);
			appdesc1.setVisibility(View.VISIBLE);
			detail_btn1.setVisibility(View.VISIBLE);
		}

		detail_btn2 = (Button) findViewById(R.id.detail_btn2);
		
		// The clicklog request runs in the background while DetailRedirectFragment is started at
		// once; its outcome is handled only in AppstatusAsync.onPostExecute.
		detail_btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides grid_framelay2 before the redirect screen is opened on top.
				grid_framelay2.setVisibility(View.GONE);

				AppstatusAsync callAppStatusWS = new AppstatusAsync();

				// The arguments arrive as params[0] and params[1] in doInBackground and are sent
				// as app_id and user_id.
				callAppStatusWS.execute(app_id, user_id);
				
				
				RocqAnalytics.initialize(getApplicationContext());
				// The event name joins the app name and a suffix, e.g. app_name "Foo" gives
				// "Foo-Clicks", tagged with the userId property.
				RocqAnalytics.trackEvent(app_name + "-" + "Clicks", new ActionProperties("userId",user_id));
				
				
				Intent intent = new Intent(AppDetailActivity.this,
						DetailRedirectFragment.class);
				intent.putExtra("app_url", app_track_link);

				startActivity(intent);
			}
		});
		
		

		
		

		detail_btn2.setTypeface(custom_font);

		// The retention button can only be tapped when the launching intent set enable_loc to
		// true.
		if (enable_loc) {
			detail_btn2.setEnabled(true);
		} else {
			detail_btn2.setEnabled(false);
		}

		detail_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				detail_btn2.setText(R.string.unlock_symbol);

				String[] splited = app_url.split("=");

				String packageName = splited[1];

				// A retention credit is requested only when that package is installed; otherwise
				// the tap changes just the button label.
				boolean installStatus = appInstalledOrNot(packageName);

				// If the app is already installed
				if (installStatus) {

					RetentionCreditAsync callRetentionCreditWS = new RetentionCreditAsync();

					callRetentionCreditWS.execute(app_id, user_id);
					
					
					RocqAnalytics.initialize(getApplicationContext());
					RocqAnalytics.trackEvent(app_name + "-" + "Retention Credits Given", new ActionProperties("userId",user_id));

				}

			}
		});

	}

	/**
	 * super.onBackPressed finishes this screen; NavigationDrawer is then started explicitly so
	 * back always lands there.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Intent i = new Intent(AppDetailActivity.this, NavigationDrawer.class);
		startActivity(i);
		finish();

	}

	// Check App installed or not

	public boolean appInstalledOrNot(String packageName) {

		// Looks the package up with GET_ACTIVITIES. NameNotFoundException means the package is not
		// installed, so the result is true only when the lookup succeeds.
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {

			packageManager
					.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Sends a plain-text ACTION_SEND with a fixed subject and the given body through a chooser
	 * titled with the app name.
	 */
	void shareOffer(String sharecontent) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try Out Recharge Halwa!");
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharecontent);

		startActivity(Intent.createChooser(shareIntent,
				getResources().getString(R.string.app_name)));
	}

	/**
	 * Sends the clicklog call for the given app id and user id, then parses the reply on the UI
	 * thread. It may record the offer in the local database so a later launch can be credited.
	 */
	public class AppstatusAsync extends AsyncTask<String, String, String> {

		String jsonResponseString = "";

		Dialog loginDialog;
		InputStream inputstream = null;

		private String app_offer_id;
		private String appOfferid;

		private String packageName;

		private boolean installStatus;

		private String appOfferType;
		private String app_url;

		private String apptrackLink;
		private String applink;
		private String app_id;
		private String app_name;
		private String app_credit;
		private String appNameValue;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Builds a body such as
		 * "user_device_id:abc|app_id:7|user_id:42|user_mac_address:aabbccddeeff|method:clicklog",
		 * Base64-encodes it into the WS form field, and sends the Base64 credential string in the
		 * WSH header.
		 */
		@Override
		protected String doInBackground(String... params) {

			try {

				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";

				// encoding string

				byte[] encodedHeader = Base64.encodeBase64(WSH
						.getBytes());

				// Assemble the parameters
				final String userInfoParam = "user_device_id:"
						+ deviceId
						+ "|"
						+ "app_id:"
						+ params[0]
						+ "|"
						+ "user_id:"
						+ params[1]
						+ "|"
						+ "user_mac_address:"
						+ mac_user_add + "|" + "method:clicklog";

				// Prints the unencoded parameters, including device id and MAC, to standard
				// output.
				System.out.println("Parameters: " + userInfoParam);

				byte[] encodedParams = Base64.encodeBase64(userInfoParam
						.getBytes());

				System.out.println("WS" + new String(encodedParams));

				// Do the upload
				final List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(
						encodedParams)));
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				HttpParams httpParameters = httpPost.getParams();

				// 600000 ms is ten minutes, used for both the connect timeout and the read
				// timeout.
				int timeoutConnection = 600000;

				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				int timeoutSocket = 600000;

				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);

				// Any network failure is caught below and leaves inputstream null.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				inputstream = entity.getContent();

			} catch (Exception e) {

				e.printStackTrace();
			}

			// When inputstream is null, building the reader throws NullPointerException. The
			// exception is caught, and the method returns the initial empty string.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputstream.close();
				jsonResponseString = sb.toString();

			} catch (Exception e) {

				e.printStackTrace();
			}
			// The body is read as ISO-8859-1 with a newline after each line. An empty result makes
			// the JSON parse in onPostExecute fail into its catch.
			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);

			try {

				System.out.println("click Log Response: " + jsonResponse);

				// Expects {"status":"Success","app_detail":{...}}. A missing key throws
				// JSONException, which ends up in the generic catch that only prints.
				JSONObject signupJsonObject = new JSONObject(jsonResponse);

				// get the status
				String status = signupJsonObject.getString("status");

				if (status.equalsIgnoreCase("Success")) {

					JSONObject appObject = signupJsonObject
							.getJSONObject("app_detail");

					String appStatus = appObject.getString("app_status");
					
					System.out.println("APP DETAILS" + appObject.toString());
					
					apptrackLink = appObject
							.getString("app_original_track_link");
					// Removes the {user_id} placeholder token from the tracking link. The result
					// is stored in a field but not used afterwards.
					applink = apptrackLink.replace("{user_id}", "");

					app_url = appObject.getString("app_url");

					app_id = appObject.getString("app_id");

					app_name = appObject.getString("app_name");

					appNameValue = appObject.getString("app_name");

					app_offer_id = appObject.getString("app_offer_id");
					appOfferType = appObject.getString("app_offer_type");

					String appcredit = appObject.getString("app_credit");

					// app_credit is a pipe-separated list of key:value pairs. For
					// "original_credit:50|bonus:10", app_credit becomes "50". A segment without a
					// colon and a value makes val_split[1] throw.
					String credit_split[] = appcredit.split("[|]");

					for (int i = 0; i < credit_split.length; i++) {
						String[] val_split = credit_split[i].split("[:]");
						if (val_split[0].equals("original_credit")) {
							app_credit = (val_split[1]);
						}

					}

					// split the retention
					String appRetention = appObject.getString("app_retention");

					// Each segment overwrites app_offer_id, so only the last one counts. With
					// "days:3|app_retention:5" it becomes "retention", while with
					// "app_retention:5|days:3" it is reset to the server's app_offer_id.
					String retention_split[] = appRetention.split("[|]");

					for (int i = 0; i < retention_split.length; i++) {
						String[] val_split = retention_split[i].split("[:]");
						if (val_split[0].equals("app_retention")) {

							app_offer_id = "retention";

						} else {

							app_offer_id = appObject.getString("app_offer_id");

						}

					}

					// proceed only if the app status is active
					if (appStatus.equals("1")) {

						// A fresh editor on the same "myPrefs" file, committed synchronously, so
						// the flag is on disk before the insert below.
						SharedPreferences myPrefs = AppDetailActivity.this
								.getSharedPreferences("myPrefs", MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myPrefs.edit();

						// Set only when app_status is "1", before the install check.
						prefsEditor.putBoolean("CreditButtonClicked", true);
						prefsEditor.commit();

						// check for the type of apps
						if (appOfferType.equalsIgnoreCase("App")) {

							// Only offers of type "App" are checked. For any other type,
							// packageName keeps its initial null and the offer is treated as not
							// installed.
							String[] splited = app_url.split("=");

							packageName = splited[1];

							installStatus = appInstalledOrNot(packageName);
						} else {
							installStatus = false;
						}
						// if app is not installed, store the click details

						if (!(installStatus)) {
							// flag is always 0 here, so the insert runs for every uninstalled or
							// non-App offer.
							int flag = 0;
							try {

								LaunchDetails clickdetails = new LaunchDetails();

								if (flag == 0) {
									clickdetails.setPackageName(packageName);
									clickdetails.setAppCredits(app_credit);
									clickdetails.setAppId(app_id);
									clickdetails.setAppName(appNameValue);
									clickdetails.setAppOfferId(app_offer_id);

									// Stores package name, credit, id, name and offer id for the
									// offer, which can be "retention" from the loop above.
									dba.InsertLaunchAppDetails(clickdetails);
								}

							} catch (ActivityNotFoundException ex) {
							}

						}

					}

					// Runs for any Success response, active or not. Reaching this line closes the
					// activity-wide adapter.
					dba.close();

				}

			} catch (Exception e) {

				System.out.println(e.toString() + "zcx");

			}
		}

	}

	/**
	 * Same request and read logic as AppstatusAsync, with method retentionCredit. Its reply is
	 * only parsed and printed, and nothing is saved.
	 */
	public class RetentionCreditAsync extends AsyncTask<String, String, String> {

		String jsonResponseString = "";

		Dialog loginDialog;
		InputStream inputstream = null;

		private String app_offer_id;
		private String appOfferid;

		private String packageName;

		private boolean installStatus;

		private String appOfferType;
		private String app_url;

		private String apptrackLink;
		private String applink;
		private String app_id;
		private String app_name;
		private String app_credit;
		private String appNameValue;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Same parameter layout as clicklog, with the last pair set to method:retentionCredit. It
		 * also returns an empty string when the request or the read fails.
		 */
		@Override
		protected String doInBackground(String... params) {

			try {

				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";

				// encoding string

				byte[] encodedHeader = Base64.encodeBase64(WSH
						.getBytes());

				// Assemble the parameters
				final String userInfoParam = "user_device_id:"
						+ deviceId
						+ "|"
						+ "app_id:"
						+ params[0]
						+ "|"
						+ "user_id:"
						+ params[1]
						+ "|"
						+ "user_mac_address:"
						+ mac_user_add + "|" + "method:retentionCredit";

				System.out.println("Parameters: " + userInfoParam);

				byte[] encodedParams = Base64.encodeBase64(userInfoParam
						.getBytes());

				System.out.println("WS" + new String(encodedParams));

				// Do the upload
				final List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(
						encodedParams)));
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				HttpParams httpParameters = httpPost.getParams();

				int timeoutConnection = 600000;

				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);

				int timeoutSocket = 600000;

				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);

				// Failures here leave inputstream null. The read step then throws, and its catch
				// leaves the result empty.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				inputstream = entity.getContent();

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Reads the whole body line by line as ISO-8859-1 before closing the stream.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputstream, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputstream.close();
				jsonResponseString = sb.toString();

			} catch (Exception e) {

				e.printStackTrace();
			}
			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);

			try {

				System.out.println("click Log Response: " + jsonResponse);

				// An empty or non-JSON reply throws here and is reported by the print in the
				// catch.
				JSONObject signupJsonObject = new JSONObject(jsonResponse);

				// get the status
				String status = signupJsonObject.getString("status");

				if (status.equalsIgnoreCase("Success")) {

					JSONObject appObject = signupJsonObject
							.getJSONObject("app_detail");
					// The value is discarded; the call only makes a reply without app_status fail
					// into the catch.
					appObject.getString("app_status");

					System.out.println("Retention Credit Response: "
							+ appObject.toString());
				}

			} catch (Exception e) {

				// Parse failures of either JSON layer end here and only print, so the user sees no
				// feedback either way.
				System.out.println(e.toString() + "Retetion credit section");

			}
		}

	}

}
