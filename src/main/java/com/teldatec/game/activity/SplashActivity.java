/*
 * Runs the app's startup screen: it draws a logo and four progress dots, sets the network mode,
 * starts a silent Play Games sign-in and loads proxy, config, profile and contents records from
 * the database into MainApplication's static state. Init starts the work, either at once or from
 * the update callback. When the cache is already ready and the app is online, it opens
 * MainActivity at once instead. Otherwise the database steps run one after another, each from the
 * previous step's success callback. The contents step queues image downloads and, when a Google
 * account exists, publishes the user profile. Failures and the final step go to StartMainActivity,
 * which polls every second until the cache is ready or the app is offline.
 */
package com.teldatec.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.database.ConfigMethod;
import com.teldatec.game.database.ContentsMethod;
import com.teldatec.game.database.ProfileMethod;
import com.teldatec.game.database.ProxyMethod;
import com.teldatec.game.network.Banner;
import com.teldatec.game.network.Config;
import com.teldatec.game.network.ContentsItem;
import com.teldatec.game.network.EndAD;
import com.teldatec.game.network.Interstitial;
import com.teldatec.game.network.LinkAD;
import com.teldatec.game.network.Native;
import com.teldatec.game.network.Proxy;
import com.teldatec.game.network.SkinDrawable;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Splash activity; every piece of loaded data goes into MainApplication rather than fields here,
 * so MainActivity reads it from there after this activity finishes.
 */
public class SplashActivity extends MorningActivity {

    /**
     * Alpha used for each dot drawn from now on. It starts half-transparent and only the retry
     * loop in StartMainActivity raises it, capped at 255.
     */
    private int mAlpha = 150;
    /**
     * Suffix for the content descriptions handed out by GetDescription. It grows by two per
     * DrawProgress call, one for the logo button and one for the dot button.
     */
    private int nStepCount;
    /**
     * Created lazily on the main looper by the first StartMainActivity retry and reused by later
     * ones, so onDestroy has a single handler to clear.
     */
    private Handler startHandler;
    /**
     * Refers to the logo button made by the latest DrawLogo call; each call replaces it with a new
     * button.
     */
    private ImageButton btnLogo;
    /**
     * Refers to the dot button made by the latest DrawProgress call; each call replaces it with a
     * new button.
     */
    private ImageButton btnProgress;

    /**
     * Address of the connectivity probe; a setting, so that runs and tests can point it at a
     * server on this machine.
     */
    public static String mProbeURL = "https://www.google.com/";

    /**
     * Starts the description counter at zero, so the first button made is described as
     * ProgressText0.
     */
    public SplashActivity() {
        nStepCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why the
        // title removal and fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If the system refuses the fixed portrait orientation, the exception is swallowed so the
        // splash still loads in the orientation the system keeps.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // ignored
        }

        setContentView(R.layout.activity_splash);

