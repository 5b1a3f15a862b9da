package com.teldatec.game.database;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ValueEventListener;
import com.teldatec.game.MainApplication;

import java.util.Map;

/**
 * The player's profile (network.Profile) at /profile/<key>. The key is a user id made a Firebase key
 * with GetKey: the e-mail of the signed-in Firebase user, which SplashActivity also stores as the
 * profile's user id (so a friend's profile is at GetKey(that friend's user id)); with nobody signed
 * in, this device's MainApplication.GetUniquePsuedoID(), the key LogMethod files the device's logs
 * under. A player with no profile yet reads a snapshot that does not exist.
 */
public class ProfileMethod extends FirebaseMethod {
	public static void Get(ValueEventListener listener) {
		Read("/profile/" + GetProfileKey(), listener);
	}

	/**
	 * Writes the profile map (Profile.toMap()) as the player's whole profile node.
	 */
	public static void Post(Map<String, Object> map) {
		Post("/profile/" + GetProfileKey(), map);
	}

	private static String GetProfileKey() {
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user != null && user.getEmail() != null) {
			return GetKey(user.getEmail());
		}
		return GetKey(MainApplication.GetUniquePsuedoID());
	}
}
