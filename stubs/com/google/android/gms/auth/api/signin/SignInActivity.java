// Stand-in for Google sign-in's screen (part of Google Play services, not on this machine): it
// offers the local player of stubs/playgames-data.json; a tap signs that player in with the
// caller's options and answers RESULT_OK with the account (GoogleSignIn.getSignedInAccountFromIntent
// reads it), back cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.games.PlayGamesData;

public class SignInActivity extends Activity {
	static final String EXTRA_OPTIONS = "com.google.android.gms.auth.api.signin.OPTIONS";
	static final String EXTRA_ACCOUNT = "googleSignInAccount";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayGamesData data = PlayGamesData.get();
		Button player = new Button(this);
		player.setText(data.getPerson(data.localPlayer).email);
		player.setOnClickListener(v -> {
			GoogleSignInOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, GoogleSignIn.signIn(this, options)));
			finish();
		});
		setContentView(player);
	}
}
