package com.teldatec.game.game;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.preference.PreferenceManager;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.activity.InterstitialActivity;
import com.teldatec.game.activity.MorningActivity;
import com.teldatec.game.dialog.NativeAdDialog;
import com.teldatec.game.network.Banner;
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen of the puzzle. Every Handler below is bound to the main looper, so the counters and
 * flags they share are only read and written on the UI thread. Each handler draws one frame or
 * runs one step per message.
 *
 * Puzzle screen. The picture comes from an asset, a file path, a content URI or a saved snapshot;
 * it also sets up the network ads and an in-house banner that is redrawn every 30 seconds.
 *
 * Puzzle 게임 Activity
 * GameActivity 클래스를 상속받아 puzzle 게임 활동을 처리
 *
 * Puzzle screen that draws its overlays into bitmaps and shows them in ImageButtons added to
 * layout_2. Sizes and positions pass through GetDisplayWidth/GetDisplayHeight, so the literal
 * numbers are in design units.
 *
 * Puzzle 게임입니다.. 
 *
 * Puzzle game screen: builds the first piece image, keeps the score, and runs the thunder, rain
 * and fast-time item effects, each with a description image, an optional sound and a timer of
 * about 3 s.
 *
 * Puzzle game screen. It owns the banner, the interstitial and native ads, the sound players and
 * the many Handlers that drive timed effects; CleanResource tears all of these down.
 *
 * Puzzle screen that shows buttons linking to the other puzzle apps, loads item counts from
 * preferences and opens the saved-games picker.
 */
public class PuzzleActivity extends GameActivity {

    /**
     * Public, so other classes can read and write it directly. Renaming it or narrowing its access
     * can break them.
     */
    //PUBLIC
	/**
	 * Parent of every overlay view built here; it must be set before any of these methods run.
	 */
    public RelativeLayout layout_2;
    /**
     * Not final, unlike the lists below, so it may be replaced by another list. Code holding an
     * earlier reference would then still see the old list.
     */
    /**
     * Every piece has its drawable cleared in CleanResource. The list is never cleared, so it must
     * not hold pieces from an earlier game when that runs.
     */
    private ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * Final, so this list can only be changed through its contents and never swapped for a new
     * one.
     */
    private final ArrayList<PuzzlePiece> showPieceList = new ArrayList<>();
    private final ArrayList<PuzzlePiece> focusList = new ArrayList<>();
    private PuzzlePiece selectedPiece;
	/**
	 * Bubbles are matched to pieces by identity in itemAnimation.
	 */
    private final ArrayList<PuzzleBubble> lstBubble = new ArrayList<>();
    private ImageButton btnSave;
    private ImageButton btnLoad;

    private boolean bIsFocusing;
    private boolean bIsSetFocus;
    final boolean bIsAdvancedAnimation = false;

    //item button
    private ImageButton btnHint;
    private ImageButton btnRetry;
    private ImageButton btnAuto;
    private ImageButton btnSlowtimer;
    private ImageButton btnBonus;

    private ImageButton btnShare;
    private ImageButton btnSound;

    private ImageButton btnTime;
    private ImageButton btnScore;
    private ImageButton btnPage;
    private ImageButton btnNext;
    private ImageButton btnPrev;
    private ImageButton btnBanner;
    private ImageButton btnClose;
    //PRIVATE
    private ImageButton btnProgress;
    private ImageButton btnWait;
    private ImageButton btnControlBar;
    private ImageView imageView;

	private ImageButton aniScoreBar;//scorebar
	private boolean bEraseScoreText = false;//스코어 텍스트 초기화
	private ImageButton aniTimeBar;//timebar
	private boolean bEraseTimeText = false;//시간 텍스트 초기화
	private ImageButton aniScreen;//screen
    private ImageButton aniStart;
	private ImageButton aniStamp;//stamp
    private ImageButton aniDesc;

    // Item Area
	/////////////////////////////////////////////////////////////
	// The Description of Item
    private ImageButton aniThunderDesc;
    private ImageButton aniRainDesc;
	private ImageButton aniWindDesc;//wind

    private ImageButton aniFastTimeDesc;

    /**
     * Each area is created once with the activity, and the final fields are never pointed at
     * another instance.
     */
    final AnimationArea m_ThunderArea = new AnimationArea();
    final AnimationArea m_RainArea = new AnimationArea();
    final AnimationArea m_FastTimeArea = new AnimationArea();
	final AnimationArea m_WindArea = new AnimationArea();//애니메이션지역

    private MediaPlayer mp;
    private MediaPlayer beep;
    private Bitmap mbitmap;
    private Handler bannerHandler;

    private String mContents = "";
    private String mHint;
	/**
	 * Read as a number by LoadItemCount when the build is not a store build.
	 */
    private String mLevel;

    //시간 종합 계산용 변수
    private long mStartTime = 0;
    private long mGameStartTime = 0;
	private String stopWatchTime = "00:00:00";//스톱워치 문자열 값 초기화

    //점수, 결과값 문자열화
    /**
     * Together with mSeconds and mLevel, feeds the points added on game over.
     */
    ///////////////////////////////////////////////////////////	  
	private long nGameScore = 0;								// 게임의 스코어.
    private String mGameScore = "";
    private String mGameTime = "";

    private int mSeconds = 0;
    private int totSeconds = 0;

    //게임 전체 상태 변수
    public boolean bIsGameOver = false;							// 게임의 종료 상태값;
    private boolean bHint = false;
    private long lHintTime = 0;

    private boolean bSlowTimer = false;
    private boolean bFastTimer = false;
    private long lSlowTimerTime = 0;

    private boolean bBonus = false;								// 보너스 상태값;
    private long lBonusTime = 0;

    private long lFastTimerTime = 0;

    //기타 변수
    private String assetName;

    private int nRefreshCount = 0;
	/**
	 * Item counts filled by LoadItemCount from the item1 to item4 preferences.
	 */
    private int nHintCount = 0;
    private int nAutoCount = 0;
    private int nSlowTimerCount = 0;
    private int nBonusCount = 0;
	private int nAnimationCount = 0;//애니메이션 카운트 초기화
    private int nItemAnimationCount = 0;
    private int nEndingAnimationCount = 0;
    /**
     * Starts at -1, while every other counter here starts at 0.
     */
    private int nItemAnimationID = -1;
    private int nStartCount = 0;
    private int nGameOverAnimationCount = 0;
    private int nResultAnimationCount = 0;

    private int nTotalSlowTimer = 0;
    private int nTotalFastTimer = 0;

    //사운드, 페이지 관련 변수
    /**
     * bNoSound is true only while an AppLovin video interstitial is on screen. adHidden sets it
     * back to false.
     */
    private boolean bSoundOn = false;
    private boolean bNoSound = false;
    private boolean bPlay = false;

    private int nPage = 0;
	/**
	 * Number of ten-piece pages, set in setPieces.
	 */
    private int nTotalPage = 0;

    private boolean bAppExit = false;

    private ImageButton btnAppClassic = null;
    private ImageButton btnAppBubble = null;
    private ImageButton btnAppContest = null;
    private ImageButton btnAppStar = null;
    private ImageButton btnAppAnimal = null;

    //AutoItem을 위한 변수
    private PuzzlePiece autoPiece;
    private boolean bAuto = false;
    private boolean bNoItemAnimation = false;

	private int leftPoint = 0;//왼쪽 초기화
	private int rightPoint = 0;//오른쪽 초기화
	private int topPoint = 0;//위 초기화
	private int bottomPoint = 0;//아래 초기화

    private int thunder_left = 0;
    private int thunder_right = 0;
    private int thunder_top = 0;
    private int thunder_bottom = 0;

    private int rain_left = 0;
    private int rain_right = 0;
    private int rain_top = 0;
    private int rain_bottom = 0;

    private final ArrayList<RainInfo> lstInfo = new ArrayList<>();

    private NativeAdDialog nativeAdDialog;
    private AlertDialog mDialog = null;
    private AlertDialog mWaitDialog = null;

    /**
     * Public, so code outside this class may read or change it.
     */
    public int mOldAction = 0;

    private final String mHintID = "hint";
    private final String mAutoID = "auto";

    private final String mSlowTimerID = "slowtimer";

    private final String mBonusID = "bonus";

    private final int nHintID = 1000;
    private final int nAutoID = 1001;

    private final int nSlowTimerID = 1002;

    private final int nBonusID = 1003;

    private final int nControlBarID = 1004;

    private final int nScoreID = 1005;

    private final int nTimeID = 1006;

    private final int nSoundID = 1007;

    private String m_waitName = "";
    private String mCurrentPhotoPath;
    private String mCurrentPhotoUri;
    private final int PHOTO_EDITOR_REQUEST_CODE = 231;
    ActivityResultLauncher<Intent> editResultLauncher;

    private boolean bBackPressed;

    /**
     * Only the map reference is final; entries can still be added or removed.
     */
    private final Map<String, Snapshot> loadedSnapshots = new HashMap<String, Snapshot>();

    private boolean bLoadOrSaveComplete;

    //AdMob
    private InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.AdView adView;

    private NativeAd nativeAd;

    //AppLovin
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    //Thunder, Rain, Wind, Fast Time Bitmap 변수들
    private Bitmap gThunderbitmap = null;
    private Bitmap gThunderbitmap2 = null;
    private Bitmap gRainbitmap = null;
    private Bitmap gRainbitmap2 = null;
    private Bitmap gFastTimebitmap = null;
    private Bitmap gFastTimebitmap2 = null;
    private Bitmap gFastTimebitmap3 = null;
    private Bitmap gWindbitmap = null;
    private Bitmap gWindbitmap2 = null;
    private Bitmap gWindbitmap3 = null;

	/**
	 * These defaults are replaced in onCreate by the intent extras, even when an extra is absent
	 * and getStringExtra gives null.
	 */
    /**
     * The ad type strings are matched with contains(), not equals(). Any value that includes
     * "admob" selects AdMob unless an earlier branch matches first.
     */
    private String interstitial_unit_id = "";
    private String interstitial_type = "admob";

    private String banner_unit_id = "";
    private String banner_type = "admob";

    private String native_unit_id = "";
    private String native_type = "admob";

    //애니메이션 및 타이머용 핸들러와 카운터
    /**
     * Bound to the main looper, so the piece list is refreshed on the UI thread whatever thread
     * posts the message.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            refreshPieceList();
        }
    };

    private final Handler focusHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Skips the message while a focus pass is already running, so focus passes never
            // overlap.
            if(!bIsFocusing) {
                runFocusing();
            }
        }
    };

    private final Handler thunderRunHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            runThunder();
        }
    };

    private int nThunderRunCounter;

    private final Handler windRunHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            runWind();
        }
    };

    private int nWindRunCounter;

    private final Handler fasttimeRunHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            long nCurrent = System.currentTimeMillis();
            // The fast timer lasts 10000 ms. Inside that window updateTimeHandler adds the elapsed
            // time at half rate.
            if( bFastTimer && (nCurrent - lFastTimerTime) <=  10000) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "bFastTimer && current - lFastTimerTime <= 10000");
            }
            else {
                // fast timer expired: it adds 5 seconds to the total
                lFastTimerTime = 0;
                nTotalFastTimer += 5;
                bFastTimer = false;
            }
        }
    };

    private final Handler hintHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            long nCurrent = System.currentTimeMillis();
            if( bHint && (nCurrent - lHintTime) <=  10000) {
                // Passes whole elapsed seconds, 0 to 10. For example, 4300 ms gives 4.
                DrawItemIcon(mHintID, "hint",(int)((nCurrent - lHintTime) / 1000.0), nHintCount);
            }
            else {
                // When the hint ends, an empty stock is drawn with count -1, and any other stock
                // is drawn at the finished step 10.
                if( nHintCount == 0)
                    DrawItemIcon(mHintID, "hint", 0, -1);
                else
                    DrawItemIcon(mHintID, "hint", 10, nHintCount);
                imageView.setImageBitmap(null);
                bHint = false;
            }
        }
    };

    private final Handler slowtimerHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            long nCurrent = System.currentTimeMillis();
            // The slow timer window is also 10000 ms. The icon gets the elapsed whole seconds, the
            // same way as the hint.
            if( bSlowTimer && (nCurrent - lSlowTimerTime) <=  10000) {
                DrawItemIcon(mSlowTimerID,"slowtimer",(int)((nCurrent - lSlowTimerTime) / 1000.0), nSlowTimerCount);
            }
            else {
                if( nSlowTimerCount == 0)
                    DrawItemIcon(mSlowTimerID, "slowtimer", 0, -1);
                else
                    DrawItemIcon(mSlowTimerID, "slowtimer", 10, nSlowTimerCount);

                // After the 10 s window, updateTimeHandler has taken off 10000/2000 = 5 s. Adding
                // the same 5 to nTotalSlowTimer here keeps the clock steady when bSlowTimer
                // clears.
                lSlowTimerTime = 0;
                nTotalSlowTimer += 5;
                bSlowTimer = false;
            }
        }
    };

    private final Handler bonusHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            long nCurrent = System.currentTimeMillis();
            if( bBonus && (nCurrent - lBonusTime) <=  10000) {
                DrawItemIcon(mBonusID,"bonus",(int)((nCurrent - lBonusTime) / 1000.0), nBonusCount);
            }
            else {
                if( nBonusCount == 0)
                    DrawItemIcon(mBonusID, "bonus", 0, -1);
                else
                    DrawItemIcon(mBonusID, "bonus", 10, nBonusCount);

                bBonus = false;
            }
        }
    };

    private final Handler soundHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if( bSoundOn) {
                // bPlay stops a second player from being created on every message. bAppExit and
                // bBackPressed keep music from starting while the screen is closing or the back
                // dialog is open.
                if( !bPlay && !bAppExit && !bBackPressed) {
                    AssetFileDescriptor afd = null;
                    try {
                        afd = getResources().getAssets().openFd("mp3/famillygame.mp3");
                    }
                    catch(IOException ioex) {
                        MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "Sound Exception : " + ioex.toString());
                        ioex.printStackTrace();
                    }

                    // The player is created and registered even when the asset failed to open. In
                    // that case it never starts and bPlay stays false.
                    mp = getMediaPlayer(PuzzleActivity.this);
                    MainApplication.AddMediaPlayer(mp);

                    if( afd != null) {
                        try {
                            if (afd.getFileDescriptor() != null) {
                                // The mp3 sits inside the APK, so it is read by offset and length
                                // from the asset descriptor, not by file path.
                                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mp.setLooping(true);
                                mp.prepare();
                                mp.start();
                                bPlay = true;
                            }

                        } catch (IOException ioex) {
                            MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "Sound2 Exception : " + ioex.toString());
                            ioex.printStackTrace();
                        } finally {
                            try {
                                afd.close();
                            } catch (IOException ioex) {
                                ioex.printStackTrace();
                            }
                        }
                    }

                    DrawSound();
                }
            }
            else {
                if( bPlay) {
                    try {
                        // Stop, reset, then release. mp is set to null so later messages never
                        // touch a released player.
                        if (mp != null) {
                            mp.stop();
                            mp.reset();
                            mp.release();
                            mp = null;
                        }
                    }
                    catch(Exception ex) {
                        MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "Sound3 Exception : " + ex.toString());
                        // Released even when stop or reset throws, so the native player is not
                        // held.
                        mp.release();
                        mp = null;
                    }

                    bPlay = false;

                    if( !bAppExit)
                        DrawSound();
                }
            }
            DrawSound();
        }
    };

    private final Handler resultAnimationHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Ticks 0 to 2 are a lead-in. From 3 to 32, every third tick draws one point value,
            // counting down: tick 3 gives 10 - 0 = 10, tick 30 gives 10 - 9 = 1.
            if( nResultAnimationCount < 3) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nResultAnimationCount < 3");
            }
            else if( nResultAnimationCount < 33) {
                if( (nResultAnimationCount % 3) == 0) {
                    DrawResultPoint(10 - ( (nResultAnimationCount / 3) - 1));
                }
            }
            else if( nResultAnimationCount == 33) {
                if( MainApplication.GetProfile().IsPaymentContents()) {
                    DrawGameOverPayment();
                }
                else {
                    DrawGameOverFree();
                }
            }
            nResultAnimationCount++;
        }
    };

    private int nThunderCounter;

    private final Handler thunderHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // The thunder animation lasts 30 ticks, 0 to 29. After that the view is taken off the
            // layout.
            if(nThunderCounter >= 30) {
                layout_2.removeView(aniThunderDesc);
                return;
            }
            if( aniThunderDesc == null)
                return;

            // A fresh 200×200 (display-scaled) frame is built for each tick. src and dest are the
            // same rect, so the frame is copied 1:1 from the top-left corner.
            Bitmap backBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(backBitmap);
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Rect src = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            Rect dest = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            // Frames switch every 5 ticks: ticks 0-4 show the first image, ticks 5-9 the second.
            if( (nThunderCounter % 10) < 5) {
                canvas.drawBitmap(gThunderbitmap, src, dest, null);
            }
            else {
                canvas.drawBitmap(gThunderbitmap2, src, dest, null);
            }

            aniThunderDesc.bringToFront();
            aniThunderDesc.setImageBitmap(backBitmap);
        }
    };

    private int nRainCounter;

    private final Handler rainHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // This check is strict, so rain shows 31 ticks, 0 to 30, before its view is removed.
            if(nRainCounter > 30) {
                layout_2.removeView(aniRainDesc);
                return;
            }
            if( aniRainDesc == null)
                return;

            Bitmap backBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backBitmap);
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Rect src = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            Rect dest = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            if( (nRainCounter % 10) < 5) {
                canvas.drawBitmap(gRainbitmap, src, dest, null);
            }
            else {
                canvas.drawBitmap(gRainbitmap2, src, dest, null);
            }

            aniRainDesc.bringToFront();
            aniRainDesc.setImageBitmap(backBitmap);

        }
    };

    private int nFastTimeCounter;

    private final Handler fasttimeHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Three 10-tick stages: 0-9, 10-19 and 20-29. Tick 30 passes through and sets a blank
            // frame. From 31 on, the view is removed.
            if(nFastTimeCounter >= 31) {
                layout_2.removeView(aniFastTimeDesc);
                return;
            }
            if( aniFastTimeDesc == null)
                return;

            Bitmap backBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backBitmap);
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Rect src = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            Rect dest = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            if( nFastTimeCounter < 10) {
                canvas.drawBitmap(gFastTimebitmap, src, dest, null);
            }
            else if( nFastTimeCounter < 20) {
                canvas.drawBitmap(gFastTimebitmap2, src, dest, null);
            }
            else if( nFastTimeCounter < 30) {
                canvas.drawBitmap(gFastTimebitmap3, src, dest, null);
            }


            aniFastTimeDesc.bringToFront();
            aniFastTimeDesc.setImageBitmap(backBitmap);
        }
    };

	private int nWindCounter;//바람 카운터

    private final Handler windHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            // The wind counter alone is reset after removal, so the wind animation can be
            // replayed.
            if(nWindCounter >= 31) {
                layout_2.removeView(aniWindDesc);
                nWindCounter = 0;
                return;
            }
            if( aniWindDesc == null)
                return;

            Bitmap backBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backBitmap);
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Rect src = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            Rect dest = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
            // Each 10-tick cycle is split into ticks 0-2, 3-5 and 6-9, one image each.
            if( (nWindCounter % 10) < 3) {
                canvas.drawBitmap(gWindbitmap, src, dest, null);
            }
            else if( (nWindCounter % 10) < 6){
                canvas.drawBitmap(gWindbitmap2, src, dest, null);
            }
            else {
                canvas.drawBitmap(gWindbitmap3, src, dest, null);
            }

            aniWindDesc.bringToFront();
            aniWindDesc.setImageBitmap(backBitmap);

        }
    };

    private final Handler itemTimeHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Step 0 clears the selection and plays the sound. Step 1 redraws it. When
            // bNoItemAnimation is set, the sequence jumps straight to step 22 with
            // nItemAnimationID 0.
            if( nAnimationCount == 0) {
                DrawSelect(selectedPiece, false);
                if( IsSound()) {
                    PlayEffect("mp3/correct.mp3");
                }
                nAnimationCount++;
            }
            else if( nAnimationCount == 1) {
                DrawSelect(selectedPiece, true);
                if( !bNoItemAnimation)
                    nAnimationCount++;
                else {
                    nItemAnimationID = 0;
                    nAnimationCount = 22;
                }
            }
            else if( nItemAnimationCount == 2) {
                DrawSelect(selectedPiece, true);
                if( !bNoItemAnimation)
                    nAnimationCount++;
                else {
                    nItemAnimationID = 0;
                    nAnimationCount = 22;
                }
            }
            else if( nAnimationCount < 12) {
                nAnimationCount += 2;
            }
            else if( nAnimationCount < 22) {
                // Steps 12-21 pass action frames 0-9. Only app type 1 draws them, and only for
                // item ids 14 to 23.
                if( MainApplication.GetAppType() == 1) {
                    if( (nItemAnimationID >= 14) && (nItemAnimationID <= 23))
                        DrawItemAction(nItemAnimationID, (nAnimationCount - 12));
                }
                nAnimationCount++;
            }
            else if( nAnimationCount == 22) {
                DrawItemComplete();
                checkGameOver();
                nAnimationCount++;
            }
        }
    };

	private int nTimerBarCounter;//타임바 카운터

    private final Handler timeBarHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // For the first 10 ticks the bar alternates states 0 and 1, five blinks. After that it
            // rests at state 0.
            if(nTimerBarCounter < 10)
                DrawBlinkTime(nTimerBarCounter % 2);
            else
                DrawBlinkTime(0);
        }
    };

	private int nHintButtonCounter;//힌트 버튼 카운터

    private final Handler hintButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nHintButtonCounter < 10)
                DrawBlinkHintButton(nHintButtonCounter % 2);
            else
                DrawBlinkHintButton(0);
        }
    };

	private int nAutoButtonCounter;//자동 버튼 카운터

    private final Handler autoButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nAutoButtonCounter < 10)
                DrawBlinkAutoButton(nAutoButtonCounter % 2);
            else
                DrawBlinkAutoButton(0);
        }
    };

	private int nSlowTimerButtonCounter;//슬로우 타임 카운터

    private final Handler slowTimerButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nSlowTimerButtonCounter < 10)
                DrawBlinkSlowTimeButton(nSlowTimerButtonCounter % 2);
            else
                DrawBlinkSlowTimeButton(0);
        }
    };

	private int nBonusButtonCounter;//보너스 버튼 카운터

    private final Handler bonusButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nBonusButtonCounter < 10)
                DrawBlinkBonusButton(nBonusButtonCounter % 2);
            else
                DrawBlinkBonusButton(0);
        }
    };

	private int nFullCount;//전체화면 카운터

    private final Handler fullHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if( aniScreen == null)
                return;

            // Visible on odd ticks for the first 20, so it flashes 10 times, then stays hidden.
            if( nFullCount < 20) {
                if( (nFullCount % 2) == 1)
                    aniScreen.setVisibility(View.VISIBLE);
                else
                    aniScreen.setVisibility(View.INVISIBLE);
            }
            else
                aniScreen.setVisibility(View.INVISIBLE);
        }
    };

	private int nScoreRectCounter;//스코어 직사각형 카운터

    private final Handler scoreRectHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            if( aniScoreBar == null)
                return;

            // For 30 ticks, the text is erased on ticks 5-9 of every 10, three blinks in all.
            // After that the bar is hidden. endingHandler sets the counter to 99 to end this
            // early.
            if( nScoreRectCounter < 30) {
                bEraseScoreText = (nScoreRectCounter % 10) >= 5;
                MakeScoreRectDesc();
            }
            else
                aniScoreBar.setVisibility(View.INVISIBLE);
        }
    };

	private int nTimeRectCounter;//시간 직사각형 카운터

    private final Handler timeRectHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            if( aniTimeBar == null)
                return;

            // Same 30-tick, three-blink rule as the score bar.
            if( nTimeRectCounter < 30) {
                bEraseTimeText = (nTimeRectCounter % 10) >= 5;
                MakeTimeRectDesc();
            }
            else
                aniTimeBar.setVisibility(View.INVISIBLE);
        }
    };

    private final Handler endingHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if( nEndingAnimationCount == 0) {
                // i is stepped back after each removal because remove() shifts the next entry into
                // the current index.
                for( int i = 0;i < lstInfo.size();i++) {
                    RainInfo info = lstInfo.get(i);
                    if( info != null) {
                        if( info.bRunning) {
                            info.RemoveRain();
                            lstInfo.remove(info);
                            i--;
                        }
                    }
                }
                // push every running animation counter past its end
                nRainCounter = 99;
                nThunderCounter = 99;
                nFastTimeCounter = 99;
                nWindCounter = 99;
                nHintButtonCounter = 99;
                nAutoButtonCounter = 99;
                nSlowTimerButtonCounter = 99;
                nBonusButtonCounter = 99;
                nScoreRectCounter = 99;
                nTimeRectCounter = 99;
            }
            else if( nEndingAnimationCount == 10) {
                if( IsSound()) {
                    PlayEffect("mp3/mission.mp3");
                }

                EndingStamp( 1);
                nEndingAnimationCount = 10;
            }
            else if( nEndingAnimationCount == 13) {
                EndingStamp( 2);
                nEndingAnimationCount = 13;
            }
            else if( nEndingAnimationCount == 16) {
                EndingStamp( 3);
                nEndingAnimationCount = 16;
            }
            else if( nEndingAnimationCount == 19) {
                // The timer is paused before the game-over timer starts. Setting 99 then the ++
                // below leaves the count at 100, so no branch runs again.
                pauseTimer();
                MakeGameOverTimer();
                nEndingAnimationCount = 99;
            }
            nEndingAnimationCount++;
        }
    };

    private int nStartStep;
    boolean bIsGameStart;

    private final Handler startHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            // Steps 0-4 draw progress frames -1 to 3, one per message.
            if( nStartStep < 5) {
                DrawProgress(nStartStep - 1);
                nStartStep++;
            }
            else if( (nStartStep == 5) && (nStartCount > 3)) {
                if( !bIsGameStart) {
                    DrawStart(5);
                    LoadItemCount();

                    RemoveWait();
                    startGame();
                    // Music is enabled only when sound is on in settings and bNoSound is not set.
                    // soundHandler does the actual playback.
                    if (IsSound() && !bNoSound)
                        bSoundOn = true;

                    bIsGameStart = true;
                    // In app type 1, items are attached to pieces after startGame has run.
                    if( MainApplication.GetAppType() == 1) {
                        for (PuzzlePiece piece : pieces)
                            addPieceItem(piece);
                    }
                }
            }
            nStartCount++;
        }
    };

    private final Handler gameoverHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            // Fires once at tick 5: music off, then the end screen. The extra increment moves the
            // count from 5 to 7, so tick 6 is skipped.
            if( nGameOverAnimationCount == 5) {
                bSoundOn = false;
                nGameOverAnimationCount++;
                DrawStart(4);
            }

            nGameOverAnimationCount++;
        }
    };

    private final Handler updateTimeHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // No time is shown until mStartTime is set. For example, totSeconds 30 and 20000 ms
            // elapsed give 50. Expired slow timers then take off 5 s each, and expired fast timers
            // add 5 s each.
            if( mStartTime > 0) {
                long lElapsed = System.currentTimeMillis() - mStartTime;
                mSeconds = totSeconds + (int)(lElapsed / 1000.0);
                mSeconds = mSeconds - nTotalSlowTimer + nTotalFastTimer;

                // an active slow timer runs the clock at half speed, a fast timer at one and a half
                if( bSlowTimer) {
                    long lSlowElapsed = System.currentTimeMillis() - lSlowTimerTime;
                    mSeconds -= (int)(lSlowElapsed / 2000.0);
                }
                if( bFastTimer) {
                    long lFastElapsed = System.currentTimeMillis() - lFastTimerTime;
                    mSeconds += (int)(lFastElapsed / 2000.0);
                }

                // Zero or negative totals show as 00:00:00. For example, 3725 s shows as 01:02:05.
                if( mSeconds > 0)
                    stopWatchTime = String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600, (mSeconds % 3600) / 60, mSeconds % 60);
                else
                    stopWatchTime = "00:00:00";

                DrawTime(0);
            }
        }
    };

    private final String currentTime = "";

    //리스너
    private final View.OnClickListener leftListener = v -> {
        MainApplication.WriteEvent("select_menu", "menu_type", "GameRetry");
        MainApplication.WriteEvent("ads_impression", "ads_type", "GameRetryInterstitial");
        showInterstitial();
    };

    private final View.OnClickListener rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            // bAppExit is set before music is turned off, so soundHandler will not restart or
            // redraw playback while finishing.
            bAppExit = true;
            bSoundOn = false;
            MainApplication.WriteEvent("select_menu", "menu_type", "GameClose");

            // The temporary photo is deleted on close. A failed delete or an exception is only
            // logged, and closing continues.
            if( mCurrentPhotoPath != null) {
                try {
                    File file = new File(mCurrentPhotoPath);
                    if( file.exists()) {
                        MorningApplication.WriteLog("INFO", "PuzzleActivity", "image", "Delete Path : " + mCurrentPhotoPath);
                        if( !file.delete())
                            MorningApplication.WriteLog("ERROR", "PuzzleActivity", "image", "Error Delete3 Path : " + mCurrentPhotoPath);
                    }
                }
                catch(Exception ex) {
                    MorningApplication.WriteLog("INFO", "PuzzleActivity", "image", "GameClose Exception : " + mCurrentPhotoPath);
                    ex.printStackTrace();
                }
            }

            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    private final View.OnClickListener shareListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Below Android 10, without storage permission, the user is asked (request code 2)
            // and nothing is shared. The user has to tap again after granting.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(PuzzleActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PuzzleActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }

            MainApplication.WriteEvent("select_menu", "menu_type", "GameShare");
            if( MainApplication.IsLogin())
                MainApplication.AddCounter(4, 1L);

            // MakeShareImage is given a mutable copy, so mbitmap is left as it was.
            Bitmap copyBitmap = mbitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap shareBitmap = MakeShareImage(copyBitmap);

            String strPath;
            try {
                File imageFile = createImageFile();
                // A null file aborts the share, and so does a file that cannot be created.
                if( imageFile == null)
                    return;
                strPath = imageFile.getAbsolutePath();
            }
            catch(IOException ioex) {
                MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "shareListener Exception : " + ioex.toString());
                ioex.printStackTrace();
                return;
            }

            SaveBitmapToFile(shareBitmap, strPath);

            try {
                // The same path is the editor's input and output, so edits overwrite the saved
                // share image.
                Intent editIntent = new ImageEditorIntentBuilder(getApplicationContext(), strPath, strPath)
                        .withAddText()
                        .withPaintFeature()
                        .withFilterFeature()
                        .withRotateFeature()
                        .withCropFeature()
                        .withBrightnessFeature()
                        .withSaturationFeature()
                        .withBeautyFeature()
                        .withStickerFeature()
                        .setSupportActionBarVisibility(false)
                        .forcePortrait(true)
                        .build();
                EditImageActivity.start(editResultLauncher, editIntent, PuzzleActivity.this);
            }
            catch(Exception ex) {
                MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "shareListener Exception2 : " + ex.toString());
            }
        }
    };

    private final View.OnClickListener positiveListener = new View.OnClickListener() {
        public void onClick(View v) {
            MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleEndDialogOK");
            nativeAdDialog.dismiss();
            onSuperBackPressed();
        }
    };

    private final View.OnClickListener negativeListener = new View.OnClickListener() {
        public void onClick(View v) {
            MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleEndDialogCancel");
            nativeAdDialog.dismiss();
            // bBackPressed is cleared so soundHandler may start music again after the dialog is
            // cancelled.
            bBackPressed = false;
            refreshAd();
        }
    };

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
		String variant = MainApplication.GetLocaleVariant(tag);

		Locale locale = null;

		// The variant is used only together with a country. With no country, only the language is
		// used.
		if (country != null) {
			if (variant != null)
				locale = new Locale(language, country, variant);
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
			// exists, until onDestroy removes the pending run.
			bannerHandler = new Handler(Looper.getMainLooper());
			bannerHandler.postDelayed(this::LoadTeldatecBanner, 30 * 1000L);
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

	private void refreshPieceList() {
		int nCount 				= 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		// The page count is only ever lowered here, never raised. Java division truncates toward
		// zero, so 0 pieces still give one page: (0-1)/10+1 = 1, and 23 pieces give 3.
		if ( nTotalPage > (nCount-1) / 10+1 )
			nTotalPage 			= (nCount-1) / 10+1;
		
		// Keeps nPage on the last page that still has pieces. With 23 pieces the highest page is
		// (23-1)/10 = 2; with 0 pieces it is 0.
		if ( nPage > (nCount-1) / 10 )
			nPage 				= (nCount-1) / 10;
		
		for ( int i = 0; i < showPieceList.size(); i++){				
			PuzzlePiece piece 	= showPieceList.get(i);
			if ( piece == null ) continue;
			// Free pieces are not removed from layout_2; only pieces still waiting in the tray are
			// taken off.
			if ( piece.bIsFree == true ) continue;
			if ( MainApplication.GetAppType() == 1 ) 
			{
				piece.mBubble.RemoveBubble();
			}
			layout_2.removeView(piece);
		}
		if ( MainApplication.GetAppType() == 1 ) lstBubble.clear();
		if ( showPieceList.size() > 0 ) showPieceList.subList(0, showPieceList.size()).clear();

		// index of the first piece that belongs to the current page
		int nFirst    	= 0;
		int nFirstIndex	= 0;
		// This counts every non-free piece, including ones with canMove false. It stops at the
		// (nPage*10+1)-th such piece, so for nPage 1 it stops at the 11th.
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree == false ) nFirst++;
			if ( nFirst > nPage*10 ) break;
			nFirstIndex++;
		}
		
		int nOffset = 0;
		int nShown 	= 0;
		// Shows at most ten pieces per page, skipping free or unmovable ones, until pieces runs
		// out.
		while ( nShown < 10 ) {
			int nIndex = nFirstIndex + nOffset;
			if ( nIndex >= pieces.size() ) break;
			PuzzlePiece piece = pieces.get(nIndex);
			nOffset++;
			if ( piece.bIsFree == true ) {
				continue;
			}
			if ( piece.canMove == false ) {
				continue;
			}
			layout_2.addView(piece);
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
			// This is the height left below the board, after subtracting the scaled 720, 70 and 80
			// bands. App type 1 also reserves a scaled 150.
			int nHeight = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(720) - MorningApplication.GetDisplayHeight(70) - MorningApplication.GetDisplayHeight(80);
			if ( MainApplication.GetAppType() == 1 ) nHeight = nHeight - MorningApplication.GetDisplayHeight(150);
			// two rows of five pieces share the space below the board
			int nWidth = Math.min(nHeight / 2, MorningApplication.GetDisplayHeight(140));
			// nSlot-nPage*10 equals nShown, so nShown%5 picks the column (0 to 4) and nShown<5
			// picks the top row.
			int nSlot = nPage*10+nShown;
			
			relativeParams.leftMargin = MorningApplication.GetDisplayWidth(10) + ((nSlot-nPage*10)%5) * MorningApplication.GetDisplayWidth(140);
			if ( (nSlot%10) < 5 ){
				relativeParams.topMargin  = MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(70) + MorningApplication.GetDisplayHeight(80);
			}
			else {
				// The second row sits exactly one piece size below the first row.
				relativeParams.topMargin  = MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(70) + nWidth + MorningApplication.GetDisplayHeight(80);
			}
			
			relativeParams.width 	  = nWidth;
			relativeParams.height 	  = nWidth;
			piece.setLayoutParams(relativeParams);
			showPieceList.add(piece);
			
			// lstBubble was cleared above for this app type, so this check only sees bubbles added
			// during this same pass.
			if ( MainApplication.GetAppType() == 1 &&  piece.bIsFree == false )
			{
				boolean bExist = false;
				for ( int b = 0; b < lstBubble.size(); b++){
					PuzzleBubble objBubble = lstBubble.get(b);
					if ( objBubble.mPiece == piece ) {
						bExist = true;
						break;
					}	
				}
				
				if ( bExist == false )
				{
					PuzzleBubble objBubble = new PuzzleBubble(getApplicationContext(), this, piece);
					lstBubble.add(objBubble);
				}
			}	
			piece.bringToFront();	
			if ( MainApplication.GetAppType() == 1 )
				piece.mBubble.DrawBubble(true);
			nShown++;
		}
		DrawPage();
		// Next is shown unless this is the last page, and Prev unless it is the first.
		DrawNext(nPage != nTotalPage-1);
		DrawPrev(nPage != 0);

		if ( !MainApplication.IsOfflineMode() ) {
		if ( MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2 ) {
			if ( MainApplication.IsLoadSaveMode() == true ) {
				DrawLoad();
				DrawSave();
			}
		}
		}
		
		boolean bFocus = false;
		for ( int i = 0; i < showPieceList.size(); i++){				
			PuzzlePiece piece 	= showPieceList.get(i);
			if ( piece.bIsFocus && piece.bIsFree == false )
				{ bFocus = true; break;}
			
		}
		// If no shown piece kept its focus, SetFocus(null) hands focus to the first movable shown
		// piece.
		if ( bFocus == false ) {
			SetFocus(null);
		}
	}
	
	private void refreshCanMovePiece() {
		for ( PuzzlePiece piece: pieces ) {
			if ( (piece.canMove == true && piece.bIsFree == true) || piece.reMove == true ) {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
				// The area test measures the top from below the scaled 80 band. Pieces inside the
				// animation area are not raised above it.
				if ( !IsAnimationArea(relativeParams.leftMargin, relativeParams.topMargin-MorningApplication.GetDisplayHeight(80), relativeParams.width, relativeParams.height ) ) {
					piece.bringToFront();	
				}
				if ( MainApplication.GetAppType() == 1 )
					piece.mBubble.DrawBubble(true);
			}
		}
	}
	
	private void addPieceItem(PuzzlePiece piece)
	{ 
		if (piece == null) return;
		// A positive itemID means the piece already has an item, and that item is kept.
		if (piece.itemID > 0) return;
		
		// items 1 to 12 get one slot each, the remaining slots hold item 13
		int nItemArray[] = new int[24];
		int nIndex = 0;
		for ( int i = 0; i < 1; i++ ) {
			nItemArray[nIndex] = 1;
			nIndex++;
		}
		for ( int i = nIndex; i < 2; i++ ) {
			nItemArray[nIndex] = 2;
			nIndex++;
		}
		for ( int i = nIndex; i < 3; i++ ) {
			nItemArray[nIndex] = 3;
			nIndex++;
		}
		for ( int i = nIndex; i < 4; i++ ) {
			nItemArray[nIndex] = 4;
			nIndex++;
		}
		for ( int i = nIndex; i < 5; i++ ) {
			nItemArray[nIndex] = 5;
			nIndex++;
		}
		for ( int i = nIndex; i < 6; i++ ) {
			nItemArray[nIndex] = 6;
			nIndex++;
		}
		for ( int i = nIndex; i < 7; i++ ) {
			nItemArray[nIndex] = 7;
			nIndex++;
		}
		for ( int i = nIndex; i < 8; i++ ) {
			nItemArray[nIndex] = 8;
			nIndex++;
		}
		for ( int i = nIndex; i < 9; i++ ) {
			nItemArray[nIndex] = 9;
			nIndex++;
		}
		for ( int i = nIndex; i < 10; i++ ) {
			nItemArray[nIndex] = 10;
			nIndex++;
		}
		
		for ( int i = nIndex; i < 11; i++ ) {
			nItemArray[nIndex] = 11;
			nIndex++;
		}
		for ( int i = nIndex; i < 12; i++ ) {
			nItemArray[nIndex] = 12;
			nIndex++;
		}
		// Item 13 fills slots 12 to 23. It has a 12/24 = 1/2 chance, while items 1 to 12 each have
		// 1/24.
		for ( int i = nIndex; i < 24; i++ ) {
			nItemArray[nIndex] = 13;
			nIndex++;
		}
		
		Random rad = new Random();
		int nIndexItem = rad.nextInt(24);
		piece.itemID = nItemArray[nIndexItem];
		// The tray was drawn before the piece had its item: its bubble shows the item now.
		if (piece.mBubble != null) piece.mBubble.DrawBubble(true);
	}
	
	public void MakeRefreshTimer() {
		nRefreshCount = 0;
		// The first run at 0 ms only counts. The run about 10 ms later posts a single refresh to
		// refreshHandler and cancels. Calling this again resets the shared counter.
		new Timer(true).schedule(new TimerTask() {
			
			@Override
			public void run() {
				if ( nRefreshCount == 1) {
					Message message = refreshHandler.obtainMessage();
					refreshHandler.sendMessage(message);	
					cancel();
				}
				
				nRefreshCount++;
			}
		}, 0, 10);
	}	
	
	private void MakeFocusTimer() {
		// Posts a focus message right away and then every second until bIsGameOver is set.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				if (bIsGameOver == false)
				{
					Message message = focusHandler.obtainMessage();
					focusHandler.sendMessage(message);	
				}
				else cancel();
			}
		}, 0, 1000L);
	}
	public void SetFocus(PuzzlePiece p)	{	
		// While this flag is set, runFocusing leaves focusList alone.
		bIsSetFocus = true;
				
		// With null, the first movable non-free shown piece is chosen. If there is none, focus is
		// cleared from every piece.
		if ( p==null ) {
			for ( PuzzlePiece _p:showPieceList) {
				if ( !_p.canMove ) continue;
				if ( _p.bIsFree ) continue;
				p = _p;
				break;
			}
	    }
	    else if (!p.canMove || p.bIsFree){
	    	bIsSetFocus = false;
	    	return;
	    }
	    
	    if ( p != null )
	    	focusList.add(focusList.size(), p);
	    else {
	    	for (PuzzlePiece _p:pieces) {
	    		if (_p.bIsFocus)
	    			_p.DrawNoFocus();    		
	    	}
	    }
	    bIsSetFocus = false;
	}

	/**
	 * Handles one queued request per call, the oldest first. The piece is checked again because it
	 * may have become free or unmovable since it was queued.
	 */
	private void runFocusing(){
		if ( bIsSetFocus ) return;
		
		if ( focusList.size() > 0 ) {
			PuzzlePiece p = focusList.remove(0);
			bIsFocusing = true;
			for (PuzzlePiece _p:showPieceList) {
	    		if (_p.bIsFocus) _p.DrawNoFocus();    		
	    	}
			if (p != null && !p.bIsFree && p.canMove)
			    p.DrawFocus();
			bIsFocusing = false;
		}
	}
	
