// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): lists the cameras of android.hardware.Camera.
package org.webrtc;

import android.hardware.Camera;
import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
  /** Capture to a texture or to buffers; nothing is captured here. */
  public Camera1Enumerator(boolean captureToTexture) { }

  @Override public String[] getDeviceNames() {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
      names.add("Camera " + i + ", Facing " + (front ? "front" : "back") + ", Orientation " + info.orientation);
    }
    return names.toArray(new String[0]);
  }

  @Override public boolean isFrontFacing(String deviceName) {
    return deviceName.contains("Facing front");
  }

  @Override public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    for (String name : getDeviceNames()) {
      if (name.equals(deviceName)) return new CameraCapturer(this, deviceName);
    }
    return null;
  }
}
