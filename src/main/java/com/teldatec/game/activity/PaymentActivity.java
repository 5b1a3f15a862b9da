/*
 * Collects an order for a product passed in by the launching intent (code, unit price, currency,
 * title), shows a live total, checks the shipping and contact fields, and sends payment to one of
 * three routes chosen by the static mMode: 0 for the PayPal SDK, 1 for a bitcoinj address check, 2
 * for a Bootpay card dialog that runs only when the payment language contains "ko". The request
 * button first runs checkValidate, which also copies the typed count into the mUnitCount that the
 * payment methods read. It then runs saveRecent, which stores the form in default
 * SharedPreferences and writes a "Validation" record to Firebase. A successful payment, reported
 * through a Bootpay callback or onActivityResult, opens DetailsActivity with request code 1; when
 * that screen returns, this one writes a "Complete" record and finishes with RESULT_OK. readRecent
 * refills the form at the end of onCreate, and onDestroy stops the PayPalService that onCreate
 * starts.
 */
package com.teldatec.game.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.database.Payment;
import com.teldatec.game.integration.BitcoinIntegration;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import kr.co.bootpay.Bootpay;
import kr.co.bootpay.BootpayAnalytics;
import kr.co.bootpay.enums.Method;
import kr.co.bootpay.enums.PG;
import kr.co.bootpay.enums.UX;
import kr.co.bootpay.model.BootExtra;
import kr.co.bootpay.model.BootUser;

import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.AddressFormatException;
import org.json.JSONException;

/**
 * Order form screen; the fields declared static below hold the current order and payment route and
 * are shared by every instance for the life of the process.
 */
public class PaymentActivity extends MorningActivity {
    /**
     * Title from the "purchasetitle" extra; shown in the product field and sent to PayPal as the
     * item description.
     */
    private static String mPurchaseTitle = "Title";
    /**
     * Filled from the "productcode" extra and used only as the item identifier in bootPayment.
     */
    private static String mProductCode = "0000-0000";
    /**
     * Unit price kept as text and parsed with Float.parseFloat each time a total is computed, so
     * it must hold a plain decimal number.
     */
    private static String mUnitPrice = "0";
    /**
     * Currency code used by GetCurrencyFormat to look up a JDK Currency and passed to PayPal as
     * the payment currency.
     */
    private static String mMoneyType = "USD";
    /**
     * Only checkValidate updates this, so a payment method sees the on-screen count only after a
     * successful validation.
     */
    private static String mUnitCount = "0";
    /**
     * Built in onCreate and reused by processPayment, so the PayPal flow depends on onCreate
     * having set it first.
     */
    private static PayPalConfiguration config;
    /**
     * Payment route: 0 PayPal, 1 Bitcoin address check, 2 Bootpay; set in onCreate and by the
     * three route buttons, and read by the request button.
     */
    private static int mMode;

    /**
     * Route buttons; each click swaps their bitmaps between checked and unchecked images to show
     * which route mMode holds.
     */
    private ImageButton btnLocal;
    private ImageButton btnPaypal;
    private ImageButton btnBitcoin;