	private void onPrevClick(View v) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzlePrev");
		
		int nCount = 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		nTotalPage = (nCount-1) / 10+1;

		// On page 0 the page stays 0 and no refresh is done.
		if ( nPage > 0 ){
			nPage--;
			refreshPieceList();
		}else
			nPage = 0;

		if ( nPage == 0 ){
			DrawPrev(false);
			DrawNext(nTotalPage > 1);
		}else{
			DrawPrev(true);
			DrawNext(nTotalPage-1 > nPage);
		}
	}
	private void onNextClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleNext");
		
		int nCount = 0;
		for ( int i = 0; i < pieces.size(); i++){				
			PuzzlePiece piece 	= pieces.get(i);
			if ( piece.bIsFree || piece.canMove == false ) continue;
			nCount++;
		}
		
		nTotalPage = (nCount-1) / 10+1;
		
		// Moves forward only when a later page exists. For example, 10 pieces give (10-1)/10 = 0,
		// so there is a single page.
		if ( nPage < (nCount-1) / 10 ){
			nPage++;
			refreshPieceList();
		}
		else nPage = (nCount-1) / 10;
		DrawNext(nPage != nTotalPage-1);
		DrawPrev(nPage != 0);
	}
	private void onSaveClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSave");
		SavedGames();
	}
	private void onLoadClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleLoad");
		LoadGames();
	}
	private void onItemHintClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleHint");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Each click spends one hint, and never while a hint is active.
			if ( bHint	) return;
			if ( nHintCount <= 0 ) return;
			nHintCount--;
			MakeHintTimer();
		}
	}
	private void MakeHintTimer() {
		bHint = true;
		imageView.setImageBitmap(mbitmap);
		lHintTime = System.currentTimeMillis();
		MakeFullTimer();
		// Posts every second, then posts a last message and cancels after 10 s or at game over.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				long nAfter = System.currentTimeMillis();
				if ( bIsGameOver || ( nAfter-lHintTime ) > 10000L ) {
					Message message = hintHandler.obtainMessage();
					hintHandler.sendMessage(message);
					cancel();
				}
				else {
					Message message = hintHandler.obtainMessage();
					hintHandler.sendMessage(message);
					
				}
			}
		}, 0, 1000L);
	}
	private void addHintItemCount() {
		nHintCount++;
		DrawItemIcon("hint", "hint", 10, nHintCount);
	}
	private void onItemAutoClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleAuto");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			// One use at a time. Only the first focused movable shown piece is auto-placed.
			if ( bAuto ) return;
			if ( nAutoCount <= 0 ) return;

			bAuto = true;
			nAutoCount--;
			MakeRandomRect();
			for (int m = 0 ; m < showPieceList.size(); m++){
				PuzzlePiece piece = showPieceList.get(m);
				if ( piece.bIsFocus && piece.canMove )
				{
					piece.bIsFree = true;
					piece.canMove = false;
					MakeRefreshTimer();
					autoPiece = piece;
					startAutoTimer();
					piece.DrawNoFocus();
					// A count of 0 draws the icon with -1 instead of a number.
					if ( nAutoCount == 0 )
						DrawItemIcon("auto", "auto", 0, -1);
					else
						DrawItemIcon("auto", "auto", 10, nAutoCount);
					return;
				}
			}
			// no focused piece: give the item back
			nAutoCount++;
			bAuto = false;
		}		
	}
	private void addAutoItemCount() {
		nAutoCount++;
		DrawItemIcon("auto", "auto", 10, nAutoCount);
	}
	private void MakeWindRunTimer() {
		nWindRunCounter = 0;
		// Posts one message about 3 s after the start, then cancels.
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 if ( nWindRunCounter == 1) {
	        		 Message message = windRunHandler.obtainMessage();
	        		 windRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 
	        	 nWindRunCounter++;
	         }
    	}, 0, 3000L);
	}
		
	private void runWind() {
		Random random = new Random();
		
		int nCount = 0;
		for ( int i = 0; i < showPieceList.size(); i++){
			PuzzlePiece piece = showPieceList.get(i);
			// nRand runs from 1 to 10, so each shown piece has a 1 in 10 chance.
			int nRand = random.nextInt(10)+1;
			if ( nRand < 2 ) {
				// Only pieces holding an item take part. At most three are counted, but only the
				// first two have a target.
				if ( piece.itemID != 0 && nCount < 3 ) {
					if ( nCount == 0 ) 
					piece.mBubble.MoveWindBubble(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(600));
					if ( nCount == 1 ) 
					piece.mBubble.MoveWindBubble(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(700));
					nCount++;
				}
			}
		}
	}
	
	/**
	 * Posts one message about 2 s after the start, then cancels.
	 */
	private void MakeThunderRunTimer() {
		nThunderRunCounter = 0;
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 if ( nThunderRunCounter == 1) {
	        		 Message message = thunderRunHandler.obtainMessage();
	        		 thunderRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 
	        	 nThunderRunCounter++;
	         }
    	}, 0, 2000);
	}

	private void runThunder() {
	    Random random = new Random();
		
	    int nCount = 0;
		for (PuzzlePiece piece:pieces) {	    	
	    	// Only pieces already placed (canMove false) are shaken loose.
	    	if ( piece.canMove == true ) continue;

	    	RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)piece.getLayoutParams();
	        // The offsets are unscaled pixels in the range -50 to 49 on each axis.
	        int nRand1 = random.nextInt(100)-50;
	        int nRand2 = random.nextInt(100)-50;
	        	
	        // Pieces on or outside the leftPoint..rightPoint, topPoint..bottomPoint box stay where
	        // they are.
	        if ( relativeParams.leftMargin <= leftPoint || relativeParams.leftMargin >= rightPoint ) continue;
	        if ( relativeParams.topMargin <= topPoint || relativeParams.topMargin >= bottomPoint ) continue;
	        
	        relativeParams.leftMargin = relativeParams.leftMargin + nRand1;
	        relativeParams.topMargin = relativeParams.topMargin + nRand2;
	        if ( relativeParams.topMargin < MorningApplication.GetDisplayHeight(80) )
	        	relativeParams.topMargin = MorningApplication.GetDisplayHeight(80);
	        
	        // The piece becomes movable again, and reMove makes refreshCanMovePiece bring it to
	        // front.
	        piece.canMove = true;
	        piece.reMove = true;
	    	piece.setLayoutParams(relativeParams); 
	    	piece.DrawRework();
	    	nCount++;
	    }
		// If nothing was moved, the board is checked for game over instead.
		if ( nCount == 0 ) {
			checkGameOver();
		}
	}
	private void MakeRainRunTimer() {
		// Finished rain entries are dropped before a new one is added. i is stepped back after
		// each removal because remove() shifts the next entry into the current index.
		for ( int i = 0; i < lstInfo.size(); i++ ) {
			RainInfo info = lstInfo.get(i);
			if ( info != null ) {
			if ( info.bRunning  == false ) {
				lstInfo.remove(info);
				i--;
			}
			}
		}
		
		// Rect takes its arguments as left, top, right, bottom.
		Rect rc = new Rect(rain_left,rain_top,rain_right,rain_bottom);
		RainInfo info = new RainInfo(this,rc);
		lstInfo.add(info);
	}
	private void MakeFastTimeRunTimer() {
		bFastTimer = true;
		lFastTimerTime = System.currentTimeMillis();
		new Timer(true).schedule(new TimerTask() { 
	         public void run() { 
	        	 long nAfter = System.currentTimeMillis();
	        	 // Same pattern as the hint timer: a message every second, then a final one after
	        	 // 10 s or at game over.
	        	 if ( bIsGameOver || ( nAfter-lFastTimerTime ) > 10000L ) {
	        		 Message message = fasttimeRunHandler.obtainMessage();
	        		 fasttimeRunHandler.sendMessage(message);	
					 cancel();
	        	 }
	        	 else {
	        		 Message message = fasttimeRunHandler.obtainMessage();
	        		 fasttimeRunHandler.sendMessage(message);
	        	 }
	         }
    	}, 0, 1000L);		
	}
	private void onItemSlowTimerClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSlowTimer");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Ignored while the slow timer is active or when no uses are left. Otherwise one use
			// is spent.
			if ( bSlowTimer	) return;
			if ( nSlowTimerCount <= 0 ) return;
			nSlowTimerCount--;
			MakeSlowTimerTimer();
		}
	}
		
	private void addSlowTimeItemCount() {
		nSlowTimerCount++;
		DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);
	}
	private void onItemBonusClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleBonus");
		
		if ( MainApplication.GetAppType() == 1 ) {
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			
			// Ignored while a bonus is active or when none are left.
			if ( bBonus	) return;
			if ( nBonusCount <= 0 ) return;
			nBonusCount--;
			MakeBonusTimer();
		}
	}

	private void addBonusItemCount() {
		nBonusCount++;
		DrawItemIcon("bonus", "bonus", 10, nBonusCount);
	}
	private void onSoundClick(View button) {
		MainApplication.WriteEvent("select_menu", "menu_type", "PuzzleSound");
		
		if ( bSoundOn ) 
		{
			bSoundOn = false;
		}
		else 
		{
			// Turning sound on clears bPlay.
			bPlay = false;
			bSoundOn = true;
		}
	}

    private void startAutoTimer(){
        if(bIsGameOver) return;
        DrawMovePiece();
        if(autoPiece.itemID == 13) {
            Random rand = new Random();
            // nextInt(10) + 14 gives 14..23, and 18 and 19 are folded onto 14 and 15. That leaves
            // 14, 15, 16, 17 and 20..23, with 14 and 15 twice as likely as the others.
            int rand_int1 = rand.nextInt(10) + 14;
            if(rand_int1 == 18) rand_int1 = 14;
            if(rand_int1 == 19) rand_int1 = 15;
            // Redraws until the action differs from the previous automatic one, so the same action
            // is not picked twice in a row at this step.
            while(rand_int1 == mOldAction) {
                rand_int1 = rand.nextInt(10) + 14;
                if(rand_int1 == 18) rand_int1 = 14;
                if(rand_int1 == 19) rand_int1 = 15;
            }
            // Redraws any 14 or repeat of the previous action, so the chosen action is never 14.
            // Here 18 maps to 15 and 19 to 16, which differs from the mapping above. A draw of 4
            // gives 18, which becomes 15.
            while(rand_int1 == 14 || rand_int1 == mOldAction) {
                rand_int1 = rand.nextInt(10) + 14;
                if(rand_int1 == 18) rand_int1 = 15;
                if(rand_int1 == 19) rand_int1 = 16;
            }
            // The chosen action replaces itemID 13. The piece then keeps it, and this branch does
            // not run again for the same piece.
            mOldAction = rand_int1;
            autoPiece.itemID = rand_int1;
            ItemAction(rand_int1);
        }
        // The animation argument follows from the final itemID. For example, itemID 15 gives 110 +
        // 150 = 260.
        itemAnimation(autoPiece, 110 + autoPiece.itemID * 10);
    }

    private void MakeSlowTimerTimer() {
        bSlowTimer = true;
        lSlowTimerTime = System.currentTimeMillis();
        MakeTimeRectTimer();
        Timer timer = new Timer(true);
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                long lCur = System.currentTimeMillis();
                // Both timers of one kind compare against the same shared start field. Calling
                // MakeSlowTimerTimer again resets lSlowTimerTime, which also extends an older task
                // still running. The task stops after more than 10000 ms, or at game over.
                if (bIsGameOver || lCur - lSlowTimerTime > 10000) {
                    // Sends one last message before cancelling, so the handler also sees the tick
                    // that ends the effect.
                    Message msg = slowtimerHandler.obtainMessage();
                    slowtimerHandler.sendMessage(msg);

                    // Cancels the timer with this task, so its thread ends as well.
                    timer.cancel();
                }
                else {
                    // Each tick goes through the handler, so the work runs on the handler's looper
                    // thread and not on the timer thread.
                    Message msg = slowtimerHandler.obtainMessage();
                    slowtimerHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(tt, 0, 1000);
    }
    private void MakeBonusTimer() {
        bBonus = true;
        lBonusTime = System.currentTimeMillis();
        MakeScoreRectTimer();
        Timer timer = new Timer(true);
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                long lCur = System.currentTimeMillis();
                if (bIsGameOver || lCur - lBonusTime > 10000) {
                    Message msg = bonusHandler.obtainMessage();
                    bonusHandler.sendMessage(msg);

                    timer.cancel();
                }
                else {
                    Message msg = bonusHandler.obtainMessage();
                    bonusHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(tt, 0, 1000);
    }

    private void MakeSoundTimer() {
        Timer timer = new Timer(true);
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // This tick repeats every second for as long as the activity runs. It stops only
                // once bAppExit is set, after sending one final message.
                if(bAppExit) {
                    Message msg = soundHandler.obtainMessage();
                    soundHandler.sendMessage(msg);
                    this.cancel();
                }
                else {
                    Message msg = soundHandler.obtainMessage();
                    soundHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(tt, 0, 1000);
    }
    // Attaches a SubtitleController with a main-looper handler to the player through reflection.
    private static MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer mp = new MediaPlayer();
        try{
            Class<?> timeProviderClass = Class.forName("android.media.MediaTimeProvider");
            Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
            Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");
            Constructor<?> subtitleControllerConstructor = subtitleControllerClass.getConstructor(new Class[]{Context.class, timeProviderClass, listenerClass});
            // The controller is built with a null time provider and a null listener. Only its
            // mHandler is replaced below.
            Object subtitleInstance = subtitleControllerConstructor.newInstance(context, null, null);
            Field f = subtitleControllerClass.getDeclaredField("mHandler");
            f.setAccessible(true);
            try {
                f.set(subtitleInstance, new Handler(Looper.getMainLooper()));
            }
            catch (IllegalAccessException e){
                MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "getMediaPlayer Exception : " + e.toString());
                // If the handler cannot be set, the player is returned without a subtitle anchor.
                return mp;
            }
            finally {
                f.setAccessible(false);
            }
            Method setsubtitle = mp.getClass().getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass);
            // Passes a null anchor, so only the controller is attached.
            setsubtitle.invoke(mp, subtitleInstance, null);
            // Subtitle controller successfully set
            return mp;
        }
        catch (Exception e) {
            // Any reflection failure is logged and the plain player is still returned, for example
            // when a hidden class is absent. The caller never receives null.
            MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "getMediaPlayer2 Exception : " + e.toString());
        }
        return mp;
    }
    private void PlayEffect(String filename) {
        // Releases the previous effect before creating a new player. Starting an effect cuts off
        // the one still playing, and at most one player is held.
        if(beep != null) {
            beep.stop();
            beep.reset();
            beep.release();
            beep = null;
        }
        beep = PuzzleActivity.getMediaPlayer(this);
        try	(AssetFileDescriptor afd = getResources().getAssets().openFd(filename)) {
            // On a null descriptor this returns with the new player created but given no data
            // source.
            if(afd.getFileDescriptor() == null) return;
            beep.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            beep.setLooping(false);
            // prepare() is synchronous and blocks the calling thread until the file is ready to
            // play.
            beep.prepare();
            beep.start();
        }
        catch (IOException e) {
            MorningApplication.WriteLog("ERROR", "PuzzleActivity", "sound", "PlayEffect Exception : " + e.toString());
            e.printStackTrace();
        }
    }
    private void DrawMovePiece() {
        // Reuses the piece's own layout params, so autoPiece must already sit in a RelativeLayout.
        // Otherwise this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoPiece.getLayoutParams();
        layoutParams.leftMargin = autoPiece.xCoord;
        layoutParams.topMargin = autoPiece.yCoord;
        if(layoutParams.leftMargin + autoPiece.originWidth > MorningApplication.GetDisplayWidth(700)) {
            layoutParams.rightMargin = layoutParams.leftMargin + autoPiece.originWidth + MorningApplication.GetDisplayWidth(60);
        }
        layoutParams.width = autoPiece.originWidth;
        layoutParams.height = autoPiece.originHeight;
        // Only a piece at position 0 is redrawn before it is re-laid out.
        if (autoPiece.position == 0) DrawPiece0(autoPiece);

        autoPiece.setLayoutParams(layoutParams);
        autoPiece.setVisibility(View.VISIBLE);
    }

    public void NoItemGamePoint() {
        // Each call adds a flat 100 and redraws the score panel at once.
        nGameScore += 100;
        DrawScore();
    }
    private void DrawScore() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        btnScore.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);
        // 0xAF is 175 of 255, which makes the dark panel about 69% opaque.
        pb.setAlpha(0xAF);

        // Zero-pads the score to six digits, so 1200 prints as "001200". Scores above 999999 print
        // more digits than the "000000" text that GetTitleFont sizes the font for.
        String txtScore = String.format(Locale.US, " %s %06d", MainApplication.GetString("txtScoreTitle"), nGameScore);

        Rect textBounds = new Rect(0,0,MorningApplication.GetDisplayWidth(280 ), MorningApplication.GetDisplayHeight(80 ));

        p.setTextSize(GetTitleFont());

        Rect r = new Rect();
        p.getTextBounds(txtScore, 0, txtScore.length(), r);

        canvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(0 ), MorningApplication.GetDisplayHeight(0 ), MorningApplication.GetDisplayWidth(280 ), MorningApplication.GetDisplayHeight(80 )), pb);

        // Baseline is the panel height minus half the spare height. For a panel 80 high and text
        // 40 high, that is 80 - 20 = 60.
        canvas.drawText(txtScore, 0, MorningApplication.GetDisplayHeight(80 ) - (float)((textBounds.height() - r.height()) / 2.0), p);
        btnScore.setImageBitmap(bt2);
    }
    private void DrawPrev(boolean bBtnActive) {
        if(btnPrev != null) {
            // The old button is removed before a new one is added. Without this, repeated redraws
            // would stack buttons in layout_2.
            layout_2.removeView(btnPrev);
            btnPrev.setImageDrawable(null);
        }
        btnPrev = new ImageButton(getApplicationContext());
        btnPrev.setBackgroundColor(Color.TRANSPARENT);
        btnPrev.setContentDescription("Previous");
        btnPrev.setClickable(true);
        btnPrev.setOnClickListener(this::onPrevClick);
        layout_2.addView(btnPrev);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(190);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(800);
        btnPrev.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);

        Bitmap bitmap;
        if(bBtnActive) {
            bitmap = MainApplication.GetBitmap("arrowl");
            btnPrev.setClickable(true);
        } else {
            bitmap = MainApplication.GetBitmap("arrowl_disable");
            // A disabled arrow also stops taking clicks, which overrides the setClickable(true)
            // above.
            btnPrev.setClickable(false);
        }
        // Draws the arrow in the rightmost 30 units of the 100-wide button, from 260 to 290. The
        // arrow then sits close to the page label, which starts at 310.
        canvas.drawBitmap(bitmap, null, new Rect(canvas.getWidth() - MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(20), canvas.getWidth(), MorningApplication.GetDisplayHeight(50)), null);

        btnPrev.setImageBitmap(bt2);
    }
    private void DrawPage() {
        if(btnPage != null) {
            layout_2.removeView(btnPage);
            btnPage.setImageDrawable(null);
        }
        btnPage = new ImageButton(getApplicationContext());
        btnPage.setBackgroundColor(Color.TRANSPARENT);
        btnPage.setContentDescription("Page");
        btnPage.setClickable(false);
        layout_2.addView(btnPage);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(50));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(310);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(800);
        btnPage.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pt = new Paint();
        pt.setStyle(Paint.Style.FILL);
        pt.setAntiAlias(true);
        pt.setColor(Color.BLACK);

        // nPage is zero-based and shown one-based. nPage 0 of 5 prints "01/05".
        String txtPage = String.format(Locale.US, "%02d/%02d", nPage + 1, nTotalPage);

        Rect textBounds = new Rect(0,0,MorningApplication.GetDisplayWidth(100 ), MorningApplication.GetDisplayHeight(50 ));
        // The font is sized for the template "00/00 ", not the actual text. Page numbers of three
        // digits can exceed the 100-wide box.
        pt.setTextSize(MainApplication.GetFontRect(textBounds, "00/00 "));

        Rect r = new Rect();
        pt.getTextBounds("00/00 ", 0, 6, r);

        // Centres the text using the template's width, so the position does not shift as the
        // digits change.
        canvas.drawText(txtPage, (float)((MorningApplication.GetDisplayWidth(100 ) - r.width()) / 2.0), MorningApplication.GetDisplayHeight(55 ) - (float)((textBounds.height() - r.height()) / 2.0), pt);
        btnPage.setImageBitmap(bt2);
    }
    private void DrawNext(boolean bBtnActive) {
        if(btnNext != null) {
            layout_2.removeView(btnNext);
            btnNext.setImageDrawable(null);
        }
        btnNext = new ImageButton(getApplicationContext());
        btnNext.setBackgroundColor(Color.TRANSPARENT);
        btnNext.setContentDescription("Next1");
        btnNext.setClickable(true);
        btnNext.setOnClickListener(this::onNextClick);
        layout_2.addView(btnNext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(430);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(800);
        btnNext.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);

        Bitmap bitmap;
        if(bBtnActive) {
            bitmap = MainApplication.GetBitmap("arrowr");
            btnNext.setClickable(true);
        } else {
            bitmap = MainApplication.GetBitmap("arrowr_disable");
            btnNext.setClickable(false);
        }
        // Draws the arrow in the leftmost 30 units, from 430 to 460, right after the page label
        // ends at 410.
        canvas.drawBitmap(bitmap, null, new Rect(0, MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth(30), MorningApplication.GetDisplayHeight(50)), null);

        btnNext.setImageBitmap(bt2);
    }

    private void DrawLoad() {
        if(btnLoad != null) {
            layout_2.removeView(btnLoad);
            btnLoad.setImageDrawable(null);
        }
        btnLoad = new ImageButton(getApplicationContext());
        btnLoad.setBackgroundColor(Color.TRANSPARENT);
        btnLoad.setContentDescription("Load1");
        btnLoad.setClickable(true);
        btnLoad.setOnClickListener(this::onLoadClick);
        layout_2.addView(btnLoad);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(50);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(800);
        btnLoad.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);

        Bitmap bitmap = MainApplication.GetBitmap("load");
        btnLoad.setClickable(true);

        canvas.drawBitmap(bitmap, null, new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50)), null);

        btnLoad.setImageBitmap(bt2);
    }

    private void DrawSave() {
        if(btnSave != null) {
            layout_2.removeView(btnSave);
            btnSave.setImageDrawable(null);
        }
        btnSave = new ImageButton(getApplicationContext());
        btnSave.setBackgroundColor(Color.TRANSPARENT);
        btnSave.setContentDescription("Save1");
        btnSave.setClickable(true);
        btnSave.setOnClickListener(this::onSaveClick);
        layout_2.addView(btnSave);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(800);
        btnSave.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);

        Bitmap bitmap = MainApplication.GetBitmap("save");
        btnSave.setClickable(true);

        canvas.drawBitmap(bitmap, null, new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(50), MorningApplication.GetDisplayHeight(50)), null);

        btnSave.setImageBitmap(bt2);
    }

    private void DrawTime(int opt) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        // The time panel starts at 280, directly right of the score panel, which is 280 wide from
        // 0.
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(280);
        layoutParams.topMargin = 0;
        btnTime.setLayoutParams(layoutParams);

        Bitmap bt2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt2);
        canvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // The slow effect takes precedence when both slow and fast flags are set.
        if(bSlowTimer) p.setColor(Color.rgb(136, 170, 255));
        else if(bFastTimer) p.setColor(Color.RED);
        else p.setColor(Color.WHITE);

        Paint pb = new Paint();
        pb.setStyle(Paint.Style.FILL);
        pb.setAntiAlias(true);
        pb.setColor(Color.BLACK);
        pb.setAlpha(0xAF);

        String txtTime = String.format(Locale.US, " %s %s", MainApplication.GetString("txtTimeTitle"), stopWatchTime);

        Rect textBounds = new Rect(0,0,MorningApplication.GetDisplayWidth(280 ), MorningApplication.GetDisplayHeight(80 ));

        p.setTextSize(GetTitleFont());

        Rect r = new Rect();
        p.getTextBounds(txtTime, 0, txtTime.length(), r);

        canvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(0 ), MorningApplication.GetDisplayHeight(0 ), MorningApplication.GetDisplayWidth(280 ), MorningApplication.GetDisplayHeight(80 )), pb);

        // Any opt other than 0 draws only the dark panel and leaves out the time text.
        if(opt == 0) canvas.drawText(txtTime, 0, MorningApplication.GetDisplayHeight(80 ) - (float)((textBounds.height() - r.height()) / 2.0), p);
        btnTime.setImageBitmap(bt2);
    }

    /**
     * Returns one text size shared by the time and score panels. The size is fitted to fixed
     * "00:00:00" and "000000" placeholders, so it does not change as the values change.
     */
    private int GetTitleFont() {
        String sTitle = String.format(Locale.US, " %s %s", MainApplication.GetString("txtTimeTitle"), "00:00:00");
        // Fits the text inside the panel less 40 units of width and 20 of height, which leaves a
        // margin around it.
        int nRet = MainApplication.GetFontRect(new Rect(0,0,MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)), sTitle);
        sTitle = String.format(Locale.US, " %s %s", MainApplication.GetString("txtScoreTitle"), "000000");

        // Takes the smaller of the two sizes so that both titles fit at the same size.
        return Math.min(nRet, MainApplication.GetFontRect(new Rect(0,0,MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)), sTitle));
    }

    /**
     * Sound 버튼의 레이아웃을 설정하고 아이콘을 그린다.
     * 소리가 켜져 있으면 막대(|)를 1~10개 사이의 무작위 개수로 표시한다.
     */
    private void DrawSound(){
        // Returns early when InitLayout has not yet created the sound button.
        if(btnSound == null)
            return;
        // The button is 160 units wide (100 + 60) and 80 high. It matches the layout InitLayout
        // gives the sound button.
        int nLeftWidth = 100;
        RelativeLayout.LayoutParams p_score = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(nLeftWidth+60), MorningApplication.GetDisplayHeight(80));
        // Placed after the score and time columns, each 280 units wide.
        p_score.leftMargin = MorningApplication.GetDisplayWidth(280)*2;
        p_score.topMargin = 0;
        btnSound.setLayoutParams(p_score);

        Bitmap bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(nLeftWidth+60), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pt = new Paint();
        pt.setStyle(Paint.Style.FILL);
        pt.setAntiAlias(true);
        pt.setColor(Color.WHITE);
        pt.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        pt.setAlpha(175);

        Paint pt2 = new Paint();
        pt2.setStyle(Paint.Style.FILL);
        pt2.setAntiAlias(true);
        pt2.setColor(Color.WHITE);

        if(bSoundOn==false) {
            Paint pt3 = new Paint();
            pt3.setStyle(Paint.Style.FILL);
            pt3.setAntiAlias(true);
            pt3.setColor(Color.BLACK);
            pt3.setAlpha(175);
            Rect bound = new Rect(0, 0, MorningApplication.GetDisplayWidth(nLeftWidth), MorningApplication.GetDisplayHeight(40));
            pt.setTextSize(MainApplication.GetFontRect(bound, "||||||||||"));

            Bitmap bmp = MainApplication.GetBitmap("play");

            Rect bdT1 = new Rect();
            pt.getTextBounds("||||||||||", 0, 10, bdT1);

            // The left edge is nLeftWidth - nLeftWidth, which is 0, so the translucent black fill
            // covers the whole button.
            canvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(nLeftWidth - nLeftWidth), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(nLeftWidth+60), MorningApplication.GetDisplayHeight(80)), pt3);
            canvas.drawBitmap(bmp, null,
                    new Rect(MorningApplication.GetDisplayWidth(nLeftWidth+10), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth((nLeftWidth+50)), MorningApplication.GetDisplayHeight(60)),
                    pt2);
            canvas.drawText("", 0, MorningApplication.GetDisplayHeight(50) - (float)((bound.height()-bdT1.height())/2.0), pt);
        }
        else {
            StringBuilder strSemiColon = new StringBuilder();
            // nextInt(10) returns 0 to 9, and the increment makes it 1 to 10. So when sound is on,
            // at least one bar is always shown.
            int nValue = new Random().nextInt(10);
            ++nValue;

            for (int i = 0; i < nValue; i++) {
                strSemiColon.append("|");
            }

            Paint pt3 = new Paint();
            pt3.setStyle(Paint.Style.FILL);
            pt3.setAntiAlias(true);
            pt3.setColor(Color.BLACK);
            pt3.setAlpha(175);
            Rect bound = new Rect(0, 0, MorningApplication.GetDisplayWidth(nLeftWidth), MorningApplication.GetDisplayHeight(40));
            // The font is sized on ten bars, the most that can be drawn. This keeps the text size
            // and baseline fixed whatever random count is shown.
            pt.setTextSize(MainApplication.GetFontRect(bound, "||||||||||"));

            Bitmap bmp = MainApplication.GetBitmap("stop");

            Rect bdT1 = new Rect();
            pt.getTextBounds("||||||||||", 0, 10, bdT1);

            canvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(nLeftWidth - nLeftWidth), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(nLeftWidth+60), MorningApplication.GetDisplayHeight(80)), pt3);
            canvas.drawBitmap(bmp, null,
                    new Rect( MorningApplication.GetDisplayWidth(nLeftWidth+10), MorningApplication.GetDisplayHeight(20), MorningApplication.GetDisplayWidth((nLeftWidth+50)), MorningApplication.GetDisplayHeight(60)),
                    pt2);
            // The baseline sits at 50 scaled units, moved up by half the gap between the 40-unit
            // bound and the measured height of ten bars.
            canvas.drawText(strSemiColon.toString(), 0, MorningApplication.GetDisplayHeight(50) - (float)((bound.height()-bdT1.height())/2.0), pt);
        }
        btnSound.setImageBitmap(bitmap);
    }

    /**
     * ControlBar 버튼을 화면 하단에 배치하고 반투명한 control bar를 그린다.
     */
    private void DrawControlBar(){
        // The bar's top margin is measured from GetSystemHeight, which pins the bar to the bottom
        // edge.
        int nTopHeight = MorningApplication.GetSystemHeight();
        RelativeLayout.LayoutParams p_ctrbar = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(150));
        p_ctrbar.leftMargin = 0;
        // This replaces the 135-unit-high params set in InitLayout with a 150-unit-high bar that
        // also sits flush with the bottom.
        p_ctrbar.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(150);
        btnControlBar.setLayoutParams(p_ctrbar);

        Bitmap bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pt = new Paint();
        pt.setStyle(Paint.Style.FILL);
        pt.setAntiAlias(true);
        pt.setColor(Color.WHITE);

        Paint pt2 = new Paint();
        pt2.setStyle(Paint.Style.FILL);
        pt2.setAntiAlias(true);
        pt2.setColor(Color.BLACK);
        // An alpha of 25 makes the bar a faint dark tint over the content behind it.
        pt2.setAlpha(25);
        canvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(150)), pt2);

        btnControlBar.setImageBitmap(bitmap);
    }

    /**
     * imageView를 배치하고 score, time, sound 버튼을 만들어 layout_2(RelativeLayout)에 부착한다.
     * 앱 타입이 1이면 control bar와 hint, auto, slowtimer, bonus 아이템 버튼도 추가한다.
     */

    private void InitLayout() {
        // layout_2 must be set before this runs, because every button below is added to it.
        imageView = findViewById(R.id.imageView);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(720));
        p.leftMargin = MorningApplication.GetDisplayWidth(0);
        // The image area starts below the 80-unit top row that holds score, time and sound.
        p.topMargin = MorningApplication.GetDisplayHeight(80);
        p.width = MorningApplication.GetDisplayWidth(720);
        p.height = MorningApplication.GetDisplayHeight(720);
        imageView.setContentDescription("MainImageView");
        imageView.setLayoutParams(p);
        btnScore = new ImageButton(getApplicationContext());
        btnScore.setBackgroundColor(Color.TRANSPARENT);
        btnScore.setContentDescription("Score2");
        btnScore.setId(nScoreID);
        btnScore.setClickable(false);
        RelativeLayout.LayoutParams p_score = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        p_score.leftMargin = MorningApplication.GetDisplayWidth(0);
        p_score.topMargin = MorningApplication.GetDisplayHeight(0);
        btnScore.setLayoutParams(p_score);
            layout_2.addView(btnScore);
        btnTime = new ImageButton(getApplicationContext());
        btnTime.setBackgroundColor(Color.TRANSPARENT);
        btnTime.setContentDescription("Time");
        btnTime.setId(nTimeID);
        btnTime.setClickable(false);
        RelativeLayout.LayoutParams p_time = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        p_time.leftMargin = MorningApplication.GetDisplayWidth(280);
        p_time.topMargin = MorningApplication.GetDisplayHeight(0);
        btnTime.setLayoutParams(p_time);
            layout_2.addView(btnTime);

        btnSound = new ImageButton(getApplicationContext());
        btnSound.setBackgroundColor(Color.TRANSPARENT);
        btnSound.setContentDescription("Sound");
        btnSound.setId(nSoundID);
        btnSound.setClickable(true);
            btnSound.setOnClickListener(this::onSoundClick);
        RelativeLayout.LayoutParams p_sound = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(160), MorningApplication.GetDisplayHeight(80));
        p_sound.leftMargin = MorningApplication.GetDisplayWidth(560);
        p_sound.topMargin = MorningApplication.GetDisplayHeight(0);
        btnSound.setLayoutParams(p_sound);
            layout_2.addView(btnSound);

            // The buttons must exist before they are drawn. DrawSound in particular returns
            // without drawing when btnSound is null.
            DrawScore();
        DrawTime(0);
        DrawSound();

        // The control bar and the four item buttons exist only when the app type is 1. Otherwise
        // btnControlBar, btnHint, btnAuto, btnSlowtimer and btnBonus stay null.
        if(MainApplication.GetAppType()==1) {
            btnControlBar = new ImageButton(getApplicationContext());
            btnControlBar.setBackgroundColor(Color.TRANSPARENT);
            btnControlBar.setContentDescription("ControlBar");
            btnControlBar.setId(nControlBarID);
            btnControlBar.setClickable(false);
            int nTopHeight = MorningApplication.GetSystemHeight();
            RelativeLayout.LayoutParams p_ctrbar = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(135));
            p_ctrbar.leftMargin = MorningApplication.GetDisplayWidth(0);
            p_ctrbar.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(135);
            btnControlBar.setLayoutParams(p_ctrbar);
                layout_2.addView(btnControlBar);
            DrawControlBar();

            btnHint = new ImageButton(getApplicationContext());
            btnHint.setBackgroundColor(Color.TRANSPARENT);
            btnHint.setContentDescription("Hint");
            btnHint.setId(nHintID);
            btnHint.setClickable(true);
            btnHint.setOnClickListener(this::onItemHintClick);
            RelativeLayout.LayoutParams p_hint = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120)); //화면 하단에 부착
            // The item buttons are 120 units wide at left margins 48, 216, 384 and 552, a step of
            // 168. This leaves a 48-unit gap between buttons and at both edges (552 + 120 = 672,
            // 720 - 672 = 48).
            p_hint.leftMargin = MorningApplication.GetDisplayWidth(48);
            // Each button shares the control bar's top edge. At 120 high inside the 135 band, 15
            // units are left below it.
            p_hint.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(135);
            btnHint.setLayoutParams(p_hint);
            // This is called after btnHint is created because DrawItemIcon sets the image on that
            // button.
            DrawItemIcon("hint", "hint", 10, nHintCount);
                layout_2.addView(btnHint);

            btnAuto = new ImageButton(getApplicationContext());
            btnAuto.setBackgroundColor(Color.TRANSPARENT);
            btnAuto.setContentDescription("Auto");
            btnAuto.setId(nAutoID);
            btnAuto.setClickable(true);
            btnAuto.setOnClickListener(this::onItemAutoClick);
            RelativeLayout.LayoutParams p_auto = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120)); //화면 하단에 부착
            p_auto.leftMargin = MorningApplication.GetDisplayWidth(216);
            p_auto.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(135);
            btnAuto.setLayoutParams(p_auto);
            DrawItemIcon("auto", "auto", 10, nAutoCount);
                layout_2.addView(btnAuto);

            btnSlowtimer = new ImageButton(getApplicationContext());
            btnSlowtimer.setBackgroundColor(Color.TRANSPARENT);
            btnSlowtimer.setContentDescription("Slowtimer");
            btnSlowtimer.setId(nSlowTimerID);
            btnSlowtimer.setClickable(true);
            btnSlowtimer.setOnClickListener(this::onItemSlowTimerClick);
            RelativeLayout.LayoutParams p_slowtimer = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120)); //화면 하단에 부착
            p_slowtimer.leftMargin = MorningApplication.GetDisplayWidth(384);
            p_slowtimer.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(135);
            btnSlowtimer.setLayoutParams(p_slowtimer);
            DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);
                layout_2.addView(btnSlowtimer);

            btnBonus = new ImageButton(getApplicationContext());
            btnBonus.setBackgroundColor(Color.TRANSPARENT);
            btnBonus.setContentDescription("Bonus");
            btnBonus.setId(nBonusID);
            btnBonus.setClickable(true);
            btnBonus.setOnClickListener(this::onItemBonusClick);
            RelativeLayout.LayoutParams p_bonus = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120)); //화면 하단에 부착
            p_bonus.leftMargin = MorningApplication.GetDisplayWidth(552);
            p_bonus.topMargin = nTopHeight - MorningApplication.GetDisplayHeight(135);
            btnBonus.setLayoutParams(p_bonus);
            DrawItemIcon("bonus", "bonus", 10, nBonusCount);
                layout_2.addView(btnBonus);
        }
    }

    /**
     * hint, auto, slowtimer, bonus 버튼의 아이콘을 그리고, 아이템 개수가 있으면 오른쪽 위 원 안에 개수를 표시한다.
     */
    private void DrawItemIcon(String strIconName, String strIconBmpName, int nLimitMaxCount, int nLimitMaxCountWithOne){
        int nWidth = MorningApplication.GetDisplayWidth(120);
        int nHeight = MorningApplication.GetDisplayHeight(120);
        Bitmap source = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.TRANSPARENT);
        Paint pt = new Paint();
        pt.setStyle(Paint.Style.FILL);
        int nColor;
        nColor = Color.TRANSPARENT;
        // The name is tested for containment in each literal, not for equality, so a name
        // contained in several literals takes the colour of the last one that matches.
        if("hint".contains(strIconName))
            nColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGreen);
        if("auto".contains(strIconName))
            nColor = ContextCompat.getColor(getApplicationContext(), R.color.colorBlue);
        if("slowtimer".contains(strIconName))
            nColor = ContextCompat.getColor(getApplicationContext(), R.color.colorRed);
        if("bonus".contains(strIconName))
            nColor = ContextCompat.getColor(getApplicationContext(), R.color.colorViolet);
        pt.setColor(nColor);
        pt.setAntiAlias(true);
        pt.setAlpha(100);
        int nRadius = Math.min(canvas.getWidth()/2, canvas.getHeight()/2);
        // The radius is inset by 5 scaled units so the disc stays inside the bitmap edge.
        nRadius = nRadius-MorningApplication.GetDisplayWidth(5);
        canvas.drawCircle((float)(canvas.getWidth()/2.0), (float)(canvas.getHeight()/2.0), nRadius, pt);

        // The wedge is drawn for a count of zero as well. The count badge further down needs a
        // count above zero.
        if(nLimitMaxCountWithOne>=0){
            Bitmap result3= Bitmap.createBitmap(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(result3);
            canvas3.drawColor(Color.WHITE);
            Paint pt3 = new Paint();
            pt3.setStyle(Paint.Style.FILL);
            int nColor3;
            nColor3 = Color.TRANSPARENT;
            if("hint".contains(strIconName))
                nColor3 = ContextCompat.getColor(getApplicationContext(), R.color.colorGreen);
            if("auto".contains(strIconName))
                nColor3 = ContextCompat.getColor(getApplicationContext(), R.color.colorYellow);
            if("slowtimer".contains(strIconName))
                nColor3 = ContextCompat.getColor(getApplicationContext(), R.color.colorRed);
            if("bonus".contains(strIconName))
                nColor3 = ContextCompat.getColor(getApplicationContext(), R.color.colorViolet);
            pt3.setColor(nColor3);
            pt3.setAntiAlias(true);

            RectF oval3 = new RectF(0,0,canvas3.getWidth(),canvas3.getHeight());
            // A start of -90 degrees begins the wedge at twelve o'clock. Each unit of
            // nLimitMaxCount sweeps 36 degrees, so the value 10 passed by every caller fills the
            // full 360-degree circle.
            canvas.drawArc (oval3, -90, nLimitMaxCount*36, true, pt3);
        }

        Bitmap bmp2 = MainApplication.GetBitmap(strIconBmpName);

        // The icon bitmap fills the middle half of the canvas, from a quarter to three quarters on
        // each axis.
        canvas.drawBitmap(bmp2, null,
                new Rect(canvas.getWidth()/4,canvas.getHeight()/4, canvas.getWidth()*3/4,canvas.getHeight()*3/4),
                null);

        if(nLimitMaxCountWithOne > 0){
            Paint pt2 = new Paint();
            pt2.setStyle(Paint.Style.FILL);
            pt2.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlue));
            pt2.setAntiAlias(true);

            Paint pt2Num = new Paint();
            pt2Num.setStyle(Paint.Style.FILL);
            pt2Num.setColor(Color.WHITE);
            pt2Num.setAntiAlias(true);
            pt2Num.setAlpha(150);

            // The badge circle is centred at (5/6 width, 1/6 height) with a radius of a sixth of
            // the shorter side. It touches the top and right edges.
            int nRadiusCircle = Math.min(canvas.getWidth()/6, canvas.getHeight()/6); //캔버스의 짧은 변을 기준으로 설정
            canvas.drawCircle(
                    (float)(canvas.getWidth()*5/6.0), (float)(canvas.getHeight()/6.0), nRadiusCircle, pt2Num);

            // The blue disc is drawn 2 scaled units smaller over the white disc, leaving a thin
            // white ring.
            canvas.drawCircle(
                    (float)(canvas.getWidth()*5/6.0), (float)(canvas.getHeight()/6.0), nRadiusCircle-MorningApplication.GetDisplayWidth(2), pt2);

            // Counts above 99 are shown as "99+". The badge is drawn only when the count is
            // positive.
            String strItemCount = "99+";
            if(nLimitMaxCountWithOne<=99){
                strItemCount = String.format(Locale.US,"%d", nLimitMaxCountWithOne);
            }
            // The font is sized on a placeholder with the same number of characters ("0", "00" or
            // "99+"), not on the count itself. Every count with the same digit count then gets the
            // same text size.
            String strItemFontRefer = "99+";
            if (nLimitMaxCountWithOne<10){
                strItemFontRefer = "0";
            } else {
                if (nLimitMaxCountWithOne < 100) {
                    strItemFontRefer = "00";
                }
            }

            // Side of the square inscribed in the badge circle, whose diameter is a third of the
            // width. For a width of 120: 120/3 = 40, then 40 × 0.7071 ≈ 28. The text box below is
            // 26 after 2 pixels of padding.
            int nLengthNum = (int)(canvas.getWidth()/3*Math.sqrt(2)/2.0);
            Rect rtNum = new Rect(0,0,nLengthNum-2/*padding*/,nLengthNum-2/*padding*/);
            pt2Num.setTextSize(MainApplication.GetFontRect(rtNum, strItemFontRefer));

            Rect bdNum = new Rect();
            pt2Num.getTextBounds(strItemCount, 0, strItemCount.length(), bdNum);
            // The number is centred in the top-right cell of a 3×3 grid, horizontally at 2/3 width
            // plus half the spare width, with its baseline lowered by half the spare height.
            canvas.drawText(strItemCount, (float)(canvas.getWidth()*2/3.0) + (float)(((float)(canvas.getWidth()/3.0) - bdNum.width())/2.0), (float)(canvas.getHeight()/3.0) - (float)(((float)(canvas.getHeight()/3.0) - bdNum.height())/2.0), pt2Num);
        }

        // Each name sets the image on its own button, which must already exist. With app type 1,
        // InitLayout creates each one before this call.
        if("hint".contains(strIconName)) {
            btnHint.setImageBitmap(source);
        }
        if("auto".contains(strIconName)) {
            btnAuto.setImageBitmap(source);
        }
        if("slowtimer".contains(strIconName)) {
            btnSlowtimer.setImageBitmap(source);
        }
        if("bonus".contains(strIconName)) {
            btnBonus.setImageBitmap(source);
        }
    }

    /**
     * Renders one item button: a tinted disc, a pie showing cTime, the icon, and a count badge. A
     * negative myItemPoint skips both the pie and the badge.
     */
    private void DrawItemIconStatus(String itemName, String myIcon, int cTime, int myItemPoint, int cTimeFlag) {
        int iWidth = MorningApplication.GetDisplayWidth(120);
        int iHeight = MorningApplication.GetDisplayHeight(120);

        Bitmap hint_btn = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(hint_btn);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        int colorId = Color.TRANSPARENT;

        // The test is whether itemName is contained in the literal, not the other way round. The
        // checks are not exclusive, so a later match overrides the colour and the button chosen
        // below.
        if ("hint".contains(itemName)) {
            colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorGreen);
        }

        if ("auto".contains(itemName)) {
            colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorYellow);
        }

        if ("slowtimer".contains(itemName)) {
            colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorRed);
        }

        if ("bonus".contains(itemName)) {
            colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorViolet);
        }

        paint.setColor(colorId);
        paint.setAntiAlias(true);
        // setColor also sets alpha, so the translucency must be applied after it or it is lost.
        paint.setAlpha(100);

        // Half the smaller side, less a small inset, keeps the disc inside the bitmap on every
        // screen size.
        int radius = Math.min(canvas.getWidth() / 2, canvas.getHeight() / 2);
        int inset = MorningApplication.GetDisplayWidth(5);

        canvas.drawCircle((float) (canvas.getWidth() / 2.0), (float) (canvas.getHeight() / 2.0), radius - inset, paint);

        if (myItemPoint >= 0) {
            Bitmap bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bmp);
            bitmapCanvas.drawColor(Color.WHITE);
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            colorId = Color.TRANSPARENT;
            if ("hint".contains(itemName)) {
                colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorGreen);
            }

            if ("auto".contains(itemName)) {
                colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorYellow);
            }

            if ("slowtimer".contains(itemName)) {
                colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorRed);
            }

            if ("bonus".contains(itemName)) {
                colorId = ContextCompat.getColor(getApplicationContext(), R.color.colorViolet);
            }

            paint.setColor(colorId);
            paint.setAntiAlias(true);
            // The sweep starts at 12 o'clock (-90) and grows 36 degrees per cTime unit, so cTime
            // 10 closes the circle. For example, cTime 3 sweeps 108 degrees. The bounds come from
            // bitmapCanvas, which has the same size as canvas.
            canvas.drawArc(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), -90, 36 * cTime, true, paint);
        }

        Bitmap itemIcon = MainApplication.GetBitmap(myIcon);
        // The icon is scaled into the middle half of the button, leaving the ring and pie visible
        // around it.
        Rect rect = new Rect(canvas.getWidth() / 4, canvas.getHeight() / 4, canvas.getWidth() * 3 / 4, canvas.getHeight() * 3 / 4);
        canvas.drawBitmap(itemIcon, null, rect, null);

        Paint countPaint = new Paint();

        if (myItemPoint >= 0) {
            countPaint.setStyle(Paint.Style.FILL);

            // cTimeFlag 0 gives a blue badge; any other value gives red.
            if (cTimeFlag == 0) {
                countPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlue));
            } else {
                countPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
            }

            countPaint.setAntiAlias(true);
            Paint circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(Color.WHITE);
            circlePaint.setAntiAlias(true);
            circlePaint.setAlpha(150);
            // The badge sits centred at (5/6 w, 1/6 h) with radius 1/6 of the smaller side, so it
            // fills the top-right third. The coloured disc is 2 units smaller, which leaves a
            // white rim.
            radius = Math.min((canvas.getWidth()) / 6, (canvas.getHeight()) / 6);
            canvas.drawCircle((float) ((canvas.getWidth()) * 5 / 6.0), (float) ((canvas.getHeight()) / 6.0), radius, circlePaint);
            canvas.drawCircle((float) ((canvas.getWidth()) * 5 / 6.0), (float) ((canvas.getHeight()) / 6.0), radius - MorningApplication.GetDisplayWidth(2), countPaint);
            String szNumber = "99+";
            String sampleText = "99+";

            // Counts above 99 are capped to the text "99+".
            if (myItemPoint > 99) {
                szNumber = String.format(Locale.US, "%s", "99+");
            } else {
                szNumber = String.format(Locale.US, "%d", myItemPoint);
            }

            // The font is fitted to a sample with the same number of characters as the shown
            // count, so one digit is drawn larger than two.
            if (myItemPoint < 10) {
                sampleText = String.format(Locale.US, "%s", "0");
            } else if (myItemPoint < 100) {
                sampleText = String.format(Locale.US, "%s", "00");
            }

            float baseLine;
            float posX;
            // A circle of diameter w/3 holds a square of side w/3 * sqrt(2) / 2. For w = 120 that
            // is 40 * 1.414 / 2 = 28.
            float textSize = (int) ((canvas.getWidth() / 3 * Math.sqrt(2.0)) / 2.0);
            // circlePaint is reused for the digits, so they keep its white colour and 150 alpha.
            circlePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, (int) textSize - 2, (int) textSize - 2), sampleText));
            Rect boundingRect = new Rect();
            circlePaint.getTextBounds(szNumber, 0, szNumber.length(), boundingRect);
            // These centre the text bounds inside the top-right third, both vertically and
            // horizontally.
            baseLine = (float) (((canvas.getHeight()) / 3.0 - ((canvas.getHeight()) / 3.0 - boundingRect.height()) / 2.0));
            posX = (float) (((canvas.getWidth()) * 2 / 3.0) + (((canvas.getWidth() / 3.0 - boundingRect.width()) / 2.0)));
            canvas.drawText(szNumber, posX, baseLine, circlePaint);
        }

        if ("hint".contains(itemName)) {
            btnHint.setImageBitmap(hint_btn);
        }

        if ("auto".contains(itemName)) {
            btnAuto.setImageBitmap(hint_btn);
        }

        if ("slowtimer".contains(itemName)) {
            btnSlowtimer.setImageBitmap(hint_btn);
        }

        if ("bonus".contains(itemName)) {
            btnBonus.setImageBitmap(hint_btn);
        }
    }

    /**
     * Ticks every 100 ms on a daemon thread and posts one message per tick to
     * resultAnimationHandler.
     */
    private void MakeResultAnimationTimer() {
        TimerTask timerTask;
        Timer timer;

        // Only this method resets the count, so the task can stop only if something advances the
        // count as messages are handled.
        nResultAnimationCount = 0;
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The last tick still posts a message before the task cancels. At 33 ticks that is
                // about 3.3 seconds of animation.
                if (nResultAnimationCount >= 33) {
                    Message msg = resultAnimationHandler.obtainMessage();
                    resultAnimationHandler.sendMessage(msg);
                    cancel();
                } else {
                    Message msg = resultAnimationHandler.obtainMessage();
                    resultAnimationHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Reports the achieved-level event to the Facebook app events logger and to
     * MainApplication.WriteEvent. The level parameter is always "1".
     */
    private void GameOver() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "1");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
        MainApplication.WriteEvent("level_achieved", "level_type", "LevelAchieved");
    }

    /**
     * Paints the point and gold values over the result bitmap that aniStart already shows. That
     * bitmap must be mutable; the one built in DrawStart is.
     */
    private void DrawResultPoint(int delay) {
        if (aniStart != null) {
            if (aniStart.getDrawable() != null) {
                Bitmap bmp = ((BitmapDrawable) aniStart.getDrawable()).getBitmap();

                Canvas bitmapCanvas = new Canvas(bmp);

                Paint lineBRectPaint = new Paint();
                lineBRectPaint.setStyle(Paint.Style.FILL);
                lineBRectPaint.setColor(Color.WHITE);
                lineBRectPaint.setAntiAlias(true);
                Paint linePaint = new Paint();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(Color.BLACK);
                linePaint.setAntiAlias(true);

                String szText = MainApplication.GetString("txtPoint");

                // Labels longer than 6 characters are cut to 4 characters plus "...".
                if (szText.length() > 6) {
                    szText = szText.substring(0, 4) + "...";
                }

                long nGoldPoint, nPoint;
                // points = (score + level * 600 - seconds * 10) / delay, clamped at 0. For
                // example, score 1000, level 3, 45 s and delay 2 give (1000 + 1800 - 450) / 2 =
                // 1175. delay 0 throws ArithmeticException, and a non-numeric mLevel throws
                // NumberFormatException.
                nPoint = nGameScore + (Integer.valueOf(mLevel) * 600L - mSeconds * 10L);
                nPoint = nPoint / delay;

                if (nPoint < 0) {
                    nPoint = 0;
                }

                String szNumber = szText + " :";
                szText += " : " + nPoint;
                String sampleText = "XXXXXXXXXXX";
                Rect r = new Rect(0, 0, 0, 0);
                linePaint.getTextBounds("", 0, 0, r);
                // The font is fitted to a fixed 11-character sample, so every row has the same
                // size whatever the number.
                linePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(320), MorningApplication.GetDisplayHeight(80)), sampleText + " :"));
                Rect boundingRect = new Rect();
                linePaint.getTextBounds(szText, 0, szText.length(), boundingRect);
                Rect labelBounds = new Rect();
                linePaint.getTextBounds(szNumber, 0, szNumber.length(), labelBounds);
                // The white box erases the value from the previous call, because each call draws
                // onto the same bitmap. Each row ends its "label :" at x 360, so the values line
                // up after the colons.
                bitmapCanvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(360) - labelBounds.width(), MorningApplication.GetDisplayHeight(660) - boundingRect.height(), MorningApplication.GetDisplayWidth(360) - labelBounds.width() + boundingRect.width() + MorningApplication.GetDisplayWidth(10), MorningApplication.GetDisplayHeight(660)), lineBRectPaint);
                bitmapCanvas.drawText(szText, MorningApplication.GetDisplayWidth(360) - labelBounds.width(), MorningApplication.GetDisplayHeight(660), linePaint);

                if (!MainApplication.IsOfflineMode()) {
                    if (MainApplication.IsLogin()) {
                        szText = MainApplication.GetString("txtGold");
                        if (szText.length() > 6) {
                            szText = szText.substring(0, 4) + "...";
                        }
                        nGoldPoint = nGameScore + (Integer.valueOf(mLevel) * 600L - mSeconds * 10L);
                        nGoldPoint = nGoldPoint / delay;
                        // Gold is the same delayed point value divided by 500, so 1175 points give
                        // 2 gold.
                        nGoldPoint = nGoldPoint / 500;

                        if (nGoldPoint < 0) {
                            nGoldPoint = 0;
                        }

                        szNumber = szText + " :";
                        szText += " : " + nGoldPoint;
                        Rect goldBounds = new Rect();
                        linePaint.getTextBounds(szNumber, 0, szNumber.length(), goldBounds);
                        bitmapCanvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(360) - goldBounds.width(), MorningApplication.GetDisplayHeight(710) - boundingRect.height(), MorningApplication.GetDisplayWidth(360) - goldBounds.width() + boundingRect.width() + MorningApplication.GetDisplayWidth(10), MorningApplication.GetDisplayHeight(710)), lineBRectPaint);
                        bitmapCanvas.drawText(szText, MorningApplication.GetDisplayWidth(360) - goldBounds.width(), MorningApplication.GetDisplayHeight(710), linePaint);
                    }
                }

                aniStart.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Rebuilds the full-screen overlay. Steps below 5 are shown; steps 5 and above are laid out at
     * 0 x 0 and so hidden. Step 3 draws the wait screen and step 4 the game-over screen.
     */
    private void DrawStart(int step) {
        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "DrawStart");

        if (aniStart != null) {
            // The old overlay is detached first, so repeated calls do not stack ImageButtons.
            layout_2.removeView(aniStart);
            aniStart.setImageDrawable(null);
        }

        aniStart = new ImageButton(this);
        aniStart.setBackgroundColor(Color.TRANSPARENT);
        aniStart.setContentDescription("Start");
        aniStart.setClickable(false);
        layout_2.addView(aniStart);
        int iHeight = MorningApplication.GetSystemHeight();
        int iWidth = MorningApplication.GetSystemWidth();
        RelativeLayout.LayoutParams relLayp = new RelativeLayout.LayoutParams(iWidth, iHeight);
        relLayp.topMargin = 0;
        relLayp.leftMargin = 0;
        relLayp.width = iWidth;

        if (IsADS()) {
            if (MainApplication.GetAppType() == 1) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
            } else {
                // With ads on and app type other than 1, the bottom 105 units are left for the
                // banner.
                relLayp.height = iHeight - MorningApplication.GetDisplayHeight(105);
            }
        } else {
            relLayp.height = iHeight;
        }

        if (step < 5) {
            relLayp.topMargin = 0;
            relLayp.leftMargin = 0;
            relLayp.width = iWidth;

            if (IsADS()) {
                if (MainApplication.GetAppType() == 1) {
                    MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
                } else {
                    relLayp.height = iHeight - MorningApplication.GetDisplayHeight(105);
                }
            } else {
                relLayp.height = iHeight;
            }
        } else {
            relLayp.topMargin = 0;
            relLayp.leftMargin = 0;
            relLayp.width = 0;
            relLayp.height = 0;
        }

        aniStart.setLayoutParams(relLayp);

        // the bitmap leaves room for the ad banner, the splash is still scaled to the full height
        int bmpHeight = iHeight;

        if (IsADS()) {
            if (MainApplication.GetAppType() == 1) {
                MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
            } else {
                bmpHeight -= MorningApplication.GetDisplayHeight(105);
            }
        }

        Bitmap bmp = Bitmap.createBitmap(iWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        Paint boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setAntiAlias(true);
        Rect dst;
        Bitmap splashBmp;

        if (step == 4) { // GameOver : Start Image
            splashBmp = MainApplication.GetBitmap("start");
        } else {
            splashBmp = MainApplication.GetBitmap("splash");
        }

        if (IsADS()) {
            if (MainApplication.GetAppType() == 1) {
                dst = new Rect(0, 0, iWidth, iHeight);
                canvas.drawBitmap(splashBmp, null, dst, null);
            } else {
                // The source rectangle drops the splash's bottom share that matches the banner, so
                // it is cropped rather than squashed. For example, a 1280-high splash on a
                // 1280-high screen with a 105 banner uses source rows 0 to 1175.
                dst = new Rect(0, 0, splashBmp.getWidth(), (int) (splashBmp.getHeight() - MorningApplication.GetDisplayHeight(105) * (splashBmp.getHeight() * 1.0 / iHeight)));
                canvas.drawBitmap(splashBmp, dst, new Rect(0, 0, iWidth, iHeight - MorningApplication.GetDisplayHeight(105)), null);
            }
        } else {
            dst = new Rect(0, 0, iWidth, iHeight);
            canvas.drawBitmap(splashBmp, null, dst, null);
        }

        if (step == 3) { // WaitPuzzle
            MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "step == 3");
            Paint titlePaint = new Paint();
            titlePaint.setStyle(Paint.Style.FILL);
            titlePaint.setColor(Color.BLACK);
            titlePaint.setAntiAlias(true);
            titlePaint.setAlpha(175);
            titlePaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            String holderText = String.format(Locale.US, "%s %s", MainApplication.GetString("txtLevel"), mLevel);
            // The title is sized for a one-digit level. Longer levels measure wider and are
            // centred across the 720-unit width.
            String sampleText = MainApplication.GetString("txtLevel") + " 0";
            titlePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(480), MorningApplication.GetDisplayHeight(100)), sampleText) - 1);
            Rect levelBounds = new Rect();
            titlePaint.getTextBounds(holderText, 0, holderText.length(), levelBounds);
            float levelTextX = (MorningApplication.GetDisplayWidth(720) - levelBounds.width()) / 2;
            float levelTextY = MorningApplication.GetDisplayHeight(200);
            DrawGameText(canvas, bmp, holderText, (int) levelTextX, (int) levelTextY, titlePaint);

            MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "m_waitName : " + m_waitName);

            if (m_waitName != null) {
                // With a photo set, the wait image is loaded from its path. Without one, it is
                // loaded only in offline mode.
                if ((mCurrentPhotoUri != null) || (mCurrentPhotoPath != null)) {
                    MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "mCurrentPhotoUri != null || mCurrentPhotoPath != null");
                    LoadWaitPathBitmap(m_waitName);
                } else {
                    if (MainApplication.IsOfflineMode()) {
                        LoadWaitBitmap(m_waitName);
                    }
                }
            }

            // DrawPicture reads mbitmap; a game being restored has no picture until its snapshot is read.
            if (mbitmap != null) DrawPicture();

            MainApplication.WriteEvent("select_page", "page_type", "WaitPuzzle");
        } else if (step == 4) { // GameOver
            Paint titlePaint = new Paint();
            titlePaint.setStyle(Paint.Style.FILL);
            titlePaint.setColor(Color.BLACK);
            titlePaint.setAntiAlias(true);
            titlePaint.setAlpha(100);
            titlePaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            String holderText = String.format(Locale.US, "%s", MainApplication.GetString("txtGameOver"));
            String sampleText = MainApplication.GetString("txtGameOver");
            titlePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(280) + MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(100)), sampleText) - 1);
            Rect overBounds = new Rect();
            titlePaint.getTextBounds(holderText, 0, sampleText.length(), overBounds);
            float overTextX = (MorningApplication.GetDisplayWidth(720) - overBounds.width()) / 2;
            float overTextY = MorningApplication.GetDisplayHeight(200);
            DrawGameText(canvas, bmp, holderText, (int) overTextX, (int) overTextY, titlePaint);

            Paint infoPaint = new Paint();
            infoPaint.setStyle(Paint.Style.FILL);
            infoPaint.setColor(Color.BLACK);
            infoPaint.setAntiAlias(true);

            // Elapsed whole seconds since mGameStartTime. It is clamped to 0 in case the clock
            // moved back.
            long cGameTime = (int) ((System.currentTimeMillis() - mGameStartTime) / 1000.0);
            if (cGameTime < 0) {
                cGameTime = 0;
            }

            String szText = MainApplication.GetString("txtLevel");

            if (szText.length() > 5) {
                szText = szText.substring(0, 4) + "...";
            }

            String szText2 = MainApplication.GetString("txtTime");

            if (szText2.length() > 5) {
                szText2 = szText2.substring(0, 4) + "...";
            }

            String szText3 = MainApplication.GetString("txtPoint");

            // The point and gold labels are cut as DrawResultPoint cuts them, which repaints
            // their rows.
            if (szText3.length() > 6) {
                szText3 = szText3.substring(0, 4) + "...";
            }

            String szNumber = szText + " :";
            szText = szText + " : " + mLevel;
            String szNumber2 = szText2 + " :";
            szText2 = szText2 + " : " + cGameTime;
            String szNumber3 = szText3 + " :";
            // Points and gold start at 0. DrawResultPoint repaints the rows at the same heights
            // (660 and 710) with the real values.
            szText3 = szText3 + " : 0";
            String sampleText2 = "XXXXXXXXXXX";
            infoPaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(320), MorningApplication.GetDisplayHeight(80)), sampleText2 + " :"));
            Rect levelBounds = new Rect();
            // Only the "label :" prefix is measured, so the right edge of each label and colon
            // sits at x 360.
            infoPaint.getTextBounds(szText, 0, szNumber.length(), levelBounds);
            Rect timeBounds = new Rect();
            infoPaint.getTextBounds(szText2, 0, szNumber2.length(), timeBounds);
            Rect pointBounds = new Rect();
            infoPaint.getTextBounds(szText3, 0, szNumber3.length(), pointBounds);
            canvas.drawText(szText, MorningApplication.GetDisplayWidth(360) - levelBounds.width(), MorningApplication.GetDisplayHeight(560), infoPaint);
            canvas.drawText(szText2, MorningApplication.GetDisplayWidth(360) - timeBounds.width(), MorningApplication.GetDisplayHeight(610), infoPaint);
            canvas.drawText(szText3, MorningApplication.GetDisplayWidth(360) - pointBounds.width(), MorningApplication.GetDisplayHeight(660), infoPaint);

            if (!MainApplication.IsOfflineMode()) {
                if (MainApplication.IsLogin()) {
                    // throws if the level is not a number
                    Integer.parseInt(mLevel);
                    String szText4 = MainApplication.GetString("txtGold");

                    if (szText4.length() > 6) {
                        szText4 = szText4.substring(0, 4) + "...";
                    }

                    String szNumber4 = szText4 + " :";
                    szText4 = szText4 + " : 0";
                    Rect goldBounds = new Rect();
                    infoPaint.getTextBounds(szText4, 0, szNumber4.length(), goldBounds);
                    canvas.drawText(szText4, MorningApplication.GetDisplayWidth(360) - goldBounds.width(), MorningApplication.GetDisplayHeight(710), infoPaint);
                }
            }

            DrawFriend();
            MakeResultAnimationTimer();

            MainApplication.WriteEvent("select_page", "page_type", "GameOver");
        }


        aniStart.setImageBitmap(bmp);
    }

    /**
     * Adds the wait image: the whole of mbitmap is stretched into a 620 x 620 box at (50, 280).
     * The aspect ratio is not kept.
     */
    private void DrawPicture() {
        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "DrawPicture");
        btnWait = new ImageButton(getApplicationContext());
        btnWait.setBackgroundColor(Color.TRANSPARENT);
        btnWait.setContentDescription("waitBitmap");
        btnWait.setClickable(false);
        layout_2.addView(btnWait);

        int iWidth = MorningApplication.GetDisplayWidth(620);
        int iHeight = MorningApplication.GetDisplayHeight(620);

        RelativeLayout.LayoutParams layp = new RelativeLayout.LayoutParams(iWidth, iHeight);
        layp.leftMargin = MorningApplication.GetDisplayWidth(50);
        layp.topMargin = MorningApplication.GetDisplayHeight(280);
        btnWait.setLayoutParams(layp);

        Bitmap basicmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(basicmap);

        Rect sc = new Rect(0, 0, mbitmap.getWidth(), mbitmap.getHeight());
        Rect dt = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(620));

        canvas.drawBitmap(mbitmap, sc, dt, null);
        btnWait.setImageBitmap(basicmap); //캔버스의 비트맵을 준비된 imageview에 적용
    }

    /**
     * Adds a new progress button to layout_2 on each call and points btnProgress at it.
     */
    private void DrawProgress(int i) {
        btnProgress = new ImageButton(getApplicationContext());
        btnProgress.setBackgroundColor(Color.TRANSPARENT);
        btnProgress.setContentDescription("progressBitmap");
        btnProgress.setClickable(false);
        layout_2.addView(btnProgress);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(300),
                MorningApplication.GetDisplayHeight(100)
        );

        lp.leftMargin = MorningApplication.GetDisplayWidth(210);
        lp.topMargin = MorningApplication.GetDisplayHeight(1000);
        btnProgress.setLayoutParams(lp);

        Bitmap progressBitmap = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(300),
                MorningApplication.GetDisplayHeight(100),
                Bitmap.Config.ARGB_8888);
        Paint progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.BLACK);
        progressPaint.setAlpha(175);

        Canvas progressCanvas = new Canvas(progressBitmap);

        // Only i in 0..3 draws a dot, at x 30, 105, 185 or 270 of the 300-unit bitmap. Any other
        // value leaves a transparent, unclickable button.
        if (i == 0) {
            // setColor replaces the alpha too, so the 175 set above is lost and has to be set
            // again on the next line.
            progressPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
            progressPaint.setAlpha(175);
            // y 50 centres the dot in the 100-unit-high bitmap.
            progressCanvas.drawCircle(
                    MorningApplication.GetDisplayWidth(30),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    progressPaint);
        }

        if (i == 1) {
            progressPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            progressPaint.setAlpha(175);
            progressCanvas.drawCircle(
                    MorningApplication.GetDisplayWidth(105),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    progressPaint);
        }

        if (i == 2) {
            progressPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
            progressPaint.setAlpha(175);
            progressCanvas.drawCircle(
                    MorningApplication.GetDisplayWidth(185),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    progressPaint);
        }

        if (i == 3) {
            progressPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorViolet));
            progressPaint.setAlpha(175);
            progressCanvas.drawCircle(
                    MorningApplication.GetDisplayWidth(270),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    progressPaint);
        }

        btnProgress.setImageBitmap(progressBitmap);
    }

    private void RemoveWait() {
        // Either view may not exist yet, so each is removed only if it was created.
        if (btnWait != null) layout_2.removeView(btnWait);
        if (btnProgress != null) layout_2.removeView(btnProgress);
    }

    /**
     * Draws chatText with its baseline 15 units above nY, then outlines the black glyphs in white
     * straight in mBitmap. textPaint is expected to draw in Color.BLACK, or no outline is found.
     */
    private void DrawGameText(Canvas canvas, Bitmap mBitmap, String chatText, int nX, int nY, Paint textPaint) {
        int left, top, right, bottom;
        Rect textRect = new Rect();
        textPaint.getTextBounds(chatText, 0, chatText.length(),textRect);

        // Caps the box's right edge 5 units inside the bitmap. Example: text width 400, nX 100,
        // bitmap width 480 gives 520 > 480, so right = 475.
        if((textRect.width()+nX + MorningApplication.GetDisplayWidth(20) > mBitmap.getWidth()))
            right = mBitmap.getWidth() - MorningApplication.GetDisplayWidth(5);
        else right = textRect.width()+nX + MorningApplication.GetDisplayWidth(20);

        // bottom holds the box height, not a coordinate: text height plus 20, and top is measured
        // upward from nY by it.
        bottom = textRect.height()+ MorningApplication.GetDisplayHeight(20);
        left = nX;
        top = nY - bottom;

        // The baseline sits 15 units above nY, inside the box, so the scans below pass over the
        // glyphs.
        canvas.drawText(chatText,
                left + MorningApplication.GetDisplayWidth(5),
                nY- MorningApplication.GetDisplayHeight(15), textPaint);

        // Outline the black text in white, scanning from each of its four sides
        for(int y=top + 5; y < nY - 5; y++) {
            for (int x = left + 5; x < right - 5; x++) {
                // Skips x <= 1 so that reading x - 1 never goes below column 0; rows at or above 0
                // are skipped because top can be negative for text near the bitmap's top.
                if (y <= 0 || x <= 1) continue;
                int curxpixel = mBitmap.getPixel(x,y);
                int previouspixel = mBitmap.getPixel(x - 1,y);
                if (curxpixel == Color.BLACK && previouspixel != Color.BLACK) {
                    for(int py = y - 5; py < y + 5; py++) {
                        for(int px = x - 5; px < x + 5; px++) {
                            // Box pixels left of column 1 or above row 1 are skipped; the right
                            // and bottom limits come only from the clamp on right and from nY.
                            if(px <= 0 || py <= 0) continue;
                            curxpixel = mBitmap.getPixel(px,py);
                            if((curxpixel != Color.BLACK))
                                mBitmap.setPixel(px, py, Color.WHITE);
                        }
                    }
                }

            }
        }

        // Black pixels stay black during the earlier passes, so this pass still finds the same
        // glyph edges, now seen from the right.
        for(int y = top + 5; y < nY - 5; y++) {
            for (int x = right - 5; x > left + 5; x--) {
                if (y <= 0 || x <= 0) continue;
                int curxpixel = mBitmap.getPixel(x,y);
                int previouspixel = mBitmap.getPixel(x + 1,y);
                if (curxpixel == Color.BLACK && previouspixel != Color.BLACK) {
                    for(int py = y - 5; py < y + 5; py++) {
                        for(int px = x - 5; px < x + 5; px++) {
                            if(px <= 0 || py <= 0) continue;
                            curxpixel = mBitmap.getPixel(px,py);
                            if((curxpixel != Color.BLACK))
                                mBitmap.setPixel(px, py, Color.WHITE);
                        }
                    }
                }
            }
        }

        for(int x = left + 5; x < right - 5; x++) {
            for (int y = top + 5; y < nY - 5; y++) {
                if (y <= 0 || x <= 0) continue;
                int curxpixel = mBitmap.getPixel(x,y);
                int previouspixel = mBitmap.getPixel(x, y - 1);
                if (curxpixel == Color.BLACK && previouspixel != Color.BLACK) {
                    for(int py = y - 5; py < y + 5; py++) {
                        for(int px = x - 5; px < x + 5; px++) {
                            if(px <= 0 || py <= 0) continue;
                            curxpixel = mBitmap.getPixel(px,py);
                            if((curxpixel != Color.BLACK))
                                mBitmap.setPixel(px, py, Color.WHITE);
                        }
                    }
                }
            }
        }

        for(int x = left + 5; x < right - 5; x++) {
            for (int y = nY - 5; y > top + 5; y--) {
                if (y <= 0 || x <= 0) continue;
                int curxpixel = mBitmap.getPixel(x,y);
                int previouspixel = mBitmap.getPixel(x, y + 1);
                if (curxpixel == Color.BLACK && previouspixel != Color.BLACK) {
                    for(int py = y - 5; py < y + 5; py++) {
                        for(int px = x - 5; px < x + 5; px++) {
                            if(px <= 0 || py <= 0) continue;
                            curxpixel = mBitmap.getPixel(px,py);
                            if((curxpixel != Color.BLACK))
                                mBitmap.setPixel(px, py, Color.WHITE);
                        }
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE hides the time, score and sound buttons but keeps their layout space.
     */
    private void ShowTitleBar(boolean bShow) {
        if (bShow) {
            btnTime.setVisibility(View.VISIBLE);
            btnScore.setVisibility(View.VISIBLE);
            btnSound.setVisibility(View.VISIBLE);
        } else {
            btnTime.setVisibility(View.INVISIBLE);
            btnScore.setVisibility(View.INVISIBLE);
            btnSound.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the three-button game-over row (Share, Retry, Close), then adds points when online
     * and logged in.
     */
    private void DrawGameOverFree() {
        ShowTitleBar(false);

        // Removes the previous Share button first, so repeated game-over calls do not stack
        // buttons in layout_2. Clearing the drawable drops its reference to the old bitmap.
        if(btnShare != null) {
            layout_2.removeView(btnShare);
            btnShare.setImageDrawable(null);
        }

        btnShare = new ImageButton(PuzzleActivity.this);
        btnShare.setBackgroundColor(Color.TRANSPARENT);
        btnShare.setContentDescription("Share");
        layout_2.addView(btnShare);
        btnShare.setOnClickListener(shareListener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150));

        int start_y = MorningApplication.GetSystemHeight();
        // When IsADS() is true the button row sits 100 units higher: 400 instead of 300 above the
        // system height.
        if(IsADS())
            lp.topMargin = start_y - MorningApplication.GetDisplayHeight(400);
        else lp.topMargin = start_y - MorningApplication.GetDisplayHeight(300);
        // The three free-mode buttons are 150 wide at left 150, 300 and 450, filling the span
        // 150..600 with no gaps.
        lp.leftMargin = MorningApplication.GetDisplayWidth(150);
        lp.width = MorningApplication.GetDisplayWidth(150);
        lp.height = MorningApplication.GetDisplayHeight(150);
        btnShare.setLayoutParams(lp);

        Bitmap buttonBitmap = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(buttonBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorViolet));
        p.setAlpha(200);
        p.setAntiAlias(true);

        // The smaller half-side is used because width and height scale separately, so the circle
        // always fits inside the bitmap.
        int radius = Math.min(canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawCircle((float) (canvas.getWidth() / 2.0),(float) (canvas.getHeight() / 2.0),radius - 5, p);

        Bitmap icon = MainApplication.GetBitmap("share");


        // The icon is scaled into a 60x60-unit square centred on the circle.
        Rect iconrect = new Rect(
                canvas.getWidth() / 2 - MorningApplication.GetDisplayWidth(30),
                canvas.getHeight()/2 - MorningApplication.GetDisplayHeight(30),
                canvas.getWidth() / 2 + MorningApplication.GetDisplayWidth(30),
                canvas.getHeight()/2 + MorningApplication.GetDisplayHeight(30));

        canvas.drawBitmap(icon, null, iconrect, null);
        btnShare.setImageBitmap(buttonBitmap);


        if(btnRetry != null) {
            layout_2.removeView(btnRetry);
            btnRetry.setImageDrawable(null);
        }
        btnRetry = new ImageButton(PuzzleActivity.this);
        btnRetry.setBackgroundColor(Color.TRANSPARENT);
        btnRetry.setContentDescription("Retry");
        layout_2.addView(btnRetry);
        btnRetry.setOnClickListener(leftListener);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150));

        if(IsADS())
            lp2.topMargin = start_y - MorningApplication.GetDisplayHeight(400);
        else lp2.topMargin = start_y - MorningApplication.GetDisplayHeight(300);
        lp2.leftMargin = MorningApplication.GetDisplayWidth(300);
        lp2.width = MorningApplication.GetDisplayWidth(150);
        lp2.height = MorningApplication.GetDisplayHeight(150);
        btnRetry.setLayoutParams(lp2);

        Bitmap buttonBitmap2 = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(buttonBitmap2);

        canvas2.drawColor(Color.TRANSPARENT);

        Paint p2 = new Paint();
        p2.setStyle(Paint.Style.FILL);
        p2.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
        p2.setAlpha(200);
        p2.setAntiAlias(true);

        int radius2 = Math.min(canvas2.getWidth() / 2, canvas2.getHeight() / 2);
        canvas2.drawCircle((float) (canvas2.getWidth() / 2.0),(float) (canvas2.getHeight() / 2.0),radius2 -
                MorningApplication.GetDisplayWidth(5), p2);

        Bitmap icon2 = MainApplication.GetBitmap("refresh");

        Rect iconrect2 = new Rect(canvas2.getWidth() / 2- MorningApplication.GetDisplayWidth(30), canvas2.getHeight()/2- MorningApplication.GetDisplayHeight(30),
                canvas2.getWidth() / 2+ MorningApplication.GetDisplayWidth(30),
                canvas2.getHeight()/2 + MorningApplication.GetDisplayHeight(30));

        canvas2.drawBitmap(icon2, null, iconrect2, null);

        btnRetry.setImageBitmap(buttonBitmap2);

        if(btnClose != null) {
            layout_2.removeView(btnClose);
            btnClose.setImageDrawable(null);
        }

        btnClose = new ImageButton(PuzzleActivity.this);
        btnClose.setBackgroundColor(Color.TRANSPARENT);
        btnClose.setContentDescription("Close");
        layout_2.addView(btnClose);
        btnClose.setOnClickListener(rightListener);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150));

        if(IsADS())
            lp3.topMargin = start_y - MorningApplication.GetDisplayHeight(400);
        else lp3.topMargin = start_y - MorningApplication.GetDisplayHeight(300);
        lp3.leftMargin = MorningApplication.GetDisplayWidth(450);
        lp3.width = MorningApplication.GetDisplayWidth(150);
        lp3.height = MorningApplication.GetDisplayHeight(150);
        btnClose.setLayoutParams(lp3);

        Bitmap buttonBitmap3 = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150),
                Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(buttonBitmap3);
        canvas3.drawColor(Color.TRANSPARENT);

        Paint p3 = new Paint();
        p3.setStyle(Paint.Style.FILL);
        p3.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
        p3.setAlpha(200);
        p3.setAntiAlias(true);
        int radius3 = Math.min(canvas3.getWidth() / 2, canvas3.getHeight() / 2);
        canvas3.drawCircle((float) (canvas3.getWidth() / 2.0),(float) (canvas3.getHeight()/2.0), radius3 -
                MorningApplication.GetDisplayWidth(5), p3);

        Bitmap icon3 = MainApplication.GetBitmap("close");

        Rect iconrect3 = new Rect(canvas3.getWidth() / 2- MorningApplication.GetDisplayWidth(30),
                canvas3.getHeight() / 2- MorningApplication.GetDisplayHeight(30),
                canvas3.getWidth() / 2+ MorningApplication.GetDisplayWidth(30),
                canvas3.getHeight() / 2+ MorningApplication.GetDisplayHeight(30));

        canvas3.drawBitmap(icon3, null, iconrect3, null);
        btnClose.setImageBitmap(buttonBitmap3);

        // Offline or logged-out play shows the buttons but adds no points and no counter.
        if(MainApplication.IsOfflineMode() || !MainApplication.IsLogin()) return;
        // Points are the game score plus 600 per level minus 10 per elapsed second. Example: score
        // 1000, level 3, 45 seconds gives 1000 + 1800 - 450 = 2350. mLevel must hold a decimal
        // integer or parseInt throws, after the buttons are already shown.
        MainApplication.AddPoint(nGameScore + (Integer.parseInt(mLevel) * 600L - mSeconds * 10L));
        MainApplication.AddCounter(1, 1L);
    }

    /**
     * Same as DrawGameOverFree but with no Share button; Retry and Close are recentred.
     */
    private void DrawGameOverPayment() {
        ShowTitleBar(false);
        int start_y = MorningApplication.GetSystemHeight();

        if(btnRetry != null) {
            layout_2.removeView(btnRetry);
            btnRetry.setImageDrawable(null);
        }
        btnRetry = new ImageButton(PuzzleActivity.this);
        btnRetry.setBackgroundColor(Color.TRANSPARENT);
        btnRetry.setContentDescription("Retry");
        layout_2.addView(btnRetry);
        btnRetry.setOnClickListener(leftListener);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150));

        if(IsADS())
            lp2.topMargin = start_y - MorningApplication.GetDisplayHeight(400);
        else lp2.topMargin = start_y - MorningApplication.GetDisplayHeight(300);
        // With two buttons, left 225 and 375 centre them in the same 150..600 span that the three
        // free-mode buttons fill.
        lp2.leftMargin = MorningApplication.GetDisplayWidth(225);
        lp2.width = MorningApplication.GetDisplayWidth(150);
        lp2.height = MorningApplication.GetDisplayHeight(150);
        btnRetry.setLayoutParams(lp2);

        Bitmap buttonBitmap2 = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(buttonBitmap2);
        canvas2.drawColor(Color.TRANSPARENT);

        Paint p2 = new Paint();
        p2.setStyle(Paint.Style.FILL);
        p2.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
        p2.setAlpha(200);
        p2.setAntiAlias(true);

        int radius2 = Math.min(canvas2.getWidth() / 2, canvas2.getHeight() / 2);
        canvas2.drawCircle((float) (canvas2.getWidth() / 2.0),(float) (canvas2.getHeight() / 2.0),radius2 -
                MorningApplication.GetDisplayWidth(5), p2);

        Bitmap icon2 = MainApplication.GetBitmap("refresh");

        Rect iconrect2 = new Rect(
                canvas2.getWidth()/2- MorningApplication.GetDisplayWidth(30),
                canvas2.getHeight()/2- MorningApplication.GetDisplayHeight(30),
                canvas2.getWidth()/2+ MorningApplication.GetDisplayWidth(30),
                canvas2.getHeight()/2+ MorningApplication.GetDisplayHeight(30));

        canvas2.drawBitmap(icon2, null, iconrect2, null);
        btnRetry.setImageBitmap(buttonBitmap2);

        if(btnClose != null) {
            layout_2.removeView(btnClose);
            btnClose.setImageDrawable(null);
        }
        btnClose = new ImageButton(PuzzleActivity.this);
        btnClose.setBackgroundColor(Color.TRANSPARENT);
        btnClose.setContentDescription("Close");
        layout_2.addView(btnClose);
        btnClose.setOnClickListener(rightListener);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150));

        if(IsADS())
            lp3.topMargin = start_y - MorningApplication.GetDisplayHeight(400);
        else lp3.topMargin = start_y - MorningApplication.GetDisplayHeight(300);
        lp3.leftMargin = MorningApplication.GetDisplayWidth(375);
        lp3.width = MorningApplication.GetDisplayWidth(150);
        lp3.height = MorningApplication.GetDisplayHeight(150);
        btnClose.setLayoutParams(lp3);

        Bitmap buttonBitmap3 = Bitmap.createBitmap(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(150),
                Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(buttonBitmap3);
        canvas3.drawColor(Color.TRANSPARENT);

        Paint p3 = new Paint();
        p3.setStyle(Paint.Style.FILL);
        p3.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
        p3.setAlpha(200);
        p3.setAntiAlias(true);

        int radius3 = Math.min(canvas3.getWidth() / 2, canvas3.getHeight() / 2);
        canvas3.drawCircle((float) (canvas3.getWidth() / 2.0),(float) (canvas3.getHeight() / 2.0),radius3 -
                MorningApplication.GetDisplayWidth(5), p3);

        Bitmap icon3 = MainApplication.GetBitmap("close");

        Rect iconrect3 = new Rect(
                canvas3.getWidth() / 2- MorningApplication.GetDisplayWidth(30),
                canvas3.getHeight() / 2- MorningApplication.GetDisplayHeight(30),
                canvas3.getWidth() / 2+ MorningApplication.GetDisplayWidth(30),
                canvas3.getHeight() / 2+ MorningApplication.GetDisplayHeight(30));

        canvas3.drawBitmap(icon3, null, iconrect3, null);
        btnClose.setImageBitmap(buttonBitmap3);

        if(MainApplication.IsOfflineMode() || !MainApplication.IsLogin()) return;
        // Same points formula as the free game-over screen: score + level * 600 - seconds * 10.
        MainApplication.AddPoint(nGameScore + (Integer.parseInt(mLevel) * 600L - mSeconds * 10L));
        MainApplication.AddCounter(1, 1L);
    }

    /**
     * Ids 14 to 17 start timers and 20 to 23 add item counts. Every other id, including 18 and 19,
     * is ignored.
     */
    public void ItemAction(int id) {
        if(id == 14)    MakeThunderRunTimer();
        if(id == 15)    MakeRainRunTimer();
        if(id == 16)    MakeFastTimeRunTimer();
        if(id == 17)    MakeWindRunTimer();
        if(id == 20)    addHintItemCount();
        if(id == 21)    addAutoItemCount();
        if(id == 22)    addSlowTimeItemCount();
        if(id == 23)    addBonusItemCount();
    }

	private void LoadWaitBitmap(String FileNm)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "LoadWaitBitmap : [" + FileNm + "]");
		final int W = MorningApplication.GetDisplayWidth(360);
		final int H = MorningApplication.GetDisplayHeight(360);
		final AssetManager assetManager = getAssets();
		try (InputStream in = assetManager.open("img/" + FileNm)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);

			final int photoW = opt.outWidth;
			final int photoH = opt.outHeight;

			// Integer division: a 2000x1500 photo with W and H of 500 gives min(4, 3) = 3.
			// BitmapFactory treats values below 1 as 1 and rounds others down to a power of two,
			// so 3 decodes at half size.
			final int scaleFactor = Math.min(photoW / W, photoH / H);
			// The bounds pass consumed the stream; reset rewinds the asset stream so the full
			// decode reads from the start.
			in.reset();

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = scaleFactor;
			Bitmap bitmap = BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);
			if ( bitmap != null) {
				// Crops to a centred square along the longer side, e.g. 800x600 keeps x 100..700
				// at 600x600.
				if ( bitmap.getWidth() > bitmap.getHeight() )
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
				else
					bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
			}
			mbitmap = bitmap;
	}
		 catch (IOException e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "LoadWaitBitmap Exception : " + e.toString());
			e.printStackTrace();
		}
	}
	
	private void LoadWaitPathBitmap(final String FilePath)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "LoadWaitPathBitmap : " + FilePath);
		final int W = MorningApplication.GetDisplayWidth(360);
		final int H = MorningApplication.GetDisplayHeight(360);

		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		MorningApplication.BitmapDecodeFromFile(FilePath, opt);
		
		final int photoW = opt.outWidth;
		final int photoH = opt.outHeight;

		final int scaleFactor = Math.min(photoW / W, photoH / H);

		opt.inJustDecodeBounds = false;
		opt.inSampleSize = scaleFactor;

		Bitmap bitmap = MorningApplication.BitmapDecodeFromFile(FilePath, opt);
		if ( bitmap.getWidth() > bitmap.getHeight() )
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
		else
			bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
		
		// 회전상태 설정
		try {
	        ExifInterface exif = new ExifInterface(FilePath);
	        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
	        // Rotation runs after the square crop, so the size does not change. Any other
	        // orientation value, flips included, leaves the bitmap as it is.
	        switch(exifOrientation) {
	        case ExifInterface.ORIENTATION_ROTATE_90: bitmap = rotateImage(bitmap,   90); break;
	        case ExifInterface.ORIENTATION_ROTATE_180:bitmap = rotateImage(bitmap,  180); break;
	        case ExifInterface.ORIENTATION_ROTATE_270:bitmap = rotateImage(bitmap,  270); break;
	        }

	    } catch (IOException e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "LoadWaitPathBitmap Exception : " + e.toString());
	    	e.printStackTrace();
	    }
		mbitmap = bitmap;
	}
	
	
	private void setPicFromAsset(final String FileNm,ImageView imageView)
	{
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "setPicFromAsset : " + FileNm);
		// A fixed 540 target, unlike the display-based size in the other loaders.
		final int W = 540;
		final int H = 540;
		final AssetManager assetManager = getAssets();
		try (InputStream in = assetManager.open("img/" + FileNm)) {
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);

			final int photoW = opt.outWidth;
			final int photoH = opt.outHeight;

			final int scaleFactor = Math.min(photoW / W, photoH / H);
			in.reset();

			opt.inJustDecodeBounds = false;
			opt.inSampleSize = scaleFactor;
			Bitmap bitmap = BitmapFactory.decodeStream(in,new Rect(-1,-1,-1,-1), opt);
			if ( bitmap != null) {
				if ( bitmap.getWidth() > bitmap.getHeight() )
					bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
				else
					bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
			}
			mbitmap = bitmap;
			imageView.setImageBitmap(mbitmap);

		}
		 catch (IOException e) {
			 MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "setPicFromAsset Exception : " + e.toString());
			 e.printStackTrace();
			 // Shows the error text on screen as well as logging it.
			 Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();  			// 메세지롤 띄운다.
		}
	}
	

	/**
	 * 정사각형 표모자이크를 구현한다.
	 * @param ilen	: 가로/세로 조각 수
	 * @return 만들어진 조각 목록
	 */
	
	private ArrayList<PuzzlePiece> splitImage(int ilen) {		
		ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>(ilen * ilen);
	
		imageView.setImageBitmap(mbitmap);
		// This local shadows the field; the image is read back from the view so it matches what
		// the view holds.
		Bitmap mbitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		
		int xo = MorningApplication.GetDisplayWidth(0);
		int yo = MorningApplication.GetDisplayHeight(0);

		int src_iw = MorningApplication.GetDisplayWidth(720);
		int src_ih = MorningApplication.GetDisplayHeight(720);
		int imW = MorningApplication.GetDisplayWidth(720);
		int imH = MorningApplication.GetDisplayHeight(720);

		mbitmap = Bitmap.createScaledBitmap(mbitmap, src_iw, src_ih, true);
		mbitmap = Bitmap.createBitmap(mbitmap,Math.abs(xo),Math.abs(yo),imW,imH);
		
		// Integer division drops the remainder, e.g. 722 / 4 = 180, so 2 pixels at the right and
		// bottom go unused.
		int pieceWidth  = imW / ilen;
		int pieceHeight = imH / ilen;
		int yCoord = 0;

		// Pieces are added in row-major order, so piece (row i, column j) is at index i * ilen +
		// j.
		for (int i = 0; i < ilen; i++) {
			int xCoord = 0;
			for (int j = 0; j < ilen; j++) {
				pieces.add(DrawPiece(mbitmap, xCoord, yCoord, pieceWidth, pieceHeight, ilen, ilen, j, i));
				xCoord += pieceWidth;
			}
			yCoord += pieceHeight;
		}
		return pieces;
	}
	
	/**
	 * 퍼즐의 조각을을 만든다.
	 * 
	 * @param mbitmap	: 원그림
	 * @param xCoord	: 조각의 가로 시작 위치
	 * @param yCoord	: 조각의 세로 시작 위치
	 * @param pieceWidth	: 조각의 넓이 
	 * @param pieceHeight	: 조각의 길이
	 * @param maxHcnt		: 가로 최대 카운트
	 * @param maxVcnt		: 세로 최대 카운트
	 * @param jj			: 가로 조각 현재 축
	 * @param ii			: 세로 조각 현재 축
	 * @return 만들어진 조각
	 */
	private PuzzlePiece DrawPiece(Bitmap mbitmap,int xCoord,int yCoord,int pieceWidth,int pieceHeight,int maxHcnt,int maxVcnt,int jj,int ii)
	{
		
		int offsetW  = 0;
		int offsetH  = 0;
		int bendSize = 0;

		if (jj > 0) {
		    offsetW  = pieceWidth / 4;
		}
		if (ii > 0) {
		    offsetH  = pieceHeight / 4;
		}
		
		// Pieces after the first column or row reach a quarter piece left or up into the
		// neighbour's area, because their left and top tabs bulge outward into that margin. With
		// pieceWidth 180, offsetW is 45 and the tab depth (pieceHeight / 4) is also 45, so the tab
		// stays inside the copied area.
		Bitmap cmbitmap = Bitmap.createBitmap(mbitmap, xCoord - offsetW, yCoord - offsetH, pieceWidth + offsetW, pieceHeight + offsetH);
	
		PuzzlePiece piece = new PuzzlePiece(getApplicationContext());
		// The screen position moves back by the same margin so the picture inside the tab lines up
		// with its place in the whole image.
		piece.xCoord = xCoord - offsetW + MorningApplication.GetDisplayWidth(0);
		piece.yCoord = yCoord - offsetH + MorningApplication.GetDisplayHeight (80);
		piece.pieceWidth  = pieceWidth + offsetW * 2;
		piece.pieceHeight = pieceHeight + offsetH * 2;

		// The canvas is offset * 2 wider and taller than the copied area, so the right and bottom
		// strips stay transparent; notches on those edges cut inward and never need them.
		Bitmap bitmap = Bitmap.createBitmap(pieceWidth + offsetW * 2, pieceHeight + offsetH * 2, Bitmap.Config.ARGB_8888);
		bendSize = pieceHeight / 4;
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();

		int x = offsetW, y = offsetH;
		path.moveTo(x, y);

		int offsetWi = pieceWidth / 8;
		int offsetHi = pieceHeight / 8;
		
		// The top-left piece uses a one-eighth inset on every side and has only a right and a
		// bottom notch.
		if ( ii == 0 && jj == 0 ) { // 왼쪽위 첫번째 것에대한 모양
			x = offsetWi;  y = offsetHi;
			path.moveTo(x, y);

			path.lineTo(cmbitmap.getWidth()-offsetWi, y);
			path.lineTo(cmbitmap.getWidth()-offsetWi, (float)((cmbitmap.getHeight()-offsetHi)/3d)+ y);

			path.cubicTo(cmbitmap.getWidth()-bendSize, (float)((cmbitmap.getHeight()-offsetHi*2)/6d)+ y  	, cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetHi*2)/6d)*5, cmbitmap.getWidth()-offsetWi, y + (float)((cmbitmap.getHeight()-offsetHi*2)/3d)*2);
			path.lineTo(cmbitmap.getWidth()-offsetWi, cmbitmap.getHeight()-offsetHi);
			path.lineTo(x+(float)((cmbitmap.getWidth()-offsetWi*2)/3d)*2, cmbitmap.getHeight()-offsetHi);

			path.cubicTo(x + (float)((cmbitmap.getWidth()-offsetWi*2)/6d)*5, cmbitmap.getHeight()-bendSize    , x + (float)((cmbitmap.getWidth()-offsetWi*2)/6d)*1, cmbitmap.getHeight()-bendSize    ,x + (float)((cmbitmap.getWidth()-offsetWi*2)/3d)*1,cmbitmap.getHeight()-offsetHi);
			
			path.lineTo(x,cmbitmap.getHeight()-offsetHi);
			path.close();
			piece.position = 0;
		} else {
			// Edges on the outer border of the puzzle stay straight; inner edges get a curve so
			// that neighbours fit together.
			if (ii == 0) {
				;
			} else {
				path.lineTo(x + (float)((cmbitmap.getWidth()-offsetW)/3d), y);

				path.cubicTo(   x + (float)((cmbitmap.getWidth()-offsetW)/6d)	, (y-bendSize)    ,
								x + (float)((cmbitmap.getWidth()-offsetW)/6d)*5, (y-bendSize)    ,
								x + (float)((cmbitmap.getWidth()-offsetW)/3d)*2,y
							);
			}
			path.lineTo(cmbitmap.getWidth(), y);
	
			if ((jj == (maxHcnt-1))) {
				;
			} else {
				path.lineTo(cmbitmap.getWidth(),y+(float)((cmbitmap.getHeight()-offsetH)/3d));

				path.cubicTo(cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*1, cmbitmap.getWidth()-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*5, cmbitmap.getWidth(), y + (float)((cmbitmap.getHeight()-offsetH)/3d)*2);
			}
			path.lineTo(cmbitmap.getWidth(), cmbitmap.getHeight());
			if (ii == (maxVcnt-1)) {
				;
			} else {
	
				path.lineTo(x+(float)((cmbitmap.getWidth()-offsetW)/3d)*2, cmbitmap.getHeight());
	
				path.cubicTo(x + (float)((cmbitmap.getWidth()-offsetW)/6d)*5, cmbitmap.getHeight()-bendSize    , x + (float)((cmbitmap.getWidth()-offsetW)/6d), cmbitmap.getHeight()-bendSize    ,x + (float)((cmbitmap.getWidth()-offsetW)/3d)*1, cmbitmap.getHeight());
			}
			path.lineTo(x,cmbitmap.getHeight());
	        
			if ( jj == 0) {
				;
			} else {
				path.lineTo(x,y+(float)((cmbitmap.getHeight()-offsetH)/3d)*2);

				path.cubicTo(x-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*5, x-bendSize, y + (float)((cmbitmap.getHeight()-offsetH)/6d)*1, x, y + (float)((cmbitmap.getHeight()-offsetH)/3d)*1);
	
			}
			path.close();
		}

		Paint paint = new Paint();
		paint.setColor(0xff00ffff);
		paint.setStyle(Paint.Style.FILL);
		// The opaque fill must come before the SRC_IN draw: SRC_IN keeps image pixels only where
		// the path was filled, which cuts the piece to its outline.
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cmbitmap, 0, 0, paint);

		Paint paint2 = new Paint();
		paint2.setColor(0x80ffffff);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(8);
		canvas.drawPath(path, paint2);
		
		// These copies are taken before the dark 3 px outline below is drawn, so the red-outlined
		// focus bitmap never carries it.
		Bitmap emptyBitmap = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas = new Canvas(emptyBitmap);
		Bitmap emptyBitmap2 = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas2 = new Canvas(emptyBitmap2);
		
		Paint paint3 = new Paint();
		paint3.setColor(0x80000000);

		paint3.setStyle(Paint.Style.STROKE);
		paint3.setStrokeWidth(3);
		canvas.drawPath(path, paint3);

		// mLevel must hold an integer, or parseInt throws NumberFormatException.
		int lv = Integer.parseInt(mLevel);
		float lw = 0;
		if (lv == 3 ) lw = 12;
		if (lv == 4 ) lw = 11;
		if (lv == 5 ) lw = 10;
		if (lv == 6 ) lw = 9;
		if (lv == 7 ) lw = 8;
		if (lv == 8 ) lw = 7;
		// Thinner outlines for more pieces. Levels below 3 leave a width of 0, which Android draws
		// as a one-pixel hairline.
		if (lv >= 9 ) lw = 6;

		Paint paint4 = new Paint();
		paint4.setColor(0xffff0000);
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(lw);
		emptyBitmapCanvas.drawPath(path, paint4);

		Paint paint5 = new Paint();
		paint5.setColor(0xff0000ff);
		paint5.setStyle(Paint.Style.STROKE);
		paint5.setStrokeWidth(lw);
		emptyBitmapCanvas2.drawPath(path, paint5);
		
		
		piece.normalBitmap = Bitmap.createBitmap(bitmap);
		piece.focusBitmap = Bitmap.createBitmap(emptyBitmap);
		piece.setImageBitmap(bitmap);
		
		return piece;
	}
	
	
	// 외곽부분이 끊어지는 정사각형 화면을 만든다.
	// 튀어나온부성 없이 진행한다.
	public void DrawPiece0(PuzzlePiece piece)
	{

		imageView.setImageBitmap(mbitmap);
		// The bitmap is read from the view before the hint check may clear the view, so the source
		// survives when the hint is off.
		Bitmap mbitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		

		// 힌트 설정에 따라 원본 이미지를 숨긴다.
		if (MainApplication.GetAppType() == 0)
		{
			if ( mHint.contains("1") )
			{
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "mHint.contains is 1");
			}
			else {
				imageView.setImageBitmap(null);
			}
		}
		else if (MainApplication.GetAppType() == 1)
		{
			if ( bHint == true )
			{
				;
			} else {
				imageView.setImageBitmap(null);
			}
		}

		int xo = MorningApplication.GetDisplayWidth(0);
		int yo = MorningApplication.GetDisplayHeight(0);

		int src_iw = MorningApplication.GetDisplayWidth(720);
		int src_ih = MorningApplication.GetDisplayHeight(720);
		int imW = MorningApplication.GetDisplayWidth(720);
		int imH = MorningApplication.GetDisplayHeight(720);

		mbitmap = Bitmap.createScaledBitmap(mbitmap, src_iw, src_ih, true);
		mbitmap = Bitmap.createBitmap(mbitmap,Math.abs(xo),Math.abs(yo),imW,imH);
		// Always 0 here, so (height - ii) / 6 is just height / 6.
		int ii=0;

		int n = Integer.parseInt(mLevel);
		int pieceWidth = imW / n;
		int pieceHeight = imH / n;
		int xCoord = 0, yCoord = 0;
		
		// A single top-left piece with straight left and top edges and notches on the right and
		// bottom only.
		Bitmap cmbitmap =  Bitmap.createBitmap(mbitmap, xCoord, yCoord, pieceWidth, pieceHeight);

		piece.xCoord = xCoord + MorningApplication.GetDisplayWidth(0);
		piece.yCoord = yCoord + MorningApplication.GetDisplayHeight(80);
		piece.pieceWidth = pieceWidth;
		piece.pieceHeight = pieceHeight;

		// Replaced by the masked bitmap at the end of this method.
		piece.setImageBitmap(cmbitmap);
		
		
		Bitmap bitmap = Bitmap.createBitmap(pieceWidth,  pieceHeight, Bitmap.Config.ARGB_8888);
		int bendSizeH = pieceHeight / 4;
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		
		int x = 0, y = 0;
		
		path.moveTo(x, y);

		path.lineTo(cmbitmap.getWidth(), y);

		{
			path.lineTo(cmbitmap.getWidth(),y+(float)(cmbitmap.getHeight()/3d));

			path.cubicTo(cmbitmap.getWidth()-bendSizeH, y + (float)((cmbitmap.getHeight()-ii)/6d), cmbitmap.getWidth()-bendSizeH, y + (float)((cmbitmap.getHeight()-ii)/6d)*5, cmbitmap.getWidth(), y +(float)((cmbitmap.getHeight()-ii)/3d)*2);
		}
		path.lineTo(cmbitmap.getWidth(), cmbitmap.getHeight());
		{

			path.lineTo(x+(float)(cmbitmap.getWidth()/3d)*2, cmbitmap.getHeight());

			path.cubicTo(x + (float)(cmbitmap.getWidth()/6d)*5, cmbitmap.getHeight()-bendSizeH    , x + (float)(cmbitmap.getWidth()/6d), cmbitmap.getHeight()-bendSizeH    ,x + (float)(cmbitmap.getWidth()/3d), cmbitmap.getHeight());
		}
		path.lineTo(x,cmbitmap.getHeight());
		path.close();

		Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cmbitmap, 0, 0, paint);

		Paint paint2 = new Paint();
		paint2.setColor(0x80ffffff);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(8);
		canvas.drawPath(path, paint2);
		
		Bitmap emptyBitmap = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas = new Canvas(emptyBitmap);
		Bitmap emptyBitmap2 = Bitmap.createBitmap(bitmap);
		Canvas emptyBitmapCanvas2 = new Canvas(emptyBitmap2);
		
		Paint paint3 = new Paint();
		paint3.setColor(0x80000000);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setStrokeWidth(3);
		canvas.drawPath(path, paint3);

		
		int nval = Integer.parseInt(mLevel);
		float nStrokSize = 1;
		// Levels 3 to 13 give 15 - level, e.g. level 3 gives 12 and level 13 gives 2; every other
		// level gives 1.
		if ( nval < 14 && nval >= 3 )
			nStrokSize = 15 - nval;

		Paint paint4 = new Paint();
		paint4.setColor(0xffff0000);
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(nStrokSize);
		emptyBitmapCanvas.drawPath(path, paint4);

		Paint paint5 = new Paint();
		paint5.setColor(0xff0000ff);
		paint5.setStyle(Paint.Style.STROKE);
		paint5.setStrokeWidth(nStrokSize);
		emptyBitmapCanvas2.drawPath(path, paint5);
		
		
		piece.normalBitmap = Bitmap.createBitmap(bitmap);
		piece.focusBitmap = Bitmap.createBitmap(emptyBitmap);
		piece.setImageBitmap(bitmap);
	
	}

    /**
     * Builds the image of the top-left piece: the picture is scaled to the board, its first cell
     * is cut out, masked to the piece outline and outlined.
     */
    private Bitmap GetPiece0Bitmap()
    {
        int pieceLeft = MorningApplication.GetDisplayWidth(0);
        int pieceTop = MorningApplication.GetDisplayHeight(0);
        
        // 이미지를 화면의 크기에 맞게 변형
        int nCanvasWidth = MorningApplication.GetDisplayWidth(720);
        int nCanvasHeight = MorningApplication.GetDisplayHeight(720);
        
        int imageSourceWidth = MorningApplication.GetDisplayWidth(720);
        int imageSourceHeight = MorningApplication.GetDisplayHeight(720);

        Bitmap  lpSourceImage = Bitmap.createScaledBitmap(mbitmap, imageSourceWidth, imageSourceHeight, true);
        // The crop is as large as the scaled image, so it stays in bounds only while both offsets
        // are zero.
        Bitmap  lpShapeImage = Bitmap.createBitmap(lpSourceImage, Math.abs(pieceLeft), Math.abs(pieceTop), nCanvasWidth, nCanvasHeight);
               
        // mLevel is the number of cells per side; a non-numeric value throws NumberFormatException
        // and "0" makes the division below throw ArithmeticException.
        int level = Integer.parseInt(mLevel);
        
    	// Piece 0 is the top-left cell, e.g. a 1080 px canvas at level 3 gives 360 px cells.
    	int bitmapWidth = nCanvasWidth / level;
    	int bitmapHeight = nCanvasHeight / level;
                 
        Bitmap  lpNewBitmap = Bitmap.createBitmap(lpShapeImage, 0, 0, bitmapWidth, bitmapHeight);
        
        int sx = 0;
        int sy = 0;
        
        Bitmap lpPuzzleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // The notch depth is a quarter of the cell height, e.g. 90 px for a 360 px cell.
        int burgerSize = bitmapHeight / 4;
        Canvas  mCanvas = new Canvas(lpPuzzleBitmap);
        Path path = new Path();
    	path.moveTo(sx, sy);
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy);
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy + (float)(lpNewBitmap.getHeight() / 3.0));

    	// 오른쪽 make burger
    	path.cubicTo(sx + lpNewBitmap.getWidth() - burgerSize, sy + (float)(lpNewBitmap.getHeight() / 6.0),
    			sx + lpNewBitmap.getWidth() - burgerSize, sy + (float)(lpNewBitmap.getHeight() / 6.0) * 5,
    			sx + lpNewBitmap.getWidth(), sy + (float)(lpNewBitmap.getHeight() / 3.0) * 2);

    	// 아래쪽 직선
    	path.lineTo(sx + lpNewBitmap.getWidth(), sy + lpNewBitmap.getHeight());
    	path.lineTo(sx + (float)(lpNewBitmap.getWidth() / 3.0) * 2, sy + lpNewBitmap.getHeight());

    	// 아래쪽 make burger
    	path.cubicTo(sx + (float)(lpNewBitmap.getWidth() / 6.0) * 5, sy + lpNewBitmap.getHeight() - burgerSize,
    			sx + (float)(lpNewBitmap.getWidth() / 6.0), sy + lpNewBitmap.getHeight() - burgerSize,
    			sx + (float)(lpNewBitmap.getWidth() / 3.0), sy + lpNewBitmap.getHeight());

    	// 왼쪽 직선
    	path.lineTo(sx, sy + lpNewBitmap.getHeight());
    	path.close();

    	// Set the paint attributes for the drawing
    	Paint paint = new Paint();
    	paint.setColor(Color.BLACK);
    	paint.setStyle(Paint.Style.FILL);

    	// 마스크!!
    	mCanvas.drawPath(path, paint);
    	// SRC_IN keeps bitmap pixels only where the black path already set alpha, so the path must
    	// be drawn before the bitmap; in the other order nothing has been drawn yet to clip
    	// against.
    	paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
    	// Draw the source (bitmap)
    	mCanvas.drawBitmap(lpNewBitmap, 0, 0, paint);

        // The wide translucent white stroke goes first and the thin dark one over it, so the edge
        // shows a light rim with a dark line along its middle.
        Paint mPaint = new Paint();
        mPaint.setColor(0x80FFFFFF);
        mPaint.setStyle(Paint.Style.STROKE) ;
        mPaint.setStrokeWidth(8);
        mCanvas.drawPath(path, mPaint);

        Paint mShadow = new Paint();
        mShadow.setColor(0x80000000);
        mShadow.setStyle(Paint.Style.STROKE) ;
        mShadow.setStrokeWidth(3);
        mCanvas.drawPath(path, mShadow);
        
        return lpPuzzleBitmap;
    }
	public void itemAnimation(PuzzlePiece piece, int itemScore)
    {
		selectedPiece = piece;
    	bNoItemAnimation = false;
    	
    	if(bBonus == true)
    	{
    		// The 2L widens the product to long, so a doubled score cannot overflow int before it
    		// is added.
    		nGameScore += (itemScore*2L);
    	}
    	else
    	{
            nGameScore += (itemScore);
    	}
        // The score is added and drawn before any early return, so every path counts it.
        DrawScore();

        if(piece.reMove == true)
        {
        	bNoItemAnimation = true;
        	MakeItemTimeTimer();
        	// The flag is cleared so a removed piece skips the animation once, not on every later
        	// call.
        	piece.reMove = false;
        	return;
        }

        int nAni = piece.itemID;
        // Item ID 0 is a plain piece: no effect animation, but the item timer still starts.
        if(nAni == 0)
        {
        	bNoItemAnimation = true;
           	MakeItemTimeTimer();
        	return;
        }
        else
        {
            // ID and frame count are set even when the game is over, though the bubble handling
            // below is then skipped.
            nItemAnimationID = nAni;
            nItemAnimationCount = 0;
        }

		if(!bIsGameOver)
		{
	    	if(MainApplication.GetAppType() == 1)	
	    	{	    		
	    		for(int i=0 ; i<lstBubble.size() ; i++)
		        {
		        	PuzzleBubble gBubble = lstBubble.get(i);
		        	if(gBubble.mPiece == piece)
		        	{
		        		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPiece.getLayoutParams();
		        		int nLeft = params.leftMargin;
		        		// The piece is shifted up 80 units and the test area grows upward by half
		        		// its height, e.g. a 100-unit piece is tested over 150 units starting 50
		        		// above its shifted top.
		        		int nTop = params.topMargin - MorningApplication.GetDisplayHeight(80);
		        		int nWidth = params.width;
		        		int nHeight = params.height;
		        		
		        		if(!IsBubbleArea(nLeft,nTop-nHeight/2,nWidth,nHeight*3/2))
		        		{
			        		gBubble.MoveBubble();
		        		}
		        		else
		        		{
		        			gBubble.DeleteBubble();
		        		}
		        		// Only the first bubble bound to this piece is handled.
		        		break;
		        	}
		        }
	            MakeItemTimeTimer();
	    	}	
		}		        
    }

	void MakeRandomRect()
	{

		// nextInt throws IllegalArgumentException for a bound that is not positive, so the board
		// must be at least 3 px wide and 2 px high.
		Random random = new Random();
		int nRandom = 0;

		// The thunder box is a third of the board each way and starts in the first two thirds, so
		// it always ends inside the board; e.g. with 1080 px, left is 0 to 719 and right at most
		// 1079.
		nRandom = random.nextInt(MorningApplication.GetDisplayWidth(720)*2/3);
		thunder_left = nRandom;
		thunder_right = nRandom+MorningApplication.GetDisplayWidth(720)/3;

		nRandom = random.nextInt(MorningApplication.GetDisplayHeight(720)*2/3);
		thunder_top = nRandom;
		thunder_bottom = nRandom+MorningApplication.GetDisplayHeight(720)/3;


		// The rain box starts in the first third and is 400 units wide; e.g. at a scale of 1.5,
		// left is below 360 px and right below 960 px on a 1080 px board.
		nRandom = random.nextInt(MorningApplication.GetDisplayWidth(720)/3);
		rain_left = nRandom;
		rain_right = nRandom+MorningApplication.GetDisplayWidth(400);

		nRandom = random.nextInt(MorningApplication.GetDisplayHeight(720)*2/3);
		rain_top = nRandom;
		rain_bottom = nRandom+MorningApplication.GetDisplayHeight(150);

	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// THUNDER
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void MakeThunderDesc()
    {
    	// An earlier description view is detached first so repeated strikes never stack images.
    	if(aniThunderDesc != null)
    	{
    		layout_2.removeView(aniThunderDesc);
    		aniThunderDesc.setImageDrawable(null);
    	}    	
    	aniThunderDesc = new ImageButton(this);
		aniThunderDesc.setBackgroundColor(Color.TRANSPARENT);
		aniThunderDesc.setContentDescription("Thunder");
		aniThunderDesc.setClickable(false);
		layout_2.addView(aniThunderDesc);	
        
        // leftPoint to bottomPoint are shared with the rain effect; whichever description was
        // built last owns them.
        leftPoint = thunder_left;
        rightPoint = thunder_right;
        topPoint = thunder_top;
        bottomPoint = thunder_bottom;

		RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

		// Centres the 200-unit image on the thunder box by subtracting half its size.
		clickNewBtnParams.leftMargin = (leftPoint+rightPoint)/2-MorningApplication.GetDisplayWidth(100);
		clickNewBtnParams.topMargin = (topPoint+bottomPoint)/2-MorningApplication.GetDisplayHeight(100);
		clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
		clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
		aniThunderDesc.setLayoutParams(clickNewBtnParams);


        int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
        int nCanvasHeight = MorningApplication.GetDisplayHeight(200);

              
        Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
        Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
        
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);			
        
        Paint mBackgroud = new Paint();
        mBackgroud.setStyle(Paint.Style.FILL);
        mBackgroud.setAntiAlias(true);  
        mBackgroud.setColor(0xFFFFFFFF);
        
    	Bitmap lpNewBitmap = MainApplication.GetBitmap("thunderaction");

		Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
		Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
				MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
		mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
        gThunderbitmap = Bitmap.createBitmap(lpPuzzleBitmap);
        
        // the second frame reuses the source rectangle of the first image
        lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
        Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
        lpNewBitmap = MainApplication.GetBitmap("tunderaction2");
		mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);

 		      
        gThunderbitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

        if(IsSound()==true)
        	PlayEffect("mp3/thunder.mp3");
    		
    }
	
	private void MakeThunderTimer()
	{
		nThunderCounter = 0;
		// A daemon timer fires at once and then every 100 ms; each tick posts a message so the
		// handler does the redraw on its own thread.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
	         @Override
	         public void run()
	         {
	             nThunderCounter++;
	             // The 31st tick, about 3 s in, still sends a message, then clears the area and
	             // cancels the task. Starting again while one runs adds a second task on the same
	             // counter, so both end sooner.
	             if(nThunderCounter>30)
	             {
	                 Message msg = thunderHandler.obtainMessage();
	                 thunderHandler.sendMessage(msg);
	                 m_ThunderArea.RemoveArea();
	                 cancel();
	             }
	             else
	             {
	                 Message msg = thunderHandler.obtainMessage();
	                 thunderHandler.sendMessage(msg);
	             }
	         }
	     },0,100);
	}
