// Stand-in for the Facebook SDK's AppEventsConstants, which can't be had here: the names the app
// uses, with plain values of this stand-in's own.
package com.facebook.appevents;

public final class AppEventsConstants {
	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
	public static final String EVENT_NAME_SPENT_CREDITS = "spent_credits";
	public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
	public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
	public static final String EVENT_PARAM_CONTENT_ID = "content_id";
}
