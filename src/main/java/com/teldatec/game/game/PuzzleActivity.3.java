package com.teldatec.game.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.activity.MorningActivity;
import com.teldatec.game.network.Banner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

/**
 * Puzzle screen. The picture comes from an asset, a file path, a content URI or a saved snapshot;
 * it also sets up the network ads and an in-house banner that is redrawn every 30 seconds.
 */
public class PuzzleActivity extends GameActivity {
	private ArrayList<PuzzlePiece> pieces = new ArrayList<>();
	/**
	 * Number of ten-piece pages, set in setPieces.
	 */
	private int nTotalPage = 0;

	private ImageView imageView;
	private Bitmap mbitmap;
	private String assetName;
	private String mCurrentPhotoPath;
	private String mCurrentPhotoUri;
	private String mHint;
	private String mLevel;

	/**
	 * These defaults are replaced in onCreate by the intent extras, even when an extra is absent
	 * and getStringExtra gives null.
	 */
	private String interstitial_unit_id = "";
	private String interstitial_type = "admob";
	private String banner_unit_id = "";
	private String banner_type = "admob";
	private String native_unit_id = "";
	private String native_type = "admob";
	private NativeAd nativeAd;
	private AdView adView;
	public RelativeLayout layout_2;
	private ImageButton btnBanner;

	private AlertDialog mWaitDialog = null;
	private String m_waitName;

	private Handler bannerHander;

	ActivityResultLauncher<Intent> editResultLauncher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		assetName = intent.getStringExtra("assetName");
		mCurrentPhotoPath = intent.getStringExtra("mCurrentPhotoPath");
		mCurrentPhotoUri = intent.getStringExtra("mCurrentPhotoUri");
		String assetIndex = intent.getStringExtra("assetIndex");
		// App type 2 always uses hint "1" and ignores the intent's hint.
		if (MainApplication.GetAppType() == 2)
			mHint = "1";
		else
			mHint = intent.getStringExtra("hint");
		mLevel = intent.getStringExtra("level");
		String snapshot = intent.getStringExtra("snapshot");

		interstitial_unit_id = intent.getStringExtra("interstitial_unit_id");
		interstitial_type = intent.getStringExtra("interstitial_type");
		banner_unit_id = intent.getStringExtra("banner_unit_id");
		banner_type = intent.getStringExtra("banner_type");
		native_unit_id = intent.getStringExtra("native_unit_id");
		native_type = intent.getStringExtra("native_type");

