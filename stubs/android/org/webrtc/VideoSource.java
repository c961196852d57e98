// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a video source fed by a camera capturer.
package org.webrtc;

public class VideoSource extends MediaSource {
  final VideoCapturer capturer;

  VideoSource(VideoCapturer capturer) { this.capturer = capturer; }
}
