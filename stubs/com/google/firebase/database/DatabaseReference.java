// Stand-in for the Firebase Realtime Database's DatabaseReference (not served here): a path in the
// in-memory tree that FirebaseDatabase describes. Writes apply at once and values are turned into
// JSON with Gson; reads and live listeners answer on the Android main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
	private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();
	private static long lastPushTime = 0;
	private static final int[] lastRandomChars = new int[12];

	private final FirebaseDatabase database;
	private final List<String> path;

	DatabaseReference(FirebaseDatabase database, List<String> path) {
		this.database = database;
		this.path = path;
	}

	public DatabaseReference child(String pathString) {
		return new DatabaseReference(database, FirebaseDatabase.Segments(path, pathString));
	}

	/** The last part of the path; null for the root. */
	public String getKey() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	/**
	 * A child with a new key that sorts after the keys pushed before it (time first, then random; in
	 * the same millisecond, as in Firebase, the random part of the last key plus one).
	 */
	public DatabaseReference push() {
		StringBuilder key = new StringBuilder();
		long now = System.currentTimeMillis();
		synchronized (lastRandomChars) {
			if (now == lastPushTime) {
				int i = 11;
				for (; i >= 0 && lastRandomChars[i] == 63; --i) {
					lastRandomChars[i] = 0;
				}
				if (i >= 0) {
					lastRandomChars[i]++;
				}
			} else {
				for (int i = 0; i < 12; ++i) {
					lastRandomChars[i] = random.nextInt(64);
				}
			}
			lastPushTime = now;
			for (int i = 0; i < 8; ++i) {
				key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
				now /= 64;
			}
			for (int i = 0; i < 12; ++i) {
				key.append(PUSH_CHARS.charAt(lastRandomChars[i]));
			}
		}
		return child(key.toString());
	}

	public Task<Void> setValue(Object value) {
		return updateChildren(Collections.singletonMap("", value));
	}

	public Task<Void> removeValue() {
		return setValue(null);
	}

	/** Each key is a path under this reference ("/a/b" or "a/b"); a null value removes that node. */
	public Task<Void> updateChildren(Map<String, Object> update) {
		Gson gson = new Gson();
		Map<String, JsonElement> values = new HashMap<>();
		for (Map.Entry<String, Object> entry : update.entrySet()) {
			values.put(entry.getKey(), entry.getValue() == null ? null : gson.toJsonTree(entry.getValue()));
		}
		database.Write(path, values);
		return Tasks.forResult(null);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		database.Post(() -> listener.onDataChange(new DataSnapshot(getKey(), database.Read(path))));
	}

	/** Hears the value now and after every write that touches it, until removeEventListener. */
	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		database.Listen(path, listener);
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		database.Unlisten(listener);
	}
}
