/*
 * Builds one pager page per entry of the tab type array, choosing the fragment class from that
 * entry's text; the page count is the array's length.
 */
package com.jalvanor.rechargehalwa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MYfragmentAdoptor extends FragmentPagerAdapter {

	String[] tab_type;
	List<Fragment> listfragment;

	public MYfragmentAdoptor(FragmentManager fm,
			List<Fragment> listfragments,String[] tab_types) {
		super(fm);
		listfragment = listfragments;
		tab_type =tab_types;
	}

	@Override
	public Fragment getItem(int page_position) {
		Fragment fragment = null;
		// Matching ignores case, and any unlisted type, such as "video", falls back to
		// AppsForCashFragment.
		if (tab_type[page_position].equalsIgnoreCase("offer")) {
			fragment = new AppsForCashFragment();

		} else if (tab_type[page_position].equalsIgnoreCase("image")) {
			fragment = new ContestFragment();

		} else if (tab_type[page_position].equalsIgnoreCase("share")) {
			fragment = new ShareAndEarnFragment();

		} else if (tab_type[page_position].equalsIgnoreCase("fill")) {
			fragment = new FillAndEarnFragment();

		} else {
			fragment = new AppsForCashFragment();

		}
		Bundle bundle = new Bundle();
		// The position is passed 1-based, so page 0 receives page_position 1.
		bundle.putInt("page_position", page_position + 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// This must stay in step with tab_type, because getItem indexes that array by position.
		return tab_type.length;
	}

}
