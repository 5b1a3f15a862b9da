// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update), which needs
// the Play Store app: the state of an update's install.
package com.google.android.play.core.install;

public abstract class InstallState {
	public abstract int installStatus();
}
