/*
 * Each test starts from a clean offline menu and follows what its controls start: the puzzle from
 * a grid tap, the camera and the gallery, the ads setting, the shop and linked-site screens, and
 * the exit dialog. setUp resets the static state of MainApplication and the preferences, launches
 * with no network and requires MainActivity on top. Puzzle starts are read from the menu's
 * recorded intents through puzzleStarted.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.cachewebview.WebviewActivity;
import com.teldatec.game.game.PuzzleActivity;
import com.teldatec.game.network.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The menu, reached from the launcher offline, hands over to the puzzle and to the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
	private Driver driver;
	private Activity menu;

	@Before
	public void setUp() throws Exception {
		// FileProvider keeps its roots for the process: this test's app folder is a new one
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static map, so it is made accessible and read with a null instance
		// before being emptied.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		driver = new Driver(System.out);
		MainApplication.SetAppID("classic");
		MainApplication.SetNetworkMode(0);
		MainApplication.SetConfig(null);
		MainApplication.SetStartPage(null);
		MainApplication.SetPaymentADS(false);
		MainApplication.mProfile = new Profile();
		// Cleared preferences and a new Profile keep one test's settings from reaching the next.
		PreferenceManager.getDefaultSharedPreferences(driver.app()).edit().clear().commit();
		ConnectivityManager manager = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		driver.launch();
		menu = driver.top();
		assertEquals(MainActivity.class, menu.getClass());
	}

	// The puzzle the menu starts, taken before the driver starts it: a puzzle's timers outlive it
	private Intent puzzleStarted() {
		ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		// The application's record of the same start is consumed too.
		shadowOf(driver.app()).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}

	@Test
	public void aTapOnAPictureOfTheGridStartsThePuzzleOnIt() {
		// Lets the grid settle before the cell's place on screen is read.
		driver.waitFor(500);
		View cell = driver.find("GridImageItem1");
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		// Touches the cell's centre in window coordinates. For a 120 by 120 cell at (0, 100), the
		// point is (60, 160).
		driver.touch(at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
		// the grid clicks the item once the pressed state has shown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent intent = puzzleStarted();
		// The second grid item carries picture2.png. The level, snapshot and banner type are the
		// other extras the puzzle receives.
		assertEquals("picture2.png", intent.getStringExtra("assetName"));
		assertEquals("3", intent.getStringExtra("level"));
		assertEquals("no", intent.getStringExtra("snapshot"));
		assertEquals("applovin", intent.getStringExtra("banner_type"));
	}

	@Test
	public void cameraAndGalleryStartThePuzzleOnTheAppsOwnCopyOfThePhoto() throws Exception {
		File picture = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		for (String button : new String[] {"cameraButton", "galleryButton"}) {
			driver.click(button);
			driver.photo(picture.getPath());
			File photo = new File(puzzleStarted().getStringExtra("mCurrentPhotoPath"));
			// The photo the puzzle receives lies in the app's files folder and has the source's
			// byte length, so it is a copy and not the temp file.
			assertEquals(driver.app().getFilesDir(), photo.getParentFile());
			assertEquals(picture.length(), photo.length());
		}
	}

	@Test
	public void adsSettingGotoOpensTheShopAndTitlesLeadBackToTheMenu() {
		driver.click("settingButton");
		assertTrue(driver.top() instanceof RemoveAdsActivity);
		// The setting screen receives the native ad type as an extra.
		assertEquals("applovin", driver.top().getIntent().getStringExtra("native_type"));
		driver.click("RemoveADSButton");
		assertTrue(driver.top() instanceof ShopActivity);
		driver.click("ShopTitle");
		assertTrue(driver.top() instanceof MainActivity);

		driver.menu("action_linkedsite");
		assertTrue(driver.top() instanceof LinkedSiteActivity);
		driver.click("Title1");
		assertTrue(driver.top() instanceof MainActivity);
	}

	@Test
	public void backAsksBeforeTheAppEndsAndTheExitAdOpensItsPage() {
		driver.back();
		assertNotNull(driver.find("Exit the app?"));
		// offline the ad is the app's own: its button opens the store page in the app's web view
		driver.click("Visit");
		assertTrue(driver.top() instanceof WebviewActivity);
		driver.back();
		driver.click("No");
		assertEquals(menu, driver.top());
		// No only closes the dialog: the menu stays on top and is not ending.
		assertTrue(!menu.isFinishing());

		driver.back();
		driver.click("Yes");
		// Yes ends the menu; either stage of ending is accepted.
		assertTrue(menu.isFinishing() || menu.isDestroyed());
	}
}
