/*
 * Builds an in-app shop page by painting every row into bitmaps on ImageButtons stacked in one
 * FrameLayout: the title bar, owned item counts, item packs, gold packs, owned paid contents, sell
 * items and a remove-ads offer. Each row is placed by a top margin computed from shared row
 * counters. Gold and item packs go through the BillingProcessor flow; contents and remove-ads
 * spend in-game gold through purchaseCoin; sell items open PaymentActivity. A separate
 * BillingClient fetches gold prices and consumes outstanding in-app purchases. Redraw clears the
 * layout, resets the counters and repeats the build in onCreate's order.
 */
package com.teldatec.game.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.database.ProfileMethod;
import com.teldatec.game.network.ContentsItem;
import com.teldatec.game.network.SellItemsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Callback target for both billing APIs. BillingProcessor reports through onProductPurchased,
 * onBillingInitialized and onBillingError, while the BillingClient built in GetSkuDetailList
 * reports purchase updates to onPurchasesUpdated.
 */
public class ShopActivity extends PopupActivity implements BillingProcessor.IBillingHandler, PurchasesUpdatedListener {

    /**
     * Created in onCreate with this activity as handler. purchaseProduct starts flows on it, and
     * onActivityResult passes every result to it first.
     */
    private BillingProcessor bp;

    private Context mContext;

    /**
     * Built and connected in GetSkuDetailList, then used for the price query, both purchase
     * queries, consumes and acknowledgements.
     */
    private BillingClient mBillingClient;
    /**
     * Passed to every consumeAsync call in handlePurchase; it is assigned at the end of
     * GetSkuDetailList, after startConnection has been called.
     */
    private ConsumeResponseListener mConsumeListener;
    /**
     * Starts as an empty list so GetCurrencyPrice can run before any query has answered; the sku
     * details callback replaces it with the returned gold products.
     */
    private List<SkuDetails> mSkuDetailsList;
    private ArrayList<String> subsProductsList;
 
    /**
     * Title bar button, which closes the page with RESULT_CANCELED when tapped.
     */
    private ImageButton btnTitle;
    /**
     * Placeholder holding every row. Each Draw method looks it up again with findViewById before
     * adding its views, and Redraw empties it.
     */
    private FrameLayout contentlayout;
    /**
     * Owned counts for the four game items, read from preferences item1 to item4 by LoadItemCount
     * and shown by DrawGameItem.
     */
    private int nItem1 = 0;
    private int nItem2 = 0;
    private int nItem3 = 0;
    private int nItem4 = 0;
    /**
     * Layout counters behind every top margin: 100 per title step, 130 per item, product or gold
     * row, and 540 per contents or sell item card. They must be advanced in exactly the order the
     * rows are drawn. Redraw resets nTitleCount to 1 and the gold, contents and sell item counters
     * to 0 before rebuilding.
     */
    private int nTitleCount = 1;
    private int nItemCount = 0;
    private int nProductCount = 0;
    private int nContentsCount = 0;
    private int nSellItemsCount = 0;
    private int nGoldCount = 0;
    /**
     * Set to 1 when the profile holds "true" for the remove-ads purchase, else 0. While it is 0,
     * the remove-ads title and offer are drawn last.
     */
    private int nRemoveADSPayment = 0;

    /**
     * Id of the purchase most recently started by purchaseProduct or purchaseCoin.
     * onProductPurchased and both success dialogs match contents and gold amounts against this
     * field when they run.
     */
    private String mProductID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The two layout resources are handed to the superclass before its onCreate runs.
        super.setLayoutID(R.layout.activity_shop, R.layout.activity_shop_applovin);

        super.onCreate(savedInstanceState);

        InitLanguage();

        // Capacity 10 is only an initial size; the list stays empty until the sku details query
        // answers.
        mSkuDetailsList = new ArrayList<>(10);

        // Starts the asynchronous BillingClient connection. Its callbacks run later, so the
        // DrawGold calls below can find mSkuDetailsList still empty and show "N/A"; the delayed
        // Redraw at the end draws again with whatever list has arrived by then.
        GetSkuDetailList();

        mContext = this.getApplicationContext();

        // The processor gets the value GetString returns for the key txtDefaultInappLicenseKey,
        // plus this activity as its handler.
        bp = new BillingProcessor(ShopActivity.this, MainApplication.GetString("txtDefaultInappLicenseKey"), this);

        // Item counts must be loaded before DrawGameItem reads them.
        LoadItemCount();

        DrawTitle();
        // Only app type 1 shows the item and product sections. Other types set both counts to 0,
        // so the later top margin formulas add nothing for them.
        if(MainApplication.GetAppType() == 1)
        {
            // Set before drawing because every later section's top margin multiplies them by 130.
            // For example, the gold title adds (4 + 5) * 130 = 1170 for these two sections.
            nItemCount = 4;
            nProductCount = 5;

            DrawItemTitle();

            for(int cnt = 0;cnt < nItemCount;cnt++)
                DrawGameItem(cnt);

            DrawProductTitle();

            for(int cnt = 0;cnt < nProductCount;cnt++)
                DrawProduct(cnt);
        }
        else
        {
            nItemCount = 0;
            nProductCount = 0;
        }

        // Gold packs, contents and sell items are only drawn for a logged in user.
        if(MainApplication.IsLogin())
        {
            MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "IsLogin()");

            DrawGoldTitle();

            // The counter is raised after each call because DrawGold places its row at nGoldCount
            // * 130. With no item sections and nTitleCount at 2 after the gold title, the four
            // rows get tops of 225, 355, 485 and 615.
            DrawGold("5000");
            nGoldCount++;
            DrawGold("10000");
            nGoldCount++;
            DrawGold("100000");
            nGoldCount++;
            DrawGold("450000");
            nGoldCount++;

            if(MainApplication.GetConfig() != null)
            {
                // First pass only counts entries whose type contains "payment" and for which the
                // profile's IsHaveContents returns true. This way the section title is drawn only
                // when at least one card will follow it.
                int contentsCcnt = 0;
                for(int i = 0;i < MainApplication.GetConfig().GetContentsCount();i++)
                {
                    ContentsItem item = MainApplication.GetConfig().GetContentsItem(i);
                    if(item == null)
                        continue;
                    if(!item.getType().contains("payment"))
                        continue;
                    if(!MainApplication.GetProfile().IsHaveContents(item.getPaymentid()))
                        continue;

                    contentsCcnt++;
                }

                if(contentsCcnt > 0)
                {
                    // Drawn before the cards, since the title raises nTitleCount and each card's
                    // margin includes it.
                    DrawContentsTitle();

                    if (MainApplication.GetConfig() != null) {
                        for (int i = 0; i < MainApplication.GetConfig().GetContentsCount(); i++) {
                            ContentsItem item = MainApplication.GetConfig().GetContentsItem(i);

                            if(item == null)
                                continue;
                            if(!item.getType().contains("payment"))
                                continue;
                            if(!MainApplication.GetProfile().IsHaveContents(item.getPaymentid()))
                                continue;

                            // nContentsCount is raised after each DrawContents so the next card
                            // sits 540 lower. The config index i is passed, not the card number.
                            DrawContents(i);
                            nContentsCount++;
                        }
                    }
                }
            }

