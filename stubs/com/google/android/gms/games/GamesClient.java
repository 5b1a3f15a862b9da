// Stand-in for Play Games' GamesClient (play-services-games, not served here): Play Games shows no
// popups (achievements, welcome back) on this machine, so where to show them changes nothing.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
	GamesClient() {
	}

	public Task<Void> setViewForPopups(View view) {
		return Tasks.forResult(null);
	}

	public Task<Void> setGravityForPopups(int gravity) {
		return Tasks.forResult(null);
	}
}
