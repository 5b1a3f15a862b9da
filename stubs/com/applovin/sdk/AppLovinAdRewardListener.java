// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the reward listener of the legacy SDK.
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
	void userRewardVerified(AppLovinAd ad, Map<String, String> response);

	void userOverQuota(AppLovinAd ad, Map<String, String> response);

	void userRewardRejected(AppLovinAd ad, Map<String, String> response);

	void validationRequestFailed(AppLovinAd ad, int errorCode);

	void userDeclinedToViewAd(AppLovinAd ad);
}
