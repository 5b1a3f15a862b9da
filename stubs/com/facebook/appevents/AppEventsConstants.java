// Stand-in for the Facebook SDK's app events (com.facebook.appevents): the event and parameter
// names the code logs (the SDK's values).
package com.facebook.appevents;

public final class AppEventsConstants {
	public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
	public static final String EVENT_PARAM_LEVEL = "fb_level";

	private AppEventsConstants() {
	}
}
