/*
 * Builds the remove-ads settings screen as a stack of hand-drawn ImageButtons inside one
 * FrameLayout, and wires it to in-app billing and rewarded-ad SDKs. onCreate loads the saved ad
 * flags, then draws a title bar, a section heading, a payment row (only while nothing is paid) and
 * the on/off row; Redraw repeats the same sequence after any change. The flags live in two int
 * fields: LoadSetting fills them from the profile under a 30-day expiry, and SaveSetting writes
 * them back to default SharedPreferences and the profile. Vertical positions come from three
 * counters that must be reset and advanced in the same order on every draw.
 */
package com.teldatec.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.database.ProfileMethod;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the callback target for BillingProcessor and as a Play Billing PurchasesUpdatedListener;
 * only the BillingProcessor callbacks carry logic here.
 */
public class RemoveAdsActivity extends PopupActivity implements BillingProcessor.IBillingHandler, PurchasesUpdatedListener {
    /**
     * Created in onCreate after LoadSetting, then used for listing lookups, consuming purchases,
     * launching purchases and handling activity results.
     */
    private BillingProcessor bp;
    /**
     * Looked up again from R.id.fl_contentplaceholder at the start of each Draw method, so every
     * drawer adds to the same container whatever order they run in.
     */
    private FrameLayout contentlayout;
    private ImageButton btnTitle;

    /**
     * 1 when ad removal is switched on, 0 when off; it only flips while nRemoveADSPayment is 1,
     * and is stored as the strings "true" and "false".
     */
    private int nRemoveADS = 0;
    /**
     * 1 when the profile records a payment inside the 30-day window, otherwise 0. It decides
     * whether the payment row is drawn and whether the toggle reacts.
     */
    private int nRemoveADSPayment = 0;
    /**
     * nTitleCount, nSpaceCount and nItemCount feed the topMargin formulas: each title band counts
     * 100 units, each gap 25 and each item row 130.
     */
    private int nTitleCount = 1;
    private int nSpaceCount = 0;
    private int nItemCount = 0;

    /**
     * Set by the RewardedAd load callback and cleared when a shown ad is dismissed.
     */
    private RewardedAd rewardedAd;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private final String reward_app_id = "";
    private final String reward_unit_id = "";

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread; any message, whatever its
     * what or args, runs all three load methods.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mRewardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadAdmobRewardedVideoAd();
            loadFacebookRewardedVideoAd();
            loadApplovinRewardedVideoAd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two layout ids are handed to the base class before its onCreate runs.
        super.setLayoutID(R.layout.activity_removeads, R.layout.activity_removeads_applovin);
        super.onCreate(savedInstanceState);

        InitLanguage();
        startRewardVideoTimer();

        // Must come before any drawing, because which rows appear and the pin colour depend on
        // nRemoveADSPayment and nRemoveADS.
        LoadSetting();
        bp = new BillingProcessor(this, MainApplication.GetString("txtDefaultInappLicenseKey"), this);
        DrawTitle();
        DrawRemoveADSTitle();
        // After the heading at nTitleCount 1 (top 125), the counters become nTitleCount 2 and
        // nSpaceCount 1; the payment row then adds one gap and one item for the rows below it.
        nTitleCount++;
        nSpaceCount = 1;
        if (nRemoveADSPayment == 0) {
            DrawRemoveADSGoto();
            nSpaceCount++;
            nItemCount++;
        }
        DrawRemoveADS();
        DrawFriend();
        DrawNativeAds();

        // Clears the flag that onGotoClick raises before leaving this screen.
        if(MainApplication.GetPaymentADS() == true)
            MainApplication.SetPaymentADS(false);

