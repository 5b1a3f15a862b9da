// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the banner view's event listener.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinAdViewEventListener {
	void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView);

	void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);

	void adLeftApplication(AppLovinAd ad, AppLovinAdView adView);

	void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code);
}
