package com.teldatec.game;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.teldatec.game.database.ContentsMethod;
import com.teldatec.game.database.FirebaseMethod;
import com.teldatec.game.database.ProfileMethod;
import com.teldatec.game.network.Banner;
import com.teldatec.game.network.Config;
import com.teldatec.game.network.EndAD;
import com.teldatec.game.network.Interstitial;
import com.teldatec.game.network.Native;
import com.teldatec.game.network.Profile;
import com.teldatec.game.network.Proxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The manifest's Application: static state of the game on top of MorningApplication (flavour, modes,
 * texts, named bitmaps and their cache, the server's proxy, config, profile and contents, login and
 * payment flags).
 */
public class MainApplication extends MorningApplication {
	// Off: the market, debugger and debuggable checks of MorningApplication.onCreate stay off
	private static boolean mStoreBuild = false;

	// The flavour: "classic", "child", "bubble", "animal", "star" or "contest"
	private static String mAppID = "classic";

	private static boolean mFirebaseMode = true;
	private static boolean mMakeDataMode = false;
	private static boolean mShoppingMode = true;
	private static boolean mLoadSaveMode = true;

	// 0 offline, 1 online; the splash's probe sets it
	private static volatile int mNetworkMode = 0;
	// 1 for a start from the launcher, 2 when the splash was skipped
	private static int mStartUpMode = 0;
	private static String mStartPage = null;

	private static Proxy mProxy = null;
	private static Config mConfig = null;
	public static Profile mProfile = new Profile();
	private static List<String> mContentsImageIndex = null;
	private static boolean mContentsChanged = false;

	private static FirebaseAuth mAuth = null;
	private static GoogleSignInAccount mGoogleSignInAccount = null;

	private static boolean mInterstitialShow = false;
	private static String mPaymentID = null;
	private static boolean mPaymentADS = false;
	private static String mSavedGameName = null;

	private static final Map<String, Bitmap> mBitmapList = Collections.synchronizedMap(new HashMap<>());
	private static final List<Target> mTargetList = Collections.synchronizedList(new ArrayList<>());
	private static final List<MediaPlayer> mMediaPlayerList = Collections.synchronizedList(new ArrayList<>());
	private static int mCacheCount = 0;
	private static int mCacheDone = 0;

	private static final Random mRandom = new Random();

	///////////////////////////////////////////////////////////
	public static boolean IsStoreBuild() {
		return mStoreBuild;
	}

	// Changes only later answers: the checks of MorningApplication.onCreate read it at start-up
	public static void SetStoreBuild(boolean storeBuild) {
		mStoreBuild = storeBuild;
	}

	public static String GetAppID() {
		return mAppID;
	}

	public static boolean IsAppID(String id) {
		return mAppID.equals(id);
	}

	// The start command chooses the flavour
	public static void SetAppID(String id) {
		mAppID = id;
	}

	// 0 for classic, 1 for bubble (the item game), 2 for the other flavours
	public static int GetAppType() {
		if (IsAppID("classic")) {
			return 0;
		}
		if (IsAppID("bubble")) {
			return 1;
		}
		return 2;
	}

	public static boolean IsFirebaseMode() {
		return mFirebaseMode;
	}

	public static boolean IsMakeDataMode() {
		return mMakeDataMode;
	}

	// Writes the current profile, so this device has a profile node
	public static void MakeTestData() {
		MorningApplication.WriteLog("INFO", "MainApplication", "process", "MakeTestData");
		ProfileMethod.Post(GetProfile().toMap());
	}

	public static boolean IsShoppingMode() {
		return mShoppingMode;
	}

	public static boolean IsLoadSaveMode() {
		return mLoadSaveMode;
	}

	public static void SetNetworkMode(int mode) {
		mNetworkMode = mode;
	}

	public static boolean IsOfflineMode() {
		return mNetworkMode == 0;
	}

	public static int GetStartUpMode() {
		return mStartUpMode;
	}

