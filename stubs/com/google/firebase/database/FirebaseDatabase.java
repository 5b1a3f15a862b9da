// Stand-in for the Firebase Realtime Database (com.google.firebase.database, not served here): the
// game's server is not rebuilt. It is one in-memory JSON tree per process that starts from the
// "database" member of the data file firebase-data.json on the class path (shipped in stubs/),
// answers reads and keeps writes until the process ends. As in Firebase, arrays are kept as
// children keyed "0", "1", ..., null or empty values remove their node, and callbacks run on the
// Android main looper. A live listener hears the node's value at once and again after each write
// at, above or below its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
	private static final String DATA_FILE = "firebase-data.json";

	private static FirebaseDatabase instance;

	private JsonObject root;
	private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();

	private FirebaseDatabase(JsonObject root) {
		this.root = root;
	}

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			JsonElement data = Normalize(ReadDataFile().get("database"));
			instance = new FirebaseDatabase(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
		}
		return instance;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(this, new ArrayList<>());
	}

	private static JsonObject ReadDataFile() {
		try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
			if (in != null) {
				return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JsonObject();
	}

	static List<String> Segments(List<String> base, String path) {
		List<String> result = new ArrayList<>(base);
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				result.add(part);
			}
		}
		return result;
	}

	/** A copy of the node at the path, or null when there is none. */
	synchronized JsonElement Read(List<String> path) {
		JsonElement node = root;
		for (String key : path) {
			if (node == null || !node.isJsonObject()) {
				return null;
			}
			node = node.getAsJsonObject().get(key);
		}
		return node == null ? null : node.deepCopy();
	}

	/** Writes all updates at once: each key is a path under the base, each value a JSON tree or null. */
	synchronized void Write(List<String> base, Map<String, JsonElement> updates) {
		for (Map.Entry<String, JsonElement> update : updates.entrySet()) {
			Write(Segments(base, update.getKey()), Normalize(update.getValue()));
		}
		for (Map.Entry<ValueEventListener, List<String>> listener : listeners.entrySet()) {
			for (String key : updates.keySet()) {
				List<String> path = Segments(base, key);
				int common = Math.min(path.size(), listener.getValue().size());
				if (path.subList(0, common).equals(listener.getValue().subList(0, common))) {
					Notify(listener.getKey(), listener.getValue());
					break;
				}
			}
		}
	}

	synchronized void Listen(List<String> path, ValueEventListener listener) {
		listeners.put(listener, path);
		Notify(listener, path);
	}

	synchronized void Unlisten(ValueEventListener listener) {
		listeners.remove(listener);
	}

	/** Posts the node's value as it is now; a listener removed before it runs does not hear it. */
	private void Notify(ValueEventListener listener, List<String> path) {
		DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), Read(path));
		Post(() -> {
			boolean listening;
			synchronized (this) {
				listening = listeners.containsKey(listener);
			}
			if (listening) {
				listener.onDataChange(snapshot);
			}
		});
	}

	private void Write(List<String> path, JsonElement value) {
		if (path.isEmpty()) {
			root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
			return;
		}
		List<JsonObject> parents = new ArrayList<>();
		JsonObject node = root;
		for (int i = 0; i < path.size() - 1; ++i) {
			parents.add(node);
			JsonElement child = node.get(path.get(i));
			if (child == null || !child.isJsonObject()) {
				if (value == null) {
					return;
				}
				child = new JsonObject();
				node.add(path.get(i), child);
			}
			node = child.getAsJsonObject();
		}
		if (value != null) {
			node.add(path.get(path.size() - 1), value);
			return;
		}
		node.remove(path.get(path.size() - 1));
		// like Firebase, a node left without children goes too
		for (int i = parents.size() - 1; i >= 0 && node.size() == 0; --i) {
			parents.get(i).remove(path.get(i));
			node = parents.get(i);
		}
	}

	void Post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Firebase's storage form: no nulls, no empty nodes, arrays as children keyed by index. */
	static JsonElement Normalize(JsonElement value) {
		if (value == null || value.isJsonNull()) {
			return null;
		}
		if (value.isJsonPrimitive()) {
			return value;
		}
		JsonObject result = new JsonObject();
		if (value.isJsonArray()) {
			JsonArray array = value.getAsJsonArray();
			for (int i = 0; i < array.size(); ++i) {
				JsonElement child = Normalize(array.get(i));
				if (child != null) {
					result.add(Integer.toString(i), child);
				}
			}
		} else {
			for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
				JsonElement child = Normalize(entry.getValue());
				if (child != null) {
					result.add(entry.getKey(), child);
				}
			}
		}
		return result.size() == 0 ? null : result;
	}
}
