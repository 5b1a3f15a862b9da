// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update), which needs
// the Play Store app: told how a running update's install goes.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
	void onStateUpdate(InstallState state);
}
