// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update): install states.
package com.google.android.play.core.install.model;

public final class InstallStatus {
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOADED = 11;
}
