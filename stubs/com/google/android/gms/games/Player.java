// Stand-in for Play Games' Player (play-services-games, not served here): a player of
// stubs/playgames-data.json.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
	private final PlayGamesData.Person mPerson;

	Player(PlayGamesData.Person person) {
		mPerson = person;
	}

	public String getPlayerId() {
		return mPerson.id;
	}

	public String getDisplayName() {
		return mPerson.displayName;
	}

	public Uri getIconImageUri() {
		return mPerson.photoUrl == null ? null : Uri.parse(mPerson.photoUrl);
	}

	/** A player here holds no buffer, so it is already its own lasting copy. */
	public Player freeze() {
		return this;
	}
}
