/*
 * Shows one offer's details from the launching intent and logs a click to the backend when its
 * button is pressed. onCreate reads cached user and text JSON from the "myPrefs" preferences,
 * builds a custom action bar, and records the device ID, Wi-Fi MAC and an open DataBaseAdapter in
 * fields. AppstatusAsync later reads those fields while it posts the click, so onCreate must have
 * run first. When the response reports success with app_status "1" and the offer's package is not
 * installed, the task stores a LaunchDetails row keyed by package name and skips it if a row
 * already exists.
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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class AppDetailActivityAllOffer extends Activity {

	

    /**
     * Can be overridden through the JVM system property "rechargehalwa.base_url"; every click log
     * request from AppstatusAsync is posted here.
     */
    String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.offerservice.example/index.php/Api");
    String SITE_URL = "https://offers.example";

	private ImageLoader mLoader;

    private String app_id;
    private String app_name;
    private String app_image;
    private String app_credit;
    private String app_company_name;
    private String app_description;
    private String app_track_link;
    private String app_url;
    private String user_id;
    private String app_button_text;
    private String app_retention_description;
    private boolean enable_loc ;
    private boolean disable_install;
	private String app_note;
	
	/**
	 * Filled in onCreate and read by AppstatusAsync when it builds the click log parameters.
	 */
	private String mac_user_add;
	/**
	 * Holds the ANDROID_ID string; string concatenation in the request writes it as "null" if the
	 * lookup returned null.
	 */
	private Object deviceId;
	/**
	 * Opened in onCreate; AppstatusAsync opens it again before its duplicate check and closes it
	 * afterwards.
	 */
	private DataBaseAdapter  dba;

	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;
	private RelativeLayout  appdesc1;
	private TextView detail_despt ;
	private TextView detail_appnam;
	private TextView detail_appcredit;
	private ImageView detail_appimg;
	private TextView detail_inst1;

	private String offer_detail;
	private Typeface custom_font;
	private String detail_header;
	private String common_text;
	private String user_available_credit_rs;
	private String user_available_credit;
	private String user_details;
	ImageButton detail_overlay_inst1;
	Button detail_btn1;
	
	
	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appdetail_layout);

		mLoader = new ImageLoader(this);

		// AppstatusAsync writes the CreditButtonClicked flag into this same "myPrefs" file.
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();  
		
		// With the default "", the JSONObject constructor throws, so both credit fields stay null
		// and the action bar credit text gets null.
		user_details =myPrefs.getString("user_details","");
		try {
			// Credits are only read when the stored user details are valid JSON
			new JSONObject(user_details);
			user_available_credit_rs =myPrefs.getString("user_available_credit_rs","");
			user_available_credit =myPrefs.getString("user_available_credit","");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Expects {"Dashboard":{"Detailheader":...}}; bad JSON or a missing key leaves
		// detail_header null for the title.
		common_text =myPrefs.getString("common_text","");
		try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject dashtxtObject = ctObject.getJSONObject("Dashboard");
			detail_header = dashtxtObject.getString("Detailheader");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		ActionBar mActionBar = getActionBar();	
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);
		final TextView Act_menu_icon = (TextView) mCustomView
				.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.act_title);
		final TextView act_bell = (TextView) mCustomView
				.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView
				.findViewById(R.id.act_credit);
		act_credit.setText(user_available_credit_rs);


		custom_font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");


		// Goes to NavigationDrawer and finishes this activity, so it does not stay on the back
		// stack.
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AppDetailActivityAllOffer.this,
						NavigationDrawer.class);
				startActivity(i);
				finish();
			}
		});
		// The share view is made INVISIBLE below, and invisible views take no clicks, so this
		// listener cannot fire as the screen stands.
		act_bell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				shareOffer("hi share this offer");
			}
		});

		// Opens RedeemMainFragment as an activity and finishes this one, as the back icon does.
		act_credit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent redeem = new Intent(AppDetailActivityAllOffer.this,
						RedeemMainFragment.class);
				startActivity(redeem);
				finish();

			}
		});

		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);

		act_bell.setText(R.string.share_symbol);
		act_bell.setVisibility(View.INVISIBLE);
		
		mTitleTextView.setText(detail_header);
		Act_menu_icon.setText(R.string.back_symbol);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String m_wlanMacAdd = wifiInf.getMacAddress();
		// Removes the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". It stays null when
		// the device reports no MAC address.
		if (m_wlanMacAdd != null) {
			mac_user_add = m_wlanMacAdd.replace(":", "");
		}

		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);		
		dba = new DataBaseAdapter(this);
		dba.open();

		// The offer fields come from the launching intent, which a screen recreated from saved
		// state (e.g. after a rotation) still has. Only without extras is offer_detail read there.
		if (savedInstanceState == null || getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// Without extras every offer field is null and both flags are false, so the views show
			// no text and the install button stays visible.
			if(extras == null) {
				app_id = null;
				app_name = null;
				app_image = null;
				app_credit = null;
				app_company_name = null;
				app_description=null;
				app_track_link =null;
				app_url =null;
				user_id =null;
				app_note = null; 
				app_button_text = null;
				app_retention_description = null;
				enable_loc = false;
				disable_install = false;
			} else {
				app_id= extras.getString("app_id");
				app_name = extras.getString("app_name");
				app_image = extras.getString("app_image");
				app_credit = extras.getString("app_credit");
				app_company_name = extras.getString("app_company_name");
				app_description= extras.getString("app_description");
				app_note = extras.getString("app_note");
				app_track_link = extras.getString("app_track_link");
				app_url = extras.getString("app_url");
				user_id = extras.getString("user_id");
				app_button_text = extras.getString("app_button_text");
				app_retention_description = extras.getString("app_retention_description");
				// getBoolean returns false when the key is absent, so a missing flag keeps
				// location off and the install button shown.
				enable_loc = extras.getBoolean("enable_loc");
				disable_install = extras.getBoolean("disable_install");
			}
		} else {
			// Reached only when the screen is restored from saved state and has no intent extras;
			// the offer fields then stay null.
			offer_detail= (String) savedInstanceState.getSerializable("offer_id");
		}
		detail_appimg = (ImageView) findViewById(R.id.detail_appimg);
		mLoader.DisplayImage(app_image,detail_appimg);
		
		detail_appnam = (TextView) findViewById(R.id.detail_appnam);
		detail_appnam.setText(app_name);
		
		detail_despt = (TextView) findViewById(R.id.detail_despt);
		detail_despt.setText(app_company_name);
		
		detail_appcredit = (TextView) findViewById(R.id.detail_appcredit);
		detail_appcredit.setText(app_credit);
		
		detail_inst1 = (TextView) findViewById(R.id.detail_inst1);
		System.out.println("hi the description in apps for detail page is -> "+app_description);
		detail_inst1.setText(Html.fromHtml(app_description));
		
		appdesc1 = (RelativeLayout) findViewById(R.id.appdesc1);
		detail_btn1 = (Button) findViewById(R.id.detail_btn1);
		detail_btn1.setText(app_button_text);

		detail_overlay_inst1 = (ImageButton) findViewById(R.id.detail_overlay_inst1);
		
		// With installs disabled the button and description are hidden, so no click log can be
		// sent from this screen.
		if(disable_install) {
			appdesc1.setVisibility(View.GONE);
			detail_btn1.setVisibility(View.GONE);
			detail_overlay_inst1.setVisibility(View.VISIBLE);
		} else {
			detail_overlay_inst1.setVisibility(View.GONE);
			appdesc1.setVisibility(View.VISIBLE);
			detail_btn1.setVisibility(View.VISIBLE);
		}
		
		detail_btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The click log runs in the background while the redirect screen opens at once;
				// nothing waits for the task's result.
				AppstatusAsync callAppStatusWS = new AppstatusAsync();
				// Arrives in doInBackground as params[0] for app_id and params[1] for user_id.
				callAppStatusWS.execute(app_id,user_id);

				RocqAnalytics.initialize(getApplicationContext());
				// The event name joins the offer name and a suffix, e.g. app_name "Foo" gives
				// "Foo-Clicks".
				RocqAnalytics.trackEvent(app_name+"-Clicks", new ActionProperties("userId", user_id));

				Intent intent = new Intent(AppDetailActivityAllOffer.this,
						DetailRedirectFragment.class);
				// The redirect screen receives the track link, not the store URL, under the key
				// "app_url".
				intent.putExtra("app_url", app_track_link);
				startActivity(intent);
			}
		});
		

		
	}


	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity; NavigationDrawer is then started in its
		// place.
		super.onBackPressed();
		Intent i = new Intent(AppDetailActivityAllOffer.this,
				NavigationDrawer.class);
		startActivity(i);
		finish();
	}
	


	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which this
	 * maps to false.
	 */
	public boolean appInstalledOrNot(String packageName) {

	       PackageManager packageManager = getPackageManager();
	       boolean app_installed = false;

	       try {
	           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	           app_installed = true;

	       }
	       catch (PackageManager.NameNotFoundException e) {

	           app_installed = false;
	       }

	       return app_installed;
	   }
	/**
	 * Sends plain text through a chooser whose title is the app_name string resource.
	 */
	void shareOffer(String sharecontent) {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Try Out Recharge Halwa!");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				sharecontent);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));

	}

	//Backend Connection for Clicks
	public class AppstatusAsync extends AsyncTask<String, String, String> {
		/**
		 * Stays "" when the request or the read fails; onPostExecute's JSONObject constructor then
		 * throws and its catch drops the response.
		 */
		String jsonResponseString = "";
		InputStream inputstream = null;
		private String apptrackLink;
		private String applink;
		/**
		 * These fields share names with the activity's fields and hide them inside the task; here
		 * they hold values parsed from the response.
		 */
		private String app_credit;
		private String app_id;
		private String app_offer_id;
		private String app_name;
		private String appNameValue;
		private String appOfferid;
		private String appOfferType;
		private String app_url;
		private boolean installStatus;
		private String packageName;

		Dialog loginDialog;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// A pipe-delimited list of key:value pairs, Base64-encoded and sent as the WSH
				// request header.
				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
				byte[]  encodedHeader = Base64.encodeBase64(WSH.getBytes());

				// With deviceId "abc", app_id "7", user_id "42" and MAC "aabbccddeeff" this gives
				// "user_device_id:abc|app_id:7|user_id:42|user_mac_address:aabbccddeeff|method:clicklog",
				// which is Base64-encoded into form field WS.
				String userInfoParam = "user_device_id:" + deviceId + "|app_id:"
						+ params[0] + "|user_id:" + params[1] + "|user_mac_address:"
						+ mac_user_add + "|method:clicklog";

				System.out.println("Parameters: " + userInfoParam);
				byte[] encodedParams = Base64.encodeBase64(userInfoParam.getBytes());
				System.out.println("WS" + new String(encodedParams));

				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS",
						new String(encodedParams)));
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				HttpParams httpParameters = httpPost.getParams();
				// 600000 ms is ten minutes, used for both the connection and the socket read
				// timeout.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				// If anything above throws, inputstream stays null, the read below fails in turn,
				// and the method returns "".
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputstream = httpEntity.getContent();

			} catch (Exception ex) {

				ex.printStackTrace();
			}

			try {

				// Decodes the body as ISO-8859-1 line by line and appends "\n" after each line,
				// including the last.
				BufferedReader bReader = new BufferedReader(new InputStreamReader(
						inputstream, "iso-8859-1"), 8);
				StringBuilder sBuilder = new StringBuilder();
				String line = null;
				while ((line = bReader.readLine()) != null) {
					sBuilder.append(line + "\n");
				}

				inputstream.close();
				jsonResponseString = sBuilder.toString();

			} catch (Exception im_ex) {

				im_ex.printStackTrace();
			}

			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);

			try {
				// Expects a top-level "status" and an "app_detail" value, which is parsed again as
				// its own JSON object.
				JSONObject signupJsonObject = new JSONObject(jsonResponse);

				String status = signupJsonObject.getString("status");
				System.out.println("APP DETAILS" + signupJsonObject.toString());

				// Any other status is ignored without feedback to the user.
				if (status.equalsIgnoreCase("Success")) {
					System.out.println(status);
					JSONObject appObject = new JSONObject(
							signupJsonObject.getString("app_detail"));
					System.out.println("APP DETAILS" + appObject.toString());
					String appStatus = appObject.getString("app_status");
					apptrackLink = appObject.getString("app_original_track_link");
					// Removes the placeholder, so "a?u={user_id}" becomes "a?u=".
					applink = apptrackLink.replace("{user_id}", "");
					app_url = appObject.getString("app_url");
					app_id = appObject.getString("app_id");
					app_name = appObject.getString("app_name");
					appNameValue = appObject.getString("app_name");
					app_offer_id = appObject.getString("app_offer_id");
					appOfferType = appObject.getString("app_offer_type");

					String creditInfoString = appObject.getString("app_credit_info");
					// The bar sits inside a character class because a bare "|" is regex
					// alternation; "original_credit:50|bonus:10" splits into two pairs.
					String creditSplitValues[] = creditInfoString.split("[|]");
					System.out.println(creditSplitValues.toString());

					// In that example app_credit becomes "50"; a later original_credit pair would
					// overwrite it, and with none it stays null.
					for (int i = 0; i < creditSplitValues.length; i++) {
						String keyValue[] = creditSplitValues[i].split("[:]");
						System.out.println(keyValue);

						if (keyValue[0].equals("original_credit")) {
							app_credit = keyValue[1];
						}
					}
					System.out.println("App Credit extracted: " + app_credit);

					// Only status "1" sets the CreditButtonClicked flag and may store a launch
					// record; other statuses change nothing.
					if (appStatus.equals("1")) {
						SharedPreferences myPrefs = getSharedPreferences("myPrefs",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putBoolean("CreditButtonClicked", true);
						prefsEditor.commit();
						// Package name is the value after "=" in the store URL
						String splited[] = app_url.split("=");
						// Only the text between the first and second "=" is kept, so "id=a&b=c"
						// yields "a&b".
						packageName = splited[1];
						installStatus = appInstalledOrNot(packageName);

						System.out.println(packageName);
						// Only packages not already on the device get a launch record.
						if (!installStatus) {

							System.out.println("Inside");

							try {

								LaunchDetails clickdetails = new LaunchDetails();
								clickdetails.setPackageName(packageName);
								clickdetails.setAppCredits(app_credit);
								clickdetails.setAppId(app_id);
								clickdetails.setAppName(appNameValue);
								clickdetails.setAppOfferId(app_offer_id);
								System.out.println("inside try launch details arraylist inserted");
								System.out.println("click arraylist data "
										+ clickdetails.toString());
								// Reopens the adapter that onCreate opened; it is closed again
								// after the insert.
								dba.open();
								System.out.println("click db opened");
								// Checks by package name, so repeated clicks on the same offer
								// leave a single row.
								boolean app_check = dba.appinsertdatacheck(packageName);
																			   
								if (app_check == false) {
									dba.InsertLaunchAppDetails(clickdetails);
									System.out.println("click db inserted");
								}

								dba.close();
								System.out.println("click db closed");
							}

							catch (ActivityNotFoundException anfe) {
								System.out.println("Data base insert block "+ anfe.toString());
							}
						} else {
							System.out.println("Outside");
						}
					}

				}
			}

			catch (Exception ex) {
				// Catches any parse error, missing key or failed split for the whole response; it
				// is printed with a marker suffix and then dropped.
				System.out.println(ex.toString() + "zcx");
			}
		}
	}

}
