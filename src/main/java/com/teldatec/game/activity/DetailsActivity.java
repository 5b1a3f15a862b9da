/*
 * Shows a read-only summary of a payment from values carried in the launching Intent: a result
 * line parsed from JSON, a logo chosen by payment method, and order and shipping fields copied as
 * text. Translate fills the field labels, DrawTitle adds a top bar, and onCreate then fills in the
 * values and wires the close button. The close button finishes the screen with RESULT_OK and the
 * title bar with RESULT_CANCELED.
 */
package com.teldatec.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends MorningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MorningApplication.WriteLog("INFO", "DetailsActivity", "applovin", "onCreate");
        // The layout has to be set before Translate and DrawTitle, since both look up views by id
        // and find nothing without it.
        setContentView(R.layout.activity_details);
        Translate();
        final ImageButton payment = findViewById(R.id.payment);

        DrawTitle();

        Intent requestIntent = getIntent();
        final TextView result = findViewById(R.id.result);
        // "details" is a JSON string whose response object must hold id and state; id 12 and state
        // done show as "12 - done".
        try
        {
            String strJSON = requestIntent.getStringExtra("details");
            if (strJSON != null) {
                JSONObject data = new JSONObject(strJSON);
                result.setText(data.getJSONObject("response").getString("id") + " - " + data.getJSONObject("response").getString("state"));
            }
        }
        catch(JSONException e)
        {
            // A malformed string or a missing key throws JSONException and lands here, leaving the
            // result view as the layout set it; a missing extra skips parsing the same way.
            MorningApplication.WriteLog("ERROR", "DetailsActivity", "process", "DetailsActivity onCreate Exception : " + e.toString());
            e.printStackTrace();
        }

        // Method codes "0", "1" and "2" choose the paypal_logo, bitcoin_logo and bootpay_logo
        // bitmaps; any other value or a missing extra leaves the payment image as the layout set
        // it.
        String method = requestIntent.getStringExtra("method");
        if (method != null) {
            switch (method) {
                case "0":
                    payment.setImageBitmap(MainApplication.GetBitmap("paypal_logo"));
                    break;
                case "1":
                    payment.setImageBitmap(MainApplication.GetBitmap("bitcoin_logo"));
                    break;
                case "2":
                    payment.setImageBitmap(MainApplication.GetBitmap("bootpay_logo"));
                    break;
            }
        }
        // Each field is copied straight from the string extra of the same name; getStringExtra
        // returns null when that extra is absent.
        final TextView product = findViewById(R.id.product);
        product.setText(requestIntent.getStringExtra("product"));
        final TextView unitcount = findViewById(R.id.unitcount);
        unitcount.setText(requestIntent.getStringExtra("unitcount"));
        final TextView totalprice = findViewById(R.id.totalprice);
        totalprice.setText(requestIntent.getStringExtra("totalprice"));
        final TextView country = findViewById(R.id.country);
        country.setText(requestIntent.getStringExtra("country"));
        final TextView city = findViewById(R.id.city);
        city.setText(requestIntent.getStringExtra("city"));
        final TextView address1 = findViewById(R.id.address1);
        address1.setText(requestIntent.getStringExtra("address1"));
        final TextView address2 = findViewById(R.id.address2);
        address2.setText(requestIntent.getStringExtra("address2"));
        final TextView zipcode = findViewById(R.id.zipcode);
        zipcode.setText(requestIntent.getStringExtra("zipcode"));
        final TextView phonenumber = findViewById(R.id.phonenumber);
        phonenumber.setText(requestIntent.getStringExtra("phonenumber"));
        final TextView email = findViewById(R.id.email);
        email.setText(requestIntent.getStringExtra("email"));
        final TextView comment = findViewById(R.id.comment);
        comment.setText(requestIntent.getStringExtra("comment"));

        final Button btnClose = findViewById(R.id.btnClose);
        // Closing here reports RESULT_OK, while a tap on the title bar reports RESULT_CANCELED.
        btnClose.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "DetailsPageClose");
            //닫힘
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        MainApplication.WriteEvent("select_page", "page_type", "Details");
    }

    /**
     * Sets each label TextView from the localized string table, passing every string through
     * GetLimitedText.
     */
    private void Translate() {

        final TextView resulttext = findViewById(R.id.resulttext);
        resulttext.setText(GetLimitedText(MainApplication.GetString("txtResult")));
        final TextView producttext = findViewById(R.id.producttext);
        producttext.setText(GetLimitedText(MainApplication.GetString("txtProduct")));
        final TextView unitcounttext = findViewById(R.id.unitcounttext);
        unitcounttext.setText(GetLimitedText(MainApplication.GetString("txtUnitCount")));
        final TextView totalprice = findViewById(R.id.totalprice);
        totalprice.setText(GetLimitedText(MainApplication.GetString("txtTotalPrice")));
        final TextView countrytext = findViewById(R.id.countrytext);
        countrytext.setText(GetLimitedText(MainApplication.GetString("txtCountry")));
        final TextView citytext = findViewById(R.id.citytext);
        citytext.setText(GetLimitedText(MainApplication.GetString("txtCity")));
        final TextView address1text = findViewById(R.id.address1text);
        address1text.setText(GetLimitedText(MainApplication.GetString("txtAddress1")));
        final TextView address2text = findViewById(R.id.address2text);
        address2text.setText(GetLimitedText(MainApplication.GetString("txtAddress2")));
        final TextView zipcodetext = findViewById(R.id.zipcodetext);
        zipcodetext.setText(GetLimitedText(MainApplication.GetString("txtZipcode")));
        final TextView phonenumbertext = findViewById(R.id.phonenumbertext);
        phonenumbertext.setText(GetLimitedText(MainApplication.GetString("txtPhonenumber")));
        final TextView emailtext = findViewById(R.id.emailtext);
        emailtext.setText(GetLimitedText(MainApplication.GetString("txtEmail")));
        final TextView commenttext = findViewById(R.id.commenttext);
        commenttext.setText(GetLimitedText(MainApplication.GetString("txtComment")));

        final Button btnClose = findViewById(R.id.btnClose);
        btnClose.setText(GetLimitedText(MainApplication.GetString("txtClose")));
    }

    /**
     * Draws the top bar as one bitmap on an ImageButton: a translucent black 720x100 strip, the
     * back image at its left and the payment title.
     */
    private void DrawTitle() {
        final ImageButton btn = new ImageButton(getApplicationContext());
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setContentDescription("TitleDetails");
        // setOnClickListener below makes the button clickable again, so the whole bar still works
        // as a back button.
        btn.setClickable(false);

        // Add the button to the layout
        FrameLayout contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btn);

        btn.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "DetailsClose");
            //닫힘
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });

        //버튼 위치 조정
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        params.leftMargin = MorningApplication.GetDisplayWidth(0);
        params.topMargin = MorningApplication.GetDisplayHeight(0);
        btn.setLayoutParams(params);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap bmp = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100), conf);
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
        // Alpha 175 of 255 leaves the bar partly see-through.
        blackpaint.setAlpha(175);

        String str = MainApplication.GetString("txtPayment");
        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(50));
        // The size comes from the fixed 520x50 box alone, so it does not depend on the title's
        // length.
        textpaint.setTextSize(MainApplication.GetFontTitle(bounds));

        Rect textbounds = new Rect();
        textpaint.getTextBounds(str, 0, str.length(), textbounds); //str변수를 사용해서 텍스트 크기 얻기 위해서

        Rect targetsize = new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        canvas.drawRect(targetsize, blackpaint);

        canvas.drawBitmap(MainApplication.GetBitmap("back"), null, new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100)), null);
        float textx = MorningApplication.GetDisplayWidth(100);
        // The baseline sits at 70 and rises by half the gap between box and text heights; a box 50
        // high and text 30 high put it at 60.
        float texty = MorningApplication.GetDisplayHeight(70) - (bounds.height() - textbounds.height()) / 2.0f;
        canvas.drawText(str, textx, texty, textpaint); //백그라운드 상관없이 텍스트만 표시

        //공통부분
        btn.setImageBitmap(bmp);
    }

    /**
     * Returns its argument unchanged, so labels appear at full length.
     */
    private String GetLimitedText(String str) {
        return str;
    }
}