///////////////////////////////////////////////////////////////////////////////////////////////////////////
// RAIN
///////////////////////////////////////////////////////////////////////////////////////////////////////////
private void MakeRainDesc()
{
	if(aniRainDesc != null)
	{
		layout_2.removeView(aniRainDesc);
		aniRainDesc.setImageDrawable(null);
	}    	
	aniRainDesc = new ImageButton(this);
	aniRainDesc.setBackgroundColor(Color.TRANSPARENT);
	aniRainDesc.setContentDescription("Rain1");
	aniRainDesc.setClickable(false);
	layout_2.addView(aniRainDesc);	
    
    leftPoint = rain_left;
    rightPoint = rain_right;
    topPoint = rain_top;
    bottomPoint = rain_bottom;

	RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

	clickNewBtnParams.leftMargin = (leftPoint+rightPoint)/2-MorningApplication.GetDisplayWidth(100);
	// Subtracting the full 200 units places the image above the box centre; the clamp below keeps
	// it from leaving the top edge, e.g. a box centred 75 units down would give -125.
	clickNewBtnParams.topMargin = (topPoint+bottomPoint)/2-MorningApplication.GetDisplayHeight(200);

	if(clickNewBtnParams.topMargin<MorningApplication.GetDisplayHeight(0))
		clickNewBtnParams.topMargin = MorningApplication.GetDisplayHeight(0);
	
	clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
	clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
	aniRainDesc.setLayoutParams(clickNewBtnParams);


    int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
    int nCanvasHeight = MorningApplication.GetDisplayHeight(200);           
    Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
    Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
    
    Paint mPaint = new Paint();
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);			
    
    Paint mBackgroud = new Paint();
    mBackgroud.setStyle(Paint.Style.FILL);
    mBackgroud.setAntiAlias(true);  
    mBackgroud.setColor(0xFFFFFFFF);
    
	Bitmap lpNewBitmap = MainApplication.GetBitmap("rainaction");

	Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
	Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
			MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
	mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
    gRainbitmap= Bitmap.createBitmap(lpPuzzleBitmap);
    
    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("rainaction2");

	mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);

		      
    gRainbitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

    if(IsSound()==true)
    	PlayEffect("mp3/rain.mp3");
		
}

