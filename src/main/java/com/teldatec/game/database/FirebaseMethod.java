package com.teldatec.game.database;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the database classes: reads and writes nodes of the Firebase Realtime Database. The nodes
 * are /proxy (ProxyMethod), /config/<locale> (ConfigMethod), /profile/<key> (ProfileMethod),
 * /contents/<locale>/<contents id> (ContentsMethod) and /log/... (LogMethod).
 */
public class FirebaseMethod {
	/**
	 * Key of the node a subclass writes under. LogMethod sets it to the device's pseudo id before each
	 * post.
	 */
	protected static String mKey;

	/**
	 * Writes the map as the node at the path (for example "/log/..."), replacing what was there.
	 */
	public static void Post(String path, Map<String, Object> map) {
		Map<String, Object> childUpdates = new HashMap<>();
		childUpdates.put(path, map);
		FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates);
	}

	/**
	 * Reads the node at the path once; the listener gets it on the main thread.
	 */
	protected static void Read(String path, ValueEventListener listener) {
		FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(listener);
	}

	/**
	 * The id as a Firebase key: keys may not hold '.', '#', '$', '[', ']' or '/', so each becomes ','.
	 * For example "player@game.example" becomes "player@game,example".
	 */
	public static String GetKey(String id) {
		return id.replaceAll("[.#$\\[\\]/]", ",");
	}
}
