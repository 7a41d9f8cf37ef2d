/*
 * Adapts a list of shareArrayList offers to grid cells inflated from share_earn_gridrow, reusing
 * the recycled view when the grid supplies one. Each image is loaded by passing the entry's image
 * string and the cell's ImageView to ImageLoader.DisplayImage.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Each cell shows the offer image, its button text and its company name; tapping a cell opens the
 * offer's track link.
 */
public class ShareEarnGridAdapter extends ArrayAdapter<shareArrayList> {

	Context context;
	private static LayoutInflater inflater = null;
	private ImageLoader mLoader;
	String[] result;
	int textViewResourceId;
	List<shareArrayList> datas;
	int[] imageId;
	Typeface custom_font;

	public ShareEarnGridAdapter(Context context, int textViewResourceId,
			List<shareArrayList> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		mLoader = new ImageLoader(context);
		this.textViewResourceId = textViewResourceId;
		// The adapter holds the caller's list reference, and getView reads its entries by position
		// from it.
		datas = objects;
		custom_font = Typeface.createFromAsset(context.getAssets(),
				"fontawesome-webfont.ttf");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View grid;
		// A fresh cell is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.share_earn_gridrow, null);
		} else {
			grid = convertView;
		}
		Button share_textView = (Button) grid
				.findViewById(R.id.share_grid_button);
		ImageView share_imageView = (ImageView) grid
				.findViewById(R.id.share_grid_image);
		TextView share_app_name = (TextView) grid
				.findViewById(R.id.share_app_name);
		// This is declared final so the click listener captures this position's entry. Because the
		// listener is replaced on every bind, a recycled cell opens the link of its current entry.
		final shareArrayList data = datas.get(position);
		mLoader.DisplayImage(data.getAppImage(), share_imageView);
		share_textView.setText(data.getButtontxt());
		share_app_name.setText(data.getCompanyName());

		grid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(data.getApppUrlString()));
				// The context may not be an Activity; the fragment passes the application context.
				// Starting an activity from such a context requires the NEW_TASK flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});

		return grid;
	}
}
