/*
 * Shows the web page named by the launching intent's "externalurl" extra in a WebView, beneath a
 * custom action bar titled "Apps for Cash". The action bar's only visible control is a back icon,
 * which opens NavigationDrawer and closes this screen. The progress bar stays visible until the
 * WebView client reports that a page has finished loading.
 */
package com.jalvanor.rechargehalwa;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RegistrationOfferActivity extends Activity {
	private String externalurl;
	ProgressBar progressbar;
	private Typeface custom_font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		ActionBar mActionBar = getActionBar();
		// The stock home icon and title are turned off so that only the inflated custom view fills
		// the action bar.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.actionbar_button, null);

		TextView Act_menu_icon = (TextView) mCustomView
				.findViewById(R.id.Act_menu_icon);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.act_title);
		TextView act_bell = (TextView) mCustomView.findViewById(R.id.act_bell);
		TextView act_credit = (TextView) mCustomView
				.findViewById(R.id.act_credit);
		// The icon glyphs, such as the back symbol, are drawn through this font asset, so these
		// views need this typeface to show icons.
		custom_font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		Act_menu_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RegistrationOfferActivity.this, NavigationDrawer.class);
				startActivity(i);
				// Finishing here removes this screen from the back stack once NavigationDrawer has
				// started.
				RegistrationOfferActivity.this.finish();

			}
		});

		Act_menu_icon.setTypeface(custom_font);
		act_bell.setTypeface(custom_font);
		act_credit.setTypeface(custom_font);

		// INVISIBLE rather than GONE keeps the space for both icons, so the title does not shift
		// in the layout.
		act_credit.setVisibility(View.INVISIBLE);
		act_bell.setVisibility(View.INVISIBLE);

		mTitleTextView.setText("Apps for Cash");
		Act_menu_icon.setText(R.string.back_symbol);

		mActionBar.setCustomView(mCustomView);
		// The custom view is shown only after this flag is enabled.
		mActionBar.setDisplayShowCustomEnabled(true);

		Intent mIntent = this.getIntent();
		Bundle extras = mIntent.getExtras();
		if (extras != null) {
			if (extras.containsKey("externalurl")) {
				// If the key is missing, externalurl keeps its earlier value; if the key maps to
				// null, the empty-string default is used instead.
				externalurl = extras.getString("externalurl", "");
			}
		}

		WebView webView = (WebView) findViewById(R.id.webView1);
		 progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		try {

			// Any exception from loading is only printed, and the activity still sets up the
			// WebView client.
			webView.loadUrl(externalurl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Nothing makes the bar visible again, so it stays hidden after the first page
				// finishes, including on later navigations.
				progressbar.setVisibility(View.GONE);
			}
		});

	}

}
