/*
 * Builds a portrait popup screen that shows one native ad above rows of buttons that link to
 * related games, for subclasses to extend. onCreate reads the "native_type" intent extra and picks
 * the ad path: AdMob requests an ad through AdLoader and inflates it into a placeholder, while
 * AppLovin fills a block of views from the app's own Native record and can later swap in a fetched
 * AppLovin ad. Ads load only while the "removeADS" preference contains "false". Subclasses later
 * call DrawNativeAds, DrawFriend or DrawFriend2, getFontTitle and InitLanguage on the views that
 * onCreate has inflated.
 */
package com.teldatec.game.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.carouselui.cards.InlineCarouselCardMediaView;
import com.teldatec.game.carouselui.cards.InlineCarouselCardState;
import com.teldatec.game.network.Native;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Subclasses must call setLayoutID before super.onCreate, because onCreate passes the stored ids
 * straight to setContentView. The first layout must contain cb_start_muted and fl_adplaceholder.
 * The second must contain the AppLovin views, fl_native, fl_contentplaceholder and the "layout"
 * container, because later methods look them up by those ids.
 */
public abstract class PopupActivity extends MorningActivity {

    /**
     * Static, so it is shared by every instance and overwritten by each onCreate. It is null when
     * the launching intent has no "native_type" extra. DrawNativeAds reads it again later to
     * repeat the same branch choice.
     */
    private static String NATIVE_TYPE = "";

    /**
     * Set only on the AdMob path with ads enabled, and read by refreshAd when it builds each
     * AdLoader.
     */
    private static String ADMOB_AD_UNIT_ID = "";
    /**
     * Posts to the main thread, so mRefreshNativeTask and its ad loads run on the UI thread.
     * onDestroy clears everything posted here.
     */
    private final Handler mNativeHandler = new Handler(Looper.getMainLooper());
    /**
     * Layout for the AdMob path; 0 until setLayoutID runs.
     */
    private int m_nLayoutID1 = 0;
    /**
     * Layout for the AppLovin and Facebook paths and for any unmatched or missing native type.
     */
    private int m_nLayoutID2 = 0;
    /**
     * Holds the most recent "not installed" dialog made by a link button. The dialog's own button
     * handlers dismiss it through this field.
     */
    AlertDialog mDialog = null;
    AlertDialog mLoginDialog = null;
    AlertDialog mLogoutDialog = null;
    /**
     * Null until an AppLovin load succeeds. While it is null, the icon and download clicks fall
     * back to createDialogNative.
     */
    private AppLovinNativeAd nativeAppLovinAd;
    /**
     * The AdMob ad now on screen. refreshAd destroys the previous one before storing a new one,
     * and onDestroy destroys the last one.
     */
    private NativeAd nativeAd;
    /**
     * Its checked state is read when refreshAd builds a request, so it must be bound before the
     * first refreshAd call.
     */
    private CheckBox startVideoAdsMuted;
    /**
     * Reassigned to the "layout" container by every Draw*App method before a button is added to
     * it.
     */
    RelativeLayout layout_2;
    /**
     * These AppLovin view references are bound by InitApplovin, ShowApplovin or HideApplovin. The
     * precache callback in loadNativeAds writes into them, so one of those methods must run first.
     */
    private ImageView appRating;
    private TextView appTitleTextView;
    private TextView appDescriptionTextView;
    private FrameLayout mediaViewPlaceholder;
    private Button appDownloadButton;
    private ImageView adIcon;
    private ImageView appIcon;

    /**
     * The {@link Runnable} task that periodically refreshes native ads to fetch an AppLovin ad.
     */
    private final Runnable mRefreshNativeTask = new Runnable() {
        @Override
        public void run() {
            // Each run starts one AppLovin load and then reposts itself, so loads repeat every
            // 20 seconds until onDestroy removes all callbacks from mNativeHandler.
            loadNativeAds();
            // Execute this task again in 20 seconds
            mNativeHandler.postDelayed(this, 20 * 1000);
        }
    };

