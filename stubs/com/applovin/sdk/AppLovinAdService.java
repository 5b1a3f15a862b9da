// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the ad service: each load fails with NO_FILL on the main looper after a second, as a request
// that finds no ad server does.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
	public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL), 1000);
	}
}
