// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc): a renderer that cannot load on this
// machine; a plain SurfaceView so the call screen's layout inflates.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
	public SurfaceViewRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
