// Stand-in for WebRTC's CameraVideoCapturer (org.webrtc): the camera cannot be used on this machine;
// the capturer only keeps which device it uses and whether it captures.
package org.webrtc;

public interface CameraVideoCapturer {
	interface CameraEventsHandler {
	}

	interface CameraSwitchHandler {
		void onCameraSwitchDone(boolean isFrontCamera);

		void onCameraSwitchError(String errorDescription);
	}

	void startCapture(int width, int height, int framerate);

	void stopCapture() throws InterruptedException;

	/** Moves to the next camera; the handler (may be null) hears whether that one faces the front. */
	void switchCamera(CameraSwitchHandler switchEventsHandler);

	void dispose();
}
