/*
 * Lets a signed-in user spend wallet balance on a mobile, DTH or datacard recharge. onCreate loads
 * the user, the screen texts and the provider lists from the "myPrefs" preferences as JSON, fills
 * the operator spinner and wires the radio group, the spinner and the submit button. Submitting
 * runs submit_validation, which checks the input against a minimum of 20 and the stored balance,
 * then starts RechargeActivationAsync. That task posts a Base64-encoded, pipe-separated payload to
 * BASE_URL off the main thread. Its onPostExecute parses the JSON reply, stores the new balance
 * back in preferences, updates the wallet button and shows a result dialog through the shared
 * dialog field.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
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

/**
 * Holds the form state shared by onCreate, the listeners and the async task; fields such as
 * user_available_credits and dialog are read and written from more than one of them.
 */
public class RedeemselfredeemFragment extends Activity {

	
	private SharedPreferences myPrefs;
	/**
	 * Request code checked in onActivityResult; a contact-picker result is handled only when it
	 * comes back with this value, 99.
	 */
	private static final int RQS_PICK_CONTACT = 99;
	private String userName;
	private String user_mac_address, deviceId;
	private String user_details;
	private Dialog dialog;
	private View closebutton;
	private TextView bodytext;
	/**
	 * service and amount hold the raw text read at submit time; service is the number or customer
	 * id sent as rdm_phone.
	 */
	private String user_id, service, amount;
	/**
	 * user_available_credits is the balance as a plain number string that submit_validation
	 * parses; user_available_credit_rs is only shown on the wallet button.
	 */
	private String user_phone, user_available_credit_rs, serviceType, user_available_credits;
	private RadioGroup radiorechargeGroup;
	private String service_type_selected, providers, common_text,redeem_top,redeem_menu1,redeem_menu2,redeem_menu3;
	private JSONArray providers_mobile, providers_datacard, providers_dth;
	/**
	 * Plain string copies of the provider JSON arrays; each backs the spinner while its radio
	 * button is checked.
	 */
	private String[] stringproviders_datacard = null;
	private String[] stringproviders_dth = null;
	/**
	 * Always points at the array behind the spinner's current adapter, so a selected position can
	 * be looked up in it directly.
	 */
	String[] spinner_items;
	private String redeem_minimum_recharge,redeem_failed,redeem_success,redeem_pending,redeem_limit,redeem_block,withoutdownload,insufficient_balance;

	/**
	 * Set only by the spinner's selection listener; it holds the text of the chosen entry and is
	 * sent as rdm_operator.
	 */
	String operator_selected;
	/**
	 * Blocking progress dialog shown for the request; onPostExecute cancels it as its first step.
	 */
	ProgressDialog dia;
	// Redeem elements
	
	private Button redeem_submit,wallet_display;
	private LinearLayout redeem_duplirecharge_lay;
	private Context mContext;
	private Spinner operator;
	private EditText redeem_mobile, redeem_amount;
	private TextView redeem_head_txt;
	private Typeface custom_font; 
	String[] stringproviders_mobile=null;