    /**
     * The native type is matched by substring, in the order admob, applovin, facebook, so
     * "admob_native" takes the first branch. A null or unmatched type only sets the second layout
     * and loads no ad.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // The exception is swallowed, so the screen still opens if the orientation request is
            // refused.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {

        }
        Intent intent = getIntent();

        // getStringExtra returns null when the extra is absent, so every branch below checks for
        // null first.
        NATIVE_TYPE = intent.getStringExtra("native_type");
        if (NATIVE_TYPE != null && NATIVE_TYPE.contains("admob")) {
            // Both ads-on and ads-off paths look up cb_start_muted in this layout, so the first
            // layout id must contain it.
            setContentView(m_nLayoutID1);
            if (IsADS()) {
                ADMOB_AD_UNIT_ID = intent.getStringExtra("native_unit_id");
                // The completion listener is empty and loading continues at once without waiting
                // for initialization.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    }
                });
                startVideoAdsMuted = this.findViewById(R.id.cb_start_muted);
                // The checkbox label comes from the app's localized string table.
                startVideoAdsMuted.setText(MainApplication.GetString("txtADSMute"));
            } else {
                startVideoAdsMuted = this.findViewById(R.id.cb_start_muted);
                // INVISIBLE hides the checkbox but keeps its space in the layout.
                startVideoAdsMuted.setVisibility(View.INVISIBLE);
            }

            if (IsADS()) {
                // refreshAd needs ADMOB_AD_UNIT_ID and startVideoAdsMuted, which are both assigned
                // above, so this call must stay after them.
                refreshAd();
            }
        } else if (NATIVE_TYPE != null && NATIVE_TYPE.contains("applovin")) {
            setContentView(m_nLayoutID2);
            if (IsADS()) {
                // Fills the AppLovin views from local data and shows the block.
                InitApplovin();
            }
        } else if (NATIVE_TYPE != null && NATIVE_TYPE.contains("facebook")) {
            // The Facebook path inflates the layout but loads no ad here.
            setContentView(m_nLayoutID2);
        } else {
            setContentView(m_nLayoutID2);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs even when the ads were removed while the screen was open.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Passing null removes every pending post, including a queued mRefreshNativeTask, so no
        // AppLovin load starts after the activity is gone.
        mNativeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Registers each asset view from the ad_unified layout with the NativeAdView, then fills each
     * asset or hides it when the ad has no value for it. Missing text assets and the missing star
     * rating use INVISIBLE and keep their space, while a missing icon uses GONE and frees it. Any
     * exception is caught and logged, including the NullPointerException from requireNonNull when
     * a view id is absent. In that case adView can be left partly filled, and setNativeAd may not
     * run.
     */
    @SuppressLint("SetTextI18n")
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        try {
            // Set the media view.
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
            } else {
                Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
            } else {
                Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                // The icon is the only asset that collapses with GONE when missing.
                Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
            } else {
                ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
            } else {
                Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
            } else {
                Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);

