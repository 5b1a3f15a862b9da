package com.teldatec.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.teldatec.game.Driver;
import com.teldatec.game.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
	private final DatabaseReference profiles = FirebaseDatabase.getInstance().getReference().child("profile");

	@Test
	public void sendGoldMovesTheAmountOrShowsLackOfGold() {
		Driver driver = new Driver(System.out);
		MainApplication.SetStoreBuild(false);
		FirebaseAuth.getInstance().signInWithCredential(PlayGamesAuthProvider.getCredential("authcode-player1"));
		profiles.child("player1@game,example/money").setValue("5000");
		profiles.child("player2@game,example/money").setValue("12000");
		MainApplication.GetProfile().SetUserID("player1@game.example");
		MainApplication.GetProfile().SetMoney("5000");

		driver.start(new Intent(driver.app(), FriendsActivity.class));
		driver.click("send_gold");
		assertEquals("Player Two", ((TextView) driver.find("receiver")).getText().toString());

		driver.type("amount", "5001");
		driver.click("send_gold_btn");
		assertEquals(MainApplication.GetString("txtLackOfGold"), ShadowToast.getTextOfLatestToast());
		assertEquals("12000", Money("player2@game,example"));

		driver.type("amount", "1000");
		driver.click("send_gold_btn");
		assertEquals("4000", MainApplication.GetProfile().GetMoney());
		assertEquals("4000", Money("player1@game,example"));
		assertEquals("13000", Money("player2@game,example"));
		assertNotNull(driver.find(MainApplication.GetString("txtSendGoldComplete")));
	}

	private String Money(String key) {
		final String[] money = new String[1];
		profiles.child(key + "/money").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				money[0] = snapshot.getValue(String.class);
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return money[0];
	}
}
