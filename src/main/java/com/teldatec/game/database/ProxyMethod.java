package com.teldatec.game.database;

import com.google.firebase.database.ValueEventListener;

/**
 * The proxy at /proxy: which config locale serves a language preference (network.Proxy).
 */
public class ProxyMethod extends FirebaseMethod {
	public static void Get(ValueEventListener listener) {
		Read("/proxy", listener);
	}
}
