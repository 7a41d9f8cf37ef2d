/*
 * Broadcast receiver that initializes the Rocq analytics SDK, passes each received intent to its
 * campaign tracker and then logs the intent.
 */
package com.jalvanor.rechargehalwa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dq.rocq.RocqAnalytics;
import com.dq.rocq.RocqCampaignReceiver;

public class MyRocqReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	RocqAnalytics.initialize(context);
        RocqCampaignReceiver.trackCampaign(intent,context);
		System.out.println("rocq data are:-> "+intent.toString());    }
}
