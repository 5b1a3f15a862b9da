package com.teldatec.game.game;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.google.android.gms.games.snapshot.Snapshot;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.dialog.NativeAdDialog;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Game screen of the puzzle. Every Handler below is bound to the main looper, so the counters and
 * flags they share are only read and written on the UI thread. Each handler draws one frame or
 * runs one step per message.
 */
public class PuzzleActivity extends GameActivity {
    private PuzzlePiece selectedPiece;
    private ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();
    private long mStartTime = 0L;
    private String stopWatchTime = "00:00:00";
    private int mSeconds = 0;
    private int totSeconds = 0;
    private boolean bHint = false;
    private long lHintTime = 0;
    private boolean bSlowTimer = false;
    private boolean bFastTimer = false;
    private long lSlowTimerTime = 0;
    private boolean bBonus = false;
    private long lBonusTime = 0;
    private long lFastTimerTime = 0;
    private AppLovinInterstitialAdDialog interstitialAd;

    private int nHintCount = 0;
    private int nSlowTimerCount = 0;
    private int nBonusCount = 0;

    private int nAnimationCount = 0;
    private int nItemAnimationCount = 0;
    private int nEndingAnimationCount = 0;
    private int nItemAnimationID = -1;
    private int nStartCount = 0;
    private int nGameOverAnimationCount = 0;
    private int nResultAnimationCount = 0;
    private int nTotalSlowTimer = 0;
    private int nTotalFastTimer = 0;

    private boolean bSoundOn = false;
    private boolean bNoSound = false;
    private MediaPlayer mp;
    private boolean bPlay = false;
    private boolean bAppExit = false;
    private boolean bNoItemAnimation = false;

    private ImageButton aniThunderDesc, aniRainDesc, aniFastTimeDesc, aniScreen
                        , aniWindDesc, aniScoreBar, aniTimeBar;

    private ImageView imageView;

    private Bitmap gThunderbitmap, gThunderbitmap2, gRainbitmap, gRainbitmap2, gFastTimebitmap
            , gFastTimebitmap2, gFastTimebitmap3, gWindbitmap, gWindbitmap2, gWindbitmap3;

    private final ArrayList<RainInfo> lstInfo = new ArrayList<>();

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

    private NativeAdDialog nativeAdDialog;
    public RelativeLayout layout_2;

    private String m_waitName = "";

    private String mCurrentPhotoPath;

    private Bitmap mbitmap;
    private final int PHOTO_EDITOR_REQUEST_CODE = 231;

    private boolean bBackPressed = false;

    private final Map<String, Snapshot> loadedSnapshots = new HashMap<String, Snapshot>();
    private String mContents = "";
    private boolean bLoadOrSaveComplete = false;

    final boolean bIsAdvancedAnimation = false;

    /**
     * Bound to the main looper, so the piece list is refreshed on the UI thread whatever thread
     * posts the message.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            refreshPieceList();
        }
    };

    private boolean bIsFocusing = false;
    private final Handler focusHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Skips the message while a focus pass is already running, so focus passes never
            // overlap.
            if(!bIsFocusing) {
                runFocusing();
            }
        }
    };
    private boolean bIsSetFocus = false;

    private final Handler thunderRunHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            runThunder();
        }
    };

    private int nThunderRunCounter = 0;

    private final Handler windRunHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            runWind();
        }
    };

    private int nWindRunCounter = 0;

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

    ActivityResultLauncher<Intent> editResultLauncher;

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

    private int nThunderCounter = 0;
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

    private int nRainCounter = 0;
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

    private int nFastTimeCounter = 0;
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

    private int nWindCounter = 0;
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

    private int nTimerBarCounter = 0;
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

    private int nHintButtonCounter = 0;
    private final Handler hintButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nHintButtonCounter < 10)
                DrawBlinkHintButton(nHintButtonCounter % 2);
            else
                DrawBlinkHintButton(0);
        }
    };

    private int nAutoButtonCounter = 0;
    private final Handler autoButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nAutoButtonCounter < 10)
                DrawBlinkAutoButton(nAutoButtonCounter % 2);
            else
                DrawBlinkAutoButton(0);
        }
    };

    private int nSlowTimerButtonCounter = 0;
    private final Handler slowTimerHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nSlowTimerButtonCounter < 10)
                DrawBlinkSlowTimeButton(nSlowTimerButtonCounter % 2);
            else
                DrawBlinkSlowTimeButton(0);
        }
    };

    private int nBonusButtonCounter = 0;
    private final Handler bonusButtonHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if(nBonusButtonCounter < 10)
                DrawBlinkBonusButton(nBonusButtonCounter % 2);
            else
                DrawBlinkBonusButton(0);
        }
    };

    private int nFullCount = 0;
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

    private int nScoreRectCounter = 0;
    private boolean bEraseScoreText = false;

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

    private int nTimeRectCounter = 0;
    private boolean bEraseTimeText = false;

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

    private int nStartStep = 0;
    boolean bIsGameStart = false;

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
            // Without storage permission, the user is asked (request code 2) and nothing is
            // shared. The user has to tap again after granting.
            if( ContextCompat.checkSelfPermission(PuzzleActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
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
                // A null file aborts the share.
                if( imageFile == null)
                    return;
                strPath = imageFile.getAbsolutePath();
            }
            catch(IOException ioex) {
                MorningApplication.WriteLog("ERROR", "PuzzleActivity", "process", "shareListener Exception : " + ioex.toString());
                ioex.printStackTrace();
                strPath = "";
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

    private final String currentTime = "";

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
}
