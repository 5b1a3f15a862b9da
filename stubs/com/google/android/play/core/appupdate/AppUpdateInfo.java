// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update), which needs
// the Play Store app: whether an update is available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
	private final int mUpdateAvailability;

	AppUpdateInfo(int updateAvailability) {
		mUpdateAvailability = updateAvailability;
	}

	public int updateAvailability() {
		return mUpdateAvailability;
	}

	public boolean isUpdateTypeAllowed(int appUpdateType) {
		return mUpdateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
	}
}
