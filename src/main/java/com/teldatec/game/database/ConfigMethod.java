package com.teldatec.game.database;

import com.google.firebase.database.ValueEventListener;

/**
 * The config of one locale at /config/<locale> (network.Config). The locale is the proxy's
 * translation of the language preference, for example "en".
 */
public class ConfigMethod extends FirebaseMethod {
	public static void Get(ValueEventListener listener, String locale) {
		Read("/config/" + locale, listener);
	}
}
