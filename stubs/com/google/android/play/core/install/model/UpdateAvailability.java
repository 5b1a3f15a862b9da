// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update): whether an
// update is available.
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
	public static final int UPDATE_NOT_AVAILABLE = 1;
	public static final int UPDATE_AVAILABLE = 2;
	public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;
}
