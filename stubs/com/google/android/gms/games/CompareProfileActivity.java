// Stand-in for Play Games' compare-profile screen (part of the Play Games app, not on this machine):
// the other player's name beside the signed-in player's, from stubs/playgames-data.json.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CompareProfileActivity extends Activity {
	static final String EXTRA_PLAYER_ID = "com.google.android.gms.games.PLAYER_ID";
	static final String EXTRA_OTHER_PLAYER_ID = "com.google.android.gms.games.OTHER_PLAYER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayGamesData data = PlayGamesData.get();
		PlayGamesData.Person player = data.getPerson(getIntent().getStringExtra(EXTRA_PLAYER_ID));
		PlayGamesData.Person other = data.getPerson(getIntent().getStringExtra(EXTRA_OTHER_PLAYER_ID));
		TextView text = new TextView(this);
		text.setText(other.displayName + "\n" + player.displayName);
		setContentView(text);
	}
}
