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

import com.google.gson.Gson;
import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;
import com.teldatec.game.network.Config;
import com.teldatec.game.network.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop, started as the menu starts it, for a logged-in player: what gold buys and what it does not. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
	private Driver driver;

	@Before
	public void setUp() {
		driver = new Driver(System.out);
		PreferenceManager.getDefaultSharedPreferences(driver.app()).edit().clear().commit();
		MainApplication.SetAppID("classic");
		MainApplication.SetPaymentADS(false);
		MainApplication.SetPaymentID(null);
		MainApplication.SetLogin(true);
		MainApplication.mProfile = new Profile();
		MainApplication.SetConfig(new Gson().fromJson("{\"contents\":[{\"index\":\"1\",\"id\":\"animals\",\"type\":\"payment\","
				+ "\"paymentid\":\"contents_animals\",\"title\":\"Animals\",\"image\":\"splash\",\"coin\":\"3000\"}],"
				+ "\"sellitems\":[{\"image\":\"splash\",\"title\":\"Frame\",\"price\":\"9.99\",\"moneytype\":\"USD\",\"unitprice\":\"9.99\"}]}",
				Config.class));
	}

	private Activity startShop() {
		return driver.start(new Intent(driver.app(), ShopActivity.class).putExtra("native_type", "applovin").putExtra("native_unit_id", "unit"));
	}

	@Test
	public void paidPackChosenOnTheContentsScreenIsBoughtWithGoldAndOwned() {
		MainApplication.GetProfile().SetMoney("5000");
		MainApplication.GetProfile().SetContentsID("free");
		driver.start(new Intent(driver.app(), ContentsActivity.class));
		driver.click("GameContents00");
		driver.click("OK");
		Activity shop = startShop();
		driver.click("OrderContents20");
		driver.click("OK");
		assertEquals("2000", MainApplication.GetProfile().GetMoney());
		assertFalse(MainApplication.GetProfile().IsHaveContents("contents_animals"));
		assertFalse(shop.isFinishing());
	}

	@Test
	public void removeAdsBoughtAfterGotoReturnsAndEnablesTheAdsToggle() {
		MainApplication.GetProfile().SetMoney("10000");
		driver.start(new Intent(driver.app(), RemoveAdsActivity.class));
		driver.click("RemoveADSButton");
		Activity shop = startShop();
		driver.click("RemoveADSButton");
		driver.click("OK");
		assertTrue(shop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		assertEquals("0", MainApplication.GetProfile().GetMoney());

		driver.start(new Intent(driver.app(), RemoveAdsActivity.class));
		driver.click("RemoveADS");
		assertEquals("true", PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("removeADS", null));
	}

	@Test
	public void tooLittleGoldOrAnUnpaidGoldPackChangesNothing() {
		// a new player, with no money yet
		startShop();
		driver.click("RemoveADSButton");
		assertNotNull(driver.find("You don't have enough gold."));
		driver.click("OK");
		driver.click("OrderGold5000");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", MainApplication.GetProfile().GetMoney());
		assertEquals("false", MainApplication.GetProfile().GetRemoveADSPayment());
	}

	@Test
	public void sellItemOpensThePaymentFormWithItsPrice() {
		startShop();
		driver.click("OrderSellItems20");
		Intent form = driver.top().getIntent();
		assertTrue(driver.top() instanceof PaymentActivity);
		assertEquals("9.99", form.getStringExtra("unitprice"));
		assertEquals("Frame", form.getStringExtra("purchasetitle"));
	}
}
