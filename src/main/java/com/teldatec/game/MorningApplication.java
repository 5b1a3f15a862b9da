/*
 * Application subclass that, at startup, sets up a cache for web resources and builds a MorningSDK
 * instance with a license and a set of protection switches. It then acts as a static hub for the
 * rest of the app. onCreate stores the Application and its Resources in static fields, so the
 * static helpers that touch the context or resources depend on onCreate having run first. Logging
 * goes out by level to logcat and, in test mode, also to a native file writer and to LogMethod.
 * In-app updates run as AppUpdateBegin, which registers the listener and calls AppUpdateStart,
 * then AppUpdateResume on return, with AppUpdateEnd firing a one-shot completion callback.
 */
package com.teldatec.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.teldatec.game.cachewebview.WebviewActivity;
import com.teldatec.game.database.LogMethod;
import com.teldatec.security.MorningSDK;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class MorningApplication extends Application {
	/**
	 * Created only inside onCreate, so it is null until the application has been created.
	 */
	public static MorningSDK mMorningSDK;

	// Loads the native library that backs the JNI methods below.
	static {
		System.loadLibrary("morning");
	}

	/**
	 * onCreate joins this value and license_data, each followed by the "_END_" marker, into the
	 * single string it passes to setLicense.
	 */
	public static String license_key_data = "TUlJQ2RRSUJBREFOQmdrcWhraUc5dzBCQVFFRkFBU0NBbDh3Z2dKYkFnZVMLb7mDFTp2GRZMG41fc0cZkKg4vFLBmSMAL6gLYOBZd2Kbsm0tVSHUUBY7R9cNz1P2OUa6mbkCXXgHX08eBCalTYB5YP0gDwSICDpUv7HapJCDpfTUzDUgiFYLJSfEVttOZ548PkDlCQhaJtSRlRDKZsbFASjAaI8qBEjQCPOoBSywIFddH4xGXRgpTB7GF0JspKn7jMuhNlknVI1OrApShX1MZMu5BhCjZTeIFJtbQbHiGVEDPAGBS3wPTR5GAVPERHCPMzkVhHjTvcuSFHfxQcOyZuEXdi71H87gE1eDL0lqUyX3ZMuVZYmSlBZqqSa4WHC7CTC4RcJelnsrPne2w81dDGt7ufOcZzXZN0eGfvQlCjq3WIRVzwxQYYboHZL2vYjKRpCFLVYAz7RsRYXCy4XGfofAWkHCY6a5eH1RWvYiJ0YfMPGjKFCjtRSkpqE2d2RQHGOrHIS6jIjpGcEKeY6pE9LQKrTPKYn8gribrRHwrEuFUROlxUsIPHBiE8nOuOqQkPk1tUx6wdRbYtTgAFk9Q9pHNkkFIfA4ATWuzDKWFYvOY4hGy2DLzVj2rsrOwe6wyCJRBIUsDOAWXrbOPCSQi99eYwKTPFEHfQRRIGr7q3mvaLEjLPzsyQBkYsPXP0RDMXJZnYI2T3rfHWy7N6R5o3WZrUfPGj3RqsdcbGLESrYGeoD9tJEiRBnPJ1HOMtQSVYSnF8UjQjo6vux5NE4SiFLTAEUjjUJEV0SjGPEnovBHIUiTIOgyjHHfnUNNjBa5LFw1CHN2m43fFxYUAGX8JnVANyktVIJCPOQcJIz5MEREyuxaSKk7JtstFsaUj0WnGqQoTV2slMcvOBM5N52YAGfiI33IYNIhQDanURZGRn6dmmAeNioshErMK0iuSX5yDQZ0dMIqKCHZNaD8K9TdT7JfPOrMPde2QiuCD6uaM0XFH1L0GWyUXD0sXwqFLRJJKKD7WyzUDSk4uTfiJE4uuA3mFAB1rQbIK5qKZ6VPGAlEsu3lQaGHkRqUTfH9J4DxDJH0G9YeGTAALmj6ORLHRfZTDrNOOD3ZqUBmXZ==";
	public static String license_data = "Z0NCNHZNSG0vM0tBdGgrV05pRFVCd1JVZzBOWmtjdFVjTDdVTkQ1S0JSeXM3NWc1Q2EwUi9uBqm3mEAohIgEAHi2X0A2VFanGMBFrm9OdpFGMsHkU4tPH3HHHPXArjgrJ5Cgb6MqO0BWXWeQeEFZDlcdX2OdEXCCql28QTDyE4E4bsuQj99sKTeTS5uAt2XINvUDTyzDWTrABZjwMkLqxeCgEUbyN0yXBWlTAV7FFjAlKQqmaFQNOdKQNC5odHGKDnMIEJVbNHLUMPAtP5l9OsyqDIedP0Rll0FZL7YEScsgE4RlR1FYDfHsNXIFqUYrNUMqoZT9UUu3THsjU2HVSQCNcOtkNvq5RlN4A7IKXkkDm3fOQ0CsmQQSfJeEFsc4HFNOX1JcfGJnYSYdGYOcXdbqGI1hM77WGFlbIQKDAAL0AlVuS7UrQNrfwGK8fgIHmOMLwZKOS6WyadDuLH0SUaRyVEzRZY6CE1M5XHUaQOYTFS12Vmc4MZzgt6W8hRT8RJ8flAIzVP4JZBdyUPEkGdNbF0w4tEnvlOyXJ0LqUPQBvuMEH8QtHZZ1JQp4UuNoglmOUMObfRcBMDUSqDffZq3atQlOT6AVPp3sv8QzApj4QSEaZwwCZ9sCHACJNdSNLUaynxsNOY8UZHR1JshZVBjYB6QfOaGoYXvEScRhWo38Z2DTOVwoPB2IMN77Y3WVOjt9K0EbfVdQA8J5X1hJA59xKej3ZP1kCtytSAcJvXZ1UyMSt3zUO7rSAiXWl7Iea1vclnmTmZYCN0c2QXRYCoY8JxXbzGYWb8TDWcLcT9QGJDbBZDzqMsNXGGMPCU52UErbYMpENUXEdp9GHKxlOSO3j985UxEnqUSttX80COw3olXoEvJlM9LmR4F6snRrc8eZXKJhtCI1MJvIRuOiLQVjWCvETzGVkNf5pj5ACcilPZayrQoFB1LrgrQaT4OQOKpDEkLWeBUHf5KuZ8AsUxrDRVogHkyyo7kunz4rDGiTKOaDR2UbK0rRiWTkN3hSYZzFgBr5RTAcKhXND52msjpEWhcgptuSWLN6LO68RS3BArf2kmPlRLodeS5fWPZhN6pzvTcgQlZEi1A7YHUktESDQjYZH4xEUEZKvgQfoPCQVYqKOLjRuUznAxmqKS24UOgWZwRdMVXyR0WXfrYAGxtQAvVaMwBJKJl5dFI2mBPHM3LMY3PqKSXWV86Dw35hNJlTUMElY0vky9b2tlCWHB7yWBVwTr5Bf7S8J08IQMemJ60lBgZJNdf2hxzAD4YTUVH8MjmiF2uXuPT4Vl8VACnoG0yFHIVgdKINRLR4cZ2wGXmtRKLUJ5EHug23D5w7URt3IMNAj1c1cm7tLJ46MB8BJ6IcoEvUqkRaRRASZHDrR4bmOaOnJ0Z6WDNUL0iMhRPbPI8TYx==";

	/**
	 * Set once in onCreate and read by every static helper that needs a Context, so those helpers
	 * must not run before onCreate.
	 */
	protected static Application mContext;
	/**
	 * Read by GetSystemWidth and GetSystemHeight to get the current orientation and smallest
	 * screen width.
	 */
	protected static Resources mResource;

	/**
	 * These flags start false and change only through their setters, so test-only logging stays
	 * off until a caller sets it.
	 */
	private static boolean mLoggingExMode;
	private static boolean mRemoteLoggingMode;
	private static boolean mTestMode;
	private static boolean mWebviewDebug;

	/**
	 * Never reassigned in this class, so IsNoStoreMode keeps returning its negation.
	 */
	private static boolean mStoreMode =true;
	protected static boolean bIsInitialized = false;
	protected static boolean mInitFirebase = false;

	public static AppUpdateManager mAppUpdateManager;
	public static InstallStateUpdatedListener listener;

	/**
	 * The order matters. mContext must be assigned before InitWebview, because InitWebview builds
	 * its cache paths from mContext.getCacheDir().
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mResource = getResources();
		InitWebview();



		// When this guard fails, mMorningSDK stays null, yet the configuration calls below still
		// dereference it.
		if(mContext != null) {

			// Resulting layout: license_key_data, then "_END_", then license_data, then a trailing
			// "_END_".
			String licenseKey = license_key_data + "_END_" + license_data + "_END_";
			Log.d("MorningSDK", "setLicense Start");
			mMorningSDK = new MorningSDK();
			mMorningSDK.setLicense(mContext, licenseKey,
					"voip.tilegame.example\ncom.teldatec.picturepuzzles\ntilegame.example\n1234567890987654321\n");
			Log.d("MorningSDK", "setLicense End");
		}


		Log.d("MorningSDK", "Configuration Start");
		Log.d("MorningSDK", "setScreenProtectEnable enabled");
		mMorningSDK.setScreenProtectEnable(Boolean.TRUE);

		Log.d("MorningSDK", "setRootingCheckEnable enabled");
		mMorningSDK.setRootingCheckEnable(Boolean.TRUE);

		Log.d("MorningSDK", "setSignatureVerifyEnable enabled");
		mMorningSDK.setSignatureVerifyEnable(Boolean.TRUE);

		Log.d("MorningSDK", "setFridaProtectEnable enabled");
		mMorningSDK.setFridaProtectEnable(Boolean.TRUE);

		Log.d("MorningSDK", "setMagiskHideProtectEnable enabled");
		mMorningSDK.setMagiskHideProtectEnable(Boolean.TRUE);

		Log.d("MorningSDK", "setTamperProtectEnable enabled");
		mMorningSDK.setTamperProtectEnable(Boolean.TRUE);

		// Store builds turn on the debugger, market and debuggable checks. Other builds explicitly
		// pass FALSE instead of leaving those three switches unset. The six switches above are
		// enabled in both cases.
		if(MainApplication.IsStoreBuild()) {
			Log.d("MorningSDK", "setDebuggerProtectEnable enabled");
			mMorningSDK.setDebuggerProtectEnable(Boolean.TRUE);

			Log.d("MorningSDK", "setMarketVerifyEnable enabled");
			mMorningSDK.setMarketVerifyEnable(Boolean.TRUE);

			Log.d("MorningSDK", "setDebuggableProtectEnable enabled");
			mMorningSDK.setDebuggableProtectEnable(Boolean.TRUE);
		}else {
			Log.d("MorningSDK", "setDebuggerProtectEnable disabled");
			mMorningSDK.setDebuggerProtectEnable(Boolean.FALSE);

			Log.d("MorningSDK", "setMarketVerifyEnable disabled");
			mMorningSDK.setMarketVerifyEnable(Boolean.FALSE);

			Log.d("MorningSDK", "setDebuggableProtectEnable disabled");
			mMorningSDK.setDebuggableProtectEnable(Boolean.FALSE);
		}

		Log.d("MorningSDK", "Configuration End");
	}

	///////////////////////////////////////////////////////////
	public static boolean IsFirebaseInit() {
		return mInitFirebase;
	}

	public static boolean IsLoggingExMode() {
		return mLoggingExMode;
	}

	public static void SetLoggingExMode(boolean mode) {
		mLoggingExMode = mode;
	}

	public static boolean IsRemoteLoggingMode() {
		return mRemoteLoggingMode;
	}

	public static void SetRemoteLoggingMode(boolean mode) {
		mRemoteLoggingMode = mode;
	}

	public static boolean IsTestMode() {
		return mTestMode;
	}

	public static void SetTestMode(boolean mode) {
		mTestMode = mode;
	}

	public static boolean IsWebviewDebug() {
		return mWebviewDebug;
	}

	public static void SetWebviewDebug(boolean mode) {
		mWebviewDebug = mode;
	}

	public static boolean IsNoStoreMode() {
		return !mStoreMode;
	}
	////////////////////////////////////////////////////////////////

	public static void WriteLog(String _level, String _tag, String sub, String msg) {
		// The level is matched by substring in a fixed order, so "WARNING" goes to WriteWarn, and
		// a level containing both "INFO" and "ERROR" goes to WriteInfo. A null level throws
		// NullPointerException from contains.
		if(_level.contains("INFO")) {
			WriteInfo(_tag, _level + " " + sub + " " + msg);
		}else
		if(_level.contains("WARN")) {
			WriteWarn(_tag, _level + " " + sub + " " + msg);
		}else
		if(_level.contains("ERROR")) {
			WriteError(_tag, _level + " " + sub + " " + msg);
		} else {
			// Levels matching none of the three keywords fall back to the two-argument WriteLog
			// overload.
			WriteLog(_tag, _level + " " + sub + " " + msg);
		}

		// File logging needs both the extended-logging and test flags. WriteLogEx receives the
		// tag, level, sub-tag and message joined by spaces.
		if(IsLoggingExMode() && IsTestMode()) {
			WriteLogEx(_tag + " " + _level + " " + sub + " " + msg);
		}

		// Forwarded to LogMethod only after Firebase initialisation is flagged and only in test
		// mode. This copy carries the tag and message but not the sub-tag.
		if(IsFirebaseInit() && IsTestMode()) {
			LogMethod.WriteLog(_level, _tag + " : " + msg);
		}
	}

	/**
	 * Emitted only when the build is a store build or test mode is on. Like the three helpers
	 * below, it writes at debug level whatever the severity, and prefixes the message with its
	 * tag.
	 */
	public static void WriteLog(String _tag, String msg) {
		if (MainApplication.IsStoreBuild() || MorningApplication.IsTestMode()) {
			Log.d(_tag, _tag + " : " + msg);
		}
	}

	public static void WriteInfo(String _tag, String msg) {
		if (MainApplication.IsStoreBuild() || MorningApplication.IsTestMode()) {
			Log.d(_tag, _tag + " : " + msg);
		}
	}

	public static void WriteWarn(String _tag, String msg) {
		if (MainApplication.IsStoreBuild() || MorningApplication.IsTestMode()) {
			Log.d(_tag, _tag + " : " + msg);
		}
	}

	public static void WriteError(String _tag, String msg) {
		if (MainApplication.IsStoreBuild() || MorningApplication.IsTestMode()) {
			Log.d(_tag, _tag + " : " + msg);
		}
	}

	/**
	 * Appends msg to a per-day, per-process log file through native code. It returns silently when
	 * write-storage permission is not granted, and logs any exception instead of throwing.
	 */
	public static void WriteLogEx(String msg) {
		try {
			int permission = ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
				String getTime = df.format(new Date());
				int pid = android.os.Process.myPid();
				// Example: on a date formatted as 20240131 with process id 4242, the name becomes
				// MJP_20240131_4242, and the file is MJP_20240131_4242.log.
				String PathName = "MJP_" + getTime + "_" + pid;

				File storageDir;
				// From API 29 the app-specific external Pictures directory is used. Older versions
				// use the shared public Pictures directory.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					storageDir = mContext.getExternalFilesDir(
							Environment.DIRECTORY_PICTURES
					);
				} else {
					storageDir = Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES
					);
				}

				Log.d("logging", "storageDir : " + storageDir);
				// Every occurrence of "Pictures" in the path is replaced, so a sibling "Log"
				// directory is targeted. If getExternalFilesDir returned null, toString throws and
				// the outer catch handles it.
				String LogPath = storageDir.toString().replace("Pictures", "Log");

				File path = new File(LogPath);
				try {
					// mkdir creates only the last path component and returns false when the
					// directory already exists, which is the normal case after the first write.
					if (path.mkdir()) {
						Log.d("logging", "Directory created");
					}
				} catch (Exception e) {
					Log.d("logging", "Logging Exception");
				}

				LogPath = LogPath + "/" + PathName + ".log";
				WriteLogExJNI(LogPath, msg);
			}
		} catch (Exception ioe) {
			Log.d("logging", "Logging IOException : " + ioe.toString());
		}
	}

	/**
	 * Implemented in the native library loaded by the static initializer; receives the full file
	 * path and the text to write.
	 */
	public static native void WriteLogExJNI(String path, String text);

	private static WindowManager getWindowManager(){
		return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Returns the usable window width in pixels, using window metrics from API 30 and display
	 * metrics before that.
	 */
	public static int GetSystemWidth(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// API 30 and above: window bounds minus system bar insets where needed
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			Rect rect = metrics.getBounds();
			WindowInsets windowInsets = metrics.getWindowInsets();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars()
			);
			int screenWidth = rect.width();
			// Only in landscape on devices narrower than 600dp are the left and right system-bar
			// insets removed. Example: bounds 2400 wide with insets left 0 and right 132 gives
			// 2268. Portrait and large-screen windows keep the full width.
			if((mResource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					&& (mResource.getConfiguration().smallestScreenWidthDp < 600)) {
				int insetsWidth = insets.right + insets.left;
				screenWidth = rect.width() - insetsWidth;
			}
			return screenWidth;

		} else {
			// Below API 30: legacy display metrics
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
			return outMetrics.widthPixels;
		}
	}

	/**
	 * Counterpart of GetSystemWidth for height, with the inset rule reversed between orientations.
	 */
	public static int GetSystemHeight(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// API 30 and above: window bounds minus system bar insets where needed
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			Rect rect = metrics.getBounds();
			WindowInsets windowInsets = metrics.getWindowInsets();
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars()
			);
			int screenHeight = rect.height();
			// In landscape on small screens the full height is kept. Every other case subtracts
			// the top and bottom system-bar insets, e.g. 2400 minus 80 and 48 gives 2272.
			if((mResource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					&& (mResource.getConfiguration().smallestScreenWidthDp < 600)){
				screenHeight = rect.height();
			}else{
				int insetsHeight = insets.bottom + insets.top;
				screenHeight = rect.height() - insetsHeight;
			}
			return screenHeight;
		} else {
			// Below API 30: legacy display metrics
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);
			return outMetrics.heightPixels;
		}
	}

	/**
	 * Scales a width from a 720-pixel-wide design to the real screen. Example: 360 on a 1080-wide
	 * screen is 0.5 × 1080 = 540. The cast truncates any fraction.
	 */
	public static int GetDisplayWidth(int _width) {
		int dw = MorningApplication.GetSystemWidth();
		double dscale = _width / 720.0;

		return (int) (dw * dscale);
	}

	/**
	 * Same scaling against a 1280-pixel-tall design. Example: 640 on a height of 2340 is 0.5 ×
	 * 2340 = 1170.
	 */
	public static int GetDisplayHeight(int _height) {
		int dh = MorningApplication.GetSystemHeight();
		double dscale = _height / 1280.0;

		return (int) (dh * dscale);
	}

	/**
	 * Reads the package signatures and logs the hash code of each. The final log line reports the
	 * last one, or 1 if reading failed.
	 */
	private static boolean IsGoogleMarket() {
		int signatureHashcode = 1;
		try {
			Signature[] sigs = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(),
					PackageManager.GET_SIGNATURES
			).signatures;

			for (Signature signature : sigs) {
				signatureHashcode = signature.hashCode();
				MorningApplication.WriteLog(
						"INFO", "MorningApplication", "google",
						"Signature hashcode : " + signature.hashCode()
				);
			}
		} catch (Exception ex) {
			MorningApplication.WriteLog(
					"ERROR", "MorningApplication", "google",
					"IsGoogleMarket Exception : " + ex.toString()
			);
			ex.printStackTrace();
		}

		MorningApplication.WriteLog(
				"INFO", "MorningApplication", "google",
				"SignatureHashcode : " + signatureHashcode
		);
		return true;
	}

	/**
	 * True when at least one activity can handle the intent with the default category, so callers
	 * can fall back before startActivity would fail.
	 */
	private static boolean IsIntentAvailable(Intent intent) {
		final PackageManager packageManager = mContext.getPackageManager();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(
				intent,
				PackageManager.MATCH_DEFAULT_ONLY
		);

		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tries a store app URI first. When nothing can handle it, the matching web page opens in
	 * WebviewActivity instead of an external browser.
	 */
	public static void OpenStore(String bundleIdentifier) {
		if(MorningApplication.IsGoogleMarket()) {
			final Uri uri = Uri.parse("market://details?id=" + bundleIdentifier);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is required because mContext is the Application, not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (MorningApplication.IsIntentAvailable(intent)) {
				mContext.startActivity(intent);
			} else {
				MorningApplication.openURL(
						"https://play.google.com/store/apps/details?id=" +
								bundleIdentifier + "&referrer=gamestudio"
				);
			}
		} else {
			final Uri uri = Uri.parse("amzn://apps/android?p=" + bundleIdentifier);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (MorningApplication.IsIntentAvailable(intent)) {
				mContext.startActivity(intent);
			} else {
				MorningApplication.openURL(
						"http://www.amazon.com/gp/mas/dl/android?p=" +
								bundleIdentifier + "&referrer=gamestudio"
				);
			}
		}
	}

	/**
	 * Every URL opens in the in-app WebviewActivity, which receives the address in the "url"
	 * extra.
	 */
	public static void openURL(String _url) {
		Intent intent = new Intent(mContext, WebviewActivity.class);
		intent.putExtra("url", _url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		MorningApplication.WriteLog("INFO", "MorningApplication", "webview", "openURL");
	}

	/////////////////////////////////////////////////////
	public interface UpdateCallbackListener {
		void updateComplete();
	}

	/**
	 * Holds at most one callback, which AppUpdateEnd invokes once and then clears.
	 */
	public static UpdateCallbackListener mUpdateListener;

	public static void setCallbackListener(
			UpdateCallbackListener listener
	) {
		mUpdateListener = listener;
	}
	/////////////////////////////////////////////////////

	public static boolean IsFirstLaunch() {
		// A stored value of 0, or a missing key, means first launch. It stays true until
		// WriteFirstLaunch stores the current time.
		long durationMilliseconds = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getLong("date_firstlaunch", 0);

		if (durationMilliseconds == 0) {
			return true;
		}

		return false;
	}

	public static void WriteFirstLaunch() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		editor.putLong("date_firstlaunch", System.currentTimeMillis());
		// apply writes asynchronously, so the value is visible at once through the shared
		// preferences object, but the disk write may finish later.
		editor.apply();
	}

	/**
	 * Configures the shared cache interceptor. Static and dynamic caches are kept in separate
	 * directories under the app cache dir, with a limit of 1024 × 1024 × 100 = 104857600 bytes and
	 * 20-second connect and read timeouts.
	 */
	public static void InitWebview() {
		WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(mContext);
		builder.setCachePath(new File(mContext.getCacheDir(), "morningcache"))
				.setDynamicCachePath(new File(mContext.getCacheDir(), "morningdynamiccache"))
				.setCacheSize(1024 * 1024 * 100)
				.setConnectTimeoutSecond(20)
				.setReadTimeoutSecond(20);
		CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
		// Adds json to the cached extensions and drops swf from them.
		cacheExtensionConfig.addExtension("json")
				.removeExtension("swf");
		builder.setCacheExtensionConfig(cacheExtensionConfig);
		builder.setAssetsDir("static");
		builder.isAssetsSuffixMod(true);
		// The debug flag is read only when this runs, which is from onCreate, so changing it later
		// does not affect the already built interceptor.
		if (MorningApplication.IsWebviewDebug()) {
			builder.setDebug(true);
		}
		// The interceptor returns true for every resource, so no resource is filtered out by type
		// here.
		builder.setResourceInterceptor(resource -> {
			return true;
		});
		WebViewCacheInterceptorInst.getInstance().init(builder);
	}

	/**
	 * Must be called before AppUpdateStart or AppUpdateResume, because it is the only place
	 * mAppUpdateManager and the install listener are created.
	 */
	public static void AppUpdateBegin(Activity mainActivity) {
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "AppUpdateBegin");
		mAppUpdateManager = AppUpdateManagerFactory.create(mContext);

		// When the download finishes, the listener calls completeUpdate, which installs and
		// restarts the app. All other states are only logged.
		listener = state -> {
			if (state.installStatus() == InstallStatus.DOWNLOADING) {
				MorningApplication.WriteLog(
						"INFO", "MorningApplication", "AppUpdate", "installStatus() : " + InstallStatus.DOWNLOADING
				);
			} else if (state.installStatus() == InstallStatus.DOWNLOADED) {
				mAppUpdateManager.completeUpdate();
			}
			MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "installStatus() : " + state.installStatus());
		};
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "registerListener");
		mAppUpdateManager.registerListener(listener);

		AppUpdateStart(mainActivity);
	}

	/**
	 * Queries the update info asynchronously, so the END log line is normally written before the
	 * success callback runs.
	 */
	public static void AppUpdateStart(Activity mainActivity) {
		MorningApplication.WriteLog(
				"INFO", "MorningApplication", "AppUpdate", "AppUpdateStart START"
		);

		// Checks that the platform will allow the specified type of update.
		mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
			MorningApplication.WriteLog(
					"INFO", "MorningApplication", "AppUpdate", "AppUpdateStart addOnSuccessListener"
			);
			// Only immediate updates are started here.
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
				MorningApplication.WriteLog(
						"INFO", "MorningApplication", "AppUpdate", "AppUpdateStart UPDATE_AVAILABLE"
				);
				if (mAppUpdateManager != null) {
					try {
						// Request code 3000 identifies the update flow's result in the activity's
						// result handling. A failure to start is logged rather than thrown.
						mAppUpdateManager.startUpdateFlowForResult(
								appUpdateInfo, AppUpdateType.IMMEDIATE, mainActivity, 3000);
					} catch (Exception ex) {
						MorningApplication.WriteLog(
								"ERROR", "MorningApplication", "AppUpdate",
								"startUpdateFlowForResult : Exception : "
										+ ex.toString()
						);
					}
				}
			} else {
				MorningApplication.WriteLog(
						"INFO", "MorningApplication", "AppUpdate", "AppUpdateStart not UPDATE_AVAILABLE"
				);
				// When no allowed immediate update exists, control passes straight to AppUpdateEnd
				// so the waiting caller can continue.
				AppUpdateEnd();
			}
		});
		MorningApplication.WriteLog(
				"INFO", "MorningApplication", "AppUpdate", "AppUpdateStart END"
		);
	}

	/**
	 * Called when the activity returns. It restarts the immediate flow only when an update that
	 * was already triggered is still in progress, and does nothing when no manager exists yet.
	 */
	public static void AppUpdateResume(Activity mainActivity) {
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "AppUpdateStart START");
		if (mAppUpdateManager != null) {
			mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
				if (appUpdateInfo.updateAvailability()
						== UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
					// If an in-app update is already running, resume the update.
					try {
						mAppUpdateManager.startUpdateFlowForResult(
								appUpdateInfo,
								AppUpdateType.IMMEDIATE,
								mainActivity,
								3000);
					} catch (Exception ex) {
						MorningApplication.WriteLog(
								"ERROR", "MorningApplication", "update",
								"startUpdateFlowForResult(onResume) : Exception : "
										+ ex.toString()
						);
					}
				}
			});
		}
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "AppUpdateStart END");
	}

	/**
	 * Invokes the registered callback and clears it, so a second call returns early without
	 * notifying anyone.
	 */
	public static void AppUpdateEnd() {
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "AppUpdateEnd START");
		if (mUpdateListener == null) {
			return;
		}

		mUpdateListener.updateComplete();
		MorningApplication.setCallbackListener(null);
		MorningApplication.WriteLog("INFO", "MorningApplication", "AppUpdate", "AppUpdateEnd END");
	}

	/**
	 * Never returns the decoder's null. A missing or undecodable file yields the bitmap that
	 * MainApplication.GetBitmap returns for "placeholder".
	 */
	public static Bitmap BitmapDecodeFromFile(String _file, BitmapFactory.Options opts) {
		Bitmap rbmp = BitmapFactory.decodeFile(_file, opts);
		if (rbmp == null) {
			rbmp = MainApplication.GetBitmap("placeholder");
		}

		return rbmp;
	}

	/**
	 * Decodes with default options.
	 */
	public static Bitmap BitmapDecodeFromFile(String _file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		return MorningApplication.BitmapDecodeFromFile(_file, opts);
	}

	// Reads Build.SERIAL through reflection
	public static String GetSerial() {
		String serialId;
		try {
			Object serial = Build.class.getField("SERIAL").get(null);
			if (serial != null) {
				serialId = serial.toString();
			} else {
				MorningApplication.WriteLog(
						"ERROR", "MorningApplication", "psuedoid",
						"Build.class.getField(\"SERIAL\").get(null)"
				);
				serialId = "null";
			}
		} catch (Exception ex) {
			MorningApplication.WriteLog(
					"ERROR", "MorningApplication", "psuedoid",
					"GetUniquePsuedoID Exception : " + ex.toString()
			);
			serialId = "serial";
		}

		return serialId;
	}

	/**
	 * Build.SUPPORTED_ABIS lists ABIs in preference order, so taking the last non-empty entry
	 * returns the least preferred one. Example: arm64-v8a, armeabi-v7a, armeabi gives armeabi. An
	 * empty array leaves the armeabi-v7a default.
	 */
	public static String GetCPUABI() {
		String rABI = "armeabi-v7a";
		for (String str : Build.SUPPORTED_ABIS) {
			// the last non-empty entry wins
			if (str.length() > 0) {
				rABI = str;
			}
		}

		return rABI;
	}

	/**
	 * Implemented in the native library loaded by the static initializer; takes and returns a
	 * string.
	 */
	public static native String requestToken(String input);
}
