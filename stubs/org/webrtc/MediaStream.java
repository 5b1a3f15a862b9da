// Stand-in for WebRTC's MediaStream (org.webrtc): the engine cannot load on this machine; a stream
// holds its video tracks and carries no audio.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
	public final List<VideoTrack> videoTracks = new ArrayList<>();
	private final String id;

	MediaStream(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean addTrack(AudioTrack track) {
		return true;
	}

	public boolean addTrack(VideoTrack track) {
		return videoTracks.add(track);
	}
}
