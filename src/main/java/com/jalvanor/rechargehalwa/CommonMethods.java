/*
 * Reads device identifiers when built with an Activity and writes them to "myPrefs", and holds
 * helpers the screens share: a JSON check, a single-button dialog with no title, and the app's
 * notification that opens on a tap. The Activity constructor does all the reading and writing up
 * front, so its public fields are filled before any helper runs. The no-argument constructor
 * leaves the fields at their defaults, for callers that only need the helpers. Both dialog methods
 * go through one private builder, so the layout and its dismiss behaviour sit in one place.
 */
package com.jalvanor.rechargehalwa;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device details the screens send to the server, and the app's shared dialog and
 * notification.
 */
public class CommonMethods {
	/**
	 * Set once from CheckingNetworkAvailable during construction and never refreshed, so it
	 * reflects connectivity only at that moment.
	 */
	public boolean network_availability;
	// True when the device has no usable SIM card.
	public boolean sim_missing;
	/**
	 * mac_user_add, imeinumber and version start as "", so a read below that throws leaves an
	 * empty value rather than null.
	 */
	public String mac_user_add = "", deviceId, imeinumber = "", country, version = "";

	public CommonMethods() {
	}

	/**
	 * Reads the device and keeps its details in "myPrefs" for the other screens.
	 */
	public CommonMethods(Activity activity) {
		Context context = activity.getApplicationContext();
		network_availability = new CheckingNetworkAvailable().hasConnection(context);
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than ready, such as absent or locked, counts as missing.
		sim_missing = telephony.getSimState() != TelephonyManager.SIM_STATE_READY;
		try {
			// Without the phone-state permission this throws SecurityException; the catch lets
			// construction go on with imeinumber still "".
			imeinumber = telephony.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
			// Colons are stripped, so "aa:bb:cc:dd:ee:ff" is stored as "aabbccddeeff".
			mac_user_add = wifiInfo.getMacAddress().replace(":", "");
		}
		deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		country = Locale.getDefault().getDisplayCountry();
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE).edit();
		prefsEditor.putString("DeviceId", deviceId);
		prefsEditor.putString("macadress", mac_user_add);
		prefsEditor.putString("imeinum", imeinumber);
		prefsEditor.putString("version", version);
		prefsEditor.putString("devicemodel", Build.MODEL);
		prefsEditor.putString("osRelease", Build.VERSION.RELEASE);
		// commit() writes synchronously, so the values are saved by the time the constructor
		// returns.
		prefsEditor.commit();
	}

	/**
	 * True when the text parses as a JSON object or a JSON array.
	 */
	public boolean isJSONValid(String test) {
		if (test == null) {
			return false;
		}
		// The object parse is tried first, then the array parse: "{}" and "[1]" both pass, while
		// "abc" fails both and returns false.
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	public void showDialogue_no_network(Activity activity, int title, int body) {
		// body is a string resource id, resolved against the activity before the shared dialog is
		// built.
		showDialogue(activity, activity.getString(body));
	}

	public void showDialogue_test_network(Activity activity, int title, String body) {
		showDialogue(activity, body);
	}

	// The app's one-button dialog; like the screens' own ones it shows no title.
	private void showDialogue(Activity activity, String body) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.showdialouge_singlebutton);
		// Back presses and taps outside do not close it; only the button's listener dismisses it.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView bodytext = (TextView) dialog.findViewById(R.id.popupbody);
		bodytext.setTypeface(null, Typeface.BOLD);
		bodytext.setText(body);
		Button closebutton = (Button) dialog.findViewById(R.id.button2);
		closebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Posts the app's own notification; a tap opens PushGuru with the message and its action.
	 */
	public void internalNotification(String message, Context context, String action) {
		Intent intent = new Intent(context, PushGuru.class);
		intent.putExtra("message", message);
		intent.putExtra("action", action);
		// The request code is 0 and the target is the same on every call, so FLAG_UPDATE_CURRENT
		// replaces the extras of the pending intent already held, and a tap delivers the latest
		// message and action.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.halwa_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id 1, each new notification replaces the one still showing instead of
		// stacking.
		notificationManager.notify(1, mBuilder.build());
	}
}
