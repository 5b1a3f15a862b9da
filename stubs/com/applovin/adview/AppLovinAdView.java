// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// a banner view that never shows an ad: each load fails with NO_FILL on the main looper after a
// second.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

public class AppLovinAdView extends RelativeLayout {
	private AppLovinAdLoadListener adLoadListener;
	private AppLovinAdDisplayListener adDisplayListener;
	private AppLovinAdClickListener adClickListener;
	private AppLovinAdViewEventListener adViewEventListener;

	public AppLovinAdView(AppLovinAdSize adSize, Context context) {
		super(context);
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		adLoadListener = listener;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		adDisplayListener = listener;
	}

	public void setAdClickListener(AppLovinAdClickListener listener) {
		adClickListener = listener;
	}

	public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
		adViewEventListener = listener;
	}

	public void loadNextAd() {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (adLoadListener != null)
				adLoadListener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
		}, 1000);
	}
}
