// Stand-in for WebRTC's IceCandidate (org.webrtc): the engine cannot load on this machine. It
// carries an ICE candidate so the call's own signaling flow runs.
package org.webrtc;

public class IceCandidate {
	public final String sdpMid;
	public final int sdpMLineIndex;
	public final String sdp;

	public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
		this.sdpMid = sdpMid;
		this.sdpMLineIndex = sdpMLineIndex;
		this.sdp = sdp;
	}
}
