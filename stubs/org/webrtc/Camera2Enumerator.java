// Stand-in for WebRTC's Camera2Enumerator (org.webrtc): the camera cannot be used on this machine.
// It names two devices, "0" at the back and "1" at the front, and makes capturers that only keep
// which of them they use.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator {
	private static final String[] DEVICES = {"0", "1"};

	public Camera2Enumerator(Context context) {
	}

	public String[] getDeviceNames() {
		return DEVICES.clone();
	}

	public boolean isFrontFacing(String deviceName) {
		return "1".equals(deviceName);
	}

	public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
		return new CameraVideoCapturer() {
			private String device = deviceName;

			@Override
			public void startCapture(int width, int height, int framerate) {
			}

			@Override
			public void stopCapture() {
			}

			@Override
			public void switchCamera(CameraSwitchHandler switchEventsHandler) {
				device = isFrontFacing(device) ? DEVICES[0] : DEVICES[1];
				if (switchEventsHandler != null) {
					switchEventsHandler.onCameraSwitchDone(isFrontFacing(device));
				}
			}

			@Override
			public void dispose() {
			}
		};
	}
}
