// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc): a renderer that cannot load on this
// machine; a plain SurfaceView so the call screen's layout inflates, and a VideoSink that shows
// nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
	public SurfaceViewRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void release() {
	}
}
