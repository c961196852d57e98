// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): lists the device's cameras and makes capturers for them.
package org.webrtc;

public interface CameraEnumerator {
  String[] getDeviceNames();
  boolean isFrontFacing(String deviceName);
  CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
