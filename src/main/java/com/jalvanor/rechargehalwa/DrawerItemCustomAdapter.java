/*
 * Draws each drawer row from an ObjectDrawerItem: its icon string in the asset icon font, then its
 * name as the title, reusing recycled rows.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The drawer's rows: the icon text in the asset font, then the title.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {
	private final int layoutResourceId;
	private final Typeface custom_font;

	public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, ObjectDrawerItem[] data) {
		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		// The font is loaded once per adapter, so getView does not re-read the asset for every
		// row.
		custom_font = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;
		// A recycled row is reused as it is and its views are overwritten below, so every view
		// must be set on each call.
		if (listItem == null) {
			listItem = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		ObjectDrawerItem item = getItem(position);
		TextView icon = (TextView) listItem.findViewById(R.id.drawer_icon);
		icon.setTypeface(custom_font);
		icon.setText(item.icon);
		((TextView) listItem.findViewById(R.id.drawer_title)).setText(item.name);
		return listItem;
	}
}