            // Empty lifecycle callbacks are attached, so video events are received and ignored.
            // This runs only when the ad has media content.
            if (nativeAd.getMediaContent() != null) {
                nativeAd.getMediaContent().getVideoController()
                        .setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        });
            }
        } catch (Exception ex) {
            // Only the exception text is logged; the screen keeps whatever the ad view had when
            // the error occurred.
            MorningApplication.WriteLog("INFO", "PopupActivity", "popup", "NullPointer Exception 1: " + ex.toString());
        }
    }

    /**
     * Each call sends one request for ADMOB_AD_UNIT_ID. When the ad arrives, a new ad_unified view
     * is inflated, filled by populateNativeAdView, and made the only child of fl_adplaceholder.
     * DrawNativeAds can call this again on the same activity, and each call starts a new request.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        builder.forNativeAd(unifiedNativeAd -> {
            // OnNativeAdLoadedListener implementation.
            if (nativeAd != null) {
                // Destroying the old ad before replacing it keeps at most one loaded AdMob ad
                // referenced by this activity.
                nativeAd.destroy();
            }
            // Stored so the next load and onDestroy can destroy it.
            nativeAd = unifiedNativeAd;
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

            // Inflated with a null parent; FrameLayout supplies layout params when the view is
            // added below.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

            populateNativeAdView(unifiedNativeAd, adView);
            // Clearing first leaves only the newest ad view in the placeholder.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });

        // Set the video and native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(startVideoAdsMuted.isChecked())
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The listener overrides nothing, so a failed load changes nothing on screen.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
        }).build();


        // Load Admob ads.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Must be called before onCreate reaches setContentView; see the class comment.
     */
    void setLayoutID(int m_nLayoutID1, int m_nLayoutID2) {
        this.m_nLayoutID1 = m_nLayoutID1;
        this.m_nLayoutID2 = m_nLayoutID2;
    }

    /**
     * Asks AppLovin for 3 native ads and keeps only the first. On load, it precaches that ad's
     * resources. Only the video-precached callback fills the on-screen views, mounts a media view
     * and tracks an impression. Image-only precaching and all failures are just logged. The view
     * fields must already be bound by InitApplovin or ShowApplovin.
     */
    private void loadNativeAds() {
        AppLovinSdk.getInstance(getApplicationContext()).getNativeAdService().loadNativeAds(3, new AppLovinNativeAdLoadListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNativeAdsLoaded(List nativeAds) {
                // Hops to the UI thread before storing the ad, so the click handlers and this
                // callback see the field on one thread.
                runOnUiThread(() -> {
                    // Replaces any earlier AppLovin ad, so later clicks open this one instead of
                    // calling createDialogNative.
                    nativeAppLovinAd = (AppLovinNativeAd) nativeAds.get(0);
                    AppLovinSdk.getInstance(getApplicationContext()).getNativeAdService().precacheResources(nativeAppLovinAd, new AppLovinNativeAdPrecacheListener() {
                        @Override
                        public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {
                            MorningApplication.WriteLog("INFO", "PopupActivity", "applovin", "onNativeAdImagesPrecached");
                        }

                        @Override
                        public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {
                            MorningApplication.WriteLog("INFO", "PopupActivity", "applovin", "onNativeAdVideoPreceached");
                            // The precache callback may arrive off the UI thread, so all view
                            // updates are posted back to it.
                            runOnUiThread(() -> {
                                appTitleTextView.setText(nativeAppLovinAd.getTitle());
                                appDescriptionTextView.setText(nativeAppLovinAd.getDescriptionText());
                                // The float rating becomes a sprite drawable name; see
                                // getStarRatingDrawable.
                                Drawable starDrawable = getStarRatingDrawable(nativeAppLovinAd.getStarRating());
                                appRating.setImageDrawable(starDrawable);
                                appDownloadButton.setText(nativeAppLovinAd.getCtaText());

                                // A new media view and card state are built for each precached ad.
                                // The ad, card state, SDK and main-thread handler are all handed
                                // to it before setUpView runs.
                                final InlineCarouselCardMediaView mediaView = new InlineCarouselCardMediaView(PopupActivity.this);
                                mediaView.setAd(nativeAppLovinAd);
                                final InlineCarouselCardState cardState = new InlineCarouselCardState();
                                mediaView.setCardState(cardState);
                                mediaView.setSdk(AppLovinSdk.getInstance(getApplicationContext()));
                                mediaView.setUiHandler(new Handler(Looper.getMainLooper()));
                                try {
                                    mediaView.setUpView();
                                } catch (IOException e) {
                                    // An IOException from setUpView is rethrown unchecked on the
                                    // UI thread instead of being skipped.
                                    throw new RuntimeException(e);
                                }
                                mediaView.autoplayVideo();
                                // Clearing keeps one media view. The placeholder background set in
                                // InitApplovin remains behind it.
                                mediaViewPlaceholder.removeAllViews();
                                mediaViewPlaceholder.addView(mediaView);

                                // The impression is reported only after the ad's views and media
                                // are on screen.
                                trackImpression(nativeAppLovinAd);
                            });
                        }

                        @Override
                        public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                            MorningApplication.WriteLog("WARN", "PopupActivity", "applovin", "Native ad failed to precache images with error code " + errorCode);
                        }

                        @Override
                        public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                            MorningApplication.WriteLog("WARN", "PopupActivity", "applovin", "Native ad failed to precache videos with error code " + errorCode);
                        }
                    });
                });
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                // NO_FILL is logged at INFO level and every other error code at WARN level.
                if (errorCode == AppLovinErrorCodes.NO_FILL) {
                    MorningApplication.WriteLog("INFO", "PopupActivity", "applovin", "Native ad failed to load with error code NO_FILL");
                } else {
                    MorningApplication.WriteLog("WARN", "PopupActivity", "applovin", "Native ad failed to load with error code " + errorCode);
                }
            }
        });
    }

    /**
     * Reports the impression to AppLovin. On success it records an "ads_click" analytics event on
     * the UI thread; a failure posts an empty task and records nothing.
     */
    private void trackImpression(final AppLovinNativeAd ad) {
        ad.trackImpression(new AppLovinPostbackListener() {
            @Override
            public void onPostbackSuccess(String postbackUrl) {
                runOnUiThread(() -> MainApplication.WriteEvent("ads_click", "ads_type", "Native"));
            }

            @Override
            public void onPostbackFailure(String postbackUrl, int errorCode) {
                runOnUiThread(() -> {
                });
            }
        });
    }

    /**
     * Float.toString always uses a dot, which is replaced with an underscore to form a drawable
     * name. Example: 4.5f gives "4.5" and then "applovin_star_sprite_4_5", and 4.0f gives
     * "applovin_star_sprite_4_0".
     */
    private Drawable getStarRatingDrawable(float starRating) {
        String ratingString = "applovin_star_sprite_" + Float.toString(starRating).replace(".", "_");
        return MainApplication.GetDrawable(ratingString);
    }

    /**
     * Binds and fills the AppLovin block from MainApplication.GetNativeAD, or from built-in
     * strings and drawables in offline mode. Offline content is chosen by app type: 0 gets the
     * contest set and any other type gets the classic set. It then sizes the media area and the
     * download button, sets up click handlers, and places fl_native below fl_contentplaceholder
     * with "layout" below fl_native. It finishes by making everything visible through
     * ShowApplovin.
     */
    private void InitApplovin() {
        appRating = findViewById(R.id.appRating);
        appTitleTextView = findViewById(R.id.appTitleTextView);
        // The title always comes from the Native record, even in offline mode, where only the
        // description, images and icon are replaced.
        Native _Native = MainApplication.GetNativeAD();
        appTitleTextView.setText(_Native.getTitle());
        appDescriptionTextView = findViewById(R.id.appDescriptionTextView);
        if (MainApplication.IsOfflineMode()) {
            String strDesc;
            if (MainApplication.GetAppType() == 0) {
                strDesc = MainApplication.GetString("txtMorningJigsawPuzzleContestTitle");
            } else {
                strDesc = MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle");
            }
            appDescriptionTextView.setText(strDesc);
        } else {
            appDescriptionTextView.setText(_Native.getDescription());
        }

        mediaViewPlaceholder = findViewById(R.id.mediaViewPlaceholder);
        // Sizes and offsets pass through the GetDisplayWidth and GetDisplayHeight helpers: a 620
        // by 350 box at left 50 and top 250 in those units.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(350));
        params.leftMargin = MorningApplication.GetDisplayWidth(50);
        params.topMargin = MorningApplication.GetDisplayHeight(250);
        mediaViewPlaceholder.setLayoutParams(params);
        BitmapDrawable blurred_bmp;
        BitmapDrawable icon;
        if (MainApplication.IsOfflineMode()) {
            if (MainApplication.GetAppType() == 0) {
                blurred_bmp = MainApplication.GetDrawable("native_contest");
                icon = MainApplication.GetDrawable("logo_contest");
            } else {
                blurred_bmp = MainApplication.GetDrawable("native_classic");
                icon = MainApplication.GetDrawable("logo_classic");
            }
        } else {
            blurred_bmp = MainApplication.GetDrawable(_Native.getImage());
            icon = MainApplication.GetDrawable(_Native.getIcon());
            MorningApplication.WriteLog("INFO", "PopupActivity", "process", "getIcon() : " + _Native.getIcon());
        }
        // This image fills the media area until a precached AppLovin media view is added on top of
        // it.
        mediaViewPlaceholder.setBackground(blurred_bmp);
        appIcon = findViewById(R.id.appIcon);
        appIcon.setImageDrawable(icon);
        // Both the icon and the download button open the AppLovin ad's click target once an ad is
        // loaded, and otherwise open a store page through createDialogNative.
        appIcon.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "NativeAppLovinAds");
            if (nativeAppLovinAd != null) {
                nativeAppLovinAd.launchClickTarget(findViewById(android.R.id.content).getContext());
            } else {
                createDialogNative();
            }
        });
        appDownloadButton = findViewById(R.id.appDownloadButton);
        params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(100));
        params.leftMargin = MorningApplication.GetDisplayWidth(300);
        params.topMargin = MorningApplication.GetDisplayHeight(600);
        appDownloadButton.setLayoutParams(params);
        // A Native type containing "payment" labels the button as a purchase; any other type
        // labels it as a download.
        if (_Native.getType().contains("payment")) {
            appDownloadButton.setText(MainApplication.GetString("txtBuyNow"));
        } else {
            appDownloadButton.setText(MainApplication.GetString("txtDownload"));
        }
        appDownloadButton.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "NativeDownload");
            if (nativeAppLovinAd != null) {
                nativeAppLovinAd.launchClickTarget(findViewById(android.R.id.content).getContext());
            } else {
                createDialogNative();
            }
        });

        // Offline mode draws a generated text badge; online mode uses the "adicon" drawable.
        if (MainApplication.IsOfflineMode()) {
            adIcon = findViewById(R.id.adIcon);
            Bitmap bitmap = GetLocalADIcon();
            adIcon.setImageBitmap(bitmap);
        } else {
            adIcon = findViewById(R.id.adIcon);
            blurred_bmp = MainApplication.GetDrawable("adicon");
            adIcon.setImageDrawable(blurred_bmp);
        }

        appRating.setVisibility(View.VISIBLE);
        appTitleTextView.setVisibility(View.VISIBLE);
        appDescriptionTextView.setVisibility(View.VISIBLE);
        mediaViewPlaceholder.setVisibility(View.VISIBLE);
        appIcon.setVisibility(View.VISIBLE);
        appDownloadButton.setVisibility(View.VISIBLE);

        RelativeLayout layout = findViewById(R.id.fl_native);
        // Both dimensions use GetDisplayWidth(720), which makes the block square. The 50 top
        // margin is a raw pixel value that is not passed through the helpers.
        params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayWidth(720));
        params.topMargin = 50;
        params.addRule(RelativeLayout.BELOW, R.id.fl_contentplaceholder);
        layout.setLayoutParams(params);
        layout.setVisibility(View.VISIBLE);

        // The "layout" container holds the buttons added by the Draw*App methods, so anchoring it
        // below fl_native puts those buttons under the ad.
        layout = findViewById(R.id.layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fl_native);
        layout.setLayoutParams(layoutParams);

        ShowApplovin();
    }

    /**
     * Looks every view up again, so it works even when the fields are not yet bound, and makes the
     * whole block visible. It leaves layout params unchanged, so if HideApplovin has shrunk
     * fl_native to 0 by 0, the block stays collapsed until InitApplovin sets its size again.
     */
    private void ShowApplovin() {
        appRating = findViewById(R.id.appRating);
        appRating.setVisibility(View.VISIBLE);
        appTitleTextView = findViewById(R.id.appTitleTextView);
        appTitleTextView.setVisibility(View.VISIBLE);
        appDescriptionTextView = findViewById(R.id.appDescriptionTextView);
        appDescriptionTextView.setVisibility(View.VISIBLE);
        mediaViewPlaceholder = findViewById(R.id.mediaViewPlaceholder);
        mediaViewPlaceholder.setVisibility(View.VISIBLE);
        appIcon = findViewById(R.id.appIcon);
        appIcon.setVisibility(View.VISIBLE);
        appDownloadButton = findViewById(R.id.appDownloadButton);
        appDownloadButton.setVisibility(View.VISIBLE);
        adIcon = findViewById(R.id.adIcon);
        adIcon.setVisibility(View.VISIBLE);

        RelativeLayout layout = findViewById(R.id.fl_native);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every AppLovin view, shrinks fl_native to 0 by 0, and re-anchors "layout" directly
     * below fl_contentplaceholder. This moves the link buttons up into the space the ad used.
     */
    private void HideApplovin() {
        appRating = findViewById(R.id.appRating);
        appRating.setVisibility(View.INVISIBLE);
        appTitleTextView = findViewById(R.id.appTitleTextView);
        appTitleTextView.setVisibility(View.INVISIBLE);
        appDescriptionTextView = findViewById(R.id.appDescriptionTextView);
        appDescriptionTextView.setVisibility(View.INVISIBLE);
        mediaViewPlaceholder = findViewById(R.id.mediaViewPlaceholder);
        mediaViewPlaceholder.setVisibility(View.INVISIBLE);
        appIcon = findViewById(R.id.appIcon);
        appIcon.setVisibility(View.INVISIBLE);
        appDownloadButton = findViewById(R.id.appDownloadButton);
        appDownloadButton.setVisibility(View.INVISIBLE);
        adIcon = findViewById(R.id.adIcon);
        adIcon.setVisibility(View.INVISIBLE);

        RelativeLayout layout = findViewById(R.id.fl_native);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        layout.setLayoutParams(params);
        layout.setVisibility(View.INVISIBLE);

        // This local variable shadows the layout_2 field, so the field is not updated here.
        RelativeLayout layout_2 = findViewById(R.id.layout);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.fl_contentplaceholder);
        layout_2.setLayoutParams(params);
    }

    /**
     * Draws the text badge used offline. A box is filled yellow, a font size is chosen so that
     * "txtAdsIcon" fits the box, and the text is centered horizontally. The baseline sits at the
     * box height minus half the vertical space left over. Example: for a 200 by 100 box and text
     * measuring 120 by 40, x is 40, y is 30 and the baseline is at 70.
     */
    private Bitmap GetLocalADIcon() {
        // create a bitmap object
        Bitmap image = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);

        // a bitmap to draw into
        Canvas c = new Canvas(image);

        // set transparent background
        c.drawColor(Color.TRANSPARENT);

        Paint newpaint = new Paint();
        newpaint.setStyle(Paint.Style.FILL);
        newpaint.setColor(Color.BLACK);
        newpaint.setAntiAlias(true);
        String text = MainApplication.GetString("txtAdsIcon");
        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        // GetFontRect picks a size for the box as a whole; the exact text bounds are then measured
        // with that size for centering.
        int nFontSize = MainApplication.GetFontRect(bounds, text);
        newpaint.setTextSize(nFontSize);

        Rect bounds1 = new Rect();
        newpaint.getTextBounds(text, 0, text.length(), bounds1);
        // The yellow fill paints over the transparent clear above.
        c.drawColor(Color.YELLOW);
        float x, y;
        x = (float) (bounds.width() - bounds1.width()) / 2;
        y = (float) (bounds.height() - bounds1.height()) / 2;

        // The baseline is measured from the bottom of the box, which is what keeps the text
        // vertically centered.
        c.drawText(text, x, MorningApplication.GetDisplayHeight(100) - y, newpaint);

        return image;
    }

    /**
     * Opens a store page directly without showing any dialog. App types 1 and 2 get the classic
     * target, and any other type gets the level target. Each choice logs its own link event first.
     */
    private void createDialogNative() {
        if (MainApplication.GetAppType() != 2 && MainApplication.GetAppType() != 1) {
            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawlevelnative");
            MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
        } else {
            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawclassic");
            MorningApplication.OpenStore("com.teldatec.picturepuzzles");
        }
    }

    // <summary>
    // Create classic dialogs
    // </summary>
    private AlertDialog createDialogClassic() {
        // Builds a cancelable dialog where Yes logs a link event and opens the store page, and No
        // does nothing more. Both handlers dismiss through mDialog, which the calling button
        // assigns just before show. AlertDialog buttons also close the dialog on their own.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainApplication.GetString("txtNotice")).
                setMessage(
                        MainApplication
                                .GetString("txtNotInstall"))
                .setCancelable(true)
                .setIcon(MainApplication.GetDrawable("logo_classic"))
                .setPositiveButton(MainApplication.GetString("txtYes"),
                        (dialog, which) -> {
                            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawclassic");
                            MorningApplication
                                    .OpenStore("com.teldatec.picturepuzzles");
                            setDismiss(mDialog);
                        });
        builder.setNegativeButton(
                MainApplication.GetString("txtNo"),
                (dialog, which) -> setDismiss(mDialog));
        return builder.create();
    }

    // <summary>
    // Create bubble dialogs
    // </summary>
    private AlertDialog createDialogBubble() {
        // Same pattern as the classic dialog, differing only in icon, event name and store target.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainApplication.GetString("txtNotice")).
                setMessage(
                        MainApplication
                                .GetString("txtNotInstall"))
                .setCancelable(true)
                .setIcon(MainApplication.GetDrawable("logo_bubble"))
                .setPositiveButton(MainApplication.GetString("txtYes"),
                        (dialog, which) -> {
                            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawbubble");
                            MorningApplication
                                    .OpenStore("com.teldatec.morningjigsawbubble");
                            setDismiss(mDialog);
                        });
        builder.setNegativeButton(
                MainApplication.GetString("txtNo"),
                (dialog, which) -> setDismiss(mDialog));
        return builder.create();
    }

    // <summary>
    // Create animal dialogs
    // </summary>
    private AlertDialog createDialogAnimal() {
        // Same pattern as the classic dialog, with the animal icon, event name and store target.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainApplication.GetString("txtNotice")).
                setMessage(
                        MainApplication
                                .GetString("txtNotInstall"))
                .setCancelable(true)
                .setIcon(MainApplication.GetDrawable("logo_animal"))
                .setPositiveButton(MainApplication.GetString("txtYes"),
                        (dialog, which) -> {
                            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawanimal");
                            MorningApplication
                                    .OpenStore("com.teldatec.morningjigsawearth");
                            setDismiss(mDialog);
                        });
        builder.setNegativeButton(
                MainApplication.GetString("txtNo"),
                (dialog, which) -> setDismiss(mDialog));
        return builder.create();
    }

    // <summary>
    // Create star dialogs
    // </summary>
    private AlertDialog createDialogStar() {
        // Same pattern as the classic dialog, with the star icon, event name and store target.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainApplication.GetString("txtNotice")).
                setMessage(
                        MainApplication
                                .GetString("txtNotInstall"))
                .setCancelable(true)
                .setIcon(MainApplication.GetDrawable("logo_star"))
                .setPositiveButton(MainApplication.GetString("txtYes"),
                        (dialog, which) -> {
                            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawstar");
                            MorningApplication
                                    .OpenStore("com.teldatec.morningjigsawkorean");
                            setDismiss(mDialog);
                        });
        builder.setNegativeButton(
                MainApplication.GetString("txtNo"),
                (dialog, which) -> setDismiss(mDialog));
        return builder.create();
    }

    // <summary>
    // Create contest dialogs
    // </summary>
    private AlertDialog createDialogContest() {

        // Same pattern as the classic dialog, with the contest icon, event name and store target.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainApplication.GetString("txtNotice")).
                setMessage(
                        MainApplication
                                .GetString("txtNotInstall"))
                .setCancelable(true)
                .setIcon(MainApplication.GetDrawable("logo_contest"))
                .setPositiveButton(MainApplication.GetString("txtYes"),
                        (dialog, which) -> {
                            MainApplication.WriteEvent("select_link", "link_type", "morningjigsawcontest");
                            MorningApplication
                                    .OpenStore("com.teldatec.morningjigsawlevel");
                            setDismiss(mDialog);
                        });
        builder.setNegativeButton(
                MainApplication.GetString("txtNo"),
                (dialog, which) -> setDismiss(mDialog));

        return builder.create();
    }

    /**
     * Adds one 150 by 150 transparent image button to "layout" at slot _nPos in the top row. A
     * click shows the not-installed dialog when the target has no launch intent, and otherwise
     * logs an event and opens the store page. Either way the store page can be reached.
     */
    private void DrawClassicApp(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        // The slot number in the description gives each button a distinct accessibility label,
        // such as "ClassicApp0".
        imgBtn.setContentDescription(String.format(Locale.US, "ClassicApp%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        // Each slot is 150 wide with a 24 gap before it. Example: slot 2 gives 2*150 + 3*24 = 372
        // units from the left edge.
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            // getLaunchIntentForPackage returns null when no launchable app for that package is
            // visible to this one, which this code treats as not installed.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.teldatec.picturepuzzles");
            if (intent == null) {
                mDialog = createDialogClassic();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawClassic");
                MorningApplication.OpenStore("com.teldatec.picturepuzzles");
            }
        });

        // The logo is scaled from its full source size into the 150 by 150 bitmap with no Paint,
        // so the button image is always that size whatever the logo size.
        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_classic");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Same as DrawClassicApp with the bubble logo, dialog and store target.
     */
    private void DrawBubbleApp(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "BubbleApp%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawbubble") == null) {
                mDialog = createDialogBubble();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawBubble");
                MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_bubble");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Same as DrawClassicApp with the animal logo, dialog and store target.
     */
    private void DrawAnimalApp(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "AnimalApp%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawearth") == null) {
                mDialog = createDialogAnimal();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawAnimal");
                MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_animal");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Same as DrawClassicApp with the star logo, dialog and store target.
     */
    private void DrawStarApp(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "StarApp%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawkorean") == null) {
                mDialog = createDialogStar();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawStar");
                MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_star");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);
        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Same as DrawClassicApp with the contest logo, dialog and store target.
     */
    private void DrawContestApp(int _nPos) {

        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "ContestApp%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawlevel") == null) {
                mDialog = createDialogContest();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawContest");
                MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_contest");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);
        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Bottom-row form of DrawClassicApp; only the top margin and the description text differ.
     */
    private void DrawClassicApp2(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "ClassicApp2%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        // Puts the row 200 display-height units above the value returned by GetSystemHeight, so
        // the row follows that height rather than the ad block.
        params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(200);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.picturepuzzles") == null) {
                mDialog = createDialogClassic();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawClassic");
                MorningApplication.OpenStore("com.teldatec.picturepuzzles");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap xbmp = MainApplication.GetBitmap("logo_classic");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);
        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Bottom-row form of DrawBubbleApp, placed with the same top margin as DrawClassicApp2.
     */
    private void DrawBubbleApp2(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "BubbleApp2%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(200);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawbubble") == null) {
                mDialog = createDialogBubble();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawBubble");
                MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Bitmap xbmp = MainApplication.GetBitmap("logo_bubble");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Bottom-row form of DrawAnimalApp, placed with the same top margin as DrawClassicApp2.
     */
    private void DrawAnimalApp2(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "AnimalApp2%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(200);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawearth") == null) {
                mDialog = createDialogAnimal();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawAnimal");
                MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Bitmap xbmp = MainApplication.GetBitmap("logo_animal");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Bottom-row form of DrawStarApp, placed with the same top margin as DrawClassicApp2.
     */
    private void DrawStarApp2(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "StarApp2%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(200);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawkorean") == null) {
                mDialog = createDialogStar();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawStar");
                MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Bitmap xbmp = MainApplication.GetBitmap("logo_star");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Bottom-row form of DrawContestApp, placed with the same top margin as DrawClassicApp2.
     */
    private void DrawContestApp2(int _nPos) {
        ImageButton imgBtn = new ImageButton(this);
        imgBtn.setBackgroundColor(Color.TRANSPARENT);
        imgBtn.setContentDescription(String.format(Locale.US, "ContestApp2%d", _nPos));
        layout_2 = findViewById(R.id.layout);
        layout_2.addView(imgBtn);
        // Size and position the button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        params.leftMargin = MorningApplication.GetDisplayWidth((_nPos) * 150 + (_nPos + 1) * 24);
        params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(200);
        imgBtn.setLayoutParams(params);

        imgBtn.setOnClickListener(v -> {
            if (getPackageManager().getLaunchIntentForPackage("com.teldatec.morningjigsawlevel") == null) {
                mDialog = createDialogContest();
                mDialog.show();
            } else {
                MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawContest");
                MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
            }
        });

        Bitmap blurred_bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred_bmp);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Bitmap xbmp = MainApplication.GetBitmap("logo_contest");
        Rect src_rect = new Rect(0, 0, xbmp.getWidth(), xbmp.getHeight());
        Rect dst_rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150));
        canvas.drawBitmap(xbmp, src_rect, dst_rect, null);

        imgBtn.setImageBitmap(blurred_bmp);
    }

    /**
     * Accepts null and ignores dialogs that are not showing, so the dialog handlers can call it on
     * any state of mDialog.
     */
    private void setDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Draws up to five link buttons in the top row, skipping the one for which IsAppID reports
     * true. The counter goes up only when a button is drawn, so there are no gaps. Example: if
     * only "bubble" matches, classic takes slot 0, animal 1, star 2 and contest 3.
     */
    void DrawFriend() {
        int nFriendCnt = 0;
        if (!MainApplication.IsAppID("classic")) {
            DrawClassicApp(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("bubble")) {
            DrawBubbleApp(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("animal")) {
            DrawAnimalApp(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("star")) {
            DrawStarApp(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("contest")) {
            DrawContestApp(nFriendCnt++);
        }
    }

    /**
     * Repeats onCreate's ad choice using the stored NATIVE_TYPE, so an AdMob screen sends a new
     * request and an AppLovin screen rebuilds its block. When ads are removed, it calls
     * HideApplovin whatever the type, which needs the AppLovin views to exist in the current
     * layout.
     */
    void DrawNativeAds() {
        MorningApplication.WriteLog("INFO", "PopupActivity", "applovin", "InitApplovin : DrawNativeAds=" + NATIVE_TYPE);
        if (NATIVE_TYPE != null && NATIVE_TYPE.contains("admob")) {
            if (IsADS()) {
                refreshAd();
            }
        } else if (NATIVE_TYPE != null && NATIVE_TYPE.contains("applovin")) {
            if (IsADS()) {
                InitApplovin();
            }
        } else if (NATIVE_TYPE != null && NATIVE_TYPE.contains("facebook")) {
            // The Facebook branch only logs.
            MorningApplication.WriteLog("INFO", "PopupActivity", "facebook", "native facebook");
        }
        if (!IsADS()) {
            HideApplovin();
            MorningApplication.WriteLog("INFO", "PopupActivity", "applovin", "HideApplovin");
        }
    }

    // DrawFriend2
    void DrawFriend2() {
        int nFriendCnt = 0;

        if (!MainApplication.IsAppID("classic")) {
            DrawClassicApp2(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("bubble")) {
            DrawBubbleApp2(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("animal")) {
            DrawAnimalApp2(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("star")) {
            DrawStarApp2(nFriendCnt++);
        }
        if (!MainApplication.IsAppID("contest")) {
            DrawContestApp2(nFriendCnt++);
        }
    }

    // <summary>
    // Resize Font Size to fit the longest title
    // </summary>
    int getFontTitle(Rect rect) {
        // Finds the longest of eight localized titles by character count and sizes the font for it
        // with GetFontRect, so a single size fits every title in the rectangle. The strict
        // comparison keeps the earlier string on ties. Example: lengths 10, 12 and 12 select the
        // second one.
        String strMessage = "";
        int nBaseLen = 0;
        String strText;
        strText = MainApplication.GetString("txtRewardVideo");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtLanguage");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtPayment");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtAppSetting");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtNotice");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtLinkedSite");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtMorningShop");
        if (strText.length() > nBaseLen) {
            nBaseLen = strText.length();
            strMessage = strText;
        }
        strText = MainApplication.GetString("txtGameContents");
        // The length is not updated here because no comparison follows.
        if (strText.length() > nBaseLen) {
            strMessage = strText;
        }

        return MainApplication.GetFontRect(rect, strMessage);
    }

    /**
     * Builds a Locale from the stored language preference, using one, two or three parts. It sets
     * it as the process default and pushes it into this activity's resource configuration, so
     * resource strings loaded after this call use it.
     */
    void InitLanguage() {
        Locale locale;
        String lang = MainApplication.GetLanguagePreference();
        String language = MainApplication.GetLocaleLanguage(lang);
        String country = MainApplication.GetLocaleCountry(lang);
        String variant = MainApplication.GetLocaleVariant(lang);
        // A variant is used only together with a country; a variant without a country is dropped.
        if (country != null && variant != null)
            locale = new Locale(language, country, variant);
        else if (country != null)
            locale = new Locale(language, country);
        else
            locale = new Locale(language);

        Locale.setDefault(locale);

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());

    }

    /**
     * Ads stay on unless the "removeADS" preference exists and lacks "false". Example: a missing
     * key yields the default "false" and returns true, and a stored "true" returns false.
     */
    private boolean IsADS() {
        // check remove ads
        String strRemoveADS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("removeADS", "false");
        // A null value is also treated as ads enabled.
        if (strRemoveADS == null) {
            return true;
        }
        return strRemoveADS.contains("false");
    }

}
