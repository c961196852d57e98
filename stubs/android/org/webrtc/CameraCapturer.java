// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a capturer of one of an enumerator's cameras; it opens no camera and captures
// nothing, but keeps its capture state and switches to the next camera facing the other way.
package org.webrtc;

class CameraCapturer implements CameraVideoCapturer {
  private final CameraEnumerator enumerator;
  private String deviceName;
  private boolean capturing;

  CameraCapturer(CameraEnumerator enumerator, String deviceName) {
    this.enumerator = enumerator;
    this.deviceName = deviceName;
  }

  @Override public void startCapture(int width, int height, int framerate) {
    if (capturing) throw new IllegalStateException("Capture already started");
    capturing = true;
  }

  @Override public void stopCapture() {
    capturing = false;
  }

  @Override public void dispose() {
    capturing = false;
  }

  @Override public void switchCamera(CameraSwitchHandler handler) {
    boolean front = enumerator.isFrontFacing(deviceName);
    for (String name : enumerator.getDeviceNames()) {
      if (enumerator.isFrontFacing(name) != front) {
        deviceName = name;
        if (handler != null) handler.onCameraSwitchDone(!front);
        return;
      }
    }
    if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
  }
}
