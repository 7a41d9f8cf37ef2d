/*
 * Shows the signed-in user's account summary and redeem history. onCreate builds a custom action
 * bar and reads the device id, MAC address and stored login JSON from the "myPrefs" preferences.
 * If a connection is present it runs myaccountAsync with those values; otherwise it shows a
 * one-button dialog. The task posts Base64-encoded, pipe-delimited parameters to BASE_URL on a
 * background thread. Back on the UI thread it fills the four counters and adds a
 * MyAccountArrayList row to m_parts for each redeem_list entry, which MyAccountListAdapter then
 * displays.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends Activity {

	/**
	 * Rows built from the reply's redeem_list. The list is created empty in onCreate and
	 * myaccountAsync only appends to it, so it must exist before the task runs.
	 */
	ArrayList<MyAccountArrayList> m_parts;
	/**
	 * Created in onCreate and reused by the task, which shows it before the request and dismisses
	 * it after parsing, whatever the parsing outcome.
	 */
	ProgressDialog progress;
	private ListView myacount_list;
	private ImageView myaccountnulllogo;
	private TextView myaccountnulltxt;
	private TextView appstry_count;
	private TextView totalearned_count;
	private TextView topups_count;
	private TextView Friendrefra_count;
	private Context mContext;
	private Typeface custom_font;
	private Object user_available_credit;
	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;
	private String user_mac_address;
	private String user_device_id;
	private String user_details;
	private String user_id;
	/**
	 * Sent as the method field of the request, as the last of the four execute() arguments.
	 */
	private String method = "myaccount";
	private String user_available_credit_rs;
	private Dialog dialog;

	ArrayList prgmName;
	private Tracker tracker;

	/**
	 * The endpoint comes from the JVM system property rechargehalwa.base_url when it is set, and
	 * from the default given here otherwise.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.service.example/index.php/Api");

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);

		// Preferences are read through the application context; the same file supplies DeviceId,
		// macadress, user_details and user_available_credit_rs below.
		mContext = getApplicationContext();
		myPrefs = mContext.getSharedPreferences("myPrefs", MODE_PRIVATE);

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);

		TextView Act_menu_icon = (TextView) mCustomView.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.act_title);
		TextView act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView.findViewById(R.id.act_credit);

		custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

		// Credit shown in the action bar; it is empty when the key was never stored.
		user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");

		// The menu icon is given a back symbol below, so tapping it opens NavigationDrawer and
		// finishes this screen instead of leaving it on the stack.
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(MyAccountFragment.this, NavigationDrawer.class);
				startActivity(i);
				finish();

			}
		});

		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);

		act_credit.setText(user_available_credit_rs);
		act_bell.setVisibility(View.INVISIBLE);
		mTitleTextView.setText("My Account");

		Act_menu_icon.setText(R.string.back_symbol);

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// Tapping the credit label opens the redeem screen and finishes this one.
		act_credit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent redeem = new Intent(MyAccountFragment.this, RedeemMainFragment.class);
				startActivity(redeem);
				finish();

			}
		});

		progress = new ProgressDialog(this);

		// The application context is cast to MyApplication to reach its shared tracker, so
		// MyApplication must be the app's Application class or this cast throws.
		MyApplication appState = ((MyApplication) mContext);
		tracker = appState.getTracker();

		appstry_count = (TextView) findViewById(R.id.appstry_count);
		totalearned_count = (TextView) findViewById(R.id.totalearned_count);
		topups_count = (TextView) findViewById(R.id.topups_count);
		Friendrefra_count = (TextView) findViewById(R.id.Friendrefra_count);

		myaccountnulltxt = (TextView) findViewById(R.id.myaccountnulltxt);
		myaccountnulllogo = (ImageView) findViewById(R.id.myaccountnulllogo);
		myacount_list = (ListView) findViewById(R.id.myacount_list);

		// The empty-state views show by default and the list is hidden; onPostExecute swaps them
		// only when redeem_list has at least one entry.
		myaccountnulllogo.setVisibility(View.VISIBLE);
		myaccountnulltxt.setVisibility(View.VISIBLE);
		myacount_list.setVisibility(View.GONE);

		m_parts = new ArrayList<MyAccountArrayList>();

		user_device_id = myPrefs.getString("DeviceId", "");
		user_mac_address = myPrefs.getString("macadress", "");
		user_details = myPrefs.getString("user_details", "");

		// user_details holds the login reply as JSON. If it is empty or malformed, the exception
		// is only logged and user_id stays null, which string concatenation later sends as the
		// text "null".
		try
		{
			JSONObject Login_response = new JSONObject(user_details);

			user_id = Login_response.getString("user_id");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The connection is checked once, at creation; without one no request is sent and the
		// screen keeps its empty state.
		CheckingNetworkAvailable available = new CheckingNetworkAvailable();
		boolean net_availabel = available.hasConnection(getApplicationContext());

		if (net_availabel)
		{
			// doInBackground reads these arguments by position: 0 is the MAC address, 1 the device
			// id, 2 the user id and 3 the method name. Reordering them changes the request.
			myaccountAsync myaccountAsync_call = new myaccountAsync();
			myaccountAsync_call.execute(user_mac_address, user_device_id, user_id, method);

			// Visit events go to both analytics services only when a request is made; the offline
			// path records nothing.
			tracker.send(new HitBuilders.EventBuilder().setCategory("My Account").setAction("Visit").setLabel("My Account").build());

			RocqAnalytics.initialize(getApplicationContext());
			RocqAnalytics.trackEvent("My Account - Visit", new ActionProperties("userId", user_id));

		}
		else
		{
			showDialogueGreen("Recharge Halwa", R.string.no_network_connection);

		}
	}

	/**
	 * Going back always opens NavigationDrawer as a new activity and finishes this one, matching
	 * the action-bar back icon.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent i = new Intent(MyAccountFragment.this, NavigationDrawer.class);
		startActivity(i);
		finish();
	}

	/**
	 * Shows a modal dialog with the string resource body in bold. Touches outside the dialog do
	 * not close it; only the button does.
	 */
	public void showDialogueGreen(String title, int body) {

		dialog = new Dialog(MyAccountFragment.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);

		Button closebutton = (Button) dialog.findViewById(R.id.button2);

		bodytext.setText(body);

		// button to close the dialouge
		closebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}

	/**
	 * Loads the account summary. The request runs in doInBackground, while parsing and all view
	 * updates run in onPostExecute on the UI thread.
	 */
	public class myaccountAsync extends AsyncTask<String, String, String> {

		String jsonResponseString = "";
		Dialog loginDialog;
		InputStream inputstream = null;
		private JSONObject myaccountResponse;
		private String apps_tried;
		private String total_earned;
		private String topup;
		private String friends_referred;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The spinner is not cancelable, so it stays up until onPostExecute dismisses it.
			progress.setMessage("Please Wait as it loads...");
			progress.setCancelable(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();
		}

		/**
		 * Returns the raw response text. Both the request and the read catch their exceptions and
		 * only log them, so any failure yields the empty string.
		 */
		@Override
		protected String doInBackground(String... params) {

			byte[] encodedHeader = null, encodedParams = null;
			try
			{
				String WSH = "user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER";

				// The header string is Base64-encoded and sent as the WSH header, separately from
				// the form parameters.
				encodedHeader = Base64.encodeBase64(WSH.getBytes());

				// Parameters are joined as key:value pairs separated by |, then Base64-encoded and
				// posted as the single form field WS. For example, device id d1, MAC m1, method
				// myaccount and user 7 give
				// user_device_id:d1|user_mac_address:m1|method:myaccount|user_id:7 before
				// encoding.
				String myaccountparam = "user_device_id:" + params[1] + "|" + "user_mac_address:" + params[0] + "|" + "method:" + params[3] + "|" + "user_id:" + params[2];
				encodedParams = Base64.encodeBase64(myaccountparam.getBytes());

				System.out.println("Encoded input params" + new String(encodedParams));

				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = null;

				httpPost = new HttpPost(BASE_URL);

				httpPost.addHeader("WSH", new String(encodedHeader));

				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));

				// Timeout Limit
				HttpParams httpParameters = httpPost.getParams();
				// Both timeouts are in milliseconds, so 600000 allows ten minutes to connect and
				// ten more between reads.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpResponse httpResponse = httpClient.execute(httpPost);

				HttpEntity httpEntity = httpResponse.getEntity();

				inputstream = httpEntity.getContent();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// This runs even if the request failed. inputstream is then null, so the reader
			// throws, the exception is logged and jsonResponseString stays empty.
			try {
				// The body is decoded as ISO-8859-1, and each line is rejoined with a newline.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputstream.close();
				jsonResponseString = sb.toString();

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return jsonResponseString;
		}

		/**
		 * An empty or non-JSON reply, or any missing key, throws JSONException. The catch keeps
		 * whatever views were already updated, and the dialog is still dismissed below.
		 */
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);

			System.out.println("myaccount reply is  : " + jsonResponse);

			try
			{
				myaccountResponse = new JSONObject(jsonResponse);

				// All four counters must be present; they are read as strings and shown exactly as
				// received.
				apps_tried = myaccountResponse.getString("apps_tried");
				total_earned = myaccountResponse.getString("total_earned");
				friends_referred = myaccountResponse.getString("friends_referred");
				topup = myaccountResponse.getString("topup");

				appstry_count.setText(apps_tried);
				totalearned_count.setText(total_earned);
				topups_count.setText(topup);
				Friendrefra_count.setText(friends_referred);

				 JSONArray myaccountarray = myaccountResponse.getJSONArray("redeem_list");

					// An empty redeem_list keeps the empty-state views; otherwise each entry
					// becomes one row.
					if(myaccountarray.length() == 0){

						myaccountnulllogo.setVisibility(View.VISIBLE);
						myaccountnulltxt.setVisibility(View.VISIBLE);
						myacount_list.setVisibility(View.GONE);

					} else {

				for (int i = 0; i < myaccountarray.length(); i++) {

					// Every rdm_ key read below is required. A missing key stops the loop at that
					// entry, and the rows added before it stay listed.
					MyAccountArrayList app = null;
					JSONObject c = myaccountarray.getJSONObject(i);

					String rdm_status = c.getString("rdm_status");
					String rdm_number = c.getString("rdm_phone");
					String rdm_date = c.getString("rdm_date");
					String rdm_credit = c.getString("rdm_credit");
					String redeem_type = c.getString("rdm_type");
					String AppRdmAmount = c.getString("rdm_amount");

					// Phone no
					app = new MyAccountArrayList();
					app.setrdmstatus(rdm_status);
					// The phone number is stored as the row name, which the adapter shows in the
					// cell-number field.
					app.setName(rdm_number);

					// Date
					app.setAppdwdDate(rdm_date);

					// App Display Credit
					app.setAppCreditString(rdm_credit);

					app.setAppdwdType(redeem_type);

					app.setAppRdmAmount(AppRdmAmount);


					m_parts.add(app);
					myaccountnulllogo.setVisibility(View.GONE);
					myaccountnulltxt.setVisibility(View.GONE);
					myacount_list.setVisibility(View.VISIBLE);

					// A new adapter over the same m_parts is set on each iteration, so once the
					// loop ends the list shows every row.
					myacount_list.setAdapter(new MyAccountListAdapter(mContext, R.id.app_name,
							 m_parts));

				}

			 }

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			// The dialog is dismissed after parsing both succeeds and fails, so the spinner does
			// not outlive the reply.
			progress.dismiss();

		}
	}
}
