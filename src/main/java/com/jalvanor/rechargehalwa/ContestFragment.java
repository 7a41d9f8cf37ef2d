/*
 * Shows the contest image whose url is the "contest_image" field of the JSON cached under
 * "contest" in "myPrefs", loading it through ImageLoader.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contest tab: the image of the cached "contest".
 */
public class ContestFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contest, container, false);
		String contest = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getString("contest", "");
		// A missing entry, or one without "contest_image", throws JSONException; it is logged and
		// the view is returned with no image set.
		try {
			new ImageLoader(getActivity()).DisplayImage(
					new JSONObject(contest).getString("contest_image"),
					(ImageView) rootView.findViewById(R.id.contest_image));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}
}
