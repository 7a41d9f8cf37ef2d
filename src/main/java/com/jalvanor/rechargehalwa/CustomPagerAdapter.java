/*
 * Builds the dashboard pager from the "tab_detail" JSON array cached in "myPrefs". Each entry's
 * "type" is passed to the MYfragmentAdoptor superclass along with an empty fragment list, and each
 * "title" becomes the page title at the same index.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The dashboard's tabs: one page per entry of the cached "tab_detail", titled by its "title".
 */
public class CustomPagerAdapter extends MYfragmentAdoptor {
	private final String[] tab_titles;

	public CustomPagerAdapter(FragmentManager fm, Context context) {
		// The cache is read and parsed once and the same array goes to the private constructor, so
		// types and titles come from one parse and stay aligned by index.
		this(fm, readTabDetail(context));
	}

	private CustomPagerAdapter(FragmentManager fm, JSONArray tab_detail) {
		super(fm, new ArrayList<Fragment>(), tabValues(tab_detail, "type"));
		tab_titles = tabValues(tab_detail, "title");
	}

	private static JSONArray readTabDetail(Context context) {
		try {
			return new JSONArray(context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
					.getString("tab_detail", "[]"));
		} catch (JSONException e) {
			// Malformed JSON gives an empty array, so the pager gets zero types and zero titles.
			e.printStackTrace();
			return new JSONArray();
		}
	}

	private static String[] tabValues(JSONArray tab_detail, String key) {
		String[] values = new String[tab_detail.length()];
		for (int i = 0; i < values.length; i++) {
			// optString returns "" for a missing key, so the entry {"type":"offers"} yields the
			// title "".
			values[i] = tab_detail.optJSONObject(i).optString(key);
		}
		return values;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tab_titles[position];
	}
}
