/*
 * Runs app start-up as two chained background tasks. The tasks share state through activity fields
 * and the private "myPrefs" preferences. GetDeviceID registers with GCM and saves the id under
 * "GCM_key". Its onPostExecute reads that id back and starts UserInfoAsync with it and the device
 * data held in cm. UserInfoAsync posts a Base64-encoded request, stores parts of the reply in
 * preferences and picks the next screen from the reply's status. The blink animation runs
 * alongside and does not pace any of this.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. Without network or with cm.sim_missing set it only shows a dialog. With push
 * extras it hands off to PushGuru. Otherwise it registers with GCM, calls the "splashscreen" API
 * and moves on to NavigationDrawer or Registration.
 */
public class SplashScreen extends Activity implements Animation.AnimationListener {
	CommonMethods cm;
	ImageView splashlogo;
	Animation animBlink;
	/**
	 * The endpoint comes from the system property rechargehalwa.base_url and falls back to the
	 * built-in default when the property is unset.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://backend.example/index.php/Api");
	/**
	 * Sent to the server as the method field of the request, at index 2 of the UserInfoAsync
	 * parameters.
	 */
	String method = "splashscreen";
	/**
	 * Filled in GetDeviceID.onPostExecute by reading preferences back, not straight from the
	 * registration result.
	 */
	String GCM_key_id;
	String m_wlanMacAdd;
	String mac_user_add;
	String gcm_devideId;
	/**
	 * Created lazily on the first GetDeviceID run and reused after that.
	 */
	private GoogleCloudMessaging _gcm;
	AsyncTask<Void, Void, Void> mRegisterTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		System.out.println("slash class txt: network_availability before ->");
		cm = new CommonMethods(this);
		System.out.println("splash class txt: network_availability after->");
		// Both dialog branches stop here: no task is started, so the activity stays on the splash
		// layout.
		if (!cm.network_availability)
			cm.showDialogue_no_network(SplashScreen.this, R.string.app_name,
					R.string.no_network_connection);

