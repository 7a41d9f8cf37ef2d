/*
 * Answers whether the device has a connected network, going by the active network that
 * ConnectivityManager reports.
 */
package com.jalvanor.rechargehalwa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckingNetworkAvailable {

	/**
	 * True when the device has a connected network.
	 */
	public boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network (null) and a network that is still connecting both give false.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
