// Stand-in for Play Games' saved-games screen (part of the Play Games app, not on this machine): the
// signed-in player's saved games, newest first; the one tapped comes back in
// SnapshotsClient.EXTRA_SNAPSHOT_METADATA. No adding or deleting here.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectSnapshotActivity extends Activity {
	static final String EXTRA_TITLE = "com.google.android.gms.games.TITLE";
	static final String EXTRA_DIR = "com.google.android.gms.games.SNAPSHOTS_DIR";
	static final String EXTRA_MAX_SNAPSHOTS = "com.google.android.gms.games.MAX_SNAPSHOTS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));

		List<SnapshotMetadata> saved = new ArrayList<>();
		File[] dirs = new File(getIntent().getStringExtra(EXTRA_DIR)).listFiles(File::isDirectory);
		if (dirs != null) {
			for (File dir : dirs) {
				try {
					saved.add(SnapshotsClient.metadata(dir));
				} catch (IOException e) {
					// a saved game that cannot be read is not listed
				}
			}
		}
		saved.sort((a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
		saved = saved.subList(0, Math.min(saved.size(), getIntent().getIntExtra(EXTRA_MAX_SNAPSHOTS, saved.size())));

		List<String> rows = new ArrayList<>();
		for (SnapshotMetadata metadata : saved) {
			rows.add(metadata.getDescription() + "\n" + DateFormat.format("yyyy-MM-dd HH:mm:ss", metadata.getLastModifiedTimestamp()));
		}
		final List<SnapshotMetadata> shown = saved;
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener((parent, view, position, id) -> {
			setResult(RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, shown.get(position)));
			finish();
		});
		setContentView(list);
	}
}
