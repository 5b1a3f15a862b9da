/*
 * Shows a full-screen interstitial ad as a popup: a large image at the top, then Close and
 * Visit/Buy Now buttons, the ad title and a URL or price line drawn near the bottom of the screen.
 * onCreate fetches the ad into mInterstitial once and then calls the drawing methods; each one
 * builds an ImageButton, paints its own bitmap and adds it to the shared layout_2 container. Every
 * text line goes through the same two steps: a font size is chosen first, then GetLimitedText
 * shortens the string to fit the box. Whether the type string contains "payment" decides the
 * button label, the click action and whether a price or a URL is shown.
 */
package com.teldatec.game.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.network.Interstitial;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

/*
    서버에서 내려받은 전면 광고의 이미지를 화면의 [크게] 위치에 표시한다
    화면의 하부에 버튼들을 그린다
        일반 광고 : App Close / App Visit / 광고 App Title / 광고 App URL
        결제 광고 : App Close / Buy Now / 광고 App Title / 광고 App Price
*/
public class InterstitialActivity extends PopupActivity
{
    /**
     * The ad every Draw method and click handler reads; it is set in onCreate before any of them
     * run, so they can use it without a null check.
     */
    private Interstitial mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so the layout IDs are already stored when the base class's
        // onCreate runs.
        super.setLayoutID(R.layout.activity_interstitial, R.layout.activity_interstitial_applovin);
        super.onCreate(savedInstanceState);
        InitLanguage();

        // Outside shopping mode, a "payment" ad causes one more fetch; that second result is kept
        // as it is and not checked again.
        mInterstitial = MainApplication.GetInterstitial();
        if (MainApplication.IsShoppingMode() == false)
        {
            // 쇼핑모드가 아닌 경우 URL 버튼이 그려지는 경우 결제관련 전면광고가 전송되지 않도록 다시 읽는다
            if (mInterstitial.getType().contains("payment") == true)
            {
                mInterstitial = MainApplication.GetInterstitial();
            }
        }

        ImageView mainImage;
        mainImage = this.findViewById(R.id.MainImage);
        // The main image is a 720 by 720 display-unit square pinned to the top-left corner; the
        // buttons and text below are placed from the bottom edge, so they sit below it on tall
        // screens.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(720));
        {
            params.leftMargin = MorningApplication.GetDisplayWidth(0);
            params.topMargin  = MorningApplication.GetDisplayHeight(0);
        }
        mainImage.setLayoutParams(params);
        // With no image name, a local bitmap is shown instead of starting a network load.
        if (mInterstitial.getImage().isEmpty())
        {
            mainImage.setImageBitmap(MainApplication.GetBitmap("interstitial_background"));
        }
        else
        {
            getPicFromServer(mainImage);
        }

        DrawFriend2();

        // 버튼 : [App Close]
        DrawAppClose();

        // 버튼 : [App Install]
        DrawAppInstall();

        // 이미지 : [App Title]
        DrawAppTitle();

        // 이미지 : [App URL or Price]
        DrawDescription();

