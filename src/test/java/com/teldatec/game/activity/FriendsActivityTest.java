/*
 * Sends gold from the signed-in player to a friend through the friends screen. It checks an empty
 * amount, an amount that is too large and a valid amount against both profiles in the database.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
	@Test
	public void sendGoldMovesTheAmountOrShowsLackOfGold() throws Exception {
		Driver driver = new Driver(System.out);
		MainApplication.SetStoreBuild(false);
		driver.launchOnline();
		driver.signIn();

		driver.menu("action_friends");
		driver.click("send_gold");
		assertEquals("Player Two", ((TextView) driver.find("receiver")).getText().toString());

		// An empty amount is ignored and the page stays open
		driver.type("amount", "");
		driver.click("send_gold_btn");
		assertNotNull(driver.find("send_gold_btn"));

		// The sender holds 13000 (it drops to 12000 after sending 1000), so 13001 is one too many.
		// The result is a toast, and the receiver stays at 12000.
		driver.type("amount", "13001");
		driver.click("send_gold_btn");
		assertEquals(MainApplication.GetString("txtLackOfGold"), ShadowToast.getTextOfLatestToast());
		assertEquals("12000", driver.value("/profile/player2@game,example/money"));

		driver.type("amount", "1000");
		driver.click("send_gold_btn");
		// After sending 1000, the sender has 13000 - 1000 = 12000 in memory and in the database,
		// and the receiver has 12000 + 1000 = 13000.
		assertEquals("12000", MainApplication.GetProfile().GetMoney());
		assertEquals("12000", driver.value("/profile/player1@game,example/money"));
		assertEquals("13000", driver.value("/profile/player2@game,example/money"));
		assertNotNull(driver.find(MainApplication.GetString("txtSendGoldComplete")));
	}
}
