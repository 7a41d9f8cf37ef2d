/*
 * ArrayAdapter over a list of FillArrayList rows, one row per item. For each position, getView
 * inflates fill_and_earn_listrow and fills the name, company, credit label and button text. It
 * passes the image URL to ImageLoader to fill the image view. The list given to the constructor is
 * the same list the adapter reads in getView.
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
 * Adapter that builds the rows of the fill-and-earn list; tapping a row
 * opens the offer's track link.
 */

public class FillEarnListAdapter extends ArrayAdapter<FillArrayList> {
	int[] imageId;
	 
    String[] result;
    Context context;
    private ImageLoader mLoader;
    int textViewResourceId;
    /**
     * Static, so each new adapter replaces the inflater used by every instance.
     */
    private static LayoutInflater inflater=null;
    List<FillArrayList> datas;
    Typeface custom_font;

	public FillEarnListAdapter(Context context, int textViewResourceId,
			List<FillArrayList> objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
		
		mLoader = new ImageLoader(this.context);
		this.textViewResourceId = textViewResourceId;
		datas = objects;
		custom_font = Typeface.createFromAsset(this.context.getAssets(), "fontawesome-webfont.ttf");
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	/**
	 * The item id is simply the position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row view and holder are built for every call, and the
		// holder is never stored on the view.
		Holder holder = new Holder();
		View rowView;
        rowView = inflater.inflate(R.layout.fill_and_earn_listrow, null);
     
        
        
        holder.fill_earn_btn =(Button) rowView.findViewById(R.id.fill_earn_btn);
        holder.fill_credit =(TextView) rowView.findViewById(R.id.fill_credit);
        holder.fill_appdescpt =(TextView) rowView.findViewById(R.id.fill_appdescpt);
        holder.fill_appnam =(TextView) rowView.findViewById(R.id.fill_appnam);
        holder.fill_img_vw = (ImageView) rowView.findViewById(R.id.fill_img_vw);
          
      
	
        // Final so the click listener below can capture this position's row data.
        final FillArrayList data = datas.get(position);
         mLoader.DisplayImage(data.getAppImage() , holder.fill_img_vw);
        
        holder.fill_appnam.setText(data.getName());
		holder.fill_appdescpt.setText(data.getCompanyName());
       holder.fill_credit.setText(data.getAppCreditString());
        holder.fill_earn_btn.setText(data.getButtontxt());
        
        rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(data.getApppUrlString()));
				    // Needed because context may be the application context, which cannot start an
				    // activity without a new task.
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(intent);
			
			}
		});
        
		return rowView;
	}
	
	      
    public class Holder
    {
        
        TextView fill_appnam;
        public TextView fill_credit;
        public Button fill_earn_btn;
        public TextView fill_appdescpt;
        ImageView fill_img_vw;
    }


}
