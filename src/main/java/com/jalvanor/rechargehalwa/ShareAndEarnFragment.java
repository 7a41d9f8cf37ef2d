/*
 * Builds the share-and-earn grid from JSON cached in the "myPrefs" SharedPreferences. It first
 * reads user_id from "user_details", then parses the "app_details" array inside "Sharedetails",
 * turning each offer into one shareArrayList that is appended to m_parts. For each entry,
 * "{user_id}" in the track link is replaced with the user's id, and a rupee credit label is taken
 * from app_credit_info. The list is bound to the grid through ShareEarnGridAdapter. A
 * JSONException is only printed: any offers parsed before the failure stay in the grid.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAndEarnFragment extends Fragment {
	GridView grid;
	ArrayList<shareArrayList> m_parts;
	private Context mContext;
	private ShareEarnGridAdapter adapter;// Share Grid
	private String sharedetails, applink, share_app_img, share_app_offer_id,
			share_app_name, share_app_compny_name, share_app_descr,
			share_app_id, share_app_note, share_app_btntxt,
			share_app_rentn_desp, appretension, share_offer_type, userDetail,
			user_id = "", appurl, credit_info, app_total_count;
	private SharedPreferences myPrefs;
	private int appcount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_share_and_earn,
				container, false);

		// The application context is used both for the preferences and for the adapter, which is
		// why the adapter's click handler has to start activities with FLAG_ACTIVITY_NEW_TASK.
		mContext = getActivity().getApplicationContext();
		myPrefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		grid = (GridView) rootView.findViewById(R.id.grid);
		m_parts = new ArrayList<shareArrayList>();
		// Stored user details
		userDetail = myPrefs.getString("user_details", "");
		// If "user_details" is empty or lacks user_id, the exception is only logged and user_id
		// stays empty.
		try {
			user_id = new JSONObject(userDetail).getString("user_id");
			System.out.println("User Id: " + user_id);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// shared prefrence for sharing app on grid
		sharedetails = myPrefs.getString("Sharedetails", "");
		System.out.println("sharedetails->" + sharedetails);

		/** Start Geting jsonArray Data and set to Views **/
		try {
			JSONObject shareObject = new JSONObject(sharedetails);
			JSONArray shareofferDetails = shareObject
					.getJSONArray("app_details");
			// The "total_app_count" key is required; if it is missing, a JSONException is thrown
			// before any offer is added, and the grid stays empty.
			app_total_count = shareObject.getString("total_app_count");
			System.out.println("app_total_count->" + app_total_count);

			int count_offer = shareofferDetails.length();
			System.out.println("count_offer->" + count_offer);
			if (count_offer > 0) {
				for (int i = 0; i < count_offer; i++) {
					shareArrayList app = new shareArrayList();
					// After the loop, appcount holds the index of the last offer that was read,
					// not the number of offers.
					appcount = i;
					JSONObject offers = shareofferDetails.getJSONObject(i);
					// Get app url's
					appurl = offers.getString("app_url");

					share_app_name = offers.getString("app_name");
					credit_info = offers.getString("app_credit_info");
					// The credit string is split into "key:value" pairs separated by "|". For
					// "display_credit:50|other:3", the display_credit value 50 is divided by 10 to
					// give "₹ 5". Integer division drops the remainder, so 59 also gives 5.
					String[] credit_arr = credit_info.split("[|]");
					for (int j = 0; j < credit_arr.length; j++) {
						String[] creditstr = credit_arr[j].split("[:]");
						// The credit label is set only when a display_credit pair is present;
						// otherwise the entry has no credit string.
						if (creditstr[0].equalsIgnoreCase("display_credit")) {
							int creditAmt = Integer.parseInt(creditstr[1]);
							creditAmt = creditAmt / 10;
							app.setAppCreditString("\u20b9 " + creditAmt);
						}
					}
					share_app_img = offers.getString("app_image");
					applink = offers.getString("app_track_link");
					// If user_id could not be read, it stays "", and the placeholder is simply
					// removed from the link.
					applink = applink.replace("{user_id}", user_id);
					// Every key read in these lines must be present in the offer. A missing one
					// throws JSONException, which stops the loop at this offer.
					share_app_offer_id = offers.getString("app_offer_id");
					share_app_compny_name = offers
							.getString("app_company_name");
					share_app_descr = offers.getString("app_description");
					share_app_id = offers.getString("app_id");
					share_app_note = offers.getString("app_note");
					share_app_btntxt = offers.getString("app_button_text");
					share_app_rentn_desp = offers
							.getString("app_retention_description");
					appretension = offers.getString("app_retension");
					share_offer_type = offers.getString("offer_type");
					// Only the image, track link, button text, name and company name are stored on
					// the entry that the grid displays.
					app.setAppImage(share_app_img);
					app.setApppUrlString(applink);
					app.setButtontxt(share_app_btntxt);
					app.setName(share_app_name);
					app.setCompanyName(share_app_compny_name);
					m_parts.add(app);

					// A new adapter is built over the same growing m_parts list on every pass, so
					// after the loop the grid shows every offer that was parsed.
					adapter = new ShareEarnGridAdapter(mContext,
							R.id.share_app_name, m_parts);
					grid.setAdapter(adapter);

				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return rootView;
	}
}