private void MakeRainTimer()
{
	// Same schedule as the thunder timer: 31 ticks of 100 ms, then the rain area is cleared.
	nRainCounter = 0;
	Timer timer = new Timer(true);
	timer.schedule(new TimerTask()
	{
         @Override
         public void run()
         {
        	 nRainCounter++;
             if(nRainCounter>30)
             {
            	 Message msg = rainHandler.obtainMessage();
            	 rainHandler.sendMessage(msg);
            	 m_RainArea.RemoveArea();
                 cancel();
             }
             else
             {
            	 Message msg = rainHandler.obtainMessage();
            	 rainHandler.sendMessage(msg);
             }
         }
     },0,100);
}
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
// FastTime
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
private void MakeFastTimeDesc()
{
	layout_2.removeView(aniFastTimeDesc);

	if(aniFastTimeDesc != null)
	{
		layout_2.removeView(aniFastTimeDesc);
		aniFastTimeDesc.setImageDrawable(null);
	}    	
	aniFastTimeDesc = new ImageButton(this);
	aniFastTimeDesc.setBackgroundColor(Color.TRANSPARENT);
	aniFastTimeDesc.setContentDescription("Fasttime");
	aniFastTimeDesc.setClickable(false);
	layout_2.addView(aniFastTimeDesc);	

	RelativeLayout.LayoutParams clickNewBtnParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));		

	clickNewBtnParams.leftMargin = MorningApplication.GetDisplayWidth(320);
	clickNewBtnParams.topMargin = MorningApplication.GetDisplayHeight(40);
	clickNewBtnParams.width =  MorningApplication.GetDisplayWidth(200);
	clickNewBtnParams.height = MorningApplication.GetDisplayHeight(200);
	aniFastTimeDesc.setLayoutParams(clickNewBtnParams);
    // The hit area matches the image bounds exactly: 320 to 520 by 40 to 240 units.
    Rect rcArea = new Rect(MorningApplication.GetDisplayWidth(320), MorningApplication.GetDisplayHeight(40), MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(240));
    m_FastTimeArea.SetArea(rcArea);

    int nCanvasWidth = MorningApplication.GetDisplayWidth(200);
    int nCanvasHeight = MorningApplication.GetDisplayHeight(200);           
    Bitmap lpPuzzleBitmap = Bitmap.createBitmap(nCanvasWidth, nCanvasHeight, Bitmap.Config.ARGB_8888);
    Canvas  mCanvas = new Canvas(lpPuzzleBitmap);  
    
    Paint mPaint = new Paint();
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);			
    
    Paint mBackgroud = new Paint();
    mBackgroud.setStyle(Paint.Style.FILL);
    mBackgroud.setAntiAlias(true);  
    mBackgroud.setColor(0xFFFFFFFF);
    
	Bitmap lpNewBitmap = MainApplication.GetBitmap("fasttimeaction");

	Rect src = new Rect(0, 0, lpNewBitmap.getWidth(), lpNewBitmap.getHeight());
	Rect dst = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
			MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200));
	mCanvas.drawBitmap(lpNewBitmap, src, dst, null);
    gFastTimebitmap = Bitmap.createBitmap(lpPuzzleBitmap);
    
    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas2 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("fasttimeaction2");
	mCanvas2.drawBitmap(lpNewBitmap, src, dst, null);		      
    gFastTimebitmap2 = Bitmap.createBitmap(lpPuzzleBitmap);

    lpPuzzleBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
    Canvas  mCanvas3 = new Canvas(lpPuzzleBitmap); 
    lpNewBitmap = MainApplication.GetBitmap("fasttimeaction3");
	mCanvas3.drawBitmap(lpNewBitmap, src, dst, null);	     
    gFastTimebitmap3= Bitmap.createBitmap(lpPuzzleBitmap);
    

    if(IsSound()==true)    
    	PlayEffect("mp3/clock.mp3");

		
}

