// Stand-in for WebRTC's SdpObserver (org.webrtc): the engine cannot load on this machine. The
// stand-in's PeerConnection answers it at once, on the calling thread.
package org.webrtc;

public interface SdpObserver {
	void onCreateSuccess(SessionDescription description);

	void onSetSuccess();

	void onCreateFailure(String error);

	void onSetFailure(String error);
}
