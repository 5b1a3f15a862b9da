package com.teldatec.game.game;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.activity.InterstitialActivity;
import com.teldatec.game.dialog.NativeAdDialog;
import java.util.ArrayList;

/**
 * Puzzle game screen. It owns the banner, the interstitial and native ads, the sound players and
 * the many Handlers that drive timed effects; CleanResource tears all of these down.
 */
public class PuzzleActivity extends GameActivity {
    public RelativeLayout layout_2;
    private AdView adView;

    private ImageButton aniDesc;

    private ImageButton aniFastTimeDesc;
    private ImageButton aniRainDesc;
    private ImageButton aniThunderDesc;
    private ImageButton aniWindDesc;
    private ImageButton aniStart;
    private ImageButton aniStamp;
    private ImageButton aniScreen;
    private ImageButton aniScoreBar;
    private ImageButton aniTimeBar;

    private ImageButton btnShare;
    private ImageButton btnRetry;
    private ImageButton btnClose;

    private ImageButton btnControlBar;
    private ImageButton btnScore;
    private ImageButton btnTime;
    private ImageButton btnSound;
    private ImageButton btnHint;
    private ImageButton btnAuto;
    private ImageButton btnSlowtimer;
    private ImageButton btnBonus;
    private ImageButton btnPrev, btnPage, btnNext;
    private ImageView imageView;
    private MediaPlayer mp;
    private MediaPlayer beep;
    /**
     * Every piece has its drawable cleared in CleanResource. The list is never cleared, so it must
     * not hold pieces from an earlier game when that runs.
     */
    private ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();
    private final ArrayList<PuzzleBubble> lstBubble = new ArrayList<PuzzleBubble>();

    final AnimationArea m_ThunderArea = new AnimationArea();
    final AnimationArea m_RainArea = new AnimationArea();
    final AnimationArea m_FastTimeArea = new AnimationArea();

    /**
     * bNoSound is true only while an AppLovin video interstitial is on screen. adHidden sets it
     * back to false.
     */
    private boolean bSoundOn = false;
    private boolean bNoSound = false;
    private boolean bAppExit = false;

    private ImageButton btnBanner = null;
    private ImageButton btnAppClassic = null;
    private ImageButton btnAppBubble = null;
    private ImageButton btnAppContest = null;
    private ImageButton btnAppStar = null;
    private ImageButton btnAppAnimal = null;

    /**
     * The ad type strings are matched with contains(), not equals(). Any value that includes
     * "admob" selects AdMob unless an earlier branch matches first.
     */
    private String interstitial_unit_id = "";
    private String interstitial_type = "admob";
    private String banner_type = "admob";

    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    private final ArrayList<RainInfo> lstInfo = new ArrayList<RainInfo>();
    private final Handler refreshHandler;
    private final Handler focusHandler;
    private final Handler thunderRunHandler;
    private final Handler windRunHandler;
    private final Handler fasttimeRunHandler;
    private final Handler hintHandler;
    private final Handler bonusHandler;
    private final Handler soundHandler;
    private final Handler resultAnimationHandler;

    private final Handler thunderHandler;
    private final Handler rainHandler;
    private final Handler fasttimeHandler;
    private final Handler windHandler;

    private final Handler itemTimeHandler;
    private final Handler timeBarHandler;

    private final Handler hintButtonHandler;
    private final Handler autoButtonHandler;
    private final Handler slowTimerHandler;
    private final Handler bonusButtonHandler;

    private final Handler fullHandler;
    private final Handler scoreRectHandler;

    private final Handler endingHandler;
    private final Handler startHandler;
    private final Handler gameoverHandler;
    private final Handler updateTimeHandler;

    private final Handler timeRectHandler;

    /**
     * Stops every timer and Handler and releases views and players. Handlers are cleared before
     * the drawables and MediaPlayers are dropped, so no queued runnable runs against a released
     * player or an empty view.
     */
    private void CleanResource()
    {
        // Removing the views also removes the banner. It is added back below, so after a cleanup
        // the layout holds only the ad views.
        if (this.layout_2.getChildCount() > 0) {
            this.layout_2.removeAllViewsInLayout();
            // App type 1 is the bubble game, which never shows a banner here.
            if (MainApplication.GetAppType() == 1) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
            } else {
                if (IsADS())
                {
                    this.layout_2.addView(btnBanner);
                    if (banner_type == null) {
                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == null");
                    } else if (banner_type.contains("none")) {
                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == none");
                    } else if (banner_type.contains("admob")) {
                        this.layout_2.addView(adView);
                    } else if (banner_type.contains("applovin")) {
                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == applovin");
                    } else if (banner_type.contains("facebook")) {
                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == facebook");
                    }
                }
            }
        }

