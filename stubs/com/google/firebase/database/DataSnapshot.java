// Stand-in for the Firebase Realtime Database's DataSnapshot (not served here): a copy of one node of
// the in-memory tree that FirebaseDatabase describes. getValue() gives what Firebase gives (Map,
// List for children keyed 0..n, String, Long, Double, Boolean); getValue(Class) maps with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getValue(Class) maps with Gson, which fills fields directly and ignores bean setters and
 * PropertyName annotations, unlike Firebase's own mapper, which uses setters and public fields and
 * throws on a class without a no-argument constructor.
 */
public class DataSnapshot {
	private final String key;
	private final JsonElement node;

	DataSnapshot(String key, JsonElement node) {
		this.key = key;
		this.node = node;
	}

	public String getKey() {
		return key;
	}

	public DataSnapshot child(String path) {
		JsonElement child = node;
		String last = key;
		for (String part : FirebaseDatabase.Segments(new ArrayList<>(), path)) {
			child = child != null && child.isJsonObject() ? child.getAsJsonObject().get(part) : null;
			last = part;
		}
		return new DataSnapshot(last, child);
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (node != null && node.isJsonObject()) {
			for (String childKey : SortedKeys(node.getAsJsonObject())) {
				children.add(new DataSnapshot(childKey, node.getAsJsonObject().get(childKey)));
			}
		}
		return children;
	}

	public Object getValue() {
		return ToValue(node);
	}

	public <T> T getValue(Class<T> valueType) {
		if (node == null) {
			return null;
		}
		if (valueType == Object.class) {
			return valueType.cast(getValue());
		}
		return new Gson().fromJson(ToJson(node), valueType);
	}

	/** Firebase's order: keys that are 32-bit integers first, by value, then the others by text. */
	private static List<String> SortedKeys(JsonObject object) {
		List<String> keys = new ArrayList<>(object.keySet());
		keys.sort(Comparator.comparing((String k) -> IndexOf(k) == null).thenComparing((a, b) -> {
			Integer ia = IndexOf(a);
			Integer ib = IndexOf(b);
			return ia != null && ib != null ? Integer.compare(ia, ib) : a.compareTo(b);
		}));
		return keys;
	}

	private static Integer IndexOf(String key) {
		try {
			return Integer.parseInt(key);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Children keyed 0..max read as an array when more than half of those keys are present, as in Firebase. */
	private static boolean IsArray(JsonObject object) {
		int max = -1;
		for (String childKey : object.keySet()) {
			Integer index = IndexOf(childKey);
			if (index == null || index < 0) {
				return false;
			}
			max = Math.max(max, index);
		}
		return object.size() * 2 > max + 1;
	}

	private static JsonElement ToJson(JsonElement element) {
		if (element == null || !element.isJsonObject()) {
			return element;
		}
		JsonObject object = element.getAsJsonObject();
		if (IsArray(object)) {
			JsonArray array = new JsonArray();
			for (String childKey : SortedKeys(object)) {
				while (array.size() < IndexOf(childKey)) {
					array.add((JsonElement) null);
				}
				array.add(ToJson(object.get(childKey)));
			}
			return array;
		}
		JsonObject result = new JsonObject();
		for (String childKey : SortedKeys(object)) {
			result.add(childKey, ToJson(object.get(childKey)));
		}
		return result;
	}

	private static Object ToValue(JsonElement element) {
		return Plain(ToJson(element));
	}

	private static Object Plain(JsonElement json) {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (json.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			for (JsonElement item : json.getAsJsonArray()) {
				list.add(Plain(item));
			}
			return list;
		}
		if (json.isJsonObject()) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), Plain(entry.getValue()));
			}
			return map;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		if (primitive.isNumber()) {
			BigDecimal number = primitive.getAsBigDecimal();
			try {
				return number.longValueExact();
			} catch (ArithmeticException e) {
				return number.doubleValue();
			}
		}
		return primitive.getAsString();
	}
}