        MainApplication.WriteEvent("select_page", "page_type", "RemoveAds");
    }

    @Override
    public void onBillingInitialized() {
        // Queries listing details with the same string passed as the license key, and logs the id
        // and price fields, or an error when no details come back.
        SkuDetails mProduct = bp.getPurchaseListingDetails(MainApplication.GetString("txtDefaultInappLicenseKey"));
        if (mProduct != null) {
            MorningApplication.WriteLog("INFO", "RemoveAdsActivity", "billing", mProduct.productId + " / " + mProduct.priceText + " / " + mProduct.priceValue + " / " + mProduct.priceLong);
        } else {
            MorningApplication.WriteLog("ERROR", "RemoveAdsActivity", "billing", "mProduct is null.");
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        String formatString = MainApplication.GetString("txtProductNotFound");
        // Any product id without "noads" shows the not-found toast and stops here.
        if (productId.contains("noads") == false) {
            Toast.makeText(this, formatString, Toast.LENGTH_SHORT).show();
            return;
        }

        // When consumePurchase returns true, purchaseProduct launches the purchase flow for the
        // same id. When it returns false, a dialog reports success and its OK button saves and
        // redraws.
        if (bp.consumePurchase(productId) == true) {
            purchaseProduct(productId);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            formatString = MainApplication.GetString("txtPurchaseSuccessed");
            // setCancelable(false) leaves OK as the only way out, so SaveSetting and Redraw always
            // run once the dialog is shown.
            builder.setMessage(formatString).setCancelable(false).setPositiveButton(MainApplication.GetString("txtOK"), ((dialog, which) -> {
                SaveSetting();
                Redraw();
            }));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // 1: purchase canceled by the user
        if (errorCode != 1)
            MorningApplication.WriteLog("ERROR", "RemoveAdsActivity", "billing", "Purchase Error " + " (Code " + errorCode + ")");

        // Code 102 gets the same non-cancelable success dialog as the else branch of
        // onProductPurchased.
        if (errorCode == 102) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String formatString = MainApplication.GetString("txtPurchaseSuccessed");
            builder.setMessage(formatString).setCancelable(false).setPositiveButton(MainApplication.GetString("txtOK"), ((dialog, which) -> {
                SaveSetting();
                Redraw();
            }));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void purchaseProduct(String productId) {
        bp.purchase(RemoveAdsActivity.this, productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // BillingProcessor gets the first chance at the result; super is called again only when it
        // reports the result as not its own.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

    }

    private void DrawTitle() {
        // A new button is made on every call; Redraw removes the old views before calling this
        // again.
        btnTitle = new ImageButton(getApplicationContext());
        btnTitle.setBackgroundColor(Color.TRANSPARENT);
        btnTitle.setContentDescription("Title1");
        btnTitle.setClickable(true);
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btnTitle);
        btnTitle.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "RemoveAdsClose");
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });

        // The button and its bitmap are both 720 by 120 at the origin; the dark bar fills the top
        // 100 units and the back icon takes a 100 by 100 square at the left.
        LayoutParams titlelayoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720),
                MorningApplication.GetDisplayHeight(120));
        titlelayoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        titlelayoutParams.topMargin = MorningApplication.GetDisplayHeight(0);
        btnTitle.setLayoutParams(titlelayoutParams);

        Bitmap c_bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(c_bitmap);
        tempCanvas.drawColor(Color.TRANSPARENT);

        Paint pText = new Paint();
        pText.setStyle(Style.FILL);
        pText.setColor(Color.WHITE);
        pText.setAntiAlias(true);
        Paint pBg = new Paint();
        pBg.setStyle(Style.FILL);
        pBg.setColor(Color.BLACK);
        pBg.setAntiAlias(true);
        // Alpha 175 out of 255 makes the black bar translucent.
        pBg.setAlpha(175);

        String strTitle = MainApplication.GetString("txtAdsSetting");
        Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(40));

        pText.setTextSize(getFontTitle(rect));
        Rect bounds = new Rect();
        pText.getTextBounds(strTitle, 0, strTitle.length(), bounds);
        tempCanvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100)), pBg);

        tempCanvas.drawBitmap(MainApplication.GetBitmap("back"), null, new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100)), null);

        float offsetX = MorningApplication.GetDisplayWidth(100);
        // The baseline sits at 70 units, raised by half the space the text leaves free in rect;
        // for example, a rect 40 high holding text 30 high puts the baseline 5 units above 70.
        float offsetY = MorningApplication.GetDisplayHeight(70) - (rect.height() - bounds.height()) / 2.0f;
        tempCanvas.drawText(strTitle, offsetX, offsetY, pText);

        btnTitle.setImageBitmap(c_bitmap);
    }

    private void DrawRemoveADS() {
        ImageButton btnContent = new ImageButton(getApplicationContext());
        btnContent.setBackgroundColor(Color.TRANSPARENT);
        btnContent.setContentDescription("RemoveADS");
        btnContent.setClickable(true);
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btnContent);
        btnContent.setOnClickListener(this::onRemoveADSClick);

        LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700),
                MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        // Worked trace: unpaid gives nTitleCount 2, nSpaceCount 2 and nItemCount 1, so top = 200 +
        // 50 + 130 = 380, below the payment row; paid gives 200 + 25 + 0 = 225, straight under the
        // heading.
        layoutParams.topMargin = MorningApplication.GetDisplayHeight((nTitleCount * 100) + (nSpaceCount * 25) + (nItemCount * 130));
        btnContent.setLayoutParams(layoutParams);

        Bitmap c_bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);

        Canvas tempCanvas = new Canvas(c_bitmap);
        tempCanvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setStyle(Style.FILL);
        p.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorViolet));
        p.setAntiAlias(true);
        p.setAlpha(175);

        Paint pText = new Paint();
        pText.setStyle(Style.FILL);
        pText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        pText.setAntiAlias(true);

        RectF rectBg = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
        tempCanvas.drawRoundRect(rectBg, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p);

        String strTitle = MainApplication.GetString("txtRemoveADS");
        Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(640), MorningApplication.GetDisplayHeight(30));
        // Text size is fitted to a fixed sample string rather than to strTitle.
        pText.setTextSize(MainApplication.GetFontRect(rect, "Slow Time Item x 100"));
        Rect bounds = new Rect();
        // Bounds are taken from the full title before any truncation below, and only the height is
        // used for the baseline.
        pText.getTextBounds(strTitle, 0, strTitle.length(), bounds);

        // Titles longer than 27 characters keep their first 28 and gain "..."; a 40-character
        // title becomes 31 characters.
        if (strTitle.length() > 27)
            strTitle = strTitle.substring(0, 28) + "...";

        float offsetX = MorningApplication.GetDisplayWidth(30);
        float offsetY = MorningApplication.GetDisplayHeight(70) - (rect.height() - bounds.height()) / 2.0f;
        tempCanvas.drawText(strTitle, offsetX, offsetY, pText);

        Paint pPin = new Paint();
        pPin.setStyle(Style.FILL);

        // Pin colour shows the state: gray while unpaid, yellow when paid and switched on, white
        // when paid and switched off.
        if (nRemoveADSPayment == 0) {
            pPin.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray));
        } else {
            if (nRemoveADS == 1) {
                pPin.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            } else {
                pPin.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            }
        }
        pPin.setAntiAlias(true);
        // Circle centred at 650,60 with radius 30, inside the right end of the 700 by 120 row.
        tempCanvas.drawCircle(MorningApplication.GetDisplayWidth(650), MorningApplication.GetDisplayHeight(60), MorningApplication.GetDisplayWidth(30), pPin);

        btnContent.setImageBitmap(c_bitmap);
    }

    private void onRemoveADSClick(View v) {
        MainApplication.WriteEvent("select_menu", "menu_type", "RemoveAdsEnable");

        // While unpaid, a click is only logged and changes nothing.
        if(nRemoveADSPayment == 0)
            return;

        if (nRemoveADS == 0)
            nRemoveADS = 1;
        else
            nRemoveADS = 0;

        // Save, then Load, so the 30-day expiry runs again before drawing; once the window has
        // passed, LoadSetting zeroes both flags and the redraw shows the unpaid layout.
        SaveSetting();
        LoadSetting();
        Redraw();
    }

    private void Redraw() {
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        // Old views go first, and the counters are reset, because every margin is computed from
        // them; without the reset, each redraw would push the rows further down.
        contentlayout.removeAllViews();

        nTitleCount = 1;
        nItemCount = 0;

        // Same sequence and counter steps as onCreate; the two must stay in step or rows will
        // overlap.
        DrawTitle();
        DrawRemoveADSTitle();
        nTitleCount++;
        nSpaceCount = 1;
        if (nRemoveADSPayment == 0) {
            DrawRemoveADSGoto();
            nSpaceCount++;
            nItemCount++;
        }
        DrawRemoveADS();
        DrawFriend();
        DrawNativeAds();
    }

    private void SaveSetting() {
        // The flag is kept as a string both in default SharedPreferences under "removeADS" and in
        // the profile, which is then posted through ProfileMethod.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor e = p.edit();

        if (nRemoveADS == 0) {
            e.putString("removeADS", "false");
        } else {
            e.putString("removeADS", "true");
        }

        // apply() commits in memory at once and writes to disk in the background.
        e.apply();

        if (nRemoveADS == 0) {
            MainApplication.GetProfile().SetRemoveADS("false");
        } else {
            MainApplication.GetProfile().SetRemoveADS("true");
        }
        ProfileMethod.Post(MainApplication.GetProfile().toMap());
    }

    private void LoadSetting() {
        long mCurrentTime = Calendar.getInstance().getTime().getTime();
        // Whole days since the epoch: milliseconds divided by 86,400,000.
        long mTodayRemoveAds = mCurrentTime / (24 * 60 * 60 * 1000);

        long lSetDay = 0;
        String strSetDay = MainApplication.GetProfile().GetSetDate();
        // When parsing fails, lSetDay stays 0, so the difference equals today's full day count,
        // far above 30, and the reset branch runs; a stored "0" has the same effect.
        try {
            lSetDay = Integer.parseInt(strSetDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example: today 20010 and set day 20000 gives 10, so the saved flags are kept; a set day
        // of 19970 gives 40, so both flags are reset.
        if ((mTodayRemoveAds - lSetDay) < 30) {
            // Any stored value other than "false" counts as on; the payment value is checked for
            // null first and must equal "true" exactly.
            if (MainApplication.GetProfile().GetRemoveADS().equals("false")) {
                nRemoveADS = 0;
            } else {
                nRemoveADS = 1;
            }
            if (MainApplication.GetProfile().GetRemoveADSPayment() != null && MainApplication.GetProfile().GetRemoveADSPayment().equals("true"))
                nRemoveADSPayment = 1;
            else
                nRemoveADSPayment = 0;
        } else {
            nRemoveADS = 0;
            nRemoveADSPayment = 0;
            MainApplication.GetProfile().SetRemoveADS("false");
            MainApplication.GetProfile().SetRemoveADSPayment("false");

            // The set day is stored as "0", so later loads keep taking this branch until a new set
            // date is stored.
            String strSetDate = String.format(Locale.US, "%d", 0);
            MainApplication.GetProfile().SetSetDate(strSetDate);
            ProfileMethod.Post(MainApplication.GetProfile().toMap());
        }
    }

    private void DrawRemoveADSTitle() {
        ImageButton btnContent = new ImageButton(getApplicationContext());
        btnContent.setBackgroundColor(Color.TRANSPARENT);
        btnContent.setContentDescription("RemoveADSTitle");
        btnContent.setClickable(true);
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btnContent);

        LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700),
                MorningApplication.GetDisplayHeight(60));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        // Placed at nTitleCount * 100 + 25, which is 125 on every draw, since this runs while
        // nTitleCount is still 1.
        layoutParams.topMargin = MorningApplication.GetDisplayHeight((nTitleCount * 100) + 25);
        btnContent.setLayoutParams(layoutParams);

        Bitmap c_bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60), Bitmap.Config.ARGB_8888);

        Canvas tempCanvas = new Canvas(c_bitmap);
        tempCanvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setStyle(Style.FILL);
        p.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        p.setAntiAlias(true);
        p.setAlpha(175);

        Paint pText = new Paint();
        pText.setStyle(Style.FILL);
        pText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        pText.setAntiAlias(true);

        String strTitle = MainApplication.GetString("txtRemoveADS");
        Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        pText.setTextSize(MainApplication.GetFontRect(rect, strTitle));
        Rect bounds = new Rect();
        pText.getTextBounds(strTitle, 0, strTitle.length(), bounds);

        // The dark pill is 100 units wider than the measured title, so it grows with the text; the
        // width comes from the full title, before truncation.
        RectF rectTitle = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(100) + bounds.width(), MorningApplication.GetDisplayHeight(60));
        tempCanvas.drawRoundRect(rectTitle, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), p);

        float offsetX = MorningApplication.GetDisplayWidth(50);
        float offsetY = MorningApplication.GetDisplayHeight(40) - (rect.height() - bounds.height()) / 2.0f;
        if (strTitle.length() > 27)
            strTitle = strTitle.substring(0, 28) + "...";
        tempCanvas.drawText(strTitle, offsetX, offsetY, pText);

        btnContent.setImageBitmap(c_bitmap);
    }

    private void DrawRemoveADSGoto() {
        ImageButton btnContent = new ImageButton(getApplicationContext());
        btnContent.setBackgroundColor(Color.TRANSPARENT);
        btnContent.setContentDescription("RemoveADSGotoText");
        // The strip itself takes no clicks; the separate btnDraw below handles them.
        btnContent.setClickable(false);
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btnContent);

        LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720),
                MorningApplication.GetDisplayHeight(130));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        // With nTitleCount 2 and nSpaceCount 1, the strip's top is 225, matching btnDraw's top.
        layoutParams.topMargin = MorningApplication.GetDisplayHeight((nTitleCount * 100) + (nSpaceCount * 25));
        btnContent.setLayoutParams(layoutParams);

        Bitmap c_bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);

        Canvas tempCanvas = new Canvas(c_bitmap);
        tempCanvas.drawColor(Color.WHITE);

        Paint pBg = new Paint();
        pBg.setStyle(Style.FILL);
        pBg.setColor(Color.GRAY);
        pBg.setAntiAlias(true);

        Paint p = new Paint();
        p.setStyle(Style.FILL);
        p.setColor(Color.BLACK);
        p.setAntiAlias(true);

        Rect rect = new Rect(MorningApplication.GetDisplayWidth(15), MorningApplication.GetDisplayHeight(15), MorningApplication.GetDisplayWidth(115), MorningApplication.GetDisplayHeight(115));
        tempCanvas.drawBitmap(MainApplication.GetBitmap("ads"), null, rect, null);

        String strTitle = MainApplication.GetString("txtPaymentForRemoveADS");
        rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(460), MorningApplication.GetDisplayHeight(130));
        p.setTextSize(MainApplication.GetFontRect(rect, "Payment for Remove ADS"));
        Rect bounds = new Rect();
        p.getTextBounds(strTitle, 0, strTitle.length(), bounds);

        float offsetX = MorningApplication.GetDisplayWidth(130);
        // The baseline is 130 less half the free height of the 130-high rect, placing the text in
        // the lower part of the strip.
        float offsetY = MorningApplication.GetDisplayHeight(130) - (rect.height() - bounds.height()) / 2.0f;
        tempCanvas.drawText(strTitle, offsetX, offsetY, p);

        ImageButton btnDraw = new ImageButton(getApplicationContext());
        btnDraw.setBackgroundColor(Color.TRANSPARENT);
        btnDraw.setContentDescription("RemoveADSButton");
        contentlayout.addView(btnDraw);
        btnDraw.setOnClickListener(this::onGotoClick);
        LayoutParams layoutDrawParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(130),
                MorningApplication.GetDisplayHeight(130));
        // btnDraw covers the right 130 units of the 720-wide strip (590 + 130 = 720) and shares
        // its top.
        layoutDrawParams.leftMargin = MorningApplication.GetDisplayWidth(590);
        layoutDrawParams.topMargin = MorningApplication.GetDisplayHeight((nTitleCount * 100) + 25);
        btnDraw.setLayoutParams(layoutDrawParams);

        Bitmap canvas_bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(canvas_bitmap);

        pBg = new Paint();
        pBg.setStyle(Style.FILL);
        pBg.setColor(Color.BLACK);
        pBg.setAntiAlias(true);

        p = new Paint();
        p.setStyle(Style.FILL);
        p.setColor(Color.GRAY);
        p.setAntiAlias(true);

        Paint pText = new Paint();
        pText.setStyle(Style.FILL);
        pText.setColor(Color.WHITE);
        pText.setAntiAlias(true);

        strTitle = MainApplication.GetString("txtGoto");
        rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(130));
        // Size is fitted to the sample "000000" in a 120 by 130 box, not to the localized label.
        pText.setTextSize(MainApplication.GetFontRect(rect, "000000"));

        RectF rectButton = new RectF(MorningApplication.GetDisplayWidth(5), MorningApplication.GetDisplayHeight(15), MorningApplication.GetDisplayWidth(125), MorningApplication.GetDisplayHeight(115));
        canvas.drawRoundRect(rectButton, MorningApplication.GetDisplayWidth(10), MorningApplication.GetDisplayWidth(10), p);

        bounds = new Rect();
        pText.getTextBounds(strTitle, 0, strTitle.length(), bounds);

        // Centred horizontally in the 120-wide box that starts at 5: text 60 wide gives 5 + 30 =
        // 35.
        offsetX = MorningApplication.GetDisplayWidth(5) + (rect.width() - bounds.width()) / 2.0f;
        offsetY = MorningApplication.GetDisplayHeight(125) - (rect.height() - bounds.height()) / 2.0f;
        canvas.drawText(strTitle, offsetX, offsetY, pText);

        btnDraw.setImageBitmap(canvas_bitmap);

        btnContent.setImageBitmap(c_bitmap);
    }

    private void onGotoClick(View v) {
        // The flag is raised before finishing with RESULT_OK; onCreate clears it the next time
        // this screen opens.
        MainApplication.SetPaymentADS(true);

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
        MainApplication.WriteEvent("select_menu", "menu_type", "RemoveADSGoto");
    }

    /**
     * Each network is set up first, then each load method is called once.
     */
    private void startRewardVideoTimer() {
        initAdmobRewardedVideoAd();
        initFacebookRewardedVideoAd();
        initApplovinRewardedVideoAd();

        loadAdmobRewardedVideoAd();
        loadFacebookRewardedVideoAd();
        loadApplovinRewardedVideoAd();
    }

    private void initAdmobRewardedVideoAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Clearing rewardedAd on dismissal stops loadAdmobRewardedVideoAd from showing the same
        // instance again.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                    }
                };
        // The load is asynchronous; rewardedAd is set only when onAdLoaded arrives, with the
        // dismissal callback attached.
        RewardedAd.load(this, reward_unit_id,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd loadedAd) {
                        rewardedAd = loadedAd;
                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });
    }

    private void initFacebookRewardedVideoAd() {
        MorningApplication.WriteLog("INFO", "RemoveAdsActivity", "process", "initFacebookRewardedVideoAd");
    }

    private void initApplovinRewardedVideoAd() {
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getApplicationContext());
    }

    private void loadAdmobRewardedVideoAd() {
        // Shows an ad only when one is already stored; the reward callback ignores the reward
        // item.
        if (rewardedAd != null) {
            rewardedAd.show(this, rewardItem -> {
            });
        }
    }

    private void loadFacebookRewardedVideoAd() {
        MorningApplication.WriteLog("INFO", "RemoveAdsActivity", "process", "loadFacebookRewardedVideoAd");
    }

    private void loadApplovinRewardedVideoAd() {
        // Preloads only when no ad is ready; a failure calls this method again, which preloads
        // again while none is ready.
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    loadApplovinRewardedVideoAd();
                }
            });
        }
    }

    /**
     * Both lifecycle overrides only forward to the base class; no ad or billing state is paused or
     * resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
