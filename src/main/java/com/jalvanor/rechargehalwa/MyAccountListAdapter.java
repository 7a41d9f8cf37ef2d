/*
 * Renders each redeem record from the constructor's list as one row. A row shows the phone number,
 * an icon chosen by redeem type, a thumbs-up or thumbs-down status mark, the date and the redeemed
 * amount. The icon and status views use the fontawesome asset font, so their text is glyph strings
 * from resources.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MyAccountListAdapter extends ArrayAdapter <MyAccountArrayList> {
	Context context;

	int[] imageId;
	Typeface custom_font;

	/**
	 * This field is static, so the inflater from the most recently constructed adapter is shared
	 * by all instances.
	 */
	private static LayoutInflater inflater = null;

	int textViewResourceId;

	String[] result; 
	List <MyAccountArrayList> datas;

	public MyAccountListAdapter(Context context, int textViewResourceId,
			List <MyAccountArrayList> objects) {
		super(context, textViewResourceId, objects);

		this.context = context;

		this.textViewResourceId = textViewResourceId;
		// The list is kept by reference, so getView reads the caller's current contents.
		datas = objects;

		custom_font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}	

	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView myaccount_cellnum;
		TextView myaccount_img_vw;
		TextView myaccount_earn_btn;
		TextView myaccount_appdescpt;
		TextView myaccount_credit;

	}

	/**
	 * Inflates a new row on each call without using convertView, then fills it from the record at
	 * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		rowView = inflater.inflate(R.layout.myaccount_listrow, null);

		holder.myaccount_cellnum = (TextView) rowView.findViewById(R.id.myaccount_cellnum);
		holder.myaccount_img_vw = (TextView) rowView.findViewById(R.id.myaccount_img_vw);
		holder.myaccount_earn_btn = (TextView) rowView.findViewById(R.id.myaccount_earn_btn);
		holder.myaccount_appdescpt = (TextView) rowView.findViewById(R.id.myaccount_appdescpt);
		holder.myaccount_credit = (TextView) rowView.findViewById(R.id.myaccount_credit);

		final MyAccountArrayList data = datas.get(position);

		holder.myaccount_earn_btn.setTypeface(custom_font);
		holder.myaccount_img_vw.setTypeface(custom_font);

		holder.myaccount_cellnum.setText(data.getName());

		// The types DTH, Phone, gift and App each pick their own icon, and any other value gets
		// the phone icon. App rows also hide the status mark.
		switch (data.getAppdwdType())
		{
		case "DTH":

			holder.myaccount_img_vw.setText(context.getResources().getString(R.string.dth_symbol));

			break;
		case "Phone":

			holder.myaccount_img_vw.setText(context.getResources().getString(R.string.mobile_symbol));

			break;
		case "gift":

			holder.myaccount_img_vw.setText(context.getResources().getString(R.string.invi_redeem));
			break;
		case "App":

			holder.myaccount_img_vw.setText(context.getResources().getString(R.string.rupee_icon));


			 holder.myaccount_earn_btn.setVisibility(View.INVISIBLE);

			break;

		default:
			holder.myaccount_img_vw.setText(context.getResources().getString(R.string.mobile_symbol));
		}
		
		
		// The comparison ignores case, so "success" also counts as success. Any other value,
		// including an empty one, shows a red thumbs-down.
		if(!((data.getrdmstatus()).equalsIgnoreCase("SUCCESS")))
		{
			holder.myaccount_earn_btn.setText(R.string.thumbsdown);
			holder.myaccount_earn_btn.setTextColor(Color.parseColor("#FF0000"));
			
		} else {
			
			holder.myaccount_earn_btn.setText(R.string.thumbsup);
			holder.myaccount_earn_btn.setTextColor(Color.parseColor("#60CC74"));
		}

		holder.myaccount_appdescpt.setText(data.getAppdwdDate());
		holder.myaccount_credit.setText(data.getAppRdmAmount());

		return rowView;
	}

}
