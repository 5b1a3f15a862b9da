package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.internal.ads.zzbxw;
import com.google.android.gms.internal.ads.zzcaw;

/**
 * Runnable that builds the rewarded ad loader for adUnitId with the stored context on whichever
 * thread runs it, and loads an ad for the request into the callback.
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
    Context context = this.context;
    String adUnitId = this.adUnitId;
    zzcaw loader;
    try {
      loader = new zzcaw(context, adUnitId);
    } catch (IllegalStateException e) {
      // An IllegalStateException from the constructor is reported under the
      // "RewardedAd.loadAdManager" tag and ends run; the callback is not invoked on that path.
      zzbxw.zza(context).zzg(e, "RewardedAd.loadAdManager");
      return;
    }
    loader.load(request, callback);
  }
}
