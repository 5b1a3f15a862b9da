package com.teldatec.game.game;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

public class PuzzleActivity extends GameActivity {
    //PUBLIC
    public RelativeLayout layout_2;

    //PRIVATE
    private ImageButton btnProgress;
    private ImageButton btnWait;
    private ImageButton btnRetry;
    private ImageButton btnShare;
    private ImageButton btnClose;
    private ImageButton btnScore;
    private ImageButton btnTime;
    private ImageButton btnSound;
    private String mLevel;
    /**
     * Together with mSeconds and mLevel, feeds the points added on game over.
     */
    private long nGameScore = 0;
    private int mSeconds = 0;
    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;
    private final View.OnClickListener shareListener;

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
}
