// Stand-in for WebRTC's SessionDescription (org.webrtc): the engine cannot load on this machine. It
// carries a session description so the call's own signaling flow runs.
package org.webrtc;

public class SessionDescription {
	public enum Type { OFFER, PRANSWER, ANSWER }

	public final Type type;
	public final String description;

	public SessionDescription(Type type, String description) {
		this.type = type;
		this.description = description;
	}
}
