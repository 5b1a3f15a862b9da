// Stand-in for Play Games' PlayersClient (play-services-games, not served here): the friends of the
// signed-in player, from stubs/playgames-data.json, loaded page by page; each load answers with all
// the friends loaded so far.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class PlayersClient {
	private final Activity mActivity;
	private final String mPlayerId;
	private int mLoaded;

	PlayersClient(Activity activity, String playerId) {
		mActivity = activity;
		mPlayerId = playerId;
	}

	public Task<AnnotatedData<PlayerBuffer>> loadFriends(int pageSize, boolean forceReload) {
		mLoaded = 0;
		return loadMoreFriends(pageSize);
	}

	public Task<AnnotatedData<PlayerBuffer>> loadMoreFriends(int pageSize) {
		PlayGamesData data = PlayGamesData.get();
		List<Player> friends = new ArrayList<>();
		for (String id : data.getPerson(mPlayerId).friends) {
			friends.add(new Player(data.getPerson(id)));
		}
		mLoaded = Math.min(mLoaded + pageSize, friends.size());
		String nextPageToken = mLoaded < friends.size() ? String.valueOf(mLoaded) : null;
		return Tasks.forResult(new AnnotatedData<>(new PlayerBuffer(friends.subList(0, mLoaded), nextPageToken)));
	}

	/** Opens the stand-in's profile screen of that player beside the signed-in one. */
	public Task<Intent> getCompareProfileIntent(String otherPlayerId) {
		return Tasks.forResult(new Intent(mActivity, CompareProfileActivity.class)
				.putExtra(CompareProfileActivity.EXTRA_PLAYER_ID, mPlayerId)
				.putExtra(CompareProfileActivity.EXTRA_OTHER_PLAYER_ID, otherPlayerId));
	}
}
