/*
 * Shows a screen of reward rows, one per ad source, and adds 10 gold to the profile when a reward
 * ad finishes. onCreate starts every source loading, then draws each row as a bitmap on an
 * ImageButton inside a FrameLayout. Each load callback sets that source's ready flag and calls
 * Redraw, which rebuilds all rows so ready rows get a play icon. Tapping a row runs the matching
 * show method: the in-app interstitial comes back through onActivityResult, and AppLovin reports
 * through its listeners. After a show, MakeRewardTimer sends one message to mRewardHandler, which
 * runs every load method again on the main thread.
 */
package com.teldatec.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is held per instance, so the launch and reload counters start again at zero each time
 * this screen opens. The draw methods and the ad callbacks share the ready flags, nIndex and
 * contentlayout.
 */
public class RewardActivity extends PopupActivity {

	/**
	 * Each draw method looks this up again with findViewById, so it points at the placeholder even
	 * when Redraw runs first from a load callback.
	 */
	private FrameLayout		contentlayout;
	private ImageButton 	btnTitle;

	/**
	 * Row counter for vertical placement, reset to 0 before every full draw. The reward title
	 * reads it without advancing it, and each of the three ad rows post-increments it. For
	 * example, with design heights the title sits at 125, Teldatec at 225, Google at 355 and
	 * AppLovin at 485, leaving nIndex at 3.
	 */
	private int 	nIndex = 0;

	/**
	 * Ready flags are set by the load paths and cleared around a show. The draw methods paint the
	 * play icon only when a flag is true, and the show methods return at once when it is false.
	 */
	private boolean bIsTeldatecRewardReady = false;
	private boolean bIsAdmobRewardReady = false;
	private boolean bIsFacebookRewardReady = false;
	private boolean bIsApplovinRewardReady = false;

	/**
	 * Non-null from onAdLoaded until the ad is dismissed; loadAdmobRewardedVideoAd uses null as
	 * its signal to request a new ad.
	 */
	private RewardedAd rewardedAd;

	/**
	 * Created in initApplovinRewardedVideoAd. loadApplovinRewardedVideoAd and the show path call
	 * it directly, so the init must run first, as startRewardVideoTimer does.
	 */
	private AppLovinIncentivizedInterstitial incentivizedInterstitial;

	private final String reward_unit_id = "";

	/**
	 * mMorningRewardCount caps Teldatec launches at 10 per instance. mMaxReward caps reloads
	 * scheduled after a Teldatec return at 5.
	 */
	private int mMorningRewardCount = 0;
	private int mMaxReward = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setLayoutID(R.layout.activity_reward, R.layout.activity_reward_applovin);
		super.onCreate(savedInstanceState);

		InitLanguage();

		// Loading starts before the rows are drawn. loadTeldatecRewardedVideoAd already calls
		// Redraw, and the lines below clear the layout and draw everything again.
		startRewardVideoTimer();

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.removeAllViews();

		nIndex = 0;
		DrawTitle();
		DrawRewardTitle();
		DrawRewardTeldatecCount();
		DrawRewardGoogleCount();
		DrawRewardApplovinCount();
		DrawFriend();		
		DrawNativeAds();
		
