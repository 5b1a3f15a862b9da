// Stand-in for Firebase Auth's AuthResult (not served here): part of the sign-in stand-in that
// FirebaseAuth describes.
package com.google.firebase.auth;

public interface AuthResult {
	FirebaseUser getUser();
}
