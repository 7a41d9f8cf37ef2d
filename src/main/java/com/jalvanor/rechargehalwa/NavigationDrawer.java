/*
 * Runs the app's main screen: a side drawer of nine entries, where picking an entry either swaps a
 * fragment into the content frame or starts another activity and finishes this one. onCreate reads
 * stored preferences and the intent's "pushPosition" extra. It then builds a custom action bar,
 * whose menu icon toggles the drawer and whose credit label opens the redeem screen, and fills the
 * drawer from two string arrays. onResume, the drawer list and the menu icon all route through
 * selectItem. Back pops fragment transactions until one is left, then shows an exit dialog.
 */
package com.jalvanor.rechargehalwa;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawer extends FragmentActivity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	
	 /**
	  * Title shown while the drawer is open, fixed to the activity title at creation; mTitle is
	  * shown when it closes and changes through setTitle.
	  */
	 private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private FragmentActivity context;
	/**
	 * One reference shared by all three dialog builders; each call replaces it, and each close
	 * listener dismisses whatever it points to when tapped.
	 */
	private Dialog dialog;
	private Button cancelButton;
	private Button closebuttonB;
	private TextView headerText;
	TextView act_credit;
	private TextView bodytext;
	private TextView mTitleTextView;
	String action;
	private String[] mNavigationDrawerItemTitles;
	private String[] mNavigationDrawerItemicons;
	private Typeface custom_font;
	private Tracker tracker;
	private TextView headertext;
	/**
	 * Backed by the "myPrefs" file; the editor is kept so the exit dialog can wipe every entry in
	 * it.
	 */
	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;
	private String user_details;
	String offers;
	String payload;
	String user_available_credit_rs;
	private String user_available_credit;
	private String common_text;
	private String message;
	/**
	 * Index of the drawer entry opened first; it stays 0 unless the launching intent carries the
	 * extra.
	 */
	int pushPosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_drawer_layout);
		// Get SharedPreference
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
        
		common_text = myPrefs.getString("common_text", "");
		
		
		try {
			// Pulls a nested string out of the stored JSON text; if the text is missing or lacks
			// either key, the exception is caught and message stays null.
			message = (new JSONObject(common_text)).getJSONObject("In App Message").getString("Inapp-successregsiter");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		Intent mIntent = getIntent();
		Bundle extras = mIntent.getExtras();
		if (extras != null) {
			if (extras.containsKey("pushPosition")) {
				// The extra must be a string of decimal digits, e.g. "4" opens the contest entry;
				// a non-numeric value makes parseInt throw NumberFormatException, which nothing
				// here catches.
				action = extras.getString("pushPosition","0");
				pushPosition = Integer.parseInt(action);
				
			}
			
			
		}
		
		
		user_details = myPrefs.getString("user_details", "");
		try {
			// Credits are read only when the stored user details are valid JSON
			new JSONObject(user_details);
			// If user_details is not valid JSON these two fields stay null, and the credit label
			// later gets null text, which a TextView shows as empty.
			user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");
			user_available_credit = myPrefs.getString("user_available_credit", "");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		
		mActionBar.setDisplayShowTitleEnabled(false);
		 
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		 
		// Inflated with no parent because it becomes the action bar's custom view.
		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);
		TextView Act_menu_icon=(TextView) mCustomView.findViewById(R.id.Act_menu_icon);
		mTitleTextView=(TextView)mCustomView.findViewById(R.id.act_title);
		 TextView act_bell=(TextView)mCustomView.findViewById(R.id.act_bell);
		act_credit=(TextView)mCustomView.findViewById(R.id.act_credit);
		
		custom_font = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
		
		// Tapping the menu icon always switches to the dashboard (entry 0) first, then opens the
		// drawer if it is closed or closes it if open.
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
			     selectItem(0);
			     if(mDrawerLayout.isDrawerOpen(mDrawerList)) {
				    	mDrawerLayout.closeDrawer(mDrawerList);
				    } else {
				    	mDrawerLayout.openDrawer(mDrawerList);
				    }
			  }
			});
		
       
       
		
		mTitle = mDrawerTitle = getTitle();
		 mNavigationDrawerItemTitles= getResources().getStringArray(R.array.navigation_drawer_items_array);
		 mNavigationDrawerItemicons= getResources().getStringArray(R.array.navigation_drawer_items_icons);
		 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		 mDrawerList = (ListView) findViewById(R.id.left_drawer);
		 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		 // Besides driving the drawer icon, this listener swaps the action-bar label between
		 // mTitle and mDrawerTitle as the drawer closes or opens.
		 mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
		            R.drawable.menubar, R.string.drawer_open, R.string.drawer_close) {
		            @Override
		            public void onDrawerClosed(View view) {
		                
		                super.onDrawerClosed(view);
		                mTitleTextView.setText(mTitle);

		            }
		            @Override
		            public void onDrawerOpened(View drawerView) {
		                super.onDrawerOpened(drawerView);
		                mTitleTextView.setText(mDrawerTitle);
		            }
		            
		            
		        };
		        mDrawerLayout.setDrawerListener(mDrawerToggle);
		        
		        Act_menu_icon.setTypeface(custom_font);
		        act_bell.setTypeface(custom_font);
		        // INVISIBLE rather than GONE, so the bell still takes up its space in the bar
		        // layout.
		        act_bell.setVisibility(View.INVISIBLE);
		        act_credit.setTypeface(custom_font);
		        // Opens the redeem screen and finishes this activity, so back from there does not
		        // return here.
		        act_credit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent redeemS = new Intent(NavigationDrawer.this, RedeemMainFragment.class);
						startActivity(redeemS);
						finish();
					}
				});  

		act_credit.setText(user_available_credit_rs);
		
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		// Both string arrays must hold at least nine entries, matched by index (icon i with title
		// i).
		ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[9];

		 drawerItem[0] = new ObjectDrawerItem(mNavigationDrawerItemicons[0], mNavigationDrawerItemTitles[0]);
		 drawerItem[1] = new ObjectDrawerItem(mNavigationDrawerItemicons[1], mNavigationDrawerItemTitles[1]);
		 drawerItem[2] = new ObjectDrawerItem(mNavigationDrawerItemicons[2], mNavigationDrawerItemTitles[2]);
		 drawerItem[3] = new ObjectDrawerItem(mNavigationDrawerItemicons[3], mNavigationDrawerItemTitles[3]);
		 drawerItem[4] = new ObjectDrawerItem(mNavigationDrawerItemicons[4], mNavigationDrawerItemTitles[4]);
		 drawerItem[5] = new ObjectDrawerItem(mNavigationDrawerItemicons[5], mNavigationDrawerItemTitles[5]);
		 drawerItem[6] = new ObjectDrawerItem(mNavigationDrawerItemicons[6], mNavigationDrawerItemTitles[6]);
		 drawerItem[7] = new ObjectDrawerItem(mNavigationDrawerItemicons[7], mNavigationDrawerItemTitles[7]);
		 drawerItem[8] = new ObjectDrawerItem(mNavigationDrawerItemicons[8], mNavigationDrawerItemTitles[8]);
		
		// Each row is drawn from navigation_drawer_listrow using one ObjectDrawerItem, so list
		// position i equals drawer entry i.
		DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(NavigationDrawer.this, R.layout.navigation_drawer_listrow, drawerItem);
		mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // onResume runs right after this and selects pushPosition (0, the dashboard, by default).
       
        	

		
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs after onCreate and on every return to this activity. Only an empty content frame
		// (the first resume) gets the dashboard, or the position a push opened it at.
		if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
			selectItem(pushPosition);
		}
		
		
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	 /**
	  * Only stores the title; the visible label picks it up on the next drawer close. selectItem
	  * passes the entry title with four leading spaces, e.g. "    " + titles[4].
	  */
	 @Override
	 public void setTitle(CharSequence title) {
		 
			mTitle = title;
			 
		    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	/**
	 * The clicked row position is passed on unchanged as the drawer entry index.
	 */
	public class DrawerItemClickListener implements ListView.OnItemClickListener {
			
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        selectItem(position);
		        
		    }
	}
	
	/**
	 * Entries 0, 4, 7 and 8 make a fragment, with 4, 7 and 8 only when the network check passes.
	 * Entries 1, 2 and 5 always start an activity and finish this one, and 3 does so only with a
	 * connection. Entry 6 opens the store page and keeps this activity. A failed network check
	 * shows a no-connection dialog, and unknown positions do nothing.
	 */
	@SuppressLint("ResourceAsColor")
	void selectItem(int position) {
		// The cast requires the application object to be MyApplication; its tracker receives the
		// click events below.
		MyApplication appState = ((MyApplication)getApplicationContext());
		tracker = appState.getTracker();
		
		 Fragment fragment = null;
		 AppEventsLogger logger;
		 Bundle parameters;
		 logger = AppEventsLogger.newLogger(getApplicationContext());
		 parameters = new Bundle();
		 
		 CheckingNetworkAvailable checkNetwork=new CheckingNetworkAvailable();
		 
		 
		
		 
		        
		        switch (position) {
		        case 0:
		        	
		        	 // DashboardActivity is used as a Fragment here, so it is placed into the
		        	 // content frame rather than started.
		        	 fragment = new DashboardActivity();
		        	 tracker.send(new HitBuilders.EventBuilder().setCategory("Dashboard").setAction("click").setLabel("Dashboard").build());
		           
		            parameters.putString("fb_description", "Dashboard - click");
					logger.logEvent("fb_mobile_achievement_unlocked", parameters);
		            break;
		        case 1:
		        	Intent redeem = new Intent(NavigationDrawer.this, RedeemMainFragment.class);
		        	tracker.send(new HitBuilders.EventBuilder().setCategory("Redeem").setAction("click").setLabel("Redeem").build());
		            
		        	startActivity(redeem);
		        	finish();
		            break;
		        case 2:
		        	Intent account = new Intent(NavigationDrawer.this, MyAccountFragment.class);
		        	tracker.send(new HitBuilders.EventBuilder().setCategory("My Account").setAction("click").setLabel("My Account").build());
		            
		            startActivity(account);
		        	finish();
		            break;
		        case 3:
		        	if(checkNetwork.hasConnection(getApplicationContext())){
		        	Intent editprof=new Intent(NavigationDrawer.this,EditProfileActivity.class);
		        	 tracker.send(new HitBuilders.EventBuilder().setCategory("My Profile").setAction("click").setLabel("My Profile").build());
		        	 startActivity(editprof);
		        	 finish();
		        	}else{
		        		showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
		    		}
		            
		            break; 
		        case 4:
		        	if(checkNetwork.hasConnection(getApplicationContext())){
		        	fragment = new ContestFragment();
		        	tracker.send(new HitBuilders.EventBuilder().setCategory("Contest").setAction("click").setLabel("Contest").build());
		        	}else{
		        		showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
		    		}
		            
		            break;
		       
		        case 5:
		        	Intent invite=new Intent(NavigationDrawer.this,InviteToEarnFragment.class);
		        	tracker.send(new HitBuilders.EventBuilder().setCategory("Invite to Earn").setAction("click").setLabel("Invite to Earn").build());
		            
		            startActivity(invite);
		        	finish();
		            break;
		          
		        case 6:
		        	if(checkNetwork.hasConnection(getApplicationContext())){
		        	tracker.send(new HitBuilders.EventBuilder().setCategory("RateApp").setAction("click").setLabel("RateApp").build());
		            // Rocq analytics is initialized right before its event is tracked, on each
		            // rate-app tap.
		            RocqAnalytics.initialize(this);
		    		RocqAnalytics.trackEvent("RateApp-Click", new ActionProperties("Click", "RateApp"));
		            // The market URI names this package, so the store opens on this app's own
		            // page.
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalvanor.rechargehalwa")));
		        	}else{
		        		showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
		    		}
		            break;
		        case 7:
		        	
		        	if(checkNetwork.hasConnection(getApplicationContext())){
		        	fragment= new HelpFragment();
		        	}else{
		        		showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
		    		}
		        	
		            break;
		        case 8:
		        	
		        	if(checkNetwork.hasConnection(getApplicationContext())){
		        	fragment= new faqFragment();
		        	}else{
		        		showDialogueGreen("Recharge Halwa", R.string.no_network_connection);
		    		}
		            break;
		        default:
		            break;
		        }

		        // Every path that sets no fragment, including a successful activity launch, ends
		        // in the error log below and leaves the drawer as it was.
		        if (fragment != null) {
		            
		            FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.content_frame, fragment);
					// Each selection adds one back-stack entry. Example: dashboard then contest
					// gives a count of 2, so back pops to the dashboard (count 1), and the next
					// back shows the exit dialog.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();

		            // Highlights the chosen row so the drawer shows the current screen when
		            // reopened.
		            mDrawerList.setItemChecked(position, true);
		            mDrawerList.setSelection(position);
		            setTitle("    "+mNavigationDrawerItemTitles[position]);
		            mDrawerLayout.closeDrawer(mDrawerList);
		     
		            	 

		        } else {
		            Log.e("NavigationDrawer", "Error in creating fragment");
		        }
	}
		      
		    
	@Override
	public void onBackPressed() {
		// Back pops to the previous drawer screen while there is one. On the first screen it
		// keeps that screen and shows the exit dialog instead.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			super.onBackPressed();
		} else {
			backAlert(R.string.app_name,R.string.back_presed_popup_txt);
		}
	}
	
	/**
	 * The body is a string resource id; the dialog closes only through its button, since outside
	 * touches are ignored.
	 */
	public void showDialogueGreen(String title, int body) {
		dialog = new Dialog(NavigationDrawer.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		final Button closebutton = (Button) dialog.findViewById(R.id.button2);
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
	 * Unlike showDialogueGreen, the back key cannot dismiss this one, the header is always
	 * app_name, and the body is given as plain text.
	 */
	public void showDialogueGreentoescape(String title, String body) {
		dialog = new Dialog(NavigationDrawer.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_dash);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		headertext = (TextView) dialog.findViewById(R.id.headerText);
		bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		final Button closebutton = (Button) dialog.findViewById(R.id.button2);
		bodytext.setText(body);
		headertext.setText(R.string.app_name);
		closebutton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					
					}
				});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Both arguments are string resource ids. setCancelable(false) keeps the back key from
	 * dismissing it, so the user has to choose one of the two buttons.
	 */
	public void backAlert(int title,int body) {
		dialog = new Dialog(NavigationDrawer.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.back_alert);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		bodytext = (TextView) dialog.findViewById(R.id.bodytext);
		headerText = (TextView) dialog.findViewById(R.id.headerText);
		closebuttonB = (Button) dialog.findViewById(R.id.closebuttonB);
		cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		headerText.setTypeface(null, Typeface.BOLD);
		bodytext.setTypeface(null, Typeface.BOLD);
		headerText.setText(title);
		bodytext.setText(body);
		closebuttonB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing wipes every key in "myPrefs", including common_text, user_details and
				// the credit strings read in onCreate.
				prefsEditor.clear();
				prefsEditor.commit();
				
				dialog.dismiss();
				// Sends the whole task to the background before finishing, so the app leaves the
				// screen instead of showing a previous activity.
				moveTaskToBack(true);
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current intent is captured before finish; restarting with it builds a fresh
				// instance whose onCreate reads the same pushPosition extra again.
				final Intent intent = NavigationDrawer.this.getIntent();

				dialog.dismiss();
				finish();
				startActivity(intent);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	    
		    
		    
		    
		}