	public static void SetStartUpMode(int mode) {
		mStartUpMode = mode;
	}

	public static String GetStartPage() {
		return mStartPage;
	}

	public static void SetStartPage(String page) {
		mStartPage = page;
	}

	public static void InitFirebaseApp() {
		if (mInitFirebase) {
			return;
		}
		// initializeApp gives null when the resources hold no Firebase options
		try {
			mInitFirebase = FirebaseApp.initializeApp(mContext) != null;
		} catch (Exception e) {
			MorningApplication.WriteLog("ERROR", "MainApplication", "firebase", "InitFirebaseApp Exception : " + e.toString());
		}
		MorningApplication.WriteLog("INFO", "MainApplication", "firebase", "InitFirebaseApp : " + mInitFirebase);
	}

	////////////////////////////////////////////////////////////////
	// Texts, named bitmaps and fonts

	// The package that aapt gave the resources
	private static String GetResourcePackage() {
		return mResource.getResourcePackageName(R.string.app_name);
	}

	// The string resource named by the key; an unknown key gives the key itself
	public static String GetString(String key) {
		int id = mResource.getIdentifier(key, "string", GetResourcePackage());
		if (id == 0) {
			MorningApplication.WriteLog("WARN", "MainApplication", "string", "GetString not found : " + key);
			return key;
		}
		return mResource.getString(id);
	}

	// A bitmap added at run time under the name, else the drawable of that name, else null
	private static Bitmap FindBitmap(String name) {
		if (name == null) {
			return null;
		}
		Bitmap bitmap = mBitmapList.get(name);
		// Only a plain resource name is looked up: a key may be a URL
		if (bitmap == null && name.matches("[a-z0-9_]+")) {
			int id = mResource.getIdentifier(name, "drawable", GetResourcePackage());
			if (id != 0) {
				bitmap = BitmapFactory.decodeResource(mResource, id);
				if (bitmap != null) {
					mBitmapList.put(name, bitmap);
				}
			}
		}
		return bitmap;
	}

	// Callers draw the result unchecked, so an unknown name gives the placeholder
	public static Bitmap GetBitmap(String name) {
		Bitmap bitmap = FindBitmap(name);
		if (bitmap == null) {
			MorningApplication.WriteLog("WARN", "MainApplication", "bitmap", "GetBitmap not found : " + name);
			bitmap = FindBitmap("placeholder");
		}
		return bitmap;
	}

	// The bitmap cached under the key (a URL), else the named one
	public static Bitmap GetBitmap(String name, String key) {
		Bitmap bitmap = FindBitmap(key);
		if (bitmap == null) {
			bitmap = GetBitmap(name);
		}
		return bitmap;
	}

	public static void AddBitmap(String name, Bitmap bitmap) {
		if (name != null && bitmap != null) {
			mBitmapList.put(name, bitmap);
		}
	}

	// Null when there is no bitmap of that name
	public static BitmapDrawable GetDrawable(String name) {
		Bitmap bitmap = FindBitmap(name);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(mResource, bitmap);
	}

	// True when no image was cached under the URL, so the local one is used
	public static boolean IsLocalResource(String url) {
		return FindBitmap(url) == null;
	}

	// The largest text size at which the string fits the rect
	public static int GetFontRect(Rect rect, String text) {
		float size = rect.height();
		if (text == null || text.isEmpty()) {
			return (int) size;
		}
		Paint paint = new Paint();
		paint.setTextSize(size);
		float width = paint.measureText(text);
		if (width > rect.width()) {
			size = size * rect.width() / width;
		}
		return (int) size;
	}

	// The text size at which the longest screen title fits the rect, so every title bar matches
	public static int GetFontTitle(Rect rect) {
		String[] keys = {"txtRewardVideo", "txtLanguage", "txtPayment", "txtAppSetting", "txtNotice",
				"txtLinkedSite", "txtMorningShop", "txtGameContents", "txtFriendsList", "txtSendGold"};
		String strMessage = "";
		for (String key : keys) {
			String strText = GetString(key);
			if (strText.length() > strMessage.length()) {
				strMessage = strText;
			}
		}
		return GetFontRect(rect, strMessage);
	}

