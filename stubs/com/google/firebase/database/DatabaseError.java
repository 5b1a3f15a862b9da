// Stand-in for the Firebase Realtime Database's DatabaseError (not served here): part of the
// in-memory database stand-in that FirebaseDatabase describes. The stand-in never cancels a read.
package com.google.firebase.database;

public class DatabaseError {
	private final String message;

	DatabaseError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "DatabaseError: " + message;
	}
}
