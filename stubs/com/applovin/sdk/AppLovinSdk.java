// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the SDK, one for the app.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

public final class AppLovinSdk {
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();
	private final AppLovinAdService adService = new AppLovinAdService();
	private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();

	private AppLovinSdk() {
	}

	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}

	public AppLovinNativeAdService getNativeAdService() {
		return nativeAdService;
	}
}
