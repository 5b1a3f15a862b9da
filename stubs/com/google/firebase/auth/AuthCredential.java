// Stand-in for Firebase Auth's AuthCredential (not served here): part of the sign-in stand-in that
// FirebaseAuth describes. It only carries its provider and the code it was made from.
package com.google.firebase.auth;

public class AuthCredential {
	private final String provider;
	final String code;

	AuthCredential(String provider, String code) {
		this.provider = provider;
		this.code = code;
	}

	public String getProvider() {
		return provider;
	}
}
