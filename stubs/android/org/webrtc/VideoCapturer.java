// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a video capturer.
package org.webrtc;

public interface VideoCapturer {
  void startCapture(int width, int height, int framerate);
  void stopCapture() throws InterruptedException;
  void dispose();
}