    /**
     * Stops the PayPalService that onCreate starts, before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    /**
     * The order of steps matters here: the locale is set before any text, label text before field
     * values, the count before its watcher, and readRecent last so that saved values override the
     * locale-based defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        // InitLanguage changes the default Locale, and that also decides the currency symbols
        // GetCurrencyFormat returns, so it must run before any price is formatted.
        InitLanguage();
        Translate();

        Intent intent = getIntent();
        mProductCode= intent.getStringExtra("productcode");
        // mUnitPrice must parse as a float and mMoneyType must name a currency for the price
        // display set up below.
        mUnitPrice= intent.getStringExtra("unitprice");
        mMoneyType= intent.getStringExtra("moneytype");
        mPurchaseTitle= intent.getStringExtra("purchasetitle");

        DrawTitle();

        // Bootpay analytics is started only for a "ko" payment language, the same condition under
        // which bootPayment is ever called.
        if(GetPaymentLanguage().contains("ko")) {
            BootpayAnalytics.init(this, MainApplication.GetString("txtBootPayApplicationID"));
            mMode = 2;
        }

        // The country taken from the language preference seeds both country pickers, with "US" as
        // the fallback when it is null.
        String country = MainApplication.GetLocaleCountry(MainApplication.GetLanguagePreference());

        CountryCodePicker phoneccp = findViewById(R.id.phoneccp);
        AppCompatEditText phonenumber = findViewById(R.id.phonenumber);
        if(country != null) {
            phoneccp.setCountryForNameCode(country);
        } else {
            phoneccp.setCountryForNameCode("US");
        }
        phoneccp.registerPhoneNumberTextView(phonenumber);

        final EditText unitcount = findViewById(R.id.unitcount);
        // Numeric keyboard that allows a sign, with input limited to ten characters.
        unitcount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        unitcount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        // Set before the watcher is attached, so this first "1" does not trigger a recalculation;
        // the total is filled in separately below.
        unitcount.setText("1");
        unitcount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Recomputes the total from the typed count and mUnitPrice, with an empty field
            // counting as 0; for example, count 3 at unit price "2.5" gives 7.5, shown as "$7.50"
            // for USD under a US default locale.
            public void afterTextChanged(Editable s) {
                int unitCount = Integer.parseInt(unitcount.getText().toString().length() == 0 ? "0" : unitcount.getText().toString());
                float unitPrice = Float.parseFloat(mUnitPrice);
                float totalPrice = unitCount * unitPrice;

                final EditText totalprice = findViewById(R.id.totalprice);
                String priceS = GetCurrencyFormat(mMoneyType, totalPrice);
                // A null result means the currency code was not found; the total field then keeps
                // its previous text.
                if (priceS != null) {
                    totalprice.setText(priceS);
                }
            }
        });

        // The starting total equals one unit, matching the "1" placed in the count field; the
        // field is disabled so only the watcher changes it.
        final EditText totalprice = findViewById(R.id.totalprice);
        String priceS = GetCurrencyFormat(mMoneyType, Float.parseFloat(mUnitPrice));
        if(priceS != null) {
            totalprice.setText(priceS);
        }
        totalprice.setEnabled(false);
        totalprice.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack)) ;

        EditText productEdit = findViewById(R.id.product);
        btnLocal = findViewById(R.id.payment_local);
        btnPaypal = findViewById(R.id.payment_paypal);
        btnBitcoin = findViewById(R.id.payment_bitcoin);

        // The shipping-country picker shows full names only; GetCountry returns that display name,
        // while saveRecent stores the picker's name code.
        CountryCodePicker ccp = findViewById(R.id.ccp);

        productEdit.setText(mPurchaseTitle);
        ccp.showFullName(true);
        ccp.hidePhoneCode(true);
        ccp.hideNameCode(true);
        if(country != null) {
            ccp.setCountryForNameCode(country);
        } else {
            ccp.setCountryForNameCode("US");
        }

        // Posted so that focus and the soft keyboard are requested after the field has been laid
        // out and attached.
        unitcount.post(() -> {
            unitcount.setFocusableInTouchMode(true);
            unitcount.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.showSoftInput(unitcount, 0);
            } else {
                MorningApplication.WriteLog("ERROR", "PaymentActivity", "process", "Payment imm is null");
            }
        });

        // Starting route: Bootpay for a "ko" payment language, PayPal otherwise; because mMode is
        // static, this also replaces any route left over from an earlier instance.
        if(GetPaymentLanguage().contains("ko")) {
            Bitmap imageBitmap = MainApplication.GetBitmap("bootpay_checked");
            btnLocal.setImageBitmap(imageBitmap);

            imageBitmap = MainApplication.GetBitmap("paypal");
            btnPaypal.setImageBitmap(imageBitmap);

            mMode = 2;
        } else {
            Bitmap imageBitmap = MainApplication.GetBitmap("paypal_checked");
            btnPaypal.setImageBitmap(imageBitmap);

            mMode = 0;
        }

        // The Bitcoin button always starts unchecked.
        Bitmap imageBitmap = MainApplication.GetBitmap("bitcoin");
        btnBitcoin.setImageBitmap(imageBitmap);

        // The local route sets mode 2 but shows the checked Bootpay image only for a "ko"
        // language; in any other language the local button gets no image here.
        btnLocal.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type","LocalPayment");

            mMode = 2;

            if(GetPaymentLanguage().contains("ko")) {
                Bitmap imageBitmap1 = MainApplication.GetBitmap("bootpay_checked");
                btnLocal.setImageBitmap(imageBitmap1);
            }

            Bitmap imageBitmap1 = MainApplication.GetBitmap("paypal");
            btnPaypal.setImageBitmap(imageBitmap1);

            imageBitmap1 = MainApplication.GetBitmap("bitcoin");
            btnBitcoin.setImageBitmap(imageBitmap1);
        });

        // The PayPal route sets mode 0, marks PayPal as checked and restores the unchecked images
        // of the other buttons.
        btnPaypal.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type","Paypal");

            mMode = 0;

            if(GetPaymentLanguage().contains("ko")) {
                Bitmap imageBitmap12 = MainApplication.GetBitmap("bootpay");
                btnLocal.setImageBitmap(imageBitmap12);
            }

            Bitmap imageBitmap12 = MainApplication.GetBitmap("paypal_checked");
            btnPaypal.setImageBitmap(imageBitmap12);

            imageBitmap12 = MainApplication.GetBitmap("bitcoin");
            btnBitcoin.setImageBitmap(imageBitmap12);
        });

        // The Bitcoin route sets mode 1 and marks only the Bitcoin button as checked.
        btnBitcoin.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type","Bitcoin");

            mMode = 1;

            if(GetPaymentLanguage().contains("ko")) {
                Bitmap imageBitmap13 = MainApplication.GetBitmap("bootpay");
                btnLocal.setImageBitmap(imageBitmap13);
            }

            Bitmap imageBitmap13 = MainApplication.GetBitmap("paypal");
            btnPaypal.setImageBitmap(imageBitmap13);

            imageBitmap13 = MainApplication.GetBitmap("bitcoin_checked");
            btnBitcoin.setImageBitmap(imageBitmap13);
        });


        Button btn = findViewById(R.id.request_button);
        // Request flow: validate, open DetailsActivity on store builds, save the form and post a
        // "Validation" record, then start the route held in mMode.
        btn.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type","PaymentRequest");

            // checkValidate must pass first, because it is also the step that copies the typed
            // count into mUnitCount for the payment methods.
            if(!checkValidate()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                builder.setTitle(MainApplication.GetString("notice")).
                        setMessage(MainApplication.GetString("txtInformationIncorrect"));
                builder.setPositiveButton(MainApplication.GetString("txtOK"), (dialog, whichButton) -> {
                });
                builder.create().show();
                return;
            }

            // When IsStoreBuild() is true, DetailsActivity opens at once with the literal details
            // text "Details" and request code 1, before the payment route below runs;
            // onActivityResult treats its return like a completed payment.
            if(MainApplication.IsStoreBuild()) {
                // The route number travels as decimal text in the "method" extra, the same way in
                // every launch of DetailsActivity.
                String mode = String.format(Locale.US, "%d", mMode);
                Intent intent1 = new Intent(PaymentActivity.this, DetailsActivity.class);
                intent1.putExtra("method", mode);
                intent1.putExtra("details", "Details");
                intent1.putExtra("product", GetProduct());
                intent1.putExtra("unitcount", GetUnitCount());
                intent1.putExtra("totalprice", GetTotalPrice());
                intent1.putExtra("country", GetCountry());
                intent1.putExtra("city", GetCity());
                intent1.putExtra("address1", GetAddress1());
                intent1.putExtra("address2", GetAddress2());
                intent1.putExtra("zipcode", GetZipcode());
                intent1.putExtra("phonenumber", GetPhoneNumber());
                intent1.putExtra("email", GetEmail());
                intent1.putExtra("comment", GetComment());
                startActivityForResult(intent1, 1);
            }

            // Runs on every validated request before any payment starts, so the form is saved and
            // a record posted even if the payment is later cancelled.
            saveRecent();

            if(mMode == 0) {
                processPayment();
            } else if (mMode == 1) {
                handleRequest();
            } else if(mMode == 2) {
                // bootPayment runs only for a "ko" payment language; with mode 2 in any other
                // language, the request ends after saveRecent.
                if(GetPaymentLanguage().contains("ko")) {
                    bootPayment();
                }
            }
        });

        // The merchant name and policy links come from the game title string and the base URL.
        String sPurchaseProtectID = MainApplication.GetString("txtGameTitle");
        String sPolicyURL = MainApplication.GetBaseURL() + "/privacy.html";
        String sAgreemnetURL = MainApplication.GetBaseURL() + "/legal.html";

        // When IsStoreBuild() is true, the SDK is pointed at its sandbox environment; the other
        // branch sets no environment and leaves the SDK default.
        if(MainApplication.IsStoreBuild()) {
            config = new PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
                    .clientId("YOUR_PAYPAL_SANDBOX_CLIENT_ID")
                    .merchantName(sPurchaseProtectID)
                    .merchantPrivacyPolicyUri(Uri.parse(sPolicyURL))
                    .merchantUserAgreementUri(Uri.parse(sAgreemnetURL));
        } else {
            config = new PayPalConfiguration()
                    .clientId("YOUR_PAYPAL_CLIENT_ID")
                    .merchantName(sPurchaseProtectID)
                    .merchantPrivacyPolicyUri(Uri.parse(sPolicyURL))
                    .merchantUserAgreementUri(Uri.parse(sAgreemnetURL));
        }

        // The service starts with the same configuration that processPayment later passes to the
        // PayPal payment activity.
        Intent intent2 = new Intent(PaymentActivity.this, PayPalService.class);
        intent2.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent2);

        // Runs after the locale-based country setup, so any saved country, phone code and contact
        // fields replace those defaults.
        readRecent();

        MainApplication.WriteEvent("select_page", "page_type","Payment");
    }

    /**
     * Language part of the preferred locale; callers test it with contains("ko") to decide whether
     * Bootpay is offered.
     */
    private String GetPaymentLanguage() {
        return MainApplication.GetLocaleLanguage(MainApplication.GetLanguagePreference());
    }

