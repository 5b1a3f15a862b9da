// Stand-in for Play Games' SnapshotMetadata (play-services-games, not served here): the name,
// description and time of a saved game.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A final class with a public constructor holding only a name, description and time, unlike Play
 * Games, where SnapshotMetadata is an interface.
 */
public final class SnapshotMetadata implements Parcelable {
	public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
		@Override
		public SnapshotMetadata createFromParcel(Parcel source) {
			return new SnapshotMetadata(source.readString(), source.readString(), source.readLong());
		}

		@Override
		public SnapshotMetadata[] newArray(int size) {
			return new SnapshotMetadata[size];
		}
	};

	private final String mUniqueName;
	private final String mDescription;
	private final long mLastModifiedTimestamp;

	public SnapshotMetadata(String uniqueName, String description, long lastModifiedTimestamp) {
		mUniqueName = uniqueName;
		mDescription = description;
		mLastModifiedTimestamp = lastModifiedTimestamp;
	}

	public String getUniqueName() {
		return mUniqueName;
	}

	public String getDescription() {
		return mDescription;
	}

	public long getLastModifiedTimestamp() {
		return mLastModifiedTimestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUniqueName);
		dest.writeString(mDescription);
		dest.writeLong(mLastModifiedTimestamp);
	}
}
