// Stand-in for Play Games' SnapshotContents (play-services-games, not served here): the bytes of an
// opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
	byte[] mBytes;

	public SnapshotContents(byte[] bytes) {
		mBytes = bytes;
	}

	public boolean writeBytes(byte[] content) {
		mBytes = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return mBytes.clone();
	}
}
