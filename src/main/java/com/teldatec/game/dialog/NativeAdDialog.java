/*
 * Shows an exit confirmation dialog with a dimmed background, a mode-dependent title and two
 * caller-supplied buttons. Unless the stored "removeADS" preference rules it out, it also fills a
 * native ad layout with the app's own promotion. In offline mode the promotion uses bundled images
 * and strings chosen by app type, plus a drawn label bitmap. Otherwise it uses the title, images,
 * description and link of the EndAD object from MainApplication. The call-to-action button either
 * opens a store page or opens the link in a browser, and every creation logs a page event.
 */
package com.teldatec.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.network.EndAD;

import java.util.Objects;

public class NativeAdDialog extends Dialog {
    private final Context mContext;
    private final View.OnClickListener mPositiveListener;
    private final View.OnClickListener mNegativeListener;
    private final int mMode;

    /**
     * nMode picks the title: 0 gives the app-exit text, any other value the game-exit text.
     */
    public NativeAdDialog(@NonNull Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener, NativeAd nativeAd, int nMode) {
        super(context);
        mContext = context;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        mMode = nMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fresh LayoutParams replaces the window's attributes as a whole, leaving only
        // dim-behind at 0.8, so the screen behind is darkened by 80%.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;

        Window window = getWindow();
        if (window != null) window.setAttributes(layoutParams);

        setContentView(R.layout.dialog_native_ad);

        Button pButton = findViewById(R.id.pbutton);
        Button nButton = findViewById(R.id.nbutton);

        // The caller's listeners are attached unchanged; dismissing the dialog is left to them.
        pButton.setOnClickListener(mPositiveListener);
        nButton.setOnClickListener(mNegativeListener);

        if (IsADS()) {
            drawAd();
        }

        MainApplication.WriteEvent("select_page", "page_type", "NativeAd");
    }

