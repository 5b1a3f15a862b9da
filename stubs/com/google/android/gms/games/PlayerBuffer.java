// Stand-in for Play Games' PlayerBuffer (play-services-games, not served here): one page of players,
// a served DataBuffer whose metadata holds the next page's token while more remain.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.common.data.DataBufferUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlayerBuffer implements DataBuffer<Player> {
	private final List<Player> mPlayers;
	private final Bundle mMetadata = new Bundle();
	private boolean mClosed;

	PlayerBuffer(List<Player> players, String nextPageToken) {
		mPlayers = new ArrayList<>(players);
		mMetadata.putString(DataBufferUtils.KEY_NEXT_PAGE_TOKEN, nextPageToken);
	}

	@Override
	public int getCount() {
		return mPlayers.size();
	}

	@Override
	public Bundle getMetadata() {
		return mMetadata;
	}

	@Override
	public Player get(int position) {
		return mPlayers.get(position);
	}

	@Override
	public Iterator<Player> iterator() {
		return mPlayers.iterator();
	}

	@Override
	public Iterator<Player> singleRefIterator() {
		return iterator();
	}

	@Override
	public void close() {
		release();
	}

	@Override
	public void release() {
		mClosed = true;
	}

	@Override
	public boolean isClosed() {
		return mClosed;
	}
}
