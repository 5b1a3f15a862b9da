// Stand-in for Google sign-in (play-services-auth), which needs Google Play services: the account
// signed in on this device is the local player of stubs/playgames-data.json. GoogleSignInAccount and
// GoogleSignInOptions are the served ones (play-services-base).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.PlayGamesData;

import java.util.Arrays;

public final class GoogleSignIn {
	// What the local player has granted this app so far.
	private static GoogleSignInOptions sGranted = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account(sGranted);
	}

	public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
		return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(options);
	}

	/** Signs the local player in with these options; null when the data file names none. */
	static synchronized GoogleSignInAccount signIn(GoogleSignInOptions options) {
		GoogleSignInAccount account = account(options);
		if (account != null) {
			sGranted = options;
		}
		return account;
	}

	private static GoogleSignInAccount account(GoogleSignInOptions options) {
		PlayGamesData data = PlayGamesData.get();
		PlayGamesData.Person person = data.getPerson(data.localPlayer);
		if (person == null) {
			return null;
		}
		// The served account's own constructor (same package): version 3, id, id token, email,
		// display name, photo, server auth code, expiry in seconds, obfuscated id, granted scopes,
		// given name, family name.
		return new GoogleSignInAccount(3, person.id, null, person.email, person.displayName,
				person.photoUrl == null ? null : Uri.parse(person.photoUrl),
				options.isServerAuthCodeRequested() ? person.serverAuthCode : null,
				System.currentTimeMillis() / 1000 + 3600, person.id, options.getScopes(),
				person.givenName, person.familyName);
	}
}
