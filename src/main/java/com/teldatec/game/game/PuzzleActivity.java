package com.teldatec.game.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.games.snapshot.Snapshot;
import com.teldatec.game.dialog.NativeAdDialog;
import java.util.ArrayList;
import java.util.Map;

public class PuzzleActivity extends GameActivity {

    /**
     * Public, so other classes can read and write it directly. Renaming it or narrowing its access
     * can break them.
     */
    public RelativeLayout layout_2;
    /**
     * Not final, unlike the lists below, so it may be replaced by another list. Code holding an
     * earlier reference would then still see the old list.
     */
    private ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * Final, so this list can only be changed through its contents and never swapped for a new
     * one.
     */
    private final ArrayList<PuzzlePiece> showPieceList = new ArrayList<>();
    private final ArrayList<PuzzlePiece> focusList = new ArrayList<>();
    private PuzzlePiece selectedPiece;
    private final ArrayList<PuzzleBubble> lstBubble = new ArrayList<>();
    private ImageButton btnSave;
    private ImageButton btnLoad;

    private boolean bIsFocusing;
    private boolean bIsSetFocus;
    /**
     * Blank final. Java requires every constructor to assign it exactly once, and it cannot change
     * afterwards. Any new constructor must assign it too.
     */
    final boolean bIsAdvancedAnimation;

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
    private ImageButton btnProgress;
    private ImageButton btnWait;
    private ImageButton btnControlBar;
    private ImageView imageView;

    private ImageButton aniScoreBar;
    private boolean bEraseScoreText;
    private ImageButton aniTimeBar;
    private boolean bEraseTimeText;
    private ImageButton aniScreen;
    private ImageButton aniStart;
    private ImageButton aniStamp;
    private ImageButton aniDesc;

    private ImageButton aniThunderDesc;
    private ImageButton aniRainDesc;
    private ImageButton aniWindDesc;

    private ImageButton aniFastTimeDesc;

    /**
     * Each area is created once with the activity, and the final fields are never pointed at
     * another instance.
     */
    final AnimationArea m_ThunderArea = new AnimationArea();
    final AnimationArea m_RainArea = new AnimationArea();
    final AnimationArea m_FastTimeArea = new AnimationArea();
    final AnimationArea m_WindArea = new AnimationArea();

    private MediaPlayer mp;
    private MediaPlayer beep;
    private Bitmap mbitmap;
    private Handler bannerHander;

    private String mContents;
    private String mHint;
    private String mLevel;

    //시간 종합 계산용 변수
    private long mStartTime = 0;
    private long mGameStartTime = 0;
    private String stopWatchTime = "00:00:00";

    //점수, 결과값 문자열화
    private long nGameScore = 0;
    private String mGameScore = "";
    private String mGameTime = "";

    private int mSeconds = 0;
    private int totSeconds = 0;

    //게임 전체 상태 변수
    public boolean bIsGameOver = false;
    private boolean bHint = false;
    private long lHintTime = 0;

    private boolean bSlowTimer = false;
    private boolean bFastTimer = false;
    private long lSlowTimerTime = 0;

    private boolean bBonus = false;
    private long lBonusTime = 0;

    private long lFastTimerTime = 0;

    //기타 변수
    private String assetName;

    private int nRefreshCount = 0;
    private int nHintCount = 0;
    private int nAutoCount = 0;
    private int nSlowTimerCount = 0;
    private int nBonusCount = 0;
    private int nAnimationCount = 0;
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
    private boolean bSoundOn = false;
    private boolean bNoSound = false;
    private boolean bPlay = false;

    private int nPage = 0;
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

    private int leftPoint = 0;
    private int rightPoint = 0;
    private int topPoint = 0;
    private int bottomPoint = 0;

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

    /**
     * These IDs are blank finals, so each constructor must set every one of them exactly once.
     * They keep that value for the life of the activity.
     */
    private final String mHintID;
    private final String mAutoID;

    private final String mSlowTimerID;

    private final String mBonusID;

    private final int nHintID;
    private final int nAutoID;

    private final int nSlowTimerID;

    private final int nBonusID;

    private final int nControlBarID;

    private final int nScoreID;

    private final int nTimeID;

    private final int nSoundID;

    private String m_waitName;
    private String mCurrentPhotoPath;
    private String mCurrentPhotoUri;
    /**
     * Blank final like the IDs above. It must be assigned once in each constructor and cannot be
     * reassigned later.
     */
    private final int PHOTO_EDITOR_REQUEST_CODE;
    ActivityResultLauncher<Intent> editResultLauncher;

    private boolean bBackPressed;

    /**
     * Only the map reference is final; entries can still be added or removed.
     */
    private final Map<String, Snapshot> loadedSnapshots;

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

    private String interstitial_unit_id = "";
    private String interstitial_type = "admob";

    private String banner_unit_id = "";
    private String banner_type = "admob";

    private String native_unit_id = "";
    private String native_type = "admob";

    //애니메이션 및 타이머용 핸들러와 카운터
    private final Handler refreshHandler;
    private final Handler focusHandler;
    private final Handler thunderRunHandler;
    private int nThunderRunCounter;
    private final Handler windRunHandler;
    private int nWindRunCounter;
    private final Handler fasttimeRunHandler;
    private final Handler hintHandler;
    private final Handler slowtimerHandler;
    private final Handler bonusHandler;
    private final Handler soundHandler;
    private final Handler resultAnimationHandler;
    private int nThunderCounter;
    private final Handler thunderHandler;
    private int nRainCounter;
    private final Handler rainHandler;
    private int nFastTimeCounter;
    private final Handler fasttimeHandler;
    private int nWindCounter;
    private final Handler windHandler;
    private final Handler itemTimeHandler;
    private int nTimerBarCounter;
    private final Handler timeBarHandler;
    private int nHintButtonCounter;
    private final Handler hintButtonHandler;
    private int nAutoButtonCounter;
    private final Handler autoButtonHandler;
    private int nSlowTimerButtonCounter;
    private final Handler slowTimerHandler;
    private int nBonusButtonCounter;
    private final Handler bonusButtonHandler;
    private int nFullCount;
    private final Handler fullHandler;
    private int nScoreRectCounter;
    private final Handler scoreRectHandler;
    private int nTimeRectCounter;
    private final Handler timeRectHandler;
    private final Handler endingHandler;
    private int nStartStep;
    boolean bIsGameStart;
    private final Handler startHandler;
    private final Handler gameoverHandler;
    private final Handler updateTimeHandler;
    /**
     * Blank final; it is fixed once the constructor has run.
     */
    private final String currentTime;

    //리스너
    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;
    private final View.OnClickListener shareListener;
    private final View.OnClickListener positiveListener;
    private final View.OnClickListener negativeListener;
}
