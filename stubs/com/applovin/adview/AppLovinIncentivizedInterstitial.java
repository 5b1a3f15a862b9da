// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// the rewarded video: each preload fails with NO_FILL on the main looper after a second, so it is
// never ready and show does nothing.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;

public final class AppLovinIncentivizedInterstitial {
	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public boolean isAdReadyToDisplay() {
		return false;
	}

	public void preload(AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL), 1000);
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener videoPlaybackListener,
			AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
	}
}