	/**
	 * Sent as the method field of every request this screen makes.
	 */
	private String method = "redeem";
	/**
	 * The endpoint comes from the rechargehalwa.base_url system property and falls back to the
	 * built-in address when that property is unset.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.service.example/index.php/Api");
	private Tracker tracker;
	/**
	 * Lowest amount accepted: with 20, an entry of 15 gets the minimum-recharge dialog and 20
	 * passes on to the balance check.
	 */
	int minimum_amount=20;
	/**
	 * Parsed amount, kept as a field so onPostExecute can log it as the spent value.
	 */
	int amountvalue;
	/**
	 * Balance parsed from user_available_credits at each submit; on a parse failure it keeps its
	 * previous value, which is 0 before the first successful parse.
	 */
	private int user_available_amount;
	/**
	 * Builds the custom action bar, then reads three JSON strings from preferences in turn:
	 * user_details for the id and phone, common_text for the Redeem screen texts, and providers
	 * for the operator lists. Each is parsed in its own try, so a failure in one leaves only its
	 * own fields null while the others still load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_selfredeem);
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Custom action bar view: the menu icon becomes a back arrow, and the bell and credit
		// icons stay in the layout but are hidden.
		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);
		TextView Act_menu_icon = (TextView) mCustomView.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.act_title);
		TextView act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView.findViewById(R.id.act_credit);
		custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		

		// The back arrow opens RedeemMainFragment and finishes this screen, the same as the
		// hardware back key.
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i =  new Intent(RedeemselfredeemFragment.this,RedeemMainFragment.class);
				startActivity(i);
				finish();
			}
		});
			Act_menu_icon.setTypeface(custom_font);
			act_bell.setTypeface(custom_font);
			act_credit.setTypeface(custom_font);
			act_credit.setVisibility(View.INVISIBLE);
			act_bell.setVisibility(View.INVISIBLE);
			mTitleTextView.setText("Redeem");
			Act_menu_icon.setText(R.string.back_symbol);
			mActionBar.setCustomView(mCustomView);
			mActionBar.setDisplayShowCustomEnabled(true);
		mContext = getApplicationContext();
		// The application context must be MyApplication, because the cast is the only way this
		// screen reaches the analytics tracker.
		tracker = ((MyApplication) mContext).getTracker();

		dia = new ProgressDialog(this);

		redeem_duplirecharge_lay = (LinearLayout) findViewById(R.id.redeem_duplirecharge_lay);
		operator = (Spinner) findViewById(R.id.operator);
		custom_font= Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

		redeem_mobile = (EditText) findViewById(R.id.redeem_mobile);
		redeem_amount = (EditText) findViewById(R.id.redeem_amount);
		redeem_submit = (Button) findViewById(R.id.redeem_submit);
		redeem_head_txt =(TextView)findViewById(R.id.redeem_head_txt);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		myPrefs.edit();
		user_mac_address = myPrefs.getString("macadress", "");
		user_details = myPrefs.getString("user_details", "");

		try {
			// ANDROID_ID is sent to the server as user_device_id with each request.
			deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			// user_details must hold user_id and user_phone; the phone pre-fills the number field,
			// which matches the mobile list the spinner starts with.
			JSONObject userobject = new JSONObject(user_details);
			user_id = userobject.getString("user_id");
			user_phone = userobject.getString("user_phone");
			user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");
			user_available_credits = myPrefs.getString("user_available_credit", "");
			redeem_mobile.setText(user_phone);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
		// redeem screen texts
		common_text = myPrefs.getString("common_text","");
		try {
			JSONObject ctObject = new JSONObject(common_text);

			// All texts come from the Redeem object; a missing key stops the reads at that point,
			// leaving that message and every later one null.
			JSONObject dashtxtObject = ctObject.getJSONObject("Redeem");
			redeem_top = dashtxtObject.getString("redeem-top");
			redeem_menu1 = dashtxtObject.getString("redeem-menu1");
			redeem_menu2 = dashtxtObject.getString("redeem-menu2");
			redeem_menu3 = dashtxtObject.getString("redeem-menu3");
			insufficient_balance = dashtxtObject.getString("redeem-insufficient-balance");
			redeem_failed = dashtxtObject.getString("redeem-failed");
			redeem_success = dashtxtObject.getString("redeem-success");
			redeem_pending = dashtxtObject.getString("redeem-pending");
			redeem_limit = dashtxtObject.getString("redeem-limit");
			withoutdownload = dashtxtObject.getString("redeem-withoutdownload");
			redeem_block = dashtxtObject.getString("redeem-blick");
			redeem_minimum_recharge = dashtxtObject.getString("redeem-minimum-recharge");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		redeem_head_txt.setText(redeem_top);
	
		//get Jsons from myprefereces
		providers = myPrefs.getString("providers", "");

		try {

			// providers must contain mobile, dth and datacard arrays; each one is copied element
			// by element into a String array with optString, so a non-string entry becomes its
			// string form.
			JSONObject providersObject = new JSONObject(providers);
			providers_mobile = providersObject.getJSONArray("mobile");
			providers_dth = providersObject.getJSONArray("dth");
			providers_datacard = providersObject.getJSONArray("datacard");


			//set mobile providers

			int length_mob = providers_mobile.length();

			if (providers_mobile != null) {

				stringproviders_mobile = new String[length_mob];
				for (int i = 0; i < length_mob; i++) {
					stringproviders_mobile[i] = providers_mobile.optString(i);
					System.out.println("providers_mobile :" + stringproviders_mobile[i]);

				}
			}

			//set dth providers

			int length_dth = providers_dth.length();

			if (providers_dth != null) {

				stringproviders_dth = new String[length_dth];
				for (int i = 0; i < length_dth; i++) {
					stringproviders_dth[i] = providers_dth.optString(i);
					System.out.println("providers_dth :" + stringproviders_dth[i]);

				}
			}
			//set datacard providers

			int length_datacard = providers_datacard.length();
			if (providers_datacard != null) {

				stringproviders_datacard = new String[length_datacard];
				for (int i = 0; i < length_datacard; i++) {
					stringproviders_datacard[i] = providers_datacard.optString(i);
					System.out.println("providers_datacard :" + stringproviders_datacard[i]);

				}
			}



		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Starts the spinner on the mobile providers.
		spinner_items = stringproviders_mobile;

		
		wallet_display = (Button)findViewById(R.id.wallet_display);
		// Shows the balance string stored earlier; onPostExecute replaces it after a successful or
		// pending request.
		wallet_display.setText(user_available_credit_rs);

		radiorechargeGroup = (RadioGroup) findViewById(R.id.recharge_type_radio);
		//spinner operator items add
		ArrayAdapter<String> operator_spinner_adopter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinner_items);
		operator_spinner_adopter.setDropDownViewResource(R.layout.spinner_item);
		operator.setAdapter(operator_spinner_adopter);

		// setting redio button functionality with spinner items and hint values
		radiorechargeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.redeem_mobile_radio:
					spinner_items = stringproviders_mobile;

					ArrayAdapter<String> operator_spinner_adopter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, spinner_items);
					redeem_mobile.setHint("Enter Your Mobile Number ");
					operator_spinner_adopter.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter);

					break;
				case R.id.redeem_dth_radio:
					spinner_items = stringproviders_dth;

					ArrayAdapter<String> operator_spinner_adopter_dth = new ArrayAdapter<String>(mContext, R.layout.spinner_item, spinner_items);
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Your Customer ID");
					operator_spinner_adopter_dth.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter_dth);
					break;
				case R.id.redeem_datacard_radio:
					spinner_items = stringproviders_datacard;

					ArrayAdapter<String> operator_spinner_adopter_datacard = new ArrayAdapter<String>(mContext, R.layout.spinner_item, spinner_items);
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Your Number ");
					operator_spinner_adopter_datacard.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter_datacard);
					break;
				}

			}
		});

		operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is an index into the adapter built from spinner_items, so it always
				// falls inside that array.
				operator_selected = spinner_items[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});



		redeem_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit_validation();
			}
		});

	}
	//back button
	@Override
	public void onBackPressed() {
		
		// After the default back handling, explicitly opens RedeemMainFragment and finishes this
		// activity.
		super.onBackPressed();
		Intent i =   new Intent(this,RedeemMainFragment.class);
		startActivity(i);
		finish();
	}
	
	//Contact Pick

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Takes the first number of the picked contact and strips the +91 prefix, dashes and
		// spaces, so "+91 12345-67890" becomes "1234567890" in the number field.
		if(requestCode == RQS_PICK_CONTACT){
			if(resultCode == Activity.RESULT_OK){
				Uri contactData = data.getData();
				String[] projection = {Phone.NUMBER};


				Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);

				cursor.moveToFirst();
				int column = cursor.getColumnIndex(Phone.NUMBER);
				String number = cursor.getString(column);

				number = number.replace("+91", "");
				number = number.replace("-", "");
				number = number.replace(" ", "");

				redeem_mobile.setText(number);

			}
		}
	}
	//validation
	void submit_validation(){
		// The checks run in a fixed order, and the first failure shows a message and stops:
		// network, provider placeholder, empty number, a number shorter than 10 characters unless
		// the service is DTH, empty amount, then the minimum and the balance. The request starts
		// only when every check passes.
		CheckingNetworkAvailable  network = new CheckingNetworkAvailable();
		if(network.hasConnection(RedeemselfredeemFragment.this)){

			service = redeem_mobile.getText().toString();
			serviceType = service_type();

			amount = redeem_amount.getText().toString();

			System.out.println(user_id+"//"+ user_mac_address+"//"+service+"//"+amount+"//"+operator_selected+"//"+method);

			try {
				// The balance is parsed again on every submit, so a value updated by onPostExecute
				// is used on the next attempt.
				user_available_amount = Integer.parseInt(user_available_credits);
			} catch(NumberFormatException nfe) {
				System.out.println("Could not parse " + nfe);
			}


			// Rejects the entry whose text matches the placeholder prompt, ignoring case.
			if(operator_selected.equalsIgnoreCase("Choose your Provider")){
				Toast.makeText(mContext.getApplicationContext(), "Choose your Provider", Toast.LENGTH_SHORT).show();
				return;
			}
			if(service.length() == 0){
				Toast.makeText(mContext.getApplicationContext(), "Enter\ufffdthe\ufffdMobile No.\ufffdor Customer Id. you wish to\ufffdRecharge.", Toast.LENGTH_SHORT).show();

			}else if(service.length() < 10 && !serviceType.equalsIgnoreCase("dth")){
				Toast.makeText(mContext.getApplicationContext(), "Enter a valid mobile number or customer id.", Toast.LENGTH_SHORT).show();

			}else if(amount.length() == 0){
				Toast.makeText(mContext.getApplicationContext(), "Enter valid Amount", Toast.LENGTH_SHORT).show();

			}else {




				if(amount.length()!=0){								//validation for redeem_minimum_recharge

					try{
						// On a non-numeric amount the previous amountvalue stays; before any valid
						// entry it is 0, which falls under the minimum.
						amountvalue = Integer.parseInt(amount);
					}


					catch (Exception  e) {
						e.printStackTrace();
					}   
					// With a balance of 100, an amount of 15 shows the minimum dialog, 150 shows
					// the over-balance message, and 50 starts the request.
					if(amountvalue< minimum_amount ){

						showDialogueGreentoescape("Recharge Halwa",redeem_minimum_recharge);
					}

					else if(user_available_amount >= amountvalue){

						System.out.println("Proceed to recharge");
						
						// The user cannot dismiss the progress dialog; it stays open until
						// onPostExecute cancels it.
						dia.setMessage("Recharging..Please wait");
						dia.setCancelable(false);
						dia.setCanceledOnTouchOutside(false);
						dia.show();
						 // Argument order matters: doInBackground reads them by index as user id,
						 // MAC address, number, amount, service type, method, device id and
						 // operator.
						 new RechargeActivationAsync().execute(user_id, user_mac_address,service,amount,serviceType,method,deviceId,operator_selected);
					}
					else if(user_available_amount < amountvalue){
						showDialogueGreentoescape("Recharge Halwa","You can not recharge for more than your balance !");

					}
					else
					{
						showDialogueGreentoescape("Recharge Halwa",insufficient_balance);
					}
				}
			}


		}else
		{
			showDialogueGreen("Recharge Halwa",R.string.no_network_connection);

		}
	}
	/**
	 * Maps the checked radio button to the service_type sent to the server; when no known button
	 * is checked, the field and the return value keep whatever was set before.
	 */
	public String service_type(){

		// get selected radio button from radioGroup
		int selectedId = radiorechargeGroup.getCheckedRadioButtonId();

		switch (selectedId) {
		case R.id.redeem_mobile_radio:
			service_type_selected="mobile";
			break;
		case R.id.redeem_dth_radio:
			service_type_selected="dth";
			break;
		case R.id.redeem_datacard_radio:
			service_type_selected="datacard";
			break;
		default:
			break;
		}
		return service_type_selected;

	}

