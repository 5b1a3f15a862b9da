// Stand-in for WebRTC's MediaConstraints (org.webrtc): the engine cannot load on this machine; the
// stand-in takes no constraints.
package org.webrtc;

public class MediaConstraints {
}
