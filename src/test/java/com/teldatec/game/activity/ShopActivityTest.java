/*
 * Robolectric tests drive the shop through the menu, launched online, and check the signed-in
 * player's gold and flags on MainApplication's profile after each step. The setup puts the app in
 * a known state before each test, because MainApplication keeps its settings and profile in static
 * fields that outlive one test. A gold purchase is confirmed with OK, while an unpaid gold pack
 * and a sell item lead elsewhere. Purchases from the shop screen and from the settings screen both
 * run through the same profile.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.network.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop, reached from the menu online, for the player signed in there: what gold buys and what it does not. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
	private Driver driver;

	@Before
	public void setUp() throws Exception {
		// Driver runs the app under Robolectric and logs its steps to standard output.
		driver = new Driver(System.out);
		MainApplication.SetAppID("classic");
		MainApplication.SetPaymentADS(false);
		MainApplication.SetPaymentID(null);
		// A fresh Profile, so money and purchases left by an earlier test cannot leak into this
		// one.
		MainApplication.mProfile = new Profile();
		// Launching comes last, so the app starts with the app ID, payment flags and profile set
		// above.
		driver.launchOnline();
	}

	@Test
	public void paidPackChosenOnTheContentsScreenIsBoughtWithGoldThenChosen() {
		driver.signIn();
		driver.menu("action_contents");
		driver.click("GameContents01");
		driver.click("OK");
		// The pack is ordered from the contents screen opened by GameContents01, and OK confirms
		// paying with gold.
		driver.click("OrderContents21");
		driver.click("OK");
		assertEquals("10000", MainApplication.GetProfile().GetMoney());
		// the shop stays open after a purchase with gold; its title leads back to the menu
		assertTrue(driver.top() instanceof ShopActivity);
		driver.click("ShopTitle");

		driver.menu("action_contents");
		driver.click("GameContents01");
		assertEquals("animals", MainApplication.GetProfile().GetContentsID());
		// The picture index comes in after a delay, so the test waits before it reads the first
		// image address.
		driver.waitFor(1500);
		assertEquals("http://127.0.0.1:8765/img/animals00.png", MainApplication.GetImageIndex(0));
	}

	@Test
	public void removeAdsBoughtAfterGotoEnablesTheAdsToggle() {
		driver.signIn();
		driver.click("settingButton");
		driver.click("RemoveADSButton");
		// The same button is clicked twice, and OK then confirms the purchase that lowers the
		// gold.
		driver.click("RemoveADSButton");
		driver.click("OK");
		assertEquals("3000", MainApplication.GetProfile().GetMoney());
		assertTrue(driver.top() instanceof MainActivity);

		driver.click("settingButton");
		driver.click("RemoveADS");
		// The setting is stored as the string "true", not as a boolean.
		assertEquals("true", PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("removeADS", null));
	}

	@Test
	public void aGuestHasTooLittleGoldToRemoveAds() {
		// No signIn here, so the shop is opened by a guest.
		driver.menu("action_shop");
		driver.click("RemoveADSButton");
		assertNotNull(driver.find("You don't have enough gold."));
		assertEquals("false", MainApplication.GetProfile().GetRemoveADSPayment());
	}

	@Test
	public void unpaidGoldPackChangesNothingAndSellItemOpensThePaymentForm() {
		driver.signIn();
		driver.menu("action_shop");
		driver.click("OrderGold5000");
		// Nothing is paid for the gold pack: its dialog is closed and the balance keeps its value.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("13000", MainApplication.GetProfile().GetMoney());

		driver.click("OrderSellItems21");
		Intent form = driver.top().getIntent();
		assertTrue(driver.top() instanceof PaymentActivity);
		assertEquals("9.99", form.getStringExtra("unitprice"));
		assertEquals("Puzzle frame", form.getStringExtra("purchasetitle"));
	}
}