	/**
	 * Runs one redeem request: onPreExecute hides the submit button, doInBackground posts the data
	 * and returns the raw reply text, and onPostExecute on the main thread restores the button and
	 * acts on the reply's status field.
	 */
	public class RechargeActivationAsync extends AsyncTask<String, String, String> {

		String jsonResponseString = "";
		private String useravailablecredits;
		private String	useravailablecredits_rs;
		InputStream inputstream = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hidden so the form can't be submitted again until onPostExecute shows the button.
			redeem_submit.setVisibility(View.INVISIBLE);
			System.out.println("onPreExecute");
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// The account header uses the same key:value pipe format as the payload and is
				// sent Base64-encoded in the WSH header.
				String WSH = "user_email:YOUR_WS_USER"+ "|"
						+ "user_password:YOUR_WS_PASSWORD";

				//perform base64 encode
				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());

				// The payload is pipe-separated key:value pairs; for user 5 and amount 50 it
				// contains "user_id:5|" and "|rdm_amount:50|" and is sent Base64-encoded as the
				// single form field WS.
				String redeemParam = "user_id:"+ params[0] + "|"
						+"user_mac_address:" + params[1] + "|"
						+ "rdm_phone:" + params[2] + "|"
						+ "rdm_amount:" + params[3] + "|"
						+ "service_type:" + params[4] + "|"
						+ "method:" + params[5]+"|"
						+ "user_device_id:"+params[6]+"|"
						+ "rdm_operator:"+params[7];

