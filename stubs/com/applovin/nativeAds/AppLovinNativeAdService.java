// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the legacy native-ad service: each load fails with NO_FILL on the main looper after a second;
// with no ad loaded there is nothing to precache.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinErrorCodes;

public final class AppLovinNativeAdService {
	public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onNativeAdsFailedToLoad(AppLovinErrorCodes.NO_FILL), 1000);
	}

	public void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener) {
	}
}
