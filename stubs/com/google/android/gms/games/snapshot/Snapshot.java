// Stand-in for Play Games' Snapshot (play-services-games, not served here): a saved game of the
// signed-in player.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

import com.google.android.gms.common.data.Freezable;

public interface Snapshot extends Parcelable, Freezable<Snapshot> {
	SnapshotMetadata getMetadata();

	SnapshotContents getSnapshotContents();
}
