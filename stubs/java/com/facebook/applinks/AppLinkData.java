// Stand-in for the Facebook SDK's AppLinkData, which can't be had here: this machine has no
// deferred app link, so the handler always gets null.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {
	private Bundle argumentBundle;

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
		handler.onDeferredAppLinkDataFetched(null);
	}

	public Bundle getArgumentBundle() {
		return argumentBundle;
	}
}