		// The wait name is chosen only when no snapshot is being restored. The precedence is URI,
		// then path, then asset.
		if (snapshot == null || !snapshot.contains("yes")) {
			if (mCurrentPhotoUri != null)
				m_waitName = mCurrentPhotoUri;
			else if (mCurrentPhotoPath != null)
				m_waitName = mCurrentPhotoPath;
			else {
				if (MainApplication.IsOfflineMode()) {
					m_waitName = assetName;
				} else {
					// Reached only with no URI, no path and not offline, so assetIndex must hold
					// an integer here. Index 7 looks up "IMG007".
					int index = Integer.parseInt(assetIndex);
					Bitmap tempBitmap2 = MainApplication.GetBitmap(String.format(Locale.US, "IMG%03d", index));
					// The mutable ARGB_8888 copy is cropped to its centred square, so 1200x800
					// gives x offset (1200-800)/2 = 200 and an 800x800 result.
					Bitmap tempBitmap3 = tempBitmap2.copy(Bitmap.Config.ARGB_8888, true);

					// Crop the image to a centered square
					if (tempBitmap3.getWidth() > tempBitmap3.getHeight())
						mbitmap = Bitmap.createBitmap(tempBitmap3, (tempBitmap3.getWidth() - tempBitmap3.getHeight()) / 2, 0, tempBitmap3.getHeight(), tempBitmap3.getHeight());
					else
						mbitmap = Bitmap.createBitmap(tempBitmap3, 0, (tempBitmap3.getHeight() - tempBitmap3.getWidth()) / 2, tempBitmap3.getWidth(), tempBitmap3.getWidth());

					MorningApplication.WriteLog("INFO", "PuzzleActivity", "bitmap", "Puzzle Bitmap1 [ w : " + mbitmap.getWidth() + " h : " + mbitmap.getHeight() + "]");
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "bitmap", "Puzzle Bitmap1 [ w : " + MorningApplication.GetDisplayHeight(720) + " h : " + MorningApplication.GetDisplayHeight(720) + "]");
				}
			}
		}

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Some platform versions reject a fixed orientation with IllegalStateException; the
		// activity then keeps its current orientation.
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (IllegalStateException ignored) {
		}
		// registerForActivityResult must run before the activity is started, so it stays in
		// onCreate.
		setupActivityResultLaunchers();
		// Set before setContentView so the inflated layout and later GetString calls use the
		// chosen locale.
		InitLanguage();
		setContentView(R.layout.activity_puzzle);
		layout_2 = findViewById(R.id.layout);

		MakeStartTimer();
		InitGPG();

		if (MainApplication.IsLogin()) {
			// The counter is only bumped for logged-in users.
			MainApplication.AddCounter(3, 1L);
		}
		MainApplication.WriteEvent("select_page", "page_type", "Puzzle");

		if (mbitmap != null) {
			imageView = findViewById(R.id.imageView);
			imageView.setImageBitmap(mbitmap);
		}
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "native_type : " + native_type);

		if (snapshot != null && snapshot.contains("yes")) {
			mWaitDialog = createDialogWait(true);
			mWaitDialog.show();
			LoadSnapshot();
		} else {
			// Deferred with post so loading runs after the view is attached and laid out. Here
			// asset takes precedence over path and URI.
			imageView.post(() -> {
				if (assetName != null) {
					setPicFromAsset(assetName, imageView);
				} else if (mCurrentPhotoPath != null) {
					setPicFromPath(mCurrentPhotoPath, imageView);
				} else if (mCurrentPhotoUri != null) {
					setPicFromPath(mCurrentPhotoUri, imageView);
				}
			});
		}

		MainApplication.StopMediaPlayer();

		MakeSoundTimer();

		// App type 1 shows no banners, but the interstitial below is still loaded.
		if (MainApplication.GetAppType() == 1) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "onCreate GAME_TYPE_BUBBLE");


		} else {
			if (IsADS()) {
				MainApplication.WriteEvent("ads_impression", "ads_type", "StartGameBanner");

				// Checked with contains in this order, so a value naming several networks uses the
				// first match and "none" wins.
				if (banner_type.contains("none")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "admob", "banner_type is none");
				} else if (banner_type.contains("admob")) {
					adView = new AdView(this);
					adView.setAdSize(getAdSize());
					adView.setAdUnitId(banner_unit_id);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							MainApplication.WriteEvent("ads_impression", "ads_type", "LoadedGameBanner");

							// The in-house banner is rebuilt every 30 seconds, so this hides it
							// only until the next reload.
							HideTeldatecBanner();
						}

						@Override
						public void onAdOpened() {
							MainApplication.WriteEvent("ads_impression", "ads_type", "OpenGameBanner");
						}
					});
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					adView.setLayoutParams(layoutParams);
					layout_2.addView(adView);
				} else if (banner_type.contains("applovin")) {
					RelativeLayout main_layout = findViewById(R.id.main_layout);

					final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
					adView.setAdLoadListener(new AppLovinAdLoadListener() {
						@Override
						public void adReceived(AppLovinAd ad) {
							MainApplication.WriteEvent("ads_impression", "ads_type", "LoadedGameBannerApplovin");

							HideTeldatecBanner();
						}

						@Override
						public void failedToReceiveAd(int errorCode) {
							MainApplication.WriteEvent("ads_impression", "ads_type", "FailedGameBannerApplovin");

							if (MainApplication.IsStoreBuild()) {
								// Store builds retry only on error code 204 and just log other
								// codes. Other builds retry on every failure.
								if (errorCode == 204)
									adView.loadNextAd();
								else
									MorningApplication.WriteLog("WARN", "PuzzleActivity", "applovin", String.format(Locale.US, "Banner ad failed to load with error code %d", errorCode));
							} else
								adView.loadNextAd();
						}
					});
					adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd appLovinAd) {
						}

						@Override
						public void adHidden(AppLovinAd appLovinAd) {

						}
					});
					adView.setAdClickListener(appLovinAd -> MainApplication.WriteEvent("ads_click", "ads_type", "GameBanner"));
					adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
						@Override
						public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {

						}

						@Override
						public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {

						}

						@Override
						public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {

						}

						@Override
						public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {

						}
					});

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(640), MorningApplication.GetDisplayHeight(100));
					params.leftMargin = MorningApplication.GetDisplayWidth(40);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adView.setLayoutParams(params);

					main_layout.addView(adView);
					adView.loadNextAd();
				} else if (banner_type.contains("facebook")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "facebook", "banner_type is facebook");
				}
			}
			// The in-house banner is loaded even alongside a network banner; it is removed when
			// that banner loads.
			if (IsADS()) {
				if (banner_type.contains("none"))
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "banner", "banner_type is none");
				else
					LoadTeldatecBanner();
			}
		}

		if (IsADS()) {
			// Only the admob path also creates the interstitial object and preloads a native ad.
			if (interstitial_type.contains("admob")) {
				newInterstitialAd();
				loadInterstitial();
				refreshAd();
			} else
				loadInterstitial();
		}
	}

	private void setupActivityResultLaunchers() {
		// A RESULT_OK with no data throws from requireNonNull.
		editResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				handleEditorImage(Objects.requireNonNull(data));
			}
		});
	}

	private void InitLanguage() {
		String tag = MainApplication.GetLanguagePreference();
		String language = MainApplication.GetLocaleLanguage(tag);
		String country = MainApplication.GetLocaleCountry(tag);
		String varient = MainApplication.GetLocaleVariant(tag);

		Locale locale = null;

		// The variant is used only together with a country. With no country, only the language is
		// used.
		if (country != null) {
			if (varient != null)
				locale = new Locale(language, country, varient);
			else
				locale = new Locale(language, country);
		} else
			locale = new Locale(language);
		// This changes the process-wide default locale, which affects any formatting that does not
		// pass an explicit Locale.
		Locale.setDefault(locale);

		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(locale);

		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	private void InitGPG() {

		// Popups are attached only when the login flag is set and a signed-in account exists.
		if (MainApplication.IsLogin()) {
			GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
			if (signInAccount != null) {
				GamesClient gamesClient = Games.getGamesClient(this, signInAccount);
				gamesClient.setViewForPopups(findViewById(android.R.id.content));
				gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
		}
	}

	private void refreshAd() {
		// The previous native ad is destroyed before a new load. The callback also destroys any ad
		// still held, so at most one is kept.
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}

		AdLoader.Builder builder = new AdLoader.Builder(this, native_unit_id);

		builder.forNativeAd(nativeAd -> {
			if (this.nativeAd != null) {
				this.nativeAd.destroy();
			}
			this.nativeAd = nativeAd;
		});

		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader =
				builder.withAdListener(
								new AdListener() {
								})
						.build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	private void LoadTeldatecBanner() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "banner", "LoadTeldatecBanner");
		layout_2 = findViewById(R.id.layout);

		// Each 30-second reload removes the old button before building a new one.
		if (btnBanner != null) {
			layout_2.removeView(btnBanner);
			btnBanner.setImageDrawable(null);
		}

		Banner banner = MainApplication.GetBanner();
		// With no banner, this returns before scheduling the next reload, which ends the reload
		// cycle.
		if (banner == null)
			return;

		String imageURL = banner.getImage();

		Bitmap bit = MainApplication.GetBitmap("banner", imageURL);
		boolean IsLocal = MainApplication.IsLocalResource(imageURL);

		btnBanner = new ImageButton(this);
		btnBanner.setOnClickListener(v -> {
			MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleBanner");
			if (IsLocal) {
				String url = MainApplication.GetString("txtMorningJigsawPuzzleURL") + "/";
				MorningActivity.openURL(url + MainApplication.GetLanguagePreference());
			} else
				MorningActivity.openURL(banner.getURL());
		});
		btnBanner.setBackgroundColor(Color.TRANSPARENT);
		btnBanner.setContentDescription("MainBanner");
		layout_2.addView(btnBanner);

		RelativeLayout.LayoutParams layoutBannerParams = new RelativeLayout.LayoutParams(
				MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(105));
		layoutBannerParams.leftMargin = MorningApplication.GetDisplayWidth(0);
		layoutBannerParams.topMargin = MorningApplication.GetDisplayHeight(1175);

		btnBanner.setLayoutParams(layoutBannerParams);

		/**
		 * KR : 광고 영역 텍스트 출력
		 */
		Bitmap output = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(105), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		final Rect destRect = new Rect(0, 0, MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(105));
		canvas.drawBitmap(bit, null, destRect, null);

		Paint titlePaint = new Paint();
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setColor(Color.BLACK);
		titlePaint.setAntiAlias(true);

		String title = null;
		String description = null;
		String btnDesc = null;

		if (IsLocal)
			title = MainApplication.GetString("txtGameTitle");
		else
			title = banner.getTitle();

		Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(105));
		// Titles are sized to fit "Morning Jigsaw Puzzle" in 360x105, so all titles share that
		// size and longer ones are shortened.
		int titleSize = MainApplication.GetFontRect(titleBound, "Morning Jigsaw Puzzle");
		titlePaint.setTextSize(titleSize);
		title = GetLimitedText(title, MorningApplication.GetDisplayWidth(360), titleSize);
		Rect bounds = new Rect();
		titlePaint.getTextBounds(title, 0, title.length(), bounds);
		canvas.drawText(title, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(80) - (float)((titleBound.height() - bounds.height()) / 2.0), titlePaint);

		if (IsLocal)
			description = MainApplication.GetString("txtMorningJigsawPuzzleURL");
		else
			description = banner.getURL();

		titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(25));
		titleSize = MainApplication.GetFontRect(titleBound, description);
		titlePaint.setTextSize(titleSize);
		description = GetLimitedText(description, MorningApplication.GetDisplayWidth(360), titleSize);
		bounds = new Rect();
		titlePaint.getTextBounds(description, 0, description.length(), bounds);
		canvas.drawText(description, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(80) - (float)((titleBound.height() - bounds.height()) / 2.0), titlePaint);

		Paint buttonPaint = new Paint();
		buttonPaint.setStyle(Paint.Style.FILL);
		buttonPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
		buttonPaint.setAntiAlias(true);

		RectF buttonRect = new RectF(MorningApplication.GetDisplayWidth(560), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(80));
		canvas.drawRoundRect(buttonRect, MorningApplication.GetDisplayWidth(5), MorningApplication.GetDisplayWidth(5), buttonPaint);

		Paint buttonDescPaint = new Paint();
		buttonDescPaint.setStyle(Paint.Style.FILL);
		buttonDescPaint.setColor(Color.WHITE);
		buttonDescPaint.setAntiAlias(true);

		if (IsLocal)
			btnDesc = MainApplication.GetString("txtVisit");
		else {
			if (banner.getType().contains("payment"))
				btnDesc = MainApplication.GetString("txtBuyNow");
			else
				btnDesc = MainApplication.GetString("txtVisit");
		}

		Rect buttonBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(80), MorningApplication.GetDisplayHeight(80));
		// The size is fitted to "Visit" in 80x80; longer labels such as txtBuyNow are then
		// shortened to 80 wide.
		int buttonSize = MainApplication.GetFontRect(buttonBound, "Visit");
		buttonDescPaint.setTextSize(buttonSize);
		btnDesc = GetLimitedText(btnDesc, MorningApplication.GetDisplayWidth(80), buttonSize);
		bounds = new Rect();
		buttonDescPaint.getTextBounds(btnDesc, 0, btnDesc.length(), bounds);
		// Centres the label in the 140-wide button from 560 to 700. A 60-wide label starts at 560
		// + (140-60)/2 = 600.
		canvas.drawText(btnDesc, MorningApplication.GetDisplayWidth(560) + (float)((MorningApplication.GetDisplayWidth(140) - bounds.width()) / 2.0), MorningApplication.GetDisplayHeight(85) - (float)((buttonBound.height() - bounds.height()) / 2.0), buttonDescPaint);

		btnBanner.setImageBitmap(output);

		// Reload the banner every 30 seconds
		if (IsADS()) {
			// Each run schedules the next, so reloading repeats while IsADS() holds and a banner
			// exists.
			bannerHander = new Handler(Looper.getMainLooper());
			bannerHander.postDelayed(this::LoadTeldatecBanner, 30 * 1000L);
		}
	}

	// Shortens the text with "..." until it fits in the given width
	private String GetLimitedText(String str, int width, int fontSize) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);

		String rstStr = str, oriStr = str;
		Rect strBound = new Rect();

		// str must be non-null. Strings of length 2 or less, including "", are returned unchanged.
		// Prefixes shrink one character at a time. If the prefix one shorter than the whole string
		// fits, the whole string is returned without being measured itself. Otherwise the first
		// fitting prefix of i characters yields its first i-1 characters plus "...". For
		// "ABCDEFG", a first fit at "ABCD" returns "ABC...". The "..." width is not measured. If
		// nothing fits, the 2-character prefix is returned.
		for (int i = oriStr.length() - 1; i > 1; i--) {

			rstStr = oriStr.substring(0, i);
			paint.getTextBounds(rstStr, 0, rstStr.length(), strBound);

			if (strBound.width() < width) {
				if (i == oriStr.length() - 1)
					return oriStr;
				return rstStr.substring(0, i - 1) + "...";
			}
		}
		return rstStr;
	}

	private void HideTeldatecBanner() {
		if (btnBanner != null) {
			layout_2.removeView(btnBanner);
			btnBanner.setImageDrawable(null);
		}
	}

	private void setPieces(int pieceNum) {
		if (pieces.size() > 0)
			pieces.clear();

		pieces = splitImage(pieceNum);

		// One TouchListener is shared by every piece.
		TouchListener touchListener = new TouchListener(this);

		Collections.shuffle(pieces);
		for (PuzzlePiece piece : pieces) {
			piece.setOnTouchListener(touchListener);
			// The starting size of each piece is recorded before any later resizing.
			piece.originWidth = piece.pieceWidth;
			piece.originHeight = piece.pieceHeight;
		}

		// Ten pieces per page
		int nTotalSize = pieceNum * pieceNum;
		// Page count is the ceiling of pieceNum squared over ten: 4 gives 16 and 2 pages, 5 gives
		// 25 and 3 pages, 10 gives 100 and 10 pages.
		if (nTotalSize % 10 == 0) {
			nTotalPage = nTotalSize / 10;
		} else {
			nTotalPage = nTotalSize / 10 + 1;
		}
		refreshPieceList();
	}
}
