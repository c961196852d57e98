// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): connects a video track to a view that draws its frames.
package org.webrtc;

public class VideoRenderer {
  public interface Callbacks { }

  final Callbacks callbacks;

  public VideoRenderer(Callbacks callbacks) { this.callbacks = callbacks; }
}
