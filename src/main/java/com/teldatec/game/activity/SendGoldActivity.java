/*
 * Shows a screen for sending gold from one user to another, filled in from the launching Intent's
 * extras. An amount is sent only if it parses as a positive int no larger than the profile's
 * money. onCreate localizes the labels, copies the extras into static fields, draws the title bar
 * and wires up the send button. The button's handler reads the edited amount and the static IDs at
 * the moment it is tapped. A successful send finishes with RESULT_OK, while an amount above the
 * balance shows a toast and leaves the screen open.
 */
package com.teldatec.game.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

public class SendGoldActivity extends MorningActivity {

    /**
     * These fields are filled from the extras on every onCreate and read by the send handler when
     * it is tapped. Because they are static, all instances share them and they hold the values of
     * the most recently created one. A missing extra leaves its field null.
     */
    private static String mSenderID;
    private static String mReceiverID;
    private static String mSenderDisplayName;
    private static String mReceiverDisplayName;
    private static String mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MorningApplication.WriteLog("INFO", "SendGoldActivity","applovin","onCreate");
        setContentView(R.layout.activity_send_gold);

        // Translate runs after setContentView because it looks up views in that layout.
        Translate();

        ImageButton ib_gold = findViewById(R.id.gold);

        Intent intent = getIntent();
        mSenderID = intent.getStringExtra("sender");
        mReceiverID = intent.getStringExtra("receiver");
        mSenderDisplayName = intent.getStringExtra("SenderDisplayName");
        mReceiverDisplayName = intent.getStringExtra("ReceiverDisplayName");
        mAmount = intent.getStringExtra("amount");

        DrawTitle();
        ib_gold.setImageBitmap(MainApplication.GetBitmap("gold"));

        TextView sender = findViewById(R.id.sender);
        sender.setText(mSenderDisplayName);

        TextView receiver = findViewById(R.id.receiver);
        receiver.setText(mReceiverDisplayName);

        final EditText amount = findViewById(R.id.amount);
        // A missing "amount" extra gives null, which setText shows as empty; tapping send then
        // returns early through the NumberFormatException branch.
        amount.setText(mAmount);

        Button ok_btn = findViewById(R.id.send_gold_btn);
        ok_btn.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "SendAmountGold");

            String am = amount.getText().toString();
            String rest = MainApplication.GetProfile().GetMoney();
            int amount_int;
            try {
                amount_int = Integer.parseInt(am);
            } catch (NumberFormatException e) {
                // An empty amount, or one too large for a number, is ignored like zero.
                return;
            }
            // The profile holds the balance as a string, and it is parsed only once the amount has
            // parsed.
            int rest_int = Integer.parseInt(rest);

            // Zero and negative amounts such as "-5" do parse, but they are dropped here without
            // any message.
            if(amount_int <= 0)
                return;

            // For example, with a balance of "500", an amount of "600" shows txtLackOfGold and
            // keeps the screen open. An amount of "500" is sent, because an amount equal to the
            // balance passes.
            if(amount_int > rest_int){
                Toast.makeText(SendGoldActivity.this, MainApplication.GetString("txtLackOfGold"), Toast.LENGTH_LONG).show();
            }
            else {
                // The text as typed is passed, not the parsed int, and it is passed only after
                // both checks above.
                MainApplication.SendGold(mSenderID, mReceiverID, am);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Places the cursor after the prefilled amount, so typing adds to the end instead of the
        // start.
        amount.setSelection(amount.getText().length());

        MainApplication.WriteEvent("select_page", "page_type", "SendGold");
    }

    /**
     * Sets the three fixed labels. Each one goes through GetLimitedText, which returns its input
     * unchanged.
     */
    private void Translate(){
        TextView sendertext = findViewById(R.id.sendertext);
        sendertext.setText(GetLimitedText(MainApplication.GetString("txtSender")));
        TextView receivertext = findViewById(R.id.receivertext);
        receivertext.setText(GetLimitedText(MainApplication.GetString("txtReceiver")));
        Button gold_gift = findViewById(R.id.send_gold_btn);
        gold_gift.setText(GetLimitedText(MainApplication.GetString("txtSendGold")));
    }

    /**
     * Draws a 720x100 title bar: a translucent black band, the back icon in the left 100x100
     * square and the txtSendGold text from x 100. The baseline is lifted by half the spare height
     * of a 520x50 box; for example, a 50 px box with 36 px of text raises it by 7 px.
     */
    private void DrawTitle()
    {
        ImageButton ib;
        Bitmap bitmap;
        Canvas canvas;

        ib = new ImageButton(getApplicationContext());
        ib.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        ib.setContentDescription("TitleDetails");
        ib.setClickable(false);

        FrameLayout contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(ib);

        ib.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu","menu_type", "SendGoldClose");
            setResult(RESULT_CANCELED, new Intent());
            finish();
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        params.leftMargin = MorningApplication.GetDisplayWidth(0);
        params.topMargin = MorningApplication.GetDisplayHeight(0);
        ib.setLayoutParams(params);

        bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.TRANSPARENT);

        Paint p_cover = new Paint();
        p_cover.setStyle(Paint.Style.FILL);
        p_cover.setColor(Color.WHITE);
        p_cover.setAntiAlias(true);

        Paint p_help = new Paint();
        p_help.setStyle(Paint.Style.FILL);
        p_help.setColor(Color.BLACK);
        p_help.setAntiAlias(true);
        p_help.setAlpha(175);

        final String str = MainApplication.GetString("txtSendGold");
        final Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(50));
        float fontSize = MainApplication.GetFontTitle(rect);
        p_cover.setTextSize(fontSize);

        Rect bounds = new Rect();
        p_cover.getTextBounds(str, 0, str.length(), bounds);

        // background
        Rect myRect = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        canvas.drawRect(myRect, p_help);

        //back button
        Bitmap back_bmp = MainApplication.GetBitmap("back");
        myRect = new Rect(0,0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100));
        canvas.drawBitmap(back_bmp,null,myRect,null);
        // left-bottom-aligned instead center of bound
        float h = (float) (rect.height() - bounds.height());
        canvas.drawText(str,MorningApplication.GetDisplayWidth(100),MorningApplication.GetDisplayHeight(70)-h/2, p_cover);

        ib.setImageBitmap(bitmap);
    }

    /**
     * Returns str as it is. Translate passes every label through here.
     */
    private String GetLimitedText(String str)
    {
        return str;
    }

}
