package com.jalvanor.rechargehalwa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Started with an offer's "app_url" track link: follows its redirects to the store page it leads
 * to, opens that page and finishes.
 */
public class DetailRedirectFragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new FollowTrackLink().execute(getIntent().getStringExtra("app_url"));
	}

	private class FollowTrackLink extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String link = params[0];
			try {
				// Only http(s) links can be followed; the store page ends the chain.
				for (int hops = 0; hops < 10 && link.startsWith("http"); hops++) {
					HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
					connection.setInstanceFollowRedirects(false);
					String location = connection.getHeaderField("Location");
					connection.disconnect();
					if (location == null) {
						break;
					}
					link = URI.create(link).resolve(location).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return link;
		}

		@Override
		protected void onPostExecute(String link) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			finish();
		}
	}
}
