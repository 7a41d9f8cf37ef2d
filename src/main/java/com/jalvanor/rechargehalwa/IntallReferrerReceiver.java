/*
 * Handles a broadcast that carries a "referrer" extra. The raw referrer string is stored under
 * "user_referral_code" in the private "myPrefs" file, and then a local notification is raised
 * through CommonMethods.internalNotification. The notification text comes from the "Push Message"
 * section of the JSON held under "common_text" in the default preferences. When that JSON can't be
 * parsed, a fixed message with action "invitetoearn" is used instead. Nothing happens without the
 * extra, and any other exception is printed and dropped.
 */
package com.jalvanor.rechargehalwa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOError;

import org.json.JSONException;
import org.json.JSONObject;

public class IntallReferrerReceiver extends BroadcastReceiver {

	private String pushMessage;
	private String common_text;
	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;
	String actionString;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.hasExtra("referrer")){
			try{
				
				String str = intent.getStringExtra("referrer");
				
				SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit(); 
				prefsEditor.putString("user_referral_code", str);
				prefsEditor.commit();
				prefsEditor.apply();
				
				// Splitting on '&' gives an empty array only when the string holds nothing but '&'
				// characters, e.g. "&&", because split drops trailing empty parts; any other
				// referrer, even an empty one, yields at least one element and goes on.
				String[] ar = str.split("[&]");
				if (ar.length > 0) {
					SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
					 try {
						 	if(spref.contains("common_text")){
				    			common_text = spref.getString("common_text", "");
				    			pushMessage = new JSONObject(common_text).getJSONObject("Push Message").getString("push-invite-register-friend");
				    			actionString = spref.getString("actionString", "invitetoearn");
				    			CommonMethods cm = new CommonMethods();
				    			cm.internalNotification(pushMessage, context,actionString);
						 	}
						} catch (JSONException e) {
								e.printStackTrace();
								pushMessage = "Registeration credit is Added to your Wallet & Your friend has earned for Refering you";
				    			actionString = "invitetoearn";
				    			CommonMethods cm = new CommonMethods();
				    			cm.internalNotification(pushMessage, context,actionString);
						} catch (IOError e) {
								e.printStackTrace();
								pushMessage = "Registeration credit is Added to your Wallet & Your friend has earned for Refering you";
				    			actionString = "invitetoearn";
				    			CommonMethods cm = new CommonMethods();
				    			cm.internalNotification(pushMessage, context,actionString);
						}
		        }
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
