/*
 * Binds a grid of app offers from four parallel lists indexed by position: name, image, credit
 * text and type. getCount follows appName alone, so the other lists need at least as many entries.
 * getView recycles cells, styles the credit badge by type and hands image loading to ImageLoader.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class appsoncashGridAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mLoader;
	/**
	 * The constructor replaces these empty lists with the caller's lists, by reference, so later
	 * changes to those lists show up after notifyDataSetChanged.
	 */
	ArrayList<String> appName = new ArrayList<String>();
	ArrayList<String> appCredit = new ArrayList<String>();
	ArrayList<String> appType = new ArrayList<String>();
	ArrayList<String> appImage = new ArrayList<String>();

	// Constructor
	public appsoncashGridAdapter(Context c, ArrayList<String> appName1,
			ArrayList<String> appImage1, ArrayList<String> appCredit1,
			ArrayList<String> appType1) {
		mContext = c;
		appCredit = appCredit1;
		appImage = appImage1;
		appName = appName1;
		appType = appType1;
		mLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return appName.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Click handlers get no data from here; they have to map the position to the caller's
		// lists.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	// Inflate or reuse a grid cell and fill it with the app's credit, image and name
	public View getView(int position, View convertView, ViewGroup parent) {			
		View grid;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.appsforcash_gridrow, null);
		} else {
			grid = convertView;
		}
		TextView textView = (TextView) grid.findViewById(R.id.grid_text);
		// Matching is exact and case-sensitive after trimming. An unlisted type such as "external"
		// sets nothing, so a recycled cell keeps the previous cell's badge colours.
		String offerType = appType.get(position).trim();
			switch (offerType) {
			case "External":
				textView.setBackgroundResource(R.drawable.circle_orange);
				textView.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				break;
			case "Retention":
				textView.setBackgroundResource(R.drawable.circle_yellow);
				textView.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				break;
			case "Click":
				textView.setBackgroundResource(R.drawable.circle_pink);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.redeem_bg_color));
				break;
			case "Refer":
				textView.setBackgroundResource(R.drawable.circle_purple);
				textView.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				break;
			case "Register":
				textView.setBackgroundResource(R.drawable.circle_green);
				textView.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				break;
			case "Internal":
				textView.setBackgroundResource(R.drawable.circle_blue_white);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.redeem_bg_color));
				break;
			}		
		ImageView imageView = (ImageView) grid
				.findViewById(R.id.grid_image);
		TextView app_name = (TextView) grid
				.findViewById(R.id.app_name);
		// Credit text is parsed as HTML, so markup such as <b>10</b> renders bold.
		textView.setText(Html.fromHtml(appCredit.get(position)));
		mLoader.DisplayImage(appImage.get(position),imageView);
		app_name.setText(appName.get(position));

		return grid;
	}

}
