// Stand-in for the AppLovin SDK (com.applovin): the served applovin-sdk 13.1.0 (and 11.3.2) lacks
// the legacy native ads (com.applovin.nativeAds, getNativeAdService), AppLovinAd.isVideoAd and
// AppLovinAdRewardListener.userDeclinedToViewAd that the code calls;
// a legacy native ad (none is ever made: every native load fails here).
package com.applovin.nativeAds;

import android.content.Context;

import com.applovin.sdk.AppLovinPostbackListener;

public interface AppLovinNativeAd {
	String getTitle();

	String getDescriptionText();

	float getStarRating();

	String getCtaText();

	String getImageUrl();

	String getVideoUrl();

	void launchClickTarget(Context context);

	void trackImpression(AppLovinPostbackListener listener);
}
