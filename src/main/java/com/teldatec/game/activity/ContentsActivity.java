/*
 * Shows a pick list of game contents read from the app config: a title bar that closes the screen,
 * a caption, and one image tile per item. Each piece is drawn into a bitmap and set on an
 * ImageButton in the fl_contentplaceholder frame. Tapping a tile either asks for payment and
 * finishes with RESULT_OK, or stores the item id in the profile, posts the profile and starts
 * ChangeContentsFirebase behind a wait dialog. A once-per-second handler loop polls for the change
 * to finish, then rebuilds every view and closes the dialog, while mActionDoing blocks a second
 * tap in the meantime.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.database.ProfileMethod;
import com.teldatec.game.network.ContentsItem;

import java.util.Locale;

public class ContentsActivity extends PopupActivity {
    /**
     * Frame that every Draw method adds its button to; each method looks it up again, so none
     * depends on another having run first.
     */
    private FrameLayout contentlayout;
    private int nGameContents = 0;
    /**
     * True from the moment a tile tap is accepted until that tap resolves: cleared on each early
     * return, by either payment dialog button, and when the wait loop sees the change finish or
     * Redraw runs.
     */
    private boolean mActionDoing = false;
    /**
     * Bound to the main looper so checkDialogWait can touch views and dialogs directly; onDestroy
     * empties it.
     */
    private final Handler mWaitHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setLayoutID(R.layout.activity_contents, R.layout.activity_contents_applovin);
        super.onCreate(savedInstanceState);

        InitLanguage();

        // Looks for an item that matches the profile's current contents id and is usable now;
        // CheckContents rejects payment items while logged out, so a logged-out user on a paid
        // item counts as not found.
        boolean bFound = false;
        if (MainApplication.GetConfig() != null) {
            for (int i = 0; i < MainApplication.GetConfig().GetContentsCount(); i++) {
                if (CheckContents(i) == true) {
                    bFound = true;
                    break;
                }
            }
        }

        // Without a config there is nothing to fall back to: the screen still draws its title bar.
        if (bFound == false && MainApplication.GetConfig() != null) {
            //현재 콘텐츠를 사용할 수 없다면 free로 설정한다.
            if (MainApplication.GetProfile() != null) {
                MainApplication.GetProfile().SetContentsID("free");
                // Posts the whole profile map, including the new id, through ProfileMethod.
                ProfileMethod.Post(MainApplication.GetProfile().toMap());
            }

            // The changed flag is cleared before the switch starts, so the wait loop only reacts
            // to a completion reported after this point.
            MainApplication.SetContentsChanged(false);
            // createDialogWait also restarts the one-second polling loop that later dismisses this
            // dialog.
            mDialog = createDialogWait();
            mDialog.show();
            MainApplication.ChangeContentsFirebase(MainApplication.GetLanguagePreference());
        }

        // Drawing order sets stacking order: a FrameLayout draws later children over earlier ones,
        // so tiles, friend and ad views sit above the title bar where they overlap.
        DrawTitle();

        if (MainApplication.GetConfig() != null && MainApplication.GetConfig().GetContentsCount() > 0) {
            DrawContentsTitle();

            if (MainApplication.GetConfig() != null) {
                for (int j = 0; j < MainApplication.GetConfig().GetContentsCount(); j++) {
                    // Each index keeps its fixed slot even when DrawContents skips the item, so a
                    // hidden paid item leaves a gap rather than shifting later tiles up.
                    DrawContents(j);
                }
            }
        }

        DrawFriend();

        DrawNativeAds();

        // A payment id left by an earlier pass through the payment dialog is cleared on entry so
        // it does not carry into this visit.
        if (MainApplication.GetPaymentID() != null) {
            MainApplication.SetPaymentID(null);
        }

        MainApplication.WriteEvent("select_page", "page_type", "Contents");
        MorningApplication.WriteLog("INFO", "ContentsActivity", "process", "onCreate");
    }

    /**
     * Builds the top bar: a 720x120 button whose bitmap holds a translucent black strip 100 high,
     * the back image at its left and the screen title; a tap anywhere on it finishes with
     * RESULT_CANCELED.
     */
    private void DrawTitle() {
        final ImageButton btn = new ImageButton(getApplicationContext());
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setContentDescription("ContentsTitle");
        btn.setClickable(true);

        // Add the button to the layout
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btn);
        btn.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "ContentsClose");
            //닫힘
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });

        //버튼 위치 조정
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        params.leftMargin = MorningApplication.GetDisplayWidth(0);
        params.topMargin = MorningApplication.GetDisplayHeight(0);
        btn.setLayoutParams(params);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), conf);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        Paint textpaint = new Paint();
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setColor(Color.WHITE);
        textpaint.setAntiAlias(true);

        Paint blackpaint = new Paint();
        blackpaint.setStyle(Paint.Style.FILL);
        blackpaint.setColor(Color.BLACK);
        blackpaint.setAntiAlias(true);
        // Alpha 175 of 255 lets roughly a third of whatever is behind show through the bar.
        blackpaint.setAlpha(175);

        String str = MainApplication.GetString("txtGameContents");
        // The font is fitted to a fixed 520x40 box, not to the string, so the size does not depend
        // on the title's length.
        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(40));
        textpaint.setTextSize(getFontTitle(bounds));
        Rect textbounds = new Rect();
        textpaint.getTextBounds(str, 0, str.length(), textbounds); //str변수를 사용해서 텍스트 크기 얻기 위해서

        Rect targetsize = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        canvas.drawRect(targetsize, blackpaint);

        canvas.drawBitmap(MainApplication.GetBitmap("back"), null, new Rect(0,0,MorningApplication.GetDisplayWidth(100),MorningApplication.GetDisplayHeight(100)), null);
        float textx = MorningApplication.GetDisplayWidth(100);
        // The baseline sits at 70 and moves up by half the gap between box and text heights; a box
        // 40 high and text 30 high put it at 65.
        float texty = MorningApplication.GetDisplayHeight(70) - (bounds.height() - textbounds.height()) / 2.0f;
        canvas.drawText(str, textx, texty, textpaint); //백그라운드 상관없이 텍스트만 표시

        //공통부분
        btn.setImageBitmap(bmp);
    }

    /**
     * Draws the contents-list caption as a black pill-shaped backdrop with text, placed just under
     * the title bar at 125 and as wide as the text plus 100.
     */
    private void DrawContentsTitle() {
        final ImageButton btn = new ImageButton(getApplicationContext());
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setContentDescription("ContentsSubTitle");
        btn.setClickable(true);

        // Add the button to the layout
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btn);
        //버튼 위치 조정
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(60));
        params.leftMargin = MorningApplication.GetDisplayWidth(10);
        params.topMargin = MorningApplication.GetDisplayHeight(125);
        btn.setLayoutParams(params);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(60), conf);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        Paint blackpaint = new Paint();
        blackpaint.setStyle(Paint.Style.FILL);
        blackpaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        blackpaint.setAntiAlias(true);
        blackpaint.setAlpha(175);

        Paint textpaint = new Paint();
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        textpaint.setAntiAlias(true);

        String str = MainApplication.GetString("txtContentsList");
        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        // Unlike the title, this size is computed with the caption string passed in alongside the
        // box.
        textpaint.setTextSize(MainApplication.GetFontRect(bounds, str));

        Rect textbounds = new Rect();
        textpaint.getTextBounds(str, 0, str.length(), textbounds); //str변수를 사용해서 텍스트 크기 얻기 위해서

        // The backdrop width comes from bounds measured before the truncation below, so it follows
        // the full caption's width.
        RectF targetsize = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(100) + textbounds.width(), MorningApplication.GetDisplayHeight(60));
        canvas.drawRoundRect(targetsize, MorningApplication.GetDisplayWidth(25), MorningApplication.GetDisplayWidth(25), blackpaint);
        // Strings of 28 or more characters become their first 28 plus an ellipsis; a 40-character
        // caption is drawn as 28 characters and "...".
        if(str.length() > 27) {
            str = str.substring(0, 28) + "...";
        }
        float textx = MorningApplication.GetDisplayWidth(50);
        float texty = MorningApplication.GetDisplayHeight(40) - (bounds.height() - textbounds.height()) / 2.0f;
        canvas.drawText(str, textx, texty, textpaint); //백그라운드 상관없이 텍스트만 표시

        //공통부분
        btn.setImageBitmap(bmp);
    }

    /**
     * Draws one tile for config item nIndex: the item image in the top 340 rows, its title near
     * the bottom, a lock overlay for some paid items and a red frame if it is the profile's
     * current contents. Payment items are not drawn at all while logged out.
     */
    private void DrawContents(int nIndex) {
        if (MainApplication.GetConfig() == null) {
            return;
        }

        final ContentsItem item = MainApplication.GetConfig().GetContentsItem(nIndex);

        if (item == null) {
            return;
        }

        if (item.getType().contains("payment") == true) {
            if (MainApplication.IsLogin() == false) {
                return;
            }
        }

        final ImageButton btn = new ImageButton(getApplicationContext());
        btn.setBackgroundColor(Color.TRANSPARENT);
        // Zero-padded index, so index 3 gives "GameContents03".
        btn.setContentDescription(String.format(Locale.US, "GameContents%02d", nIndex));
        // setOnClickListener below makes the view clickable again, so this false does not stop
        // taps.
        btn.setClickable(false);
        btn.setOnClickListener(v -> {
            onContentsClick(nIndex);
        });

        // Add the button to the layout
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btn);

        //버튼 위치 조정
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480));
        params.leftMargin = MorningApplication.GetDisplayWidth(0);
        // Tiles stack at a 480 pitch below the caption: index 0 at 225, index 1 at 705, index 2 at
        // 1185.
        params.topMargin = MorningApplication.GetDisplayHeight(225 + nIndex * 480);
        btn.setLayoutParams(params);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480), conf);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        Paint blackpaint = new Paint();
        blackpaint.setStyle(Paint.Style.FILL);
        blackpaint.setColor(Color.BLACK);
        blackpaint.setAntiAlias(true);

        Paint textpaint = new Paint();
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setColor(Color.WHITE);
        textpaint.setAntiAlias(true);

        // Only the locked branch lowers this paint's alpha, and it is the paint passed to every
        // drawBitmap below.
        blackpaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
        // A payment item for which the profile's IsHaveContents returns true is drawn at alpha
        // 150, with the lock circle and lock image centred over its image at 360,180; other items
        // draw the plain image.
        if (item.getType().contains("payment") == true && MainApplication.GetProfile().IsHaveContents(item.getPaymentid()) == true) {
            blackpaint.setAlpha(150);
            canvas.drawBitmap(MainApplication.GetBitmap(item.getImage()), null, new Rect(MorningApplication.GetDisplayWidth(10), MorningApplication.GetDisplayHeight(10), MorningApplication.GetDisplayWidth(710), MorningApplication.GetDisplayHeight(350)), blackpaint);
            canvas.drawBitmap(MainApplication.GetBitmap("lock_circle"), null, new Rect(MorningApplication.GetDisplayWidth(260), MorningApplication.GetDisplayHeight(80), MorningApplication.GetDisplayWidth(460), MorningApplication.GetDisplayHeight(280)), blackpaint);
            canvas.drawBitmap(MainApplication.GetBitmap("lock"), null, new Rect(MorningApplication.GetDisplayWidth(310), MorningApplication.GetDisplayHeight(130), MorningApplication.GetDisplayWidth(410), MorningApplication.GetDisplayHeight(230)), blackpaint);
        } else {
            canvas.drawBitmap(MainApplication.GetBitmap(item.getImage()), null, new Rect(MorningApplication.GetDisplayWidth(10), MorningApplication.GetDisplayHeight(10), MorningApplication.GetDisplayWidth(710), MorningApplication.GetDisplayHeight(350)), blackpaint);
        }

        String str = item.getTitle();
        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60));
        // The size is fitted to a fixed sample string, so every tile's title uses the same size
        // whatever its own length.
        textpaint.setTextSize(MainApplication.GetFontRect(bounds, "Slow Time Item x 10Slow Time Item x 10"));

        Rect textbounds = new Rect();
        textpaint.getTextBounds(str, 0, str.length(), textbounds); //str변수를 사용해서 텍스트 크기 얻기 위해서
        float textx = MorningApplication.GetDisplayWidth(10);
        float texty = MorningApplication.GetDisplayHeight(420) - (bounds.height() - textbounds.height()) / 2.0f;
        canvas.drawText(str, textx, texty, textpaint); //백그라운드 상관없이 텍스트만 표시

        // The red frame is written straight into the bitmap pixels after all drawing, covering
        // what lies beneath; for a bitmap 720 wide, columns 0-9 and 709-719 turn red, as do rows
        // 0-9 and the last 11 rows.
        if (MainApplication.GetProfile().GetContentsID().equals(item.getID()) == true) {
            //선택된 콘텐츠에 빨간 테두리
            for (int w = bmp.getWidth() - 1; w >= 0; w--) {
                for (int h = bmp.getHeight() - 1; h >= 0; h--) {
                    if (w < 10) {
                        bmp.setPixel(w, h, Color.RED);
                    } else if (w >= (bmp.getWidth() - 11)) {
                        bmp.setPixel(w, h, Color.RED);
                    } else if (h < 10) {
                        bmp.setPixel(w, h, Color.RED);
                    } else if (h >= (bmp.getHeight() - 11)) {
                        bmp.setPixel(w, h, Color.RED);
                    }
                }
            }
        }
        btn.setImageBitmap(bmp);
    }

    /**
     * Returns true only if config item nIndex exists, is usable now (payment items need a login)
     * and its id equals the profile's contents id; onCreate uses it to decide whether the current
     * choice still holds.
     */
    private boolean CheckContents(int nIndex) {
        if (MainApplication.GetConfig() == null) {
            return false;
        }

        final ContentsItem item = MainApplication.GetConfig().GetContentsItem(nIndex);

        if (item == null) {
            return false;
        }

        if (item.getType().contains("payment") == true) {
            if (MainApplication.IsLogin() == false) {
                return false;
            }
        }

        if (MainApplication.GetProfile().GetContentsID().equals(item.getID()) == true) {
            return true;
        }
        return false;
    }

    /**
     * A tap has three outcomes: on the current contents it does nothing, on a payment item that
     * passes IsHaveContents it opens a confirm dialog, and on anything else the item becomes the
     * new contents and the wait for the switch begins.
     */
    private void onContentsClick(int nIndex) {
        // Drops taps while an earlier one is still being handled.
        if (mActionDoing == true) {
            return;
        }

        mActionDoing = true;

        MainApplication.WriteEvent("select_menu", "menu_type", "SelectContents");
        final ContentsItem item = MainApplication.GetConfig().GetContentsItem(nIndex);
        if (MainApplication.GetProfile().GetContentsID().equals(item.getID()) == true) {
            mActionDoing = false;
            return;
        }

        if (item.getType().contains("payment") == true) {
            if (MainApplication.GetProfile().IsHaveContents(item.getPaymentid()) == true) {
                // OK stores the item's payment id in MainApplication and finishes with RESULT_OK;
                // Cancel only releases the tap guard so another tile can be tapped.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(MainApplication.GetString("txtPaymentRequired")) //결제가 필요합니다.
                        .setCancelable(false)
                        .setPositiveButton(MainApplication.GetString("txtOK"), (dialog, which) -> {
                            mActionDoing = false;
                            MainApplication.SetPaymentID(item.getPaymentid());
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        })
                        .setNegativeButton(MainApplication.GetString("txtCancel"), (dialog, which) -> {
                            mActionDoing = false;
                        });
                final AlertDialog alert = builder.create();
                alert.show();
                return;
            }
        }

        nGameContents = nIndex;

        if (MainApplication.GetConfig() == null) {
            mActionDoing = false;
            return;
        }

        if (MainApplication.GetProfile() != null) {
            MainApplication.GetProfile().SetContentsID(item.getID());
            ProfileMethod.Post(MainApplication.GetProfile().toMap());
        }

        // Same sequence as the fallback in onCreate: clear the flag, show the wait dialog, then
        // request the change; mActionDoing stays true until the wait loop sees completion.
        MainApplication.SetContentsChanged(false);
        mDialog = createDialogWait();
        mDialog.show();
        MainApplication.ChangeContentsFirebase(MainApplication.GetLanguagePreference());
    }

    /**
     * Builds the non-cancelable wait dialog and starts the polling loop; the caller must assign
     * the result to mDialog and show it, since the loop acts only on a showing mDialog.
     */
    public AlertDialog createDialogWait() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(MainApplication.GetString("txtContentsChangeWait"));
        builder.setCancelable(false);

        //무한 루프 시작
        checkDialogWait();

        // The first check ran before create, while mDialog still held the previous dialog or null,
        // so that first tick usually just schedules the next one.
        return builder.create();
    }

    /**
     * Reschedules itself every 1000 ms on the main looper until the screen is destroyed; a
     * createDialogWait call restarts the one chain. It acts only while mDialog is showing and the
     * contents change has been reported.
     */
    public void checkDialogWait() {
        if (mDialog != null && mDialog.isShowing() == true) {
            if (MainApplication.IsContentsChanged() == true) {
                MainApplication.SetContentsChanged(true);
                // Rebuilding every view moves the red frame to the newly chosen tile.
                Redraw();
                mActionDoing = false;
                mDialog.dismiss();
            }
        }
        // Clearing the queue before each post keeps the chain single; without it each
        // createDialogWait call would add a parallel loop.
        mWaitHandler.removeCallbacksAndMessages(null);
        mWaitHandler.postDelayed(this::checkDialogWait, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so no tick runs against a destroyed activity.
        mWaitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Empties the frame and repeats onCreate's drawing sequence in the same order, then releases
     * the tap guard.
     */
    private void Redraw() {
        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.removeAllViews();

        DrawTitle();

        if (MainApplication.GetConfig() != null && MainApplication.GetConfig().GetContentsCount() > 0) {
            DrawContentsTitle();

            if (MainApplication.GetConfig() != null) {
                for (int j = 0; j < MainApplication.GetConfig().GetContentsCount(); j++) {
                    DrawContents(j);
                }
            }
        }

        DrawFriend();

        DrawNativeAds();

        mActionDoing = false;
    }
}
