/*
 * Shows a "pool" image overlay over a given rectangle in the activity's layout_2 for about twenty
 * seconds, and answers whether a point falls on it. The constructor starts a daemon Timer that
 * ticks each second. After two skipped ticks, each tick posts a message to a main-looper Handler,
 * which rebuilds the overlay while running and removes it once the window ends, the game is over
 * or RemoveRain has cleared bRunning. bRunning and lRainTime are written from both the timer
 * thread and the main thread.
 */
package com.teldatec.game.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;

import java.util.Timer;
import java.util.TimerTask;

//======================================================================================================================
class RainInfo {
    private final PuzzleActivity activity;
    private final Rect rcRain;
    private ImageButton aniRain = null;
    private long lRainTime = 0;
    boolean bRunning;

    private int nSkipCount = 0;
    /**
     * The post-increment compares the old count, so ticks 0 and 1 are skipped and tick 2 (about 2
     * s) posts first. Skipped ticks reset lRainTime, so the 20000 ms window runs from about 1 s to
     * 21 s.
     */
    private final int nMaxSkipCount = 2;

    //==================================================================================================================
    RainInfo(PuzzleActivity _activity, Rect _rc) {

        activity = _activity;
        rcRain = _rc;
        MakeRain();
        MorningApplication.WriteLog("INFO", "RainInfo", "RainInfo", "RainInfo");
    }
    //==================================================================================================================
    private void MakeRain() {
        MakeRainTimer();
    }
    //==================================================================================================================
    private final Handler rainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long lCurrentTime = System.currentTimeMillis();
            // This re-checks bRunning because the timer can still send a message after
            // RemoveRain; such a message takes the removal branch instead.
            if( bRunning && (lCurrentTime - lRainTime ) <= (1000*20) )
                DrawRain(true);
            else {
                DrawRain(false);
                bRunning = false;
            }
        }
    };
    //==================================================================================================================
    private void MakeRainTimer() {
        nSkipCount = 0;
        bRunning = true;
        lRainTime = System.currentTimeMillis();

        // The timer is a local, so only the task's own cancel() stops the ticks.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                if( nSkipCount++ >= nMaxSkipCount) {
                    long lCurrentTime = System.currentTimeMillis();

                    // Once the game is over or the window has passed, bRunning is cleared before
                    // the last message, so the handler takes its removal branch.
                    if( !activity.bIsGameOver && (lCurrentTime - lRainTime ) <= (1000*20) ) {
                        Message message = rainHandler.obtainMessage();
                        rainHandler.sendMessage(message);
                    }
                    else {
                        bRunning = false;
                        Message message = rainHandler.obtainMessage();
                        rainHandler.sendMessage(message);
                        cancel();
                    }
                }
                else {
                    lRainTime = System.currentTimeMillis();
                }
            }
        };
        // Delay 0 and period 1000 ms: the first tick runs at once, then one each second.
        timer.schedule(timerTask, 0, 1000);
    }
    //==================================================================================================================
    private void DrawRain(boolean flag) {

        // With false the overlay is only detached and emptied; aniRain keeps its reference.
        if(!flag) {
            if (aniRain != null) {
                activity.layout_2.removeView(aniRain);
                aniRain.setImageDrawable(null);
            }
            return;
        }

        // Each redraw replaces the old button with a fresh one, so a new ImageButton and bitmap
        // are built every second while the rain runs.
        if( aniRain != null ) {
            activity.layout_2.removeView(aniRain);
            aniRain.setImageDrawable(null);
        }

        aniRain = new ImageButton(activity.getApplicationContext());
        aniRain.setBackgroundColor(Color.TRANSPARENT);
        aniRain.setContentDescription("Rain2");
        aniRain.setClickable(false);

        activity.layout_2.addView(aniRain);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rcRain.right - rcRain.left, rcRain.bottom - rcRain.top);
        // The view sits GetDisplayHeight(80) below rcRain.top, while CheckArea and CheckArea2 test
        // against rcRain as given.
        layoutParams.topMargin = rcRain.top + MorningApplication.GetDisplayHeight(80);
        layoutParams.leftMargin = rcRain.left;
        layoutParams.width = rcRain.right - layoutParams.leftMargin;
        layoutParams.height = rcRain.bottom - rcRain.top;
        aniRain.setLayoutParams(layoutParams);

        // An ARGB_8888 bitmap the size of rcRain receives the "pool" image stretched to fill it,
        // so pixels the image leaves transparent stay 0 for CheckArea2.
        Bitmap bm = Bitmap.createBitmap(rcRain.right - rcRain.left, rcRain.bottom - rcRain.top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setAntiAlias(true);
        paint1.setColor(0xffffffff);

        canvas.drawBitmap(MainApplication.GetBitmap("pool"), null, new Rect( 0,0,rcRain.right - rcRain.left,rcRain.bottom - rcRain.top), null);

        aniRain.setImageBitmap(bm);
    }
    //==================================================================================================================
    void RemoveRain() {

        // bRunning is cleared first so any message the timer still sends afterwards removes the
        // view rather than redrawing it.
        bRunning = false;

        DrawRain(false);

        if (aniRain != null) {
            aniRain.setImageDrawable(null);
        }

        // Drops every queued message for this handler. The timer keeps ticking until game over or
        // the window ends, and each later message only removes the view.
        rainHandler.removeCallbacksAndMessages(null);
    }
    //==================================================================================================================
    boolean CheckArea(int x, int y){

        // Bounds are strict, so a point on an edge is outside, and a null rcRain gives false. With
        // rcRain (100,200,300,400), x=100 fails and x=101 passes.
        boolean bInArea = rcRain != null &&
                rcRain.left < x && rcRain.right > x && rcRain.top < y && rcRain.bottom > y;

        return bInArea;
    }
    //==================================================================================================================
    boolean CheckArea2(int x, int y){

        boolean bIsValidArea = false;

        if( rcRain != null &&
            rcRain.left < x && rcRain.right > x && rcRain.top < y && rcRain.bottom > y ) {
            bIsValidArea = true;
        }
        else {
            return bIsValidArea;
        }

        if( aniRain != null  ) {

            // Inside the rectangle, the point counts only where the overlay pixel is non-zero;
            // with no overlay, or no drawable, being inside is enough.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)aniRain.getDrawable();
            if(bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();

                if(bitmap != null) {
                    // The strict bounds above keep x-left in 1..width-1 and y-top in 1..height-1,
                    // inside the bitmap.
                    int color = bitmap.getPixel(x-rcRain.left, y-rcRain.top);

                    bIsValidArea = ( color != 0 );
                }
            }
        }

        return bIsValidArea;
    }
    //==================================================================================================================
}
