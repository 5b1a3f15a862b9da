// Stand-in for Play Games' SnapshotsClient (play-services-games, not served here): the signed-in
// player's saved games, kept in the app's files dir (snapshots/<player id>/<name>/data and
// description). A saved game is stored when it is first committed; with one device here there are
// no conflicts.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SnapshotsClient {
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";

	public static class DataOrConflict<T> {
		private final T mData;

		DataOrConflict(T data) {
			mData = data;
		}

		public T getData() {
			return mData;
		}
	}

	private final Activity mActivity;
	private final File mDir;

	SnapshotsClient(Activity activity, String playerId) {
		mActivity = activity;
		mDir = new File(activity.getFilesDir(), "snapshots/" + playerId);
	}

	public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
		File dir = new File(mDir, fileName);
		try {
			if (!dir.isDirectory()) {
				if (!createIfNotFound) {
					throw new FileNotFoundException("no saved game " + fileName);
				}
				return Tasks.forResult(new DataOrConflict<>(new SnapshotEntity(
						new SnapshotMetadata(fileName, null, 0), new SnapshotContents(new byte[0]))));
			}
			SnapshotContents contents = new SnapshotContents(Files.readAllBytes(new File(dir, "data").toPath()));
			return Tasks.forResult(new DataOrConflict<>(new SnapshotEntity(metadata(dir), contents)));
		} catch (IOException e) {
			return Tasks.forException(e);
		}
	}

	public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		File dir = new File(mDir, snapshot.getMetadata().getUniqueName());
		try {
			dir.mkdirs();
			Files.write(new File(dir, "data").toPath(), snapshot.getSnapshotContents().readFully());
			if (metadataChange.getDescription() != null) {
				Files.write(new File(dir, "description").toPath(), metadataChange.getDescription().getBytes(StandardCharsets.UTF_8));
			}
			return Tasks.forResult(metadata(dir));
		} catch (IOException e) {
			return Tasks.forException(e);
		}
	}

	/** Opens the stand-in's list of saved games; the chosen one comes back in EXTRA_SNAPSHOT_METADATA. */
	public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		return Tasks.forResult(new Intent(mActivity, SelectSnapshotActivity.class)
				.putExtra(SelectSnapshotActivity.EXTRA_TITLE, title)
				.putExtra(SelectSnapshotActivity.EXTRA_DIR, mDir.getPath())
				.putExtra(SelectSnapshotActivity.EXTRA_MAX_SNAPSHOTS, maxSnapshots));
	}

	/** The metadata of the saved game stored in this folder. */
	static SnapshotMetadata metadata(File dir) throws IOException {
		File description = new File(dir, "description");
		return new SnapshotMetadata(dir.getName(),
				description.exists() ? new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8) : null,
				new File(dir, "data").lastModified());
	}
}
