// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update), which needs
// the Play Store app: with no store here there is never an update, so none is downloaded or
// installed and no install state is reported.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
	AppUpdateManager() {
	}

	public Task<AppUpdateInfo> getAppUpdateInfo() {
		return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
	}

	public void registerListener(InstallStateUpdatedListener listener) {
	}

	/** No info here allows an update, so no flow starts. */
	public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		return false;
	}

	public Task<Void> completeUpdate() {
		return Tasks.forException(new IllegalStateException("no update has been downloaded"));
	}
}