		// Logs one page-view event per creation, not per redraw.
		MainApplication.WriteEvent("select_page", "page_type", "Reward");
	}

	//---------------------------------------------------------------------------------------------
	// Activity function
	//---------------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 10 matches the launch in showTeldatecRewardedVideo. Gold is granted
		// whatever resultCode the interstitial returns.
		if (requestCode == 10) {
			Add10Gold();
			bIsTeldatecRewardReady = false;
			// Clears the shared flag that showTeldatecRewardedVideo set, so its IsInterstitialShow
			// check lets the next launch through.
			MainApplication.SetInterstitialShow(false);

			// The counter is compared before it is incremented, so returns with values 0 to 4
			// schedule a reload, five in all. From the sixth return onward no reload is scheduled
			// and the Teldatec row stays without its play icon.
			if (mMaxReward++ < 5) {
				// Waits 10000 ms on the main looper before starting a reload pass. MakeRewardTimer
				// then hands the work to mRewardHandler.
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    MakeRewardTimer();
                }, 10000);
			}
			// Redraws at once so the Teldatec row loses its play icon until the delayed reload
			// sets the flag again.
			Redraw();
		}
	}

	//---------------------------------------------------------------------------------------------
	// draw for activity
	//---------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------
	// draw for Title
	private void DrawTitle() {
		// Builds the header as one 720 by 120 button showing a back icon and the page title. Sizes
		// are design units scaled through GetDisplayWidth and GetDisplayHeight.
		btnTitle = new ImageButton(getApplicationContext());
		btnTitle.setBackgroundColor(Color.TRANSPARENT);
		btnTitle.setContentDescription("Title1");
		btnTitle.setClickable(true);

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(btnTitle);

		// Closing logs an event and finishes with RESULT_CANCELED and an empty intent. Gold
		// already earned is not affected, because Add10Gold writes to the profile directly.
		btnTitle.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "RewardClose");

            Intent intent =  new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        });

		LayoutParams layoutParams = new LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));

		layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
		layoutParams.topMargin = MorningApplication.GetDisplayHeight(0);

		btnTitle.setLayoutParams(layoutParams);

		Bitmap bitmap = Bitmap.createBitmap( MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		Paint bgpaint = new Paint();
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setColor(Color.BLACK);
		bgpaint.setAntiAlias(true);
		// Alpha 175 of 255 makes the black bar translucent over the layout behind it.
		bgpaint.setAlpha(175);

		String str_title;

		str_title = MainApplication.GetString("txtRewardVideo");

		Rect bounds2; 
		bounds2 = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(40));
		// The text size is fitted to a 520 by 40 box, and then the real title is measured at that
		// size to get its height.
		paint.setTextSize(getFontTitle(bounds2));
		Rect bounds1 = new Rect();    
		paint.getTextBounds(str_title, 0, str_title.length(), bounds1);


		// The dark bar fills only the top 100 of the 120-high bitmap, so the lower 20 stay
		// transparent.
		Rect rect3 = new Rect( MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
		canvas.drawRect( rect3, bgpaint );

		canvas.drawBitmap(MainApplication.GetBitmap("back"), null, new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100)), null);
		// Baseline is 70 minus half the gap between the box height and the measured text height.
		// For example, a 40-high box with 30-high text gives a baseline of 70 − 5 = 65.
		canvas.drawText(str_title, MorningApplication.GetDisplayWidth(100), (float)(MorningApplication.GetDisplayHeight(70) - (float)((bounds2.height()-bounds1.height())/2.0)), paint);

		btnTitle.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------------------------------------------
	// draw for Reward Title
	private void DrawRewardTitle() {
		// Draws the section label as a rounded pill sized to its text. It has no click listener.
		ImageButton btn = new ImageButton(getApplicationContext());
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setContentDescription("RewardTitle");
		btn.setClickable(true);

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(btn);


		LayoutParams layoutParams = new LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60));

		layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
		// nIndex is not advanced here, so the label shares index 0 with the first ad row and sits
		// 100 units above it (125 against 225).
		layoutParams.topMargin = MorningApplication.GetDisplayHeight(125+nIndex*130);

		btn.setLayoutParams(layoutParams);

		Bitmap bitmap = Bitmap.createBitmap( MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60), Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor(Color.TRANSPARENT);

		Paint bgpaint = new Paint();
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack) );
		bgpaint.setAntiAlias(true);
		bgpaint.setAlpha(175);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
		paint.setAntiAlias(true);

		String str_title;

		str_title = MainApplication.GetString("txtGetReward");

		Rect bounds2;
		bounds2 = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		paint.setTextSize(MainApplication.GetFontRect(bounds2, str_title));
		Rect bounds1 = new Rect();
		paint.getTextBounds(str_title, 0, str_title.length(), bounds1);

		// The pill width is the measured text width plus 100, which leaves 50 on each side because
		// the text starts at x = 50.
		RectF rect1 = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), bounds1.width() + MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(60));
		canvas.drawRoundRect(rect1, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), bgpaint);

		// A title of 28 or more characters keeps its first 28 and gets "..." added. Measuring
		// happened before this cut, so the pill is sized for the full text.
		if (str_title.length() > 27) {
			str_title = str_title.substring(0, 28) + "...";
		}
		canvas.drawText(str_title, MorningApplication.GetDisplayWidth(50), (float) (MorningApplication.GetDisplayHeight(40) - (float) ((bounds2.height() - bounds1.height()) / 2.0)), paint);

		btn.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------------------------------------------
	// draw for Add Teldatec Video Ad reward Title
	private void DrawRewardTeldatecCount() {
		// Row for the in-app reward: a blue rounded panel whose tap calls
		// showTeldatecRewardedVideo.
		ImageButton btn = new ImageButton(getApplicationContext());
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setContentDescription("TeldatecReward");
		btn.setClickable(true);

		btn.setOnClickListener(v -> showTeldatecRewardedVideo());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(btn);

		LayoutParams layoutParams = new LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));

		layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
		// Post-increment: this row uses the current index and the next row moves down 130 units.
		layoutParams.topMargin = MorningApplication.GetDisplayHeight(225+(nIndex++)*130);

		btn.setLayoutParams(layoutParams);

		Bitmap bitmap = Bitmap.createBitmap( MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor(Color.TRANSPARENT);

		Paint bgpaint = new Paint();
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlue) );
		bgpaint.setAntiAlias(true);
		bgpaint.setAlpha(175);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		RectF rect1 = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect( rect1, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), bgpaint );

		String str_title;

		str_title = MainApplication.GetString("txtClickTeldatecReward");

		Rect bounds2;
		bounds2 = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		// The size is fitted to a fixed sample string rather than the localized title, so all
		// three ad rows share one text size whatever their language.
		paint.setTextSize(MainApplication.GetFontRect(bounds2, "Slow Time Item x 100"));
		Rect bounds1 = new Rect();
		paint.getTextBounds(str_title, 0, str_title.length(), bounds1);

		if (str_title.length() > 27) {
			str_title = str_title.substring(0, 28) + "...";
		}
		canvas.drawText(str_title, MorningApplication.GetDisplayWidth(30), (float) (MorningApplication.GetDisplayHeight(70) - (float) ((bounds2.height() - bounds1.height()) / 2.0)), paint);

		Paint paint_play = new Paint();
		paint_play.setStyle(Paint.Style.FILL);
		paint_play.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen) );
		paint_play.setAntiAlias(true);

		// When ready, the whole play bitmap is scaled into the box 590–670 by 20–100 at the right
		// end of the row.
		if (bIsTeldatecRewardReady) {
			Bitmap temp_bitmap;

			temp_bitmap = MainApplication.GetBitmap("play");
			canvas.drawBitmap(temp_bitmap, new Rect(0,0,temp_bitmap.getWidth(), temp_bitmap.getHeight()), new Rect(MorningApplication.GetDisplayWidth(590), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth(670), MorningApplication.GetDisplayHeight(100)), null);
		}

		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.FILL);
		paint_line.setColor(Color.WHITE);

		btn.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------------------------------------------
	// draw for Add Google Video Ad reward Title
	private void DrawRewardGoogleCount() {
		// Same layout as the Teldatec row, on a red panel. A tap calls showAdmobRewardedVideo, and
		// the play icon follows bIsAdmobRewardReady.
		ImageButton btn = new ImageButton(getApplicationContext());
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setContentDescription("GoogleReward");
		btn.setClickable(true);

		btn.setOnClickListener(v -> showAdmobRewardedVideo());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(btn);

		LayoutParams layoutParams = new LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));

		layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
		layoutParams.topMargin = MorningApplication.GetDisplayHeight(225+(nIndex++)*130);

		btn.setLayoutParams(layoutParams);

		Bitmap bitmap = Bitmap.createBitmap( MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor(Color.TRANSPARENT);

		Paint bgpaint = new Paint();
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorRed) );
		bgpaint.setAntiAlias(true);
		bgpaint.setAlpha(175);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		RectF rect1 = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect( rect1, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), bgpaint );

		String str_title;

		str_title = MainApplication.GetString("txtClickGoogleReward");

		Rect bounds2;
		bounds2 = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		paint.setTextSize(MainApplication.GetFontRect(bounds2, "Slow Time Item x 100"));
		Rect bounds1 = new Rect();
		paint.getTextBounds(str_title, 0, str_title.length(), bounds1);

		if (str_title.length() > 27) {
			str_title = str_title.substring(0, 28) + "...";
		}
		canvas.drawText(str_title, MorningApplication.GetDisplayWidth(30), (float) (MorningApplication.GetDisplayHeight(70) - (float) ((bounds2.height() - bounds1.height()) / 2.0)), paint);

		Paint paint_play = new Paint();
		paint_play.setStyle(Paint.Style.FILL);
		paint_play.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen) );
		paint_play.setAntiAlias(true);

		if (bIsAdmobRewardReady) {
			Bitmap temp_bitmap;

			temp_bitmap = MainApplication.GetBitmap("play");
			canvas.drawBitmap(temp_bitmap, new Rect(0,0,temp_bitmap.getWidth(), temp_bitmap.getHeight()), new Rect(MorningApplication.GetDisplayWidth(590), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth(670), MorningApplication.GetDisplayHeight(100)), null);
		}

		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.FILL);
		paint_line.setColor(Color.WHITE);

		btn.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------------------------------------------
	// draw for Add Applovin Video Ad reward Title
	private void DrawRewardApplovinCount() {
		// Same layout as the other ad rows, on a green panel. A tap calls
		// showApplovinRewardedVideo, and the play icon follows bIsApplovinRewardReady.
		ImageButton btn = new ImageButton(getApplicationContext());
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setContentDescription("ApplovinReward");
		btn.setClickable(true);

		btn.setOnClickListener(v -> showApplovinRewardedVideo());

		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.addView(btn);

		LayoutParams layoutParams = new LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));

		layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
		layoutParams.topMargin = MorningApplication.GetDisplayHeight(225+(nIndex++)*130);

		btn.setLayoutParams(layoutParams);

		Bitmap bitmap = Bitmap.createBitmap( MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bitmap );
		canvas.drawColor(Color.TRANSPARENT);

		Paint bgpaint = new Paint();
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen) );
		bgpaint.setAntiAlias(true);
		bgpaint.setAlpha(175);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		RectF rect1 = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(120));
		canvas.drawRoundRect( rect1, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), bgpaint );

		String str_title;

		str_title = MainApplication.GetString("txtClickApplovinReward");

		Rect bounds2;
		bounds2 = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
		paint.setTextSize(MainApplication.GetFontRect(bounds2, "Slow Time Item x 100"));
		Rect bounds1 = new Rect();
		paint.getTextBounds(str_title, 0, str_title.length(), bounds1);

		if (str_title.length() > 27) {
			str_title = str_title.substring(0, 28) + "...";
		}
		canvas.drawText(str_title, MorningApplication.GetDisplayWidth(30), (float) (MorningApplication.GetDisplayHeight(70) - (float) ((bounds2.height() - bounds1.height()) / 2.0)), paint);

		Paint paint_play = new Paint();
		paint_play.setStyle(Paint.Style.FILL);
		paint_play.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen) );
		paint_play.setAntiAlias(true);

		if (bIsApplovinRewardReady) {
			Bitmap temp_bitmap;

			temp_bitmap = MainApplication.GetBitmap("play");
			canvas.drawBitmap(temp_bitmap, new Rect(0,0,temp_bitmap.getWidth(), temp_bitmap.getHeight()), new Rect(MorningApplication.GetDisplayWidth(590), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth(670), MorningApplication.GetDisplayHeight(100)), null);
		}

		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.FILL);
		paint_line.setColor(Color.WHITE);

		btn.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------------------------------------------
	// redraw function
	private void Redraw() {
		// Removes every view before drawing again, because each draw method adds new buttons.
		// nIndex must go back to 0; without that, each redraw would start from index 3 and push
		// the rows down another 390 units.
		contentlayout = findViewById(R.id.fl_contentplaceholder);
		contentlayout.removeAllViews();

		nIndex = 0;
		DrawTitle();
		DrawRewardTitle();
		DrawRewardTeldatecCount();
		DrawRewardGoogleCount();
		DrawRewardApplovinCount();
		DrawFriend();
		DrawNativeAds();
	}


	//---------------------------------------------------------------------------------------------
	// Ads Video Process
	//---------------------------------------------------------------------------------------------
	private void startRewardVideoTimer() {
		// All inits run before any load, because loadApplovinRewardedVideoAd calls methods on the
		// object that initApplovinRewardedVideoAd creates.
		initTeldatecRewardedVideoAd();
		initAdmobRewardedVideoAd();
		initFacebookRewardedVideoAd();
		initApplovinRewardedVideoAd();
		loadTeldatecRewardedVideoAd();
		loadAdmobRewardedVideoAd();
		loadFacebookRewardedVideoAd();
		loadApplovinRewardedVideoAd();
	}

	private void initTeldatecRewardedVideoAd() {
		// Only clears the flag and logs. The matching load method sets the flag again straight
		// away without fetching anything.
		bIsTeldatecRewardReady = false;
		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "initTeldatecRewardedVideoAd");
	}

	private void initAdmobRewardedVideoAd() {
		// The completion callback is empty, and the load below is issued without waiting for
		// initialization to finish.
		MobileAds.initialize(this, initializationStatus -> {

        });

		// Built once per init and attached to each ad in onAdLoaded, so dismissing any ad loaded
		// through this path starts the same reload.
		final FullScreenContentCallback fullScreenContentCallback =
				new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						// A shown AdMob rewarded ad cannot be shown again, so the reference is
						// dropped once it is dismissed, and a reload cycle begins.
						rewardedAd = null;
						bIsAdmobRewardReady = false;
						MakeRewardTimer();
					}
				};

		// Only success is handled. If the load fails, rewardedAd stays null, so the next reload
		// pass through loadAdmobRewardedVideoAd requests again.
		RewardedAd.load(
				this,  // context
				reward_unit_id,
				new AdRequest.Builder().build(),
				new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedAd = ad;
						rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
						bIsAdmobRewardReady = true;
						// Redraw adds the play icon to the Google row now that the flag is set.
						Redraw();
					}
				});
	}

	private void initFacebookRewardedVideoAd() {
		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "initFacebookRewardedVideoAd");
	}

	private void initApplovinRewardedVideoAd() {
		// Uses the application context, so the object does not hold this activity.
		incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getApplicationContext());
	}

	private void loadTeldatecRewardedVideoAd() {
		// No fetch happens: the row becomes ready at once and the screen is redrawn. Every reload
		// pass repeats this.
		bIsTeldatecRewardReady = true;
		Redraw();
		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "loadTeldatecRewardedVideoAd");
	}

	private void loadAdmobRewardedVideoAd() {
		// A new ad is requested only when none is loaded; a loaded one waits for a tap on its row.
		if (rewardedAd == null) {
			initAdmobRewardedVideoAd();
		}
	}

	private void loadFacebookRewardedVideoAd() {
		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "loadFacebookRewardedVideoAd");
	}

	private void loadApplovinRewardedVideoAd() {
		// Preloads only when no ad is ready. A failure calls this method again at once, with no
		// delay and no retry count.
		if (!incentivizedInterstitial.isAdReadyToDisplay()) {
			incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
				@Override public void adReceived(AppLovinAd ad) {
					// Runs only after a fresh preload. If an ad was already ready, this method
					// leaves the flag unchanged.
					bIsApplovinRewardReady = true;
					Redraw();
				}

				@Override public void failedToReceiveAd(final int errorCode) {
					loadApplovinRewardedVideoAd();
				}
			});
		}
	}

	private void showTeldatecRewardedVideo() {
		// Ignores taps until the row is ready, and logs nothing in that case.
		if (!bIsTeldatecRewardReady) {
			return;
		}
		MainApplication.WriteEvent("select_menu", "menu_type", "TeldatecReward");

		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "showTeldatecInterstitial Start");
		// A launch needs three things: no interstitial already marked as showing, the ready flag,
		// and fewer than 10 launches in this instance. On the 11th tap the else branch runs, so
		// nothing launches and the shared flag is cleared.
		if( !MainApplication.IsInterstitialShow() && bIsTeldatecRewardReady && mMorningRewardCount < 10) {
			MorningApplication.WriteLog("INFO", "RewardActivity", "process", "showTeldatecInterstitial Show");

			MainApplication.SetInterstitialShow(true);
			mMorningRewardCount++;

			Intent intent = new Intent(getApplicationContext(), InterstitialActivity.class);

			// Request code 10 must match the check in onActivityResult, which grants the gold and
			// schedules the reload.
			startActivityForResult(intent, 10);
		} else {
			MainApplication.SetInterstitialShow(false);
		}
		MorningApplication.WriteLog("INFO", "RewardActivity", "process", "showTeldatecInterstitial End");
	}

	private void showAdmobRewardedVideo() {
		if (!bIsAdmobRewardReady) {
			return;
		}
		MainApplication.WriteEvent("select_menu", "menu_type", "AdmobReward");

		// Dismissing the ad later goes through the content callback set in onAdLoaded, which
		// clears the flag and starts a reload.
		if (rewardedAd != null) {
			Activity activityContext = RewardActivity.this;
			rewardedAd.show(activityContext, rewardItem -> {

			});
		}
	}

	private void showApplovinRewardedVideo() {
		if (!bIsApplovinRewardReady) {
			return;
		}
		MainApplication.WriteEvent("select_menu", "menu_type", "ApplovinReward");

		// These callbacks only log the server validation result. The gold comes from the playback
		// listener below.
		AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener()
		{
			@Override public void userRewardVerified(final AppLovinAd ad, final Map response)
			{
				// Values from the response map are cast to String for the log line.
				final String currencyName = (String) response.get("currency");

				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Rewarded " + (String) response.get("amount") + " " + currencyName);
			}

			@Override public void userOverQuota(final AppLovinAd ad, final Map response)
			{
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Reward validation request exceeded quota with response: " + response);
			}

			@Override public void userRewardRejected(final AppLovinAd ad, final Map response)
			{
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Reward validation request was rejected with response: " + response);
			}

			@Override public void validationRequestFailed(final AppLovinAd ad, final int errorCode)
			{
				if ( errorCode == AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO )
				{
					MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "INCENTIVIZED_USER_CLOSED_VIDEO");
				}
				else if ( errorCode == AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT || errorCode == AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR )
				{
					MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "INCENTIVIZED_SERVER_TIMEOUT");
				}
				else if ( errorCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED )
				{
					MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "INCENTIVIZED_NO_AD_PRELOADED");
				}

				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Reward validation request failed with error code: " + errorCode);
				// Every validation failure, including the user closing the video, requests a new
				// preload.
				loadApplovinRewardedVideoAd();
			}

			@Override public void userDeclinedToViewAd(final AppLovinAd ad)
			{
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "User declined to view ad");
			}
		};

		AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener()
		{
			@Override
			public void videoPlaybackBegan(AppLovinAd ad) {
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Video Started");
			}

			@Override
			public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Video Ended");

				// Gold is added only when the video was watched to the end; percentViewed is not
				// used.
				if ( fullyWatched ) {
					Add10Gold();
					Redraw();
				}
			}
		};

		AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener()
		{
			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Ad Displayed");
				// Clears the flag as soon as the ad appears and starts a reload pass at once. That
				// pass preloads only if the SDK reports no ad ready.
				bIsApplovinRewardReady = false;
				MakeRewardTimer();
			}

			@Override
			public void adHidden(AppLovinAd appLovinAd) {
				MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Ad Dismissed");

				// Marks the row ready again only if another ad is already loaded. It then starts
				// another reload pass, so one show asks for two passes.
				if ( incentivizedInterstitial.isAdReadyToDisplay() ) {
					bIsApplovinRewardReady = true;
				}
				MakeRewardTimer();
			}
		};

		AppLovinAdClickListener adClickListener = ad -> {
			MorningApplication.WriteLog("INFO", "RewardActivity", "applovin", "Reward Click");

			MainApplication.WriteEvent("ads_click", "ads_type", "Reward");
		};

		// Shows only if the SDK has an ad ready; otherwise the tap logs its event and does nothing
		// else.
		if ( incentivizedInterstitial.isAdReadyToDisplay() ) {
			incentivizedInterstitial.show(this, adRewardListener, videoPlaybackListener, displayListener, adClickListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void MakeRewardTimer() {
		MorningApplication.WriteLog("INFO", "RewardActivity", "ads", "MakeRewardTimer");

		// The task runs once at delay 0 and then cancels its timer, so the 60000 ms period never
		// fires and the timer's thread ends. Its only job is to hand one message to mRewardHandler.
		Timer messagetimer = new Timer(true);
		messagetimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The message goes from the timer thread to the main-looper handler, so the load
				// methods and Redraw run on the main thread.
				Message msg = mRewardHandler.obtainMessage();
				mRewardHandler.sendMessage(msg);
				messagetimer.cancel();
			}
		}, 0, 60000);
	}

	/**
	 * Bound to the main looper when the activity is constructed. Any message it receives starts
	 * one reload pass over all four sources.
	 */
	private final Handler mRewardHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			MorningApplication.WriteLog("INFO", "RewardActivity", "ads", "Load Reword Video");

			// Each reload pass marks the Teldatec row ready again and redraws before the other
			// sources are asked.
			loadTeldatecRewardedVideoAd();
			// AdMob requests only when no ad is loaded, and AppLovin preloads only when none is
			// ready, so repeated passes do not stack requests for an ad that is already loaded.
			loadAdmobRewardedVideoAd();
			loadFacebookRewardedVideoAd();
			loadApplovinRewardedVideoAd();
		}
	};

	//---------------------------------------------------------------------------------------------
	// reward function
	//---------------------------------------------------------------------------------------------
	private void Add10Gold() {

		// Called from both onActivityResult and the AppLovin playback end. Each caller redraws
		// afterwards; this method only shows the toast, logs, and adds 10 to the profile.
		Toast.makeText(this, MainApplication.GetString("txt10GoldGot"), Toast.LENGTH_SHORT).show();

		MorningApplication.WriteLog("INFO", "RewardActivity", "gold", "AddMoney 10");
		MainApplication.GetProfile().AddMoney(10L);
	}

}
