// Stand-in for Firebase Auth's AuthCredential (not served here): part of the sign-in stand-in that
// FirebaseAuth describes. It only carries the code it was made from.
package com.google.firebase.auth;

public class AuthCredential {
	final String code;

	AuthCredential(String code) {
		this.code = code;
	}
}
