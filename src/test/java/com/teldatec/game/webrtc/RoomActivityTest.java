/*
 * Opens two RoomActivity screens, with each side's sender as the other's receiver, and checks that
 * they connect through the signaling database. The caller starts first, so its offer waits until
 * the callee starts and answers it. One end-call click then closes both screens.
 */
package com.teldatec.game.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldatec.game.Driver;
import com.teldatec.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
	@Test
	public void twoSidesConnectThroughSignalingAndEndCallClosesBoth() {
		Driver driver = new Driver(System.out);
		// The caller starts alone, so there is no answer yet.
		Activity caller = driver.start(Room(driver, "player1@game.example", "player2@game.example"));
		// nobody answers yet: the offer waits in the database and the spinner shows
		assertEquals(View.VISIBLE, caller.findViewById(R.id.remote_view_loading).getVisibility());

		// The callee's sender and receiver are the caller's swapped.
		Activity callee = driver.start(Room(driver, "player2@game.example", "player1@game.example"));
		// the callee answers the waiting offer, the candidates cross and both sides connect
		assertEquals(View.GONE, callee.findViewById(R.id.remote_view_loading).getVisibility());
		assertEquals(View.GONE, caller.findViewById(R.id.remote_view_loading).getVisibility());

		// The click on one end-call button finishes both activities.
		driver.click("end_call_button");
		assertEquals(true, callee.isFinishing());
		assertEquals(true, caller.isFinishing());
		// No activity is left open after the call ends.
		assertNull(driver.top());
	}

	/**
	 * Builds the room intent, using each address as both the ID and the display name.
	 */
	private static Intent Room(Driver driver, String sender, String receiver) {
		return new Intent(driver.app(), RoomActivity.class)
				.putExtra("sender", sender)
				.putExtra("receiver", receiver)
				.putExtra("SenderDisplayName", sender)
				.putExtra("ReceiverDisplayName", receiver);
	}
}
