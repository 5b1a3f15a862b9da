// Stand-in for an internal class of Google Mobile Ads (com.google.android.gms.internal.ads), the
// rewarded-ad loader that RewardedAdLoadTask builds; the ads library in use (a stand-in, as the
// served one lacks the API the code calls) has no such class. It loads through RewardedAd.load.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class zzcaw {
	private final Context context;
	private final String adUnitId;

	public zzcaw(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	public void load(AdManagerAdRequest request, RewardedAdLoadCallback callback) {
		RewardedAd.load(context, adUnitId, request, callback);
	}
}
