// Stand-in for WebRTC's VideoSink (org.webrtc): the engine cannot load on this machine, and no video
// frames are made here, so a sink only names where a track is shown.
package org.webrtc;

public interface VideoSink {
}
