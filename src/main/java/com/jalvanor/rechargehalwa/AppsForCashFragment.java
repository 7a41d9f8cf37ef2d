/*
 * Shows a grid of app-install offers and routes each tapped offer to the matching detail screen,
 * dialog or invite screen. The offers come from a JSON list cached in shared preferences under
 * "offerDetails", or, when a "pushOffer" id is stored, from one offer fetched from the web
 * service. Each offer's fields are kept in parallel ArrayLists at the same index: the grid adapter
 * reads names, images, credits and types, and the click handlers read the rest by position. The
 * load-more button runs AppPaginationAsync, which appends further pages and updates the paging
 * counters. The confirm button of the Internal-offer dialog runs AppstatusAsync, which logs the
 * click, opens the tracking link and records the launch in the local database.
 */
package com.jalvanor.rechargehalwa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose state lives in fields that onCreateView sets up and that the three AsyncTask
 * inner classes read and append to on the UI thread in onPostExecute.
 */
public class AppsForCashFragment extends Fragment{

	private Button pull_up_btn;
	private Button loadMore;
	private View header;
	private View footer;
	private LayoutInflater inflate;
	/**
	 * Offers still to fetch, kept equal to total_offer minus Displayed_offer; the scroll listener
	 * shows the load-more footer only while it is above zero.
	 */
	int pending_offer;
	/**
	 * Number of offers received from the service so far, counting offers that were skipped because
	 * their app is installed.
	 */
	int Displayed_offer;
	int total_offer;
	ProgressBar progress;
	/**
	 * Start index sent with the next page request; always set equal to Displayed_offer after a
	 * load.
	 */
	int needed_app_start_value;
	Typeface custom_font;
	Button close_btn;
	private String message;
	private DashboardActivity fragment;
	private int appcount;
	/**
	 * Running count of received offers, also saved as the "n" preference; when it reaches the
	 * total app count the footer is hidden.
	 */
	private int n;
	private ProgressDialog mProgressDialog;
	private String applink;
	private appsoncashGridAdapter adapter;
	private Dialog dialog;
	private Context mContext;
	ImageLoader mLoader;


	/**
	 * The lists from here to disableInstall are parallel: index i of every list describes the same
	 * offer, and click handlers read all of them with one position. Adding to one list without the
	 * others would shift every later lookup, so all adds happen together and clearArray empties
	 * them together.
	 */
	ArrayList<String> appCredit=new ArrayList<String>();
	ArrayList<String> appImage=new ArrayList<String>();
	ArrayList<String> appName=new ArrayList<String>();
	ArrayList<String> appOfferId=new ArrayList<String>();
	ArrayList<String> appUrl=new ArrayList<String>();
	ArrayList<String> appTrackLink=new ArrayList<String>();
	ArrayList<String> appId=new ArrayList<String>();
	ArrayList<String> appCompanyName=new ArrayList<String>();
	ArrayList<String> appDescription=new ArrayList<String>();
	ArrayList<String> appNote=new ArrayList<String>();
	ArrayList<String> appBtnTxt=new ArrayList<String>();
	ArrayList<String> appRDesc=new ArrayList<String>();
	ArrayList<String> appRet=new ArrayList<String>();
	ArrayList<String> appType=new ArrayList<String>();
	/**
	 * Per-offer flags passed on to the detail screens as the "enable_loc" and "disable_install"
	 * extras.
	 */
	ArrayList<Boolean> enableLock=new ArrayList<Boolean>();
	ArrayList<Boolean> disableInstall=new ArrayList<Boolean>();
	private String appretension;
	/**
	 * Stays empty when "user_details" cannot be parsed, and is then sent and substituted as an
	 * empty id.
	 */
	private String user_id = "";
	private DataBaseAdapter dba;
	private String userDetail;
	String mac_user_add;
	RelativeLayout invite_tag_layout;
	GridViewWithHeaderAndFooter grid;
	private Button inviteBtn;
	private TextView inviteText;
	private String invite_text;
	private String invite_btntext;
	private AbsListView mDrawerList;
	CommonMethods cmObject;
	private String common_text;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	private Button load_more_btn;
	String deviceId;
	private LinearLayout show_offer;
	/**
	 * Holds the "total_app_count" string from the cached list and is parsed with Integer.parseInt
	 * each time it is used; only the cached-list path sets it.
	 */
	private Object app_total_count;
	int clickcount=1;

	/**
	 * Default first-page size; onCreateView replaces it with the length of the cached list.
	 */
	int needed_appcount_first=21;
	/**
	 * Page size requested by each load-more click.
	 */
	int needed_app_count_pagination=9;
	private LinearLayout no_offer;
	private ProgressDialog dia;
	private String pushoffers;
	private String pushMessage;
	private String offers;
	private String offersString;
	private ProgressBar secondBar = null;
	private String button_text;
	/**
	 * The service endpoint can be overridden with the "rechargehalwa.base_url" system property;
	 * otherwise the default shown is used.
	 */
	String BASE_URL = System.getProperty("rechargehalwa.base_url", "https://ws.offers.example/index.php/Api");
	String SITE_URL = "https://site.offers.example";