        //리소스를 정리해야 한다.
        stopTimer();

        // These calls pass null, which removes every pending callback and message on each Handler,
        // not just one runnable.
        itemTimeHandler.removeCallbacksAndMessages(null);
        thunderHandler.removeCallbacksAndMessages(null);
        rainHandler.removeCallbacksAndMessages(null);
        fasttimeHandler.removeCallbacksAndMessages(null);
        windHandler.removeCallbacksAndMessages(null);
        timeBarHandler.removeCallbacksAndMessages(null);
        scoreRectHandler.removeCallbacksAndMessages(null);
        hintButtonHandler.removeCallbacksAndMessages(null);
        autoButtonHandler.removeCallbacksAndMessages(null);
        slowTimerHandler.removeCallbacksAndMessages(null);
        bonusButtonHandler.removeCallbacksAndMessages(null);
        fullHandler.removeCallbacksAndMessages(null);
        timeRectHandler.removeCallbacksAndMessages(null);
        soundHandler.removeCallbacksAndMessages(null);
        hintHandler.removeCallbacksAndMessages(null);
        slowTimerHandler.removeCallbacksAndMessages(null);
        bonusHandler.removeCallbacksAndMessages(null);
        gameoverHandler.removeCallbacksAndMessages(null);
        thunderRunHandler.removeCallbacksAndMessages(null);
        fasttimeRunHandler.removeCallbacksAndMessages(null);
        windRunHandler.removeCallbacksAndMessages(null);
        endingHandler.removeCallbacksAndMessages(null);
        resultAnimationHandler.removeCallbacksAndMessages(null);
        updateTimeHandler.removeCallbacksAndMessages(null);
        startHandler.removeCallbacksAndMessages(null);
        focusHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);

        // Each view may not have been inflated yet, so every view is null-checked before its image
        // is cleared.
        if (aniDesc != null)
        {
            aniDesc.setImageDrawable(null);
        }

        if (aniThunderDesc != null)
        {
            aniThunderDesc.setImageDrawable(null);
        }

        if (aniRainDesc != null)
        {
            aniRainDesc.setImageDrawable(null);
        }

        if (aniFastTimeDesc != null)
        {
            aniFastTimeDesc.setImageDrawable(null);
        }

        if (aniWindDesc != null)
        {
            aniWindDesc.setImageDrawable(null);
        }

        if (aniStart != null)
        {
            aniStart.setImageDrawable(null);
        }

        if (aniScreen != null)
        {
            aniScreen.setImageDrawable(null);
        }

        if (aniScoreBar != null)
        {
            aniScoreBar.setImageDrawable(null);
        }

        if (aniTimeBar != null)
        {
            aniTimeBar.setImageDrawable(null);
        }

        if (aniStamp != null)
        {
            aniStamp.setImageDrawable(null);
        }

        if (btnShare != null)
        {
            btnShare.setImageDrawable(null);
        }

        if (btnRetry != null)
        {
            btnRetry.setImageDrawable(null);
        }

        if (btnClose != null)
        {
            btnClose.setImageDrawable(null);
        }

        if (btnControlBar != null)
        {
            btnControlBar.setImageDrawable(null);
        }

        if (btnScore != null)
        {
            btnScore.setImageDrawable(null);
        }

        if (btnTime != null)
        {
            btnTime.setImageDrawable(null);
        }

        if (btnSound != null)
        {
            btnSound.setImageDrawable(null);
        }

        if (btnHint != null)
        {
            btnHint.setImageDrawable(null);
        }

        if (btnAuto != null)
        {
            btnAuto.setImageDrawable(null);
        }

        if (btnSlowtimer != null)
        {
            btnSlowtimer.setImageDrawable(null);
        }

        if (btnBonus != null)
        {
            btnBonus.setImageDrawable(null);
        }

        if (btnAppClassic != null)
        {
            btnAppClassic.setImageDrawable(null);
        }

        if (btnAppBubble != null)
        {
            btnAppBubble.setImageDrawable(null);
        }

        if (btnAppContest != null)
        {
            btnAppContest.setImageDrawable(null);
        }

        if (btnAppStar != null)
        {
            btnAppStar.setImageDrawable(null);
        }

        if (btnAppAnimal != null)
        {
            btnAppAnimal.setImageDrawable(null);
        }

        if (btnAppContest != null)
        {
            btnAppContest.setImageBitmap(null);
        }

        if (btnPrev != null)
        {
            btnPrev.setImageDrawable(null);
        }

        if (btnPage != null)
        {
            btnPage.setImageDrawable(null);
        }

        if (btnNext != null)
        {
            btnNext.setImageDrawable(null);
        }

        if (imageView != null)
        {
            imageView.setImageDrawable(null);
        }

        // stop() can throw if the player is in the wrong state. The catch still releases it and
        // sets the field to null so a later cleanup skips it.
        try {
            if (mp != null) {
                mp.stop();
                mp.reset();
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "StopMediaPlayer2 Exception : " + e.toString());

            mp.release();
            mp = null;
        }

        // Unlike mp, beep is released outside a try block, so an exception from stop() here leaves
        // the rest of the cleanup undone.
        if (beep != null) {
            beep.stop();
            beep.reset();
            beep.release();
            beep = null;
        }

        for (PuzzlePiece piece : pieces)
        {
            piece.setImageDrawable(null);
        }

        // Bubbles are only removed for the bubble game, type 1. In other games lstBubble is left
        // untouched.
        if(MainApplication.GetAppType() == 1)
        {
            for (PuzzleBubble bubble : lstBubble)
            {
                bubble.RemoveBubble();
                bubble.setImageDrawable(null);
            }
        }

        System.gc();
    }

    private NativeAdDialog nativeAdDialog;
    private NativeAd nativeAd;
    private boolean bBackPressed;
    private final View.OnClickListener positiveListener;

    private final View.OnClickListener negativeListener;

    /**
     * super.onDestroy() runs first, then the native ad and game resources are freed. finish() on
     * an activity that is already being destroyed has no further effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The native ad is only destroyed when ads are on, because only then is it expected to
        // have been loaded.
        if (IsADS()) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }

        CleanResource();

        finish();
    }

    /**
     * Back works as a toggle. The first press shows the native-ad exit dialog, and the second
     * press closes it without leaving. Leaving goes through positiveListener or negativeListener,
     * and from there presumably through onSuperBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (bBackPressed == false) {
            bBackPressed = true;

            // nativeAd may still be null here if no native ad has loaded yet.
            nativeAdDialog = new NativeAdDialog(this, positiveListener, negativeListener, this.nativeAd, 1);
            nativeAdDialog.show();
        }else {
            nativeAdDialog.dismiss();
            bBackPressed = false;
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty Intent so the caller can tell the game was left
     * through back.
     */
    private void onSuperBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

    /**
     * Shows the app's own interstitial screen. The shared "interstitial showing" flag is set
     * before the activity starts, so a second call in the meantime does not open it twice.
     */
    private void showTeldatecInterstitial() {
        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "showTeldatecInterstitial Start");

        // Opens only when the cache is ready, no interstitial is already on screen and the app is
        // not exiting. In every other case the flag is cleared so later calls are not blocked.
        if (MainApplication.IsReadyCache() && MainApplication.IsInterstitialShow() == false && bAppExit == false) {
            MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "showTeldatecInterstitial Show");

            MainApplication.SetInterstitialShow(true);

            Intent intent = new Intent(getApplicationContext(), InterstitialActivity.class);
            // Request code 10 identifies this screen's result in onActivityResult.
            startActivityForResult(intent, 10);
        } else {
            MainApplication.SetInterstitialShow(false);
        }

        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "showTeldatecInterstitial End");
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Chooses which interstitial to show, based on offline mode, whether ads are on and
     * interstitial_type. Every path that shows nothing moves straight on to InterstitialComplete.
     */
    private void showInterstitial() {
        // An interstitial is already on screen, so this call skips showing and goes directly to
        // the completion step.
        if (MainApplication.IsInterstitialShow()) {
            InterstitialComplete();
            return;
        }

        if (bSoundOn) {
            bSoundOn = false;
        }

        // When offline, network ads cannot load, so only the app's own interstitial is tried, and
        // only if ads are on.
        if (MainApplication.IsOfflineMode() == false) {
            MainApplication.SetInterstitialShow(true);

            if (IsADS()) {
                if (interstitial_type.contains("none")) {
                    MorningApplication.WriteLog("INFO", "PuzzleActivity", "interstitial", "interstitial_type == none");
                } else if (interstitial_type.contains("applovin")) {
                    if (loadedAd != null) {
                        if (loadedAd.isVideoAd()) {
                            // The ad is shown before the listeners are attached. adHidden resets
                            // bNoSound and the shared flag when the video is closed.
                            interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

                            interstitialAd.showAndRender(loadedAd);

                            interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(final AppLovinAd ad) {
                                }

                                @Override
                                public void adHidden(final AppLovinAd ad) {
                                    bNoSound = false;
                                    MainApplication.SetInterstitialShow(false);

                                    InterstitialComplete();
                                }
                            });

                            interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    MainApplication.WriteEvent("ads_click", "ads_type", "Interstitial2");
                                }
                            });

                            bNoSound = true;
                        } else {
                            bNoSound = false;
                            showTeldatecInterstitial();
                            loadInterstitial();
                        }
                        // This runs on both AppLovin paths right after the ad is shown or skipped.
                        // On the video path adHidden calls InterstitialComplete once more when the
                        // ad is closed.
                        InterstitialComplete();
                    } else {
                        bNoSound = false;
                        showTeldatecInterstitial();
                        loadInterstitial();
                        InterstitialComplete();
                    }
                } else if (interstitial_type.contains("facebook")) {
                    MorningApplication.WriteLog("INFO", "PuzzleActivity", "interstitial", "interstitial_type == facebook");
                } else if (interstitial_type.contains("admob")) {
                    // When an AdMob ad is shown, InterstitialComplete is not called here. The
                    // callback set in newInterstitialAd only sets mInterstitialAd to null when the
                    // ad is dismissed.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        showTeldatecInterstitial();
                        loadInterstitial();
                        InterstitialComplete();
                    }
                }
            } else {
                InterstitialComplete();
            }
        } else {
            if (IsADS()) {
                showTeldatecInterstitial();
            }

            InterstitialComplete();
        }
    }

    /**
     * Store builds never load AdMob interstitials here; they only log. Other builds load AdMob
     * through newInterstitialAd.
     */
    private void loadInterstitial() {
        if (MainApplication.IsStoreBuild()) {
            if (interstitial_type.contains("applovin")) {
                AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {

                    @Override
                    public void adReceived(final AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                    }

                    @Override
                    public void failedToReceiveAd(final int errorCode) {
                        // A failed AppLovin load starts a new load at once, every time it fails,
                        // with no delay.
                        loadInterstitial();
                    }

                };

                AppLovinSdk sdk = AppLovinSdk.getInstance(this);
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);

            } else if (interstitial_type.contains("facebook")) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "interstitial", "interstitial_type == facebook");
            } else if (interstitial_type.contains("admob")) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "interstitial", "interstitial_type == admob");
            }
        } else {
            if (interstitial_type.contains("applovin")) {
                AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {

                    @Override
                    public void adReceived(final AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                    }

                    @Override
                    public void failedToReceiveAd(final int errorCode) {
                        loadInterstitial();
                    }

                };

                AppLovinSdk sdk = AppLovinSdk.getInstance(this);
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
            } else if (interstitial_type.contains("facebook")) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "interstitial", "interstitial_type == facebook");
            } else if (interstitial_type.contains("admob")) {
                newInterstitialAd();
            }
        }
    }

    /**
     * Requests one AdMob interstitial for interstitial_unit_id. mInterstitialAd stays null until
     * it loads and goes back to null when the ad is dismissed, so showInterstitial falls back to
     * the app's own interstitial.
     */
    private void newInterstitialAd() {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // To be called when the ad is dismissed.
                mInterstitialAd = null;
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitial_unit_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The dismiss callback is attached here, as each ad loads, because every
                        // loaded ad is a new object.
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        MainApplication.WriteEvent("ads_impression", "ads_type", "LoadedMainInterstitial");

                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "admob", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        MainApplication.SetInterstitialShow(false);
                        // The shared flag is cleared before the retry so that a failed load does
                        // not block later interstitials. Each failure starts a new load at once.
                        loadInterstitial();

                        // A no-fill result is only logged. Other errors are also recorded as an
                        // analytics event.
                        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                            MorningApplication.WriteLog("INFO", "PuzzleActivity", "admob", "errorCode == AdRequest.ERROR_CODE_NO_FILL");
                        } else {
                            MainApplication.WriteEvent("ads_impression", "ads_type", "FailedMainInterstitial");
                        }

                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "admob", "onAdFailedToLoad");
                    }
                });
    }

    /**
     * The single continuation after any interstitial path. It calls RemoveFriend, queues the next
     * ad load when ads are on, and then calls MakeStartTimer.
     */
    private void InterstitialComplete()
    {
        RemoveFriend();

        if (IsADS())
        {
            loadInterstitial();
        }

        MakeStartTimer();
    }

    // True when any corner of the rectangle lies inside a running effect area.
    private boolean IsAnimationArea(int lx, int ly, int width, int height) {
        // Only the four corners are tested. For example, lx=10, width=40 gives rx=50. An effect
        // area lying wholly inside the rectangle, touching no corner, is not detected.
        int rx = lx + width;
        int ry = ly + height;

        if (IsRainArea(lx, ly) || IsRainArea(rx, ly) || IsRainArea(lx, ry) || IsRainArea(rx, ry)) {
            return true;
        } else if (m_ThunderArea.CheckArea(lx, ly) || m_ThunderArea.CheckArea(rx, ly) || m_ThunderArea.CheckArea(lx, ry) || m_ThunderArea.CheckArea(rx, ry)) {
            return true;
        } else if (m_RainArea.CheckArea(lx, ly) || m_RainArea.CheckArea(rx, ly) || m_RainArea.CheckArea(lx, ry) || m_RainArea.CheckArea(rx, ry)) {
            return true;
        } else if (m_FastTimeArea.CheckArea(lx, ly) || m_FastTimeArea.CheckArea(rx, ly) || m_FastTimeArea.CheckArea(lx, ry) || m_FastTimeArea.CheckArea(rx, ry)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same four-corner test as IsAnimationArea, but rain entries use CheckArea2 instead of
     * CheckArea.
     */
    public boolean IsBubbleArea(int lx, int ly, int width, int height) {
        int rx = lx + width;
        int ry = ly + height;

        if (IsRainArea2(lx, ly) || IsRainArea2(rx, ly) || IsRainArea2(lx, ry) || IsRainArea2(rx, ry)) {
            return true;
        } else if (m_ThunderArea.CheckArea(lx, ly) || m_ThunderArea.CheckArea(rx, ly) || m_ThunderArea.CheckArea(lx, ry) || m_ThunderArea.CheckArea(rx, ry)) {
            return true;
        } else if (m_RainArea.CheckArea(lx, ly) || m_RainArea.CheckArea(rx, ly) || m_RainArea.CheckArea(lx, ry) || m_RainArea.CheckArea(rx, ry)) {
            return true;
        } else if (m_FastTimeArea.CheckArea(lx, ly) || m_FastTimeArea.CheckArea(rx, ly) || m_FastTimeArea.CheckArea(lx, ry) || m_FastTimeArea.CheckArea(rx, ry)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only running rain entries count, and null entries are skipped. An empty list always returns
     * false.
     */
    private boolean IsRainArea(int x1, int y1) {
        for (int i = 0; i < lstInfo.size(); i++) {
            RainInfo info = lstInfo.get(i);
            if (info != null && info.bRunning && info.CheckArea(x1, y1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as IsRainArea, but it uses the CheckArea2 test of each RainInfo.
     */
    private boolean IsRainArea2(int x1, int y1) {
        for (int i = 0; i < lstInfo.size(); i++) {
            RainInfo info = lstInfo.get(i);
            if (info != null && info.bRunning && info.CheckArea2(x1, y1)) {
                return true;
            }
        }

        return false;
    }
}