        // Logged only after every view has been built.
        MainApplication.WriteEvent("select_page", "page_type", "TeldatecInterstitial");
        MorningApplication.WriteLog("INFO", "InterstitialActivity", "process", "Interstitial");
    }

    /**
     * Adds the right-hand action button. Its click opens PaymentActivity for payment ads and the
     * ad URL in a browser for all others, and its label follows the same split.
     */
    private void DrawAppInstall()
    {
        // Put visit the url below in button
        ImageButton appInstall = new ImageButton(this);
        appInstall.setBackgroundColor(Color.TRANSPARENT);
        appInstall.setContentDescription("AppInstall");
        // layout_2 is looked up again here, so this method does not depend on which Draw method
        // ran first.
        layout_2 = this.findViewById(R.id.layout);
        layout_2.addView(appInstall);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        {
            // At 370 with a width of 200, this button starts 20 display units to the right of the
            // Close button, which spans 150 to 350.
            params.leftMargin = MorningApplication.GetDisplayWidth(370);
            // Measured up from the bottom of the system height, so both buttons stay 520 display
            // units above the bottom on any screen height.
            params.topMargin  = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(520);
        }
        appInstall.setLayoutParams(params);
        // The type is checked again at click time, so the action matches the label drawn below.
        appInstall.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawInterstitialOpen");
            if (mInterstitial.getType().contains("payment"))
            {
                Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                // Only the price, money type and title are passed; PaymentActivity must read these
                // same three keys.
                intent.putExtra("unitprice", mInterstitial.getUnitPrice());
                intent.putExtra("moneytype", mInterstitial.getMoneyType());
                intent.putExtra("purchasetitle", mInterstitial.getTitle());
                startActivity(intent);
            }
            else
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mInterstitial.getURL())));
            }
        });
        // The button's look comes from a bitmap of the same size as the button, with a translucent
        // rounded rectangle and centred white text.
        Bitmap bitmapAppInstall = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvasAppInstall = new Canvas(bitmapAppInstall);
        canvasAppInstall.drawColor(Color.TRANSPARENT);
        Paint paintAppInstall = new Paint();
        paintAppInstall.setStyle(Paint.Style.FILL);
        paintAppInstall.setAntiAlias(true);
        Paint paintButton = new Paint();
        paintButton.setStyle(Paint.Style.FILL);
        paintButton.setColor(ContextCompat.getColor(getApplicationContext() ,R.color.colorPrimaryDark));
        paintButton.setAntiAlias(true);
        // An alpha of 175 out of 255 leaves the ad image partly visible behind the button.
        paintButton.setAlpha(175);
        RectF rectButton = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        float roundWidth = MorningApplication.GetDisplayWidth(5);
        canvasAppInstall.drawRoundRect(rectButton, roundWidth, roundWidth, paintButton);
        Paint paintButtonString = new Paint();
        paintButtonString.setStyle(Paint.Style.FILL);
        paintButtonString.setColor(Color.WHITE);
        paintButtonString.setAntiAlias(true);
        String strButtonString;
        if (mInterstitial.getType().contains("payment"))
        {
            strButtonString = MainApplication.GetString("txtBuyNow");
        }
        else
        {
            strButtonString = MainApplication.GetString("txtVisit");
        }
        Rect boundButton = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        int textSize;
        // Both buttons use this one shared size, so Close and Visit text are the same height.
        textSize = GetButtonFontSize();
        paintButtonString.setTextSize(textSize);
        strButtonString = GetLimitedText(strButtonString, MorningApplication.GetDisplayWidth(200), textSize);
        Rect boundButtonString = new Rect();
        paintButtonString.getTextBounds(strButtonString, 0, strButtonString.length(), boundButtonString);
        // The text is centred horizontally; vertically the baseline is the box height minus half
        // the spare height. If GetDisplayHeight returns its argument and the text is 30 tall, the
        // baseline is 100 - (100 - 30) / 2 = 65.
        canvasAppInstall.drawText(strButtonString, (float) ((MorningApplication.GetDisplayWidth(200) - boundButtonString.width()) / 2.0), MorningApplication.GetDisplayHeight(100) - (float) ((boundButton.height() - boundButtonString.height()) / 2.0), paintButtonString);
        appInstall.setImageBitmap(bitmapAppInstall);
    }

    /**
     * Adds the left-hand Close button, built the same way as the install button but gray and with
     * a fixed label.
     */
    private void DrawAppClose()
    {
        ImageButton appClose = new ImageButton(this);
        appClose.setBackgroundColor(Color.TRANSPARENT);
        appClose.setContentDescription("AppClose");
        layout_2 = this.findViewById(R.id.layout);
        layout_2.addView(appClose);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        {
            params.leftMargin = MorningApplication.GetDisplayWidth(150);
            params.topMargin  = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(520);
        }
        appClose.setLayoutParams(params);
        appClose.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "MorningJigsawInterstitialClose");
            // The show flag is cleared before finish, so other code reading it sees the ad as
            // closed once this popup is gone.
            MainApplication.SetInterstitialShow(false);
            finish();
        });
        Bitmap bitmapAppClose = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvasAppClose = new Canvas(bitmapAppClose);
        canvasAppClose.drawColor(Color.TRANSPARENT);
        Paint paintAppClose = new Paint();
        paintAppClose.setStyle(Paint.Style.FILL);
        paintAppClose.setAntiAlias(true);
        Paint paintButton = new Paint();
        paintButton.setStyle(Paint.Style.FILL);
        paintButton.setColor(ContextCompat.getColor(getApplicationContext() ,R.color.colorGray));
        paintButton.setAntiAlias(true);
        paintButton.setAlpha(175);
        RectF rectButton = new RectF(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        float roundWidth = MorningApplication.GetDisplayWidth(5);
        canvasAppClose.drawRoundRect(rectButton, roundWidth, roundWidth, paintButton);
        Paint paintButtonString = new Paint();
        paintButtonString.setStyle(Paint.Style.FILL);
        paintButtonString.setColor(Color.WHITE);
        paintButtonString.setAntiAlias(true);
        String strButtonString = MainApplication.GetString("txtClose");
        Rect boundButton = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(100));
        int textSize;
        textSize = GetButtonFontSize();
        paintButtonString.setTextSize(textSize);
        strButtonString = GetLimitedText(strButtonString, MorningApplication.GetDisplayWidth(200), textSize);
        Rect boundButtonString = new Rect();
        paintButtonString.getTextBounds(strButtonString, 0, strButtonString.length(), boundButtonString);
        canvasAppClose.drawText(strButtonString, (float) ((MorningApplication.GetDisplayWidth(200) - boundButtonString.width()) / 2.0), MorningApplication.GetDisplayHeight(100) - (float) ((boundButton.height() - boundButtonString.height()) / 2.0), paintButtonString);
        appClose.setImageBitmap(bitmapAppClose);
    }

    // App Title
    private void DrawAppTitle()
    {
        // Draws the ad title in black inside a 700 by 150 box, 400 display units above the bottom,
        // 10 units in from the left.
        ImageButton appTitle = new ImageButton(this);
        appTitle.setBackgroundColor(Color.TRANSPARENT);
        appTitle.setContentDescription("AppTitle");
        layout_2 = this.findViewById(R.id.layout);
        layout_2.addView(appTitle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(150));
        {
            params.leftMargin = MorningApplication.GetDisplayWidth(10);
            params.topMargin  = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(400);
        }
        appTitle.setLayoutParams(params);

        Bitmap bitmapAppTitle = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(150), Bitmap.Config.ARGB_8888);
        Canvas canvasAppTitle = new Canvas(bitmapAppTitle);
        canvasAppTitle.drawColor(Color.TRANSPARENT);
        Paint paintAppTitle = new Paint();
        paintAppTitle.setStyle(Paint.Style.FILL);
        paintAppTitle.setColor(Color.BLACK);
        paintAppTitle.setAntiAlias(true);
        String strAppTitle = mInterstitial.getTitle();
        // Titles over 40 characters become the first 39 plus "...", 42 in all. For example, a
        // 50-character title becomes 39 characters plus "...".
        if (strAppTitle.length() > 40)
        {
            strAppTitle = strAppTitle.substring(0, 39) + "...";
        }
        // The two trailing spaces give GetLimitedText a last character it can drop on its first
        // step without losing visible text.
        strAppTitle += "  ";
        int textSize;
        Rect boundTitleRect = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(50));
        // The font size is fitted to a strip 50 units high, not to the full 150-unit bitmap.
        textSize = MainApplication.GetFontRect(boundTitleRect, strAppTitle);
        paintAppTitle.setTextSize(textSize);
        strAppTitle = GetLimitedText(strAppTitle, MorningApplication.GetDisplayWidth(700), textSize);
        Rect boundAppTitle = new Rect();
        paintAppTitle.getTextBounds(strAppTitle, 0, strAppTitle.length(), boundAppTitle);
        // The baseline is taken from a height of 70, not 150, so the text sits in the upper part
        // of the bitmap.
        canvasAppTitle.drawText(strAppTitle, (float) ((MorningApplication.GetDisplayWidth(700) - boundAppTitle.width()) / 2.0), MorningApplication.GetDisplayHeight(70) - (float) ((boundTitleRect.height() - boundAppTitle.height()) / 2.0), paintAppTitle);
        appTitle.setImageBitmap(bitmapAppTitle);
    }

    // App URL or price
    private void DrawDescription()
    {
        // Draws a second black line under the title: "<money type> $<price>" for payment ads, the
        // ad URL otherwise.
        ImageButton appDescription = new ImageButton(this);
        appDescription.setBackgroundColor(Color.TRANSPARENT);
        appDescription.setContentDescription("AppURL");
        layout_2 = this.findViewById(R.id.layout);
        layout_2.addView(appDescription);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(100));
        {
            params.leftMargin = MorningApplication.GetDisplayWidth(10);
            if (mInterstitial.getType().contains("payment"))
            {
                params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(300);
            }
            else
            {
                params.topMargin = MorningApplication.GetSystemHeight() - MorningApplication.GetDisplayHeight(280);
            }
        }
        appDescription.setLayoutParams(params);
        Bitmap bitDescription = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvAppInstall = new Canvas(bitDescription);
        canvAppInstall.drawColor(Color.TRANSPARENT);
        Paint paintApplication = new Paint();
        paintApplication.setStyle(Paint.Style.FILL);
        paintApplication.setColor(Color.BLACK);
        paintApplication.setAntiAlias(true);
        if (mInterstitial.getType().contains("payment") == true)
        {
            // The price text goes through the same 40-character cut, trailing spaces, font fitting
            // and width limit as the title.
            String strApplication = mInterstitial.getMoneyType() + " $" + mInterstitial.getUnitPrice();
            if (strApplication.length() > 40)
            {
                strApplication = strApplication.substring(0, 39) + "...";
            }
            strApplication += "  ";
            int textSize;
            Rect boundApplicationRect = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(50));
            textSize = MainApplication.GetFontRect(boundApplicationRect, strApplication);
            paintApplication.setTextSize(textSize);
            strApplication = GetLimitedText(strApplication, MorningApplication.GetDisplayWidth(700), textSize);
            Rect boundApplication = new Rect();
            paintApplication.getTextBounds(strApplication, 0, strApplication.length(), boundApplication);
            canvAppInstall.drawText(strApplication, (float) ((MorningApplication.GetDisplayWidth(700) - boundApplication.width()) / 2.0), MorningApplication.GetDisplayHeight(60) - (float) ((boundApplicationRect.height() - boundApplication.height()) / 2.0), paintApplication);
            appDescription.setImageBitmap(bitDescription);
        }
        else
        {
            // The URL branch repeats the price branch step by step; only the source string and the
            // baseline height of 40 differ.
            String strApplication = mInterstitial.getURL();
            if (strApplication.length() > 40)
            {
                strApplication = strApplication.substring(0, 39) + "...";
            }
            strApplication += "  ";
            int textSize;
            Rect boundApplicationRect = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(50));
            textSize = MainApplication.GetFontRect(boundApplicationRect, strApplication);
            paintApplication.setTextSize(textSize);
            strApplication = GetLimitedText(strApplication, MorningApplication.GetDisplayWidth(700), textSize);
            Rect boundApplication = new Rect();
            paintApplication.getTextBounds(strApplication, 0, strApplication.length(), boundApplication);
            canvAppInstall.drawText(strApplication, (float) ((MorningApplication.GetDisplayWidth(700) - boundApplication.width()) / 2.0), MorningApplication.GetDisplayHeight(40) - (float) ((boundApplicationRect.height() - boundApplication.height()) / 2.0), paintApplication);
            appDescription.setImageBitmap(bitDescription);
        }
    }

    /**
     * Finds the largest size at which txtClose fits a 100 by 40 box, does the same for txtVisit,
     * and returns the smaller of the two.
     */
    private int GetButtonFontSize()
    {
        int textSizeClose;
        int textSizeVisit;
        String text;

        // Group1 버튼 글자 크기를 측정한다
        text = MainApplication.GetString("txtClose");
        textSizeClose = MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(40)), text);

        // Group2 버튼 글자 크기를 측정한다
        text = MainApplication.GetString("txtVisit");
        textSizeVisit = MainApplication.GetFontRect(new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(40)), text);

        // 버튼 글자 크기는 모든 버튼크기와 동일해야 한다
        return Math.min(textSizeClose, textSizeVisit);
    }

    // 지정된 너비 안에 지정된 글자크기로 그릴 수 있는 문자열 범위를 찾는다
    // 지정된 글자가 영역을 초과하면 append="..." 를 첨부하여 지정된 영역에 정상적으로 표시할 수 있는 문자열 범위를 구한다
    private String GetLimitedText(String text, int rcWidth, int rcHeight)
    {
        // If the text has two or fewer characters the loop never runs and the text comes back
        // unchanged.
        String limitedText = text;

        // The third parameter is used as a font size; every caller passes a text size here.
        Paint paintText1 = new Paint();
        paintText1.setStyle(Paint.Style.FILL);
        paintText1.setColor(Color.BLACK);
        paintText1.setAntiAlias(true);
        paintText1.setTextSize(rcHeight);
        Rect boundRectangle1 = new Rect();
        // Removes one character at a time from the end and stops at the first prefix whose
        // measured width is under rcWidth; it never goes below a two-character prefix.
        for (int index = text.length() - 1; index > 1; index -= 1)
        {
            limitedText = text.substring(0, index);
            paintText1.getTextBounds(limitedText, 0, limitedText.length(), boundRectangle1);
            if (boundRectangle1.width() < rcWidth)
            {
                // If the first prefix tried already fits, the whole text is returned. Otherwise
                // one more character is cut and "..." is added. For "ABCDEFGH": if "ABCDEFG" fits,
                // the result is "ABCDEFGH"; if only "ABCDEF" fits, the result is "ABCDE...".
                if (index != (text.length() - 1))
                {
                    limitedText = limitedText.substring(0, index - 1) + "...";
                }
                else
                {
                    limitedText = text;
                }
                break;
            }
        }
        // If no prefix fits, the last one tried, the first two characters, is returned with no
        // "...".
        return limitedText;
    }

    /**
     * Loads the ad image from the URL held in the ad into the main ImageView through Picasso,
     * using a Target instead of loading directly into the view.
     */
    private void getPicFromServer(ImageView imageView)
    {
        // Formatting with "%s" returns the image string as it is; it is used as the load path.
        String filename = String.format(Locale.US , "%s", mInterstitial.getImage());
        Target target = new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable)
            {
                // On failure Picasso passes the drawable set with error(), so the error image
                // appears in the main view.
                imageView.setImageDrawable(errorDrawable);
            }

            // This does nothing, so the placeholder given to Picasso is never shown through this
            // Target.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {
            }
        };
        // Picasso holds targets weakly, so the view keeps a strong reference
        imageView.setTag(target);

        // Picasso calls back on the main thread, so the Target can set the bitmap on the view
        // directly.
        Picasso.get().load(filename).error(R.drawable.error).placeholder(R.drawable.placeholder).into(target);
    }
}
