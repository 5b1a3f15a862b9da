// Stand-in data for the Google sign-in and Play Games stand-ins (which need Google Play services):
// the players of stubs/playgames-data.json, read from the class path. The local player is the one
// signed in on this device.
package com.google.android.gms.games;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class PlayGamesData {
	public static final class Person {
		public String id;
		public String displayName;
		public String givenName;
		public String familyName;
		public String email;
		public String photoUrl;
		public String serverAuthCode;
		public List<String> friends;
	}

	private static PlayGamesData sData;

	public String localPlayer;
	public List<Person> players;

	public static synchronized PlayGamesData get() {
		if (sData == null) {
			try (Reader reader = new InputStreamReader(
					PlayGamesData.class.getClassLoader().getResourceAsStream("playgames-data.json"), StandardCharsets.UTF_8)) {
				sData = new Gson().fromJson(reader, PlayGamesData.class);
			} catch (Exception e) {
				throw new IllegalStateException("playgames-data.json cannot be read", e);
			}
		}
		return sData;
	}

	/** The player with this id, or null. */
	public Person getPerson(String id) {
		for (Person person : players) {
			if (person.id.equals(id)) {
				return person;
			}
		}
		return null;
	}
}
