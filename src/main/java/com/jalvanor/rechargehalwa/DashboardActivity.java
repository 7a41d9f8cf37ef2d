/*
 * Hosts a tabbed ViewPager backed by CustomPagerAdapter and, when its view is built, checks a
 * version-update record kept as JSON in the "myPrefs" preferences to decide whether to prompt for
 * an update. onCreateView builds the pager first and then reads four keys from that record to
 * choose the optional or the forced dialog. The dialog methods share the dialog and text-view
 * fields, so those fields always point at the most recently built dialog. onResume uses the
 * myPrefs field set in onCreateView, which relies on the fragment lifecycle creating the view
 * before resuming.
 */
package com.jalvanor.rechargehalwa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends Fragment{

	CustomPagerAdapter mCustomPagerAdapter;
	ViewPager mViewPager;

	/* for custom dialog */
	private Dialog dialog;
	private TextView headertext;
	private TextView headerText;
	private TextView bodytext;
	private Button closebuttonB;
	private Button cancelButton;
	private SharedPreferences myPrefs;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	private String dialog_title, dialog_text, force_update, update_dialog;
	private String payload;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dashboard_main_screen, container, false);

		// Create an adapter that when requested, will return a fragment representing an object in
		// the collection.
		mCustomPagerAdapter = new CustomPagerAdapter(getChildFragmentManager(),getActivity().getApplicationContext());

		// Find the ViewPager in the layout which we wrote above
		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Set up the ViewPager with the sections adapter
		PagerTabStrip pager_tab_strip = (PagerTabStrip)rootView.findViewById(R.id.pager_tab_strip);
		// White tab indicator and slightly wider spacing between tab titles.
		pager_tab_strip.setTabIndicatorColorResource(R.color.white);
		pager_tab_strip.setTextSpacing(2);
		mViewPager.setAdapter(mCustomPagerAdapter);  
		// The same "myPrefs" file is read by FillAndEarnFragment for its own cached data.
		myPrefs = this.getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		// If the stored text is missing or is not a JSON object, the constructor below throws and
		// the catch skips both dialogs.
		String vesion_update =myPrefs.getString("version_update","");
		try {
			
			JSONObject versionObject  = new JSONObject(vesion_update);

			// getString throws when a key is absent, so all four keys must be present or no dialog
			// appears.
			update_dialog  = versionObject.getString("update_dialog");
			force_update   = versionObject.getString("force_update");
			dialog_title   = versionObject.getString("dialog_title");
			dialog_text    = versionObject.getString("dialog_text");

			// For example, update_dialog "1" with force_update "0" shows the optional dialog and
			// removes the record, so it shows only once. "1" with "1" shows the forced dialog and
			// keeps the record. Any other update_dialog value shows nothing.
			if (update_dialog.equals("1") && force_update.equals("0")) {
				showOptionalVersionUpdate(dialog_title,dialog_text);
				// commit() writes synchronously, so the record is already gone if the view is
				// rebuilt right away.
				myPrefs.edit().remove("version_update").commit();
				update_dialog  ="";
				force_update   ="";
				
			}
			else if(update_dialog.equals("1") && force_update.equals("1")) {
				// The record is not removed here, so the forced prompt appears again every time
				// this view is created.
				showForceVersionUpdate(dialog_title,dialog_text);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rootView;

	} 

	/**
	 * Builds a dialog from custom_dialog_dash with the body in bold and the app name as the
	 * header; the title argument is not shown. Back and outside touches are both disabled, so the
	 * close button is the only way out.
	 */
	public void showDialogueGreentoescape(String title,String body) { 
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_dash);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// A transparent window background lets the layout's own shape and margins show instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		headertext = (TextView) dialog.findViewById(R.id.headerText);
		bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button  closebutton = (Button) dialog.findViewById(R.id.button2);
		
		bodytext.setText(body);
		headertext.setText(R.string.app_name);
		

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
	 * Uses the same layout and settings as showDialogueGreentoescape, but its close button also
	 * opens the app's store page. Because the dialog cannot be cancelled, that button is the only
	 * exit, and the header shows the app name rather than title.
	 */
	public void showForceVersionUpdate(String title,String body) { 
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_dash);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		headertext = (TextView) dialog.findViewById(R.id.headerText);
		bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		Button  closebutton = (Button) dialog.findViewById(R.id.button2);
		
		bodytext.setText(body);
		headertext.setText(R.string.app_name);
		

		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				// The dialog is dismissed before the view intent starts, so it does not stay
				// attached to the window while the store page opens.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvanor.rechargehalwa")));
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}


	/**
	 * Builds the back_alert layout, which has two buttons, and shows both title and body in bold.
	 * closebuttonB dismisses and opens the store page; cancelButton only dismisses, leaving the
	 * user on the dashboard.
	 */
	public void showOptionalVersionUpdate(String title,String body) {  
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.back_alert);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		bodytext = (TextView) dialog.findViewById(R.id.bodytext);
		headerText = (TextView) dialog.findViewById(R.id.headerText);

		closebuttonB = (Button) dialog.findViewById(R.id.closebuttonB);
		cancelButton = (Button)dialog.findViewById(R.id.cancelButton);

		headerText.setTypeface(null, Typeface.BOLD);
		bodytext.setTypeface(null, Typeface.BOLD);
		headerText.setText(title);
		bodytext.setText(body);

		closebuttonB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvanor.rechargehalwa")));
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}



	/**
	 * Runs at start and after every pause, creating and registering a fresh listener that only
	 * logs the key that changed. The field keeps a strong reference to the listener, which is
	 * needed because SharedPreferences holds registered listeners weakly.
	 */
	public void onResume()
	{  // After a pause OR at startup
		super.onResume();
		
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() { 
		  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) { 
		    Log.d("log", "Theuser_available_credit_rs '" + key + "' was changed");  
		  } 
		};
		myPrefs.registerOnSharedPreferenceChangeListener(listener);
	}


}
