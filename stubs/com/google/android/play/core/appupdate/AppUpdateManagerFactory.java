// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update), which needs
// the Play Store app: no machine here has it.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
	public static AppUpdateManager create(Context context) {
		return new AppUpdateManager();
	}
}