				byte[] encodedParams = Base64.encodeBase64(redeemParam.getBytes());

				List<NameValuePair> redeem = new ArrayList<NameValuePair>();
				redeem.add(new BasicNameValuePair("WS", new String(encodedParams)));


				/**
				 *This is for HttpclientRequest with new UrlEncodedFormEntity(redeem);
				 *WS parameter will post to the given webService urlstring*/

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(redeem));
				HttpParams httpParameters = httpPost.getParams();


				//Set the timeout in milliseconds until a connection is established.
				//The default value is zero, that means the timeout is not used.
				int timeoutConnection =600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);



				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity  = httpResponse.getEntity();
				inputstream = httpEntity.getContent();


			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the request failed, inputstream is still null and the reader throws; that
			// exception is caught and an empty string is returned, which onPostExecute then fails
			// to parse as JSON.
			try {
				/**
				 * Read the json response form http POST and save as String
				 * jsonResponseString*/
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream, "iso-8859-1"), 8);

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
			// Cancelled before parsing, so the progress dialog never stays open, whatever the
			// reply holds.
			dia.cancel();
			System.out.println("redem result is -> " + jsonResponse.toString());
			redeem_submit.setVisibility(View.VISIBLE);
			

			/***Checking response ***/
			try {

				// An empty or non-JSON response throws here. The catch below shows the submit button
				// again and, unless a result dialog already shows, the check-network dialog.
				JSONObject signupJsonObject = new JSONObject(jsonResponse);
				System.out.println(signupJsonObject.toString()+" ZCX");
				// Status is compared ignoring case: Success and Pending each update the stored
				// balance, and any other value shows the failure text without touching the
				// balance.
				if (signupJsonObject.getString("status").equalsIgnoreCase("Success")) {

					System.out.println("Sucess if loop in "+signupJsonObject.getString("status"));

					RocqAnalytics.initialize(mContext);
					RocqAnalytics.trackEvent("Redeem-Success", new ActionProperties("Redeem", "Success"));

					System.out.println("Success if in before pop up");

					// The success dialog is shown before the balance keys are read, so if a key is
					// missing the catch finds this dialog showing and adds no network dialog.
					showDialogueGreentoescape("Recharge Halwa",redeem_success);
					System.out.println("Success if in After pop up");
					SharedPreferences myPrefs = mContext.getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					
					// Success replies carry the balance under singular keys, user_available_credit
					// and user_available_credit_rs, which are the same names onCreate reads.
					useravailablecredits = signupJsonObject.getString("user_available_credit");
					useravailablecredits_rs = signupJsonObject.getString("user_available_credit_rs");
					
					System.out.println("got from json string useravailablecredits "+useravailablecredits);
					System.out.println("got from json string useravailablecredits_rs "+useravailablecredits_rs);
					prefsEditor.putString("user_available_credit", useravailablecredits);
					prefsEditor.putString("user_available_credit_rs", useravailablecredits_rs);

					
					prefsEditor.apply();
					prefsEditor.commit();
					// Updating the field lets the next submit in this session check against the
					// new balance.
					user_available_credits = useravailablecredits;
					
					System.out.println("prefrs editor commited");
					// Log Facebook
					AppEventsLogger logger = AppEventsLogger.newLogger(mContext.getApplicationContext());
					Bundle parameters = new Bundle();
					// service_type and servicenumber are read from preferences and give empty
					// strings when absent; the logged value is the amount parsed at submit.
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, myPrefs.getString("service_type", ""));
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, myPrefs.getString("servicenumber", ""));
					logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, amountvalue, parameters);
					//RocqLytics
					
					RocqAnalytics.initialize(mContext.getApplicationContext());
					RocqAnalytics.trackEvent("Redeem Success", new ActionProperties("Redeem", "Successful"));
					 
					System.out.println("resetting the values");
					// Resets the form so the next recharge starts from empty fields.
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Mobile Number");
					redeem_amount.setText("");
					redeem_amount.setHint("Amount to Recharge");
					redeem_submit.setVisibility(View.VISIBLE);
					// show the updated balance
					wallet_display.setText(useravailablecredits_rs);
					System.out.println("resetting over");

					// Send an analytics event.
					tracker.send(new HitBuilders.EventBuilder().setCategory("Redeem").setAction("Success").setLabel("Redeem").build());
					System.out.println("GA analytics over");

				} else if (signupJsonObject.getString("status").equalsIgnoreCase("Pending")) {
					System.out.println("Pending");

					showDialogueGreentoescape("Recharge Halwa",redeem_pending);
					
					
					tracker.send(new HitBuilders.EventBuilder().setCategory("Redeem").setAction("Pending").setLabel("Redeem").build());
					RocqAnalytics.initialize(mContext);
					RocqAnalytics.trackEvent("Redeem-Pending", new ActionProperties("Redeem", "Pending"));	

					// Pending replies use plural keys ("..._credits"). The new balance is stored
					// under the preference names onCreate and the other screens read.
					String userearnedcredits = signupJsonObject.getString("user_earned_credits");
					String userredeemcredits = signupJsonObject.getString("user_redeem_credits");
					String useravailablecredits = signupJsonObject.getString("user_available_credits");
					String useravailablecredits_rs = signupJsonObject.getString("user_available_credits_rs");

					SharedPreferences myPrefs = mContext.getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putString("user_available_credit", useravailablecredits);
					prefsEditor.putString("user_available_credit_rs", useravailablecredits_rs);
					prefsEditor.putString("UserEarnedCredits", userearnedcredits);
					prefsEditor.putString("UserRedeemCredits", userredeemcredits);

					prefsEditor.commit();
					// Same field update as in the success branch, so the next submit uses the
					// balance from the pending reply.
					user_available_credits = useravailablecredits;
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Mobile Number");
					redeem_amount.setText("");
					redeem_amount.setHint("Amount to Recharge");
					redeem_submit.setVisibility(View.VISIBLE);	
					wallet_display.setText(useravailablecredits_rs);





				} else {
					// Any other status leaves preferences, the balance field and the wallet
					// display unchanged.
					showDialogueGreentoescape("Recharge Halwa",redeem_failed);
				}
				
				
				
				/***End Checking response ***/

			} catch (Exception e) {
				redeem_submit.setVisibility(View.VISIBLE);
				if (dialog == null || !dialog.isShowing()) {
					showDialogueGreen("Recharge Halwa", R.string.check_network);
				}
			}

		}


	}

	/**
	 * Single-button message dialog that takes a string resource id; outside touches don't close
	 * it, but the back key can. It replaces the shared dialog field that onPostExecute's catch
	 * checks.
	 */
	public void showDialogueGreen(String title, int body){

		dialog= new Dialog(RedeemselfredeemFragment.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView)dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null,Typeface.BOLD);
		Button closebutton = (Button)dialog.findViewById(R.id.button2);
		bodytext.setText(body);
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
	 * Like showDialogueGreen, but the body is rendered through Html.fromHtml, so texts from
	 * common_text may carry HTML markup, and neither back nor outside touches close it, only the
	 * button.
	 */
	public void showDialogueGreentoescape(String title, String body){

		dialog= new Dialog(RedeemselfredeemFragment.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Stores into the activity's bodytext and closebutton fields, which each call overwrites.
		bodytext = (TextView)dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null,Typeface.BOLD);
		closebutton = (Button)dialog.findViewById(R.id.button2);
		bodytext.setText(Html.fromHtml(body));
		
		closebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
