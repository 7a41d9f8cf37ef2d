/*
 * Lets a user spend stored wallet credit on a mobile, DTH or data-card recharge. onCreate reads
 * the user, the screen texts and the provider lists, all cached as JSON strings in
 * SharedPreferences, into fields. It also fills the operator spinner for the chosen service type.
 * On submit, submit_validation checks the number and amount against a minimum and the cached
 * balance, then starts RechargeActivationAsync, which posts a Base64-encoded request off the UI
 * thread. The response status picks the result dialog, and on success or pending the server's new
 * balance is written back to the same preferences and fields, so the next submit checks against
 * it.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class RedeemGiftredeemFragment extends Activity {

	/**
	 * Request code that ties the contact picker started from the phonebook icon to its result in
	 * onActivityResult; both places must use the same value.
	 */
	private static final int RQS_PICK_CONTACT = 99;
	private SharedPreferences myPrefs;
	private Editor prefsEditor;
	private String common_text,providers,user_details,service_type_selected,user_mac_address,user_available_credit_rs,user_available_credits,user_id,amount,service,serviceType,redeem_success,redeem_limit,redeem_failed,redeem_top,redeem_menu1,redeem_menu2,
	redeem_menu3,insufficient_balance,redeem_pending,withoutdownload,redeem_minimum_recharge,redeem_block;
	private Dialog dialog;
	TextView Act_menu_icon,mTitleTextView,act_bell,act_credit,phonebook;
	private Context mContext;
	private Typeface custom_font;
	private Tracker tracker;
	ProgressDialog dia;
	String deviceId,operator_selected;
	private EditText redeem_mobile,redeem_amount;
	private Button redeem_submit,wallet_display;
	private TextView redeem_head_txt;
	private LinearLayout redeem_duplirecharge_lay;
	private Spinner operator;
	private RadioGroup radiorechargeGroup;
	private JSONArray providers_dth;
	private JSONArray providers_datacard;
	private JSONArray providers_mobile;
	String[] spinner_items;
	private String[] stringproviders_dth,stringproviders_datacard;
	String [] stringproviders_mobile =null;
	/**
	 * amountvalue holds the last parsed amount. Amounts under minimum_amount (20) only get the
	 * minimum-recharge dialog, so "15" is stopped there.
	 */
	int amountvalue,minimum_amount=20;
	/**
	 * Sent as the method field of the request payload, at index 5 of the task's parameters.
	 */
	private String method="redeem";
	/**
	 * The endpoint comes from the system property rechargehalwa.base_url when it is set, and from
	 * the fixed default otherwise.
	 */
	String BASE_URL=System.getProperty("rechargehalwa.base_url", "https://redeem-api.example/index.php/Api");
	/**
	 * Integer copy of user_available_credits, refreshed on each submit. If parsing fails it keeps
	 * its earlier value, which is 0 before any successful parse.
	 */
	private int user_available_amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_giftredeem);

		// Getting custom view
		ActionBar mActionBar = getActionBar();
		// Home and title are turned off so the custom view set below is all that the action bar
		// shows.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);
		Act_menu_icon = (TextView) mCustomView
				.findViewById(R.id.Act_menu_icon);
		mTitleTextView = (TextView) mCustomView.findViewById(R.id.act_title);
		act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		act_credit = (TextView) mCustomView.findViewById(R.id.act_credit);
		
		custom_font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		// The back icon opens the main redeem screen and finishes this one, so this screen is not
		// left under it.
		Act_menu_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RedeemGiftredeemFragment.this, RedeemMainFragment.class);
				startActivity(i);
				finish();
			}
		});

		// use font awesome
		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);
        // INVISIBLE rather than GONE, so the hidden icons still take their space and the title
        // keeps its place.
        act_credit.setVisibility(View.INVISIBLE);
		act_bell.setVisibility(View.INVISIBLE);
		mTitleTextView.setText("Redeem");
		Act_menu_icon.setText(R.string.back_symbol);
		
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);	
		
		// Sent to the server as user_device_id, at index 6 of the task's parameters.
		deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		
		mContext = getApplicationContext();
		// The cast needs the app's Application class to be MyApplication, or this throws
		// ClassCastException.
		tracker = ((MyApplication) mContext).getTracker();
		// One progress dialog is reused for every submit. submit_validation shows it and
		// onPostExecute cancels it.
		dia = new ProgressDialog(this);
		redeem_duplirecharge_lay=(LinearLayout)findViewById(R.id.redeem_duplirecharge_lay);
		operator = (Spinner) findViewById(R.id.operator);
		custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		
		redeem_mobile=(EditText)findViewById(R.id.redeem_mobile);
		redeem_amount=(EditText)findViewById(R.id.redeem_amount);
		
		redeem_submit=(Button)findViewById(R.id.redeem_submit);
		phonebook=(TextView)findViewById(R.id.phonebook);
		redeem_head_txt=(TextView) findViewById(R.id.redeem_head_txt);
		
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		
		phonebook.setTypeface(custom_font);
		
		user_mac_address = myPrefs.getString("macadress", "");
		user_details = myPrefs.getString("user_details", "");
		// If user_details is not valid JSON, user_id stays null, and the two credit strings are
		// not read either because they sit in the same try.
		try {
			user_id = new JSONObject(user_details).getString("user_id");
		    
			user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");
		    user_available_credits = myPrefs.getString("user_available_credit", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		common_text = myPrefs.getString("common_text", "");
		// All texts come from the "Redeem" object. A missing key throws and leaves that field and
		// every field read after it null.
		try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject dashtxtObject = ctObject.getJSONObject("Redeem");
			redeem_top=dashtxtObject.getString("redeem-top");
			redeem_menu1=dashtxtObject.getString("redeem-menu1");
			redeem_menu2=dashtxtObject.getString("redeem-menu2");
			redeem_menu3=dashtxtObject.getString("redeem-menu3");
			insufficient_balance=dashtxtObject.getString("redeem-insufficient-balance");
			redeem_failed=dashtxtObject.getString("redeem-failed");
			redeem_limit=dashtxtObject.getString("redeem-limit");
			redeem_success=dashtxtObject.getString("redeem-success");
			redeem_pending=dashtxtObject.getString("redeem-pending");
			withoutdownload=dashtxtObject.getString("redeem-withoutdownload");
			redeem_block=dashtxtObject.getString("redeem-blick");
			redeem_minimum_recharge=dashtxtObject.getString("redeem-minimum-recharge");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		redeem_head_txt.setText(redeem_top);
		//providers for the spinner
		providers = myPrefs.getString("providers", "");
		// The providers JSON must hold "mobile", "dth" and "datacard" arrays. Each is copied into
		// a String array because ArrayAdapter takes an array. A missing key leaves that array and
		// the ones after it unset.
		try {
			JSONObject providersObject = new JSONObject(providers);
			providers_mobile=providersObject.getJSONArray("mobile");
			providers_dth=providersObject.getJSONArray("dth");
			providers_datacard=providersObject.getJSONArray("datacard");
			
			int length_mob=providers_mobile.length();
			if (providers_mobile!= null) {
				 stringproviders_mobile = new String[length_mob];
			    for (int i=0;i<length_mob;i++){
			    	stringproviders_mobile[i] = providers_mobile.optString(i);
			    	System.out.println("providers_mobile :" + stringproviders_mobile[i]);
			    }
			} 
			int length_dth=providers_dth.length();
			if (providers_dth!= null) { 
				 stringproviders_dth = new String[length_dth];
			    for (int i=0;i<length_dth;i++) {
			    	stringproviders_dth[i] = providers_dth.optString(i);
			    	System.out.println("providers_dth :" + stringproviders_dth[i]);
			    }
			} 
			int length_datacard=providers_datacard.length();
			if (providers_datacard!= null) { 
				 stringproviders_datacard = new String[length_datacard];
			    for (int i=0;i<length_datacard;i++) {
			    	stringproviders_datacard[i] = providers_datacard.optString(i);
			    	System.out.println("providers_datacard :" + stringproviders_datacard[i]);
			    }
			} 
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The spinner starts on the mobile provider list until a radio button changes it.
		spinner_items = stringproviders_mobile;
		
		phonebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// using native contacts selection
				// Intent.ACTION_PICK = Pick an item from the data, returning
				// what was selected.
				Intent pickContactIntent = new Intent(
						Intent.ACTION_PICK, Uri.parse("content://contacts"));
				// Restricting the picker to phone entries means the returned URI can be queried
				// for Phone.NUMBER in onActivityResult.
				pickContactIntent.setType(Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
				startActivityForResult(pickContactIntent, RQS_PICK_CONTACT);
			}
		});
		wallet_display=(Button)findViewById(R.id.wallet_display);
		wallet_display.setText(user_available_credit_rs);
		radiorechargeGroup = (RadioGroup) findViewById(R.id.recharge_type_radio);
		ArrayAdapter<String> operator_spinner_adopter = new ArrayAdapter<String>(this,R.layout.spinner_item, spinner_items);
		operator_spinner_adopter.setDropDownViewResource(R.layout.spinner_item);
		operator.setAdapter(operator_spinner_adopter);

		// Each case swaps spinner_items and installs a new adapter over the same array. Both must
		// change together, because onItemSelected looks up spinner_items by the adapter's
		// position.
		radiorechargeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.redeem_mobile_radio:
					spinner_items = stringproviders_mobile;
					ArrayAdapter<String> operator_spinner_adopter = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item, spinner_items);
					redeem_mobile.setHint("Enter Your Mobile Number ");
					operator_spinner_adopter.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter);
					
					break;
				case R.id.redeem_dth_radio:
					spinner_items = stringproviders_dth;
					ArrayAdapter<String> operator_spinner_adopter_dth = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item, spinner_items);
					redeem_mobile.setHint("Enter Your Customer ID");
					operator_spinner_adopter_dth.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter_dth);
				
					break;
				case R.id.redeem_datacard_radio:
					spinner_items = stringproviders_datacard;
					redeem_mobile.setHint("Enter Your Number ");
					ArrayAdapter<String> operator_spinner_adopter_datacard = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item, spinner_items);
					operator_spinner_adopter_datacard.setDropDownViewResource(R.layout.spinner_item);
					operator.setAdapter(operator_spinner_adopter_datacard);
					break;
				default:
					break;
				}
				
			}
		});
		operator.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// operator_selected stays null until this callback first runs. It is later sent as
				// rdm_operator.
				operator_selected = spinner_items[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		redeem_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit_validation();
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a completed contact pick is handled; a cancelled pick leaves the field unchanged.
	    if (requestCode == RQS_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
	      Uri contactData = data.getData();
	      String[] projection = {Phone.NUMBER};

	      // The projection asks only for the number column, and the first row of the result is the
	      // one used.
	      Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
	      cursor.moveToFirst();

	      int  column = cursor.getColumnIndex(projection[0]);
	      String number =  cursor.getString(column);
	      // Removes the "+91" prefix, dashes and spaces. For example, "+91 12345-67890" becomes "
	      // 12345-67890", then " 1234567890", then "1234567890".
	      redeem_mobile.setText(number.replace("+91", "").replace("-", "").replace(" ", ""));
	    }
	 
	}
	/**
	 * Checks run in a fixed order: network, provider chosen, number present, number length, amount
	 * present, minimum amount, balance. Only the first check that fails shows a message. Only when
	 * all pass is the progress dialog shown and the task started.
	 */
	void submit_validation(){
		CheckingNetworkAvailable available = new CheckingNetworkAvailable();
		if (available.hasConnection(this)) {
			service = redeem_mobile.getText().toString();
			 	// Reads the checked radio as "M", "R" or "D". The length rule below depends on
			 	// this code.
			 	serviceType = service_type();
				amount = redeem_amount.getText().toString();
			System.out.println(user_id+"//"+user_mac_address+"//"+service+"//"+amount+"//"+operator_selected+"//"+method);
			try {
				// The cached balance string is parsed on every submit, so a value updated by
				// onPostExecute counts on the next attempt.
				user_available_amount = Integer.parseInt(user_available_credits);
			}catch(NumberFormatException nfe) {
				System.out.println("Could not parse " + nfe);
			}
			// Compared case-insensitively with the placeholder entry text, so only a real provider
			// passes.
			if (operator_selected.equalsIgnoreCase("Choose your Provider")) {
				Toast.makeText(
						mContext.getApplicationContext(), "Choose your Provider",
						Toast.LENGTH_SHORT).show();
			}
			else if (service.length()==0) {
			Toast.makeText(
					mContext.getApplicationContext(), "Enter\ufffdthe\ufffdMobile No.\ufffdor Customer Id. you wish to\ufffdRecharge.",
					Toast.LENGTH_SHORT).show();
		} else if (service.length() < 10
				&& !serviceType.equalsIgnoreCase("R")) {
			Toast.makeText(mContext.getApplicationContext(),
					"Enter a valid mobile number or customer id.",
					Toast.LENGTH_SHORT).show();
		}
		else if (amount.length() == 0) {
			Toast.makeText(mContext.getApplicationContext(),
					"Enter valid Amount", Toast.LENGTH_SHORT).show();
		}
		else if (amount.length() != 0) {
			try{
				// Non-numeric input leaves amountvalue unchanged, and the checks below then use
				// that earlier value.
				amountvalue = Integer.parseInt(amount);
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
			// With a balance of 100: 15 gives the minimum dialog, 50 starts the recharge, and 150
			// gives the over-balance dialog.
			if(amountvalue<minimum_amount){
				showDialogueGreentoescape("Recharge Halwa", redeem_minimum_recharge);
			}
			else if (user_available_amount >= amountvalue) {
				System.out.println("Proceed to recharge");
				
				dia.setMessage("Recharging..Please wait");
				// The dialog cannot be dismissed while the request is in flight, and onPreExecute
				// also hides the submit button, so a second tap cannot start another task.
				dia.setCancelable(false);
				dia.setCanceledOnTouchOutside(false);
				dia.show();
				
				RechargeActivationAsync rechargeAsync = new RechargeActivationAsync();
				// The order must match the indexes read in doInBackground: user id, MAC address,
				// number, amount, service type, method, device id, operator.
				rechargeAsync.execute(new String[] { user_id, user_mac_address, service, amount, serviceType,
						method, deviceId, operator_selected });
			} else if (user_available_amount < amountvalue) {
				showDialogueGreentoescape("Recharge Halwa", "You can not recharge for more than your balance !");
			}else {
				showDialogueGreentoescape("Recharge Halwa", insufficient_balance);
			}
		}
		} else {
			showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
			
		}	
		
	}
	/**
	 * Maps the checked radio to "M", "R" or "D". With no radio checked (id -1) it returns the
	 * previously stored code, which is null on the first call.
	 */
	public String service_type() {
		int selectedId = radiorechargeGroup.getCheckedRadioButtonId();
		switch (selectedId) {
		case R.id.redeem_mobile_radio:
			service_type_selected = "M";
			break;
		case R.id.redeem_dth_radio:
			service_type_selected = "R";
			break;
		case R.id.redeem_datacard_radio:
			service_type_selected = "D";
			break;
		default:
			break;
		}
		return service_type_selected;
	}
	/**
	 * Shows a string resource in a single-button dialog. Both dialog helpers store their dialog in
	 * the shared field, which the task's catch block checks before showing a network error.
	 */
	public void showDialogueGreen(String title, int body) {
		
		 dialog = new Dialog(RedeemGiftredeemFragment.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button closebutton = (Button) dialog.findViewById(R.id.button2);
		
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
	 * Same layout as showDialogueGreen, but the body is a string rendered as HTML. It is also not
	 * cancelable, so only the close button dismisses it.
	 */
	public void showDialogueGreentoescape(String title, String body) {
		
		 dialog = new Dialog(RedeemGiftredeemFragment.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button closebutton = (Button) dialog.findViewById(R.id.button2);
		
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
	
	@Override
    public void onBackPressed()
    {
    	// The default handling finishes this activity; the explicit start then still opens the
    	// main redeem screen, the same as the back icon does.
    	super.onBackPressed();
    	Intent i = new Intent(RedeemGiftredeemFragment.this, RedeemMainFragment.class);
		startActivity(i);
		finish();
    }
	
	
	/**
	 * Inner, non-static task that reads and updates the activity's fields. onPreExecute hides
	 * submit, doInBackground posts and returns the body as a string, and onPostExecute on the UI
	 * thread parses the status.
	 */
	public class RechargeActivationAsync extends AsyncTask<String, String, String> {
		private String useravailablecredits;
		private String useravailablecredits_rs;
		/**
		 * Stays "" if the request or the read fails. In onPostExecute the JSONObject constructor
		 * then throws, which leads to the network error dialog.
		 */
		String jsonResponseString = "";
		InputStream inputstream = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			redeem_submit.setVisibility(View.INVISIBLE);
			System.out.println("onPreExecute");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// header credentials and request payload are sent Base64 encoded
				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD"; 
				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());
				// The payload uses the same key:value|key:value form as the header. It is
				// Base64-encoded and sent as the single form field WS.
				String redeemParam = "user_id:"+params[0]+"|user_mac_address:"+params[1]+"|rdm_phone:"+params[2]+"|rdm_amount:"+params[3]+"|service_type:"+params[4]+"|method:"+params[5]+"|user_device_id:"+params[6]+"|rdm_operator:"+params[7];
				byte[] encodedParams = Base64.encodeBase64(redeemParam.getBytes());			
				System.out.println(redeemParam);
				System.out.println("Encrypted Param: "+ new String(encodedParams));
				List<NameValuePair> redeem = new ArrayList<NameValuePair>();
				redeem.add(new BasicNameValuePair("WS", new String(encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(redeem));
				HttpParams httpParameters = httpPost.getParams();
				// 600000 ms is ten minutes, used for both the connect timeout and the read timeout
				// of this request.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpResponse httpResponse;
				httpResponse = httpClient.execute(httpPost);

				// If execute throws, inputstream stays null. The reader below then throws, the
				// error is caught, and the result remains "".
				inputstream = httpResponse.getEntity().getContent();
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

		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);
			// The progress dialog is cancelled first, so every outcome, including an exception,
			// removes it.
			dia.cancel();
			System.out.println("redem result is -> " + jsonResponse.toString());
			
			redeem_submit.setVisibility(View.VISIBLE);
			try {
				JSONObject signupJsonObject = new JSONObject(jsonResponse);
				System.out.println(signupJsonObject.toString()+"ZCX");
				
				// Three statuses are handled: Success, Pending and Failed. Any other status only
				// brings back the submit button. A missing "status" key throws into the catch
				// block.
				if ((signupJsonObject.getString("status").equalsIgnoreCase("Success"))) {
					System.out.println("Sucess if loop in "+signupJsonObject.getString("status"));
					System.out.println("Success if in before pop up");
					showDialogueGreentoescape("Recharge Halwa", redeem_success);
					System.out.println("Success if in After pop up");
					RocqAnalytics.initialize(mContext);
					RocqAnalytics.trackEvent("Redeem-Success",
							new ActionProperties("Redeem", "Success"));
					System.out.println("Success");
					// The server's new balances go to preferences and to user_available_credits,
					// so the next submit_validation checks against them without reopening the
					// screen.
					useravailablecredits = signupJsonObject.getString("user_available_credit");
					useravailablecredits_rs = signupJsonObject.getString("user_available_credit_rs");
					System.out.println("got from json string useravailablecredits "+useravailablecredits);
					System.out.println("got from json string useravailablecredits_rs "+useravailablecredits_rs);
					prefsEditor.putString("user_available_credit", useravailablecredits);
					prefsEditor.putString("user_available_credit_rs", useravailablecredits_rs);
					prefsEditor.apply();
					prefsEditor.commit();
					user_available_credits = useravailablecredits;
					System.out.println("prefrs editor commited");
					System.out.println("prefrs editor commited");
					
					AppEventsLogger logger = AppEventsLogger.newLogger(mContext.getApplicationContext());
					Bundle parameters = new Bundle();
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, myPrefs.getString("service_type", ""));
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, myPrefs.getString("servicenumber",""));
					// The spent-credits event carries the parsed recharge amount as its value.
					logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, amountvalue, parameters);

					RocqAnalytics.initialize(mContext
							.getApplicationContext());
					RocqAnalytics
							.trackEvent(
									"Redeem Success",
									new ActionProperties("Redeem",
											"Successful"));
					System.out.println("resetting the values");
					//RESET **********
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Mobile Number");
					redeem_amount.setText("");
					redeem_amount.setHint("Amount to Recharge");	
					redeem_submit.setVisibility(View.VISIBLE);
					wallet_display.setText(useravailablecredits_rs);
					System.out.println("resetting over");
					tracker.send(new HitBuilders.EventBuilder().setCategory("Redeem")
					.setAction("Success").setLabel("Redeem").build());
				}else if ((signupJsonObject.getString("status").equalsIgnoreCase("Pending"))) {
					System.out.println("Pending");
					showDialogueGreentoescape("Recharge Halwa", redeem_pending);
					tracker.send(new HitBuilders.EventBuilder().setCategory("Redeem")
							.setAction("Pending").setLabel("Redeem").build());
					RocqAnalytics.initialize(mContext);
					RocqAnalytics.trackEvent("Redeem-Pending",
							new ActionProperties("Redeem", "Pending"));
					// Pending updates the balances just as Success does, taking the values the
					// server reports.
					useravailablecredits = signupJsonObject.getString("user_available_credit");
					useravailablecredits_rs = signupJsonObject.getString("user_available_credit_rs");
					System.out.println("got from json string useravailablecredits "+useravailablecredits);
					System.out.println("got from json string useravailablecredits_rs "+useravailablecredits_rs);
					prefsEditor.putString("user_available_credit", useravailablecredits);
					prefsEditor.putString("user_available_credit_rs", useravailablecredits_rs);
					prefsEditor.apply();
					prefsEditor.commit();
					user_available_credits = useravailablecredits;
					//RESET **********
					redeem_mobile.setText("");
					redeem_mobile.setHint("Enter Mobile Number");
					redeem_amount.setText("");
					redeem_amount.setHint("Amount to Recharge");	
					redeem_submit.setVisibility(View.VISIBLE);
					wallet_display.setText(useravailablecredits_rs);
				}else if ((signupJsonObject.getString("status").equalsIgnoreCase("Failed"))) {
					// Failed only shows the message; the stored balances and the form stay as they
					// were.
					showDialogueGreentoescape("Recharge Halwa", redeem_failed);
				}	
			} catch (Exception e) {
				// Any exception lands here, including a JSON key missing after a result dialog has
				// already opened. The network error is shown only when no dialog is visible, so an
				// open success dialog is not covered by a second one.
				redeem_submit.setVisibility(View.VISIBLE);
				if (dialog == null || !dialog.isShowing()) {
					showDialogueGreen("Recharge Halwa", R.string.check_network);
				}
			}
		}
	}
}
