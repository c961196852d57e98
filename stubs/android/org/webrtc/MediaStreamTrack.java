// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a track of a media stream; it carries no media here.
package org.webrtc;

public class MediaStreamTrack {
  private final String id;
  private boolean enabled = true;

  MediaStreamTrack(String id) {
    this.id = id;
  }

  @Override public String toString() {
    return id + (enabled ? "" : " (disabled)");
  }


  public boolean setEnabled(boolean enable) {
    enabled = enable;
    return true;
  }

  public void dispose() { }
}
