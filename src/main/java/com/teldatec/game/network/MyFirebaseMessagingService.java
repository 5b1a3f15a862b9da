/*
 * Turns Firebase Cloud Messaging events into status-bar notifications. A push that carries a
 * notification payload is shown at once as a plain notification. Service creation (unless start-up
 * mode is 1) and pushes without that payload instead run a chain: clear notifications, then in
 * Firebase mode load the proxy record and the language-specific config from the database, take the
 * day's item, download its image with Picasso and post a big-picture notification. Each failure
 * branch the chain checks falls back to the plain notification. The two text fields are shared
 * state read by both notification builders.
 */
package com.teldatec.game.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.activity.SplashActivity;
import com.teldatec.game.database.ConfigMethod;
import com.teldatec.game.database.ProxyMethod;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Title used by both builders; filled from a string resource in onCreate, then overwritten by
	 * a push payload or by the day's item.
	 */
	private String mDefaultTitle;
	/**
	 * Body text used by both builders; it follows the same life cycle as the title field.
	 */
	private String mDefaultMessage;

	@Override
	public void onCreate() {
		super.onCreate();

		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onCreate");

		// In start-up mode 1 nothing here runs, so the text fields stay null until a push with a
		// notification payload sets them.
		if( MainApplication.GetStartUpMode() != 1 ){
			MainApplication.InitFirebaseApp();

			mDefaultTitle = MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle");
			mDefaultMessage = MainApplication.GetString("txtMorningJigsawPuzzleClassicTitle");
			// Runs the whole chain on creation, so in every other start-up mode simply starting
			// the service can post a notification.
			onMessageReceivedFinal();
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage a_RemoteMessage)
	{
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onMessageReceived Start");
		MainApplication.WriteEvent("received_push", "push_type", "onMessageReceived");

		//3. DataPayload 알림메시지는 서버에서 받은 데이타를 화면에 뿌려주고 이데이타에 작업을 스케쥴링하는 경우
		if (a_RemoteMessage.getData().size() > 0){
			// Data payloads are only logged.
			scheduleJob();
		}

		// 2. NotifcationPayloads 알림메시지는 서버에서 보낸 Notification 데이타를 화면에 뿌려주는 경우
		if (a_RemoteMessage.getNotification() != null){
			// The payload text is shown as the plain notice; the day's item is for pushes without one.
			this.mDefaultTitle = a_RemoteMessage.getNotification().getTitle();
			// The payload body replaces the stored message, and showNotification posts it under
			// tag "morningjigsaw" with id 10000.
			this.mDefaultMessage = a_RemoteMessage.getNotification().getBody();
			MainApplication.WriteEvent("received_push", "push_type", "getNotification");
			showNotification();
		}else{
			MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase getNotification is null");
			// Pushes with no notification payload take the same chain as onCreate, so they show
			// the day's item or the last stored texts.
			onMessageReceivedFinal();
		}

		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onMessageReceived End");
	}

	@Override
	public void onNewToken(String s){
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onNewToken");
		// sendRegistrationToServer only logs the token and records an event.
		sendRegistrationToServer(s);
		MainApplication.WriteEvent("received_push", "push_type", "NewToken");
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onNewToken End");
	}

	private void onMessageReceivedFinal()
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, including an earlier picture
		// notification, before the new one is built; the loop then logs whatever the manager still
		// reports as active.
		mNotificationManager.cancelAll();
		StatusBarNotification [] notifs = mNotificationManager.getActiveNotifications();
		for (StatusBarNotification notif : notifs) {
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Notification(PackageName) : " +  notif.getPackageName());
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Notification(Tag) : " +  notif.getTag());
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Notification(User) : " +  notif.getUser());
		}

		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onMessageReceivedFinal Start");

		// Only Firebase mode fetches the proxy and config; otherwise the plain notification is
		// shown with the current field values.
		if( MainApplication.IsFirebaseMode() ){
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase InitProxyFirebase");
			//Check Proxy
			InitProxyFirebase();
		}else{
			showNotification();
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onMessageReceivedFinal showNotification");
		}

		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onMessageReceivedFinal Complete");
	}

	/**
	 * Only writes a log line; data payloads trigger no other work.
	 */
	private void scheduleJob(){
        MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase scheduleJob");
	}

	private void sendRegistrationToServer(String a_strToken){
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase sendRegistrationToServer" + a_strToken);
		MainApplication.WriteEvent("received_push", "push_type", "Registration");
	}

	private void showNotification()
	{
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase showNotification");
		//create intent and start the SplashActivity when clicked on notification
		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with the same SplashActivity intent is used by both builders, so they
		// resolve to one matching PendingIntent; FLAG_ONE_SHOT lets it be sent once.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT );

		//notification channel id is required parameter from Android 8.0
		String strChannelId = MainApplication.GetString("txtDefaultNotificationChannelID");
		// The topic name is used as the user-visible channel name.
		String strChannelName = MainApplication.GetTopicName();

		//create notification sound
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		//create notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, strChannelId).setSmallIcon(R.drawable.ic_launcher).setContentTitle(mDefaultTitle)
				.setContentText(mDefaultMessage)
				.setAutoCancel(true)
				.setSound(uri)
				.setContentIntent(pi);

		// use getSystemService i.e. NotificationManager
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		//notification id
		int notificationId = 10000;
		// A fixed tag and id 10000 mean each plain notification replaces the previous plain one.
		// Recreating an existing channel id is allowed on Android and does not create a duplicate.
		if(notificationManager != null){
			//create notification channel from Android 8.0
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				NotificationChannel channel = new NotificationChannel(strChannelId, strChannelName, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}
			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase notify");
			//notify
			notificationManager.notify("morningjigsaw", notificationId, builder.build());
		}

		MainApplication.WriteEvent("received_push", "push_type", "ShowMessage");
	}

	private void InitProxyFirebase()
	{
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : InitProxyFirebase Start");

		// A proxy already cached in the application skips the database read.
		if( MainApplication.GetProxy() != null ){

			String strLocale = MainApplication.GetLanguagePreference();
			// The proxy maps the stored language preference to a translation key; that key is
			// saved back as the preference and selects which config to load.
			String strTranslation = MainApplication.GetProxy().GetTranslation(strLocale);
			MainApplication.SetLanguagePreference(strTranslation);
			InitConfigurationFirebase(strTranslation);

		}else{

			ProxyMethod.Get(new ValueEventListener() {

				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : onDataChange Start");

					Object objectTemp = dataSnapshot.getValue(Object.class);
					// The snapshot goes through a generic object and JSON so that Gson, not the
					// database mapper, fills the Proxy fields.
					String strData = new Gson().toJson(objectTemp);

					if( strData != null ){
						MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : InitProxyFirebase onDataChange : " + strData);
						MainApplication.SetProxy( new Gson().fromJson(strData, Proxy.class) );

						String strLocale = MainApplication.GetLanguagePreference();

						// A snapshot with no value serialises to the JSON text null, which Gson
						// parses back to null, so this check catches an empty proxy record.
						if( MainApplication.GetProxy() != null ){
							String strTranslation = MainApplication.GetProxy().GetTranslation(strLocale);

							MainApplication.SetLanguagePreference(strTranslation);
							InitConfigurationFirebase(strTranslation);
						}else{
							MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase : InitProxyFirebase onResponse Failed");
							showNotification();
						}

					}else{
						MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase InitProxyFirebase onDataChange is null");
						showNotification();
						return;
					}

					MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : onDataChange End");
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase : InitProxyFirebase onFailure : " + databaseError.toString());
					showNotification();
				}

			});
		}
	}

	private void InitConfigurationFirebase(String a_strLanguage){

		// A config already cached in the application skips the database read and goes straight to
		// the day's item.
		if( MainApplication.GetConfig() != null ){
			ReadyPush();
			return;
		}

		ConfigMethod.Get(new ValueEventListener() {

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onDataChange Start");

				Object objectTemp = dataSnapshot.getValue(Object.class);
				String strData = new Gson().toJson(objectTemp);

				// Here the raw snapshot value is checked before the round trip, so an empty config
				// record goes to the plain notification.
				if( objectTemp != null ){
					MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase InitConfigurationFirebase onDataChange : " + strData);
					// Same JSON round trip as for the proxy, this time into Config.
					MainApplication.SetConfig( new Gson().fromJson(strData, Config.class) );
					ReadyPush();
					MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase SetConfig onResponse");
				}else{
					MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase InitConfigurationFirebase onDataChange is null");
					showNotification();
					return;
				}

				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase onDataChange End");
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase onCancelled");
				showNotification();
				MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase SetConfig onFailure :" + databaseError.toString());
			}

		}, a_strLanguage);

		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase InitConfigurationFirebase End");
	}

	private void ReadyPush()
	{
		MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase ReadyPush Start");

		// A config with no item for today falls back to the plain notification.
		TodayItem todayItem = MainApplication.GetConfig().GetTodayItem();
		if( todayItem == null ){
			MorningApplication.WriteLog("ERROR", "MyFirebaseMessagingService", "notification", "MyFirebase todayItem is null");
			showNotification();
		}else{
			// The item's time is read as an hour; for example "9" gives 9. A non-numeric value
			// throws NumberFormatException here, and no notification is posted.
			int nPushHour = Integer.parseInt(todayItem.getTime());

			String strLanguage = MainApplication.GetLanguagePreference();
			String strLanguageLocale = MainApplication.GetLocaleLanguage(strLanguage);
			String strCountryLocale = MainApplication.GetLocaleCountry(strLanguage);
			String strVariantLocale = MainApplication.GetLocaleVariant(strLanguage);

			Locale locale;

			// The locale uses as many parts as the lookups return: language, country and variant
			// when both extra parts exist, language and country when only the country exists,
			// otherwise language alone.
			if( strCountryLocale != null && strVariantLocale != null )
				locale = new Locale(strLanguageLocale, strCountryLocale, strVariantLocale);
			else if( strCountryLocale != null )
				locale = new Locale(strLanguageLocale, strCountryLocale);
			else
				locale = new Locale(strLanguageLocale);

			MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Set Language Locale");

			// "HH" gives the hour from 00 to 23 in the default time zone; at 14:05 this yields
			// "14", so the current hour is 14.
			int nCurrentHour = Integer.parseInt( new SimpleDateFormat("HH", locale).format( new Date() ));

			// Both branches only log, and the picture notification is posted either way; with a
			// push hour of 9 at 14:05, 9 >= 14 is false, so "Push Reservation" is logged.
			if (nPushHour >= nCurrentHour ){
				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Push Time Over");
			}else{
				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase Push Reservation");
			}

			showBigPictureStyleNotificationPicasso();
		}
	}

	private void showBigPictureStyleNotificationPicasso(){
		// Reads today's item again, because ReadyPush does not pass it in.
		TodayItem todayItem = MainApplication.GetConfig().GetTodayItem();
		if( todayItem == null ){
			showNotification();
			return;
		}

		// Overwriting the shared fields means the fallback in onBitmapFailed also shows today's
		// item text rather than the default resource text.
		mDefaultTitle = todayItem.getTitle();
		mDefaultMessage = todayItem.getMessage();
		String strURL = todayItem.getURL();

		// Picasso calls these callbacks on the main thread after the load started below.
		Target target = new Target() {
			@Override
			public void onPrepareLoad (Drawable drawable) {
				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : onPrepareLoad");
			}

			@Override
			public void onBitmapFailed (Exception e, Drawable drawable) {
				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : onBitmapFailed");
				showNotification();
			}

			@Override
			public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom arg1) {
				// Records "Notice" as the application's start page before the notification is
				// posted.
				MainApplication.SetStartPage("Notice");

				NotificationCompat.BigPictureStyle bps1 = new NotificationCompat.BigPictureStyle()
						.bigPicture(bitmap.copy(Bitmap.Config.ARGB_8888, true))
						.setSummaryText(mDefaultMessage);

				//create intent and start the SplashActivity when clicked on notification
				Intent intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pi = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

				//notification channel id is required parameter from Android 8.0
				String strChannelId = MainApplication.GetString("txtDefaultNotificationChannelID");
				String strChannelName = MainApplication.GetTopicName();

				//create notification sound
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				//create notification
				NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, strChannelId)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(mDefaultTitle)
						.setContentText(mDefaultMessage)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setAutoCancel(true)
						.setSound(uri)
						.setContentIntent(pi)
						.setLargeIcon(bitmap.copy(Bitmap.Config.ARGB_8888, true))
						.setStyle(bps1);

				// use getSystemService i.e. NotificationManager
				NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

				//notification id
				int notificationId = 10001;
				// Id 10001 differs from the plain notification's 10000, so both can be visible
				// until the delayed cleanup below runs.
				if(notificationManager != null){
					//create notification channel from Android 8.0
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
						NotificationChannel channel = new NotificationChannel(strChannelId, strChannelName, NotificationManager.IMPORTANCE_HIGH);
						notificationManager.createNotificationChannel(channel);
					}
					MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase notify2");

					notificationManager.notify("morningjigsaw", notificationId, builder.build());
				}

				MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : onBitmapLoaded");

				MainApplication.WriteEvent("received_push", "push_type", "ShowPictureMessage");

				// after a delay, keep only this picture notification and cancel the others
				Handler handler = new Handler(Looper.getMainLooper());
				// After 5000 ms, every active notification except tag "morningjigsaw" with id
				// 10001 is cancelled; for example, a plain id-10000 notice posted by a fallback in
				// the meantime is removed. stopForeground(true) is called for each one cancelled.
				handler.postDelayed(() -> {

					NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					StatusBarNotification [] notifs = mNotificationManager.getActiveNotifications();
					for (StatusBarNotification notif : notifs) {
						// The tag is checked for null first because untagged notifications return
						// a null tag.
						if( notif.getTag() != null && notif.getTag().equals("morningjigsaw") && notif.getId() == notificationId ){
							MorningApplication.WriteLog("INFO", "MyFirebaseMessagingService", "notification", "MyFirebase : Notification Live");
						}else{
							mNotificationManager.cancel(notif.getTag(), notif.getId());
							MyFirebaseMessagingService.this.stopForeground(true);
						}
					}

				}, 5000);
            }
		};

		// Picasso keeps only a weak reference to a Target, so the application list holds this one
		// and keeps it alive until a callback fires.
		MainApplication.AddTargetList(target);

		Handler handler = new Handler(Looper.getMainLooper());
		// Picasso's into() must be called on the main thread, so the load is posted to the main
		// looper instead of running on the messaging service's thread.
		handler.post(() -> Picasso.get()
				.load(strURL)
				.into(target));
	}
}
