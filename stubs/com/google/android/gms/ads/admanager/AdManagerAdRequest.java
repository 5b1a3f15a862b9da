// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads): the served ads-lite 19.0.1
// lacks the newer API the code calls and play-services-ads 25.5.0 needs the unserved ads-api;
// the Ad Manager request that RewardedAdLoadTask takes.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
}
