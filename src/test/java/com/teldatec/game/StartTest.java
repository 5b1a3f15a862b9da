/*
 * Drives the launch from the splash screen to the menu, offline and online. Offline means no
 * active network, and the splash hands straight to MainActivity in offline mode. Online runs point
 * the splash's probe at LocalServer, reset the network mode to 0 and then check what was read and
 * cached. The Korean case is prepared by StartApp.prepare, as the start command does.
 */
package com.teldatec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.FirebaseDatabase;
import com.teldatec.game.activity.MainActivity;
import com.teldatec.game.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
	@Test
	public void offlineTheSplashHandsOverToTheMenu() {
		Driver driver = new Driver(System.out);
		ConnectivityManager manager = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the test expects offline mode at the menu.
		shadowOf(manager).setActiveNetworkInfo(null);

		driver.launch();

		assertTrue(driver.top() instanceof MainActivity);
		assertTrue(MainApplication.IsOfflineMode());
	}

	@Test
	public void onlineTheSplashReadsTheDataAndCachesTheImagesFirst() throws Exception {
		SplashActivity.mProbeURL = LocalServer.start();
		Driver driver = new Driver(System.out);
		// A new process is offline until the splash's probe
		MainApplication.SetNetworkMode(0);

		driver.launch();
		assertTrue(driver.top() instanceof SplashActivity);
		// While the probe waits, the splash is still on top and shows its first progress text.
		assertNotNull(driver.find("ProgressText0"));

		// The probe waits 5 s; the images come from the local server.
		driver.waitForMenu();

		assertTrue(driver.top() instanceof MainActivity);
		assertFalse(MainApplication.IsOfflineMode());
		assertEquals(12, MainApplication.GetImageIndexCount());
		assertTrue(MainApplication.IsReadyCache());
		// The banner image is not a local resource, so the config's images were not taken from the
		// bundle.
		assertFalse(MainApplication.IsLocalResource(MainApplication.GetConfig().GetBannerAt(0).getImage()));
	}

	/** A server with no config for the device's language: the splash goes offline to the menu. */
	@Test
	public void onlineWithoutAConfigTheSplashGoesOfflineToTheMenu() throws Exception {
		Driver driver = new Driver(System.out);
		// Deleting the English node leaves the device's language with no config to read.
		FirebaseDatabase.getInstance().getReference().child("config/en").removeValue();
		MainApplication.SetNetworkMode(0);

		driver.launchOnline();

		assertTrue(driver.top() instanceof MainActivity);
		assertTrue(MainApplication.IsOfflineMode());
	}

	/** The start command with --online --locale ko-rKR: the proxy gives a Korean device its own language. */
	@Test
	public void onlineAKoreanDeviceGetsTheKoreanConfig() throws Exception {
		// StartApp.prepare reads these properties: online points the probe at LocalServer, and
		// locale adds the ko-rKR qualifier.
		System.setProperty("online", "true");
		System.setProperty("locale", "ko-rKR");
		try {
			Driver driver = new Driver(System.out);
			StartApp.prepare(driver);
			driver.launchOnline();
			assertTrue(driver.top() instanceof MainActivity);
		} finally {
			// They are cleared in finally, so a failed launch leaves no online or Korean setting
			// for later tests in this JVM.
			System.clearProperty("online");
			System.clearProperty("locale");
		}

		assertEquals("ko", MainApplication.GetLanguagePreference());
		assertEquals(12, MainApplication.GetImageIndexCount());
	}
}
