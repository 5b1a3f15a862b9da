// Stand-in for WebRTC's VideoSource (org.webrtc): the camera cannot be used on this machine.
package org.webrtc;

public class VideoSource {
	VideoSource() {
	}
}
