package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class FBCampaign extends BaseActivity {
	Intent in1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); 
		String action = intent.getAction();
		Uri data = intent.getData();
		// The offer id is the text between the first and second "=". For example, "...?offer=123"
		// gives "123". A link without one has no offer to open, so this screen only closes.
		if (data == null || data.toString().split("=").length < 2) {
			finish();
			return;
		}
		String[] offerid=data.toString().split("=");
		Toast.makeText(getApplicationContext(), offerid[1],
				Toast.LENGTH_LONG).show();
		// The offer and the action are saved to preferences as well as passed as extras.
		in1 = new Intent(getApplication(),PushGuru.class);
		SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("pushOffer",offerid[1]);
		prefsEditor.putString("pushPage",action);
		prefsEditor.commit();
		in1.putExtra("action", action);
		in1.putExtra("offers", offerid[1]);
		startActivity(in1);
		this.finish();

	}



}
