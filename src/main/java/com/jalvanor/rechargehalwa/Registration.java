/*
 * Runs phone-number registration: a ten-digit number is checked and sent to the VerifyMobile
 * activity, and a verified number triggers a signup request whose reply fills the shared
 * preferences. The button handler strips non-digits, prefixes +91, logs analytics and shows a
 * popup whose close button starts VerifyMobile for a result. A result of 104 in onActivityResult
 * swaps to the waiting layout and registers a CognalysVerification receiver. Its first broadcast
 * builds the user_info string and runs SignUpAsync, which posts the Base64-encoded parameters and
 * reads the JSON reply. On success the reply is stored in "myPrefs" and NavigationDrawer opens;
 * otherwise a dialog is shown and the input layout returns. The stages share Activity fields such
 * as PhoneNo, PhoneDigits, error_text, the two layouts and the device values loaded in onCreate.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.matesnetwork.Cognalys.VerifyMobile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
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
 * Implements AnimationListener only so the blink animation can take this Activity as its listener;
 * all three callbacks are empty, so the animation drives no logic.
 */
public class Registration extends Activity implements Animation.AnimationListener {
	EditText reg_cellnum;
	Button signupbtn;
	TextView mobileimage;
	private TextView hinttext, aftertext;
	private LinearLayout beforeverilay;
	private RelativeLayout afterverilay;
	private Dialog dialog;
	/**
	 * Both are set in the sign-up click handler: PhoneDigits holds the ten digits sent to the
	 * server as user_phone, and PhoneNo holds "+91" plus those digits for VerifyMobile. The
	 * receiver reads PhoneDigits later, so the click must come first.
	 */
	String PhoneDigits, PhoneNo;
	Typeface custom_font;
	TextView terms;
	private Tracker tracker;
	private String latLong, gmailid, deviceId,
			user_current_status,
			hint, buttontxt, popup;
	/**
	 * Loaded from the cached "Registration" text; shown when verification fails and when the
	 * signup reply can't be handled. It stays null if the cached JSON can't supply it.
	 */
	String error_text;
	private String osversion,termsService ;
	private Object brandname;
	private String modelnumber, version, cimei, mac_user_add;
	private PackageInfo pInfo;
	private SharedPreferences myPrefs;
	private Animation animBlink;
	private ImageView afterLogo;
	private String common_text, phone_text, latitude1, longitude1, GCM_key_id,
			waitText, button_text;
	private TextView bodytext;
	private Button closebutton;
	private Button button;
	private String parseid;
	String user_referral_code;
	/**
	 * Read from a JVM system property, with the given URL as the fallback; SignUpAsync posts every
	 * signup request here.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://backend.example/index.php/Api");

	/**
	 * Marks the screen as visible for Rocq analytics; onStop closes it again.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
		animBlink.setAnimationListener(this);
		// =====blinking logo shown while waiting for verification==============
		afterLogo = (ImageView) findViewById(R.id.afterLogo);
		// The logo starts blinking at once, even while its layout is still hidden, so it is
		// already animating when the waiting layout appears.
		afterLogo.startAnimation(animBlink);
		// ==================================
		// ===========hide action bar===============
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// ===========================================================
		MyApplication appState = ((MyApplication) getApplicationContext());
		// Get tracker.
		tracker = appState.getTracker();
		terms = (TextView) findViewById(R.id.terms);
		mobileimage = (TextView) findViewById(R.id.mobileimage);
		reg_cellnum = (EditText) findViewById(R.id.reg_cellnum);
		beforeverilay = (LinearLayout) findViewById(R.id.beforeverilay);
		afterverilay = (RelativeLayout) findViewById(R.id.afterverilay);
		hinttext = (TextView) findViewById(R.id.textView1);
		aftertext = (TextView) findViewById(R.id.afterveritxv);

		// ================shared prefference fetch the text================================
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// The screen's texts come from the JSON cached under "common_text". The keys are read in
		// order, so if the text is missing, isn't valid JSON, or lacks a key, the catch leaves
		// that field and every later one null.
		try {
			common_text = myPrefs.getString("common_text", "");
			JSONObject commontxt = new JSONObject(common_text);
			// ==================get the only registration text to compare
			// ===========
			JSONObject dashtxtObject = commontxt.getJSONObject("Registration");
			// =======get the popup message ==============================
			popup = dashtxtObject.getString("Registration popup");
			// ==========get the hint text on edit text boxes===============
			hint = dashtxtObject.getString("Registration Hint");
			// ==========get the button text==================
			buttontxt = dashtxtObject.getString("Registration Button");
			//=============get teh termsof service========================
			termsService= dashtxtObject.getString("Registration terms");
			// =========get waiting text after indiualala number check
			// =====================
			waitText = dashtxtObject.getString("Registration Wait Text");

			error_text = dashtxtObject.getString("Registration Error");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// Device and user values saved in "myPrefs" by other code; each falls back to "" here and
		// is passed unchanged into the signup request.
		deviceId = myPrefs.getString("DeviceId", "");
		user_current_status = myPrefs.getString("user_current_status", "");
		phone_text = myPrefs.getString("phone_text", "");
		gmailid = myPrefs.getString("emails", "");
		osversion = myPrefs.getString("osRelease", "");
		// The brand is taken straight from the build, not from preferences; it goes into user_info
		// as device_model.
		brandname = Build.BRAND;
		modelnumber = myPrefs.getString("devicemodel", "");
		version = myPrefs.getString("version", "");
		cimei = myPrefs.getString("imeinum", "");
		mac_user_add = myPrefs.getString("macadress", "");
		latLong = myPrefs.getString("latLong", "");
		GCM_key_id = myPrefs.getString("GCM_key", "");
		// ====to get application version name==============================
		try {
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			// Replaces the stored version with the installed versionName; the preference value is
			// kept only if the package lookup throws.
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// =================================================
		custom_font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		mobileimage.setTypeface(custom_font);
		// The terms text is HTML; LinkMovementMethod makes its links respond to taps.
		terms.setText(Html.fromHtml(termsService));
		terms.setMovementMethod(LinkMovementMethod.getInstance());
		aftertext.setText(waitText);
		hinttext.setText(hint);
		signupbtn = (Button) findViewById(R.id.signupbtn);
		signupbtn.setText(Html.fromHtml(buttontxt));
		signupbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneNo = reg_cellnum.getText().toString();
				String Regex = "[^\\d]";
				// Removes every non-digit. For example, "(987) 654-3210" becomes "9876543210" (10
				// digits, accepted), while "+91 98765 43210" becomes "919876543210" (12 digits,
				// rejected by the check below).
				PhoneDigits = PhoneNo.replaceAll(Regex, "");
				// Check Regex with number from phone
				if (PhoneDigits.length() != 10) {
					Toast.makeText(getApplicationContext(),
							"Please enter a valid Mobile number.",
							Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("entering else of number ");
					// Rebuilds PhoneNo with the country code, so "9876543210" becomes
					// "+919876543210", the form handed to VerifyMobile.
					PhoneNo="+91";
					PhoneNo=PhoneNo.concat(PhoneDigits);
					//================for Rocq analytics==================================
					 RocqAnalytics.initialize(Registration.this);
					 RocqAnalytics.trackEvent("RegistrationTry",new ActionProperties("MAC_address",mac_user_add));
					 //==============for google analytics==========================================
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("Registration").setAction("Try")
								.setLabel("Registration").build());
						//=================show the terms of and condition===========================
						showDialogue_singlebutton(R.string.app_name, popup);
					//==========================================================================
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Only the VerifyMobile request is handled. A missing "result" extra reads as 0, which
		// goes to the failure branch like any value other than 104.
		if (requestcode == VerifyMobile.REQUEST_CODE) {
			String message = data.getStringExtra("message");
			int result = data.getIntExtra("result", 0);
			System.out.println("the result of onresult sctvity is  " + result
					+ " and message is " + message);
			if (result == 104) {
				System.out.println("if104 onresult sctvity is  " + result
						+ " and message is " + message);
				beforeverilay.setVisibility(View.INVISIBLE);
				// Swaps the number-entry layout for the waiting layout with the blinking logo,
				// which stays until signup ends.
				afterverilay.setVisibility(View.VISIBLE);
				// The receiver is registered only after a successful verification result. The first
				// broadcast it gets unregisters it and can start a signup request.
				CognalysVerification togetuserid = new CognalysVerification();
				IntentFilter cognalysFilter = new IntentFilter(
						"com.matesnetwork.cognalys");
				// RECEIVER_NOT_EXPORTED exists only from API 33. On those versions it keeps the
				// receiver from getting broadcasts sent by other apps; below it, the app's own
				// signature permission does, as only the app holds it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					registerReceiver(togetuserid, cognalysFilter,
							Context.RECEIVER_NOT_EXPORTED);
				} else {
					registerReceiver(togetuserid, cognalysFilter,
							getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
				}
				
			} else {
				// Failure path: error popup, failure events for both analytics services, then the
				// entry layout is restored so the user can retry.
				showDialogueerrortext("Recharge Halwa+", error_text);
				System.out.println("else104 onresult sctvity is  " + result
						+ " and message is " + message);
				// ==========for google analytics==========================
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Registration").setAction("Failure")
						.setLabel("Registration").build());

				// ========for Rocq analytics ============================
				RocqAnalytics.initialize(Registration.this);
				RocqAnalytics.trackEvent("RegistrationFailure",
						new ActionProperties("MAC_address", mac_user_add));
				// =============for error popup====================================
				beforeverilay.setVisibility(View.VISIBLE);
				afterverilay.setVisibility(View.INVISIBLE);
			}
		}
	}

	// ===========Show the dialouge when the error occurse in cognalis
	// verification or signup==============================
	private void showDialogueerrortext(String title, String body) {
		// Replaces the shared dialog field. The dialog can't be cancelled by back or an outside
		// touch, so only its close button dismisses it.
		dialog = new Dialog(Registration.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		closebutton = (Button) dialog.findViewById(R.id.button2);
		bodytext.setText(Html.fromHtml(body));
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// ==========Show the terms of service dialouge after the number is entered,
	// then start the mobile verification==================================
	public void showDialogue_singlebutton(int title, String body) {
		// The close button both dismisses the popup and launches VerifyMobile with the app id,
		// access token and "+91" number. The answer comes back through onActivityResult under
		// VerifyMobile.REQUEST_CODE.
		dialog = new Dialog(Registration.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		closebutton = (Button) dialog.findViewById(R.id.button2);
		bodytext.setText(Html.fromHtml(body));
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent in = new Intent(Registration.this, VerifyMobile.class);
				in.putExtra("app_id", ConstantDataClass.App_Id);
				in.putExtra("access_token", ConstantDataClass.Access_Token);
				in.putExtra("mobile", PhoneNo);
				startActivityForResult(in, VerifyMobile.REQUEST_CODE);

			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// =======================signup async class will be executed after the
	// cognalis verification
	// ==========================================================
	class SignUpAsync extends AsyncTask<String, String, String> {

		/**
		 * Fields of the signup task. Its private dialog, bodytext and closebutton shadow the
		 * Activity's fields of the same names, so its dialog methods never touch the Activity's
		 * dialog.
		 */
		Dialog loginDialog;
		private Dialog dialog;
		private String minimum_recharge_amount;
		private String[] tab_type;
		private Button cancelButton;
		private String response;
		private Button closebutton;
		private TextView bodytext,headerText;
		String jsonResponseString = "";
		InputStream inputstream = null;
		private int tab_count;
		private String user_mac_addr;
		private String user_available_credit, user_available_credit_rs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// params must arrive in this order: MAC address, email, app user id, phone digits,
			// device id, user_info, app version, country, lat/long, IMEI. The receiver passes
			// exactly these ten values.
			try {
				// -----------------Header Parameters-----------
				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
				// The header is a pipe-separated key:value string, Base64-encoded and sent as the
				// WSH header.
				byte[] encodedHeader = Base64.encodeBase64(WSH
						.getBytes());
				SharedPreferences myPrefs=getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
				// Stored in the Activity field, not a local, because onPostExecute reads it to
				// choose the "previous" value.
				user_referral_code=myPrefs.getString("user_referral_code", "");
				System.out.println("user_referral_code from regis pg :"+user_referral_code);
				// -----------------------------------------------params------------------------------------------------
				String registrationParams = "user_mac_address:" + params[0]
						+ "|user_email:" + params[1] + "|user_app_id:"
						+ params[2] + "|user_phone:" + params[3]
						+ "|user_device_id:" + params[4] + "|user_info:"
						+ params[5] + "|user_current_app_version:" + params[6]
						+ "|user_country:" + params[7]
						+ "|user_lat_long:" + params[8]
						+ "|user_imei:" + params[9]
						+ "|method:signup"
						+ "|user_referral_code:" + user_referral_code;
				System.out.println("Registration Params :" + registrationParams);
				byte[] encodedParams = Base64.encodeBase64(registrationParams.getBytes());
				System.out.println("registration sending value is "+ new String(encodedParams));
				// -------------------------------------------------------------------------------------------

				System.out.println(encodedParams + "compressedDataLength");
				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(encodedParams)));

				// ----------Http Request------------
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				HttpParams httpParameters = httpPost.getParams();
				// Both timeouts are in milliseconds, so 600000 waits up to ten minutes to connect
				// and ten minutes between reads.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				System.out.println("responsegetting from jason set" + httpResponse);
				// Kept in a field so the second try block can read it after this one finishes.
				inputstream = httpResponse.getEntity().getContent();
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			// This runs even if the request threw. With inputstream still null, the read throws
			// and is caught, and "" is returned. onPostExecute then fails to parse "" and shows
			// the error popup.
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
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return jsonResponseString;
		}

		@Override
		protected void onPostExecute(String load) {
			super.onPostExecute(load);
			System.out.println("registration Result :" + jsonResponseString);
			try {
				// "status" and "user_approval" must both be present; if either is missing,
				// getString throws to the catch below, which shows error_text and restores the
				// entry layout.
				JSONObject signupJsonObject = new JSONObject(load);
				String status = signupJsonObject.getString("status");
				//=========================get the value frim the sigup api after the mac address already registred
				String user_approval=signupJsonObject.getString("user_approval");
				if (status.equalsIgnoreCase("Success")) {
					SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					// Success requires minimum_recharge_amount, user_detail, providers,
					// common_text and tab_detail. Any missing one throws to the outer catch before
					// anything is committed except tab data already written in the loop.
					minimum_recharge_amount = signupJsonObject.getString("minimum_recharge_amount");
					prefsEditor.putBoolean("ManualLogin", true);
					prefsEditor.putBoolean("UserAlreadyTheir", true);

					JSONObject userObject = signupJsonObject.getJSONObject("user_detail");
					System.out.println("userObject Result :" + userObject.toString());

					JSONObject providers = signupJsonObject.getJSONObject("providers");
					
					// Only these two notification objects are optional; if either is absent, its
					// failure is caught here and the rest of the success path continues.
					try {
						JSONObject dailyNotification = signupJsonObject.getJSONObject("daily_notification");
						prefsEditor.putString("daily_notification", dailyNotification.toString());
						JSONObject notifications = signupJsonObject.getJSONObject("notifications");
						prefsEditor.putString("notifications", notifications.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					JSONObject common_text = signupJsonObject.getJSONObject("common_text");
					JSONArray tab_detail = signupJsonObject.getJSONArray("tab_detail");
					tab_count = tab_detail.length();
					System.out.println("tab_count" + tab_count);
					tab_type = new String[tab_count];
					// Each tab's "type" selects which top-level object gets copied: offer→Offers,
					// image→Contest, share→Share, fill→Fill, compared without regard to case;
					// other types store nothing. For example, tab_detail
					// [{"type":"offer"},{"type":"share"}] stores offerDetails and Sharedetails.
					// Each commit writes every value put so far.
					for (int i = 0; i < tab_count; i++) {
						JSONObject tab_data = tab_detail.getJSONObject(i);
						tab_type[i] = tab_data.getString("type");
						if (tab_type[i].equalsIgnoreCase("offer")) {
							prefsEditor.putString("offerDetails",
									signupJsonObject.getJSONObject("Offers")
											.toString());
							System.out.println("tab_type[i]--->1  "
									+ tab_type[i]);
							prefsEditor.commit();

						} else if (tab_type[i].equalsIgnoreCase("image")) {
							prefsEditor.putString("contest",
									signupJsonObject.getJSONObject("Contest")
											.toString());
							System.out.println("tab_type[i]--->2  "
									+ tab_type[i]);
							prefsEditor.commit();

						} else if (tab_type[i].equalsIgnoreCase("share")) {
							prefsEditor.putString("Sharedetails",
									signupJsonObject.getJSONObject("Share")
											.toString());
							System.out.println("tab_type[i]--->3  "
									+ tab_type[i]);
							prefsEditor.commit();
						} else if (tab_type[i].equalsIgnoreCase("fill")) {
							prefsEditor.putString("Filldetails",
									signupJsonObject.getJSONObject("Fill")
											.toString());
							System.out.println("tab_type[i]--->4  "
									+ tab_type[i]);
							prefsEditor.commit();
						}

					}

					// ============Now keep all key values on shared prefs===
					prefsEditor.putString("user_details", userObject.toString());

					//==================================================for user available credit
					user_available_credit_rs = userObject.getString("user_available_credit_rs");
					prefsEditor.putString("user_available_credit_rs", user_available_credit_rs);
					user_available_credit = userObject.getString("user_available_credit");
					prefsEditor.putString("user_available_credit", user_available_credit);

					prefsEditor.putString("providers", providers.toString());
					prefsEditor.putString("common_text", common_text.toString());
					prefsEditor.putString("tab_detail", tab_detail.toString());
					prefsEditor.putString("minimum_recharge_amount",minimum_recharge_amount);
					
					// =========put user refer status============================
					if(user_referral_code!=null && !user_referral_code.trim().isEmpty()){
						prefsEditor.putString("previous","Registration-Refer");	
					}else
					{
						prefsEditor.putString("previous","Registration");
					}
					
					// This commit writes every key put after the loop's last commit, before the
					// next screen starts.
					prefsEditor.commit();
					
					RocqAnalytics.initialize(Registration.this);
					 RocqAnalytics.trackEvent("Dashboard-Offers",new ActionProperties("Mac_address",mac_user_add));
					Intent in1 = new Intent(getApplication(),NavigationDrawer.class);
					// finish() comes before startActivity, so Registration is not left on the back
					// stack behind NavigationDrawer.
					finish();
		        	startActivity(in1);
				} else if (status.equalsIgnoreCase("failed")&& user_approval.equalsIgnoreCase("1") ) {
					System.out.println("the status inside the if ste is "+status+"the user approval is "+user_approval);
					response = signupJsonObject.getString("response");
					validusercall("Recharge Halwa", response);
				}
				else{
					response = signupJsonObject.getString("response");
					showDialogueerrortext("Recharge Halwa+", response);
					beforeverilay.setVisibility(View.VISIBLE);
					afterverilay.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				System.out.println(e.toString() + "zcx");
				showDialogueerrortext("Recharge Halwa+", error_text);
				beforeverilay.setVisibility(View.VISIBLE);
				afterverilay.setVisibility(View.INVISIBLE);
			}
		}
	
		
		/**
		 * Uses the back_alert layout. The close button only dismisses, leaving the waiting layout
		 * visible, while the cancel button starts a fresh Registration and finishes this one,
		 * resetting the whole flow.
		 */
		public void validusercall(String title, String body) {
			System.out.println("th");
			dialog = new Dialog(Registration.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.back_alert);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			bodytext = (TextView) dialog.findViewById(R.id.bodytext);
			headerText = (TextView) dialog.findViewById(R.id.headerText);
			closebutton = (Button) dialog.findViewById(R.id.closebuttonB);
			cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			headerText.setText(title);
			bodytext.setText(body);
			closebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent in1 = new Intent(getApplication(), Registration.class);
					startActivity(in1);
					finish();
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}
		
		/**
		 * Its close button restores the entry layout, setting the waiting layout to GONE rather
		 * than INVISIBLE.
		 */
		public void showDialogueGreentoescape(String title, String body) {
			dialog = new Dialog(Registration.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			bodytext = (TextView) dialog.findViewById(R.id.textView1);
			headerText = (TextView) dialog.findViewById(R.id.textView2);
			closebutton = (Button) dialog.findViewById(R.id.button2);
			headerText.setText(title);
			bodytext.setText(body);
			closebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					afterverilay.setVisibility(View.GONE);
					beforeverilay.setVisibility(View.VISIBLE);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}
	}

	// ==================Cognalis verification code start from here=================================
	private class CognalysVerification extends BroadcastReceiver {

		/**
		 * Filled from the broadcast's "app_user_id" extra; getdata returns it, and the signup
		 * request sends it as user_app_id.
		 */
		public String app_user_id;
		private String user_info;
		private String parseid;
		private String valid_user;

		public String getdata() {
			return app_user_id;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering first means each registration handles exactly one broadcast; a later
			// 104 result registers a new receiver.
			unregisterReceiver(this);
			String phonenumber = intent.getStringExtra("mobilenumber");
			app_user_id = intent.getStringExtra("app_user_id");

			// ==============for Rocq analytics==========================
			RocqAnalytics.initialize(Registration.this);
			// The success event carries the verified app user id rather than the MAC address used
			// by the other events.
			RocqAnalytics.trackEvent("RegistrationSuccess", new ActionProperties("app_user_id",app_user_id));
			//============show the success in the google analytics========================
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Phone Verification").setAction("Success")
					.setLabel("Registration").build());
			// ============================================================
			SharedPreferences myPrefs = getApplicationContext()
					.getSharedPreferences("myPrefs", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			// FirstLogin is committed as true before the signup request starts, whatever the
			// request's outcome.
			prefsEditor.putBoolean("FirstLogin", true);
			prefsEditor.commit();
			SignUpAsync n = new SignUpAsync();
			// ==============================for facebook out of app
			// tracking============================================
			final AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Phone Number Verification");
			logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);

			// =====================================================
			// =================================run the signup async for the
			// user valdiation=================================
			Boolean cognalysisverified = false;
			try {
				// Signup runs only when this flag reads false. If reading it throws, the catch
				// writes true for later calls, but the local value stays false, so this call still
				// sends the request.
				cognalysisverified = myPrefs.getBoolean("cognalysisverified_reciver_chk", false);
			} catch (Exception e) {
				e.printStackTrace();
				prefsEditor.putBoolean("cognalysisverified_reciver_chk", true);
				// ==================================
				prefsEditor.commit();
				prefsEditor.apply();

			}
			if (!cognalysisverified) {
				// Fields are joined as name!value and separated by ^. The first four carry no
				// value, so the string begins "user_profile_pic!^user_dob!^...", followed by the
				// GCM key, "India", the OS version, the brand and this receiver's own parseid.
				user_info = "user_profile_pic" + "!^" 
						+ "user_dob" + "!^" 
						+ "user_gender" + "!^"
						+ "user_invite_code" + "!^"
						+ "user_gcm_key" + "!" + GCM_key_id + "^"
						+ "user_accessed_country" + "!" + "India" + "^"
						+ "user_device_version" + "!" + osversion + "^"
						+ "device_model" + "!" + brandname + "^"
						+ "user_parse_object_id" + "!" + parseid;

				System.out.println("User Info :" + user_info);
				// The argument order must match the params indexes that doInBackground reads, 0 to
				// 9; the tenth value, cimei, is sent as user_imei.
				n.execute(mac_user_add, gmailid, app_user_id, PhoneDigits,
						deviceId, user_info, version, "India", latLong,cimei);
			}
		}
	}
}
