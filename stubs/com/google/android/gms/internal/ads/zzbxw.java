// Stand-in for an internal class of Google Mobile Ads (com.google.android.gms.internal.ads), the
// SDK's error reporter that RewardedAdLoadTask calls; the ads library in use (a stand-in, as the
// served one lacks the API the code calls) has no such class. It writes the error to the log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class zzbxw {
	private static final zzbxw INSTANCE = new zzbxw();

	public static zzbxw zza(Context context) {
		return INSTANCE;
	}

	public void zzg(Throwable error, String tag) {
		Log.w("Ads", tag, error);
	}
}
