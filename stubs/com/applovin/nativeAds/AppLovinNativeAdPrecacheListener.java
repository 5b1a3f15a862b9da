// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the legacy native-ad precache listener (the SDK spells "Preceached").
package com.applovin.nativeAds;

public interface AppLovinNativeAdPrecacheListener {
	void onNativeAdImagesPrecached(AppLovinNativeAd ad);

	void onNativeAdVideoPreceached(AppLovinNativeAd ad);

	void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode);

	void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode);
}
