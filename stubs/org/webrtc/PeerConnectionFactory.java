// Stand-in for WebRTC's PeerConnectionFactory (org.webrtc): the engine cannot load on this machine.
// It makes the stand-in's peer connections, sources and tracks, none of which carry media.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
	public static class Builder {
		Builder() {
		}

		public PeerConnectionFactory createPeerConnectionFactory() {
			return new PeerConnectionFactory();
		}
	}

	PeerConnectionFactory() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
		return new PeerConnection(observer);
	}

	public MediaStream createLocalMediaStream(String label) {
		return new MediaStream(label);
	}

	public VideoSource createVideoSource(boolean isScreencast) {
		return new VideoSource();
	}

	public VideoTrack createVideoTrack(String id, VideoSource source) {
		return new VideoTrack(id);
	}

	public AudioSource createAudioSource(MediaConstraints constraints) {
		return new AudioSource();
	}

	public AudioTrack createAudioTrack(String id, AudioSource source) {
		return new AudioTrack(id);
	}

	public void dispose() {
	}
}
