// Stand-in for the Facebook SDK's app events (com.facebook.appevents): facebook-core 17.0.0 is
// served but needs FacebookSdk initialized with an app id, which the app does not set, so its
// logger throws here; this one writes each event it is given to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("AppEventsLogger", eventName + " " + parameters);
	}
}
