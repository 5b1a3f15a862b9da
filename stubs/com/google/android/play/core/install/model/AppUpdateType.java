// Stand-in for the Play Store's in-app update API (com.google.android.play:app-update): update types.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
	public static final int IMMEDIATE = 1;
}
