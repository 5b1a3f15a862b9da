/*
 * Opens the popup screens directly with the extras the menu passes, for the classic flavour with
 * no network, no config and a new profile. Each test checks a screen's frame and what its buttons
 * do. Linked-site rows open view intents, and the house reward pays 10 gold after the
 * interstitial. The interstitial's install button opens the base URL, and the remove-ads toggle
 * works only after payment.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.network.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The popup screens, started as the menu starts them (native_type, native_unit_id). */
@RunWith(RobolectricTestRunner.class)
public class PopupScreensTest {
	private Driver driver;

	@Before
	public void setUp() {
		driver = new Driver(System.out);
		MainApplication.SetAppID("classic");
		MainApplication.SetNetworkMode(0);
		MainApplication.SetConfig(null);
		MainApplication.SetInterstitialShow(false);
		MainApplication.mProfile = new Profile();
		// Cleared preferences keep an earlier removeADS value out of the toggle test.
		PreferenceManager.getDefaultSharedPreferences(driver.app()).edit().clear().commit();
	}

	private Activity start(Class<? extends Activity> screen) {
		Intent intent = new Intent(driver.app(), screen).putExtra("native_type", "applovin").putExtra("native_unit_id", "unit");
		return driver.start(intent);
	}

	// The title bar, the sister apps (all but this flavour) and the native ad block
	private void assertFrame(String title) {
		assertNotNull(driver.find(title));
		assertNotNull(driver.find("BubbleApp0"));
		assertNull(driver.find("ClassicApp0"));
		assertNotNull(driver.find("appDownloadButton"));
	}

	// Taps the view and gives the address of the view intent it started
	private String tapForAddress(String name) {
		// performClick runs the view's click handler without touch events; the started intent is
		// then read from the application's record.
		driver.find(name).performClick();
		Intent intent = shadowOf(driver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void linkedSiteRowsOpenTheirAddressesAndTheTitleCloses() {
		Activity screen = start(LinkedSiteActivity.class);
		assertFrame("Title1");
		assertEquals(MainApplication.GetPlaystoreURL(), tapForAddress("VisitPlaystore"));
		assertEquals(MainApplication.GetPinterestURL(), tapForAddress("VisitPinterest"));
		driver.click("Title1");
		// The title closes the screen rather than opening another one.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void houseRewardGivesTenGoldOnReturnFromTheInterstitial() {
		// a new player's profile, with no money yet
		start(RewardActivity.class);
		assertFrame("Title1");
		driver.click("TeldatecReward");
		assertTrue(driver.top() instanceof InterstitialActivity);
		driver.click("AppClose");
		assertTrue(driver.top() instanceof RewardActivity);
		// A new profile has no money, so the reward leaves exactly 10, and the interstitial flag
		// is cleared on return.
		assertEquals("10", MainApplication.GetProfile().GetMoney());
		assertFalse(MainApplication.IsInterstitialShow());
	}

	@Test
	public void houseInterstitialVisitOpensTheAdAddress() {
		// offline: the app's own ad, over the bundled image, with the sister apps at the bottom
		driver.start(new Intent(driver.app(), InterstitialActivity.class));
		assertNotNull(driver.find("BubbleApp20"));
		assertEquals(MainApplication.GetBaseURL(), tapForAddress("AppInstall"));
	}

	@Test
	public void adsToggleWorksOnlyOncePaidAndHidesTheAdBlock() {
		Profile profile = MainApplication.GetProfile();
		// Stores today as whole days since the epoch: 1728000000000 ms divided by 86400000 gives
		// 20000. Locale.US keeps the digits ASCII.
		profile.SetSetDate(String.format(Locale.US, "%d", System.currentTimeMillis() / (24 * 60 * 60 * 1000)));
		profile.SetRemoveADS("false");
		profile.SetRemoveADSPayment("false");
		start(RemoveAdsActivity.class);
		assertFrame("Title1");
		driver.click("RemoveADS");
		// Unpaid, the toggle writes nothing, and the removeADS preference stays unset.
		assertNull(PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("removeADS", null));

		// Goto sends the player to buy remove-ads in the shop
		driver.click("RemoveADSButton");
		// Goto sets the payment-ADS flag instead of changing the setting.
		assertTrue(MainApplication.GetPaymentADS());

		profile.SetRemoveADSPayment("true");
		start(RemoveAdsActivity.class);
		driver.click("RemoveADS");
		// Once paid, the toggle stores true both in the preferences and in the profile.
		assertEquals("true", PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("removeADS", null));
		assertEquals("true", profile.GetRemoveADS());

		start(LinkedSiteActivity.class);
		// With ads removed, the native ad block is gone while the sister apps stay.
		assertNull(driver.find("appDownloadButton"));
		assertNotNull(driver.find("BubbleApp0"));
	}
}
