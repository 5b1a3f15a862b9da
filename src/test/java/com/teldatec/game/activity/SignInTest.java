/*
 * Runs one Robolectric test through the menu's sign-in flow against the app launched online.
 * Cancelling the sign-in leaves a guest, a real sign-in posts the player's profile to the
 * database, and a second launch finds the signed-in user again.
 */
package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu's sign-in, from the launcher online. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Test
	public void aSignInPostsThePlayersProfileAndARestartSignsInSilentlyACancelLeavesAGuest() throws Exception {
		Driver driver = new Driver(System.out);
		driver.launchOnline();
		driver.menu("action_login");
		driver.click("Yes");
		// Backing out of the sign-in screen cancels it, which shows the failure toast and leaves
		// IsLogin false.
		driver.back();
		assertEquals("Sign-in failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(MainApplication.IsLogin());

		driver.signIn();
		assertTrue(MainApplication.IsLogin());
		// the sign-in's photo, as SetUserProfile posts it
		assertEquals("https://127.0.0.1:8765/img/player1.png?sz=76", driver.value("/profile/player1@game,example/image"));

		// A second launch in the same test, where FirebaseAuth still holds the user without
		// another sign-in.
		driver.launchOnline();
		assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
	}
}
