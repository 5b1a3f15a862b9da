package com.teldatec.game.game;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Puzzle screen that draws its overlays into bitmaps and shows them in ImageButtons added to
 * layout_2. Sizes and positions pass through GetDisplayWidth/GetDisplayHeight, so the literal
 * numbers are in design units.
 */
public class PuzzleActivity extends GameActivity {
    private ImageButton aniStart;
    public RelativeLayout layout_2;
    private ImageButton btnWait;
    private String mCurrentPhotoUri, mCurrentPhotoPath;
    private Bitmap mbitmap;
    private String mLevel;
    private String m_waitName;
    private ImageButton btnHint,
            btnAuto,
            btnSlowtimer,
            btnBonus;
    private long mGameStartTime = 0;
    private long nGameScore = 0;
    private int mSeconds = 0;
    private int nResultAnimationCount = 0;
    private final Handler resultAnimationHandler;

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
                linePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, (int) MorningApplication.GetDisplayWidth(320), (int) MorningApplication.GetDisplayHeight(80)), sampleText + " :"));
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
            titlePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, (int) (MorningApplication.GetDisplayWidth(480)), (int) MorningApplication.GetDisplayHeight(100)), sampleText) - 1);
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

            // DrawPicture reads mbitmap, so it must already be set when the wait screen is drawn.
            DrawPicture();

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
            titlePaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, (int) (MorningApplication.GetDisplayWidth(280) + MorningApplication.GetDisplayWidth(280)), (int) MorningApplication.GetDisplayHeight(100)), sampleText) - 1);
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

            if (szText3.length() > 5) {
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
            infoPaint.setTextSize(MainApplication.GetFontRect(new Rect(0, 0, (int) MorningApplication.GetDisplayWidth(320), (int) MorningApplication.GetDisplayHeight(80)), sampleText2 + " :"));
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

                    if (szText4.length() > 5) {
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
}
