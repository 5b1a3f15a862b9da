// Stand-in for WebRTC's PeerConnection (org.webrtc): the engine cannot load on this machine. It
// keeps the session descriptions and candidates that the app's signaling passes, answers each call
// at once on the calling thread, and moves no media:
// - createOffer/createAnswer make a plain session description (an answer only after a remote offer);
// - setLocalDescription gathers one local host candidate (Observer.onIceCandidate);
// - setRemoteDescription reports the other side's stream (Observer.onAddStream);
// - addIceCandidate needs the remote description first, as in WebRTC;
// - the connection turns CONNECTED once both descriptions are set and a remote candidate is added.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
	public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

	public interface Observer {
		void onIceCandidate(IceCandidate candidate);

		void onIceConnectionChange(IceConnectionState newState);

		void onAddStream(MediaStream stream);
	}

	public static class IceServer {
		public final String uri;

		IceServer(String uri) {
			this.uri = uri;
		}

		public static Builder builder(String uri) {
			return new Builder(uri);
		}

		public static class Builder {
			private final String uri;

			Builder(String uri) {
				this.uri = uri;
			}

			public IceServer createIceServer() {
				return new IceServer(uri);
			}
		}
	}

	private static int sessionCount = 0;

	private final Observer observer;
	private final List<MediaStream> localStreams = new ArrayList<>();
	private final List<IceCandidate> remoteCandidates = new ArrayList<>();
	private SessionDescription localDescription;
	private SessionDescription remoteDescription;
	private IceConnectionState state = IceConnectionState.NEW;

	PeerConnection(Observer observer) {
		this.observer = observer;
	}

	public boolean addStream(MediaStream stream) {
		return localStreams.add(stream);
	}

	public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, Sdp()));
	}

	public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
		if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
			sdpObserver.onCreateFailure("no remote offer to answer");
			return;
		}
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, Sdp()));
	}

	public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
		localDescription = description;
		sdpObserver.onSetSuccess();
		observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
		CheckConnected();
	}

	public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
		remoteDescription = description;
		sdpObserver.onSetSuccess();
		MediaStream stream = new MediaStream("remote_stream");
		stream.addTrack(new VideoTrack("remote_video"));
		observer.onAddStream(stream);
		CheckConnected();
	}

	public boolean addIceCandidate(IceCandidate candidate) {
		if (remoteDescription == null || state == IceConnectionState.CLOSED) {
			return false;
		}
		remoteCandidates.add(candidate);
		CheckConnected();
		return true;
	}

	public void close() {
		if (state != IceConnectionState.CLOSED) {
			state = IceConnectionState.CLOSED;
			observer.onIceConnectionChange(state);
		}
	}

	private void CheckConnected() {
		if (state == IceConnectionState.NEW && localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()) {
			state = IceConnectionState.CONNECTED;
			observer.onIceConnectionChange(state);
		}
	}

	private static synchronized String Sdp() {
		return "v=0\r\no=- " + (++sessionCount) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
				+ "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n";
	}
}
