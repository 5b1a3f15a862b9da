// Stand-in for the Firebase Realtime Database's ValueEventListener (not served here): part of the
// in-memory database stand-in that FirebaseDatabase describes.
package com.google.firebase.database;

public interface ValueEventListener {
	void onDataChange(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
