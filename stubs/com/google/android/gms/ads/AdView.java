// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): the served ads-lite 19.0.1
// lacks the newer API the code calls and play-services-ads 25.5.0 needs the unserved ads-api;
// a banner view that never shows an ad: each load fails with "no fill" on the main looper after
// a second, as a request that finds no ad server does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (adListener != null)
				adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
		}, 1000);
	}
}
