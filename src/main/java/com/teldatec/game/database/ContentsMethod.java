package com.teldatec.game.database;

import com.google.firebase.database.ValueEventListener;
import com.teldatec.game.MainApplication;

/**
 * The contents pack the profile has chosen, at /contents/<locale>/<contents id>: its title and its
 * pictures ("imageindex", a list of image URLs). The contents id is the profile's GetContentsID(),
 * "free" while no profile is loaded. ContentsActivity changes it and reloads the pack through
 * MainApplication.ChangeContentsFirebase.
 */
public class ContentsMethod extends FirebaseMethod {
	public static void Get(ValueEventListener listener, String locale) {
		String contentsID = "free";
		if (MainApplication.GetProfile() != null) {
			contentsID = MainApplication.GetProfile().GetContentsID();
		}
		Read("/contents/" + locale + "/" + GetKey(contentsID), listener);
	}
}
