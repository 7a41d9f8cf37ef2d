// Stand-in for the Rocq analytics SDK's campaign tracking, which can't be had here: logs the
// install referrer an intent carries.
package com.dq.rocq;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class RocqCampaignReceiver {
	public static void trackCampaign(Intent intent, Context context) {
		Log.i(RocqAnalytics.TAG, context.getPackageName() + " campaign referrer "
				+ intent.getStringExtra("referrer"));
	}
}
