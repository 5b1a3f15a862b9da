package com.teldatec.game.carouselui.cards;

/**
 * Playback state of one native-ad card's video: whether it has played to the end, and where it
 * stopped, so the card resumes there or shows the replay overlay.
 */
public class InlineCarouselCardState {
	private boolean mVideoCompleted = false;
	private int mLastMediaPlayerPosition = 0;

	public boolean isVideoCompleted() {
		return mVideoCompleted;
	}

	public void setVideoCompleted(boolean completed) {
		mVideoCompleted = completed;
	}

	public int getLastMediaPlayerPosition() {
		return mLastMediaPlayerPosition;
	}

	public void setLastMediaPlayerPosition(int position) {
		mLastMediaPlayerPosition = position;
	}
}
