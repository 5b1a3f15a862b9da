// Stand-in for WebRTC's AudioTrack (org.webrtc): the engine and the microphone cannot be used on
// this machine; the track carries no sound.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
	AudioTrack(String id) {
		super(id);
	}
}
