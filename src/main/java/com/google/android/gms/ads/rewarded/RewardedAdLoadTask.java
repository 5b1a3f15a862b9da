package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * Runnable that loads a rewarded ad for adUnitId with the stored context on whichever thread
 * runs it, for the request into the callback.
 */
public final class RewardedAdLoadTask implements Runnable {
  public final String adUnitId;
  public final Context context;
  public final AdManagerAdRequest request;
  public final RewardedAdLoadCallback callback;

  public RewardedAdLoadTask(
    Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback callback) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    try {
      RewardedAd.load(context, adUnitId, request, callback);
    } catch (IllegalStateException e) {
      // An IllegalStateException from the load is reported under the
      // "RewardedAd.loadAdManager" tag and ends run; the callback is not invoked on that path.
      Log.w("Ads", "RewardedAd.loadAdManager", e);
    }
  }
}
