package com.teldatec.game.game;

import android.graphics.Rect;

//======================================================================================================================
/**
 * The screen rectangle an item effect covers while it runs. SetArea and RemoveArea are called from
 * the effect timers' threads and CheckArea from the main thread, hence the lock.
 */
class AnimationArea {
	private Rect rcArea = null;

	//==================================================================================================================
	synchronized void SetArea(Rect _rc) {
		rcArea = new Rect(_rc);
	}
	//==================================================================================================================
	synchronized void RemoveArea() {
		rcArea = null;
	}
	//==================================================================================================================
	synchronized boolean CheckArea(int x, int y) {
		// Same strict bounds as RainInfo.CheckArea: a point on an edge is outside.
		return rcArea != null &&
				rcArea.left < x && rcArea.right > x && rcArea.top < y && rcArea.bottom > y;
	}
}