    // 네이티브 광고를 사용하는지 여부를 돌려준다.
    private boolean IsADS() {
        // The flag is stored as a string. A missing key defaults to "false", so ads show. A stored
        // null also shows them, and any value not containing "false", such as "true", hides them.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String strValue = pref.getString("removeADS", "false");

        if (strValue == null) {
            return true;
        } else {
            return strValue.contains("false");
        }
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it from local resources or
     * EndAD. Everything runs inside one try, so any exception (for example a missing view or
     * EndAD) is logged and leaves the ad partly filled.
     */
    private void MorningsoftpopulateNativeAdView(NativeAdView adView) {
        try {
            EndAD endAd = MainApplication.GetEndAD();
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            BitmapDrawable imageDrawable;
            BitmapDrawable iconDrawable;

            // App type 0 selects the contest images; any other type selects the classic ones.
            if (MainApplication.IsOfflineMode()) {
                if (MainApplication.GetAppType() == 0) {
                    imageDrawable = MainApplication.GetDrawable("native_contest");
                    iconDrawable = MainApplication.GetDrawable("logo_contest");
                } else {
                    imageDrawable = MainApplication.GetDrawable("native_classic");
                    iconDrawable = MainApplication.GetDrawable("logo_classic");
                }
            } else {
                imageDrawable = MainApplication.GetDrawable(endAd.getImage());
                iconDrawable = MainApplication.GetDrawable(endAd.getIcon());
                MorningApplication.WriteLog("INFO", "NativeAdDialog", "process", "getIcon() : " + endAd.getIcon());
            }

            mediaView.setBackground(imageDrawable);

            if (MainApplication.IsOfflineMode()) {
                ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(MainApplication.GetString("txtGameTitle"));
                ImageView logo = adView.findViewById(R.id.ad_app_icon);
                logo.setImageDrawable(iconDrawable);
                adView.setIconView(logo);
            } else {
                ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(endAd.getTitle());
                ImageView logo = adView.findViewById(R.id.ad_app_icon);
                logo.setImageDrawable(iconDrawable);
                adView.setIconView(logo);
            }

            // The small ad label is a bitmap drawn at runtime when offline, and a bundled "adicon"
            // drawable when online.
            if (MainApplication.IsOfflineMode()) {
                ImageView image = adView.findViewById(R.id.ad_icon);
                image.setImageBitmap(GetLocalADIcon());
            } else {
                ImageView image = adView.findViewById(R.id.ad_icon);
                image.setImageDrawable(MainApplication.GetDrawable("adicon"));
            }

            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);

            if (MainApplication.IsOfflineMode()) {
                if (MainApplication.GetAppType() == 0) {
                    ((TextView) adView.getBodyView()).setText(MainApplication.GetString("txtMorningJigsawPuzzleContestTitle"));
                } else {
                    ((TextView) adView.getBodyView()).setText(MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle"));
                }
            } else {
                ((TextView) adView.getBodyView()).setText(endAd.getDescription());
            }

            // Offline, the button text still depends on EndAD's type: a type containing "payment"
            // gets buy-now text, any other type gets visit text. Online, the text is always
            // download.
            if (MainApplication.IsOfflineMode()) {
                if (endAd.getType().contains("payment")) {
                    ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(MainApplication.GetString("txtBuyNow"));
                } else {
                    ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(MainApplication.GetString("txtVisit"));
                }
            } else {
                ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(MainApplication.GetString("txtDownload"));
            }

            ((Button) adView.getCallToActionView()).setOnClickListener(v ->
            {
                MainApplication.WriteEvent("select_menu", "menu_type", "NativeDialogAction");

                // The click follows the same offline check as the content: offline opens a store
                // page chosen by app type, online opens EndAD's URL.
                if (MainApplication.IsOfflineMode()) {
                    if (MainApplication.GetAppType() == 0) {
                        createDialogContest();
                    } else {
                        createDialogClassic();
                    }
                } else {
                    createDialogEndAD(endAd.getURL());
                }
            });

            Objects.requireNonNull(adView.getIconView()).setVisibility(View.VISIBLE);
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(4.5f);
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            MorningApplication.WriteLog("INFO", "NativeAdDialog", "popup", "NullPointer Exception 3: " + e.toString());
        }
    }

    /**
     * @brief 템플리트 디자인의 네이티브 광고를 그린다.
     **/
    private void drawAd() {
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        // The layout is inflated without a parent, and its views are filled before it replaces
        // whatever the placeholder held.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        MorningsoftpopulateNativeAdView(adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

        // 타이틀을 설정해준다.
        TextView title = findViewById(R.id.title);

        if (mMode == 0) {
            title.setText(MainApplication.GetString("txtIsAppExit"));
        } else {
            title.setText(MainApplication.GetString("txtIsGameExit"));
        }
    }

    private void createDialogContest() {
        MainApplication.WriteEvent("select_link", "link_type", "morningjigsawcontest");
        MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
    }

    private void createDialogClassic() {
        MainApplication.WriteEvent("select_link", "link_type", "morningjigsawclassic");
        MorningApplication.OpenStore("com.teldatec.picturepuzzles");
    }

    // 네트워크를 통해 가져온 앱 소개 링크를 클릭해 브라우저를 실행한다.
    private void createDialogEndAD(String strURL) {
        MainApplication.WriteEvent("select_menu", "menu_type", "endad");
        // ACTION_VIEW on the parsed URL lets the system choose the app that handles the link,
        // usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
        mContext.startActivity(intent);
    }

    // 로컬 광고용 아이콘을 그려준다.
    private Bitmap GetLocalADIcon() {
        // The bitmap size comes from the display helpers, so the label scales with the screen.
        int nWidth = MorningApplication.GetDisplayWidth(200);
        int nHeight = MorningApplication.GetDisplayHeight(100);

        // 텍스트의 비트맵을 만든다.
        Bitmap textBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        textCanvas.drawColor(Color.TRANSPARENT);

        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);

        String strMessage = MainApplication.GetString("txtAdsIcon");

        Rect rect = new Rect(0, 0, nWidth, nHeight);
        float nWidthFontSize = MainApplication.GetFontRect(rect, strMessage);
        textPaint.setTextSize(nWidthFontSize);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(strMessage, 0, strMessage.length(), textBounds);

        // This yellow fill covers the earlier transparent clear, so the label ends up as black
        // text on yellow.
        textCanvas.drawColor(Color.YELLOW);
        // Centers the text: x = (width - textWidth) / 2, and the baseline y = height - (height -
        // textHeight) / 2. For example, width 200 and text width 120 give x = 40; height 100 and
        // text height 30 give baseline 65, so the glyphs span about 35 to 65.
        textCanvas.drawText(strMessage, (float) ((rect.width() - textBounds.width()) / 2.0), (float) (nHeight) - (float) ((rect.height() - textBounds.height()) / 2.0), textPaint);

        return textBitmap;
    }
}
