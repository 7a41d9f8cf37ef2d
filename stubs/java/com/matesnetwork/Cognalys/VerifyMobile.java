// Stand-in for the Cognalys phone verification screen, which can't be had here (its service is
// not reachable): it accepts the number it is given, returns result 104 ("verified") and then
// broadcasts the number with a user id made from it, to this app only.
package com.matesnetwork.Cognalys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VerifyMobile extends Activity {
	public static final int REQUEST_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String mobile = getIntent().getStringExtra("mobile");
		setResult(RESULT_OK, new Intent().putExtra("result", 104)
				.putExtra("message", "Mobile number " + mobile + " verified"));
		final Context app = getApplicationContext();
		final Intent verified = new Intent("com.matesnetwork.cognalys")
				.setPackage(getPackageName())
				.putExtra("mobilenumber", mobile)
				.putExtra("app_user_id", UUID.nameUUIDFromBytes(String.valueOf(mobile).getBytes()).toString());
		finish();
		// Sent after the caller has had its result, as it registers its receiver only then.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(verified);
			}
		}, 1000);
	}
}