	public AppsForCashFragment(){


	}
	/**
	 * Builds the whole screen in one pass: reads device ids and cached texts from preferences,
	 * then either fills the grid from the cached offer list or starts a fetch of the single push
	 * offer.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_appsforcash, container, false);
		// The application context is kept for the image loader, preferences and network checks, so
		// those uses do not hold the activity itself.
		mContext =  getActivity().getApplicationContext();
		dba=new DataBaseAdapter(getActivity());
		mLoader = new ImageLoader(mContext);
		custom_font = Typeface.createFromAsset(getActivity().getAssets(),
				"fontawesome-webfont.ttf");
		show_offer=(LinearLayout) rootView.findViewById(R.id.show_offers);
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Please Wait ...");
		no_offer=(LinearLayout) rootView.findViewById(R.id.no_offers);
		try{
			// If the Wi-Fi service or its connection info fails, the catch leaves mac_user_add
			// null and the rest of the setup goes on with that value.
			WifiManager m_wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			String m_wlanMacAdd = m_wm.getConnectionInfo().getMacAddress();
			mac_user_add=m_wlanMacAdd.replace(":","");
		}catch(Exception e){
			e.printStackTrace();
		}





		try{
			// The Android id is sent as user_device_id in every request below.
			deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			prefsEditor = myPrefs.edit();
		}catch(Exception e){
			e.printStackTrace();
		}


		// "common_text" is a JSON document of screen texts; the Dashboard texts and the in-app
		// message are read in one try block and the push message in a second, so a missing
		// Dashboard section does not stop the push message from being read.
		common_text = myPrefs.getString("common_text", "");
		try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject dashtxtObject = ctObject.getJSONObject("Dashboard");
			invite_text = dashtxtObject.getString("Invite Text");
			invite_btntext = dashtxtObject.getString("invitebutton");
			button_text=dashtxtObject.getString("Dashboard-bottom");
			JSONObject inviteObject = ctObject.getJSONObject("In App Message");
			message = inviteObject.getString("Inapp-successregsiter");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject dashtxtObject = ctObject.getJSONObject("Push Message");
			pushMessage = dashtxtObject.getString("push-invite-register-friend");
		} catch (JSONException e) {
			e.printStackTrace();
		}



		//check for the initial need for the install guide

		String firstDownload = myPrefs.getString("previous", "");

		prefsEditor.putString("previous", "").commit();


		// This block only logs; the guide itself is shown further down once the offer lists are
		// filled.
		if (!firstDownload.equals("")){
			int offerCount=1;
			System.out.println("offer Count in first app:"+offerCount);




		}


		// "user_details" must be a JSON object with a "user_id" string; on any parse failure
		// user_id keeps its empty default.
		userDetail = myPrefs.getString("user_details", "");
		try {
			JSONObject userObject = new JSONObject(userDetail);
			user_id = userObject.getString("user_id");
			System.out.println("User Id: "+user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Stores the MAC address and user id under their own keys before either offer path runs.
		prefsEditor.putString("user_mac_addr", mac_user_add);
		prefsEditor.putString("userid", user_id);
		prefsEditor.commit();

		pushoffers = myPrefs.getString("pushOffer", "");

		Log.i("Apps for cash fragment pushoffer ->", pushoffers);
		grid=(GridViewWithHeaderAndFooter) rootView.findViewById(R.id.grid);

		// A pending push offer takes precedence over the cached list. Only that single offer is
		// fetched, and "pushOffer" is removed as soon as a valid answer arrives, so the next load
		// shows the cached list.
		if(pushoffers.equals("")){
			// Cached-list path: "offerDetails" must hold an "app_details" array and a
			// "total_app_count" string. Any JSONException leaves the grid without an adapter.
			offersString = myPrefs.getString("offerDetails", "");
			try {
				JSONObject offerObject = new JSONObject(offersString);
				JSONArray offerDetails = offerObject.getJSONArray("app_details");
				int count_offer=offerDetails.length();
				app_total_count=offerObject.getString("total_app_count");

				// Paging state is derived from the cached list. For example, 21 cached offers and
				// a total of 50 give Displayed_offer 21, pending_offer 29 and a next start of 21.
				needed_appcount_first=count_offer;

				total_offer=Integer.parseInt(app_total_count.toString());
				Displayed_offer=needed_appcount_first;
				pending_offer=total_offer-Displayed_offer;
				needed_app_start_value=Displayed_offer;
				System.out.println("pagination values before pagination click   "+clickcount);
				System.out.println("total_offer is  "+total_offer);
				System.out.println("Displayed_offer is  "+Displayed_offer);
				System.out.println("pending_offer is  "+pending_offer);
				System.out.println("needed_app_start_value is  "+needed_app_start_value);
				clearArray();
				int count=0;
				// n and the "n" preference start at the cached count; the load-more handler reads
				// the preference back before each request.
				n=count_offer;
				prefsEditor.putInt("n", count_offer);
				prefsEditor.commit();
				if(count_offer>0){
					for(int i=0;i<count_offer;i++){
						appcount=i;
						JSONObject offers=offerDetails.getJSONObject(i);
						String appurl=offers.getString("app_url");
						// The package name is the text after the first "=" in app_url, so
						// ".../details?id=com.example.app" gives "com.example.app". A URL without
						// "=" is checked as "Default".
						String[] splited=appurl.split("=");
						String packageName = "Default";
						if(splited.length>1){
							packageName=splited[1];
						}

						// Offers whose app is already installed are skipped, and count only
						// tallies the offers actually listed.
						if(!appInstalledOrNot(packageName)){

							count++;
							appUrl.add(offers.getString("app_url"));
							appName.add(offers.getString("app_name"));
							String credit_info=offers.getString("app_credit_info");
							// Credit info looks like "display_credit:250|…". The shown amount is
							// the value divided by ten with integer truncation, so 250 and 255
							// both give "₹ 25". An offer without a display_credit entry shows
							// no amount.
							String[] credit_arr=credit_info.split("[|]");
							String credit="";
							for(int j=0;j<credit_arr.length;j++){
								String[] creditstr=credit_arr[j].split("[:]");
								if(creditstr[0].equalsIgnoreCase("display_credit")){
									int creditAmt=(Integer.parseInt(creditstr[1]))/10;
									credit="\u20B9 "+creditAmt;
								}
							}					
							appCredit.add(credit);
							appImage.add(offers.getString("app_image"));

							applink=offers.getString("app_track_link");
							// "{user_id}" in the track link is filled with the id read from
							// "user_details" (none when it has no id) before the link is stored.
							applink=applink.replace("{user_id}", user_id);
							appTrackLink.add(applink);
							appOfferId.add(offers.getString("app_offer_id"));
							appCompanyName.add(offers.getString("app_company_name"));
							appDescription.add(offers.getString("app_description"));
							appId.add(offers.getString("app_id"));
							appNote.add(offers.getString("app_note"));
							appBtnTxt.add(offers.getString("app_button_text"));
							appRDesc.add(offers.getString("app_retention_description"));
							appretension=offers.getString("app_retension");
							appRet.add(offers.getString("app_retension"));
							appType.add(offers.getString("offer_type"));

							// getBoolean throws when the key is missing or not a boolean; storing
							// false in the catch keeps this list the same length as the others.
							try{
								enableLock.add(offers.getBoolean("enable_loc"));
							}catch (Exception e){
								//Default value
								enableLock.add(false);
							}
							try{
								disableInstall.add(offers.getBoolean("disable_install"));
							}catch (Exception e){
								//Default value
								disableInstall.add(false);
							}

						}						    	
					}	    

					// The guide always points at index 0, the first cached offer whose app is not
					// installed. With every cached app installed there is none, and no guide.
					if(!firstDownload.equals("")&&count>0){	

						if(firstDownload.equalsIgnoreCase("Registration")){
							String finalmessage = message+"<br> Install "+appName.get(0);
							System.out.println("first app guide inside registeration :");
							showDialogueGreentoescape("InternalApp", finalmessage, appTrackLink.get(0), appId.get(0));
						}else if(firstDownload.equalsIgnoreCase("Registration-Refer")){

							String finalmessage = pushMessage+"<br> Install "+appName.get(0);
							showDialogueGreentoescape("InternalApp", finalmessage, appTrackLink.get(0), appId.get(0));

						}

					}

					// The adapter holds these same list objects, so later appends followed by
					// notifyDataSetChanged show the new offers without building a new adapter.
					adapter = new appsoncashGridAdapter(getActivity().getBaseContext(), appName, appImage, appCredit, appType);

					inflate = getActivity().getLayoutInflater();
					header = inflate.inflate(R.layout.grid_header, null, false);
					footer = inflate.inflate(R.layout.grid_footer, null, false);
					// The footer's progress bar is shown while a page request runs and hidden when
					// its answer arrives.
					secondBar = (ProgressBar) footer.findViewById(R.id.secondBar);
					// The footer starts hidden; the scroll listener decides its visibility
					// afterwards.
					footer.setVisibility(View.GONE);
					load_more_btn = (Button) footer.findViewById(R.id.load_more_btn);
					load_more_btn.setText(button_text);
					pull_up_btn = (Button) header.findViewById(R.id.pull_up_btn);	 
					// The footer is added before setAdapter is called further down.
					grid.addFooterView(footer, null, false);

					grid.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {



							// Visibility is recomputed from pending_offer on every scroll
							// callback, so it follows the counters that AppPaginationAsync
							// updates.
							if(pending_offer >0){
								footer.setVisibility(View.VISIBLE);
							} else {
								footer.setVisibility(View.GONE);
							}

						}
					});
					
					load_more_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							CheckingNetworkAvailable available=new CheckingNetworkAvailable();
							if(available.hasConnection(mContext)){

								clickcount++;											
								// Reloads n from the preference, with 21 if it is missing, so the
								// page handler adds to the persisted count.
								n=myPrefs.getInt("n", 21);
								//fetch offers
								secondBar.setVisibility(View.VISIBLE);
								System.out.println("Displayed_offerin load more "+Displayed_offer);

								AppPaginationAsync mAppPaginationAsync=new AppPaginationAsync();
								// The arguments line up with AppPaginationAsync's params 0 to 6:
								// MAC address, device id, user id, method "offers", country, start
								// index and page size.
								mAppPaginationAsync.execute(mac_user_add,deviceId, user_id, "offers","India",String.valueOf(needed_app_start_value),String.valueOf(needed_app_count_pagination));
							}else{
								try {
									// With no connection only a dialog is shown, and no counters
									// change.
									showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});



					// Invite banner texts come from the "common_text" Dashboard section read
					// above.
					invite_tag_layout = (RelativeLayout) rootView.findViewById(R.id.OfferWall);
					invite_tag_layout.setVisibility(View.VISIBLE);
					close_btn=(Button)rootView.findViewById(R.id.close);
					inviteText = (TextView) rootView.findViewById(R.id.textView2);
					inviteBtn = (Button) rootView.findViewById(R.id.invite_now);
					inviteBtn.setText(invite_btntext);
					inviteText.setText(Html.fromHtml(invite_text));
					close_btn.setTypeface(custom_font);

					close_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Closing hides the banner only until the fragment's view is created
							// again.
							invite_tag_layout.setVisibility(View.GONE);

						}
					});

					inviteBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							goToInviteNow();

						}
					});

					grid.setAdapter(adapter);
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {
							CheckingNetworkAvailable available=new CheckingNetworkAvailable();
							if(available.hasConnection(mContext)){

								// The offer type picks the action; a type other than Internal,
								// External, Register, Retention or Refer does nothing on tap.
								if(appType.get(position).equals("Internal")){

									cmObject=new CommonMethods();
									// Internal offers go through the install-guide dialog; its
									// confirm button then logs the click through AppstatusAsync.
									showDialogueGreentoescape("InternalApp",appNote.get(position),appTrackLink.get(position), appId.get(position));


								}
							 else if(appType.get(position).equals("External")||appType.get(position).equals("Register")){
									// The analytics event name is the app name followed by
									// "-Clicks", tagged with the user id.
									RocqAnalytics.initialize(getActivity().getApplicationContext());
		        				//Analytics Click Tracking
	    		 					RocqAnalytics.trackEvent(appName.get(position)+"-Clicks", new ActionProperties("userId", user_id));
									System.out.println("External  Offer");
									Intent intent = new Intent(getActivity(), AppDetailActivityAllOffer.class);
									//passing the appid and other data to the Apps Detail Activity
									intent.putExtra("app_id", appId.get(position));
									intent.putExtra("app_name", appName.get(position));
									intent.putExtra("app_image", appImage.get(position));
									intent.putExtra("app_credit", appCredit.get(position));
									intent.putExtra("app_company_name", appCompanyName.get(position));
									intent.putExtra("app_description", appDescription.get(position));
									intent.putExtra("app_track_link", appTrackLink.get(position));
									intent.putExtra("app_note", appNote.get(position));
									intent.putExtra("app_url", appUrl.get(position));
									intent.putExtra("user_id",user_id);
									intent.putExtra("app_button_text", appBtnTxt.get(position));

									intent.putExtra("enable_loc",enableLock.get(position));
									intent.putExtra("disable_install",disableInstall.get(position));
									// The "DATE" placeholder in the retention description is
									// replaced with Date.toString() of the current time plus three
									// days.
									Calendar calendar=Calendar.getInstance();
									calendar.add(Calendar.DAY_OF_YEAR, 3);
									Date newDate=calendar.getTime();

									intent.putExtra("app_retention_description", appRDesc.get(position).replace("DATE", newDate.toString()));

									startActivity(intent);	
									// External and Register offers finish the host activity after
									// starting the detail screen; the Retention branch below does
									// not, so back returns here.
									getActivity().finish();

								}else if (appType.get(position).equals("Retention")) {
									//Retension offers
									System.out.println("Retension Offer");
									Intent intent=new Intent(getActivity(), AppDetailActivity.class);
									//passing the appid and other data to the Apps Detail Activity
									intent.putExtra("app_id",appId.get(position));
									intent.putExtra("app_name", appName.get(position));
									intent.putExtra("app_image", appImage.get(position));
									intent.putExtra("app_credit", appCredit.get(position));
									intent.putExtra("app_company_name", appCompanyName.get(position));
									intent.putExtra("app_description", appDescription.get(position));
									intent.putExtra("app_track_link", appTrackLink.get(position));
									intent.putExtra("app_note", appNote.get(position));
									intent.putExtra("app_url", appUrl.get(position));
									intent.putExtra("user_id",user_id);
									intent.putExtra("app_button_text", appBtnTxt.get(position));
									intent.putExtra("enable_loc",enableLock.get(position));
									intent.putExtra("disable_install",disableInstall.get(position));

									Calendar calendar=Calendar.getInstance();
									calendar.add(Calendar.DAY_OF_YEAR, 3);
									Date newDate=calendar.getTime();
									intent.putExtra("app_retention_description", appRDesc.get(position).replace("DATE", newDate.toString()));
									startActivity(intent);
								}else if(appType.get(position).equals("Refer")){
									// Refer offers start InviteToEarnFragment through an Intent
									// and finish the host.
									Intent invite = new Intent(mContext,InviteToEarnFragment.class);
									startActivity(invite);
									getActivity().finish();
								}
							} else{
								showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
							}			

						}
					});

				}else{

					// An empty cached list shows the no-offers layout in place of the grid.
					show_offer.setVisibility(View.GONE);
					no_offer.setVisibility(View.VISIBLE);


				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else{
			// Push path: the lists are emptied and the single offer is fetched. In this path no
			// adapter, footer or click listener is attached to the grid; pushofferdataws acts on
			// the answer directly.
			clearArray();
			pushofferdataws pushoferWS = new pushofferdataws();
			// The arguments match pushofferdataws' params 0 to 4: MAC address, device id, method
			// "offerdetail", the pushed app id and country.
			pushoferWS.execute(mac_user_add, deviceId,"offerdetail",pushoffers, "India");

		}







		return rootView;
	}
	/**
	 * Empties every parallel offer list at once so their indexes stay aligned for the next fill.
	 */
	public void clearArray(){
		appUrl.clear();
		appName.clear();
		appCredit.clear();
		appImage.clear();
		appTrackLink.clear();
		appOfferId.clear();
		appCompanyName.clear();
		appDescription.clear();
		appId.clear();
		appNote.clear();
		appBtnTxt.clear();
		appRDesc.clear();
		appRet.clear();
		appType.clear();
		enableLock.clear();
		disableInstall.clear();
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Shows a single-button dialog whose body is the given string resource; the title argument is
	 * not displayed, and only the button closes it.
	 */
	public void showDialogueGreen(String title,int body){
		dialog=new Dialog(getActivity().getWindow().getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext=(TextView)dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button closebutton=(Button)dialog.findViewById(R.id.button2);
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
	 * Opens the invite screen and finishes the host activity, so back does not return here.
	 */
	void goToInviteNow(){
		//to Invite fragment
		Intent invite = new Intent(getActivity(),InviteToEarnFragment.class);
		startActivity(invite);
		getActivity().finish();
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception is the only "not installed" signal used.
	 */
	public boolean appInstalledOrNot(String packageName) {
	     PackageManager packageManager = getActivity().getPackageManager();
	     boolean app_installed;
	        try {
	            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	            app_installed = true;
	        } catch (PackageManager.NameNotFoundException e) {
	            app_installed = false;
	        }
	     System.out.println(app_installed);
	        
	     return app_installed ;
	}
	
	
	/**
	 * Shows the installation guide popup for an offer.
	 * @param title dialog type; "InternalApp" with a non-empty link logs the click, otherwise opens the offer detail screen */

		public void showDialogueGreentoescape(final String title, String body, final String link, final String appId) {

			// The dialog field is reassigned on each call, so the button handlers dismiss the
			// dialog that was opened most recently.
			dialog = new Dialog(getActivity());

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.showdialouge_singlebutton);
			// The dialog cannot be cancelled, so the back key does not close it; only its two
			// buttons do.
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
			Button closebutton = (Button) dialog.findViewById(R.id.button2);
			// The body is rendered as HTML, so the "<br>" added in onCreateView shows as a line
			// break.
			bodytext.setText(Html.fromHtml(body)); 
			RelativeLayout popup_back_lay =(RelativeLayout) dialog.findViewById(R.id.popup_back_lay);
			TextView popup_back=(TextView) dialog.findViewById(R.id.popup_back);
			popup_back_lay.setVisibility(View.VISIBLE);
			popup_back.setTypeface(custom_font);


			popup_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// "push_internal" is set to "1" by pushofferdataws for an Internal push offer.
					// Going back then clears the flag, finishes the activity and restarts it with
					// its own intent; because "pushOffer" has already been removed, the rebuilt
					// fragment shows the cached list.
					if (myPrefs.getString("push_internal", "0").equals("1")) {
						prefsEditor.putString("push_internal", "0").commit();
						prefsEditor.apply();

						dialog.dismiss();
						getActivity().finish();
						startActivity(getActivity().getIntent());

					} else {
						dialog.dismiss();
					}
				}
			});


			closebutton.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// Removes "previous" so the first-install guide is not shown again after it
					// has been confirmed.
					myPrefs.edit().remove("previous").commit();
					// An Internal offer with a non-empty link logs the click and opens the link
					// through AppstatusAsync; every other case opens the external detail screen
					// with only the link as "app_url".
					if(title.equals("InternalApp")&&!link.equals("")){
						AppstatusAsync callAppStatusWS = new AppstatusAsync();
			        	callAppStatusWS.execute(appId, user_id);
			        	System.out.println("Internal app pop click:");

					}else {
						//to external detail screen
						Intent intent = new Intent(getActivity(), AppDetailActivityAllOffer.class);
						intent.putExtra("app_url", link );
						startActivity(intent);
						System.out.println("extrl app click ");
						getActivity().finish();
					}
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Checks whether the given text parses as a JSON object or a JSON array.
		 */

		public boolean isJSONValid(String test) {
			// doInBackground returns null when the request or read fails, so null counts as
			// invalid and triggers the no-network dialog.
			if (test == null) {
				return false;
			}
			try {
				// Text that is not an object is tried as an array, so an array answer also counts
				// as valid; callers that then read it as an object fail in their own catch.
				new JSONObject(test);
			} catch (JSONException ex) {
				// a valid JSONArray is accepted as well
				try {
					new JSONArray(test);
		} catch (JSONException ex1) {
			return false;
		}
	}
	return true;
		}
		



	/**
	 * Fetches one offer by app id (params: MAC address, device id, method, app id, country),
	 * appends it to the lists if its app is not installed, and then acts on its type immediately.
	 */
	public class pushofferdataws extends AsyncTask <String, String, String>{

		private InputStream inputstream;
		private String jsonResponseString;
		private String status;
		private CommonMethods cm;
		/**
		 * Kept as a field so the intent extras below reuse the credit parsed from this response.
		 * It stays 0 when the response has no display_credit entry.
		 */
		private int creditAmt;


		protected void onPreExecute(){
			super.onPreExecute();
		}


		@Override
		protected String doInBackground(String... params) {
			try {
				// Base64-encoded credentials sent in the WSH header
				String WSH="user_email:YOUR_WS_EMAIL|user_password:YOUR_WS_PASSWORD";

				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());

				// The request body is one "WS" form field whose value is pipe-separated key:value
				// pairs, Base64-encoded in the same way as the header.
				String userInfoParam="user_mac_address:"+params[0]+"|user_device_id:"+params[1]+"|method:"+params[2]+"|app_id:"+params[3]+"|country_name:"+params[4];

				byte[] encodedParams = Base64.encodeBase64(userInfoParam.getBytes());
				System.out.println("Encoded header params"+new String(encodedHeader));
				System.out.println("Encoded  splash input params"+new String(encodedParams));
				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));
				HttpParams httpParameters = httpPost.getParams();
				// Both the connect and socket timeouts are 600000 ms, which is ten minutes.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpReponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpReponse.getEntity();
				inputstream = httpEntity.getContent();


			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// If the request failed, inputstream is null and reading it throws into this catch,
			// leaving jsonResponseString null.
			try 
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputstream, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputstream.close();
				jsonResponseString = sb.toString();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return jsonResponseString;
		}
		@Override
		protected void onPostExecute(String jsonResponse) {
			super.onPostExecute(jsonResponse);
			if(isJSONValid(jsonResponse)){
				System.out.println("apps push offer details  reply is  : "+jsonResponse);
				JSONObject pushResponse = null;
				try {
					pushResponse = new JSONObject(jsonResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Removing the key before reading the offer means any later creation of this
					// fragment takes the cached-list path, also when the offer is no longer there.
					prefsEditor.remove("pushOffer");
					prefsEditor.commit();
					// Here "app_details" is a single object, not the array found in the cached
					// list and in pages.
					JSONObject response=pushResponse.getJSONObject("app_details");

					String appurl=response.getString("app_url");
					String[] splited=appurl.split("=");
					String packageName = "Default";
					if(splited.length>1){
						packageName=splited[1];
					}
					String credit_info=response.getString("app_credit_info");
					String[] credit_arr=credit_info.split("[|]");
					for(int j=0;j<credit_arr.length;j++){
						String[] creditstr=credit_arr[j].split("[:]");
						if(creditstr[0].equalsIgnoreCase("display_credit")){
							// Same scaling as in onCreateView: the value is divided by ten with
							// truncation, for example 120 becomes 12.
							creditAmt=(Integer.parseInt(creditstr[1]))/10;
						}
					}					

					try{
						// app_original_track_link is preferred; only when it is absent is
						// app_track_link used.
						applink=response.getString("app_original_track_link");
					}catch(Exception e){
						e.printStackTrace();
						applink=response.getString("app_track_link");
					}
					applink=applink.replace("{user_id}", user_id);
					// The lists are filled only if the app is not installed, but the type dispatch
					// below runs in either case.
					if(!appInstalledOrNot(packageName)){
						appUrl.add(response.getString("app_url"));
						appName.add(response.getString("app_name"));
						appCredit.add("\u20B9 "+creditAmt);
						appImage.add(response.getString("app_image"));
						appTrackLink.add(applink);
						appOfferId.add(response.getString("app_offer_id"));
						appCompanyName.add(response.getString("app_company_name"));
						appDescription.add(response.getString("app_description"));
						appId.add(response.getString("app_id"));
						appNote.add(response.getString("app_note"));
						appBtnTxt.add(response.getString("app_button_text"));
						appRDesc.add(response.getString("app_retention_description"));
						appretension=response.getString("app_retension");
						appRet.add(response.getString("app_retension"));
						appType.add(response.getString("offer_type"));
						try{
							enableLock.add(response.getBoolean("enable_loc"));
						}catch (Exception e){
							//Default value
							enableLock.add(false);
						}
						try{
							disableInstall.add(response.getBoolean("disable_install"));
						}catch (Exception e){
							//Default value
							disableInstall.add(false);
						}

					}

					//Internal Offer
					if(response.getString("offer_type").equals("Internal")){
						cmObject=new CommonMethods();
						// Marks the Internal push offer so the dialog's back button restarts the
						// activity.
						prefsEditor.putString("push_internal","1");
						prefsEditor.apply();

						showDialogueGreentoescape("InternalApp",response.getString("app_note"),applink, response.getString("app_id"));


					}
					else if(response.getString("offer_type").equals("External")||response.getString("offer_type").equals("Register")){
						RocqAnalytics.initialize(getActivity().getApplicationContext());
	        		//Analytics Click Tracking
		 				RocqAnalytics.trackEvent(response.getString("app_name")+"-Clicks", new ActionProperties("userId", user_id));
						System.out.println("External  Offer");
						Intent intent = new Intent(getActivity(), AppDetailActivityAllOffer.class);
						//passing the appid and other data to the Apps Detail Activity
						intent.putExtra("app_id", response.getString("app_id"));
						intent.putExtra("app_name", response.getString("app_name"));
						intent.putExtra("app_image", response.getString("app_image"));
						intent.putExtra("app_credit", "\u20B9 "+creditAmt);
						intent.putExtra("app_company_name", response.getString("app_company_name"));
						intent.putExtra("app_description", response.getString("app_description"));
						intent.putExtra("app_track_link", applink);
						intent.putExtra("app_note", response.getString("app_note"));
						intent.putExtra("app_url", response.getString("app_url"));
						intent.putExtra("user_id",user_id);
						intent.putExtra("app_button_text", response.getString("app_button_text"));
						try{
							intent.putExtra("enable_loc",response.getBoolean("enable_loc"));
						}catch (Exception e){
							e.printStackTrace();
							intent.putExtra("enable_loc", "false");
						}
						try{
							intent.putExtra("disable_install",  response.getBoolean("disable_install"));
						}catch (Exception e){
							e.printStackTrace();
							intent.putExtra("disable_install", "false");
						}
						Calendar calendar=Calendar.getInstance();
						calendar.add(Calendar.DAY_OF_YEAR, 3);
						Date newDate=calendar.getTime();

						intent.putExtra("app_retention_description", response.getString("app_retention_description").replace("DATE", newDate.toString()));
						startActivity(intent);	
						getActivity().finish();

					}
					// if (Retension offers)
					else if (response.getString("offer_type").equals("Retention")) {
						System.out.println("Retension Offer");
						Intent intent=new Intent(getActivity(), AppDetailActivity.class);
						//passing the appid and other data to the Apps Detail Activity
						intent.putExtra("app_id",response.getString("app_id"));
						intent.putExtra("app_name", response.getString("app_name"));
						intent.putExtra("app_image", response.getString("app_image"));
						intent.putExtra("app_credit", "\u20B9 "+creditAmt);
						intent.putExtra("app_company_name", response.getString("app_company_name"));
						intent.putExtra("app_description", response.getString("app_description"));
						intent.putExtra("app_track_link", applink);
						intent.putExtra("app_note", response.getString("app_note"));
						intent.putExtra("app_url", response.getString("app_url"));
						intent.putExtra("user_id",user_id);
						intent.putExtra("app_button_text", response.getString("app_button_text"));
						try{
							intent.putExtra("enable_loc",  response.getBoolean("enable_loc"));
						}catch (Exception e){
							e.printStackTrace();
							intent.putExtra("enable_loc", "false");
						}
						try{
							intent.putExtra("disable_install", response.getBoolean("disable_install"));
						}catch (Exception e){
							e.printStackTrace();
							intent.putExtra("disable_install", "false");
						}
						Calendar calendar=Calendar.getInstance();
						calendar.add(Calendar.DAY_OF_YEAR, 3);
						Date newDate=calendar.getTime();

						intent.putExtra("app_retention_description", response.getString("app_retention_description").replace("DATE", newDate.toString()));
						startActivity(intent);
					}else if(response.getString("offer_type").equals("Refer")){
						Intent invite = new Intent(mContext,InviteToEarnFragment.class);
						startActivity(invite);
						getActivity().finish();
					}





				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
			else{
				// An invalid or missing answer shows the no-network dialog from CommonMethods.
				cm = new CommonMethods(getActivity());
				cm.showDialogue_no_network(getActivity(), R.string.app_name, R.string.check_network);
			}


		}

	}
	/**
	 * Requests the next page of offers (params: MAC address, device id, user id, method, country,
	 * start index and count) and appends it to the lists behind the grid's adapter.
	 */
	public class AppPaginationAsync extends AsyncTask<String, String, String>{
		String jsonResponseString = "";
		InputStream inputstream = null;
		Dialog loginDialog;
		private String pushOffer;
		private String status;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				
				SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
				// The pushOffer value read here is only logged.
				pushOffer = myPrefs.getString("pushOffer", "");
				Log.i("Apps for cash value of pushOffers in WS is", pushOffer);

				String WSH="user_email:YOUR_WS_EMAIL|user_password:YOUR_WS_PASSWORD";
				String offerparams="user_mac_address:"+params[0]+"|user_device_id:"+params[1]+"|user_id:"+params[2]+
						"|method:"+params[3]+	"|country_name:"+	params[4]+"|start:"+params[5]+"|count:"+params[6];
				System.out.println(offerparams);
				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());
				byte[] encodedParams=Base64.encodeBase64(offerparams.getBytes());
				System.out.println("Encoded  pagination input params"+new String(encodedParams));
				List<NameValuePair> login_Params = new ArrayList<NameValuePair>();
				login_Params.add(new BasicNameValuePair("WS", new String(encodedParams)));
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(login_Params));
				HttpParams httpParameters = httpPost.getParams();
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpReponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpReponse.getEntity();
				inputstream = httpEntity.getContent(); 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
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

			try{
				// The footer spinner is hidden before parsing, so it stops even when the answer
				// cannot be parsed and the outer catch is reached.
				secondBar.setVisibility(View.GONE);
				JSONObject paginationJsonObject =new JSONObject(jsonResponse);
				System.out.println("paginationJsonObject->"+paginationJsonObject.toString());
				status=paginationJsonObject.getString("status");
				System.out.println(status);
				// A fresh editor on the same preference file persists the updated n.
				SharedPreferences.Editor prefsEditor = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();



				if(status.equalsIgnoreCase("Success")){

					System.out.println("sucess inside");
					JSONObject Offers=paginationJsonObject.getJSONObject("Offers");
					System.out.println("offers are -> "+Offers.toString());
					try {
						JSONArray offerDetails = Offers.getJSONArray("app_details");
						int count_offer=offerDetails.length(); 
						int count=0;

						// Pages are applied only while offers are pending; otherwise the footer is
						// hidden and the answer is dropped.
						if(pending_offer >0){
							// n counts every offer in the page, including skipped installed ones,
							// so it tracks the server's total rather than the grid size.
							n=n+count_offer;
							prefsEditor.putInt("n", n);
							prefsEditor.commit();

							System.out.println("count_offer is  "+count_offer);
							System.out.println("Value of N is " +n);
							for(int i=0;i<count_offer;i++){

								System.out.println("i value is  "+i);
								JSONObject offers=offerDetails.getJSONObject(i);
								String appurl=offers.getString("app_url");
								String[] splited=appurl.split("=");
								String packageName = "Default";
								if(splited.length>1){
									packageName=splited[1];
								}
								if(!appInstalledOrNot(packageName)){
									count++;
									System.out.println("count2 is  "+count);									
									appUrl.add(offers.getString("app_url"));
									appName.add(offers.getString("app_name"));
									String credit_info=offers.getString("app_credit_info");

									String[] credit_arr=credit_info.split("[|]");
									String credit="";
									for(int j=0;j<credit_arr.length;j++){
										String[] creditstr=credit_arr[j].split("[:]");
										if(creditstr[0].equalsIgnoreCase("display_credit")){
											int creditAmt=(Integer.parseInt(creditstr[1]))/10;
											credit="\u20B9 "+creditAmt;
										}

									}
									appCredit.add(credit);


									appImage.add(offers.getString("app_image"));


									applink=offers.getString("app_track_link");
									applink=applink.replace("{user_id}", user_id);
									appTrackLink.add(applink);	
									appOfferId.add(offers.getString("app_offer_id"));

									appCompanyName.add(offers.getString("app_company_name"));
									appDescription.add(offers.getString("app_description"));
									appId.add(offers.getString("app_id"));
									appNote.add(offers.getString("app_note"));
									appBtnTxt.add(offers.getString("app_button_text"));
									appRDesc.add(offers.getString("app_retention_description"));
									appretension=offers.getString("app_retension");
									appRet.add(offers.getString("app_retension"));
									appType.add(offers.getString("offer_type"));
									// In pages the two flags are read only for Retention offers, a
									// missing one as false. Every other type gets false for both.
									if(offers.getString("offer_type").equalsIgnoreCase("Retention")){
										enableLock.add(offers.optBoolean("enable_loc"));
										disableInstall.add(offers.optBoolean("disable_install"));

									}else{
										enableLock.add(false);
										disableInstall.add(false);

									}
								}
							}   

							// Refreshes the grid from the shared lists once all of this page's
							// offers have been appended.
							adapter.notifyDataSetChanged();


							// For example, with 50 offers in total, n reaching 50 hides the footer
							// right away instead of waiting for the next scroll.
							if(n>=Integer.parseInt(app_total_count.toString())){
								System.out.println("totalappcount with n chk->"+n);
								footer.setVisibility(View.GONE);
							}

							total_offer=Integer.parseInt(app_total_count.toString());
							// Continuing the example: 21 displayed plus a page of 9 gives 30,
							// pending 20 and a next start of 30.
							Displayed_offer=Displayed_offer+count_offer;
							pending_offer=total_offer-Displayed_offer;
							needed_app_start_value=Displayed_offer;

							System.out.println("pagination values After pagination click   "+clickcount);
							System.out.println("total_offer is  "+total_offer);
							System.out.println("Displayed_offer is  "+Displayed_offer);
							System.out.println("pending_offer is  "+pending_offer);
							System.out.println("needed_app_start_value is  "+needed_app_start_value);

						}else{
							System.out.println("pending_offer >0 else part"+pending_offer);
							footer.setVisibility(View.GONE);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					System.out.println("sucess elsepart ");
					footer.setVisibility(View.GONE);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	



	/**
	 * Logs a click ("clicklog") for an app id and user id; on a successful answer with app_status
	 * "1" and the app not installed, opens its tracking link and stores the launch in the local
	 * database.
	 */
	public class AppstatusAsync extends AsyncTask<String, String, String>{
		String jsonResponseString = "";
		InputStream inputstream = null;
		Dialog loginDialog;
		private String applink, apptrackLink;
		private String app_url;
		private String app_id;
		private String app_name;
		private String app_offer_id;
		private String appOfferType;
		private String packageName;
		private boolean installStatus;
		private String app_credit;
		private String app_ho_tracking;
		private String appNameValue;
		private String appOfferid;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here and dismissed first thing in onPostExecute, so it closes whether the
			// answer parses or not.
			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {

				String WSH="user_email:YOUR_WS_EMAIL|user_password:YOUR_WS_PASSWORD";

				byte[] encodedHeader = Base64.encodeBase64(WSH.getBytes());

				// The device id and MAC address come from the fragment's fields, not from params.
				String userInfoParam="user_device_id:"+deviceId+"|app_id:"+params[0]+"|user_id:"+params[1]+"|user_mac_address:"+mac_user_add+"|method:"+"clicklog";
				System.out.println("Parameters: "+userInfoParam);
				byte[] encodedParams = Base64.encodeBase64(userInfoParam.getBytes());
				System.out.println("WS"+new String(encodedParams));
				System.out.println("WSH"+new String(encodedHeader));

				List<NameValuePair> signup_param = new ArrayList<NameValuePair>();
				signup_param.add(new BasicNameValuePair("WS", new String(encodedParams)));

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(BASE_URL);
				httpPost.addHeader("WSH", new String(encodedHeader));
				httpPost.setEntity(new UrlEncodedFormEntity(signup_param));
				HttpParams httpParameters = httpPost.getParams();
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 600000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpReponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpReponse.getEntity();
				inputstream = httpEntity.getContent(); 
			}catch (Exception e) {
				e.printStackTrace();
			}
			try {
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
			mProgressDialog.dismiss();
			try {
								
				JSONObject signupJsonObject=new JSONObject(jsonResponse);
				String status=signupJsonObject.getString("status");
				System.out.println("APP DETAILS"+signupJsonObject.toString());
				if(status.equalsIgnoreCase("Success")){
					System.out.println(status);					
					// "app_detail" arrives as a string holding JSON, so it is parsed a second
					// time.
					JSONObject appObject=new JSONObject(signupJsonObject.getString("app_detail"));
					System.out.println("APP DETAILS"+appObject.toString());
					String appStatus=appObject.getString("app_status");
					apptrackLink=appObject.getString("app_original_track_link");
					// Here "{user_id}" is replaced with an empty string rather than the user's id.
					applink=apptrackLink.replace("{user_id}", "");
					
					app_url=appObject.getString("app_url");
					app_id=appObject.getString("app_id");
					app_name=appObject.getString("app_name");
					appNameValue=appObject.getString("app_name");
					app_offer_id=appObject.getString("app_offer_id");
					appOfferType=appObject.getString("app_offer_type");
					String appcredit=appObject.getString("app_credit_info");
					app_ho_tracking=appObject.getString("app_ho_tracking");
					String[] credit_split=appcredit.split("[|]");
					System.out.println(credit_split.toString());
					for(int i=0; i<credit_split.length;i++){
						String[] val_split=credit_split[i].split("[:]");
						System.out.println(val_split);
						// This task uses the "original_credit" value, taken unscaled, where the
						// grid uses display_credit divided by ten.
						if(val_split[0].equals("original_credit")){
							app_credit=val_split[1];
						}					}
					System.out.println("App Credit extracted: "+ app_credit);
				
					if(appStatus.equals("1")){
						SharedPreferences myPrefs =getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putBoolean("CreditButtonClicked", true);
						
						// An app_url with no "=" throws here, and the outer catch only prints the
						// error.
						packageName = app_url.split("=")[1];		
						installStatus=appInstalledOrNot(packageName);
						System.out.println(packageName);
						if(!installStatus){
							System.out.println("Inside");
							try {

								// An app_ho_tracking of "0" opens the link directly through
								// ACTION_VIEW; any other value opens it inside
								// DetailRedirectFragment.
								if(app_ho_tracking.equalsIgnoreCase("0")){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(applink)));

								}else{
				        			Intent intenta = new Intent(getActivity(), DetailRedirectFragment.class);
									intenta.putExtra("app_url", applink);
									startActivity(intenta);
								}
								

								// The launch is recorded only after the link is started; an
								// ActivityNotFoundException from startActivity skips the database
								// insert.
								LaunchDetails clickdetails=new LaunchDetails();
								clickdetails.setPackageName(packageName);
								clickdetails.setAppCredits(app_credit);
								clickdetails.setAppId(app_id);
								clickdetails.setAppName(appNameValue);
								clickdetails.setAppOfferId(app_offer_id);
								// The adapter is opened before the insert and closed right after
								// it.
								dba.open();
								dba.InsertLaunchAppDetails(clickdetails);
								dba.close();

								
							} catch (ActivityNotFoundException anfe) {
								System.out.println("Data base insert block "+anfe.toString());

							}
						}else {
							System.out.println("Outside");
						}

					}

				}
			}catch (Exception e) {
				System.out.println(e.toString()+"zcx");
				
			}
		}

	}


}
