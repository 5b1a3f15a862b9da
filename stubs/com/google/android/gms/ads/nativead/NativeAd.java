// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): the served ads-lite 19.0.1
// lacks the newer API the code calls and play-services-ads 25.5.0 needs the unserved ads-api;
// a native ad (none is ever made: every native load fails here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
	public abstract String getHeadline();

	public abstract String getBody();

	public abstract String getCallToAction();

	public abstract Image getIcon();

	public abstract String getPrice();

	public abstract String getStore();

	public abstract Double getStarRating();

	public abstract String getAdvertiser();

	public abstract MediaContent getMediaContent();

	public abstract void destroy();

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}
}
