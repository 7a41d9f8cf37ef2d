/*
 * Shows the invite-to-earn screen. It reads the user's id and invite code from the "user_details"
 * JSON and the screen texts from the "common_text" JSON, both kept in the private "myPrefs" file,
 * then builds a referral link from the invite code and appends it to the share text. Four tap
 * targets hand that same share text to WhatsApp, Facebook, Twitter or the system chooser, and each
 * also logs an event to Google Analytics and RocqAnalytics. The share handlers depend on
 * sharecontent, tracker and user_id, which onCreate sets before it attaches them.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.models.ActionProperties;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteToEarnFragment extends Activity {
	
	private TextView invi_refral_link, bodytext;
	private TextView invi_whatspp_img;
	private TextView invi_facebook_img;
	private TextView invi_twitter_img;
	private TextView invi_more_img;
	private TextView invi_signup_img;
	private TextView invi_redeem_img;
	private TextView invi_download_img;
	private TextView signup_descpt_txt;
	private TextView download_descpt_txt;
	private TextView redeem_descpt_txt;
	private TextView headertext;
	private LinearLayout invi_whatspp_lay, invi_facebook_lay, invi_twitter_lay, invi_more_lay;
	
	private String user_refral_link;
	
	private Typeface custom_font;
	
	private String invitetoearn_signup = "";
	private String invitetoearn_download = "";
	private String invitetoearn_Redeem = "";
	private String common_text,user_available_credit_rs;
	private String userDetail;
	private String user_id;
	private Tracker tracker;
	private Context mContext;
	private SharedPreferences myPrefs;
	private String ref_code;
	private Dialog dialog;
	private String inappMsg;

	/**
	 * Holds the "invitetoearn-share" text until onCreate appends a space and the referral link; it
	 * starts empty so the trim and append still work when that key can't be read.
	 */
	String sharecontent = "";

	/**
	 * Starts and stops the RocqAnalytics screen session in step with the activity's visible
	 * lifetime.
	 */
	@Override
    public void onStart() {
  		super.onStart();
  		RocqAnalytics.startScreen(this);
    }
	
	@Override
	public void onStop() {
		super.onStop();
      RocqAnalytics.stopScreen(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_invite_earn);
		
		// The custom view inflated below replaces the default home icon and title; the activity's
		// theme must supply an action bar for these calls.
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
		
		// The menu icon is shown as a back symbol; tapping it opens NavigationDrawer and finishes
		// this activity so it is not left on the back stack.
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(InviteToEarnFragment.this,
						NavigationDrawer.class);
				startActivity(i);
				finish();
			}
		});
		
		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);

		// INVISIBLE rather than GONE keeps the bell's space, so the title and credit hold their
		// positions.
		act_bell.setVisibility(View.INVISIBLE);
		
		mTitleTextView.setText("Invite To Earn");
		
		Act_menu_icon.setText(R.string.back_symbol);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		
		// Tapping the credit amount opens RedeemMainFragment and finishes this screen.
		act_credit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent redeem = new Intent(InviteToEarnFragment.this, RedeemMainFragment.class);
				startActivity(redeem);
				finish();
			}
		});
		
		mContext = getApplicationContext();
		// The cast requires the application object to be MyApplication; its tracker is used by
		// every share method.
		tracker = ((MyApplication) mContext).getTracker();
		myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit(); 
		
		// Shows the stored credit text as it is, or an empty string when nothing has been saved.
		user_available_credit_rs = myPrefs.getString("user_available_credit_rs", "");
		act_credit.setText(user_available_credit_rs);
		
		userDetail = myPrefs.getString("user_details", "");
		// If "user_details" is absent or not valid JSON, parsing throws, user_id and ref_code stay
		// null, and the link built later ends in "null".
		try {
			JSONObject userObject = new JSONObject(userDetail);
			user_id = userObject.getString("user_id");
			ref_code = userObject.getString("user_invite_code");
			System.out.println("User Id: " + user_id);
			System.out.println("Referral Code: " + ref_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/************Getting Common text's from commom text section*************/
		common_text = myPrefs.getString("common_text", "");
    	// A missing key stops the rest of this block, so any text read after the failure keeps its
    	// earlier value: the descriptions and sharecontent stay empty and inappMsg stays null.
    	try {
			JSONObject ctObject = new JSONObject(common_text);
			JSONObject invitxtObject = ctObject.getJSONObject("Invite to Earn");
			invitetoearn_signup = invitxtObject.getString("invitetoearn-signup");
			invitetoearn_download = invitxtObject.getString("invitetoearn-download");
			invitetoearn_Redeem = invitxtObject.getString("invitetoearn-Redeem");
			sharecontent = invitxtObject.getString("invitetoearn-share");
			
			JSONObject inappObject = ctObject.getJSONObject("In App Message");
			inappMsg = inappObject.getString("inapp-invite-friends");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// The flag is removed and committed before the dialog is shown, so the dialog appears once
    	// per stored "refer" value.
    	String showDialog = myPrefs.getString("actionString", "");
		if(showDialog.equals("refer")){
			prefsEditor.remove("actionString").commit();
			showDialogueGreentoescape("Invite your Friend", inappMsg);
		}
    	
		invi_whatspp_img = (TextView)findViewById(R.id.whatsapp_image);
		invi_whatspp_lay = (LinearLayout)findViewById(R.id.whatsapp);
		invi_facebook_img = (TextView)findViewById(R.id.facebook_image);
		invi_facebook_lay = (LinearLayout)findViewById(R.id.facebook);
		invi_twitter_img = (TextView)findViewById(R.id.twitter_image);
		invi_twitter_lay = (LinearLayout)findViewById(R.id.twitter);
		invi_more_img = (TextView)findViewById(R.id.more_image);
		invi_more_lay = (LinearLayout)findViewById(R.id.more);
		invi_signup_img = (TextView)findViewById(R.id.signup_image);
		invi_download_img = (TextView)findViewById(R.id.download_image);
		invi_redeem_img = (TextView)findViewById(R.id.redeem_image);
		
		signup_descpt_txt = (TextView)findViewById(R.id.signup_descpt_txt);
		download_descpt_txt = (TextView)findViewById(R.id.download_descpt_txt);
		redeem_descpt_txt = (TextView)findViewById(R.id.redeem_descpt_txt);
		
		invi_refral_link = (TextView)findViewById(R.id.invi_refral_link);
		
		custom_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		
		// For example, an invite code of ABC12 makes the link the fixed prefix followed by ABC12,
		// and sharecontent becomes the trimmed share text, one space, then that link.
		user_refral_link = "https://rh1msslw5.timtimapp.com/" + ref_code;
		sharecontent = sharecontent.trim();
		sharecontent = sharecontent+" "+user_refral_link;
		invi_whatspp_img.setTypeface(custom_font);
		invi_facebook_img.setTypeface(custom_font);
		invi_twitter_img.setTypeface(custom_font);
		invi_more_img.setTypeface(custom_font);
		invi_redeem_img.setTypeface(custom_font);
		invi_download_img.setTypeface(custom_font);
		invi_signup_img.setTypeface(custom_font);
		
		invi_refral_link.setText(user_refral_link);
		// Html.fromHtml renders markup in the stored descriptions; an empty description shows as
		// blank.
		signup_descpt_txt.setText(Html.fromHtml(invitetoearn_signup));
		download_descpt_txt.setText(Html.fromHtml(invitetoearn_download));
		redeem_descpt_txt.setText(Html.fromHtml(invitetoearn_Redeem));

		invi_refral_link.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				// Uses the deprecated text-only ClipboardManager.setText, hence the suppression;
				// it copies whatever the link view currently shows.
				ClipboardManager cm = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(invi_refral_link.getText());
				Toast.makeText(mContext, "Copied to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// All four handlers pass the same sharecontent, fixed by the time onCreate reaches this
		// point.
		invi_whatspp_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whatsappshare(sharecontent);
			}
		});
		
		invi_facebook_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookshare(sharecontent);
			}
		});
		
		invi_twitter_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twittershare(sharecontent);
			}
		});
		
		invi_more_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreshare(sharecontent);
			}
		});
	}
	
	/**
	 * After the default back handling closes this screen, NavigationDrawer is started, matching
	 * the menu-icon handler.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, NavigationDrawer.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Sends plain text with a subject through a chooser titled with the app name, so any app that
	 * accepts ACTION_SEND can take it; unlike the other share methods it needs no
	 * installed-package check.
	 */
	void moreshare(String sharecontent) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try Out Recharge Halwa!");
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharecontent);
		
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Refer").setAction("Others")
				.setLabel("Refer a Friend").build());
		// As in each share method, RocqAnalytics is initialised right before the event is tracked.
		RocqAnalytics.initialize(getApplicationContext());
  		
		RocqAnalytics.trackEvent("ReferAFriendTry-others", new ActionProperties("userId", user_id));
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the Twitter package is not installed; in
	 * that case no event is logged and only a toast is shown.
	 */
	void twittershare(String sharecontent) {
		PackageManager pm = getApplicationContext().getPackageManager();
		getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		try {
			pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);

			shareIntent.setType("text/plain");
			// Pinning the package limits the chooser to Twitter's activities for ACTION_SEND.
			shareIntent.setPackage("com.twitter.android");
			shareIntent.putExtra(Intent.EXTRA_TEXT, sharecontent);
			
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Refer")
					.setAction("Twitter")
					.setLabel("Refer a Friend")
					.build());
			RocqAnalytics.initialize(getApplicationContext());
	  		
			RocqAnalytics.trackEvent("ReferAFriendTry-Twitter", new ActionProperties("userId", user_id));
			startActivity(Intent.createChooser(shareIntent, "Try out  Recharge Halwa"));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Twitter Not installed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as twittershare, but targeting the Facebook package and logging the "Facebook"
	 * action.
	 */
	void facebookshare(String sharecontent) {
		PackageManager pm = getApplicationContext().getPackageManager();
		getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		try {
			pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);

			shareIntent.setType("text/plain");
			shareIntent.setPackage("com.facebook.katana");
			shareIntent.putExtra(Intent.EXTRA_TEXT, sharecontent);
			
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Refer").setAction("Facebook")
					.setLabel("Refer a Friend").build());
			RocqAnalytics.initialize(getApplicationContext());
	  		
			RocqAnalytics.trackEvent("ReferAFriendTry-Facebook", new ActionProperties("userId", user_id));
			startActivity(Intent.createChooser(shareIntent, "Try out  Recharge Halwa"));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Facebook Not installed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as twittershare, targeting WhatsApp; events are logged only after the package is
	 * found.
	 */
	void whatsappshare(String sharecontent) {
		PackageManager pm = getApplicationContext().getPackageManager();
		getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		try {
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			shareIntent.setType("text/plain");
			shareIntent.setPackage("com.whatsapp");
			shareIntent.putExtra(Intent.EXTRA_TEXT, sharecontent);
			
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Refer").setAction("Whatsapp")
					.setLabel("Refer a Friend").build());
			RocqAnalytics.initialize(getApplicationContext());
	  		
			RocqAnalytics.trackEvent("ReferAFriendTry-Whatsapp", new ActionProperties("userId", user_id));
			startActivity(Intent.createChooser(shareIntent, "Try out  Recharge Halwa"));


		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Whatsapp Not installed", Toast.LENGTH_LONG).show();
		}
	}
	
/**
 * Builds a modal, untitled dialog from R.layout.inap_alert with a transparent window background,
 * so only the layout's own drawing shows. It can be closed only by the OK button or the close
 * image, because cancelling by back key or outside touch is disabled. The dialog is kept in a
 * field so both click handlers can dismiss it.
 */
public void showDialogueGreentoescape(String title, String body){
		
		dialog = new Dialog(InviteToEarnFragment.this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	    dialog.setContentView(R.layout.inap_alert);
  	    dialog.setCanceledOnTouchOutside(false);
  	    dialog.setCancelable(false);
  	 	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  	 	
  	 	bodytext = (TextView)dialog.findViewById(R.id.inap_bdy_txt);
  	 	bodytext.setTypeface(null, Typeface.BOLD);
  	 	Button closebutton = (Button)dialog.findViewById(R.id.inapp_okbtn);
  	 	
  	 	// body is null when the "In App Message" text failed to load; setText then shows nothing.
  	 	bodytext.setText(body);
  	 	
  	 	ImageView closedialog = (ImageView)dialog.findViewById(R.id.grid_text);
	    
	    closebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	    
	    closedialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
 	    dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
		
	}
}