		else {
			// When cm.sim_missing is true the no_sim dialog is shown and nothing else runs.
			if (cm.sim_missing) {
				cm.showDialogue_no_network(SplashScreen.this, R.string.app_name,
						R.string.no_sim);
			}
			
			else {
					// -----------Rocq Push Guru Integration---------
				
				Intent intent = getIntent();
				Bundle extras = intent.getExtras();
				// The push path needs a message plus either offerid or action; otherwise normal
				// start-up runs. For example, extras with message and action qualify, but message
				// and title alone do not.
				if (extras != null
						&& extras.containsKey("message")
						&& (extras.containsKey("offerid") || extras
								.containsKey("action"))) {
					
					String title = extras.getString("title");
					String message = extras.getString("message");
					String offerid = extras.getString("offerid");
					String action = extras.getString("action");
			
					System.out.println("splsh screen data are title:-> "+title);
					System.out.println("splsh screen data are message:-> "+message);
					System.out.println("splsh screen data are offerid:-> "+offerid);
					System.out.println("splsh screen data are action:-> "+action);
			
					// Only message, offerid and action are forwarded, and offerid travels under
					// the key "offers".
					Intent rocq_push_intent = new Intent(getApplication(),
							PushGuru.class);
					System.out.println("before intent gathering exra in splash ");
					rocq_push_intent.putExtra("message", message);
					rocq_push_intent.putExtra("offers", offerid);
					rocq_push_intent.putExtra("action", action);
					// Calling startActivity after finish() still launches PushGuru; the splash
					// just leaves the back stack.
					finish();
					startActivity(rocq_push_intent);
					 System.out.println("after staert activity in splash  ");
					System.out.println("in between both if in splash");
				
				} 
				else {
					System.out.println("outr of both if in splash ");
					ActionBar actionBar = getActionBar();
					actionBar.hide();
					// Analytics set-up, push registration and the deferred app link fetch run only
					// on this path, so a push-launched start skips them here.
					RocqAnalytics.initialize(this);
					RocqAnalytics.registerPush(this);
					RocqAnalytics.startScreen(this);
					FacebookSdk.sdkInitialize(getApplicationContext());
					// The handler is called asynchronously. When link data exists, it initializes
					// RocqAnalytics again and records the link's argument bundle.
					AppLinkData
					.fetchDeferredAppLinkData(SplashScreen.this,
					new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(
					AppLinkData appLinkData) {
					if (appLinkData != null) {
					RocqAnalytics
					.initialize(SplashScreen.this);
					RocqAnalytics
					.trackDeferredAppLinkData(
					SplashScreen.this,
					appLinkData.getArgumentBundle());
					}
					}
					});
					
					// The listener callbacks below are empty, so the animation is only visual and
					// navigation timing comes from the network tasks.
					animBlink = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.blink);
					animBlink.setAnimationListener(this);
					splashlogo = (ImageView) findViewById(R.id.splashlogo);
					splashlogo.startAnimation(animBlink);
					Tracker t = ((MyApplication) getApplication())
							.getTracker(MyApplication.TrackerName.APP_TRACKER);
					
					 t.enableAdvertisingIdCollection(true);

					System.out.println("regId before ");

					// This starts the chain. UserInfoAsync is started only from
					// GetDeviceID.onPostExecute, so the server call always comes after the GCM
					// attempt, even a failed one.
					new GetDeviceID().execute(null, null, null);
					
					System.out.println("regId After ");
				}

			}
		}

	}

	private class GetDeviceID extends AsyncTask<String, String, String> {
		private SharedPreferences myPrefs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected String doInBackground(String... params) {

			// register() blocks on the network, which is why it runs in doInBackground.
			if (_gcm == null) {
				_gcm = GoogleCloudMessaging.getInstance(SplashScreen.this);
			}
			try {
				// On IOException nothing is saved and myPrefs stays null, which reaches
				// onPostExecute.
				gcm_devideId = _gcm.register("YOUR_GCM_SENDER_ID");
				System.out.println("my id is\n" + gcm_devideId + " -> "
						+ gcm_devideId.length());
				// Persist the regID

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

		@Override
		protected void onPostExecute(String result) {

			try {
				// If registration failed, myPrefs is null here. The exception is caught,
				// GCM_key_id is not updated (null on a first run), and the request still goes out,
				// with parse_id:null in that case.
				GCM_key_id = myPrefs.getString("GCM_key", "");
				System.out
						.println("cm datas in splash screen are here :->"
								+ " cm.mac_user_add-> " + cm.mac_user_add
								+ " cm.deviceId-> " + cm.deviceId
								+ " cm.imeinumber-> " + cm.imeinumber
								+ " cm.country-> " + cm.country
								+ " cm.version-> " + cm.version
								+ "cm.GCM_key_id-> " + GCM_key_id);

			} catch (Exception e) {
				e.printStackTrace();
			}
			UserInfoAsync calluserInfoWS = new UserInfoAsync();
			// Argument order must match the params indexes in UserInfoAsync.doInBackground: 0 mac,
			// 1 device id, 2 method, 3 IMEI, 4 country, 5 app version, 6 GCM id.
			calluserInfoWS.execute(cm.mac_user_add, cm.deviceId,
					method, cm.imeinumber, cm.country, cm.version,
					GCM_key_id);

		}
	}

	public class UserInfoAsync extends AsyncTask<String, String, String> {
		Dialog loginDialog;
		/**
		 * Starts empty, so a failed request or read returns "" rather than null.
		 */
		String jsonResponseString = "";
		InputStream inputstream = null;
		private String status;
		private int tab_count;
		private String user_available_credit_rs;
		private String user_available_credit;
		private String minimum_recharge_amount;
		private String[] tab_type;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... params) {

			try {
				// Authorization String
				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";

				// The fixed credential string is Base64-encoded from the platform-default charset
				// bytes and sent as the WSH header.
				byte[] encodedHeader = Base64.encodeBase64(WSH
						.getBytes());

				// User info params string
				String userInfoParam = "user_mac_address:" + params[0]
						+ "|user_device_id:" + params[1] + "|method:"
						+ params[2] + "|user_imei:" + params[3]
						+ "|country_name:" + params[4]
						+ "|user_current_app_version:" + params[5]
						+ "|parse_id:" + params[6];

				// The pipe-separated key:value string is Base64-encoded and posted as the single
				// form field WS. For example, it reads
				// user_mac_address:M|user_device_id:D|method:splashscreen|…|parse_id:G.
				byte[] encodedParams = Base64
						.encodeBase64(userInfoParam.getBytes());
				System.out.println("Encoded  splash input params"
						+ new String(encodedParams));

				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(
						encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));

				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				// ---set timeout
				HttpParams httpParameters = httpPost.getParams();
				// 600000 ms is ten minutes, applied both to connecting and to waiting on data, so
				// a stalled server can hold this task that long in each phase.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 600000;
				HttpConnectionParams
						.setSoTimeout(httpParameters, timeoutSocket);

				// Making HTTP Request
				HttpResponse httpResponse = httpClient.execute(httpPost);

				HttpEntity httpEntity = httpResponse.getEntity();
				// If any step above throws, inputstream stays null, and the read below fails and
				// is caught, leaving the result as "".
				inputstream = httpEntity.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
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

		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);
			// Replies that fail this check go straight to the dialog with the raw text. Whether an
			// empty reply from a failed request passes depends on cm.isJSONValid.
			if (cm.isJSONValid(jsonResponse)) {
				System.out.println("userinfo reply is  : " + jsonResponse);
				JSONObject splashResponse = null;
				try {
					splashResponse = new JSONObject(jsonResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					status = splashResponse.getString("status");
					SharedPreferences myPrefs = getApplicationContext()
							.getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();

					// Any status other than Success (compared case-insensitively) takes the
					// new-user branch, which needs only common_text.
					if (status.equalsIgnoreCase("Success")) {
						
						// On success minimum_recharge_amount, user_detail, providers, common_text,
						// version_update and tab_detail must all exist. A missing one throws
						// JSONException, the reply is shown in a dialog, and only values already
						// committed stay saved.
						minimum_recharge_amount = splashResponse
								.getString("minimum_recharge_amount");
						// These flags, like every put in this branch, reach storage only at the
						// next commit() on this editor.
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
						JSONObject version_update = splashResponse
								.getJSONObject("version_update");

						prefsEditor
								.putString("user_details", userObject.toString());
						prefsEditor.putString("providers",
								providers.toString());
						prefsEditor.putString("common_text",
								common_text.toString());

						JSONArray tab_detail = splashResponse
								.getJSONArray("tab_detail");

						tab_count = tab_detail.length();
						System.out.println("tab_count" + tab_count);
						tab_type = new String[tab_count];

						// Each tab type pulls a matching top-level object: offer stores Offers as
						// offerDetails, image stores Contest as contest, share stores Share as
						// Sharedetails, and fill stores Fill as Filldetails. Other types store
						// nothing extra. Each match commits every pending put, including the user
						// detail values above.
						for (int i = 0; i < tab_count; i++) {
							JSONObject tab_data = tab_detail.getJSONObject(i);
							tab_type[i] = tab_data.getString("type");
							if (tab_type[i].equalsIgnoreCase("offer")) {
								prefsEditor.putString("offerDetails",
										splashResponse.getJSONObject("Offers")
												.toString());
								System.out
										.println("tab_type[i]--->1  "
												+ tab_type[i]);
								prefsEditor.commit();
							} else if (tab_type[i].equalsIgnoreCase("image")) {
								prefsEditor.putString("contest",
										splashResponse.getJSONObject("Contest")
												.toString());
								System.out
										.println("tab_type[i]--->2  "
												+ tab_type[i]);
								prefsEditor.commit();
							} else if (tab_type[i].equalsIgnoreCase("share")) {
								prefsEditor.putString("Sharedetails",
										splashResponse.getJSONObject("Share")
												.toString());
								System.out
										.println("tab_type[i]--->3  "
												+ tab_type[i]);
								prefsEditor.commit();
							} else if (tab_type[i].equalsIgnoreCase("fill")) {
								prefsEditor.putString("Filldetails",
										splashResponse.getJSONObject("Fill")
												.toString());
								System.out
										.println("tab_type[i]--->4  "
												+ tab_type[i]);
								prefsEditor.commit();
							}

						}

						// The whole tab array is saved, whichever of its types matched above.
						prefsEditor.putString("tab_detail",
								tab_detail.toString());

						prefsEditor.putString("minimum_recharge_amount",
								minimum_recharge_amount);
						prefsEditor.putString("version_update",
								version_update.toString());
						prefsEditor.commit();
						// common_text also goes into the default preferences, so it can be read
						// from both stores.
						SharedPreferences.Editor sprefsEditor = PreferenceManager
								.getDefaultSharedPreferences(SplashScreen.this)
								.edit();
						sprefsEditor.putString("common_text",
								common_text.toString());
						sprefsEditor.commit();
						sprefsEditor.apply();
						System.out.println("userinfo reply is on sucess : "
								+ userObject.toString());
						RocqAnalytics.initialize(SplashScreen.this);
						// The same cm.mac_user_add that was sent to the server.
						RocqAnalytics.trackEvent("DashboardRevisit",
						new ActionProperties("Mac_address",
						cm.mac_user_add));
						
						Intent in1 = new Intent(getApplication(),
								NavigationDrawer.class);
						// finish() keeps Back from returning to the splash.
						startActivity(in1);
						finish();
					} else {
						// Reached for any non-Success status. A missing common_text throws and
						// ends in the dialog, with nothing from this branch saved.
						JSONObject common_text = splashResponse
								.getJSONObject("common_text");
						prefsEditor.putString("common_text",
								common_text.toString());
						System.out.println("Common Textwe needed in splash "
								+ common_text.toString());
						prefsEditor.putString("user_current_status", "New");
						prefsEditor.commit();
						RocqAnalytics.initialize(SplashScreen.this);
						RocqAnalytics.trackEvent("Splashscreen-New User",
						new ActionProperties("Mac_address",
						cm.mac_user_add));
						Intent registrationIntent = new Intent(
								getApplicationContext(), Registration.class);
						startActivity(registrationIntent);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					cm.showDialogue_test_network(SplashScreen.this,
							R.string.app_name, jsonResponse);
				}
			} else {
				cm.showDialogue_test_network(SplashScreen.this,
						R.string.app_name, jsonResponse);
			}

		}
	}

	/**
	 * startScreen runs here on every start and also once in onCreate on the normal path; onStop's
	 * stopScreen pairs with it.
	 */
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
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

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
