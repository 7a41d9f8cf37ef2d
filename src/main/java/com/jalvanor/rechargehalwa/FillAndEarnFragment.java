/*
 * Builds the fill-and-earn list from offer JSON cached in the "myPrefs" preferences under
 * "Filldetails". The user id comes from the "user_details" record and is inserted into each
 * offer's track link. Each offer's credit info becomes a rupee label, and a FillArrayList row is
 * built and handed to FillEarnListAdapter. A JSONException stops the loop, but rows built before
 * it stay on screen.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillAndEarnFragment extends Fragment {

	private int appcount;
	private String userDetail;
	private String user_id = "";
	private String Filldetails;
	private String appurl;
	private String credit_info;
	private String applink;
	private String fill_app_img;
	private String fill_app_offer_id;
	private String fill_app_compny_name;
	private String fill_app_descr;
	private String fill_app_id;
	private String fill_app_note;
	private String fill_app_btntxt;
	private String fill_app_rentn_desp;
	private String appretension;
	private String fill_offer_type;
	private String fill_offer_id;
	private String fill_app_name;
	ArrayList<FillArrayList> m_parts;
	SharedPreferences myPrefs;
	ListView lv;
	Context mContext;
	String app_total_count;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext  = this.getActivity().getApplicationContext();
		myPrefs = mContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
	        View rootView = inflater.inflate(R.layout.activity_fill_and_earn, container, false);
	          lv = (ListView) rootView.findViewById(R.id.list);
	          m_parts = new ArrayList<FillArrayList>();
		// Expected to be a JSON object with a "user_id" field.
		userDetail =myPrefs.getString("user_details","");
		try {
			// If this fails, user_id stays empty. The track-link substitution below depends on it.
			user_id = new JSONObject(userDetail).getString("user_id");
			System.out.println("User Id: " + user_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Expected shape: an object with an "app_details" array of offers and a "total_app_count"
		// value.
		Filldetails = myPrefs.getString("Filldetails","");
		System.out.println("Filldetails->" + Filldetails);
		try {
			JSONObject fillObject  = new JSONObject(Filldetails);
			JSONArray fillofferDetails = fillObject.getJSONArray("app_details");
			// Read before the loop, so if this key is missing, no rows are built at all.
			app_total_count = fillObject.getString("total_app_count");
			System.out.println("app_total_count->" + app_total_count);
			int count_offer = fillofferDetails.length();
			System.out.println("count_offer->" + count_offer);
			if(count_offer>0){
				for (int i = 0; i < count_offer; i++) {

					FillArrayList app = new FillArrayList();
					appcount = i;
					JSONObject offers = fillofferDetails.getJSONObject(i);
					appurl = offers.getString("app_url");

					fill_app_name = offers.getString("app_name");
					credit_info = offers.getString("app_credit_info");
					// credit_info is split at '|' into "key:value" parts. For example,
					// "display_credit:255|other:5" gives "display_credit" and "255", and 255/10 =
					// 25 by integer division, so the label is "₹ 25". Without a display_credit
					// part, the label stays null.
					String[] credit_arr = credit_info.split("[|]");
					for (int j = 0; j < credit_arr.length; j++) {

						String[] creditstr = credit_arr[j].split("[:]");
						if(creditstr[0].equalsIgnoreCase("display_credit")){
						    int creditAmt = Integer.parseInt(creditstr[1])/10;
							app.setAppCreditString("₹ "+ creditAmt);
						}

					} 
					fill_app_img = offers.getString("app_image");
					applink = offers.getString("app_track_link");
					// Replaces every "{user_id}" placeholder; if the user id could not be parsed,
					// the placeholder becomes an empty string.
					applink = applink.replace("{user_id}",user_id);
					// Each key must exist, because a missing one makes getString throw and skips
					// this offer and all later ones, even though only some of these values go into
					// the row.
					fill_app_offer_id = offers.getString("app_offer_id");
					fill_app_compny_name = offers.getString("app_company_name");
					fill_app_descr = offers.getString("app_description");
					fill_app_id = offers.getString("app_id");
					fill_app_note = offers.getString("app_note");
					fill_app_btntxt = offers.getString("app_button_text");
					fill_app_rentn_desp = offers.getString("app_retention_description");
					appretension = offers.getString("app_retension");
					fill_offer_type = offers.getString("offer_type");

					app.setAppImage(fill_app_img);
					app.setApppUrlString(applink);
					app.setButtontxt(fill_app_btntxt);
					app.setName(fill_app_name);
					app.setCompanyName(fill_app_compny_name);
					m_parts.add(app);
					// The adapter is rebuilt after each add, which is why rows parsed before a
					// failure still appear. The id passed is only stored by ArrayAdapter, since
					// getView inflates its own layout.
					lv.setAdapter(new FillEarnListAdapter(mContext,R.id.fill_appnam, m_parts));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
		
	}
	
}
