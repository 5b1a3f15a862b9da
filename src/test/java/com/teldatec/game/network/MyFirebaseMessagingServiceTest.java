/*
 * Pushes messages through the driver to the app's messaging service and checks the notifications
 * it posts. Each test finds its notification by id: 10000 is the plain notice and 10001 the
 * picture notice. A push with a title and body posts those texts. A data-only push posts the day's
 * picture from the config, or the plain notice when there is no config or the picture fails to
 * load.
 */
package com.teldatec.game.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.teldatec.game.Driver;
import com.teldatec.game.LocalServer;
import com.teldatec.game.MainApplication;
import com.teldatec.game.activity.InterstitialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
	private Driver driver;

	@Before
	public void setUp() throws Exception {
		// The local server has to be up before the driver and the pushes use it.
		LocalServer.start();
		driver = new Driver(System.out);
		// the app runs (started from the launcher), offline; nothing is cached yet
		MainApplication.SetStartUpMode(1);
		MainApplication.SetNetworkMode(0);
		// A null active network means the device reports no connection.
		shadowOf((ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainApplication.SetProxy(null);
		MainApplication.SetConfig(null);
		MainApplication.SetStartPage(null);
	}

	@Test
	public void notificationPayloadPostsItsTitleAndBody() {
		// A title and a body make a notification payload.
		driver.push("Hello", "Your puzzle is waiting");
		driver.waitFor(1000);

		Notification notice = driver.notice(10000);
		assertEquals("Hello", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your puzzle is waiting", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void dataOnlyPostsTodaysPictureWhoseTapOpensTheNoticePage() throws Exception {
		// Null title and body make a data-only message, which the service answers from the config.
		driver.push(null, null);
		driver.waitFor(3000);

		Notification notice = driver.notice(10001);
		assertNotNull(notice);
		assertEquals("Today's picture", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNotNull(notice.extras.getParcelable(Notification.EXTRA_PICTURE));

		// Taps the notification with id 10001.
		driver.openNotice(10001);
		// The menu opened on its "Notice" start page, the notice screen.
		assertTrue(driver.top() instanceof InterstitialActivity);
		// Opening the notice page uses up the start page, so none is left afterwards.
		assertNull(MainApplication.GetStartPage());
	}

	@Test
	public void aServerWithoutAConfigPostsThePlainNotice() {
		// Without config/en on the database, the data-only push can only post the plain notice.
		FirebaseDatabase.getInstance().getReference().child("config/en").removeValue();
		driver.push(null, null);
		driver.waitFor(1000);

		assertNotNull(driver.notice(10000));
	}

	@Test
	public void pictureThatFailsToLoadPostsThePlainNotice() {
		// The config's todayitem points at an address the picture does not load from, so the
		// notice falls back to id 10000 but keeps the config's title.
		MainApplication.SetConfig(new Gson().fromJson("{\"todayitem\": {\"time\": \"9\", \"title\": \"Today's picture\","
				+ " \"message\": \"A new picture\", \"url\": \"http://127.0.0.1:1/img/today.png\"}}", Config.class));
		driver.push(null, null);
		driver.waitFor(3000);

		Notification notice = driver.notice(10000);
		assertNotNull(notice);
		assertEquals("Today's picture", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
