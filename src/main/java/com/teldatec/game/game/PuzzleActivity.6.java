package com.teldatec.game.game;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import java.util.Locale;
import java.util.Random;

/**
 * Puzzle 게임 Activity
 * GameActivity 클래스를 상속받아 puzzle 게임 활동을 처리
 */
public class PuzzleActivity extends GameActivity {
    private ImageButton btnScore;
    private ImageButton btnTime;
    private ImageButton btnControlBar;
    private ImageButton btnHint;
    private ImageButton btnAuto;
    private ImageButton btnSlowtimer;
    private ImageButton btnBonus;
    private ImageButton btnSound;
    public RelativeLayout layout_2;
    private int nHintCount =  0;
    private int nAutoCount = 0;
    private int nSlowTimerCount = 0;
    private int nBonusCount = 0;
    private boolean bSoundOn = false;
    private ImageView imageView;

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
        btnScore.setId(1005);
        btnScore.setClickable(false);
        RelativeLayout.LayoutParams p_score = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        p_score.leftMargin = MorningApplication.GetDisplayWidth(0);
        p_score.topMargin = MorningApplication.GetDisplayHeight(0);
        btnScore.setLayoutParams(p_score);
            layout_2.addView(btnScore);
        btnTime = new ImageButton(getApplicationContext());
        btnTime.setBackgroundColor(Color.TRANSPARENT);
        btnTime.setContentDescription("Time");
        btnTime.setId(1006);
        btnTime.setClickable(false);
        RelativeLayout.LayoutParams p_time = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(280), MorningApplication.GetDisplayHeight(80));
        p_time.leftMargin = MorningApplication.GetDisplayWidth(280);
        p_time.topMargin = MorningApplication.GetDisplayHeight(0);
        btnTime.setLayoutParams(p_time);
            layout_2.addView(btnTime);

        btnSound = new ImageButton(getApplicationContext());
        btnSound.setBackgroundColor(Color.TRANSPARENT);
        btnSound.setContentDescription("Sound");
        btnSound.setId(1007);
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
            btnControlBar.setId(1004);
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
            btnHint.setId(1000);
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
            btnAuto.setId(1001);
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
            btnSlowtimer.setId(1002);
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
            btnBonus.setId(1003);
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
}