	////////////////////////////////////////////////////////////////
	// Image cache

	// Keeps a Picasso Target alive until its image arrives (Picasso holds it weakly)
	public static void AddTargetList(Target target) {
		mTargetList.add(target);
	}

	// Downloads the URL in the background and keeps the bitmap under the key
	public static void LoadDefaultDrawable(String url, String key) {
		synchronized (mTargetList) {
			mCacheCount++;
		}

		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				AddBitmap(key, bitmap);
				CacheDone(this);
			}

			@Override
			public void onBitmapFailed(Exception e, Drawable errorDrawable) {
				MorningApplication.WriteLog("ERROR", "MainApplication", "cache", "LoadDefaultDrawable failed : " + url);
				CacheDone(this);
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		AddTargetList(target);

		// Picasso's into() must run on the main thread
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				Picasso.get().load(url).into(target);
			} catch (Exception e) {
				target.onBitmapFailed(e, null);
			}
		});
	}

	private static void CacheDone(Target target) {
		synchronized (mTargetList) {
			mCacheDone++;
			mTargetList.remove(target);
		}
	}

	// True when every queued image has arrived or failed
	public static boolean IsReadyCache() {
		synchronized (mTargetList) {
			return mCacheDone >= mCacheCount;
		}
	}

	// The fixed images: those of the contents pack, else those of the config
	public static String GetImageIndex(int index) {
		if (mContentsImageIndex != null && !mContentsImageIndex.isEmpty()) {
			return index >= 0 && index < mContentsImageIndex.size() ? mContentsImageIndex.get(index) : null;
		}
		if (mConfig == null) {
			return null;
		}
		return mConfig.GetImageIndexAt(index);
	}

	public static int GetImageIndexCount() {
		if (mContentsImageIndex != null && !mContentsImageIndex.isEmpty()) {
			return mContentsImageIndex.size();
		}
		if (mConfig == null) {
			return 0;
		}
		return mConfig.GetImageIndexCount();
	}

	////////////////////////////////////////////////////////////////
	// Server data

	public static Proxy GetProxy() {
		return mProxy;
	}

	public static void SetProxy(Proxy proxy) {
		mProxy = proxy;
	}

	public static Config GetConfig() {
		return mConfig;
	}

	public static void SetConfig(Config config) {
		mConfig = config;
	}

	public static Profile GetProfile() {
		return mProfile;
	}

	// The profile JSON of the database; a player without one keeps the new profile
	public static void SetProfile(String json) {
		Profile profile = new Gson().fromJson(json, Profile.class);
		if (profile != null) {
			mProfile.ProfileSync(profile);
		}
	}

	public static void SetUserEmail(String email) {
		mProfile.SetUserEmail(email);
	}

	public static void SetDisplayName(String name) {
		mProfile.SetDisplayName(name);
	}

	public static void SetPhotoUrl(String url) {
		mProfile.SetImage(url);
	}

	public static boolean ChangeMoney(long money) {
		return mProfile.ChangeMoney(money);
	}

	// Moves the amount (a decimal string) from the sender, the signed-in player whose profile this is,
	// to the receiver's profile in the database. Only a receiver with a profile gets it; the sender
	// keeps the gold when the balance is too low.
	public static void SendGold(String sender, String receiver, String amount) {
		final long gold = Long.parseLong(amount);
		final DatabaseReference money = FirebaseDatabase.getInstance().getReference()
				.child("/profile/" + FirebaseMethod.GetKey(receiver) + "/money");
		money.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				String balance = snapshot.getValue(String.class);
				if (balance == null) {
					MorningApplication.WriteLog("INFO", "MainApplication", "gold", "SendGold: no profile of " + receiver);
					return;
				}
				if (mProfile.ChangeMoney(gold)) {
					money.setValue(String.format(Locale.US, "%d", Long.parseLong(balance) + gold));
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				MorningApplication.WriteLog("INFO", "MainApplication", "gold", "SendGold: " + error.getMessage());
			}
		});
	}

	public static void AddPoint(long point) {
		mProfile.AddPoint(point);
	}

	// The contents pack JSON: its "imageindex" replaces the config's images
	public static void SetContents(String json) {
		List<String> list = new ArrayList<>();
		JsonElement element = json == null ? null : JsonParser.parseString(json);
		if (element != null && element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (object.has("imageindex") && object.get("imageindex").isJsonArray()) {
				for (JsonElement item : object.getAsJsonArray("imageindex")) {
					list.add(item.isJsonNull() ? null : item.getAsString());
				}
			}
		}
		mContentsImageIndex = list;
	}

	public static boolean IsContentsChanged() {
		return mContentsChanged;
	}

	public static void SetContentsChanged(boolean changed) {
		mContentsChanged = changed;
	}

	// Reloads the contents pack the profile now names; the changed flag ends ContentsActivity's wait
	public static void ChangeContentsFirebase(String locale) {
		ContentsMethod.Get(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				SetContents(new Gson().toJson(dataSnapshot.getValue(Object.class)));
				SetContentsChanged(true);
			}

			@Override
			public void onCancelled(DatabaseError error) {
				MorningApplication.WriteLog("ERROR", "MainApplication", "contents", "ChangeContentsFirebase onCancelled : " + error.toString());
				SetContentsChanged(true);
			}
		}, locale);
	}

	// One of the config's banners at random; without any, the local one
	public static Banner GetBanner() {
		if (mConfig != null && mConfig.GetBannerCount() > 0) {
			return mConfig.GetBannerAt(mRandom.nextInt(mConfig.GetBannerCount()));
		}
		return new Gson().fromJson(GetLocalAD(), Banner.class);
	}

	// One of the config's interstitials at random; without any, the local one (empty image)
	public static Interstitial GetInterstitial() {
		if (mConfig != null && mConfig.GetInterstitialCount() > 0) {
			return mConfig.GetInterstitialAt(mRandom.nextInt(mConfig.GetInterstitialCount()));
		}
		return new Gson().fromJson(GetLocalAD(), Interstitial.class);
	}

	// One of the config's native ads at random; without any, the local one
	public static Native GetNativeAD() {
		if (mConfig != null && mConfig.GetNativeADCount() > 0) {
			return mConfig.GetNativeADAt(mRandom.nextInt(mConfig.GetNativeADCount()));
		}
		return new Gson().fromJson(GetLocalAD(), Native.class);
	}

	// One of the config's end ads at random; without any, the local one
	public static EndAD GetEndAD() {
		if (mConfig != null && mConfig.GetEndADCount() > 0) {
			return mConfig.GetEndADAt(mRandom.nextInt(mConfig.GetEndADCount()));
		}
		return new Gson().fromJson(GetLocalAD(), EndAD.class);
	}

	// The app's own ad: its title and site, no image
	private static JsonObject GetLocalAD() {
		JsonObject object = new JsonObject();
		object.addProperty("type", "visit");
		object.addProperty("image", "");
		object.addProperty("title", GetString("txtGameTitle"));
		object.addProperty("url", GetBaseURL());
		object.addProperty("description", GetString("txtGameTitle"));
		return object;
	}

	////////////////////////////////////////////////////////////////
	// Login

	public static boolean IsLogin() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("login", false);
	}

	// Kept across runs, so the next start signs in silently
	public static void SetLogin(boolean login) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("login", login).apply();
	}

	public static FirebaseAuth GetAuth() {
		return mAuth;
	}

	public static void SetAuth(FirebaseAuth auth) {
		mAuth = auth;
	}

	public static void SetGoogleSignInAccount(GoogleSignInAccount account) {
		mGoogleSignInAccount = account;
	}

	////////////////////////////////////////////////////////////////
	// Language

	// A tag such as "en_US"; the device's locale until one is stored
	public static String GetLanguagePreference() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString("language", Locale.getDefault().toString());
	}

	public static void SetLanguagePreference(String language) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("language", language).apply();
	}

	// The parts of a tag such as "en_US" or "en-US"; a missing country or variant is null
	private static String GetLocalePart(String tag, int index) {
		String[] parts = (tag == null ? "" : tag).split("[_-]");
		if (index < parts.length && !parts[index].isEmpty()) {
			return parts[index];
		}
		return null;
	}

	public static String GetLocaleLanguage(String tag) {
		String language = GetLocalePart(tag, 0);
		return language == null ? Locale.getDefault().getLanguage() : language;
	}

	public static String GetLocaleCountry(String tag) {
		return GetLocalePart(tag, 1);
	}

	public static String GetLocaleVariant(String tag) {
		return GetLocalePart(tag, 2);
	}

	////////////////////////////////////////////////////////////////
	// Addresses

	public static String GetBaseURL() {
		return GetString("txtMorningJigsawPuzzleURL");
	}

	public static String GetPlaystoreURL() {
		return "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
	}

	public static String GetYoutubeURL() {
		return "https://www.youtube.com/";
	}

	public static String GetFacebookURL() {
		return "https://www.facebook.com/";
	}

	public static String GetPinterestURL() {
		return "https://www.pinterest.com/";
	}

	// The push topic of this flavour, also the notification channel's name
	public static String GetTopicName() {
		return mAppID;
	}

	////////////////////////////////////////////////////////////////
	// Flags of the screens

	public static boolean IsInterstitialShow() {
		return mInterstitialShow;
	}

	public static void SetInterstitialShow(boolean show) {
		mInterstitialShow = show;
	}

	// The content pack to buy in the shop, null for none
	public static String GetPaymentID() {
		return mPaymentID;
	}

	public static void SetPaymentID(String id) {
		mPaymentID = id;
	}

	// True when the ads setting sends the player to buy remove-ads
	public static boolean GetPaymentADS() {
		return mPaymentADS;
	}

	public static void SetPaymentADS(boolean payment) {
		mPaymentADS = payment;
	}

	public static String GetSavedGameName() {
		return mSavedGameName;
	}

	public static void SetSavedGameName(String name) {
		mSavedGameName = name;
	}

	////////////////////////////////////////////////////////////////
	// Events, counters and sound

	public static void WriteEvent(String event, String key, String value) {
		MorningApplication.WriteLog("INFO", "MainApplication", "event", event + " " + key + "=" + value);
	}

	// Counters of the player (1 games completed, 3 games started, 4 shares, 5 purchases), kept across runs
	public static void AddCounter(int index, long value) {
		String key = String.format(Locale.US, "counter%d", index);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		long count = pref.getLong(key, 0) + value;
		pref.edit().putLong(key, count).apply();
		MorningApplication.WriteLog("INFO", "MainApplication", "counter", key + " : " + count);
	}

	public static void AddMediaPlayer(MediaPlayer player) {
		mMediaPlayerList.add(player);
	}

	// Stops every player added so far (the owner releases it)
	public static void StopMediaPlayer() {
		synchronized (mMediaPlayerList) {
			for (MediaPlayer player : mMediaPlayerList) {
				try {
					if (player.isPlaying()) {
						player.stop();
					}
				} catch (IllegalStateException e) {
					// already released by its owner
				}
			}
			mMediaPlayerList.clear();
		}
	}

	////////////////////////////////////////////////////////////////
	// Device

	// An id of this device from its build values and serial
	public static String GetUniquePsuedoID() {
		String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (GetCPUABI().length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10);
		return new UUID(devIDShort.hashCode(), GetSerial().hashCode()).toString();
	}

	public static String GetSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
