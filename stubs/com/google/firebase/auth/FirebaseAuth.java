// Stand-in for Firebase Auth (com.google.firebase.auth, not served here): the sign-in server is not
// rebuilt. A credential with a code signs in the local player of the sign-in stand-ins' data
// (PlayGamesData, from playgames-data.json: display name, e-mail, photo URL), who stays signed in
// for the process. The Task comes from the served play-services-tasks.
package com.google.firebase.auth;

import com.google.android.gms.games.PlayGamesData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
	private static FirebaseAuth instance;

	private FirebaseUser currentUser;

	private FirebaseAuth() {
	}

	public static synchronized FirebaseAuth getInstance() {
		if (instance == null) {
			instance = new FirebaseAuth();
		}
		return instance;
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	public Task<AuthResult> signInWithCredential(AuthCredential credential) {
		TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
		PlayGamesData data = PlayGamesData.get();
		PlayGamesData.Person local = data.getPerson(data.localPlayer);
		if (credential == null || credential.code == null || credential.code.isEmpty() || local == null) {
			source.setException(new FirebaseException("The credential was not accepted."));
			return source.getTask();
		}
		final FirebaseUser user = new FirebaseUser(local.displayName, local.email, local.photoUrl);
		currentUser = user;
		source.setResult(() -> user);
		return source.getTask();
	}
}