    /**
     * Searches every JDK currency for a matching code and formats the amount with two decimals in
     * US style. It prefixes the symbol for the default locale, or the code and a space when that
     * symbol is empty, and returns null for an unknown code. For example, "USD" with 12.5 gives
     * "$12.50" under a US default locale.
     */
    private String GetCurrencyFormat(String currencyCode, float value) {
        for(Currency currency : Currency.getAvailableCurrencies()) {
            if(currencyCode.equals(currency.getCurrencyCode())) {
                String value1 = String.format(Locale.US, "%.02f", value);
                if(currency.getSymbol().length() != 0) {
                    return currency.getSymbol() + value1;
                } else {
                    return currency.getCurrencyCode() + " " + value1;
                }
            }
        }
        return null;
    }

    /**
     * Accepts 6 to 13 characters inclusive and then defers to Patterns.PHONE; the value checked
     * includes the calling-code prefix, so "82" plus "1012345678" is 12 characters and passes the
     * length test.
     */
    private static boolean isValidPhoneNumber(CharSequence phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 6 || phoneNumber.length() > 13) {
            return false;
        } else {
            return android.util.Patterns.PHONE.matcher(phoneNumber).matches();
        }
    }

    /**
     * Null is turned away before matching, since the regex matcher cannot take it; empty text
     * fails the pattern.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Accepts only US-style codes: five digits, nine digits, or five and four digits joined by a
     * hyphen or a space. For example, "12345-6789" passes and "1234" fails every length check. A
     * null code raises the NullPointerException caught below and yields false.
     */
    private static boolean isProbablyValidUSZipCode(CharSequence postCode) {
        String[] formats = new String[] {
                "#####",
                "#####-####",
                "##### ####",
                "#########"
        };
        try {
            for(String format : formats) {
                if(checkAgainstPattern(postCode, format)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            MorningApplication.WriteLog("ERROR", "PaymentActivity", "payment", "isProbablyValidUSZipCode Exception : " + e.toString());
        }
        return false;
    }

    /**
     * Equal length is checked first, which also keeps charAt within bounds; a '#' in the pattern
     * requires a digit, and every other pattern character must match exactly.
     */
    private static boolean checkAgainstPattern(CharSequence text, CharSequence pattern) {
        if (text.length() != pattern.length()) {
            return false;
        }

        for (int i = 0; i < pattern.length(); i++) {
            char c = text.charAt(i);
            if (pattern.charAt(i) == '#') {
                if (!Character.isDigit(c)) {
                    return false;
                }
            } else if (c != pattern.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills the labels and the request button from the string table; the unit-count and
     * total-price fields also get label text here, which onCreate then replaces with "1" and, when
     * the currency is known, the formatted price.
     */
    private void Translate() {
        TextView producttext = findViewById(R.id.producttext);
        producttext.setText(GetLimitedText(MainApplication.GetString("txtProduct")));
        TextView unitcount = findViewById(R.id.unitcount);
        unitcount.setText(GetLimitedText(MainApplication.GetString("txtUnitCount")));
        TextView totalprice = findViewById(R.id.totalprice);
        totalprice.setText(GetLimitedText(MainApplication.GetString("txtTotalPrice")));
        TextView paymenttext = findViewById(R.id.paymenttext);
        paymenttext.setText(GetLimitedText(MainApplication.GetString("txtPayment")));
        TextView countrytext = findViewById(R.id.countrytext);
        countrytext.setText(GetLimitedText(MainApplication.GetString("txtCountry")));
        TextView citytext = findViewById(R.id.citytext);
        citytext.setText(GetLimitedText(MainApplication.GetString("txtCity")));
        TextView address1text = findViewById(R.id.address1text);
        address1text.setText(GetLimitedText(MainApplication.GetString("txtAddress1")));
        TextView address2text = findViewById(R.id.address2text);
        address2text.setText(GetLimitedText(MainApplication.GetString("txtAddress2")));
        TextView zipcodetext = findViewById(R.id.zipcodetext);
        zipcodetext.setText(GetLimitedText(MainApplication.GetString("txtZipcode")));
        TextView phonenumbertext = findViewById(R.id.phonenumbertext);
        phonenumbertext.setText(GetLimitedText(MainApplication.GetString("txtPhonenumber")));
        TextView emailtext = findViewById(R.id.emailtext);
        emailtext.setText(GetLimitedText(MainApplication.GetString("txtEmail")));
        TextView commenttext = findViewById(R.id.commenttext);
        commenttext.setText(GetLimitedText(MainApplication.GetString("txtComment")));
        Button request = findViewById(R.id.request_button);
        request.setText(GetLimitedText(MainApplication.GetString("txtRequest")));
    }

    /**
     * Builds the title bar as one bitmap on an ImageButton in the placeholder frame: a translucent
     * black band, the back image at the left and the payment title to its right. Tapping anywhere
     * on it cancels and closes the screen.
     */
    private void DrawTitle() {
        ImageButton btnTitle = new ImageButton(getApplicationContext());
        btnTitle.setBackgroundColor(Color.TRANSPARENT);
        btnTitle.setContentDescription("Title");
        // The setOnClickListener call below makes the button clickable again, so taps still reach
        // the close handler.
        btnTitle.setClickable(false);
        FrameLayout fl_contentplaceholder = findViewById(R.id.fl_contentplaceholder);
        fl_contentplaceholder.addView(btnTitle);

        btnTitle.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type","PaymentClose");

            Intent resultIntent = new Intent();
            // The caller receives RESULT_CANCELED with an empty intent when the title bar is
            // tapped.
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        });

        int width;
        int height;

        // Sizes are given on a 720-by-100 layout and passed through the MorningApplication display
        // helpers; the bitmap below uses the same size so that it fills the button.
        width = MorningApplication.GetDisplayWidth(720);
        height = MorningApplication.GetDisplayHeight(100);
        FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(width, height);
        parameters.leftMargin = MorningApplication.GetDisplayWidth(0);
        parameters.topMargin = MorningApplication.GetDisplayHeight(0);
        btnTitle.setLayoutParams(parameters);

        width = MorningApplication.GetDisplayWidth(720);
        height = MorningApplication.GetDisplayHeight(100);
        Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bg);
        bgCanvas.drawColor(Color.TRANSPARENT);

        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.BLACK);
        rectPaint.setAntiAlias(true);
        // Alpha 175 out of 255 keeps the band mostly opaque while letting the background show
        // through.
        rectPaint.setAlpha(175);

        String titleString = MainApplication.GetString("txtPayment");

        Rect bounds = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(50));
        // GetFontTitle picks the font size for a 520-by-50 box; bounds2 then receives the actual
        // extent of the title text.
        textPaint.setTextSize(MainApplication.GetFontTitle(bounds));
        Rect bounds2 = new Rect();
        textPaint.getTextBounds(titleString, 0, titleString.length(), bounds2);
        bgCanvas.drawRect(new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0), MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100)), rectPaint);

        Bitmap backImage = MainApplication.GetBitmap("back");
        if(backImage != null) {
            // The back icon fills the left 100-unit square; if the bitmap is missing, that area
            // stays as the translucent band.
            bgCanvas.drawBitmap(backImage, null, new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100)), null);
        }

        float x = MorningApplication.GetDisplayWidth(100);
        // The baseline sits at the 70 mark, raised by half the gap between the box height and the
        // text height; a 50-pixel box with 30-pixel text raises it by 10 pixels.
        float y = (float) MorningApplication.GetDisplayHeight(70) - (float) ((bounds.height() - bounds2.height()) / 2.0);
        bgCanvas.drawText(titleString, x, y, textPaint);

        btnTitle.setImageBitmap(bg);
    }

    /**
     * Starts a Bootpay card payment through the INICIS PG in a dialog. The price is built from
     * mUnitCount, so checkValidate must have run first. For example, 2 units at "1.5" give 18000,
     * which truncates to 10000, and any scaled total below 10000 becomes 0.
     */
    private void bootPayment() {
        // Scaled by 6000, then rounded down to a multiple of 10000
        int price = (int) (Integer.parseInt(mUnitCount) * Float.parseFloat(mUnitPrice) * 6000) / 10000 * 10000;
        int quantity = Integer.parseInt(mUnitCount);
        // A random value from 0 to 999 shifted by 8999 gives order IDs from 8999 to 9998.
        int order_id = new Random().nextInt(1000) + 8999;
        String orderID = String.format(Locale.US, "%d", order_id);
        String phone = MainApplication.GetString("txtSellerPhonenumber");
        // The user record carries the seller phone string from the string table.
        BootUser bootUser = new BootUser().setPhone(phone);
        BootExtra bootExtra = new BootExtra().setQuotas(new int[]{0,2,3});
        String applicationID = MainApplication.GetString("txtBootPayApplicationID");

        Bootpay.init(getFragmentManager())
                .setApplicationId(applicationID)
                .setPG(PG.INICIS)
                .setMethod(Method.CARD)
                .setContext(this)
                .setBootUser(bootUser)
                .setBootExtra(bootExtra)
                .setUX(UX.PG_DIALOG)
                .setName(GetProduct()) // 결제할 상품명
                .setOrderId(orderID) // 결제 고유번호
                .setPrice(price) // 결제할 금액
                .addItem(GetProduct(), quantity, mProductCode, quantity) // 주문정보에 담길 상품정보
                .onConfirm(message -> {
                    // Passes the message straight back to Bootpay.confirm, approving each request
                    // without further checks, and logs it.
                    Bootpay.confirm(message);
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "payment : " + message);
                })
                .onDone(message -> {
                    // A finished payment opens DetailsActivity with the Bootpay message as its
                    // details and request code 1; that screen's return completes the order in
                    // onActivityResult.
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "payment : " + message);
                    String mode = String.format(Locale.US, "%d", mMode);
                    Intent intent1 = new Intent(PaymentActivity.this, DetailsActivity.class);
                    intent1.putExtra("method", mode);
                    intent1.putExtra("details", message);
                    intent1.putExtra("product", GetProduct());
                    intent1.putExtra("unitcount", GetUnitCount());
                    intent1.putExtra("totalprice", GetTotalPrice());
                    intent1.putExtra("country", GetCountry());
                    intent1.putExtra("city", GetCity());
                    intent1.putExtra("address1", GetAddress1());
                    intent1.putExtra("address2", GetAddress2());
                    intent1.putExtra("zipcode", GetZipcode());
                    intent1.putExtra("phonenumber", GetPhoneNumber());
                    intent1.putExtra("email", GetEmail());
                    intent1.putExtra("comment", GetComment());
                    startActivityForResult(intent1, 1);
                })
                .onReady(message -> {
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "ready : " + message);
                    // Ready only shows the virtual-account text; no details screen opens for it.
                    Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtVirtualAccount"), Toast.LENGTH_LONG).show();
                })
                .onCancel(message -> {
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "cancel : " + message);
                    Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtCancelled"), Toast.LENGTH_LONG).show();
                })
                .onError(message -> {
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "error : " + message);
                    Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtUnknownResult"), Toast.LENGTH_LONG).show();
                })
                .onClose(message -> {
                    // Closing the dialog is only logged, and the form stays open.
                    MorningApplication.WriteLog("INFO", "PaymentActivity", "payment", "close : " + message);
                })
                .request();
    }

    /**
     * Sends the total to PayPal as a sale, formatted as count times unit price with six decimals;
     * for example, 2 units at "4.99" give "9.980000". The result comes back to onActivityResult
     * with request code 7777.
     */
    private void processPayment()
    {
        String unitPrice = String.format(Locale.US, "%f", (Integer.parseInt(mUnitCount) * Float.parseFloat(mUnitPrice)));
        PayPalPayment payment = new PayPalPayment(new BigDecimal(unitPrice), mMoneyType, mPurchaseTitle,
                PayPalPayment.PAYMENT_INTENT_SALE);
        // The fully qualified name separates the PayPal SDK activity from this class of the same
        // name.
        Intent intent = new Intent(PaymentActivity.this, com.paypal.android.sdk.payments.PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, payment);
        startActivityForResult(intent, 7777);
    }

    /**
     * Checks that the sending address parses as a legacy Bitcoin address, then parses mUnitCount
     * and mUnitPrice and discards the results. Only an AddressFormatException is caught and
     * logged; a NumberFormatException from either parse is not caught, and nothing is launched
     * from this method.
     */
    private void handleRequest() {
        try {
            String fromAddress = "YOUR_BITCOIN_ADDRESS";
            LegacyAddress.getParametersFromAddress(fromAddress);
            Integer.parseInt(mUnitCount);
            Float.parseFloat(mUnitPrice);
        } catch (AddressFormatException e) {
            MorningApplication.WriteLog("ERROR", "PaymentActivity", "payment", "Payment Exception : " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Both a transaction hash and a payment must be present; an OK result missing
                // either one does nothing.
                if (BitcoinIntegration.transactionHashFromResult(data) != null
                        && BitcoinIntegration.paymentFromResult(data) != null) {
                    // The details text is the localised success string, not data taken from the
                    // result.
                    String mode = String.format(Locale.US, "%d", mMode);
                    String details = MainApplication.GetString("txtPaymentSuccessed");
                    Intent intent1 = new Intent(PaymentActivity.this, DetailsActivity.class);
                    intent1.putExtra("method", mode);
                    intent1.putExtra("details", details);
                    intent1.putExtra("product", GetProduct());
                    intent1.putExtra("unitcount", GetUnitCount());
                    intent1.putExtra("totalprice", GetTotalPrice());
                    intent1.putExtra("country", GetCountry());
                    intent1.putExtra("city", GetCity());
                    intent1.putExtra("address1", GetAddress1());
                    intent1.putExtra("address2", GetAddress2());
                    intent1.putExtra("zipcode", GetZipcode());
                    intent1.putExtra("phonenumber", GetPhoneNumber());
                    intent1.putExtra("email", GetEmail());
                    intent1.putExtra("comment", GetComment());
                    startActivityForResult(intent1, 1);
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtCancelled"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtUnknownResult"), Toast.LENGTH_LONG).show();
            }
        }

        if(requestCode == 7777) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the confirmation is printed as JSON with a four-space indent and
                // becomes the details text; a missing confirmation does nothing.
                PaymentConfirmation confirm = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        String details = confirm.toJSONObject().toString(4);
                        String mode = String.format(Locale.US, "%d", mMode);
                        Intent intent1 = new Intent(PaymentActivity.this, DetailsActivity.class);
                        intent1.putExtra("method", mode);
                        intent1.putExtra("details", details);
                        intent1.putExtra("product", GetProduct());
                        intent1.putExtra("unitcount", GetUnitCount());
                        intent1.putExtra("totalprice", GetTotalPrice());
                        intent1.putExtra("country", GetCountry());
                        intent1.putExtra("city", GetCity());
                        intent1.putExtra("address1", GetAddress1());
                        intent1.putExtra("address2", GetAddress2());
                        intent1.putExtra("zipcode", GetZipcode());
                        intent1.putExtra("phonenumber", GetPhoneNumber());
                        intent1.putExtra("email", GetEmail());
                        intent1.putExtra("comment", GetComment());
                        startActivityForResult(intent1, 1);
                    } catch (JSONException e) {
                        MorningApplication.WriteLog("ERROR", "PaymentActivity", "payment", "Payment Exception2 : " + e.toString());
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled PayPal flow only shows a toast; result codes other than OK,
                // cancelled and invalid extras produce no message.
                Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtCancelled"), Toast.LENGTH_SHORT).show();
            } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                Toast.makeText(PaymentActivity.this, MainApplication.GetString("txtUnknownResult"), Toast.LENGTH_SHORT).show();
            }
        }

        // Any return from DetailsActivity, whatever its result code, posts a "Complete" record and
        // closes this screen with RESULT_OK.
        if (requestCode == 1) {
            PostPayment("Complete");

            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Each getter reads the widget at call time, so validation, saving and posting all see
     * whatever is on screen at that moment.
     */
    private String GetProduct() {
        EditText product = findViewById(R.id.product);
        return product.getText().toString();
    }

    private String GetUnitCount() {
        EditText unitcount = findViewById(R.id.unitcount);
        return unitcount.getText().toString();
    }

    private String GetTotalPrice() {
        EditText totalprice = findViewById(R.id.totalprice);
        return totalprice.getText().toString();
    }

    /**
     * Returns the picker's display name, not the name code that saveRecent stores.
     */
    private String GetCountry() {
        CountryCodePicker ccp = findViewById(R.id.ccp);
        return ccp.getSelectedCountryName();
    }

    private String GetCity() {
        EditText city = findViewById(R.id.city);
        return city.getText().toString();
    }

    private String GetAddress1() {
        EditText address1 = findViewById(R.id.address1);
        return address1.getText().toString();
    }

    private String GetAddress2() {
        EditText address2 = findViewById(R.id.address2);
        return address2.getText().toString();
    }

    private String GetZipcode() {
        EditText zipcode = findViewById(R.id.zipcode);
        return zipcode.getText().toString();
    }

    /**
     * The calling-code digits from the picker are followed directly by the typed number with no
     * separator; for example, "1" and "5550100" give "15550100". saveRecent relies on this layout
     * to strip the prefix.
     */
    private String GetPhoneNumber() {
        CountryCodePicker phoneccp = findViewById(R.id.phoneccp);
        AppCompatEditText phonenumber = findViewById(R.id.phonenumber);

        return phoneccp.getSelectedCountryCode() + phonenumber.getText();
    }

    private String GetEmail() {
        EditText email = findViewById(R.id.email);
        return email.getText().toString();
    }

    private String GetComment() {
        EditText comment = findViewById(R.id.comment);
        return comment.getText().toString();
    }

    /**
     * Returns the text unchanged; every label set in Translate passes through it.
     */
    private String GetLimitedText(String text) {
        return text;
    }

    /**
     * Current time as an ISO-style string in the default time zone. From API 24 the XXX letters
     * add an offset such as +09:00; older versions, which lack the X letter, get three literal
     * zeros after the milliseconds instead.
     */
    private String GetTransactionTime() {
        SimpleDateFormat sdf;
        Date date = Calendar.getInstance().getTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS000", Locale.US);
        }
        return sdf.format(date);
    }

    private boolean checkValidate() {
        EditText unitCount = findViewById(R.id.unitcount);
        if(unitCount.getText().toString().length() == 0) {
            TextView unitCountText = findViewById(R.id.unitcounttext);
            unitCountText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryRed));
            unitCountText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView unitCountText = findViewById(R.id.unitcounttext);
            unitCountText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            unitCountText.setTypeface(null, Typeface.NORMAL);
            // The payment methods depend on this side effect, which copies the validated count
            // into the static mUnitCount.
            mUnitCount = String.format(Locale.US, "%s", unitCount.getText().toString());
        }

        if(GetCountry().isEmpty()) {
            TextView countryText = findViewById(R.id.countrytext);
            countryText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            countryText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView countryText = findViewById(R.id.countrytext);
            countryText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            countryText.setTypeface(null, Typeface.NORMAL);
        }

        if(GetCity().isEmpty()) {
            TextView cityText = findViewById(R.id.citytext);
            cityText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            cityText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView cityText = findViewById(R.id.citytext);
            cityText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            cityText.setTypeface(null, Typeface.NORMAL);
        }

        if(GetAddress1().isEmpty()) {
            TextView address1Text = findViewById(R.id.address1text);
            address1Text.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            address1Text.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView address1Text = findViewById(R.id.address1text);
            address1Text.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            address1Text.setTypeface(null, Typeface.NORMAL);
        }

        if(GetAddress2().isEmpty()) {
            TextView address2Text = findViewById(R.id.address2text);
            address2Text.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            address2Text.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView address2Text = findViewById(R.id.address2text);
            address2Text.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            address2Text.setTypeface(null, Typeface.NORMAL);
        }

        if(GetZipcode().isEmpty() || !isProbablyValidUSZipCode(GetZipcode())) {
            TextView zipCodeText = findViewById(R.id.zipcodetext);
            zipCodeText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            zipCodeText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView zipCodeText = findViewById(R.id.zipcodetext);
            zipCodeText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            zipCodeText.setTypeface(null, Typeface.NORMAL);
        }

        // The check runs on the calling code plus the number, so its length limit of 6 to 13
        // counts the code digits too.
        if(GetPhoneNumber().isEmpty() || !isValidPhoneNumber(GetPhoneNumber())) {
            TextView phoneNumberText = findViewById(R.id.phonenumbertext);
            phoneNumberText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            phoneNumberText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView phoneNumberText = findViewById(R.id.phonenumbertext);
            phoneNumberText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            phoneNumberText.setTypeface(null, Typeface.NORMAL);
        }

        if(GetEmail().isEmpty() || !isValidEmail(GetEmail())) {
            TextView emailText = findViewById(R.id.emailtext);
            emailText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryRed));
            emailText.setTypeface(null, Typeface.BOLD);
            return false;
        } else {
            TextView emailText = findViewById(R.id.emailtext);
            emailText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            emailText.setTypeface(null, Typeface.NORMAL);
        }

        return true;
    }

    /**
     * Restores the last saved form; empty or missing keys are skipped so the defaults set in
     * onCreate remain. The country is restored by name code and the phone picker by its numeric
     * calling code, matching how saveRecent writes them.
     */
    private void readRecent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String country = prefs.getString("country", "");
        if(Objects.requireNonNull(country).isEmpty() == false) {
            CountryCodePicker ccp = findViewById(R.id.ccp);
            ccp.setCountryForNameCode(country);
        }
        String city = prefs.getString("city", "");
        if(Objects.requireNonNull(city).isEmpty() == false) {
            TextView cityText = findViewById(R.id.city);
            cityText.setText(city);
        }
        String address1 = prefs.getString("address1", "");
        if(Objects.requireNonNull(address1).isEmpty() == false) {
            TextView address1Text = findViewById(R.id.address1);
            address1Text.setText(address1);
        }
        String address2 = prefs.getString("address2", "");
        if(Objects.requireNonNull(address2).isEmpty() == false) {
            TextView address2Text = findViewById(R.id.address2);
            address2Text.setText(address2);
        }
        String zipCode = prefs.getString("zipcode", "");
        if(Objects.requireNonNull(zipCode).isEmpty() == false) {
            TextView zipCodeText = findViewById(R.id.zipcode);
            zipCodeText.setText(zipCode);
        }
        String telCode = prefs.getString("telcode", "");
        if(Objects.requireNonNull(telCode).isEmpty() == false) {
            CountryCodePicker phoneCcp = findViewById(R.id.phoneccp);
            // saveRecent stores telcode as decimal digits, which is what Integer.parseInt expects
            // here.
            phoneCcp.setCountryForPhoneCode(Integer.parseInt(telCode));
        }
        String phoneNumber = prefs.getString("tel", "");
        if(Objects.requireNonNull(phoneNumber).isEmpty() == false) {
            TextView phoneNumberText = findViewById(R.id.phonenumber);
            phoneNumberText.setText(phoneNumber);
        }
        String email = prefs.getString("email", "");
        if(Objects.requireNonNull(email).isEmpty() == false) {
            TextView emailText = findViewById(R.id.email);
            emailText.setText(email);
        }
        String comment = prefs.getString("comment", "");
        if(Objects.requireNonNull(comment).isEmpty() == false) {
            TextView commentText = findViewById(R.id.comment);
            commentText.setText(comment);
        }
    }

    /**
     * Saves the form to default SharedPreferences and then posts a "Validation" record; apply
     * writes in the background, so the values may not be on disk yet when PostPayment runs.
     */
    private void saveRecent()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        CountryCodePicker ccp = findViewById(R.id.ccp);
        String country = ccp.getSelectedCountryNameCode();
        editor.putString("country", country);
        editor.putString("city", GetCity());
        editor.putString("address1", GetAddress1());
        editor.putString("address2", GetAddress2());
        editor.putString("zipcode", GetZipcode());
        CountryCodePicker phoneCcp = findViewById(R.id.phoneccp);
        int telCode = phoneCcp.getSelectedCountryCodeAsInt();
        String telCodeS = String.format(Locale.US, "%d", telCode);
        editor.putString("telcode", telCodeS);
        // Strips the calling-code digits from GetPhoneNumber so only the typed number is kept; for
        // example, code 82 and "821012345678" store "1012345678". This requires the picker's
        // string and integer codes to have the same digits.
        editor.putString("tel", GetPhoneNumber().substring(telCodeS.length()));
        editor.putString("email", GetEmail());
        editor.putString("comment", GetComment());
        editor.apply();

        PostPayment("Validation");
    }

    /**
     * Writes one Payment record under /payment/ followed by the email and the current time, using
     * updateChildren without waiting for or checking the outcome. Because the key contains the
     * time, each call adds a new entry, so a "Validation" record and a later "Complete" record for
     * one order are stored apart.
     */
    private void PostPayment(String process) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        Map<String, Object> childUpdates = new HashMap<>();

        String objKey = GetEmail() + GetTransactionTime();

        Payment post = new Payment();
        post.SetProduct(GetProduct());
        post.SetUnitCount(GetUnitCount());
        post.SetTotalPrice(GetTotalPrice());
        post.SetCountry(GetCountry());
        post.SetCity(GetCity());
        post.SetAddress1(GetAddress1());
        post.SetAddress2(GetAddress2());
        post.SetZipcode(GetZipcode());
        post.SetPhoneNumber(GetPhoneNumber());
        post.SetEmail(GetEmail());
        post.SetComment(GetComment());
        post.SetTransactionTime(GetTransactionTime());
        post.SetProcess(process);
        // The map from toMap becomes the child value at that path.
        Map<String, Object> postValues = post.toMap();
        childUpdates.put("/payment/" + objKey, postValues);
        mDatabase.updateChildren(childUpdates);
    }

    /**
     * Builds a Locale from the language preference, adding country and variant only when present.
     * It then sets it as the process default and on the resource configuration, so resources and
     * default-locale formatting both use it.
     */
    private void InitLanguage()
    {
        String language = MainApplication.GetLanguagePreference();

        String countryLanguage = MainApplication.GetLocaleLanguage(language);
        String countryCountry = MainApplication.GetLocaleCountry(language);
        String countryVariant = MainApplication.GetLocaleVariant(language);
        Locale locale;
        if (countryCountry != null && countryVariant != null) {
            locale = new Locale(countryLanguage, countryCountry, countryVariant);
        } else if (countryCountry != null) {
            locale = new Locale(countryLanguage, countryCountry);
        } else {
            locale = new Locale(countryLanguage);
        }

        // Locale.setDefault affects the whole process, not just this screen.
        Locale.setDefault(locale);

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
