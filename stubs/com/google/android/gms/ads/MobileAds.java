// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): the served ads-lite 19.0.1
// lacks the newer API the code calls and play-services-ads 25.5.0 needs the unserved ads-api;
// initialization completes on the main looper with an empty status (no adapters).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
		}));
	}
}