private void MakeFastTimeTimer()
{
	// Same schedule as the thunder timer: 31 ticks of 100 ms, then the fast-time area is cleared.
	nFastTimeCounter = 0;
	Timer timer = new Timer(true);
	timer.schedule(new TimerTask()
	{
        @Override
        public void run()
        {
           nFastTimeCounter++;
           if(nFastTimeCounter>30)
           {
              Message msg = fasttimeHandler.obtainMessage();
              fasttimeHandler.sendMessage(msg);
              m_FastTimeArea.RemoveArea();
              cancel();
           }
           else
           {
              Message msg = fasttimeHandler.obtainMessage();
              fasttimeHandler.sendMessage(msg);
           }
        }
    },0,100);

}	

	/**
	 * Replaces any earlier stamp with one of three sizes: index 1 is 400x400 at (160,210), 2 is
	 * 300x300 at (280,320), 3 is 200x200 at (470,570); other values change nothing.
	 */
	private void EndingStamp(int index) {
		if( index == 1 ){
			if (aniStamp != null) {
				layout_2.removeView(aniStamp);
				aniStamp.setImageDrawable(null);
			}
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp3");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(400), 
																					MorningApplication.GetDisplayHeight(400));
			param.leftMargin = MorningApplication.GetDisplayWidth(160);
			param.topMargin = MorningApplication.GetDisplayHeight(210);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(400), MorningApplication.GetDisplayHeight(400), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			// A missing stamp image leaves a transparent view of the given size.
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(400), MorningApplication.GetDisplayHeight(400)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}else if( index == 2 ){
			layout_2.removeView(aniStamp);
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp2");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(300), 
																					MorningApplication.GetDisplayHeight(300));
			param.leftMargin = MorningApplication.GetDisplayWidth(280);
			param.topMargin = MorningApplication.GetDisplayHeight(320);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}else if( index == 3 ){
			if (aniStamp != null) {
				layout_2.removeView(aniStamp);
				aniStamp.setImageDrawable(null);
			}
			aniStamp = new ImageButton(this);
			aniStamp.setBackgroundColor(0x00000000);
			aniStamp.setContentDescription("Stamp1");
			aniStamp.setClickable(false);
			layout_2.addView(aniStamp);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(200), 
																					MorningApplication.GetDisplayHeight(200));
			param.leftMargin = MorningApplication.GetDisplayWidth(470);
			param.topMargin = MorningApplication.GetDisplayHeight(570);
			aniStamp.setLayoutParams(param);
			
			Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaint = new Paint();
			newPaint.setStyle(Paint.Style.FILL);
			newPaint.setAntiAlias(true);
			
			Bitmap bitmap = MainApplication.GetBitmap("stamp");
			if( bitmap != null ){
				newCanvas.drawBitmap(	bitmap,
										null,
										new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200)),
										null);
			}
			
			aniStamp.setImageBitmap(newBitmap);
		}
	}

	/**
	 * Rebuilds the wind view and caches three 200x200 frames in gWindbitmap, gWindbitmap2 and
	 * gWindbitmap3; the sound plays only when IsSound() is true.
	 */
	private void MakeWindDesc(){
		if( aniWindDesc != null ){
			layout_2.removeView(aniWindDesc);
			aniWindDesc.setImageDrawable(null);
		}
		aniWindDesc = new ImageButton(this);
		aniWindDesc.setBackgroundColor(0x00000000);
		aniWindDesc.setContentDescription("Wind");
		aniWindDesc.setClickable(false);
		layout_2.addView(aniWindDesc);
		
		// In design units this gives left 360-100=260, right 360+100=460, top 720+80+100=900 and
		// bottom 1100.
		leftPoint = (MorningApplication.GetDisplayWidth(720) / 2) - MorningApplication.GetDisplayWidth(100);
		rightPoint = (MorningApplication.GetDisplayWidth(720) / 2) + MorningApplication.GetDisplayWidth(100);
		topPoint = 
			MorningApplication.GetDisplayHeight(720) + 
			MorningApplication.GetDisplayHeight(80) + 
			MorningApplication.GetDisplayHeight(100);
		bottomPoint = topPoint + MorningApplication.GetDisplayHeight(200);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(200), 
																				MorningApplication.GetDisplayHeight(200));
		param.topMargin = topPoint;
		param.leftMargin = leftPoint;
		param.width = MorningApplication.GetDisplayWidth(200);
		param.height = MorningApplication.GetDisplayHeight(200);
		aniWindDesc.setLayoutParams(param);
		
		// Wind area bounds repeat the view span 260..460 by 900..1100 instead of reading leftPoint
		// and the others, so both must be changed together.
		Rect rect = new Rect(	
								MorningApplication.GetDisplayWidth(260), 
								MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) + MorningApplication.GetDisplayHeight(100), 
								MorningApplication.GetDisplayWidth(460), 
								MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) + MorningApplication.GetDisplayHeight(100) + MorningApplication.GetDisplayHeight(200)
							);
		
		m_WindArea.SetArea(rect);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		Paint newPaint2 = new Paint();
		newPaint2.setStyle(Paint.Style.FILL);
		newPaint2.setAntiAlias(true);
		newPaint2.setColor( 0xFFFFFFFF);		

		// Unlike the stamp image, these three bitmaps are used without a null check, so all of
		// them must be loaded before this runs.
		Bitmap bitmap = MainApplication.GetBitmap("windaction");
		// The source rectangle is taken from the first wind image and reused for windaction2 and
		// windaction3, so all three images must share its size or they are cropped or stretched
		// differently.
		Rect newRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect destRect = new Rect(	MorningApplication.GetDisplayWidth(0), 
									MorningApplication.GetDisplayHeight(0), 
									MorningApplication.GetDisplayWidth(200), 
									MorningApplication.GetDisplayHeight(200)
								);
		newCanvas.drawBitmap(bitmap, newRect, destRect, null);
		
		gWindbitmap = Bitmap.createBitmap(newBitmap);
		
		//=============================================================

		Bitmap newBitmap2 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas2 = new Canvas(newBitmap2);
		
		Bitmap bitmap2 = MainApplication.GetBitmap("windaction2");
		newCanvas2.drawBitmap(bitmap2, newRect, destRect, null);
		
		gWindbitmap2 = Bitmap.createBitmap(newBitmap2);
		
		//=============================================================

		Bitmap newBitmap3 = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(200), Bitmap.Config.ARGB_8888);
		Canvas newCanvas3 = new Canvas(newBitmap3);
		
		Bitmap bitmap3 = MainApplication.GetBitmap("windaction3");
		newCanvas3.drawBitmap(bitmap3, newRect, destRect, null);
		
		gWindbitmap3 = Bitmap.createBitmap(newBitmap3);
		
		//=============================================================

		if( IsSound() ){
			 PlayEffect("mp3/wind.mp3");
			}
	}
	
	private void MakeWindTimer(){
		nWindCounter = 0;
		// Daemon timer, so it does not keep the process alive; the task runs on the timer thread
		// and only posts messages, leaving the view work to the handler.
		Timer ItemTimer = new Timer(true);

		TimerTask itemTask = new TimerTask(){
			public void run(){
				// The counter is raised before the check: ticks 1 to 30 send one message each,
				// tick 31 (about 3 s after start) sends the last one and cancels, 31 messages in
				// all.
				nWindCounter++;
				if( nWindCounter > 30 ){
					Message msg = windHandler.obtainMessage();
					windHandler.sendMessage(msg);
					ItemTimer.cancel();
				}else{
					Message msg = windHandler.obtainMessage();
					windHandler.sendMessage(msg);
				}
			}
		};
		ItemTimer.schedule(itemTask, 0, 100);
	}
	
	private void MakeItemTimeTimer(){
		nAnimationCount = 0;
		Timer ItemTimer = new Timer(true);

		// This task never changes nAnimationCount; it keeps sending a message every 100 ms until
		// something else raises the count to 22 or more.
		TimerTask itemTask = new TimerTask(){
			public void run(){
				// cancel() does not end the current run, so on the tick that reaches 22 both
				// checks pass and two messages are sent.
				if( nAnimationCount >= 22 ){
					Message msg = itemTimeHandler.obtainMessage();
					itemTimeHandler.sendMessage(msg);
					cancel();
				}
				if( nAnimationCount >= 0 ){
					Message msg = itemTimeHandler.obtainMessage();
					itemTimeHandler.sendMessage(msg);
				}
			}
		};
		ItemTimer.schedule(itemTask, 0, 100);
	}
	
	private void MakeTimeBarTimer(){
		nTimerBarCounter = 0;
		Timer timerBar = new Timer(true);

		TimerTask barTask = new TimerTask(){
			public void run(){
				// Eleven messages in all, counts 1 to 11 at 0 to 1000 ms; the send below still
				// runs on the tick that cancels.
				nTimerBarCounter++;
				if( nTimerBarCounter > 10 ){
					cancel();
				}
				
				// Always true, since the counter starts at 0 and only grows.
				if( nTimerBarCounter >= 0 ){
					Message msg = timeBarHandler.obtainMessage();
					timeBarHandler.sendMessage(msg);
				}
			}
		};
		timerBar.schedule(barTask, 0, 100);
	}

	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to hintButtonHandler.
	 */
	private void MakeHintButtonTimer(){
		nHintButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nHintButtonCounter++;
				if( nHintButtonCounter > 10 ){
					cancel();
				}
				
				if( nHintButtonCounter >= 0 ){
					Message msg = hintButtonHandler.obtainMessage();
					hintButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to autoButtonHandler.
	 */
	private void MakeAutoButtonTimer(){
		nAutoButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nAutoButtonCounter++;
				if( nAutoButtonCounter > 10 ){
					cancel();
				}
				
				if( nAutoButtonCounter >= 0 ){
					Message msg = autoButtonHandler.obtainMessage();
					autoButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}

	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to slowTimerButtonHandler.
	 */
	private void MakeSlowTimeButtonTimer(){
		nSlowTimerButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nSlowTimerButtonCounter++;
				if( nSlowTimerButtonCounter > 10 ){
					cancel();
				}
				
				if( nSlowTimerButtonCounter >= 0 ){
					Message msg = slowTimerButtonHandler.obtainMessage();
					slowTimerButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	/**
	 * Same 11-message, 1 s schedule as MakeTimeBarTimer, sent to bonusButtonHandler.
	 */
	private void MakeBonusButtonTimer(){
		nBonusButtonCounter = 0;
		Timer timerButton = new Timer(true);

		TimerTask buttonTask = new TimerTask(){
			public void run(){
				nBonusButtonCounter++;
				if( nBonusButtonCounter > 10 ){
					cancel();
				}
				
				if( nBonusButtonCounter >= 0 ){
					Message msg = bonusButtonHandler.obtainMessage();
					bonusButtonHandler.sendMessage(msg);
				}
			}
		};
		timerButton.schedule(buttonTask, 0, 100);
	}
	
	private void MakeFullDesc() {
		// The screenshot is taken before the old overlay is removed, so an existing aniScreen is
		// part of the new capture.
		Bitmap bitmap=getScreenShot( layout_2 );
		
		if (aniScreen != null) {
			layout_2.removeView(aniScreen);
			aniScreen.setImageDrawable(null);
			
		}
		aniScreen = new ImageButton(this);
		aniScreen.setBackgroundColor(0x00000000);
		aniScreen.setContentDescription("Screen");
		aniScreen.setClickable(false);
		layout_2.addView(aniScreen);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(720), 
																				MorningApplication.GetDisplayHeight(720));
		// Places the copy under the 80-high score and time bars, over the board it was taken from.
		param.topMargin = MorningApplication.GetDisplayHeight(80);
		aniScreen.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(720), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);

		// Crops 10 units off each side of the board below the 80-high top bar (source 10,90 to
		// 710,790, that is 700x700) and stretches it to 720x720, a zoom of about 1.03.
		newCanvas.drawBitmap(	bitmap,
								new Rect(	MorningApplication.GetDisplayWidth(10), 
											MorningApplication.GetDisplayHeight(90), 
											MorningApplication.GetDisplayWidth(710), 
											MorningApplication.GetDisplayHeight(790)
										),
								new Rect(	0, 
											0, 
											MorningApplication.GetDisplayWidth(720), 
											MorningApplication.GetDisplayHeight(720)
										),
								null);
		
		aniScreen.setImageBitmap(newBitmap);
	}
	
	private void MakeFullTimer(){
		nFullCount = 0;
		// The overlay is built before the timer starts so the first message already finds it.
		MakeFullDesc();
		Timer fullTimer = new Timer(true);
		
		TimerTask fullTask = new TimerTask(){
			public void run(){
				nFullCount++;
				// Game over ends the task early, but the message for that tick is still sent;
				// otherwise it runs for 21 ticks, about 2 s.
				if( bIsGameOver ){
					cancel();
				}
				if( nFullCount > 20 ){
					cancel();
				}
				
				if( nFullCount >= 0 ){
					Message msg = fullHandler.obtainMessage();
					fullHandler.sendMessage(msg);
				}
			}
		};
		fullTimer.schedule(fullTask, 0, 100);
	}
	
	/**
	 * The previous bar view is removed before a new one is added, so repeated calls keep one score
	 * bar in the layout.
	 */
	private void MakeScoreRectDesc() {
		if (aniScoreBar != null) {
			layout_2.removeView(aniScoreBar);
			aniScoreBar.setImageDrawable(null);
		}
		aniScoreBar = new ImageButton(this);
		aniScoreBar.setBackgroundColor(0x00000000);
		aniScoreBar.setContentDescription("Score1");
		aniScoreBar.setClickable(false);
		layout_2.addView(aniScoreBar);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(280), 
																				MorningApplication.GetDisplayHeight(80));
		param.topMargin = 0;
		param.leftMargin = 0;
		aniScoreBar.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		newCanvas.drawColor(0x00000000);

		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		newPaint.setColor( 0xFF000000);

		Paint newPaint2 = new Paint();
		newPaint2.setStyle(Paint.Style.FILL);
		newPaint2.setAntiAlias(true);
		newPaint2.setColor( 0xFFFFFFFF);
		
		// %06d zero-pads to six digits, so 1234 shows as " SCORE 001234"; scores above 999999
		// print more digits.
		String str = String.format(Locale.US, " SCORE %06d", nGameScore );
		// The text is fitted into 240x60 (280-40 by 80-20), leaving a margin inside the 280x80
		// bar.
		Rect rect = new Rect(	0,
								0,  
								MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), 
								MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)
							);
		
		newPaint.setTextSize(MainApplication.GetFontRect(rect, str));

		// When bEraseScoreText is set, the bar is left as an empty transparent bitmap and
		// DrawScore is not called.
		if( bEraseScoreText == false ){
			DrawScore();
			// Baseline at three quarters of the bar height, 60 of 80.
			newCanvas.drawText(str, MorningApplication.GetDisplayWidth(10), (float) (MorningApplication.GetDisplayHeight(80)*3/4.0), newPaint);
		}
		
		aniScoreBar.setImageBitmap(newBitmap);
	}	

	private void MakeScoreRectTimer(){
		nScoreRectCounter = 0;
		MakeScoreRectDesc();
		Timer scoreTimer = new Timer(true);
		
		TimerTask scoreTask = new TimerTask(){
			public void run(){
				nScoreRectCounter++;
				// Stops early on game over; otherwise counts 1 to 31 give 31 messages over about 3
				// s, the last one sent on the tick that cancels.
				if( bIsGameOver ){
					cancel();
				}
				if( nScoreRectCounter > 30 ){
					cancel();
				}
				
				if( nScoreRectCounter >= 0 ){
					Message msg = scoreRectHandler.obtainMessage();
					scoreRectHandler.sendMessage(msg);
				}
			}
		};
		scoreTimer.schedule(scoreTask, 0, 100);
	}
	
	private void MakeTimeRectDesc() {
		if (aniTimeBar != null) {
			layout_2.removeView(aniTimeBar);
			aniTimeBar.setImageDrawable(null);
		}
		aniTimeBar = new ImageButton(this);
		aniTimeBar.setBackgroundColor(0x00000000);
		aniTimeBar.setContentDescription("TimeBar");
		aniTimeBar.setClickable(false);
		layout_2.addView(aniTimeBar);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(	MorningApplication.GetDisplayWidth(280), 
																				MorningApplication.GetDisplayHeight(80));
		param.topMargin = 0;
		// Sits to the right of the score bar, which covers 0 to 280.
		param.leftMargin = MorningApplication.GetDisplayWidth(280);
		aniTimeBar.setLayoutParams(param);
		
		Bitmap newBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80), Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newBitmap);
		newCanvas.drawColor(0x00000000);

		Paint newPaint = new Paint();
		newPaint.setStyle(Paint.Style.FILL);
		newPaint.setAntiAlias(true);
		
		if( bEraseTimeText == false ){
			newPaint.setColor( 0xFF000000);
		}else{
			newPaint.setColor( 0xFFFFFFFF);
		}

		String str = String.format(Locale.US, 
									" %s %s", 
									MainApplication.GetString("txtTimeTitle"), 
									stopWatchTime
								);
		Rect rect = new Rect(	0,
								0,  
								MorningApplication.GetDisplayWidth(280) - MorningApplication.GetDisplayWidth(40), 
								MorningApplication.GetDisplayHeight(80) - MorningApplication.GetDisplayHeight(20)
							);
		
		newPaint.setTextSize(GetTitleFont());
		Rect bounds = new Rect();
		newPaint.getTextBounds(str, 0, str.length(), bounds);
		
		// When bEraseTimeText is set, only the empty transparent bar is shown and DrawTime is not
		// called.
		if( bEraseTimeText == false ){
			DrawTime( 0 );
			newCanvas.drawText(	str, 
								(float) ((rect.width() - bounds.width()) / 2.0), 
								MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), 
								newPaint);
		}
		
		aniTimeBar.setImageBitmap(newBitmap);
	}	

	private void MakeTimeRectTimer(){
		nTimeRectCounter = 0;
		MakeTimeRectDesc();
		Timer scoreTimer = new Timer(true);
		
		TimerTask scoreTask = new TimerTask(){
			public void run(){
				nTimeRectCounter++;
				// Same schedule as the score bar: up to 31 messages, cut short by game over.
				if( bIsGameOver ){
					cancel();
				}
				if( nTimeRectCounter > 30 ){
					cancel();
				}
				if( nTimeRectCounter >= 0 ){
					Message msg = timeRectHandler.obtainMessage();
					timeRectHandler.sendMessage(msg);
				}
			}
		};
		scoreTimer.schedule(scoreTask, 0, 100);
	}

	/**
	 * Takes a bitmap of the whole window, not just this view; the cache is switched on only while
	 * the bitmap is made from it.
	 */
	private static Bitmap getScreenShot(View view) {
		View rootView = view.getRootView();
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
		rootView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Returns null when capture fails, e.g. when the drawing cache is null, so callers must handle
	 * null.
	 */
	@SuppressWarnings("null")
	private static Bitmap getScreenShot2(View view){
		View rootView = view.getRootView();
		try{
			rootView.setDrawingCacheEnabled(true);
			Bitmap originCache = rootView.getDrawingCache();
			// The copy is immutable; it is taken before the finally block turns the cache off.
			Bitmap copiedCache = originCache.copy(originCache.getConfig(),false);
			return copiedCache;
		}catch(Exception e){
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "screen", "Failed to create screenshot" + e.toString());
			return null;
		}finally{
			// Runs on success and on failure, so the cache is never left on.
			rootView.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * Runs only while nEndingAnimationCount is 0; startGame resets it, so the animation starts at
	 * most once per game.
	 */
	private void MakeEndingTimer() 
	{
		// A nonzero count means an ending animation is already running or has finished.
		if( nEndingAnimationCount != 0)	return;
		
		// The task runs on the Timer thread and never touches views; each tick only posts to
		// endingHandler. The task never changes the count itself.
		class EffectTask extends TimerTask
	    {
	        public void run()
	        {
	    		
	        	// When the count reaches 99, one last message is posted and the task stops
	        	// repeating.
	        	if( nEndingAnimationCount >= 99)
	        	{
	        		Message msg 	= endingHandler.obtainMessage();
            		endingHandler.sendMessage (msg);

        		this.cancel();
	        	}
	        	else
	        	{
	            	Message msg = endingHandler.obtainMessage();
            		endingHandler.sendMessage (msg);	            		
	        	}
	        }
	    }
	    
	    // A daemon timer, so it does not keep the process alive; it fires at once and then every
	    // 100 ms.
	    Timer timer 	= new Timer(true);
	    EffectTask task	= new EffectTask();
	    timer.schedule( task,0, 100);
	}

	/**
	 * Selecting raises the piece to the top, since the last child added draws above the others.
	 * Deselecting takes the piece out of the layout and shows an enlarged copy of its image in
	 * aniDesc.
	 */
	private void DrawSelect( PuzzlePiece piece, boolean bSelect) 
	{
		RelativeLayout.LayoutParams lp;
		
		if( bSelect)
		{
			if( aniDesc != null)
			{
		    	aniDesc.setImageBitmap( null);
		    	layout_2.removeView(aniDesc);
			}

			// Remove then add moves the piece to the end of the child list.
			layout_2.removeView(piece);
			layout_2.addView(piece);
		}
		else
		{
			// The piece itself leaves the layout; only the aniDesc copy stays visible.
			layout_2.removeView(piece);

		    if( aniDesc != null)
		    {
		    	layout_2.removeView(aniDesc);
		    	aniDesc.setImageDrawable( null);
		    }
		    
    		aniDesc = new ImageButton( this);
    		aniDesc.setBackgroundColor(0);
    		aniDesc.setContentDescription( "Animation3");
    		aniDesc.setClickable(false);
			layout_2.addView( aniDesc); 
			
			RelativeLayout.LayoutParams prevLp = (RelativeLayout.LayoutParams)piece.getLayoutParams();
			
			// The copy is 20 display units wider and taller than the piece and moved 10 up and 10
			// left, so it overlaps the piece's area on every side.
			lp = new RelativeLayout.LayoutParams(prevLp.width + MorningApplication.GetDisplayWidth(20), prevLp.height+ MorningApplication.GetDisplayHeight(20));
			lp.topMargin = prevLp.topMargin - MorningApplication.GetDisplayHeight(10);
			// Pieces whose right edge passes 700 display units are shifted left by a further fifth
			// of their width. The drawing below is offset by the same fifth, so the image is
			// placed to match.
			if( prevLp.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700))
				lp.leftMargin = prevLp.leftMargin - prevLp.width/5 - MorningApplication.GetDisplayWidth(10);
			else
				lp.leftMargin = prevLp.leftMargin - MorningApplication.GetDisplayWidth(10);
			lp.height = prevLp.height+ MorningApplication.GetDisplayHeight(20);
					
			aniDesc.setLayoutParams( lp);

		    // ARGB_8888 keeps the border outside the drawn rect transparent.
		    Bitmap result  =Bitmap.createBitmap( lp.width, lp.height,Bitmap.Config.ARGB_8888);
		    
		    Bitmap copyBitmap = piece.normalBitmap;
		    Canvas canvas 	= new Canvas(result);

		    Paint paint = new Paint();
		    paint.setStyle(Paint.Style.FILL);
		    paint.setAntiAlias(true);

		    if( prevLp.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700))
				canvas.drawBitmap(copyBitmap, null,new Rect( prevLp.width/5 + MorningApplication.GetDisplayWidth(2), MorningApplication.GetDisplayHeight(2), 
						lp.width + prevLp.width/5 - MorningApplication.GetDisplayWidth(4), lp.height - MorningApplication.GetDisplayHeight(4)), null);
			else
				canvas.drawBitmap(copyBitmap, null,new Rect( MorningApplication.GetDisplayWidth(2), MorningApplication.GetDisplayHeight(2), 
						lp.width - MorningApplication.GetDisplayWidth(4), lp.height - MorningApplication.GetDisplayHeight(4)), null);
		    	    
			aniDesc.setImageBitmap( result);
		}
	}

	private void DrawItemComplete() 
	{
 
		layout_2.removeView( aniDesc);
	}
	
	/**
	 * A negative step only clears the current aniDesc. Item timers start only on step 0.
	 */
	private void DrawItemAction( int nItemID, int nStep) 

	{
 
		// Drops the view from any earlier call before a new one is made.
		layout_2.removeView( aniDesc);

		if( nStep < 0) return;
    		
		aniDesc = new ImageButton( this);
		aniDesc.setBackgroundColor(0);
		aniDesc.setContentDescription( "Animation1");
		aniDesc.setClickable(false);
		layout_2.addView( aniDesc); 
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300));
		
		if( nItemID == 14)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 14");
		}
		
		if( nItemID == 15)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 15");
		}
		
		if( nItemID == 16)
		{
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "nItemAnimationID == 16");
		}
		     
		// For item IDs outside 14 to 23 this empty 300 by 300 view stays in the layout; every
		// listed ID removes it again.
		aniDesc.setLayoutParams( lp);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		if( nItemID == 14)
		{    
			if( nStep == 0) 
			{
				MakeThunderDesc();
				MakeThunderTimer();
			}
			
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 15)
		{
    		
			if( nStep == 0) 
			{
				MakeRainDesc();
				MakeRainTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 16)
		{
			if( nStep == 0) 
			{
				MakeTimeBarTimer();
				MakeFastTimeDesc();
				MakeFastTimeTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 17)
		{
			if( nStep == 0) 
			{
				MakeWindDesc();
				MakeWindTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 18)
		{
	
			if( nStep == 0) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "step == 0");
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 19)
		{
	
			if( nStep == 0){ 
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "step == 0");
				
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 20)
		{
			if( nStep == 0)
			{
				MakeHintButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 21)
		{
			if( nStep == 0)
			{
				MakeAutoButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 22)
		{
			if( nStep == 0)
			{
				MakeSlowTimeButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
		else if( nItemID == 23)
		{
			if( nStep == 0)
			{
				MakeBonusButtonTimer();
			}
			layout_2.removeView(aniDesc);
		}
	}
	
	private void DrawBlinkTime( int nStep) 
	{
		DrawTime( nStep);
	}

	private void DrawBlinkHintButton( int nStep) 
	{
		long lTime = System.currentTimeMillis();

		if( lHintTime > 0)
		{
			// Whole seconds since the hint was used, truncated: used 3500 ms ago gives 3. A time
			// of 0 means not used and passes 10.
			DrawItemIconStatus("hint", "hint", (int)((lTime -lHintTime )/1000.0), nHintCount, nStep);			
		} 
		else 
		{
			DrawItemIconStatus("hint", "hint", 10, nHintCount, nStep);
		}
	}
  
	private void DrawBlinkAutoButton( int nStep) 
	{

		DrawItemIconStatus("auto", "auto", 10, nAutoCount, nStep);
	}
  
	private void DrawBlinkSlowTimeButton( int nStep) 
	{
      	long lTime = System.currentTimeMillis();
      	
      	if( lSlowTimerTime > 0)
		{
			DrawItemIconStatus("slowtimer", "slowtimer", (int)((lTime -lSlowTimerTime)/1000.0), nSlowTimerCount, nStep);
		}
		else
		{
			DrawItemIconStatus("slowtimer", "slowtimer", 10, nSlowTimerCount, nStep);
		}
	}
  
	private void DrawBlinkBonusButton( int nStep) 
	{
      	long lTime = System.currentTimeMillis();
    
		if( lBonusTime > 0)
		{
			DrawItemIconStatus("bonus", "bonus", (int)((lTime -lBonusTime)/1000.0), nBonusCount, nStep);
		}
		else
		{
			DrawItemIconStatus("bonus", "bonus", 10, nBonusCount, nStep);
		}
	}

	
	/**
	 * Order matters: resources and snapshot are reset and the timer restarted before the layout is
	 * rebuilt.
	 */
	private void startGame() {
		// CLEAN UP
		CleanResource();
		InitSnapshot();
		resetTimer();
		startTimer();
		nEndingAnimationCount = 0;
		bIsGameOver = false;
		
		// App type 1 clears all item effects left from the last game.
		if( MainApplication.GetAppType() == 1)
		{
			bFastTimer = false;
			bSlowTimer = false;
			bAuto = false;
			bBonus = false;
			bHint = false;
		}

		// Clearing the layout also removes the banner views, so they are added back here. Matching
		// uses contains, and only "admob" adds an ad view.
		if (layout_2.getChildCount() > 0) {
			layout_2.removeAllViewsInLayout();
			if (MainApplication.GetAppType() == 1) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "GameType == GAME_TYPE_BUBBLE");
			} else if (IsADS()) {
				if (btnBanner != null) layout_2.addView(btnBanner);
			if ( banner_type == null) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == null");
			}
			else if (banner_type.contains("none")){
			MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == none");
			}

			else if (banner_type.contains("admob")) {
				layout_2.addView(adView);
			}
			else if (banner_type.contains("applovin")) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == applovin");
			}
			else if (banner_type.contains("facebook")) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "banner_type == facebook");
			}
		}
	}

		InitLayout();

		// mLevel must be a numeric string; otherwise parseInt throws.
		setPieces( Integer.parseInt(mLevel));
		MakeFocusTimer();
		// When mHint contains "1", the full picture is shown as a guide.
		if (mHint.contains("1")) {
			imageView.setImageBitmap(mbitmap);
		} else {
			imageView.setImageBitmap(null);
		}

		nGameScore = 0;

		DrawPage();

		// PREV, NEXT
		if( pieces.size() > 10)
		{
			DrawPrev(false);
			DrawNext(true);
		}
		else
		{
			DrawPrev(false);
			DrawNext(false);
		}
		
		// LOAD, SAVE
		if (MainApplication.IsOfflineMode() != true) {
			if (MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2) {
				if (MainApplication.IsLoadSaveMode() == true) {
					DrawLoad();
					DrawSave();
				}
			}
		}
		
		// ETC
		if( MainApplication.GetAppType() == 1)
		{
			DrawItemIcon("hint", "hint", 10, nHintCount);
			DrawItemIcon("auto", "auto", 10, nAutoCount);					     
			DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);					    
			DrawItemIcon("bonus", "bonus", 10, nBonusCount);
		}

		// START
		resetTimer();
		startTimer();

		ShowTitleBar( true);

	}
	  
	/**
	 * Ticks every second and posts to startHandler. Once bIsGameStart is true, one more message is
	 * posted and the task stops.
	 */
	private void MakeStartTimer() 
	{
		bIsGameStart = false;
		nStartCount = 0;
		nStartStep = 1;
		DrawStart( 3);
	    
	    class EffectTask extends TimerTask
	    {
	        public void run()
	        {  
        	  
        	  if( bIsGameStart)
        	  {
            		Message msg = startHandler.obtainMessage();
            		startHandler.sendMessage (msg);

            		this.cancel();
        	  }
        	  else
        	  {
	            	Message msg = startHandler.obtainMessage();
            		startHandler.sendMessage (msg);
        	  }
	        }
	    }
	    
	    Timer timer = new Timer(true);
	     
	    EffectTask task = new EffectTask();
	     
	    timer.schedule( task,0, 1000);

	}

	/**
	 * bIsGameOver is set before the first tick. Messages are posted every 100 ms until the count
	 * reaches 5.
	 */
	private void MakeGameOverTimer() 
	{
		bIsGameOver = true;
		nGameOverAnimationCount = 0;
    
    
		class EffectTask extends TimerTask
		{
			public void run()
			{  
        	  
				if( nGameOverAnimationCount >= 5)
				{
					Message msg = gameoverHandler.obtainMessage();
					gameoverHandler.sendMessage (msg);

					this.cancel();
				}
				else
				{
					Message msg = gameoverHandler.obtainMessage();
					gameoverHandler.sendMessage (msg);
				}
	    
			}
		}
		Timer timer = new Timer(true); 
		EffectTask task = new EffectTask();
		timer.schedule( task,0, 100);

	}

	
	private void checkGameOver() 
	{
    
	// Any check ends auto mode.
	if( bAuto == true)
	{
	bAuto = false; 
	}
    
	if( MainApplication.GetAppType() == 1)
	{
		refreshCanMovePiece();
	}        
          
	// While item 14's animation is active, the game-over check is skipped.
	if( nItemAnimationID == 14)
	{

	return;
	}

	if (isGameOver() == true) 
	{
	// The ending animation starts only after GameOver.
	GameOver();
	MakeEndingTimer();

	} 
	}
	private void handleEditorImage(Intent data) {
		Boolean isImageEdited = data.getBooleanExtra("is_image_edited", false);
		
		// Shares the edited file when there is one, otherwise the source file.
		if ( isImageEdited == false) {
			mCurrentPhotoPath = data.getStringExtra("source_path");
		} else {
			mCurrentPhotoPath = data.getStringExtra("output_path");
		}
		
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "onActivityResult : PHOTO_EDITOR_REQUEST_CODE ImageEdited");

		Bitmap bitmap;
		bitmap = MorningApplication.BitmapDecodeFromFile(mCurrentPhotoPath);
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		sendIntent.setType("image/*");
		// The checks are not exclusive. If several app IDs match, the later extras overwrite the
		// earlier ones.
		if (MainApplication.IsAppID("classic") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle"));
			// "%26" in the stored text is turned back into "&".
			sendIntent.putExtra(Intent.EXTRA_TEXT,(MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleClassicShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap ,MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle"));
			
			// With no image URI the share still opens, with text only.
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("child") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleChildTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleChildTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleChildShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap, MainApplication.GetString("txtMorningJigsawPuzzleChildTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("bubble") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleBubbleShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleBubbleTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("animal") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleAnimalShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(), bitmap,MainApplication.GetString("txtMorningJigsawPuzzleAnimalTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("star") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleStarTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleStarTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleStarShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleStarTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		if (MainApplication.IsAppID("contest") == true)
		{
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.GetString("txtMorningJigsawPuzzleContestTitle"));
			sendIntent.putExtra(Intent.EXTRA_TEXT, (MainApplication.GetString("txtMorningJigsawPuzzleContestTitle") + " " + MainApplication.GetString("txtMorningJigsawPuzzleContestShareURL")).replace("%26", "&"));
			Uri bmpUri = getImageUri(getApplicationContext(),bitmap, MainApplication.GetString("txtMorningJigsawPuzzleContestTitle"));
			if (bmpUri != null)
				sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		startActivity(Intent.createChooser(sendIntent, MainApplication.GetString("txtShare")));
	}
	
	/**
	 * Returns null, not a file, when write permission is missing; it then asks for permission with
	 * request code 2. The check runs only below Android 10, where the shared folder is used.
	 */
	private File createImageFile() throws IOException {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && result != PackageManager.PERMISSION_GRANTED) {
			// check failed && request permission
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					2);
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir;

        // From Android 10, the app-specific pictures folder is used instead of the shared one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (Build.VERSION_CODES.Q) 이상일 경우
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            // Android 10 (Build.VERSION_CODES.Q) 미만일 경우
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        // createTempFile adds a unique part between the prefix and ".jpg"; a null directory falls
        // back to the system temp folder.
        File image = File.createTempFile(  // 이미지 파일 만들기
            imageFileName,
            ".jpg",
            storageDir
        );

        return image;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 matches the request in createImageFile. Once permission is granted the share is
		// retried by clicking the button; a denial does nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				btnShare.performClick();
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MorningApplication.WriteLog("INFO","PuzzleActivity", "process",String.format(Locale.US,"onActivityResult : requestCode %d resultCode %d", requestCode, resultCode));

        if(data != null && resultCode == RESULT_OK){
            switch (requestCode) {
                case PHOTO_EDITOR_REQUEST_CODE:
                    MorningApplication.WriteLog("INFO","PuzzleActivity", "process","onActivityResult : PHOTO_EDITOR_REQUEST_CODE");
                    break;
                default:

                    break;
            }
        }

        if (requestCode == 10) {
            MorningApplication.WriteLog("INFO","PuzzleActivity", "process","onActivityResult : REQUEST_INTERSTITIAL_ACTIVITY");
            MainApplication.SetInterstitialShow(false);

        }

        if (requestCode == 9009) {
            if (data != null) {
                if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    SnapshotMetadata snapshotMetadata =
                            data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");

                    if (snapshotMetadata != null) {
                        MainApplication.SetSavedGameName(snapshotMetadata.getUniqueName());
                        // The menu starts the puzzle again on the picked game
                        setResult(RESULT_CANCELED, new Intent().putExtra("snapshot", "yes"));
                        finish();
                    }
                }
            }
            MorningApplication.WriteLog("INFO","PuzzleActivity", "process","requestCode == RC_SAVED_GAMES End");
        }
    }

    /**
     * Writes at JPEG quality 100. Failures are only logged and never reach the caller.
     */
    private void SaveBitmapToFile(Bitmap bitmap, String path) {
        OutputStream fOut = null;

        File file = new File(path);
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "SaveBitmapToFile Exception : Path : " + path + " : " +e.toString());
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                } else {
                    MorningApplication.WriteLog("INFO","PuzzleActivity", "process", "out == null");
                }
            } catch (Exception e) {
                MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "SaveBitmapToFile5 Exception : Path : " + path + " : " +e.toString());
            }
        }
    }

    private Bitmap MakeShareImage(Bitmap bitmap)
    {
        // mLevel must parse as a positive integer. A non-number throws, and 0 divides by zero in
        // pwidth and pheight.
        int level = Integer.parseInt(mLevel);
        int sx = MorningApplication.GetDisplayWidth(0);
        int sy = MorningApplication.GetDisplayHeight(0);
        int rwidth = MorningApplication.GetDisplayWidth(720);
        int rheight = MorningApplication.GetDisplayHeight(720);

        int targetWidth = MorningApplication.GetDisplayWidth(720);
        int targetHeight = MorningApplication.GetDisplayHeight(720);

        Bitmap resizedbitmap1 = Bitmap.createScaledBitmap(bitmap,rwidth,rheight,true);

        //x,y 시작위치.
        Bitmap cropBitmap = Bitmap.createBitmap(resizedbitmap1,Math.abs(sx),Math.abs(sy),targetWidth,targetHeight);

        int w = cropBitmap.getWidth();
        int h = cropBitmap.getHeight();

        int pwidth = w/level;
        int pheight = h/level;
        int offsetW = 0;
        int offsetH = 0;

        int offsetpadding = 0;
        int offsetpadding_y = 0;

        int x = 0;
        int y = 0;

        int tabw = pwidth/4;
        int tabh = pheight/4;

        // The result is 720 units of puzzle plus a 100-unit footer (720 to 820) for the bottom
        // image and text.
        Bitmap rbitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720),
                MorningApplication.GetDisplayHeight(820), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rbitmap);

        for(int a = 0;a<level;a++)
        {
            for(int b = 0;b<level;b++)
            {
                int offsettabw = 0;
                int offsettabh = 0;

                if(b>0)
                {
                    offsettabw = tabw;
                }

                if(a>0)
                {
                    offsettabh = tabh;
                }

                x = offsetpadding + offsetW - offsettabw;
                y = offsetpadding_y + offsetH - offsettabh;


                // Each cell is cut with an extra tab-sized margin on the left (except column 0)
                // and top (except row 0), so knobs can reach into the neighbour's image. With
                // w=720 and level=4, pwidth=180 and tabw=45.
                Bitmap piece = Bitmap.createBitmap(cropBitmap, x, y, pwidth + offsettabw, pheight + offsettabh);

                // The overlay is one margin wider and taller than the cut piece. The destination
                // rect below uses the same size, so it is drawn unscaled.
                Bitmap overlay = Bitmap.createBitmap(pwidth + (offsettabw * 2), pheight + (offsettabh * 2), Bitmap.Config.ARGB_8888);
                int w4 = pheight / 4;
                Canvas originalCanvas = new Canvas(overlay);

                Path path = new Path();

                //각 piece Path.
                path.moveTo(offsettabw, offsettabh);

                if (a == 0 && b == 0) {
                    // first piece: inset outline with a right and a bottom tab
                    offsettabw = pwidth / 8;
                    offsettabh = pheight / 8;
                    path.moveTo(offsettabw, offsettabh);
                    path.lineTo(piece.getWidth() - offsettabw, offsettabh);
                    path.lineTo(piece.getWidth() - offsettabw, (piece.getHeight() - offsettabh) / (float) 3 + offsettabh);
                    path.cubicTo(piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 6,
                            piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 6 * 5,
                            piece.getWidth() - offsettabw, offsettabh + (piece.getHeight() - offsettabh * 2) / (float) 3 * 2);
                    path.lineTo(piece.getWidth() - offsettabw, piece.getHeight() - offsettabh);
                    path.lineTo((piece.getWidth() - offsettabw * 2) / (float) 3 * 2 + offsettabw, piece.getHeight() - offsettabh);
                    path.cubicTo(offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 6 * 5, piece.getHeight() - w4,
                            offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 6, piece.getHeight() - w4,
                            offsettabw + (piece.getWidth() - offsettabw * 2) / (float) 3, piece.getHeight() - offsettabh);
                    path.lineTo(offsettabw, piece.getHeight() - offsettabh);
                } else {
                    // Pieces below the first row get an outward knob on the top edge, drawn into
                    // the tabh margin above, so it covers the notch cut in the piece above.
                    if (a > 0) {
                        path.lineTo((piece.getWidth() - offsettabw) / (float) 3 + offsettabw, offsettabh);
                        path.cubicTo((piece.getWidth() - offsettabw) / (float) 6 + offsettabw, offsettabh - w4,
                                (piece.getWidth() - offsettabw) / (float) 6 * 5 + offsettabw, offsettabh - w4,
                                (piece.getWidth() - offsettabw) / (float) 3 * 2 + offsettabw, offsettabh);
                    }
                    path.lineTo(piece.getWidth(), offsettabh);

                    if (b != level - 1) {
                        path.lineTo(piece.getWidth(), (piece.getHeight() - offsettabh) / (float) 3 + offsettabh);


                        // The right edge gets an inward notch (control points w4 in from the edge)
                        // spanning the middle third; it must stay the same shape as the next
                        // column's left knob, which bulges out into that piece's left margin by
                        // the same w4.
                        path.cubicTo(piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6,
                                piece.getWidth() - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6 * 5,
                                piece.getWidth(), offsettabh + (piece.getHeight() - offsettabh) / (float) 3 * 2);

                    }
                    path.lineTo(piece.getWidth(), piece.getHeight());

                    // The bottom edge notch mirrors the top knob of the piece below; change both
                    // together or the pieces stop interlocking.
                    if (a != level - 1) {
                        path.lineTo((piece.getWidth() - offsettabw) / (float) 3 * 2 + offsettabw, piece.getHeight());

                        path.cubicTo((piece.getWidth() - offsettabw) / (float) 6 * 5 + offsettabw, piece.getHeight() - w4,
                                (piece.getWidth() - offsettabw) / (float) 6 + offsettabw, piece.getHeight() - w4,
                                (piece.getWidth() - offsettabw) / (float) 3 + offsettabw, piece.getHeight());

                    }
                    path.lineTo(offsettabw, piece.getHeight());

                    if (b != 0) {
                        path.lineTo(offsettabw, (piece.getHeight() - offsettabh) / (float) 3 * 2 + offsettabh);
                        path.cubicTo(offsettabw - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6 * 5,
                                offsettabw - w4, offsettabh + (piece.getHeight() - offsettabh) / (float) 6,
                                offsettabw, offsettabh + (piece.getHeight() - offsettabh) / (float) 3);
                    }
                }

                path.close();

                {
                    // fill the outline, then keep only the image inside it
                    Paint paint = new Paint();
                    paint.setColor(Color.CYAN);
                    paint.setStyle(Paint.Style.FILL);
                    originalCanvas.drawPath(path, paint);
                    // Order matters: the outline is filled first, then SRC_IN keeps only the piece
                    // pixels that fall inside it. Drawing the bitmap first would leave the full
                    // rectangle.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    originalCanvas.drawBitmap(piece, 0, 0, paint);
                }

                // An 8px translucent white stroke is drawn under a 3px translucent black one,
                // giving a light rim around a dark edge line.
                Paint p = new Paint();
                p.setColor(0x80ffffff);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(8);
                originalCanvas.drawPath(path, p);

                Paint p1 = new Paint();
                p1.setColor(0x80000000);
                p1.setStyle(Paint.Style.STROKE);
                p1.setStrokeWidth(3);
                originalCanvas.drawPath(path, p1);

                // The top-left cell shows GetPiece0Bitmap scaled to one cell instead of its
                // outlined overlay.
                if(a == 0 && b == 0)
                {
                    Bitmap background = GetPiece0Bitmap();

                    canvas.drawBitmap(background, new Rect(0, 00, background.getWidth(), background.getHeight()), new Rect(0, 00,pwidth,pheight), null);
                }
                else
                {
                    // The destination starts one margin left and up of the cell, matching the
                    // extra area the piece was cut with.
                    canvas.drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()), new Rect(offsetpadding + offsetW - offsettabw, offsetpadding_y+ offsetH - offsettabh, offsetpadding + offsetW + pwidth + offsettabw, offsetpadding_y + offsetH + pheight + offsettabh), null);
                }
                offsetW+=pwidth;
            }
            offsetW = 0;
            offsetH += pheight;
        }

        // new Canvas needs a mutable bitmap, or it throws. drawColor with TRANSPARENT in the
        // default SRC_OVER mode leaves its pixels unchanged.
        Canvas overlayCanvas = new Canvas(bitmap);
        overlayCanvas.drawColor(Color.TRANSPARENT);

        //adv
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bottomBitmap = MainApplication.GetBitmap("bottom");
        {

            canvas.drawBitmap(bottomBitmap, new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight()), new Rect(0, MorningApplication.GetDisplayHeight(720), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(820)), null);
        }


        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.BLACK);
        paint1.setAntiAlias(true);


        //GameTitle Text Print
        {
            String text = MainApplication.GetString("txtGameTitle");

            Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(100));
            int fontsize = MainApplication.GetFontRect(rect, "Morning Jigsaw Puzzle");

            paint1.setTextSize(fontsize);

            String strlimit = GetLimitedText(text, MorningApplication.GetDisplayWidth(360), fontsize);

            Rect bounds = new Rect();
            paint1.getTextBounds(strlimit, 0, strlimit.length(), bounds);

            canvas.drawText(strlimit, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), paint1);
        }
        {
            String text = MainApplication.GetString("txtMorningJigsawPuzzleURL");

            Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(25));
            int fontsize = MainApplication.GetFontRect(rect, text);

            paint1.setTextSize(fontsize);

            String strlimit = GetLimitedText(text, MorningApplication.GetDisplayWidth(360), fontsize);

            Rect bounds = new Rect();
            paint1.getTextBounds(strlimit, 0, strlimit.length(), bounds);

            canvas.drawText(strlimit, MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(720) + MorningApplication.GetDisplayHeight(80) - (float) ((rect.height() - bounds.height()) / 2.0), paint1);

        }


        // A mutable ARGB_8888 copy of the composed image is returned.
        return rbitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Returns null for a null bitmap or when MediaStore cannot insert it. Imagefile is used as the
     * image title.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage, String Imagefile) {
        if(inImage == null)
            return  null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, Imagefile, null);
        if (path == null)
            return  null;

        return Uri.parse(path);
    }

    /**
     * True when no piece can still move, including when there are no pieces.
     */
    private boolean isGameOver() {
        for (PuzzlePiece piece : pieces) {
            if (piece.canMove) {
                return false;
            }
        }

        return true;
    }

    /**
     * 이미지를 원본 화면크기에 가깝게 인코딩해서 Bitmap 을 얻는다.
     */


    private void setPicFromPath(String path, ImageView imageView) {
        MorningApplication.WriteLog("INFO","PuzzleActivity","process","setPicFromPath : " + path);

        // Create and configure BitmapFactory
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        MorningApplication.BitmapDecodeFromFile(path,bounds);

        // Decode bitmap with inSampleSize set
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        // Integer division picks a subsample factor toward about 540px on the shorter side. For
        // 4000x3000 it is min(7,5)=5; BitmapFactory may round that down to a power of two. Images
        // under 540px give 0, which decodes at full size.
        int scale = Math.min(width/540,height/540);
        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = scale;

        Bitmap dres = MorningApplication.BitmapDecodeFromFile(path,bounds);
        Bitmap newBitmap;
        // Center-crop to a square. For 1000x750 it takes x=125, giving 750x750. Rotating a square
        // afterwards keeps it square.
        if (dres.getWidth() > dres.getHeight()) {
            newBitmap = Bitmap.createBitmap(dres, (dres.getWidth() - dres.getHeight()) / 2, 0, dres.getHeight(), dres.getHeight());
        }
        else {
            newBitmap = Bitmap.createBitmap(dres, 0, (dres.getHeight() - dres.getWidth()) / 2, dres.getWidth(), dres.getWidth());
        }

        try {
            ExifInterface exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotations are applied; mirrored EXIF orientations fall through
            // unchanged.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    newBitmap = rotateImage(newBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    newBitmap = rotateImage(newBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    newBitmap = rotateImage(newBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    // do nothing for normal
                    break;
            }
        } catch (IOException e) {
            MorningApplication.WriteLog("ERROR","PuzzleActivity", "process", "setPicFromPath Exception : " + e.toString());
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        mbitmap = newBitmap;

        MorningApplication.WriteLog("INFO","PuzzleActivity","bitmap", "Puzzle Bitmap2 [ w : " + mbitmap.getWidth() + " h : " + mbitmap.getHeight() + "]");
        MorningApplication.WriteLog("INFO","PuzzleActivity","bitmap", "Puzzle Bitmap2 [ w : " + MorningApplication.GetDisplayHeight(720) + " h : " + MorningApplication.GetDisplayHeight(720) + "]");

        imageView.setImageBitmap(mbitmap);
    }

    /**
     * Filtering is on, so rotated pixels are smoothed.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        return rotatedBitmap;
    }


    private void startTimer() {
        // The timer only starts while mStartTime is 0, so repeated calls don't stack tick tasks.
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis();

            // A non-zero stopWatchTime must be "HH:MM:SS" to resume from it. For example,
            // "01:02:03" gives 3723 seconds.
            if(!stopWatchTime.contains("00:00:00"))
            {
                String[] arrTime = stopWatchTime.trim().split(":");
                int min = Integer.parseInt(arrTime[1]);
                int hour = Integer.parseInt(arrTime[0]);
                int sec = Integer.parseInt(arrTime[2]);
                totSeconds = (hour * 60 * 60) + (min * 60) +sec;
            }
            MakeUpdateTimeTimer();
        }
    }

    private void MakeUpdateTimeTimer() {
        // A daemon timer, so it never keeps the process alive on its own.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {


            @Override
            public void run() {

                // Ticks go to updateTimeHandler once a second. Once the app exits or mStartTime is
                // cleared, one last message is sent and the task cancels itself.
                if(!bAppExit && mStartTime != 0L)
                {
                    Message msg = updateTimeHandler.obtainMessage();
                    updateTimeHandler.sendMessage(msg);
                }
                else
                {
                    Message msg = updateTimeHandler.obtainMessage();
                    updateTimeHandler.sendMessage(msg);
                    //타이머 취소
                    this.cancel();
                }
            }
        };

        // 첫 실행 0초 후, 그리고 1000ms마다 반복실행
        timer.schedule(timerTask, 0, 1000);
    }



    /**
     * Clearing mStartTime ends the tick task on its next run. Only reset also zeroes totSeconds
     * and the slow/fast counters.
     */
    private void resetTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "00:00:00";
        totSeconds = 0;
        nTotalSlowTimer = 0;
        nTotalFastTimer = 0;
    }

    /**
     * Stop keeps totSeconds and the counters and only restores the zero display time.
     */
    private void stopTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "00:00:00";
    }

    /**
     * Pause blanks stopWatchTime instead of zeroing it.
     */
    private void pauseTimer() {
        mGameStartTime = mStartTime;
        mStartTime = 0L;
        stopWatchTime = "";
    }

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
                    if (btnBanner != null) this.layout_2.addView(btnBanner);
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
        slowTimerButtonHandler.removeCallbacksAndMessages(null);
        bonusButtonHandler.removeCallbacksAndMessages(null);
        fullHandler.removeCallbacksAndMessages(null);
        timeRectHandler.removeCallbacksAndMessages(null);
        soundHandler.removeCallbacksAndMessages(null);
        hintHandler.removeCallbacksAndMessages(null);
        slowTimerButtonHandler.removeCallbacksAndMessages(null);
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

        // The in-house banner's 30-second reload would otherwise go on after the activity is gone.
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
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
        // The result is set first: super.onBackPressed() finishes the activity with the result it
        // holds.
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);

        super.onBackPressed();

        finish();
    }

    /**
     * Shows the app's own interstitial screen. The shared "interstitial showing" flag is set
     * before the activity starts, so a second showInterstitial in the meantime does not open it
     * twice. Online, showInterstitial has already set the flag when it falls back to this screen.
     */
    private void showTeldatecInterstitial() {
        MorningApplication.WriteLog("INFO", "PuzzleActivity", "process", "showTeldatecInterstitial Start");

        // Opens only when the cache is ready and the app is not exiting. In every other case the
        // flag is cleared so later calls are not blocked.
        if (MainApplication.IsReadyCache() && bAppExit == false) {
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

	private void DrawFriend() {

		int nDrawPos = 0;

		// Each button is skipped when its id is this app's own, and nDrawPos advances only for
		// drawn buttons, so the shown buttons fill slots 0, 1, 2 and so on with no gap. The order
		// here sets their left-to-right order.
		if (!MainApplication.IsAppID("classic")) {
			DrawClassicApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("bubble")) {
			DrawBubbleApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("animal")) {
			DrawAnimalApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("star")) {
			DrawStarApp(nDrawPos++);
		}
		if (!MainApplication.IsAppID("contest")) {
			DrawContestApp(nDrawPos++);
		}
	}


	/**
	 * Uses the same IsAppID tests as DrawFriend, and nulls each field after removal, so calling it
	 * again, or before DrawFriend, removes nothing.
	 */
	private void RemoveFriend() {

		layout_2 = findViewById(R.id.layout);
		if (!MainApplication.IsAppID("classic") && btnAppClassic != null) {
			layout_2.removeView(btnAppClassic);
			btnAppClassic = null;
		}
		if (!MainApplication.IsAppID("bubble") && btnAppBubble != null) {
			layout_2.removeView(btnAppBubble);
			btnAppBubble = null;
		}
		if (!MainApplication.IsAppID("animal") && btnAppAnimal != null) {
			layout_2.removeView(btnAppAnimal);
			btnAppAnimal = null;
		}
		if (!MainApplication.IsAppID("star") && btnAppStar != null) {
			layout_2.removeView(btnAppStar);
			btnAppStar = null;
		}
		if (!MainApplication.IsAppID("contest") && btnAppContest != null) {
			layout_2.removeView(btnAppContest);
			btnAppContest = null;
		}
	}


	/**
	 * Adds the classic-app button at slot nDrawPos along the bottom of R.id.layout and stores it
	 * in btnAppClassic for RemoveFriend.
	 */
	private void DrawClassicApp(int nDrawPos) {

		btnAppClassic = new ImageButton(this);
		btnAppClassic.setBackgroundColor(Color.TRANSPARENT);
		btnAppClassic.setContentDescription("AppLink1");

		layout_2 = findViewById(R.id.layout);
		layout_2.addView(btnAppClassic);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));

		// Each slot is 150 wide with a 24 gap before it. For nDrawPos 2 the value passed is 150*2
		// + 24*3 = 372.
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));

		// Margins are measured from the top, so the button's top edge is placed a fixed height
		// above the bottom of the system height.
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		// With ads not removed and an app type other than 1, the button sits 250 above the bottom
		// instead of 150, leaving 100 more below it.
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppClassic.setLayoutParams(lp);
		btnAppClassic.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.picturepuzzles");
			// A null launch intent means the package has no launcher entry on this device, so a
			// dialog offers the store instead. Both branches end at the store page.
			if (intent == null) {
				// mDialog holds only the most recent dialog; the button handlers of every dialog
				// dismiss whatever it refers to when they run.
				mDialog = createDialogClassic();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawClassic");
				MorningApplication.OpenStore("com.teldatec.picturepuzzles");
			}
		});
		// The logo is scaled into a new transparent bitmap the size of the button. If GetBitmap
		// returns null, the button stays blank but still takes clicks.
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_classic");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}

		btnAppClassic.setImageBitmap(toucher);
	}

	/**
	 * Same layout as DrawClassicApp, for the bubble app, stored in btnAppBubble.
	 */
	private void DrawBubbleApp(int nDrawPos) {

		btnAppBubble = new ImageButton(this);
		btnAppBubble.setBackgroundColor(Color.TRANSPARENT);
		btnAppBubble.setContentDescription("AppLink3");
		layout_2 = findViewById(R.id.layout);
		layout_2.addView(btnAppBubble);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));

		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();

		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppBubble.setLayoutParams(lp);
		btnAppBubble.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawbubble");
			if (intent == null) {
				mDialog = createDialogBubble();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawBubble");
				MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_bubble");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppBubble.setImageBitmap(toucher);
	}

	/**
	 * Same layout as DrawClassicApp, for the star app, stored in btnAppStar.
	 */
	private void DrawStarApp(int nDrawPos) {

		btnAppStar = new ImageButton(this);
		btnAppStar.setBackgroundColor(Color.TRANSPARENT);
		btnAppStar.setContentDescription("AppLink5");
		layout_2 = findViewById(R.id.layout);
		layout_2.addView(btnAppStar);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppStar.setLayoutParams(lp);
		btnAppStar.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawkorean");
			if (intent == null) {
				mDialog = createDialogStar();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawStar");
				MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_star");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppStar.setImageBitmap(toucher);
	}
	/**
	 * Same layout as DrawClassicApp, for the contest app, stored in btnAppContest.
	 */
	private void DrawContestApp(int nDrawPos) {

		btnAppContest = new ImageButton(this);
		btnAppContest.setBackgroundColor(Color.TRANSPARENT);
		btnAppContest.setContentDescription("AppLink6");
		layout_2 = findViewById(R.id.layout);
		layout_2.addView(btnAppContest);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppContest.setLayoutParams(lp);
		btnAppContest.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawlevel");
			if (intent == null) {
				mDialog = createDialogContest();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawContest");
				MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_contest");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppContest.setImageBitmap(toucher);
	}
	/**
	 * Same layout as DrawClassicApp, for the animal app, stored in btnAppAnimal.
	 */
	private void DrawAnimalApp(int nDrawPos) {

		btnAppAnimal = new ImageButton(this);
		btnAppAnimal.setBackgroundColor(Color.TRANSPARENT);
		btnAppAnimal.setContentDescription("AppLink6");
		layout_2 = findViewById(R.id.layout);
		layout_2.addView(btnAppAnimal);

		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(
						MorningApplication.GetDisplayWidth(150),
						MorningApplication.GetDisplayHeight(150));
		lp.leftMargin = MorningApplication.GetDisplayWidth(150 * nDrawPos + 24 * (nDrawPos + 1));
		int nDisplayHeight = MorningApplication.GetSystemHeight();
		if(IsADS()) {
			if (MainApplication.GetAppType() == 1) {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
			} else {
				lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(250);
			}
		}else{
			lp.topMargin = nDisplayHeight - MorningApplication.GetDisplayHeight(150);
		}
		btnAppAnimal.setLayoutParams(lp);
		btnAppAnimal.setOnClickListener(view -> {
			PackageManager pm = getPackageManager();

			Intent intent = pm.getLaunchIntentForPackage("com.teldatec.morningjigsawearth");
			if (intent == null) {
				mDialog = createDialogAnimal();
				mDialog.show();
			} else {
				MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawAnimal");
				MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
			}
		});
		Bitmap toucher = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150),
				MorningApplication.GetDisplayHeight(150),
				Bitmap.Config.ARGB_8888);
		Canvas toucherCanvas = new Canvas(toucher);
		toucherCanvas.drawColor(Color.TRANSPARENT);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		Bitmap image = MainApplication.GetBitmap("logo_animal");
		if (image != null) {
			toucherCanvas.drawBitmap(image,
					new Rect(0, 0, image.getWidth(), image.getHeight()),
					new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(150)), null);
		}
		btnAppAnimal.setImageBitmap(toucher);
	}

	/**
	 * Dialog shown when the linked app is missing. Yes logs select_link and opens the store; No
	 * only dismisses. Back or an outside tap also closes it.
	 */
	private AlertDialog createDialogClassic() {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));

		// 다이얼로그를 취소할 수 있게 설정
		alertBuilder.setCancelable(true);

		// 다이얼로그 아이콘 설정
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_classic"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawclassic");
			MorningApplication.OpenStore("com.teldatec.picturepuzzles");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the bubble app.
	 */
	private AlertDialog createDialogBubble() {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));

		// 다이얼로그를 취소할 수 있게 설정
		alertBuilder.setCancelable(true);

		// 다이얼로그 아이콘 설정
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_bubble"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawbubble");
			MorningApplication.OpenStore("com.teldatec.morningjigsawbubble");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));

		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the star app.
	 */
	private AlertDialog createDialogStar() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_star"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawstar");
			MorningApplication.OpenStore("com.teldatec.morningjigsawkorean");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));

		return alertBuilder.create();
	}
	/**
	 * Same as createDialogClassic, for the contest app.
	 */
	private AlertDialog createDialogContest() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_contest"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawcontest");
			MorningApplication.OpenStore("com.teldatec.morningjigsawlevel");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Same as createDialogClassic, for the animal app.
	 */
	private AlertDialog createDialogAnimal() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setTitle(MainApplication.GetString("txtNotice"));
		alertBuilder.setMessage(MainApplication.GetString("txtNotInstall"));
		alertBuilder.setCancelable(true);
		alertBuilder.setIcon(MainApplication.GetDrawable("logo_animal"));

		alertBuilder.setPositiveButton(MainApplication.GetString("txtYes"), (di, i) -> {
			MainApplication.WriteEvent("select_link", "link_type", "morningjigsawanimal");
			MorningApplication.OpenStore("com.teldatec.morningjigsawearth");
			setDismiss(mDialog);
		});

		alertBuilder.setNegativeButton(MainApplication.GetString("txtNo"),
				(dialog, id) -> setDismiss(mDialog));
		return alertBuilder.create();
	}

	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	private void setDismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}


	private void LoadItemCount() {
		SharedPreferences sharedPref =
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Counts are stored as strings under item1 to item4, and each must parse as an int, or
		// parseInt throws.
		String strItem1 = sharedPref.getString("item1", "0");
		if(strItem1 == null) strItem1 = "0";
		nHintCount = Integer.parseInt(strItem1);

		String strItem2 = sharedPref.getString("item2", "0");
		if(strItem2 == null) strItem2 = "0";
		nAutoCount = Integer.parseInt(strItem2);

		String strItem3 = sharedPref.getString("item3", "0");
		if(strItem3 == null) strItem3 = "0";
		nSlowTimerCount = Integer.parseInt(strItem3);

		String strItem4 = sharedPref.getString("item4", "0");
		if(strItem4 == null) strItem4 = "0";
		nBonusCount = Integer.parseInt(strItem4);

		// In store builds, any count at or below zero, including a negative stored value, is
		// replaced by 9000.
		if (MainApplication.IsStoreBuild()) {
			if (nHintCount <= 0)
				nHintCount = 9000;
			if (nAutoCount <= 0)
				nAutoCount = 9000;
			if (nSlowTimerCount <= 0)
				nSlowTimerCount = 9000;
			if (nBonusCount <= 0)
				nBonusCount = 9000;

		} else {
			// Outside store builds, a count of zero or below falls back to mLevel, so mLevel must
			// already hold a decimal integer here; null or non-numeric text throws
			// NumberFormatException.
			if (nHintCount <= 0)
				nHintCount = Integer.parseInt(mLevel);
			if (nAutoCount <= 0)
				nAutoCount = Integer.parseInt(mLevel);
			if (nSlowTimerCount <= 0)
				nSlowTimerCount = Integer.parseInt(mLevel);
			if (nBonusCount <= 0)
				nBonusCount = Integer.parseInt(mLevel);
		}
	}
	/**
	 * True when sound is unset or its text contains "true"; a null value counts as off.
	 */
	private boolean IsSound() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String bSound = sharedPref.getString("sound", "true");
		if(bSound == null) return false;
		return bSound.contains("true");
	}

	/**
	 * True when removeADS is unset, null, or contains "false". Any other stored text means ads are
	 * removed.
	 */
	private boolean IsADS() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String bRet = sharedPref.getString("removeADS", "false");
		if(bRet == null) return true;
		return bRet.contains("false");
	}


	private void LoadGames() {
		MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "SavedGames Start");
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// Without a signed-in Google account, no picker is shown and only a log line is written.
		if (account != null) {
			// Arguments are allowAddButton off, allowDelete on, and at most 5 snapshots listed.
			Task<Intent> intentTask = Games.getSnapshotsClient(this, account).getSelectSnapshotIntent(
					MainApplication.GetString("txtSavedGamesTitle"),
					false, true, 5);// allowAddButton, allowDelete, maxSnapshots

			intentTask.addOnSuccessListener(intent -> {
				MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "onShowSavedGamesUI addOnSuccessListener");
				// The result returns to onActivityResult with request code 9009, so that handler
				// must match this number.
				startActivityForResult(intent, 9009);
			}).addOnFailureListener(exception -> {
				MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot", "onShowSavedGamesUI addOnFailureListener : " + exception.toString());
			});
		} else {
			MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "onShowSavedGamesUI account != null");
		}
		// The task listeners above run later, so this line is logged before the picker is started
		// or its failure is reported.
		MorningApplication.WriteLog("INFO","PuzzleActivity", "snapshot", "SavedGames End");
	}

	private void SavedGames() {
		// This stops a second save while a previous one still shows its wait dialog.
		if(mWaitDialog != null && mWaitDialog.isShowing()) {
            return;
        }

		// An earlier load or save left the flag set; the dialog waits for this save.
		bLoadOrSaveComplete = false;
		mWaitDialog = createDialogWait( false );
		mWaitDialog.show();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames Start");

		Map<String, String> metadataChanges = new HashMap<>();
		metadataChanges.put("description", MainApplication.GetString("txtSavedGame"));
		// The cover image is captured from layout_2 before the contents are serialised.
		Bitmap imageToUse = getScreenShot2( layout_2 );

		mContents = WriteContents();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames : " + MainApplication.GetSavedGameName() );

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames : " + mContents );

		SaveSnapshot( MainApplication.GetSavedGameName(), mContents, imageToUse, metadataChanges);

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SavedGames End");
	}

	/**
	 * This returns false at the first key outside the allowed set. An empty map passes.
	 */
	private boolean hasOnlyAllowedKeys(Map<String, ?> metadataChanges, String... allowed) {
		Set<String> allowedKeys = new HashSet<>(Arrays.asList(allowed));
		for (String key : metadataChanges.keySet()) {
			if (!allowedKeys.contains(key)) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
						"INVALID_METADATA_SET : You can not set the metadata " + key + "; only " + allowedKeys + " are allowed." );
				return false;
			}
		}
		return true;
	}

	private void SaveSnapshot( String snapshotName, String contents, Bitmap image, Map<String, String> metadataChanges ) {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SaveSnapshot Start");
		// Only "description" is accepted. Any other key cancels the save before the snapshot is
		// touched.
		if (!hasOnlyAllowedKeys(metadataChanges, "description")) {
			return;
		}

		String desc = metadataChanges.get("description");
		if (desc != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			if (account != null) {
				SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, account);

				MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
						"SaveSnapshot : " + snapshotName );

				// An entry exists only after InitSnapshot or LoadSnapshot has stored one under
				// this name. A failed open stores a placeholder without contents.
				Snapshot snapshot = loadedSnapshots.get(snapshotName);

				if (snapshot == null || snapshot.getSnapshotContents() == null) {
					MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
							"SaveSnapshot : The snapshot with name " + snapshotName + " was not opened before." );
					bLoadOrSaveComplete = true;
					return;
				}

				// The bytes use the platform charset, the same one LoadSnapshot uses to rebuild
				// the string.
				snapshot.getSnapshotContents().writeBytes(contents.getBytes());

				snapshotsClient.commitAndClose(snapshot, new SnapshotMetadataChange.Builder()
								.setCoverImage(image)
								.setDescription(desc)
								.build())
						.addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
							@Override
							public void onSuccess(SnapshotMetadata snapshotMetadata) {
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"SaveSnapshot SAVE_SUCCESS" );
								// Success and failure both set the flag, so the wait dialog is
								// dismissed either way. commitAndClose closed the snapshot, so
								// both open it again for the next save.
								bLoadOrSaveComplete = true;
								InitSnapshot();
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception ex) {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"SaveSnapshot SAVE_SNAPSHOT_ERROR : " + ex.toString() );
								bLoadOrSaveComplete = true;
								InitSnapshot();
							}
						});
			}
			else {
				MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
						"SaveSnapshot account is null" );
				bLoadOrSaveComplete = true;
			}
		}
		else {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
					"SaveSnapshot description is null" );
		}

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"SaveSnapshot End");
	}

	private void InitSnapshot() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"InitSnapshot Display a progress dialog..." );

		if( MainApplication.GetSavedGameName() == null ) {
			// A name is generated only when none is set yet: a random value below 2^281, written
			// in base 13.
			MainApplication.SetSavedGameName("snapshotTemp-" + (new BigInteger(281, new Random()).toString(13)));
		}

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			Games.getSnapshotsClient(this, account)
					.open(MainApplication.GetSavedGameName(), true /* createIfNotFound */,  3)
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
									"InitSnapshot Error while opening Snapshot." );
							// Placeholder entry so the game name is registered even without a real snapshot
							Snapshot snapshot = new Snapshot() {
								@Override
								public int describeContents() {
									return 0;
								}

								@Override
								public Snapshot freeze() {
									return null;
								}

								@Override
								public SnapshotMetadata getMetadata() {
									return null;
								}

								@Override
								public SnapshotContents getSnapshotContents() {
									return null;
								}

								@Override
								public boolean isDataValid() {
									return false;
								}

								@Override
								public void writeToParcel(Parcel parcel, int i) {

								}
							};

							// The map is keyed by the saved-game name current at callback time.
							loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);
						}
					})
					.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Snapshot>() {
						@Override
						public Snapshot then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
							// getData() is null when the open reports a conflict instead of data.
							// getResult() throws if the open failed, so this continuation then
							// fails and only the failure listener stores an entry.
							Snapshot snapshot = task.getResult().getData();
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"InitSnapshot Opening the snapshot." );

							if (snapshot != null) {
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"InitSnapshot Extract the raw data from the snapshot. : " + MainApplication.GetSavedGameName() );
								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);

							}
							else {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"InitSnapshot Error while reading Snapshot. : " + MainApplication.GetSavedGameName() );
								Snapshot snapshot2 = new Snapshot() {
									@Override
									public int describeContents() {
										return 0;
									}

									@Override
									public Snapshot freeze() {
										return null;
									}

									@Override
									public SnapshotMetadata getMetadata() {
										return null;
									}

									@Override
									public SnapshotContents getSnapshotContents() {
										return null;
									}

									@Override
									public boolean isDataValid() {
										return false;
									}

									@Override
									public void writeToParcel(Parcel parcel, int i) {

									}
								};

								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot2);
							}
							return null;
						}
					})
					.addOnCompleteListener(new OnCompleteListener<Snapshot>() {
						@Override
						public void onComplete(@NonNull Task<Snapshot> task) {
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"InitSnapshot Dismiss progress dialog..." );
						}
					});
		}
	}


	private void LoadSnapshot() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
				"LoadSnapshot Start " + MainApplication.GetSavedGameName() );

		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			Games.getSnapshotsClient(this, account)
					.open(MainApplication.GetSavedGameName(), true /* createIfNotFound */,  3)
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
									"LoadSnapshot Error while opening Snapshot." );
						}
					})
					.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Snapshot>() {
						@Override
						public Snapshot then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
							Snapshot snapshot = task.getResult().getData();
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"LoadSnapshot Opening the snapshot." );

							if (snapshot != null) {
								SnapshotContents contents = snapshot.getSnapshotContents();
								// The continuation runs on the main thread, so ReadContents can
								// rebuild views from here.
								mContents = new String(contents.readFully() );
								MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
										"LoadSnapshot Opening the snapshot." + mContents );
								ReadContents();
								loadedSnapshots.put(MainApplication.GetSavedGameName(), snapshot);
							}
							else {
								MorningApplication.WriteLog("ERROR", "PuzzleActivity", "snapshot",
										"LoadSnapshot Error while reading Snapshot." );
							}
							return null;
						}
					})
					.addOnCompleteListener(new OnCompleteListener<Snapshot>() {
						@Override
						public void onComplete(@NonNull Task<Snapshot> task) {
							MorningApplication.WriteLog("INFO", "PuzzleActivity", "snapshot",
									"LoadSnapshot Dismiss progress dialog..." );
						}
					});
		}
	}

	private AlertDialog createDialogWait(boolean load ) {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"createDialogWait Start" );
		AlertDialog.Builder builder = new AlertDialog.Builder( this);
		if(load)
			builder.setMessage(MainApplication.GetString("txtLoadingGameWait"));
		else
			builder.setMessage(MainApplication.GetString("txtSavingGameWait"));

		builder.setCancelable(false);
		// This starts a self-repeating check. Each createDialogWait call adds a one-second chain,
		// which stops once it has dismissed the dialog or the activity is destroyed.
		checkDialogWait();
		AlertDialog dialog = builder.create();

		return dialog;
	}

	// Polls every second and dismisses the wait dialog once loading or saving has finished
	private void checkDialogWait() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"checkDialogWait Start" );

		if(mWaitDialog != null && mWaitDialog.isShowing()) {
			if(bLoadOrSaveComplete) {
				mWaitDialog.dismiss();
				return;
			}
		}

		// The check reposts itself every 1000 ms on the current thread's looper, while the
		// activity lives.
		if (isDestroyed())
			return;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkDialogWait();
			}
		}, 1000 );
	}


	private void ReadContents() {
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"ReadContents Start");

		try {
			// Reading the string back char by char yields the same text, decoded with the platform
			// charset.
			ByteArrayInputStream tContents = new ByteArrayInputStream(mContents.getBytes());  //Get bytes of the string
			BufferedReader reader = new BufferedReader(new InputStreamReader(tContents));
			StringBuilder text = new StringBuilder();
			int ch;
			while ((ch = reader.read()) != -1) {
				text.append((char) ch);
			}

			// Fields are separated by "<break_line>" in the order WriteContents writes them: 0
			// saved-game name (not read back), 1 Base64 PNG, 2 hint flag, 3 level, 4 score, 5
			// elapsed seconds, 6 piece lines. String.split drops the trailing empty field after
			// the last separator.
			String[] contents = text.toString().split("<break_line>" );
			// Base64.DEFAULT output wraps with "\n". This is harmless here because only field 6 is
			// split on newlines.
			mbitmap = Base64ToBitmap( contents[1] );
			mHint = contents[2];
			mLevel = contents[3];
			mGameScore = contents[4];
			mGameTime = contents[5];

			reader.close();
		}
		catch (Exception e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "contents",
					"ReadContents Exception : " + e.toString() );
		}

		// InitSnapshot re-registers a loadedSnapshots entry under the current saved-game name,
		// which SaveSnapshot requires before it writes anything.
		CleanResource();
		InitSnapshot();

		// The timer is reset here and again after the layout is rebuilt.
		resetTimer();
		startTimer();

		nEndingAnimationCount = 0;
		bIsGameOver = false;

		// app type 1 is the bubble game
		if( MainApplication.GetAppType() == 1 ) {
			bFastTimer = false;
			bSlowTimer = false;
			bAuto = false;
			bBonus = false;
			bHint = false;
		}

		// Clearing the layout also removes the banner views, so they are re-added here. The bubble
		// game (type 1) gets no banner, and banner_type is matched with contains, not equality.
		if (layout_2.getChildCount() > 0) {
			layout_2.removeAllViewsInLayout();
			if( MainApplication.GetAppType() == 1 ) {
				MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
						"GameType == GAME_TYPE_BUBBLE");
			}
			else if (IsADS()) {
				if (btnBanner != null) layout_2.addView(btnBanner);

				if (banner_type == null ) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == null");
				} else if (banner_type.contains("none")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == none");
				} else if (banner_type.contains("admob")) {
					layout_2.addView(adView);
				} else if (banner_type.contains("applovin")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == applovin");
				} else if (banner_type.contains("facebook")) {
					MorningApplication.WriteLog("INFO", "PuzzleActivity", "process",
							"banner_type == facebook");
				}
			}
		}

		InitLayout();

		setPieces( Integer.parseInt(mLevel) );
		MakeFocusTimer();

		if( mHint.contains("1") ) {
			imageView.setImageBitmap(mbitmap);
		}
		else {
			imageView.setImageBitmap(null);
		}

		DrawPage();

		// DrawNext gets true only when there are more than 10 pieces. DrawPrev always starts with
		// false.
		if (pieces.size() > 10) {
			DrawPrev(false);
			DrawNext(true);
		} else {
			DrawPrev(false);
			DrawNext(false);
		}

		// Load and save buttons appear only when online, for app types 0 and 2, and with load/save
		// mode on.
		if( !MainApplication.IsOfflineMode() && (MainApplication.GetAppType() == 0 || MainApplication.GetAppType() == 2) ) {
			if(MainApplication.IsLoadSaveMode()) {
				DrawLoad();
				DrawSave();
			}
		}

		if( MainApplication.GetAppType() == 1 ) {
			DrawItemIcon("hint", "hint", 10, nHintCount);
			DrawItemIcon("auto", "auto", 10, nAutoCount);
			DrawItemIcon("slowtimer", "slowtimer", 10, nSlowTimerCount);
			DrawItemIcon("bonus", "bonus", 10, nBonusCount);
		}

		resetTimer();
		startTimer();

		ShowTitleBar(true);

		// The saved text is parsed a second time, after setPieces has built the pieces that the
		// saved lines are matched against.
		try {
			ByteArrayInputStream tContents = new ByteArrayInputStream(mContents.getBytes());  //Get bytes of the string
			BufferedReader reader = new BufferedReader(new InputStreamReader(tContents));
			StringBuilder text = new StringBuilder();
			int ch;
			while ((ch = reader.read()) != -1) {
				text.append((char) ch);
			}

			String[] contents = text.toString().split("<break_line>" );
			String[] pieceInfo = contents[6].split("\n" );

			// These 210 defaults are replaced by the first piece's layout size. That size becomes
			// the base for every restored piece; free pieces then take their own saved size.
			int iOriginWidth = 210;
			int iOriginHeight = 210;

			// Restore each piece from the saved line with matching grid coordinates
			for (int i = 0; i < pieces.size(); i++) {
				PuzzlePiece piece = pieces.get(i);
				if( i == 0 ) {
					RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
					iOriginWidth = lParams.width;
					iOriginHeight = lParams.height;
				}
				// A saved line matches a piece by grid coordinates (fields 8 and 9), not by list
				// order. Fewer saved lines than pieces raises an index error, which the catch
				// below absorbs; pieces not yet reached keep the layout from setPieces.
				for (int j = 0; j < pieces.size(); j++) {
					String[] piece1 = pieceInfo[j].split(" " );
					if (piece.xCoord == Integer.parseInt(piece1[8]) && piece.yCoord == Integer.parseInt(piece1[9])) {
						piece.position = Integer.parseInt(piece1[0]);
						piece.bIsFree = Boolean.parseBoolean(piece1[1]);
						piece.canMove = Boolean.parseBoolean(piece1[2]);
						piece.bIsFocus = Boolean.parseBoolean(piece1[3]);
						piece.originWidth = Integer.parseInt(piece1[4]);
						piece.originHeight = Integer.parseInt(piece1[5]);
						piece.pieceWidth = Integer.parseInt(piece1[6]);
						piece.pieceHeight = Integer.parseInt(piece1[7]);

						RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(iOriginWidth, iOriginHeight);
						lParams.leftMargin = Integer.parseInt(piece1[10]);
						lParams.topMargin = Integer.parseInt(piece1[11]);

						if (piece.bIsFree) {
							lParams.width = piece.originWidth;
							lParams.height = piece.originHeight;
						}

						// A piece running past the display width gets a right margin. For example,
						// leftMargin 600 and originWidth 150 give rightMargin 600 + 150 + 150/5 =
						// 780.
						if (lParams.leftMargin + piece.originWidth > MorningApplication.GetDisplayWidth(700)) {
							lParams.rightMargin = lParams.leftMargin + piece.originWidth + piece.originWidth/5;
						}

						piece.setLayoutParams(lParams);

						// A free piece at position 0 is drawn separately through DrawPiece0.
						if( piece.bIsFree && piece.position == 0 ) {
							DrawPiece0(piece);
						}
					}
				}

				MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
						"ReadContents : " + pieceInfo[i] );
			}

			reader.close();
		}
		catch (Exception e) {
			MorningApplication.WriteLog("ERROR", "PuzzleActivity", "contents",
					"ReadContents Exception2 : " + e.toString() );
		}

		refreshPieceList();
		// The start time is back-dated so the running timer continues from the saved value. For
		// example, a saved 125 s moves mStartTime 125000 ms into the past. The 1000L keeps the
		// multiplication in long.
		nGameScore = Integer.parseInt(mGameScore);
		mStartTime = System.currentTimeMillis();
		mStartTime = mStartTime - (Integer.parseInt(mGameTime) * 1000L);
		mSeconds =Integer.parseInt(mGameTime);

		DrawScore();
		DrawTime( 0 );
		DrawSound();

		// Sound resumes only if it is enabled and not muted for this game.
		if( IsSound() && !bNoSound ) {
			bSoundOn = true;
		}

		// This lets checkDialogWait dismiss the wait dialog after a load.
		bLoadOrSaveComplete = true;
		// The restored game counts as started, so the start timer neither draws its progress over
		// it nor starts a fresh game that wipes it.
		nStartStep = 5;
		bIsGameStart = true;

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"ReadContents End");

	}

	private String WriteContents() {
		String contents = null;
		// Locale.US keeps the digits ASCII, so Integer.parseInt reads them back on any device
		// locale.
		mGameScore = String.format(Locale.US, "%d", nGameScore);
		mGameTime = String.format(Locale.US, "%d", mSeconds);
		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"WriteContents Start");

		StringBuilder sb = new StringBuilder( MainApplication.GetSavedGameName() );
		sb.append("<break_line>");
		sb.append( BitmapToBase64(mbitmap) );
		sb.append("<break_line>");
		sb.append( mHint );
		sb.append("<break_line>");
		sb.append( mLevel );
		sb.append("<break_line>");
		sb.append( mGameScore );
		sb.append("<break_line>");
		sb.append( mGameTime );
		sb.append("<break_line>");

		// piece1 keeps its value across iterations. A piece without layout params therefore
		// appends the previous piece's line again, or nothing if it is the first.
		String piece1 = "";
		for (int i = 0; i < pieces.size(); i++) {
			PuzzlePiece piece = pieces.get(i);
			RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();

			if( realLayoutParams != null ) {
				// One line per piece with 12 space-separated fields. ReadContents reads them back
				// by these same indices (0 to 11); %b writes "true"/"false" for
				// Boolean.parseBoolean.
				piece1 = String.format(Locale.US, "%d %b %b %b %d %d %d %d %d %d %d %d\n",
						piece.position,
						piece.bIsFree,
						piece.canMove,
						piece.bIsFocus,
						piece.originWidth,
						piece.originHeight,
						piece.pieceWidth,
						piece.pieceHeight,
						piece.xCoord,
						piece.yCoord,
						realLayoutParams.leftMargin,
						realLayoutParams.topMargin
				);
			}

			sb.append( piece1 );

		}

		sb.append("<break_line>");

		contents = sb.toString();

		MorningApplication.WriteLog("INFO", "PuzzleActivity", "contents",
				"WriteContents End : " + sb );
		return contents;
	}

	private static Bitmap Base64ToBitmap(String base64Input) throws IllegalArgumentException {
		// Anything up to the first comma is dropped, so a "data:...;base64," prefix is accepted.
		// Output from BitmapToBase64 has no comma and is decoded whole.
		String base64Image = base64Input.substring(base64Input.indexOf(",") + 1);
		// Base64.decode throws IllegalArgumentException on bad input. decodeByteArray returns null
		// when the bytes are not an image.
		byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		return bitmap;
	}

	private static String BitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodedImage;
	}


	public AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The width is converted to dp. For example, 1080 px at density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// Return the ad size.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
}
