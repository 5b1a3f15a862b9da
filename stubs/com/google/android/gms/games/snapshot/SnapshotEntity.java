// Stand-in for Play Games' SnapshotEntity (play-services-games, not served here): an opened saved
// game, its metadata and its contents.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;

public final class SnapshotEntity implements Snapshot {
	private final SnapshotMetadata mMetadata;
	private final SnapshotContents mContents;

	public SnapshotEntity(SnapshotMetadata metadata, SnapshotContents contents) {
		mMetadata = metadata;
		mContents = contents;
	}

	@Override
	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}

	@Override
	public SnapshotContents getSnapshotContents() {
		return mContents;
	}

	@Override
	public Snapshot freeze() {
		return this;
	}

	@Override
	public boolean isDataValid() {
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mMetadata, flags);
		dest.writeByteArray(mContents.mBytes);
	}
}
