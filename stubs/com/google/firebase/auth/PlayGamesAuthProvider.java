// Stand-in for Firebase Auth's PlayGamesAuthProvider (not served here): part of the sign-in stand-in
// that FirebaseAuth describes.
package com.google.firebase.auth;

public class PlayGamesAuthProvider {
	private PlayGamesAuthProvider() {
	}

	public static AuthCredential getCredential(String serverAuthCode) {
		return new AuthCredential(serverAuthCode);
	}
}
