// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// a loaded ad (none is ever made: every load fails here).
package com.applovin.sdk;

public interface AppLovinAd {
	boolean isVideoAd();
}
