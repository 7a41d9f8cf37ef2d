/*
 * Serves as the entry screen for push-notification and deep-link launches. It reads a target page,
 * message and offers from the launching intent and shows a blinking splash. When network and SIM
 * checks pass, it registers with Google Cloud Messaging in the background, then posts device
 * details to the backend. A "Success" reply is cached in the "myPrefs" preferences and the push
 * message is shown in a dialog that opens NavigationDrawer; any other status opens Registration.
 * The fields page, payload, pushoffers and action are set in onCreate and read later by the
 * dialog's buttons, and GetDeviceID's onPostExecute is what starts UserInfoAsync.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushGuru extends Activity implements Animation.AnimationListener {

	/**
	 * Endpoint for the device-info POST; it can be overridden with the "rechargehalwa.base_url"
	 * system property.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.backend.example/index.php/Api");
	/**
	 * Sent as the "method" value in the request's encoded parameter string.
	 */
	private String method = "splashscreen";
	ImageView splashlogo;
	Animation animBlink;
	String GCM_key_id, gcm_devideId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private GoogleCloudMessaging _gcm;
	/**
	 * payload is the text shown in the push dialog; pushoffers and action are forwarded to
	 * NavigationDrawer when the dialog's OK button is pressed.
	 */
	private String mac_user_add,payload = "", pushoffers,action;
	private TextView bodytext;
	private Dialog dialog;
	CommonMethods cm;
	/**
	 * Holds either the deep-link host or the notification's "action" extra. It stays "" when
	 * neither is present, which selects the fallback extras branch below.
	 */
	String page = "";

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stopScreen in onStop so the analytics library sees the screen's visible
		// span.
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

		FacebookSdk.sdkInitialize(getApplicationContext());

		// The fetch completes asynchronously. Analytics is initialised and fed the link arguments
		// only when deferred link data actually exists.
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(
							AppLinkData appLinkData) {
						// Process app link data
						if (appLinkData != null) {
							RocqAnalytics.initialize(PushGuru.this);
							RocqAnalytics.trackDeferredAppLinkData(
									PushGuru.this, appLinkData.getArgumentBundle());
						}
					}
				});

		Intent intent = getIntent();
		Uri data = intent.getData();
		Bundle extras = intent.getExtras();

		// Without a data URI the launch is treated as a notification, and its "action" extra goes
		// into page rather than action.
		if (data == null) {
			if (extras != null) {
				if (extras.containsKey("action")) {
					page = extras.getString("action", "0");
					Log.i("page in data null", page);
				}
				if (extras.containsKey("message")) {
					payload = extras.getString("message", "");
					Log.i("payload in data null ", payload);
				}
				if (extras.containsKey("offers")) {
					pushoffers = extras.getString("offers", "");
					Log.i("pushoffers data  null", pushoffers);
				}
			}
			// Clearing these from the activity's intent means later getIntent() calls no longer
			// see the notification values.
			getIntent().removeExtra("action");
			getIntent().removeExtra("message");
			getIntent().removeExtra("offers");
			Log.i("pushguru page", "after removing from extras");

		} else {
			page = data.getHost();
		}

		// This branch runs when there is no URI and no "action" extra. Here the message is read
		// from "payload", and "action" is copied straight into action without mapping.
		if (page.equals("")) {
			if (extras != null) {
				if (extras.containsKey("payload")) {
					payload = extras.getString("payload", "");
					Log.i("payload extras not eql null ", payload);
				}
				if (extras.containsKey("action")) {
					action = extras.getString("action", "0");
					Log.i("action extras not eql null", action);
				}
				if (extras.containsKey("offers")) {
					pushoffers = extras.getString("offers", "");
					Log.i("offers extras not eql null", pushoffers);
				}
			}
		} else {
			Log.i("enters else part and next is switch case select.",
					"start switchcase");
			// Only these five names are mapped, for example "invitetoearn" gives "5". Any other
			// page value, including a numeric notification action, leaves action unchanged, so it
			// is null unless set earlier.
			switch (page.trim()) {
				case "redeem":
					action = "1";
					break;
				case "myaccount":
					action = "2";
					break;
				case "editprofile":
					action = "3";
					break;
				case "offer":
					action = "0";
					break;
				case "invitetoearn":
					action = "5";
					Log.i("switch case action value in invite to earn is ", action);
					break;
			}
		}

		// The blink listener callbacks at the end of the class are empty, so the animation is
		// purely visual and never triggers navigation.
		setContentView(R.layout.activity_splash_screen);
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
		animBlink.setAnimationListener(this);
		splashlogo = (ImageView) findViewById(R.id.splashlogo);
		// start animation
		splashlogo.startAnimation(animBlink);
		// The cast requires the application class to be MyApplication.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		RocqAnalytics.startScreen(this);
		// check network availability
		cm = new CommonMethods(this);
		// With no network only the dialog is shown, so neither GCM registration nor the backend
		// request happens.
		if (!cm.network_availability) {
			cm.showDialogue_no_network(this, R.string.app_name,
					R.string.no_network_connection);
		} else {

			// When sim_missing is true the no-SIM dialog is shown and the rest of the
			// start-up is skipped.
			if (cm.sim_missing) {
				cm.showDialogue_no_network(this, R.string.app_name, R.string.no_sim);
			}// NO SIM AVALIBALITY
			else {

				ActionBar actionBar = getActionBar();
				actionBar.hide();

				// Starts the chain: GCM registration, then UserInfoAsync from its onPostExecute.
				new GetDeviceID().execute(null, null, null);
			}// else for getting gcmkeyid

		}
	}

	/**
	 * Builds a dialog with two exits, and both start NavigationDrawer and finish this activity.
	 * The OK button passes action and pushoffers along and also saves the offers. The close image
	 * starts NavigationDrawer with no extras.
	 */
	public void showDialogueGreentoescape(String title, String body) {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inap_alert);
		dialog.setCanceledOnTouchOutside(false);
		// With both touch-outside and back cancellation disabled, the user can leave only through
		// one of the two buttons.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bodytext = (TextView) dialog.findViewById(R.id.inap_bdy_txt);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button closebutton = (Button) dialog.findViewById(R.id.inapp_okbtn);
		Log.i("in poup fn before html encode body is  ", body);
		// The body is rendered as HTML, so tags in the push message are formatted rather than
		// shown literally; an empty payload gives an empty body.
		bodytext.setText(Html.fromHtml(body));
		ImageView closedialog = (ImageView) dialog.findViewById(R.id.grid_text);
		closebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Log.i("inside close btn ", "before intent");
				Intent in1 = new Intent(getApplication(), NavigationDrawer.class);
				if (action != null) {
					in1.putExtra("pushPosition", action);
					Log.i("close btn intent value pushpositon is ",
							action);
				}
				if (pushoffers != null) {
					in1.putExtra("pushOffers", pushoffers);
					Log.i("close btn intent value pushOffers is",
							pushoffers);
					// The offers are stored under "pushOffer" (singular), while the intent extra
					// uses "pushOffers".
					SharedPreferences myPrefs = getApplicationContext()
							.getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("pushOffer", pushoffers);
					prefsEditor.apply();
					prefsEditor.commit();
				}
				startActivity(in1);
				finish();
			}
		});
		closedialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent in1 = new Intent(getApplication(), NavigationDrawer.class);

				startActivity(in1);
				finish();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Registers with GCM off the UI thread and stores the returned token in "myPrefs" under
	 * "GCM_key". If register throws IOException, nothing is written for this run.
	 */
	private class GetDeviceID extends AsyncTask<String, String, String> {

		private SharedPreferences myPrefs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The GoogleCloudMessaging instance lives on the activity and is created only once.
			if (_gcm == null) {
				_gcm = GoogleCloudMessaging.getInstance(PushGuru.this);
			}
			try {
				gcm_devideId = _gcm.register("YOUR_GCM_SENDER_ID");
				System.out.println("my id is\n" + gcm_devideId + " -> "
						+ gcm_devideId.length());

				myPrefs = getApplicationContext().getSharedPreferences(
						"myPrefs", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putString("GCM_key", gcm_devideId);
				prefsEditor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread. Reading "GCM_key" back means a failed registration yields either
		 * the token saved by an earlier run or "".
		 */
		@Override
		protected void onPostExecute(String result) {

			// registration may have failed before the preferences were opened
			if (myPrefs == null) {
				myPrefs = getApplicationContext().getSharedPreferences(
						"myPrefs", MODE_PRIVATE);
			}
			GCM_key_id = myPrefs.getString("GCM_key", "");
			System.out
					.println("cm datas in pushguru are here :-> cm.mac_user_add-> "+cm.mac_user_add+" cm.deviceId-> "+cm.deviceId+" cm.imeinumber-> "+cm.imeinumber+" cm.country-> "+cm.country+" cm.version-> "+cm.version+"cm.GCM_key_id-> "+GCM_key_id);
			UserInfoAsync calluserInfoWS = new UserInfoAsync();
			// The seven arguments must stay in this order, because doInBackground reads them
			// positionally as params[0] to params[6].
			calluserInfoWS.execute(cm.mac_user_add, cm.deviceId, method,
					cm.imeinumber, cm.country, cm.version, GCM_key_id);

		}
	}// AsyncTask

	/**
	 * Posts device details and returns the raw reply body. onPostExecute parses it, caches the
	 * user data and chooses between the push dialog and Registration.
	 */
	public class UserInfoAsync extends AsyncTask<String, String, String> {

		Dialog loginDialog;
		private String status, user_available_credit, minimum_recharge_amount;
		private String user_available_credit_rs;
		private int tab_count;
		private String[] tab_type;
		String jsonResponseString = "";
		InputStream inputstream = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Credentials are formatted as key:value pairs joined by "|", then Base64-encoded
				// and sent in the WSH header.
				String WSH = "user_email:" + "YOUR_WS_USER" + "|" + "user_password:"
						+ "YOUR_WS_PASSWORD";

				byte[] encodedHeader = Base64.encodeBase64(WSH
						.getBytes());

				// Uses the same key:value|key:value format, with params[2] supplying the method,
				// here "splashscreen".
				String userInfoParam = "user_mac_address:" + params[0]
						+ "|user_device_id:" + params[1] + "|method:"
						+ params[2] + "|user_imei:" + params[3]
						+ "|country_name:" + params[4]
						+ "|user_current_app_version:" + params[5]
						+ "|parse_id:" + params[6];

				byte[] encodedParams = Base64.encodeBase64(userInfoParam
						.getBytes());

				System.out.println("Encoded input params"
						+ new String(encodedParams));

				// The encoded string is the only form field, named "WS".
				ArrayList<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(
						encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				// to set timeout
				HttpParams httpParameters = httpPost.getParams();
				// 600000 ms is ten minutes, applied to both the connect and the read timeouts.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				// If the request throws, inputstream stays null, the read below fails inside its
				// own try, and "" is returned.
				inputstream = httpEntity.getContent();

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputstream, "iso-8859-1"), 8);
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				inputstream.close();
				jsonResponseString = stringBuilder.toString();

			} catch (Exception e) {
				e.printStackTrace();

			}

			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);
			// Anything cm.isJSONValid rejects, including the "" from a failed request, goes to the
			// check-network dialog.
			if (cm.isJSONValid(jsonResponse)) {

				System.out
						.println("userinfo reply from pushguru  is  : " + jsonResponse);

				JSONObject splashResponse = null;
				try {
					splashResponse = new JSONObject(jsonResponse);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// A missing "status" key throws here and is caught below, which shows the
					// check-network dialog.
					status = splashResponse.getString("status");

					SharedPreferences myPrefs = getApplicationContext()
							.getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();

						// "Success" is matched case-insensitively; every other status value takes
						// the new-user branch.
						if (status.equalsIgnoreCase("Success")) {

							minimum_recharge_amount = splashResponse
									.getString("minimum_recharge_amount");

							// These flags mark the device as belonging to an existing user.
							prefsEditor.putString("user_current_status", "old");

							prefsEditor.putBoolean("ManualLogin", true);
							prefsEditor.putBoolean("UserAlreadyTheir", true);

							JSONObject userObject = splashResponse
									.getJSONObject("user_detail");

							user_available_credit_rs = userObject
									.getString("user_available_credit_rs");
							prefsEditor.putString("user_available_credit_rs",
									user_available_credit_rs);
							user_available_credit = userObject
									.getString("user_available_credit");
							prefsEditor.putString("user_available_credit",
									user_available_credit);

							JSONObject providers = splashResponse
									.getJSONObject("providers");

							JSONObject common_text = splashResponse
									.getJSONObject("common_text");
							JSONArray tab_detail = splashResponse
									.getJSONArray("tab_detail");

							tab_count = tab_detail.length();
							System.out.println("tab_count" + tab_count);
							// One slot per tab entry, filled with each entry's "type".
							tab_type = new String[tab_count];

							// Each tab type copies its matching top-level object: offer→Offers,
							// image→Contest, share→Share, fill→Fill. Unknown types are skipped. If
							// a matching object is missing, a JSONException skips the rest,
							// including the push dialog. Keys committed inside this loop stay saved
							// even so.
							for (int i = 0; i < tab_count; i++) {
								JSONObject tab_data = tab_detail
										.getJSONObject(i);

								tab_type[i] = tab_data.getString("type");
								if (tab_type[i].equalsIgnoreCase("offer")) {
									prefsEditor.putString("offerDetails",
											splashResponse
													.getJSONObject("Offers")
													.toString());
									System.out.println("tab_type[i]--->1  "
											+ tab_type[i]);
									prefsEditor.commit();
								} else if (tab_type[i].equalsIgnoreCase("image")) {
									prefsEditor.putString("contest",
											splashResponse
													.getJSONObject("Contest")
													.toString());
									System.out.println("tab_type[i]--->2  "
											+ tab_type[i]);
									prefsEditor.commit();
								} else if (tab_type[i].equalsIgnoreCase("share")) {
									prefsEditor.putString("Sharedetails",
											splashResponse
													.getJSONObject("Share")
													.toString());
									System.out.println("tab_type[i]--->3  "
											+ tab_type[i]);
									prefsEditor.commit();
								} else if (tab_type[i].equalsIgnoreCase("fill")) {
									prefsEditor.putString("Filldetails",
											splashResponse
													.getJSONObject("Fill")
													.toString());
									System.out.println("tab_type[i]--->4  "
											+ tab_type[i]);
									prefsEditor.commit();
								}

							}
							

							// version_update, providers, common_text and user_detail are all
							// required. If any of them is absent, the check-network dialog shows
							// instead of the push dialog.
							JSONObject version_update = splashResponse
									.getJSONObject("version_update");

							prefsEditor.putString("user_details",
									userObject.toString());
							prefsEditor
									.putString("providers", providers.toString());
							prefsEditor.putString("common_text",
									common_text.toString());
							prefsEditor
									.putString("tab_detail", tab_detail.toString());

							prefsEditor.putString("minimum_recharge_amount",
									minimum_recharge_amount);

							prefsEditor.putString("version_update",
									version_update.toString());

							// This single commit saves everything put after the loop. Keys put
							// before the loop were already saved by the loop's commits whenever a
							// known tab type appeared.
							prefsEditor.commit();

							System.out.println("userinfo reply is on sucess : "+ userObject);

							RocqAnalytics.initialize(PushGuru.this);
							// The event is tagged with the device MAC value from cm.
							RocqAnalytics.trackEvent("Push Message Open",
									new ActionProperties("Mac_address", cm.mac_user_add));

							Log.i("in onpost of userinfo WS call ","before dialouge");
							// The dialog's buttons rely on action and pushoffers as set in
							// onCreate.
							showDialogueGreentoescape("Recharge Halwa",payload);

								} else {
							// In the new-user branch only common_text is required. If it is
							// missing, the JSONException below shows the check-network dialog and
							// Registration is not opened.
							JSONObject common_text = splashResponse
									.getJSONObject("common_text");
							prefsEditor.putString("common_text",
									common_text.toString());
							System.out.println("Common Textwe needed in pushguru "
									+ common_text.toString());
							prefsEditor.putString("user_current_status", "New");
							prefsEditor.commit();
							RocqAnalytics.initialize(PushGuru.this);
							RocqAnalytics.trackEvent("PushGuru-New User",
									new ActionProperties("Mac_address", cm.mac_user_add));

							Intent in = new Intent(getApplicationContext(),
									Registration.class);
							startActivity(in);
							finish();
							}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any missing or mistyped key in the reply ends here, so a malformed reply
					// looks to the user like a network problem.
					cm.showDialogue_no_network(PushGuru.this, R.string.app_name,
							R.string.check_network);
				}

			} else {
				cm.showDialogue_no_network(PushGuru.this, R.string.app_name,
						R.string.check_network);
			}
		}
	}
	/**
	 * These callbacks exist only to satisfy the AnimationListener interface; none of them do
	 * anything.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
