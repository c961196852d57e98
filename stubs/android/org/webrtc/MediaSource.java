// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a source of audio or video.
package org.webrtc;

public class MediaSource {
  public void dispose() { }
}
