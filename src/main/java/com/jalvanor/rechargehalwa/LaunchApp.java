package com.jalvanor.rechargehalwa;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

public class LaunchApp extends BroadcastReceiver {
	
	
	String id; 
	String user_mac_addr; 
	String userid;
	String db_packagename;
	String cashonapps;
		

	DataBaseAdapter dba;
	Context context;
	String packagename;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	public String deviceId;
	private String pushMessage_i;
	private String pushMessage_e;
	private String pushMessage_r;
	private String pushMessage;


	private String inapp_invite_friends;
	public String useravailablecredits;
	public String userearnedcredits;
	public String userredeemcredits;
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://api.offers.example/index.php/Api");
	String SITE_URL = "https://www.offers.example";

	private Dialog dialog;
	private TextView headerText;
	private TextView bodytext;
	private Button closebutton;
	private String common_text;
	PackageManager pm;
	String city;
	String addressLine;
	String postalCode;
	String appCredits;
	String appId;
	String dbpackagename;
	String dbcredits;
	String appID;
	String appcredit;
	private Tracker tracker;

	@Override
	public void onReceive(Context context, Intent intent) {
		//setting package manager state
		this.context = context;
		pm = context.getPackageManager();
		
		//fetching preferences
		myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		userid = myPrefs.getString("userid", "");
		
		//common text from dash txt api 
		common_text = myPrefs.getString("common_text", "");
		System.out.println("common_text in launch app java->" + common_text);
		
		
		try {
			JSONObject dashtxtObject = new JSONObject(common_text);
			// getting push messages 
			JSONObject pushtxtObject = dashtxtObject
					.getJSONObject("In App Message");
			
			pushMessage_i = pushtxtObject
					.getString("inapp-internaloffer");
			pushMessage_e = pushtxtObject
					.getString("inapp-externaloffer");
			pushMessage_r = pushtxtObject
					.getString("inapp-retentionoffer");
			inapp_invite_friends = pushtxtObject
					.getString("inapp-invite-friends");
		         
		} catch (JSONException e1) {
			e1.printStackTrace();
			// without the saved texts (e.g. cleared on exit) the message is built from these
			pushMessage_i = pushMessage_e = pushMessage_r = "You earned ₹ XX for trying YYY.";
			inapp_invite_friends = "Invite your friends and earn more credit.";
		}

		//generating device id in android
		this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		//going through all installed packages in a sorted manner
		final List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		Collections.sort(packages, new EndDatePromotionComparator());

		dba = new DataBaseAdapter(context);
		//accessing data base adaptor 
		dba.open();
		
		// created data base cursor 
		Cursor cursor = dba.getAllLaunchAppRows();

		// running through data base count and storing it as variable in integer format
		int dbcount = cursor.getCount();
		System.out.println("Total Count :" + dbcount);
		
		//if data base count is greater then zero i.e data base has some data 
		// then we go through the data base content and 
		// if data base any data is matched with packages, which are installed in mobile
		// then that package comes into push notification message
		//==================================================================
		if (dbcount > 0) {
			System.out.println("Inside if");
			
			//moving to very first row to data base  
			cursor.moveToFirst();
			
			// running a while loop to ensure that each row of data base is correctly
			// processed
			while (cursor.isAfterLast() == false) {
				
				//created new launch detail  tag
				LaunchDetails lauDetail = new LaunchDetails();
				
				lauDetail.setPackageName(cursor
						.getString(0));
				
				//present package name 
				packagename = cursor.getString(0);
				 
				//app credits
				String appCredits = cursor.getString(1);
				//app id 
				String appId = cursor.getString(2);
				
				//app name
				String appName = cursor.getString(3);
				//offer id
				String appOfferId = cursor.getString(4);
				System.out.println(packagename);
				// Check if the package is installed
				boolean installed = appInstalledOrNot(packagename);
				System.out.println(installed);
				
				//launch the installed package one by one 
				if (installed) {
					
					//created analytics for the package downloaded
				
					RocqAnalytics.initialize(context);
					RocqAnalytics.trackEvent(packagename+"-Downloaded", new ActionProperties("userId",userid));

					System.out.println(pushMessage_i);
					
					//earn amount is a tenth of the app credits
					int eamt = 0;
					try {
						eamt = Integer.parseInt(appCredits) / 10;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					if(appOfferId.equals("2")){
						pushMessage = pushMessage_i.replace("XX",String.valueOf(eamt));
						pushMessage = pushMessage.replace("YYY",appName);
					}
					else if(appOfferId.equals("retention")){
						pushMessage = pushMessage_r.replace("XX",String.valueOf(eamt));
						pushMessage = pushMessage.replace("YYY",appName);                                                                                                                                                      
					}
					else{
                        pushMessage = pushMessage_e.replace("XX",String.valueOf(eamt));
						pushMessage = pushMessage.replace("YYY",appName);
					}
					
					

					launchApp(packagename, context,appCredits,appId,appName);
					CommonMethods cm = new CommonMethods();
					String actionString = myPrefs.getString("actionString", "invitetoearn");
					if(actionString.equals("invitetoearn")){
						pushMessage = pushMessage.trim()+"|"+inapp_invite_friends;
					}
					if(actionString.equals("redeem")){
						pushMessage = pushMessage.trim()+"|"+"Go and redeem your credits !";
					}
					System.out.println("Push message in Launch App "+ pushMessage);
					cm.internalNotification(pushMessage,context,actionString);
				}
				
				//move to next row of  data base 
				cursor.moveToNext();
				
			}
		} else {
			System.out.println("Inside else");
		}
		//close the data base 
		dba.close();

	}// end of on receive

	private SQLiteDatabase getReadableDatabase() {
		return null;
		
	}// end of get readable data base

	private String retrunPage(String appCount) {
		
		String pageName = "invitetoearn";
		
		return pageName;
	}//end of return page method 

	// sorts installed applications by install time, newest first
	private class EndDatePromotionComparator implements
			Comparator<ApplicationInfo> {
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(ApplicationInfo app1, ApplicationInfo app2) {
			Date date1 = null;
			ApplicationInfo ai = null;
			ApplicationInfo ai1 = null;
			Date date2 = null;
			try {
				try {
					ai = pm.getApplicationInfo(app1.packageName, 0);
					ai1 = pm.getApplicationInfo(app2.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				long installed = new File(ai.sourceDir).lastModified(); // Epoch
																			// Time
				long installed2 = new File(ai1.sourceDir).lastModified(); // Epoch
																			// Time

				date1 = new Date(installed);
				date2 = new Date(installed2);

			} catch (Exception e) {
				e.printStackTrace();
			}
			

			try {
			
				return  date1.compareTo(date2) * -1;
			} catch (NullPointerException e) {
				e.printStackTrace();
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	private boolean appInstalledOrNot(String packageName) {
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;

		} catch (PackageManager.NameNotFoundException e) {
		}
		return app_installed;
	}// end of app installed or not method 
	public class UpdateInstallAsync extends AsyncTask<String, String, String> {

		private String userCredit;
		private String useravailablecredits_rs;
		String jsonResponseString = "";
		InputStream inputstream = null;
		Dialog loginDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				
				String WSH = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";

				String redeemParam = "user_id:"+params[0]+"|app_id:"+params[2]+"|user_device_id:"+deviceId+"|user_mac_address:"+user_mac_addr
						+"|app_launch_status:Success"+"|method:offerdownload";

				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());
				System.out.println(redeemParam + "redeempoaram");
				byte[] encodedParams = Base64.encodeBase64(redeemParam
						.getBytes());

				// these are the data sent to the server
				System.out
						.println("EncryptedPram :" + new String(encodedParams));

				List<NameValuePair> login_Params = new ArrayList<NameValuePair>();

				login_Params.add(new BasicNameValuePair("WS", new String(
						encodedParams)));
				HttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost(BASE_URL);
				// Here we add request params
				httpPost.addHeader("WSH", new String(encodedHeader));

				httpPost.setEntity(new UrlEncodedFormEntity(login_Params));

				HttpParams httpParameters = httpPost.getParams();
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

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

				// this is the json being returned from the server
				jsonResponseString = sb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return jsonResponseString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("result before if -> " + result);
			try {
				
				JSONObject signup = new JSONObject(result);
				
				System.out.println(signup.getString("status"));
				System.out.println(signup.toString()+"ZCX");
				if (signup.getString("status").equalsIgnoreCase("Success")) {
					
					System.out.println("status inside sucess is ---> "+signup.getString("status"));
				
					useravailablecredits = signup.getString("user_available_credit");
					useravailablecredits_rs = signup.getString("user_available_credit_rs");
					System.out.println("got from json string useravailablecredits "+useravailablecredits);
					System.out.println("got from json string useravailablecredits_rs "+useravailablecredits_rs);
					prefsEditor.putString("user_available_credit", useravailablecredits);
					prefsEditor.putString("user_available_credit_rs", useravailablecredits_rs);

					prefsEditor.apply();
					prefsEditor.commit();
					
					System.out.println("prefrs editor commited");
					
				} // end of if login success
				else if (signup.getString("status").equalsIgnoreCase("Failed")) {

					
					
					showDialogueGreen("Recharge Halwa", "You have already earned credits using this app.");

				}

			} catch (Exception ex) {
				System.out.println(ex.toString()+"zcx");
			}
			
		}

	}// end of updateInstall async method
	protected void launchApp(String packageName,Context context,String appCREDIT,String appliID,String appName) {

		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

		myPrefs.edit();

		Intent mIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getRunningAppProcesses();

		if (mIntent != null) {
			try {
				String userID = myPrefs.getString("userid", "");
				user_mac_addr = myPrefs.getString("user_mac_addr","");
				UpdateInstallAsync updateInstall = new UpdateInstallAsync();
				updateInstall.execute(userID,appCREDIT,appliID,"India");

				context.startActivity(mIntent);
				//deleting the package from the db 
				dba.open();
				System.out.println("click db delete call");
				dba.deleteLaunchApp(packagename);
				System.out.println("click db delete over , close call");
				dba.close();
				
				context.startActivity(mIntent);
				
				


			} catch (ActivityNotFoundException err) {
				err.printStackTrace();
			}
		}


	}

	public void showDialogueGreen(String titleText,String bodyText){
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		this.closebutton = (Button) dialog.findViewById(R.id.button2);
		bodytext.setTypeface(null, Typeface.BOLD);

		bodytext.setText(bodyText);
		closebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			} // end of onClick
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}// end of Launch App class
