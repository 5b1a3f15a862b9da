package com.teldatec.game.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PuzzleActivity extends GameActivity {
    private ImageButton btnTime, btnScore;
    public RelativeLayout layout_2;
    private PuzzlePiece autoPiece;

    private String stopWatchTime = "00:00:00";
    private final Handler slowtimerHandler, bonusHandler, soundHandler;
    private long nGameScore = 0;
    public boolean bIsGameOver = false;
    private boolean bSlowTimer = false, bFastTimer = false;
    private long lSlowTimerTime = 0;
    private boolean bBonus = false;
    private long lBonusTime = 0;
    private ImageButton btnPrev, btnPage, btnNext, btnLoad, btnSave;
    private int nPage = 0;
    private int nTotalPage = 0;
    private MediaPlayer beep;
    private boolean bAppExit = false;
    public int mOldAction = 0;
    private void startAutoTimer(){
        if((bIsGameOver)) return;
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
            // Runs after the repeat check and redraws any 14, so the chosen action is never 14.
            // Here 18 maps to 15 and 19 to 16, which differs from the mapping above. A draw of 4
            // gives 18, which becomes 15.
            while(rand_int1 == 14) {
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

                    // Cancels only this task. The timer is a daemon (Timer(true)), so its thread
                    // does not keep the process alive.
                    this.cancel();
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

                    this.cancel();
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
        try	{
            AssetFileDescriptor afd = getResources().getAssets().openFd(filename);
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
}