            if (MainApplication.GetConfig() != null) {
                // Same two-pass pattern for sell items: null entries are skipped in both the count
                // and the drawing.
                int sellitemscount = 0;
                for (int i = 0; i < MainApplication.GetConfig().GetSellItemsCount(); i++) {
                    SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(i);
                    if (item == null)
                        continue;

                    sellitemscount++;
                }

                if(sellitemscount > 0) {

                    DrawSellItemsTitle();

                    if (MainApplication.GetConfig() != null) {
                        for (int i = 0; i < MainApplication.GetConfig().GetSellItemsCount(); i++) {
                            SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(i);
                            if (item == null)
                                continue;

                            DrawSellItems(i);
                            nSellItemsCount++;
                        }
                    }
                }
            }
        }

        // Reads the remove-ads flag from the profile just before deciding whether to draw the
        // offer.
        LoadSetting();

        if(nRemoveADSPayment == 0)
        {
            // nTitleCount is raised between the title and the offer so the offer sits 100 below
            // its title. For example, with only the title bar above them, the title gets 50 + 100
            // = 150 and the offer 250.
            DrawRemoveADSTitle();
            nTitleCount++;

            DrawRemoveADS();
        }

        DrawFriend();
        DrawNativeAds();

        String ID = MainApplication.GetPaymentID();
        boolean bADS = MainApplication.GetPaymentADS();

        MorningApplication.WriteLog("INFO", "ShopActivity", "process", "onCreate");

        // A second full build 500 ms later on the main thread lets prices from the sku details
        // query replace the "N/A" texts, if they have arrived by then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::Redraw, 500);

        MainApplication.WriteEvent("select_page", "page_type", "Shop");
    }

    /**
     * BillingProcessor callback after a purchase flow completes. The product is accepted when
     * mProductID matches a contents payment id or one of the four gold ids; otherwise a "product
     * not found" toast is shown.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // Scans the config contents for an entry whose payment id equals mProductID, stopping at
        // the first match.
        boolean bProductID = false;
        for(int i = 0;i < MainApplication.GetConfig().GetContentsCount();i++) {
            if (MainApplication.GetConfig().GetContentsItem(i).getPaymentid().equals(mProductID) == true) {
                bProductID = true;
                break;
            }
        }

        // Four separate equality tests; for example, "gold_10000" sets bGold through the second
        // test only.
        boolean bGold = false;
        if(mProductID.equals("gold_5000") == true)
            bGold = true;
        if(mProductID.equals("gold_10000") == true)
            bGold = true;
        if(mProductID.equals("gold_100000") == true)
            bGold = true;
        if(mProductID.equals("gold_450000") == true)
            bGold = true;

        if((bGold == true) || (bProductID == true)) 
        {
            if (bp.consumePurchase(productId) == true) 
            {
                purchaseProduct(productId);
            } 
            else 
            {
                // Grant path: a counter update through AddCounter for logged in users, then a
                // non-cancelable success dialog whose OK handler applies the purchase.
                if(MainApplication.IsLogin()) {
                    MainApplication.AddCounter(5, 1);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);
                builder.setMessage(MainApplication.GetString("txtPurchaseSuccessed"))
                        .setCancelable(false)
                        .setPositiveButton(MainApplication.GetString("txtOK"), (dialog, id) -> {

                            // On OK, the first contents item whose payment id matches mProductID
                            // is added to the shared profile, which is then posted; the loop stops
                            // at that match.
                            for (int i = 0; i < MainApplication.GetConfig().GetContentsCount(); i++) {
                                if (MainApplication.GetConfig().GetContentsItem(i).getPaymentid().equals(mProductID) == true) {
                                    MainApplication.mProfile.AddContents(MainApplication.GetConfig().GetContentsItem(i));

                                    ProfileMethod.Post(MainApplication.mProfile.toMap());

                                    break;
                                }
                            }

                            // The gold amount follows the product id; for example, "gold_100000"
                            // adds 100000 to the profile's money. At most one of the four tests
                            // can match.
                            if (mProductID.equals("gold_5000") == true)
                                MainApplication.GetProfile().AddMoney(5000);
                            if (mProductID.equals("gold_10000") == true)
                                MainApplication.GetProfile().AddMoney(10000);
                            if (mProductID.equals("gold_100000") == true)
                                MainApplication.GetProfile().AddMoney(100000);
                            if (mProductID.equals("gold_450000") == true)
                                MainApplication.GetProfile().AddMoney(450000);

                            // When GetPaymentID returns non-null, the caller gets RESULT_OK and
                            // the page finishes. finish returns normally, so the Redraw below
                            // still runs.
                            if(MainApplication.GetPaymentID() != null) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            }

                            MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()1");
                            Redraw();
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } 
        else 
        {
            Toast.makeText(ShopActivity.this, MainApplication.GetString("txtProductNotFound"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Logs the listing details the processor returns for that key, or an error line when it
     * returns null; nothing else reads the result.
     */
    @Override
    public void onBillingInitialized() {

        com.anjlab.android.iab.v3.SkuDetails mProduct = bp.getPurchaseListingDetails(MainApplication.GetString("txtDefaultInappLicenseKey"));

        if (mProduct != null) {
            MorningApplication.WriteLog("INFO", "ShopActivity", "billing", mProduct.productId + " / " + mProduct.priceText + " / " + mProduct.priceValue + " / " + mProduct.priceLong);
        } else {
            MorningApplication.WriteLog("ERROR", "ShopActivity", "billing", "mProduct is null.");
        }
    }

    /**
     * Error code 1 is not logged; every other code is written out with its number.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

        if(errorCode != 1)
            MorningApplication.WriteLog("ERROR", "ShopActivity", "billing", "Purchase Error  (Code " + errorCode + ")");
    }

    /**
     * Paints the remove-ads section title as a translucent black rounded pill sized to the text,
     * on a 700 by 60 button indented by 10. It must run after every other section has advanced the
     * counters, since its top margin adds all of them plus an offset of 50.
     */
    private void DrawRemoveADSTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("RemoveADSTitle");
        button.setClickable(true);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(50 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + nSellItemsCount * 540);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(175);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        mText.setAntiAlias(true);

        String sTitle = MainApplication.GetString("txtRemoveADS");

        // The font is fitted to a box 700 wide and 30 high, and the measured text width then sets
        // the pill width. The pill is text width plus 100, leaving about 50 on each side of the
        // text drawn at x 50.
        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        Rect areaRect = new Rect(
                MorningApplication.GetDisplayWidth(0),
                MorningApplication.GetDisplayHeight(0),
                bounds.width() + MorningApplication.GetDisplayWidth(100),
                MorningApplication.GetDisplayHeight(60));

        RectF mRect = new RectF(areaRect);

        float r = MorningApplication.GetDisplayWidth(25);

        mCanvas.drawRoundRect(mRect, r, r, mPaint);

        // Titles longer than 27 characters keep their first 28 and end in "...", so a 30 character
        // title is drawn as 31 characters. The pill width was measured from the full text before
        // this cut.
        if(sTitle.length() > 27)
            sTitle = sTitle.substring(0, 28) + "...";

        // The baseline sits at 40 minus half the gap between the box height and the measured text
        // height. For example, a 30 px box with 20 px of text puts it 5 px above that line.
        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(50),
                MorningApplication.GetDisplayHeight(40) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws the remove-ads offer row: a white 720 by 130 card with the ads icon, the label, a
     * one-month note, a gold icon and the 10000 price. A separate 130 by 130 Buy Now button at x
     * 590 calls onPaymentClick when tapped. Both buttons use the same top margin, so nTitleCount
     * must already have been raised past the title.
     */
    private void DrawRemoveADS()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("RemoveADSText");
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(130));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(50 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + nSellItemsCount * 540);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.WHITE);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.BLACK);
        mText.setAntiAlias(true);
        //------------------------------------------------
        mCanvas.drawBitmap(MainApplication.GetBitmap("ads"),
                null,
                new Rect(MorningApplication.GetDisplayWidth(15), MorningApplication.GetDisplayHeight( 15), MorningApplication.GetDisplayWidth(115), MorningApplication.GetDisplayHeight( 115)), null);
        //------------------------------------------------
        String sGold = MainApplication.GetString("txtRemoveADS");

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(60));
        // The size comes from GetFontRect for the fixed sample "Remove ADS" in a 200 by 60 box, so
        // it does not depend on the translated label.
        float titleSize = MainApplication.GetFontRect(titleBound, "Remove ADS");
        mText.setTextSize(titleSize);

        Rect titleRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), titleRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(130),
                MorningApplication.GetDisplayHeight(60) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                mText);

        // The unit note is centred horizontally in a 200 wide box starting at x 130.
        sGold = "( " + MainApplication.GetString("txt1Month") + " )";

        Rect unitBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(40));
        float unitSize = MainApplication.GetFontRect(unitBound, "(    1 Month    )");
        mText.setTextSize(unitSize);

        Rect unitRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), unitRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(130) + (float)((unitBound.width() - unitRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(100) - (float)((unitBound.height() - unitRect.height()) / 2.0),
                mText);
        //------------------------------------------------
        mCanvas.drawBitmap(MainApplication.GetBitmap("gold"),
                null,
                new Rect(MorningApplication.GetDisplayWidth(350), MorningApplication.GetDisplayHeight( 70), MorningApplication.GetDisplayWidth(400), MorningApplication.GetDisplayHeight( 120)), null);

        // This displayed cost matches the 10000 that onPaymentClick passes to purchaseCoin.
        // Changing one without the other shows a price that differs from the amount charged.
        sGold = "10000";

        Rect priceBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(130));
        float priceSize = MainApplication.GetFontRect(priceBound, "10000 ");
        mText.setTextSize(priceSize);

        Rect bound = new Rect();
        // Measures exactly the five characters of "10000"; a price string of another length needs
        // a different end index here.
        mText.getTextBounds(sGold, 0, 5, bound);

        // Right-aligned: the text starts at 400 plus the unused width of the 150 wide box, so its
        // right edge sits near 550, left of the Buy Now button at 590.
        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(100) + MorningApplication.GetDisplayWidth(200) + MorningApplication.GetDisplayWidth(100) + (float)(priceBound.width() - bound.width()),
                MorningApplication.GetDisplayHeight(150) - (float)((priceBound.height() - bound.height()) / 2.0),
                mText);
        //------------------------------------------------
        ImageButton buyButton = new ImageButton(getApplicationContext());
        buyButton.setBackgroundColor(Color.TRANSPARENT);
        buyButton.setContentDescription("RemoveADSButton");
        // Added after the card, so within the FrameLayout it lies on top of the card's right end
        // and receives the taps there.
        contentlayout.addView(buyButton);
        buyButton.setOnClickListener(this::onPaymentClick);

        FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(130));
        buyParams.leftMargin = MorningApplication.GetDisplayWidth(590);
        buyParams.topMargin = MorningApplication.GetDisplayHeight(50 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + nSellItemsCount * 540);
        buyButton.setLayoutParams(buyParams);

        Bitmap buyBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);
        Canvas buyCanvas = new Canvas(buyBitmap);

        Paint txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);

        Paint txt2Paint = new Paint();
        txt2Paint.setStyle(Paint.Style.FILL);
        txt2Paint.setColor(Color.WHITE);
        txt2Paint.setAntiAlias(true);

        String sBuy = MainApplication.GetString("txtBuyNow");

        Rect buyBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(130));
        float buySize = MainApplication.GetFontRect(buyBound, "Buy Now!");
        txt2Paint.setTextSize(buySize);

        // Grey rounded key, inset 5 from the sides and 15 from the top and bottom of the 130
        // square.
        RectF mRect = new RectF(MorningApplication.GetDisplayWidth(5),
                MorningApplication.GetDisplayHeight(15),
                MorningApplication.GetDisplayWidth(125),
                MorningApplication.GetDisplayHeight(115));

        float r = MorningApplication.GetDisplayWidth(10);

        buyCanvas.drawRoundRect(mRect, r, r, bgPaint);

        Rect buyRect = new Rect();
        txt2Paint.getTextBounds(sBuy, 0, sBuy.length(), buyRect);

        buyCanvas.drawText(sBuy,
                MorningApplication.GetDisplayWidth(5) + (float)((buyBound.width() - buyRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(125) - (float)((buyBound.height() - buyRect.height()) / 2.0),
                txt2Paint);


        buyButton.setImageBitmap(buyBitmap);

        button.setImageBitmap(imageBitmap);
    }

    /**
     * Remove-ads is bought with in-game gold rather than through billing: purchaseCoin with id
     * "noads" and a cost of 10000.
     */
    private void onPaymentClick(View view)
    {
        purchaseCoin("noads", "10000");

        MainApplication.WriteEvent("select_menu", "menu_type", "RemoveAdsPayment");
    }

    /**
     * Stores the current day number and the remove-ads flag in the profile, then posts the whole
     * profile map.
     */
    private void SaveSetting()
    {
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        long mSeconds = currentDate.getTime();

        // Whole days since the Unix epoch by integer division, so any time within one day gives
        // the same number; for example, 172,800,000 ms gives 2. The divisor 86,400,000 still fits
        // in an int.
        long mDays = mSeconds / (1000 * 60 * 60 * 24);

        String sCxommand = String.format(Locale.US,"%d", mDays);

        MainApplication.GetProfile().SetSetDate(sCxommand);

        // The profile keeps the flag as the strings "false" and "true", which LoadSetting reads
        // back.
        if(nRemoveADSPayment == 0)
            MainApplication.GetProfile().SetRemoveADSPayment("false");
        else
            MainApplication.GetProfile().SetRemoveADSPayment("true");

        ProfileMethod.Post(MainApplication.GetProfile().toMap());
    }

    /**
     * Only the exact string "true" sets the flag; null or any other value leaves the offer
     * visible.
     */
    private void LoadSetting()
    {
        if(MainApplication.GetProfile().GetRemoveADSPayment() != null)
        {
            if(MainApplication.GetProfile().GetRemoveADSPayment().equals("true") == true)
                nRemoveADSPayment = 1;
            else
                nRemoveADSPayment = 0;
        }
        else
            nRemoveADSPayment = 0;
    }

    /**
     * Finds the formatted price of the sku named "gold_" plus the key; for example, key "5000"
     * matches sku "gold_5000". It returns the first match, or "N/A" when the list is empty or has
     * no such sku.
     */
    private String GetCurrencyPrice(String sKey)
    {
        if(mSkuDetailsList != null)
        {
            for (SkuDetails skuDetails : mSkuDetailsList)
            {
                if (skuDetails == null)
                    continue;

                // Every sku checked is logged, so one lookup writes one line per entry up to the
                // match.
                MorningApplication.WriteLog("INFO", "ShopActivity", "sku", "ProductID : " + skuDetails.getSku());

                if(skuDetails.getSku().equals("gold_" + sKey) == true)
                    return skuDetails.getPrice();
            }
        }

        return "N/A";
    }

    /**
     * mProductID is recorded before the flow starts because onProductPurchased and its dialog
     * compare against it. An empty id from the click handlers is passed on unchanged.
     */
    private void purchaseProduct(String productId)
    {
        mProductID = productId;

        bp.purchase(ShopActivity.this, productId);
    }

    /**
     * Builds and connects the BillingClient. Once setup succeeds, it fetches prices for the four
     * gold skus and consumes any in-app purchases still held. It also queries subscription
     * purchases.
     */
    private void GetSkuDetailList()
    {
        // Pending purchases are enabled, and this activity receives purchase updates through
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // The price and in-app purchase queries run only after an OK setup; the
                // subscription query below sits outside this check.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    List<String> skuList = new ArrayList<>();
                    skuList.add("gold_5000");
                    skuList.add("gold_10000");
                    skuList.add("gold_100000");
                    skuList.add("gold_450000");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The callback only stores the list and does not redraw, so prices appear at
                    // the next Redraw. A non-OK response or a null list leaves the previous list
                    // in place.
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            (billingResult1, skuDetailsList) -> {
                                if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    return;
                                }
                                if (skuDetailsList == null) return;

                                mSkuDetailsList = skuDetailsList;

                                MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()3");
                            }
                    );

                    // Every in-app purchase in the PURCHASED state is handed to handlePurchase,
                    // which consumes it; pending ones are left alone.
                    mBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.SkuType.INAPP)
                                    .build(),
                            (billingResult1, purchases) -> {

                                if (!purchases.isEmpty()) {
                                    for (int i = 0; i < purchases.size(); i++) {
                                        if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            handlePurchase(purchases.get(i));
                                        }
                                    }
                                }
                            });
                }


                // Runs after every setup callback, whatever its response code.
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.SkuType.SUBS)
                                .build(),
                        (billingResult2, purchases) -> {

                            for (Purchase purchase : purchases) {

                                if (purchase.isAcknowledged()) {

                                    List<String> productIds = purchase.getProducts();

                                    for (int i = 0; i < subsProductsList.size(); i++) {
                                        subsProductsList.get(i).contains(productIds.get(0));
                                    }
                                }

                                // For a purchased subscription that is not yet acknowledged, an
                                // acknowledge request is sent with its purchase token.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    for (int i = 0; i < subsProductsList.size(); i++) {
                                        if (!purchase.isAcknowledged()) {
                                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                    AcknowledgePurchaseParams.newBuilder()
                                                            .setPurchaseToken(purchase.getPurchaseToken())
                                                            .build();
                                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult3 -> {
                                                int responseCode = billingResult3.getResponseCode();
                                            });
                                        }


                                    }
                                }

                            }
                        });

            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        mConsumeListener =
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        int responseCode = billingResult.getResponseCode();
                    }
                };
    }

    /**
     * Consumes a purchased in-app product by its token, which lets the same product be bought
     * again; purchases in any other state are not consumed.
     */
    private void handlePurchase(Purchase purchase)
    {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            mBillingClient.consumeAsync(consumeParams, mConsumeListener);

        }
        else
        {
            int iStatus = purchase.getPurchaseState();
        }

    }

    /**
     * Only an OK result with a non-null list is processed, each purchase going through
     * handlePurchase; a user cancel changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            billingResult.getResponseCode();
        }
    }

    /**
     * Spends in-game gold: sName is parsed as an integer and passed to ChangeMoney. A false result
     * shows the lack-of-gold dialog and grants nothing. A non-numeric sName throws
     * NumberFormatException before any dialog appears.
     */
    private void purchaseCoin(String sCode, String sName)
    {
        // Set first so the OK handler below can match the contents item and the "noads" id.
        mProductID = sCode;

        if(MainApplication.ChangeMoney(Integer.parseInt(sName)) == false)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);
            builder.setMessage(MainApplication.GetString("txtLackOfGold"))
                    .setCancelable(false)
                    .setPositiveButton(MainApplication.GetString("txtOK"), (dialog, id) -> {

                    });
            AlertDialog alert = builder.create();
            alert.show();

            return;
        }

        if(MainApplication.IsLogin()) {
            MainApplication.AddCounter(5, 1);
        }

        // The success dialog cannot be dismissed without OK; the grant happens only in its OK
        // handler, after the user taps it.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);
        builder.setMessage(MainApplication.GetString("txtPurchaseSuccessed"))
                .setCancelable(false)
                .setPositiveButton(MainApplication.GetString("txtOK"), (dialog, id) -> {

                    // The first contents item whose payment id equals mProductID is added to the
                    // profile, and the profile is then posted.
                    for(int i = 0;i < MainApplication.GetConfig().GetContentsCount();i++)
                    {
                        if(MainApplication.GetConfig().GetContentsItem(i).getPaymentid().equals(mProductID) == true)
                        {
                            MainApplication.mProfile.AddContents(MainApplication.GetConfig().GetContentsItem(i));

                            ProfileMethod.Post(MainApplication.mProfile.toMap());

                            break;
                        }
                    }

                    // Remove-ads sets the flag, saves it with SaveSetting and rebuilds the page.
                    // The offer rows disappear once LoadSetting reads "true" back from the
                    // profile.
                    if(mProductID.equals("noads") == true)
                    {
                        nRemoveADSPayment = 1;

                        SaveSetting();

                        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()4");

                        Redraw();
                    }

                    // When GetPaymentADS is true, the caller gets RESULT_OK and the page finishes;
                    // the final Redraw still runs on the way out.
                    if(MainApplication.GetPaymentADS() == true) {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }

                    MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()5");

                    Redraw();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The processor sees every result first; only results it does not handle reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws the top bar at margin 0: a translucent black 720 by 100 band on a 120 high button, the
     * back icon in the left 100 square, and the shop title starting at x 100. It is the only row
     * that ignores the counters; nTitleCount starting at 1 reserves its height for the rows below.
     */
    private void DrawTitle()
    {
        btnTitle = new ImageButton(getApplicationContext());
        btnTitle.setBackgroundColor(Color.TRANSPARENT);
        btnTitle.setContentDescription("ShopTitle");
        btnTitle.setClickable(true);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(btnTitle);
        // Closing from the title bar reports RESULT_CANCELED, including after purchases made on
        // this page.
        btnTitle.setOnClickListener(v -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "ShopClose");

            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();

        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(0);
        btnTitle.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.WHITE);
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(175);

        String sTitle = MainApplication.GetString("txtMorningShop");

        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(40));

        // getFontTitle receives the 520 by 40 box, whose height also sets the baseline offset
        // below.
        float fontSize = getFontTitle(bounds);
        mText.setTextSize(fontSize);

        Rect boundt = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), boundt);

        Rect textbg = new Rect(
                MorningApplication.GetDisplayWidth(0),
                MorningApplication.GetDisplayHeight(0),
                MorningApplication.GetDisplayWidth(720),
                MorningApplication.GetDisplayHeight(100));

        mCanvas.drawRect(textbg, mPaint);
        //------------------------------------------------
        mCanvas.drawBitmap(MainApplication.GetBitmap("back"),
                null,
                new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight( 100)), null);

        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(100),
                MorningApplication.GetDisplayHeight(70) - (float)((bounds.height() - boundt.height()) / 2.0),
                mText);
        //------------------------------------------------

        btnTitle.setImageBitmap(imageBitmap);

    }

    /**
     * Section title for owned items, placed at nTitleCount * 100 (100 right after the top bar). It
     * draws a black rounded band from 150 to 570 with the text centred across the full 720 width,
     * then raises nTitleCount for the rows after it.
     */
    private void DrawItemTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("ItemTitle");
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(nTitleCount * 100);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.WHITE);
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        //------------------------------------------------
        RectF mRect = new RectF(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight( 0),
                MorningApplication.GetDisplayWidth( 570),
                MorningApplication.GetDisplayHeight( 75));
        float r = MorningApplication.GetDisplayWidth(25);
        mCanvas.drawRoundRect(mRect, r, r, mPaint);
        //------------------------------------------------
        String sTitle = MainApplication.GetString("txtHavingItem");

        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(50));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        // Horizontal centring uses half the width left over in the box; for example, 220 px of
        // text in a 720 px box starts at 250.
        mCanvas.drawText(sTitle,
                (float)((fontBound.width() - bounds.width()) / 2.0),
                MorningApplication.GetDisplayHeight(50) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws one owned-item row for index 0 to 3: a green circle with an icon, the item name in a
     * rounded band, and the owned count in a second band from 500 to 620. Any index above 2 is
     * treated as the fourth item.
     */
    private void DrawGameItem(int nIndex)
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(String.format(Locale.US,"GameItem%02d", nIndex));
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(50);
        // The margin adds 130 per index, and the method also raises nTitleCount, so consecutive
        // rows are 230 apart. After the item title (nTitleCount 2), the four rows land at 200,
        // 430, 660 and 890.
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(nTitleCount * 100 + nIndex * 130);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(620), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.WHITE);
        mText.setAntiAlias(true);
        //------------------------------------------------
        mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));

        // mPaint was switched to green just above and stays green for the circle, the icon and
        // both rounded bands drawn after it.
        mCanvas.drawCircle(
                MorningApplication.GetDisplayWidth(60),
                MorningApplication.GetDisplayHeight( 60),
                MorningApplication.GetDisplayWidth(60),
                mPaint);

        Bitmap bmp;

        if(nIndex == 0)
            bmp = MainApplication.GetBitmap("hintitem");
        else if(nIndex == 1)
            bmp = MainApplication.GetBitmap("autoitem");
        else if(nIndex == 2)
            bmp = MainApplication.GetBitmap("slowtimeritem");
        else
            bmp = MainApplication.GetBitmap("bonusitem");

        mCanvas.drawBitmap(bmp,
                null,
                new Rect(
                        MorningApplication.GetDisplayWidth( 40),
                        MorningApplication.GetDisplayHeight( 40),
                        MorningApplication.GetDisplayWidth( 80),
                        MorningApplication.GetDisplayHeight( 80)),
                mPaint);

        RectF mRect = new RectF(
                MorningApplication.GetDisplayWidth(120),
                MorningApplication.GetDisplayHeight( 0),
                MorningApplication.GetDisplayWidth( 500),
                MorningApplication.GetDisplayHeight( 120));
        float r = MorningApplication.GetDisplayWidth(25);
        mCanvas.drawRoundRect(mRect, r, r, mPaint);
        //------------------------------------------------
        String sGold;

        if(nIndex == 0)
            sGold = MainApplication.GetString("txtHintItem");
        else if(nIndex == 1)
            sGold = MainApplication.GetString("txtAutoItem");
        else if(nIndex == 2)
            sGold = MainApplication.GetString("txtSlowTimerItem");
        else
            sGold = MainApplication.GetString("txtBonusItem");

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(380), MorningApplication.GetDisplayHeight(120));
        // The font size comes from the fixed sample "Slow Time Item x 10" in a 380 by 120 box, so
        // all four names share one size.
        float titleSize = MainApplication.GetFontRect(titleBound, "Slow Time Item x 10");
        mText.setTextSize(titleSize);

        Rect titleRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), titleRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(120) + (float)((titleBound.width() - titleRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(120) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                mText);

        RectF nRect = new RectF(
                MorningApplication.GetDisplayWidth(500),
                MorningApplication.GetDisplayHeight( 0),
                MorningApplication.GetDisplayWidth( 620),
                MorningApplication.GetDisplayHeight( 120));
        mCanvas.drawRoundRect(nRect, r, r, mPaint);

        // Counts above 999 show as "999+"; for example, 1500 becomes "999+" while 42 stays "42".
        if(nIndex == 0)
        {
            if(nItem1 > 999)
                sGold = "999+";
            else
                sGold = String.format(Locale.US,"%d", nItem1);
        }
        else if(nIndex == 1)
        {
            if(nItem2 > 999)
                sGold = "999+";
            else
                sGold = String.format(Locale.US,"%d", nItem2);
        }
        else if(nIndex == 2)
        {
            if(nItem3 > 999)
                sGold = "999+";
            else
                sGold = String.format(Locale.US,"%d", nItem3);
        }
        else
        {
            if(nItem4 > 999)
                sGold = "999+";
            else
                sGold = String.format(Locale.US,"%d", nItem4);
        }

        Rect netBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(120));
        // The count font is sized from the fixed sample "$0.00" in a 120 square, so every count
        // shares one size.
        float netSize = MainApplication.GetFontRect(netBound, "$0.00");
        mText.setTextSize(netSize);

        Rect netRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), netRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(500) + (float)((netBound.width() - netRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(120) - (float)((netBound.height() - netRect.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Shopping-list section title, then nTitleCount is raised. Its top adds 25 plus 130 per item
     * row to the title steps, e.g. 25 + 6 * 100 + 4 * 130 = 1145 after the item title and four
     * item rows.
     */
    private void DrawProductTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("ProductTitle");
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + nItemCount * 130);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.WHITE);
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        //------------------------------------------------
        RectF mRect = new RectF(
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight( 0),
                MorningApplication.GetDisplayWidth( 570),
                MorningApplication.GetDisplayHeight( 75));
        float r = MorningApplication.GetDisplayWidth(25);
        mCanvas.drawRoundRect(mRect, r, r, mPaint);
        //------------------------------------------------
        String sTitle = MainApplication.GetString("txtShoppingList");

        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(50));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        mCanvas.drawText(sTitle,
                (float)((fontBound.width() - bounds.width()) / 2.0),
                MorningApplication.GetDisplayHeight(50) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws one item-pack row for index 0 to 4: a black circle with an icon, a label band, and a
     * green 200 by 120 order button at x 520 that calls onPaymentItemClick with the same index.
     * Indexes above 3 use the "all" icon and label.
     */
    private void DrawProduct(int nIndex)
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(String.format(Locale.US,"ProductText%02d", nIndex));
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        // Like DrawGameItem, it adds 130 per index and raises nTitleCount afterwards. With
        // nTitleCount at 7 and four item rows, the first two rows start at 1245 and 1475.
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + nItemCount * 130 + nIndex * 130);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.WHITE);
        mText.setAntiAlias(true);
        //------------------------------------------------
        mCanvas.drawCircle(
                MorningApplication.GetDisplayWidth(60),
                MorningApplication.GetDisplayHeight( 60),
                MorningApplication.GetDisplayWidth(60),
                mPaint);

        Bitmap bmp;

        if(nIndex == 0)
            bmp = MainApplication.GetBitmap("hint");
        else if(nIndex == 1)
            bmp = MainApplication.GetBitmap("auto");
        else if(nIndex == 2)
            bmp = MainApplication.GetBitmap("slowtimer");
        else if(nIndex == 3)
            bmp = MainApplication.GetBitmap("bonus");
        else
            bmp = MainApplication.GetBitmap("all");

        mCanvas.drawBitmap(bmp,
                null,
                new Rect(
                        MorningApplication.GetDisplayWidth( 40),
                        MorningApplication.GetDisplayHeight( 40),
                        MorningApplication.GetDisplayWidth( 80),
                        MorningApplication.GetDisplayHeight( 80)),
                mPaint);

        RectF mRect = new RectF(
                MorningApplication.GetDisplayWidth(120),
                MorningApplication.GetDisplayHeight( 0),
                MorningApplication.GetDisplayWidth( 520),
                MorningApplication.GetDisplayHeight( 120));
        float r = MorningApplication.GetDisplayWidth(25);
        mCanvas.drawRoundRect(mRect, r, r, mPaint);
        //------------------------------------------------
        String sGold;

        if(nIndex == 0)
            sGold = MainApplication.GetString("txtHintItem10");
        else if(nIndex == 1)
            sGold = MainApplication.GetString("txtAutoItem10");
        else if(nIndex == 2)
            sGold = MainApplication.GetString("txtSlowTimerItem10");
        else if(nIndex == 3)
            sGold = MainApplication.GetString("txtBonusItem10");
        else
            sGold = MainApplication.GetString("txtAllItem10");

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(420), MorningApplication.GetDisplayHeight(120));
        float titleSize = MainApplication.GetFontRect(titleBound, "Slow Time Item x 100");
        mText.setTextSize(titleSize);

        Rect titleRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), titleRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(120) + (float)((titleBound.width() - titleRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(120) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                mText);
        //------------------------------------------------
        ImageButton buyButton = new ImageButton(getApplicationContext());
        buyButton.setBackgroundColor(Color.TRANSPARENT);
        buyButton.setContentDescription(String.format(Locale.US,"Order%d", nIndex));
        contentlayout.addView(buyButton);
        // The lambda captures this row's index, so each order button starts its own product.
        buyButton.setOnClickListener(view -> onPaymentItemClick(nIndex));

        FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(120));
        buyParams.leftMargin = MorningApplication.GetDisplayWidth(520);
        buyParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + nItemCount * 130 + nIndex * 130);
        buyButton.setLayoutParams(buyParams);

        // Raised only after both buttons are placed, so the card and its order button share one
        // top margin.
        nTitleCount++;

        Bitmap buyBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas buyCanvas = new Canvas(buyBitmap);

        Paint txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GREEN);
        bgPaint.setAntiAlias(true);

        // Outline paint: a 4 px black stroke drawn as an inner border 10 in from each edge of the
        // green key.
        Paint bg2Paint = new Paint();
        bg2Paint.setStyle(Paint.Style.STROKE);
        bg2Paint.setStrokeWidth(4);
        bg2Paint.setColor(Color.BLACK);
        bg2Paint.setAntiAlias(true);

        // The font is sized from "$0.00" in a 120 by 60 box; the text drawn with it is the fixed
        // "$0.99".
        String sPrice = "$0.00";

        Rect priceBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(60));
        float priceSize = MainApplication.GetFontRect(priceBound, sPrice);
        txtPaint.setTextSize(priceSize);


        RectF ackRect = new RectF(0,
                0,
                MorningApplication.GetDisplayWidth(200),
                MorningApplication.GetDisplayHeight(120));

        float r2 = MorningApplication.GetDisplayWidth(25);

        buyCanvas.drawRoundRect(ackRect, r2, r2, bgPaint);

        RectF ack2Rect = new RectF(
                MorningApplication.GetDisplayWidth(10),
                MorningApplication.GetDisplayHeight(10),
                MorningApplication.GetDisplayWidth(190),
                MorningApplication.GetDisplayHeight(110));

        float r3 = MorningApplication.GetDisplayWidth(25);

        buyCanvas.drawRoundRect(ack2Rect, r3, r3, bg2Paint);

        Rect buyRect = new Rect();
        txtPaint.getTextBounds("$0.99", 0, 5, buyRect);

        buyCanvas.drawText("$0.99",
                MorningApplication.GetDisplayWidth(50) + (float)((priceBound.width() - buyRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(120) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                txtPaint);

        buyButton.setImageBitmap(buyBitmap);

        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Gold section title, using the same pill drawing and 27-character cut as DrawRemoveADSTitle;
     * nTitleCount is raised afterwards. Its top is 25 plus 100 per title step plus 130 per item
     * and product row, e.g. 125 when the item sections are off.
     */
    private void DrawGoldTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("GoldTitle");
        button.setClickable(true);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount) * 130);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(175);

        String sTitle = MainApplication.GetString("txtGold");

        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        Rect areaRect = new Rect(
                MorningApplication.GetDisplayWidth(0),
                MorningApplication.GetDisplayHeight(0),
                bounds.width() + MorningApplication.GetDisplayWidth(100),
                MorningApplication.GetDisplayHeight(60));

        RectF mRect = new RectF(areaRect);

        float r = MorningApplication.GetDisplayWidth(25);

        mCanvas.drawRoundRect(mRect, r, r, mPaint);

        if(sTitle.length() > 27)
            sTitle = sTitle.substring(0, 28) + "...";

        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(50),
                MorningApplication.GetDisplayHeight(40) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws one gold pack row: the gold icon, the pack amount, the store price from
     * GetCurrencyPrice, and a Buy Now button at x 590 that calls onGoldPaymentClick with the
     * amount. It raises no counter itself; callers raise nGoldCount after each call.
     */
    private void DrawGold(String sCount)
    {
        // Read at draw time, so the text is whatever mSkuDetailsList holds now, "N/A" until the
        // query has answered.
        String sPrice = GetCurrencyPrice(sCount);
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        // Content descriptions use nGoldCount, giving GoldText00 to GoldText03 for the four calls.
        button.setContentDescription(String.format(Locale.US,"GoldText%02d", nGoldCount));
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(130));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.WHITE);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.BLACK);
        mText.setAntiAlias(true);

        mCanvas.drawBitmap(MainApplication.GetBitmap("gold"),
                null,
                new Rect(MorningApplication.GetDisplayWidth(15), MorningApplication.GetDisplayHeight( 15), MorningApplication.GetDisplayWidth(115), MorningApplication.GetDisplayHeight( 115)), mPaint);
        //------------------------------------------------
        String sGold = sCount;

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(200), MorningApplication.GetDisplayHeight(130));
        // The amount and price fonts both come from the fixed sample "10000000000 ", so every gold
        // row uses the same sizes.
        float titleSize = MainApplication.GetFontRect(titleBound, "10000000000 ");
        mText.setTextSize(titleSize);

        Rect titleRect = new Rect();
        mText.getTextBounds(sGold, 0, sGold.length(), titleRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(130),
                MorningApplication.GetDisplayHeight(130) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                mText);
        //------------------------------------------------
        Rect priceBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(260), MorningApplication.GetDisplayHeight(130));
        float priceSize = MainApplication.GetFontRect(priceBound, "10000000000 ");
        mText.setTextSize(priceSize);

        Rect priceRect = new Rect();
        mText.getTextBounds(sPrice, 0, sPrice.length(), priceRect);

        // Right-aligned inside a 260 wide box starting at 300, so the price ends near 560 whatever
        // its length.
        mCanvas.drawText(sPrice,
                MorningApplication.GetDisplayWidth(100) + MorningApplication.GetDisplayWidth(200) + (float)(priceBound.width() - priceRect.width()),
                MorningApplication.GetDisplayHeight(130) - (float)((priceBound.height() - priceRect.height()) / 2.0),
                mText);
        //------------------------------------------------
        ImageButton buyButton = new ImageButton(getApplicationContext());
        buyButton.setBackgroundColor(Color.TRANSPARENT);
        buyButton.setContentDescription(String.format(Locale.US,"OrderGold%s", sCount));
        contentlayout.addView(buyButton);
        // Captures the amount string, so each button buys its own pack.
        buyButton.setOnClickListener(view -> onGoldPaymentClick(sCount));

        FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(130));
        buyParams.leftMargin = MorningApplication.GetDisplayWidth(590);
        buyParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130);
        buyButton.setLayoutParams(buyParams);

        Bitmap buyBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(130), MorningApplication.GetDisplayHeight(130), Bitmap.Config.ARGB_8888);
        Canvas buyCanvas = new Canvas(buyBitmap);

        Paint txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);

        Paint txt2Paint = new Paint();
        txt2Paint.setStyle(Paint.Style.FILL);
        txt2Paint.setColor(Color.WHITE);
        txt2Paint.setAntiAlias(true);

        String sBuy = MainApplication.GetString("txtBuyNow");

        Rect buyBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(120), MorningApplication.GetDisplayHeight(130));
        float buySize = MainApplication.GetFontRect(buyBound, "Buy Now!");
        txt2Paint.setTextSize(buySize);

        RectF mRect = new RectF(MorningApplication.GetDisplayWidth(5),
                MorningApplication.GetDisplayHeight(15),
                MorningApplication.GetDisplayWidth(125),
                MorningApplication.GetDisplayHeight(115));

        float r = MorningApplication.GetDisplayWidth(10);

        buyCanvas.drawRoundRect(mRect, r, r, bgPaint);

        Rect buyRect = new Rect();
        txt2Paint.getTextBounds(sBuy, 0, sBuy.length(), buyRect);

        buyCanvas.drawText(sBuy,
                MorningApplication.GetDisplayWidth(5) + (float)((buyBound.width() - buyRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(125) - (float)((buyBound.height() - buyRect.height()) / 2.0),
                txt2Paint);


        buyButton.setImageBitmap(buyBitmap);

        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Sell items section title, then nTitleCount is raised. Its top adds 540 per contents card
     * drawn before it. For example, with no item sections, four gold rows, nTitleCount 2 and no
     * contents, it sits at 50 + 200 + 520 = 770.
     */
    private void DrawSellItemsTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("SellItemsSubTitle");
        button.setClickable(true);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(50 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(175);

        String sTitle = MainApplication.GetString("txtProduct");

        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        Rect areaRect = new Rect(
                MorningApplication.GetDisplayWidth(0),
                MorningApplication.GetDisplayHeight(0),
                bounds.width() + MorningApplication.GetDisplayWidth(100),
                MorningApplication.GetDisplayHeight(60));

        RectF mRect = new RectF(areaRect);

        float r = MorningApplication.GetDisplayWidth(25);

        mCanvas.drawRoundRect(mRect, r, r, mPaint);

        if(sTitle.length() > 27)
            sTitle = sTitle.substring(0, 28) + "...";

        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(50),
                MorningApplication.GetDisplayHeight(40) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws one sell item card from config entry nIndex: a 720 by 480 white card with the item
     * image, price text and title. A 150 by 120 Buy Now button at x 550 calls onSellItemClick with
     * the same index. Nothing is drawn when the config or the entry is missing.
     */
    private void DrawSellItems(int nIndex)
    {
        if(MainApplication.GetConfig() == null)
            return;

        SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(nIndex);
        if(item == null)
            return;

        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(String.format(Locale.US,"SellItemsText%02d", nSellItemsCount));
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + nSellItemsCount * 540);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.WHITE);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.BLACK);
        mText.setAntiAlias(true);

        Bitmap mImage = MainApplication.GetBitmap(item.getImage());

        // scale the image to a fixed height, keeping its aspect ratio
        int newHeight = MorningApplication.GetDisplayHeight(360);
        // The width follows the image's aspect ratio. For example, a 200 by 400 image drawn 360 px
        // high becomes 180 wide and, on a 720 px card, starts at (720 - 180) / 2 = 270.
        int newWidth = (int)((double)newHeight / mImage.getHeight() * mImage.getWidth());

        mCanvas.drawBitmap(mImage,
                null,
                new Rect((MorningApplication.GetDisplayWidth(720) - newWidth) / 2, MorningApplication.GetDisplayHeight(0), (MorningApplication.GetDisplayWidth(720) - newWidth) / 2 + newWidth, newHeight), mPaint);
        //------------------------------------------------
        Paint txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);

        Paint txt2Paint = new Paint();
        txt2Paint.setStyle(Paint.Style.FILL);
        txt2Paint.setColor(Color.WHITE);
        txt2Paint.setAntiAlias(true);

        // The price is the money type, a space, "$" and getUnitPrice; for example, "USD $9.99" for
        // those two values.
        String sPrice = item.getMoneyType() + " $" + item.getUnitPrice();

        Rect priceBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(60));
        float priceSize = MainApplication.GetFontRect(priceBound, "Slow Time Item x 100");
        txtPaint.setTextSize(priceSize);

        Rect priceRect = new Rect();
        txtPaint.getTextBounds(sPrice, 0, sPrice.length(), priceRect);

        mCanvas.drawText(sPrice,
                MorningApplication.GetDisplayWidth(210),
                MorningApplication.GetDisplayHeight(420) - (float)((priceBound.height() - priceRect.height()) / 2.0),
                txtPaint);
        //------------------------------------------------
        ImageButton buyButton = new ImageButton(getApplicationContext());
        buyButton.setBackgroundColor(Color.TRANSPARENT);
        buyButton.setContentDescription(String.format(Locale.US,"OrderSellItems2%d", nIndex));
        contentlayout.addView(buyButton);
        // The lambda captures the config index, so each button opens payment for its own entry.
        buyButton.setOnClickListener(view -> onSellItemClick(nIndex));

        FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(120));
        buyParams.leftMargin = MorningApplication.GetDisplayWidth(550);
        // The button top is the card top plus 360, the bottom edge of the image area.
        buyParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + nSellItemsCount * 540 + 360);
        buyButton.setLayoutParams(buyParams);

        Bitmap buyBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas buyCanvas = new Canvas(buyBitmap);

        String sBuy = MainApplication.GetString("txtBuyNow");

        Rect buyBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(60));
        float buySize = MainApplication.GetFontRect(buyBound, "Buy Now!");
        txt2Paint.setTextSize(buySize);

        RectF mRect = new RectF(0,
                0,
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(60));

        float r = MorningApplication.GetDisplayWidth(10);

        buyCanvas.drawRoundRect(mRect, r, r, bgPaint);

        Rect buyRect = new Rect();
        txt2Paint.getTextBounds(sBuy, 0, sBuy.length(), buyRect);

        buyCanvas.drawText(sBuy,
                (float)((buyBound.width() - buyRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(60) - (float)((buyBound.height() - buyRect.height()) / 2.0),
                txt2Paint);


        buyButton.setImageBitmap(buyBitmap);
        //------------------------------------------------
        String sGold = item.getTitle();

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60));
        // The title font comes from a fixed double-length sample so long titles share one size;
        // the title is centred across 700 in the card's bottom band.
        float titleSize = MainApplication.GetFontRect(titleBound, "Slow Time Item x 10Slow Time Item x 10");
        txtPaint.setTextSize(titleSize);

        Rect titleRect = new Rect();
        txtPaint.getTextBounds(sGold, 0, sGold.length(), titleRect);

        mCanvas.drawText(sGold,
                (float)((titleBound.width() - titleRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(480) - (float)((titleBound.height() - titleRect.height()) / 2.0),
                txtPaint);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Contents section title placed 50 below the gold rows, then nTitleCount is raised. For
     * example, with nTitleCount 2, four gold rows and no item sections, it sits at 50 + 200 + 520
     * = 770.
     */
    private void DrawContentsTitle()
    {
        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("ContentsSubTitle");
        button.setClickable(true);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(10);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(50 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130);
        button.setLayoutParams(layoutParams);

        nTitleCount++;

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        //------------------------------------------------
        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        mText.setAntiAlias(true);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(175);

        String sTitle = MainApplication.GetString("txtContentsList");

        Rect fontBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(30));
        float fontSize = MainApplication.GetFontRect(fontBound, sTitle);
        mText.setTextSize(fontSize);

        Rect bounds = new Rect();
        mText.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        Rect areaRect = new Rect(
                MorningApplication.GetDisplayWidth(0),
                MorningApplication.GetDisplayHeight(0),
                bounds.width() + MorningApplication.GetDisplayWidth(100),
                MorningApplication.GetDisplayHeight(60));

        RectF mRect = new RectF(areaRect);

        float r = MorningApplication.GetDisplayWidth(25);

        mCanvas.drawRoundRect(mRect, r, r, mPaint);

        if(sTitle.length() > 27)
            sTitle = sTitle.substring(0, 28) + "...";

        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(50),
                MorningApplication.GetDisplayHeight(40) - (float)((fontBound.height() - bounds.height()) / 2.0),
                mText);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Draws one owned paid-contents card from config entry nIndex: a full-width image in the top
     * 360, a gold icon with the coin cost, and the title along the bottom. A Buy Now button placed
     * 360 below the card top calls onCoinClick. Cards step by 540; with nTitleCount 3 after the
     * title and four gold rows, they start at 845 and 1385.
     */
    private void DrawContents(int nIndex)
    {
        if(MainApplication.GetConfig() == null)
            return;

        ContentsItem item = MainApplication.GetConfig().GetContentsItem(nIndex);
        if(item == null)
            return;

        ImageButton button = new ImageButton(getApplicationContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(String.format(Locale.US,"ContentsText%02d", nContentsCount));
        button.setClickable(false);

        contentlayout = findViewById(R.id.fl_contentplaceholder);
        contentlayout.addView(button);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(0);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540);
        button.setLayoutParams(layoutParams);

        Bitmap imageBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(480), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(imageBitmap);
        mCanvas.drawColor(Color.WHITE);
        //------------------------------------------------
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);

        Paint mText = new Paint();
        mText.setStyle(Paint.Style.FILL);
        mText.setColor(Color.BLACK);
        mText.setAntiAlias(true);

        Bitmap mImage = MainApplication.GetBitmap(item.getImage());

        // The image fills the whole 720 by 360 area with no aspect correction, unlike
        // DrawSellItems.
        mCanvas.drawBitmap(mImage,
                null,
                new Rect(MorningApplication.GetDisplayWidth( 0), MorningApplication.GetDisplayHeight( 0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight( 360)), mPaint);
        //------------------------------------------------
        Paint txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);

        Paint txt2Paint = new Paint();
        txt2Paint.setStyle(Paint.Style.FILL);
        txt2Paint.setColor(Color.WHITE);
        txt2Paint.setAntiAlias(true);

        mCanvas.drawBitmap(MainApplication.GetBitmap("gold"),
                null,
                new Rect(MorningApplication.GetDisplayWidth(360), MorningApplication.GetDisplayHeight(370), MorningApplication.GetDisplayWidth(410), MorningApplication.GetDisplayHeight(420)), null);

        // getCoin is shown here as the cost and later parsed by purchaseCoin as the gold amount,
        // so it must be a plain integer string.
        String sGold = item.getCoin();

        Rect priceBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(60));
        float priceSize = MainApplication.GetFontRect(priceBound, "Slow Time Item x 100");
        txtPaint.setTextSize(priceSize);

        Rect priceRect = new Rect();
        txtPaint.getTextBounds(sGold, 0, sGold.length(), priceRect);

        mCanvas.drawText(sGold,
                MorningApplication.GetDisplayWidth(410),
                MorningApplication.GetDisplayHeight(420) - (float)((priceBound.height() - priceRect.height()) / 2.0),
                txtPaint);
        //------------------------------------------------
        ImageButton buyButton = new ImageButton(getApplicationContext());
        buyButton.setBackgroundColor(Color.TRANSPARENT);
        buyButton.setContentDescription(String.format(Locale.US,"OrderContents2%d", nIndex));
        contentlayout.addView(buyButton);
        // Captures the config index, not the card number, because onCoinClick reads the entry back
        // from the config.
        buyButton.setOnClickListener(view -> onCoinClick(nIndex));

        FrameLayout.LayoutParams buyParams = new FrameLayout.LayoutParams(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(120));
        buyParams.leftMargin = MorningApplication.GetDisplayWidth(550);
        buyParams.topMargin = MorningApplication.GetDisplayHeight(25 + nTitleCount * 100 + (nItemCount + nProductCount + nGoldCount) * 130 + nContentsCount * 540 + 360);
        buyButton.setLayoutParams(buyParams);

        Bitmap buyBitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(120), Bitmap.Config.ARGB_8888);
        Canvas buyCanvas = new Canvas(buyBitmap);

        String sBuy = MainApplication.GetString("txtBuyNow");

        Rect buyBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(150), MorningApplication.GetDisplayHeight(60));
        float buySize = MainApplication.GetFontRect(buyBound, "Buy Now!");
        txt2Paint.setTextSize(buySize);

        RectF mRect = new RectF(0,
                0,
                MorningApplication.GetDisplayWidth(150),
                MorningApplication.GetDisplayHeight(60));

        float r = MorningApplication.GetDisplayWidth(10);

        buyCanvas.drawRoundRect(mRect, r, r, bgPaint);

        Rect buyRect = new Rect();
        txt2Paint.getTextBounds(sBuy, 0, sBuy.length(), buyRect);

        buyCanvas.drawText(sBuy,
                (float)((buyBound.width() - buyRect.width()) / 2.0),
                MorningApplication.GetDisplayHeight(60) - (float)((buyBound.height() - buyRect.height()) / 2.0),
                txt2Paint);


        buyButton.setImageBitmap(buyBitmap);
        //------------------------------------------------
        String sTitle = item.getTitle();

        Rect titleBound = new Rect(0, 0, MorningApplication.GetDisplayWidth(700), MorningApplication.GetDisplayHeight(60));
        float titleSize = MainApplication.GetFontRect(titleBound, "Slow Time Item x 10Slow Time Item x 10");
        txtPaint.setTextSize(titleSize);

        Rect bounds = new Rect();
        txtPaint.getTextBounds(sTitle, 0, sTitle.length(), bounds);

        mCanvas.drawText(sTitle,
                MorningApplication.GetDisplayWidth(30),
                MorningApplication.GetDisplayHeight(480) - (float)((titleBound.height() - bounds.height()) / 2.0),
                txtPaint);
        //------------------------------------------------
        button.setImageBitmap(imageBitmap);
    }

    /**
     * Maps an order button index from 0 to 4 to a billing product id and starts the purchase; any
     * other index gives an empty id. It returns early when there is no config.
     */
    private void onPaymentItemClick(int nType)
    {
        if(MainApplication.GetConfig() == null)
            return;

        String sCode = "";

        if(nType == 0)
            sCode = "auto_item_100";
        else if(nType == 1)
            sCode = "hint_item_100";
        else if(nType == 2)
            sCode = "bonus_item_100";
        else if(nType == 3)
            sCode = "slowtimer_item_100";
        else if(nType == 4)
            sCode = "all_item_100";
        else
            sCode = "";

        purchaseProduct(sCode);

        // The page is rebuilt right after the flow starts, without waiting for its result.
        Redraw();

        MainApplication.WriteEvent("select_menu", "menu_type", "ShopItems");
    }

    /**
     * Maps the pack amount shown by DrawGold to its product id, e.g. "100000" to "gold_100000"; an
     * amount outside the four cases leaves the id empty.
     */
    private void onGoldPaymentClick(String sGoldValue)
    {
        if(MainApplication.GetConfig() == null)
            return;

        String sCode = "";

        switch (sGoldValue)
        {
            case "5000" : sCode = "gold_5000"; break;
            case "10000" : sCode = "gold_10000"; break;
            case "100000" : sCode = "gold_100000"; break;
            case "450000" : sCode = "gold_450000"; break;
        }

        purchaseProduct(sCode);

        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()6");

        Redraw();

        MainApplication.WriteEvent("select_menu", "menu_type", "ShopGold");
    }

    /**
     * Buys a contents entry with in-game gold, using its payment id and coin cost. The page is
     * rebuilt at once while the purchaseCoin dialog is still open, and again when its OK is
     * tapped.
     */
    private void onCoinClick(int nIndex)
    {
        if(MainApplication.GetConfig() == null)
            return;

        ContentsItem item = MainApplication.GetConfig().GetContentsItem(nIndex);

        purchaseCoin(item.getPaymentid(), item.getCoin());

        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()7");

        Redraw();

        MainApplication.WriteEvent("select_menu", "menu_type", "ShopContents");
    }

    /**
     * Passes the item's price, money type and title to PaymentActivity as the extras unitprice,
     * moneytype and purchasetitle, then rebuilds this page right away. The price extra comes from
     * getPrice, while the card shows getUnitPrice.
     */
    private void onSellItemClick(int nIndex)
    {
        if(MainApplication.GetConfig() == null)
            return;

        SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(nIndex);

        Intent paymentIntent = new Intent(getApplicationContext(), PaymentActivity.class);
        paymentIntent.putExtra("unitprice", item.getPrice());
        paymentIntent.putExtra("moneytype", item.getMoneyType());
        paymentIntent.putExtra("purchasetitle", item.getTitle());
        startActivity(paymentIntent);

        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()8");

        Redraw();

        MainApplication.WriteEvent("select_menu", "menu_type", "ShopSellItems");
    }

    /**
     * Rebuilds the page from scratch: removes every child view, resets the layout counters,
     * reloads item counts and repeats onCreate's drawing order. It runs on the main thread, from
     * the delayed post in onCreate, from the purchase dialogs and from each order tap.
     */
    private void Redraw()
    {
        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw()");

        contentlayout = findViewById(R.id.fl_contentplaceholder);

        // Emptying the layout first lets every Draw method add fresh buttons without leaving the
        // old ones underneath.
        contentlayout.removeAllViews();

        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "Redraw2()");

        // nItemCount and nProductCount are not reset here; the loops below use the values already
        // held, which onCreate set to 4 and 5 for app type 1.
        nTitleCount = 1;
        nGoldCount = 0;
        nContentsCount = 0;
        nSellItemsCount = 0;

        LoadItemCount();

        DrawTitle();

        MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "DrawTitle()");

        if(MainApplication.GetAppType() == 1)
        {
            DrawItemTitle();

            for(int cnt = 0;cnt < nItemCount;cnt++)
                DrawGameItem(cnt);

            DrawProductTitle();

            for(int cnt = 0;cnt < nProductCount;cnt++)
                DrawProduct(cnt);

            nItemCount = 4;
            nProductCount = 5;
        }
        else
        {
            nItemCount = 0;
            nProductCount = 0;
        }

        if(MainApplication.IsLogin())
        {
            MorningApplication.WriteLog("INFO", "ShopActivity", "ShopActivity", "IsLogin()2");

            DrawGoldTitle();

            DrawGold("5000");
            nGoldCount++;
            DrawGold("10000");
            nGoldCount++;
            DrawGold("100000");
            nGoldCount++;
            DrawGold("450000");
            nGoldCount++;

            if (MainApplication.GetConfig() != null) {
                int contentsCcnt = 0;
                for (int i = 0; i < MainApplication.GetConfig().GetContentsCount(); i++) {
                    ContentsItem item = MainApplication.GetConfig().GetContentsItem(i);
                    if (item == null)
                        continue;
                    if (!item.getType().contains("payment"))
                        continue;
                    if (!MainApplication.GetProfile().IsHaveContents(item.getPaymentid()))
                        continue;

                    contentsCcnt++;
                }

                if (contentsCcnt > 0) {
                    DrawContentsTitle();

                    if (MainApplication.GetConfig() != null) {
                        for (int i = 0; i < MainApplication.GetConfig().GetContentsCount(); i++) {
                            ContentsItem item = MainApplication.GetConfig().GetContentsItem(i);

                            if (item == null)
                                continue;
                            if (!item.getType().contains("payment"))
                                continue;
                            if (!MainApplication.GetProfile().IsHaveContents(item.getPaymentid()))
                                continue;

                            DrawContents(i);
                            nContentsCount++;
                        }
                    }
                }
            }

            if (MainApplication.GetConfig() != null) {
                int sellitemscount = 0;
                for (int i = 0; i < MainApplication.GetConfig().GetSellItemsCount(); i++) {
                    SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(i);
                    if (item == null)
                        continue;

                    sellitemscount++;
                }

                if (sellitemscount > 0) {

                    DrawSellItemsTitle();

                    if (MainApplication.GetConfig() != null) {
                        for (int i = 0; i < MainApplication.GetConfig().GetSellItemsCount(); i++) {
                            SellItemsItem item = MainApplication.GetConfig().GetSellItemsItem(i);
                            if (item == null)
                                continue;

                            DrawSellItems(i);
                            nSellItemsCount++;
                        }
                    }
                }
            }
        }

        LoadSetting();

        if(nRemoveADSPayment == 0)
        {
            DrawRemoveADSTitle();
            nTitleCount++;

            DrawRemoveADS();
        }

        DrawFriend();
        DrawNativeAds();
    }

    /**
     * Reads the four owned counts from default shared preferences, stored as strings under item1
     * to item4. A missing key reads as "0", and a stored value that is not a decimal integer makes
     * Integer.parseInt throw.
     */
    private void LoadItemCount()
    {
        Context mContext = getApplicationContext();

        SharedPreferences mHint1 = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sHint1 = mHint1.getString("item1", "0");
        nItem1 = Integer.parseInt((sHint1 == null ? "0" : sHint1));

        SharedPreferences mHint2 = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sHint2 = mHint2.getString("item2", "0");
        nItem2 = Integer.parseInt((sHint2 == null ? "0" : sHint2));

        SharedPreferences mHint3 = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sHint3 = mHint3.getString("item3", "0");
        nItem3 = Integer.parseInt((sHint3 == null ? "0" : sHint3));

        SharedPreferences mHint4 = PreferenceManager.getDefaultSharedPreferences(mContext);
        String sHint4 = mHint4.getString("item4", "0");
        nItem4 = Integer.parseInt((sHint4 == null ? "0" : sHint4));
    }
}
