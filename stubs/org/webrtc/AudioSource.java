// Stand-in for WebRTC's AudioSource (org.webrtc): the microphone cannot be used on this machine.
package org.webrtc;

public class AudioSource {
	AudioSource() {
	}
}
