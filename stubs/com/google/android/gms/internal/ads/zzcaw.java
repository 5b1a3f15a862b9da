// Stand-in for an internal class of Google Mobile Ads (com.google.android.gms.internal.ads), the
// rewarded-ad loader that RewardedAdLoadTask builds; the ads library in use (a stand-in, as the
// served one lacks the API the code calls) has no such class. It holds what it is given.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzcaw {
	private final Context context;
	private final String adUnitId;

	public zzcaw(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}
}
