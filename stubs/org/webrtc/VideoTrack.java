// Stand-in for WebRTC's VideoTrack (org.webrtc): the engine and the camera cannot be used on this
// machine; the track carries no frames and only keeps the sinks it is shown in.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
	private final List<VideoSink> sinks = new ArrayList<>();

	VideoTrack(String id) {
		super(id);
	}

	public void addSink(VideoSink sink) {
		sinks.add(sink);
	}
}
