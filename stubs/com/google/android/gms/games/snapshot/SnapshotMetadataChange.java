// Stand-in for Play Games' SnapshotMetadataChange (play-services-games, not served here): what a
// commit changes in a saved game's metadata. Cover images are not kept here: nothing shows them.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {
	private final String mDescription;

	private SnapshotMetadataChange(String description) {
		mDescription = description;
	}

	/** The new description, or null to keep the old one. */
	public String getDescription() {
		return mDescription;
	}

	public static final class Builder {
		private String mDescription;

		public Builder setDescription(String description) {
			mDescription = description;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(mDescription);
		}
	}
}