        // Store and test builds skip the update step. Other builds register Init as the callback
        // and start the update, so Init runs only when MorningApplication invokes that callback.
        if (MainApplication.IsStoreBuild() || MorningApplication.IsTestMode()) {
            Init();
        } else {
            MorningApplication.setCallbackListener(this::Init);
            MorningApplication.AppUpdateBegin(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The cache-wait retry of StartMainActivity ends with the splash.
        if (startHandler != null) {
            startHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void Init() {
        // A launch without a data URI sets startup mode 1; a launch with one leaves the mode as it
        // was, unless the push shortcut below sets 2.
        if (getIntent().getData() == null) {
            MainApplication.SetStartUpMode(1);
        }

        // Firebase is initialised first because both the push shortcut and the database chain
        // below depend on it.
        MainApplication.InitFirebaseApp();

        // When the shortcut opens MainActivity, Init returns before drawing anything, and no
        // sign-in, network check or page event happens.
        if(ForegroundPushProcess()) {
            MainApplication.SetStartUpMode(2);
            return;
        }

        MorningApplication.WriteLog("INFO", "SplashActivity", "process", "onCreate Start");

        // Passes the stored preference back through the setter before the first localised string,
        // txtTeldatec, is read.
        MainApplication.SetLanguagePreference(MainApplication.GetLanguagePreference());

        TextView textView = findViewById(R.id.teldatec);
        textView.setText( MainApplication.GetString("txtTeldatec"));

        // First paint: the logo plus the green dot at position 0.
        DrawProgress(0);

        try {
            // Holds the calling thread for 1000 ms with the logo and first dot showing before the
            // network is checked.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
            MorningApplication.WriteLog("ERROR", "SplashActivity", "process","SplashActivity Sleep Exception()");
        }

        // Sets network mode 0 or 1 before returning; the reachability probe it may start finishes
        // about five seconds later on its own thread.
        InitNetworkMode();

        // Exactly one branch runs. Make-data mode builds test data and starts nothing else,
        // offline mode goes straight to the exit, and the remaining case signs in and, in Firebase
        // mode, starts the data chain.
        if(MainApplication.IsMakeDataMode()) {
            MainApplication.MakeTestData();
        } else if(MainApplication.IsOfflineMode()) {
            StartMainActivity();
        } else {
            // Both calls act only when MainApplication reports a login; the popup view is set up
            // before the silent sign-in that may show popups.
            InitGPG();
            signInSilently();

            // Outside Firebase mode nothing in this branch calls StartMainActivity; only a failing
            // probe from InitNetworkMode does.
            if (MainApplication.IsFirebaseMode()) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "process", "GetAppID() : " + MainApplication.GetAppID());
                InitProxyFirebase();
            }
        }

        // Logged on every path except the push shortcut, which returned earlier.
        MainApplication.WriteEvent("select_page", "page_type", "Splash");

        MorningApplication.WriteLog("INFO", "SplashActivity", "process", "Init End");
    }

    private void InitProxyFirebase() {
        MorningApplication.WriteLog("INFO", "SplashActivity", "proxy", "InitProxyFirebase Start");

        // The loading chain runs in a fixed order: proxy, config, profile, contents, then image
        // caching, then StartMainActivity. Each step starts inside the success callback of the one
        // before it. On failure, each step sets network mode 0 and opens MainActivity straight
        // away.
        ProxyMethod.Get(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "proxy", "onDataChange Start");

                // The snapshot is read as plain maps and lists, turned back into JSON text by
                // Gson, then parsed into the typed class. Each database step uses the same round
                // trip.
                Object arrayOfContent= dataSnapshot.getValue(Object.class);
                String strObject = new Gson().toJson(arrayOfContent);

                // A null value means nothing is stored at the queried location; the chain stops
                // there and the app goes offline.
                if(arrayOfContent == null) {
                    MorningApplication.WriteLog("ERROR", "SplashActivity", "config", "SplashActivity InitProxyFirebase onDataChange is null");
                    MainApplication.SetNetworkMode(0);
                    StartMainActivity();
                    return;
                }

                // The proxy is stored before the dot is drawn, so the null check below reads the
                // parsed object back from MainApplication.
                MainApplication.SetProxy(new Gson().fromJson(strObject, Proxy.class));

                // Second dot, yellow, drawn only after the proxy has been stored.
                DrawProgress(1);

                // Only a parsed proxy continues the chain; without one the app goes offline to the
                // menu. The locale it translates is saved as the language preference and passed to
                // the config and contents queries.
                String strLocale = MainApplication.GetLanguagePreference();

                if (MainApplication.GetProxy() == null) {
                    MorningApplication.WriteLog("ERROR", "SplashActivity", "proxy", "InitProxy onResponse Failed");
                    MainApplication.SetNetworkMode(0);
                    StartMainActivity();
                } else {
                    // The translated locale replaces the stored preference, so later launches
                    // start from it as well.
                    strLocale = MainApplication.GetProxy().GetTranslation(strLocale);
                    MainApplication.SetLanguagePreference(strLocale);
                    InitConfigurationFirebase(strLocale);
                }

                MorningApplication.WriteLog("INFO", "SplashActivity", "proxy", "onDataChange End");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // The yellow dot is drawn on failure as well, so the progress row moves on either
                // way.
                DrawProgress(1);

                MorningApplication.WriteLog("ERROR", "SplashActivity", "proxy", "InitProxyFirebase onFailure : " + error.toString());
                MainApplication.SetNetworkMode(0);
                StartMainActivity();
            }
        });
    }

    private void InitConfigurationFirebase(final String strLocale) {
        // The config query takes the translated locale, handed down from the proxy step.
        ConfigMethod.Get(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "config", "onDataChange Start");

                Object arrayOfContent= dataSnapshot.getValue(Object.class);
                String strObject = new Gson().toJson(arrayOfContent);

                // As in the proxy step, a missing config record ends the chain and the app goes
                // offline.
                if(arrayOfContent == null) {
                    MorningApplication.WriteLog("ERROR", "SplashActivity", "config", "SplashActivity InitConfigurationFirebase onDataChange is null : " + strLocale);
                    MainApplication.SetNetworkMode(0);
                    StartMainActivity();
                    return;
                }

                MorningApplication.WriteLog("INFO", "SplashActivity", "config", "InitConfigurationFirebase onDataChange : " + strObject);

                // DownloadLinks and StartMainActivity both read this stored config; without it, no
                // image is queued and the violet dot is skipped.
                MainApplication.SetConfig(new Gson().fromJson(strObject, Config.class));

                MorningApplication.WriteLog("INFO", "SplashActivity", "config", "SetConfig onResponse");

                // Third dot, red, once the config is stored.
                DrawProgress(2);

                // The profile query itself takes no locale; strLocale is only carried on to the
                // contents step.
                InitProfileFirebase(strLocale);

                MorningApplication.WriteLog("INFO", "SplashActivity", "config", "onDataChange End");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // The red dot is drawn before going offline, so a failed config still advances the
                // row.
                DrawProgress(2);

                MorningApplication.WriteLog("ERROR", "SplashActivity", "config", "SetConfig onFailure :" + error.toString());
                MainApplication.SetNetworkMode(0);
                StartMainActivity();
            }
        }, strLocale);

        MorningApplication.WriteLog("INFO", "SplashActivity", "config", "InitConfigurationFirebase End");
    }


    private void InitProfileFirebase(final String strLocale) {
        // The profile step draws no dot of its own; the next dot appears only when
        // StartMainActivity runs with a config present.
        ProfileMethod.Get(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "profile", "onDataChange Start");

                Object arrayOfContent= dataSnapshot.getValue(Object.class);
                String strObject = new Gson().toJson(arrayOfContent);

                if(strObject == null) {
                    MorningApplication.WriteLog("ERROR", "SplashActivity", "config", "SplashActivity InitProfileFirebase onDataChange is null : " + strLocale);
                    MainApplication.SetNetworkMode(0);
                    StartMainActivity();
                    return;
                }

                // The profile is handed over as the JSON text, not as a parsed object; SetProfile
                // receives the raw string.
                MainApplication.SetProfile(strObject);

                MorningApplication.WriteLog("INFO", "SplashActivity", "profile", "SetProfile onDataChange : " + strObject);

                // Contents are queried only after the profile is stored, in the locale chosen by
                // the proxy.
                InitContentsFirebase(strLocale);

                MorningApplication.WriteLog("INFO", "SplashActivity", "profile", "onDataChange End");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                MorningApplication.WriteLog("ERROR", "SplashActivity", "profile", "SetProfile onFailure :" + error.toString());
                MainApplication.SetNetworkMode(0);
                StartMainActivity();
            }
        });

        MorningApplication.WriteLog("INFO", "SplashActivity", "profile", "InitProfileFirebase End");
    }

    private void InitContentsFirebase(final String strLocale) {
        ContentsMethod.Get(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "contents", "onDataChange Start");

                Object arrayOfContent= dataSnapshot.getValue(Object.class);
                String strObject = new Gson().toJson(arrayOfContent);

                MorningApplication.WriteLog("INFO", "SplashActivity", "contents", "InitContentsFirebase onDataChange : " + strObject);

                // A missing contents record ends the chain and the app goes offline.
                if(arrayOfContent == null) {
                    MorningApplication.WriteLog("ERROR", "SplashActivity", "contents", "SplashActivity InitContentsFirebase onDataChange is null : " + strLocale);
                    MainApplication.SetNetworkMode(0);
                    StartMainActivity();
                    return;
                }

                MorningApplication.WriteLog("INFO", "SplashActivity", "contents", "onDataChange : " + strObject);

                // Contents are stored as raw JSON text, as the profile was.
                MainApplication.SetContents(strObject);

                // DownloadLinks queues the images and then calls StartMainActivity itself, so the
                // sign-in work below runs after the exit has already been tried.
                DownloadLinks();

                // Both are read only now, so a silent sign-in that finished during the database
                // steps is visible here.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SplashActivity.this);

                // The profile is published only when a Google account exists; SetUserProfile
                // itself also needs a Firebase user and does nothing without one.
                if (account != null) {
                    SetUserProfile(account, currentUser);
                    // updateUI only writes a log line.
                    updateUI(currentUser);
                }

                MorningApplication.WriteLog("INFO", "SplashActivity", "contents", "onDataChange End");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                MorningApplication.WriteLog("ERROR", "SplashActivity", "contents", "SetContents onFailure :" + error.toString());
                // A failed contents query skips DownloadLinks, so no image is queued before going
                // offline.
                MainApplication.SetNetworkMode(0);
                StartMainActivity();
            }
        }, strLocale);

        MorningApplication.WriteLog("INFO", "SplashActivity", "contents", "InitContentsFirebase End");
    }


    /**
     * Queues every image the menu needs through LoadDefaultDrawable, keyed either by a fixed name,
     * by a skin key or by its own URL, then tries the exit.
     */
    private void DownloadLinks() {
        MorningApplication.WriteLog("INFO", "SplashActivity", "config", "DownloadLinks Start");

        // Guards every GetConfig() call in the loops below; without a config the app goes offline
        // and nothing is queued.
        if(MainApplication.GetConfig() == null) {
            MorningApplication.WriteLog("ERROR", "SplashActivity", "config", "SplashActivity DownloadLinks GetConfig() is null");
            MainApplication.SetNetworkMode(0);
            StartMainActivity();
            return;
        }

        // Twelve fixed slots, each stored under a zero-padded key. For example, i = 7 gives the
        // key IMG007 for the URL from GetImageIndex(7).
        for(int i = 0; i < 12; ++i) {
            // Formatting with %s turns a null address into the text "null" instead of passing null
            // on; the same holds in each loop below.
            String url = String.format(Locale.US, "%s", MainApplication.GetImageIndex(i));
            MorningApplication.WriteLog("INFO", "SplashActivity", "config", "DownloadLinks url : " +  url);

            MainApplication.LoadDefaultDrawable(url, String.format(Locale.US,"IMG%03d", i) );
        }


        // Banner images are keyed by their own URL, so two entries with the same URL share one
        // cache key.
        for(int i = 0; i < MainApplication.GetConfig().GetBannerCount(); ++i) {
            Banner banner = MainApplication.GetConfig().GetBannerAt(i);

            // A null entry in any of these lists is skipped without ending the loop.
            if(banner != null) {
                String url = String.format(Locale.US, "%s", banner.getImage());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }

        for(int i = 0; i < MainApplication.GetConfig().GetInterstitialCount(); ++i) {
            Interstitial interstitial= MainApplication.GetConfig().GetInterstitialAt(i);

            if(interstitial != null) {
                String url = String.format(Locale.US, "%s", interstitial.getImage());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }


        // Native ads queue two images each, the image and the icon, both keyed by URL.
        for(int i = 0; i < MainApplication.GetConfig().GetNativeADCount(); ++i) {
            Native nativeAd = MainApplication.GetConfig().GetNativeADAt(i);

            if(nativeAd != null) {
                String url = String.format(Locale.US, "%s", nativeAd.getImage());
                MainApplication.LoadDefaultDrawable(url, url);

                url = String.format(Locale.US, "%s", nativeAd.getIcon());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }


        // End ads queue two images each, the image and the icon, both keyed by URL.
        for(int i = 0; i < MainApplication.GetConfig().GetEndADCount(); ++i) {
            EndAD endAD = MainApplication.GetConfig().GetEndADAt(i);

            if(endAD != null) {
                String url = String.format(Locale.US, "%s", endAD.getImage());
                MainApplication.LoadDefaultDrawable(url, url);

                url = String.format(Locale.US, "%s", endAD.getIcon());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }


        for(int i = 0; i < MainApplication.GetConfig().GetLinkADCount(); ++i) {
            LinkAD linkAD = MainApplication.GetConfig().GetLinkADAt(i);

            if(linkAD != null) {
                String url = String.format(Locale.US, "%s", linkAD.getImage());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }


        // Skin drawables are the only config images stored under their own key instead of the URL,
        // so the screens can look them up by name.
        for(int i = 0; i < MainApplication.GetConfig().GetDrawableCount(); ++i) {
            SkinDrawable drawable = MainApplication.GetConfig().GetDrawableAt(i);

            if(drawable != null) {
                String url = String.format(Locale.US, "%s", drawable.getImage());
                MainApplication.LoadDefaultDrawable(url, drawable.getKey());
            }
        }

        for(int i = 0; i < MainApplication.GetConfig().GetContentsCount(); ++i) {
            ContentsItem contentsItem = MainApplication.GetConfig().GetContentsItem(i);
            if(contentsItem != null) {
                String url = String.format(Locale.US, "%s", contentsItem.getImage());
                MainApplication.LoadDefaultDrawable(url, url);
            }
        }

        // Without a config, the early return above has already gone offline to StartMainActivity.
        StartMainActivity();

        // Logged after StartMainActivity has run, whether that call opened MainActivity or posted
        // a retry.
        MorningApplication.WriteLog("INFO", "SplashActivity", "config", "DownloadLinks End");
    }

    /**
     * This is the single exit toward MainActivity. It leaves only once the cache is ready or the
     * app is offline. Until then it re-posts itself every 1000 ms with no retry limit, until the
     * splash is destroyed, and each retry brightens and repaints all four dots.
     */
    private void StartMainActivity() {

        // Besides the data chain, this method is called by Init in offline mode, by the
        // reachability probe from its background thread and by its own retry runnable.
        MorningApplication.WriteLog("INFO", "SplashActivity", "process", "StartMainActivity Start");

        // The violet fourth dot appears only once a config has been stored, so offline and
        // failed-proxy paths stop at fewer dots.
        if(MainApplication.GetConfig() != null) {
            DrawProgress(3);
        }

        try {
            // A ready cache or offline mode is enough; neither the contents nor the sign-in state
            // is checked here.
            if(MainApplication.IsReadyCache() || MainApplication.IsOfflineMode()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing the splash triggers onDestroy, which drops any retry still queued.
                finish();
                MorningApplication.WriteLog("INFO", "SplashActivity", "config", "SplashActivity End");
            } else {
                // Cache not ready yet: pulse the progress dots and retry in a second
                if (startHandler == null) {
                    // The main looper makes the retry run on the UI thread even when the probe
                    // thread made the first call.
                    startHandler = new Handler(Looper.getMainLooper());
                }
                startHandler.postDelayed(() -> {
                    // mAlpha starts at 150 and rises by 10 per retry up to 255. For example, after
                    // three retries the dots are drawn at alpha 180.
                    mAlpha = Math.min(mAlpha + 10, 255);

                    // Each retry redraws the logo and all four dots as new buttons, using eight
                    // description numbers per retry.
                    for (int i = 0; i < 4; ++i) {
                        DrawProgress(i);
                    }

                    StartMainActivity();
                }, 1000);
            }
        } catch (Exception e) {
            MorningApplication.WriteLog("ERROR", "SplashActivity", "process", "StartMainActivity Exception : " + e.toString());
            e.printStackTrace();
        }

        MorningApplication.WriteLog("INFO", "SplashActivity", "process", "StartMainActivity End");
    }

    /**
     * Sets network mode 1 when the system reports an active, connected or connecting network, 0
     * otherwise, and starts a background probe that can switch 1 back to 0.
     */
    private void InitNetworkMode() {
        // Mode 0 is the default, so a missing ConnectivityManager leaves the app offline.
        MainApplication.SetNetworkMode(0);
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                MainApplication.SetNetworkMode(1);
                // The probe waits five seconds, then connects to mProbeURL with a five-second
                // connect timeout, so a failure is noticed about five to ten seconds after
                // startup.
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            URL url = new URL(mProbeURL);
                            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                            urlc.setRequestProperty("User-Agent", "test");
                            urlc.setRequestProperty("Connection", "close");
                            urlc.setConnectTimeout(1000 * 5);
                            urlc.connect();

                            // Any code other than 200 switches to offline mode and calls
                            // StartMainActivity from this thread; a 200 only writes a log line and
                            // leaves the mode at 1.
                            if (urlc.getResponseCode() == 200) {
                                MorningApplication.WriteLog("INFO", "SplashActivity", "internet", "Success internet connection");
                            } else {
                                MainApplication.SetNetworkMode(0);
                                StartMainActivity();
                            }
                            // The connection is closed only on this path; when an exception is
                            // thrown, the catch blocks run instead.
                            urlc.disconnect();
                        } catch (MalformedURLException e1) {
                            MorningApplication.WriteLog("ERROR", "SplashActivity", "internet", "Error checking internet connection : " + e1.toString());
                            MainApplication.SetNetworkMode(0);
                            StartMainActivity();
                        } catch (Exception e) {
                            MorningApplication.WriteLog("ERROR", "SplashActivity", "internet", "Error checking internet connection : " + e.toString());
                            MainApplication.SetNetworkMode(0);
                            StartMainActivity();
                        }
                    }
                }.start();
            } else {
                // No active network, or one neither connected nor connecting: the mode stays 0 and
                // no probe starts.
                MainApplication.SetNetworkMode(0);
            }
        }
    }

    /**
     * Post-increments, so the first three calls return ProgressText0, ProgressText1 and
     * ProgressText2.
     */
    private String GetDescription() {
        return String.format(Locale.US, "ProgressText%d", nStepCount++);
    }

    /**
     * Redraws the logo, then adds a new transparent, non-clickable button 300 by 100 in
     * GetDisplayWidth and GetDisplayHeight units at (210, 1000) showing one dot. nStep 0 to 3
     * selects the dot, and any other value leaves the bitmap empty.
     */
    private void DrawProgress(int nStep) {

        DrawLogo();

        // A new button is made on every call, and btnProgress points at it from here on.
        btnProgress = new ImageButton(getApplicationContext());
        btnProgress.setBackgroundColor(Color.TRANSPARENT);
        btnProgress.setContentDescription(GetDescription());
        btnProgress.setClickable(false);
        final ImageButton progress = btnProgress;

        RelativeLayout layout = findViewById(R.id.layout);

        // The layout change is posted to the UI thread from a fresh thread, so DrawProgress can be
        // called from the database callbacks or the retry loop. The lambdas take this call's
        // button, whatever btnProgress holds when they run.
        new Thread(() -> runOnUiThread(() -> {
            // The first posted update puts this button into the layout with no image yet; the
            // second one, further down, sets the finished bitmap.
            if (progress != null) {
                layout.removeView(progress);
            }

            layout.addView(progress);
            progress.setImageBitmap(null);
        })).start();

        // The values pass through GetDisplayWidth and GetDisplayHeight instead of being used as
        // raw pixels, so the row keeps its place across screen sizes.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(100));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(210);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(1000);

        btnProgress.setLayoutParams(layoutParams);

        // A new ARGB_8888 bitmap starts fully transparent, so only the drawn dot shows over the
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bitmap);

        // The four dots share y = 50 and radius 25 and sit at x = 30, 105, 185 and 270, so each
        // call draws one dot at its own position.
        if(nStep == 0) {
            paint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
            // setColor also sets alpha from the colour, so alpha is applied afterwards; for
            // example, after two retries the dot is drawn at 170.
            paint.setAlpha(mAlpha);
            canvas.drawCircle(
                    MorningApplication.GetDisplayWidth(30),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    paint);
        }

        if(nStep == 1) {
            paint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorYellow));
            paint.setAlpha(mAlpha);
            canvas.drawCircle(
                    MorningApplication.GetDisplayWidth(105),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    paint);
        }

        if(nStep == 2) {
            paint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
            paint.setAlpha(mAlpha);
            canvas.drawCircle(
                    MorningApplication.GetDisplayWidth(185),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    paint);
        }

        if(nStep == 3) {
            paint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorViolet));
            paint.setAlpha(mAlpha);
            canvas.drawCircle(
                    MorningApplication.GetDisplayWidth(270),
                    MorningApplication.GetDisplayHeight(50),
                    MorningApplication.GetDisplayWidth(25),
                    paint);
        }

        // Posted from a fresh thread like the first update; it removes and re-adds the same button
        // and gives it the finished bitmap.
        new Thread(() -> runOnUiThread(() -> {
            if (progress != null) {
                layout.removeView(progress);
            }
            layout.addView(progress);
            progress.setImageBitmap(bitmap);
        })).start();
    }

    /**
     * Adds a new transparent, non-clickable 300 by 300 button at (210, 280) showing the
     * logo_classic bitmap, using the same two-step posting as DrawProgress.
     */
    private void DrawLogo() {

        btnLogo = new ImageButton(getApplicationContext());
        btnLogo.setBackgroundColor(Color.TRANSPARENT);
        btnLogo.setContentDescription(GetDescription());
        btnLogo.setClickable(false);
        final ImageButton logo = btnLogo;

        RelativeLayout layout = findViewById(R.id.layout);

        new Thread(() -> runOnUiThread(() -> {
            if (logo != null) {
                layout.removeView(logo);
            }
            layout.addView(logo);
            logo.setImageBitmap(null);
        })).start();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300));
        layoutParams.leftMargin = MorningApplication.GetDisplayWidth(210);
        layoutParams.topMargin = MorningApplication.GetDisplayHeight(280);

        btnLogo.setLayoutParams(layoutParams);

        Bitmap bitmap = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bitmap);
        // With a null source rectangle the whole logo is scaled to fill the destination rectangle,
        // which is exactly the button's bitmap size.
        canvas.drawBitmap(
                MainApplication.GetBitmap("logo_classic"),
                null,
                new Rect(0,0, MorningApplication.GetDisplayWidth(300), MorningApplication.GetDisplayHeight(300)),
                null);

        new Thread(() -> runOnUiThread(() -> {
            if (logo != null) {
                layout.removeView(logo);
            }
            layout.addView(logo);
            logo.setImageBitmap(bitmap);
        })).start();
    }

    /**
     * Only when signed in with a stored account, Play Games popups are anchored to the activity's
     * content view at the top centre.
     */
    private void InitGPG() {

        if(MainApplication.IsLogin()) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

            if (account != null) {
                GamesClient gamesClient = Games.getGamesClient(this, account);
                gamesClient.setViewForPopups(findViewById(android.R.id.content));
                gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER);
            }
        }
    }

    /**
     * Starts a silent sign-in with GetSignInOptions when MainApplication reports a login; the
     * result is handled in onComplete.
     */
    private void signInSilently() {

        if(MainApplication.IsLogin()) {

            MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signInSilently Start");

            GoogleSignInOptions gso = GetSignInOptions();

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            // Account details are logged only when the stored account already holds every scope
            // that GetSignInOptions asks for.
            if (GoogleSignIn.hasPermissions(account, gso.getScopeArray())) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin DisplayName : " + account.getDisplayName());
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin Email : "  + account.getEmail());
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin FamilyName : "  + account.getFamilyName());
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin GivenName : "  + account.getGivenName());
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "GoogleSignIn.hasPermission");
            }

            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
            Task<GoogleSignInAccount> task = signInClient.silentSignIn();
            // Registering the listener with the activity ties the callback to this activity's
            // lifecycle.
            task.addOnCompleteListener(this, this::onComplete);

            MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signInSilently End");
        }
    }

    // The options of the silent sign-in, and of the menu's sign-in (MainActivity) that grants them
    static GoogleSignInOptions GetSignInOptions() {
        // Create the client used to sign in to Google services.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestServerAuthCode(MainApplication.GetString("default_web_client_id"))
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();
        // The server auth code requested above is what firebaseAuthWithPlayGames later exchanges
        // for a Firebase credential.
        return gso;
    }

    /**
     * On a successful silent sign-in, starts the Firebase login and stores the account email as
     * the profile's user ID.
     */
    private void onComplete(Task<GoogleSignInAccount> task) {

        try {

            MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "onComplete Start");

            if (task != null) {
                // The result is read before the success check, so any exception it throws goes
                // straight to the catch below.
                GoogleSignInAccount signedInAccount = task.getResult();

                if (task.isSuccessful()) {
                    MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signInClient isSuccessful()");
                    if(signedInAccount != null) {

                        // The Firebase login is started before the details are logged and the user
                        // ID is set; it completes later in its own listener.
                        firebaseAuthWithPlayGames(signedInAccount);

                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin DisplayName : " + signedInAccount.getDisplayName());
                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin Email : "  + signedInAccount.getEmail());
                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin FamilyName : "  + signedInAccount.getFamilyName());
                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin GivenName : "  + signedInAccount.getGivenName());

                        // The profile's user ID is set only when the account carries an email.
                        if(signedInAccount.getEmail() != null) {
                            MainApplication.GetProfile().SetUserID(signedInAccount.getEmail());
                        }

                        if(task.getException() != null) {
                            MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "message : " + task.getException().getMessage());
                        }
                    }
                } else {
                    MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signInClient not isSuccessful()");
                    if(task.getException() != null) {
                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "message : " + task.getException().getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling the result ends as a short login-failed toast plus a
            // log line.
            Toast.makeText(this, MainApplication.GetString("txtLoginFailed"), Toast.LENGTH_SHORT).show();
            MorningApplication.WriteLog("ERROR", "SplashActivity", "signin", "GoogleSignin::onComplete : " + e.toString());
        }
    }

    /**
     * Exchanges the account's server auth code for a Play Games credential and signs in to
     * Firebase with it.
     */
    @SuppressWarnings("ConstantConditions")
    private void firebaseAuthWithPlayGames(final GoogleSignInAccount acct) {

        if (acct != null && acct.getServerAuthCode() != null) {

            // The FirebaseAuth instance is stored first, so the sign-in below runs through
            // MainApplication's copy.
            MainApplication.SetAuth(FirebaseAuth.getInstance());

            String auth_code = acct.getServerAuthCode();
            if (auth_code != null) {
                AuthCredential credential = PlayGamesAuthProvider.getCredential(auth_code);
                MainApplication.GetAuth().signInWithCredential(credential)
                        .addOnCompleteListener(this, task -> {
                            // Only a successful Firebase login stores the Google account in
                            // MainApplication; a failure calls updateUI, which only logs.
                            if (task.isSuccessful()) {
                                MainApplication.SetGoogleSignInAccount(acct);
                            } else {

                                updateUI(null);
                            }
                        });
            }
        }
    }

    /**
     * Does nothing but write a log line; the user argument is not read.
     */
    private void updateUI(@Nullable FirebaseUser user) {

        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "updateUI Start");
    }

    /**
     * With a Firebase user that has a display name, stores the email, name and photo address,
     * publishes the profile and sets the login flag; otherwise it only logs.
     */
    private void SetUserProfile(final GoogleSignInAccount account, final FirebaseUser user)
    {
        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile Start");
        if(user != null) {
            String fireName = user.getDisplayName();
            String name = account.getEmail();
            String image = "";
            Uri photoUrl = account.getPhotoUrl();

            if(photoUrl == null) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile : photoUrl is null");
            }

            // The display name comes from the Firebase user, while the email and photo come from
            // the Google account.
            if(fireName != null) {
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile : displayname = " + fireName);
                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile : email = " + name);
                if(name != null) {
                    MainApplication.SetUserEmail(name);
                }

                MainApplication.SetDisplayName(fireName);

                if(photoUrl != null) {
                    image = account.getPhotoUrl().getPath();

                    if(image != null) {
                        image = "https://" + account.getPhotoUrl().getAuthority() + account.getPhotoUrl().getPath() + "?sz=76";
                        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile " + image);
                        MainApplication.SetPhotoUrl(image);
                    }
                }

                // The profile is posted after all the setters above, so the map contains the new
                // email, name and photo.
                ProfileMethod.Post(MainApplication.GetProfile().toMap());

                // The login flag is set only on this path, after a display name was found.
                MainApplication.SetLogin(true);

                MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile Redraw()");
            }
        }

        MorningApplication.WriteLog("INFO", "SplashActivity", "signin", "signin SetUserProfile End");
    }

    /**
     * When the cache is already ready and the app is online, skips the splash
     * screen and opens MainActivity on the "Notice" page directly.
     */
    private boolean ForegroundPushProcess() {
        // The negation applies only to IsOfflineMode, so the result is true when the app is not
        // offline and the cache is ready.
        boolean bIsShowSplash = !MainApplication.IsOfflineMode() && MainApplication.IsReadyCache() ? true : false;

        if(bIsShowSplash) {
            // The start page is set before the intent is started, so MainActivity opens on the
            // notice page.
            MainApplication.SetStartPage("Notice");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        return bIsShowSplash;
    }
}
