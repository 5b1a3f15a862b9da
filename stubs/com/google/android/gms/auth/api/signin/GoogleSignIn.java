// Stand-in for Google sign-in (play-services-auth), which needs Google Play services: the account
// is the local player of stubs/playgames-data.json, signed in on this device once the sign-in
// screen (SignInActivity) has signed it in; until then there is none, as on a new install. The
// grant is kept in the stand-in's own preferences. GoogleSignInAccount and GoogleSignInOptions are
// the served ones (play-services-base).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGamesData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignIn {
	// The scopes that the local player has granted this app by signing in on this device
	private static final String GRANTED = "grantedScopes";

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		Set<String> granted = storage(context).getStringSet(GRANTED, null);
		if (granted == null) {
			return null;
		}
		List<Scope> scopes = new ArrayList<>();
		for (String scope : granted) {
			scopes.add(new Scope(scope));
		}
		return account(scopes, false);
	}

	public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
		return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity, options);
	}

	/** The account that the sign-in screen answered with, or an ApiException when it was cancelled. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(SignInActivity.EXTRA_ACCOUNT);
		if (account == null) {
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
		}
		return Tasks.forResult(account);
	}

	/** Signs the local player in with these options and keeps the grant; null when the data file names none. */
	static GoogleSignInAccount signIn(Context context, GoogleSignInOptions options) {
		GoogleSignInAccount account = account(options.getScopes(), options.isServerAuthCodeRequested());
		if (account != null) {
			Set<String> granted = new HashSet<>();
			for (Scope scope : options.getScopes()) {
				granted.add(scope.getScopeUri());
			}
			storage(context).edit().putStringSet(GRANTED, granted).apply();
		}
		return account;
	}

	private static SharedPreferences storage(Context context) {
		return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
	}

	private static GoogleSignInAccount account(List<Scope> scopes, boolean serverAuthCode) {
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
				serverAuthCode ? person.serverAuthCode : null,
				System.currentTimeMillis() / 1000 + 3600, person.id, scopes,
				person.givenName, person.familyName);
	}
}
