// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a video track; it keeps its renderers, and as cameras capture nothing it hands them no frames.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
  final List<VideoRenderer> renderers = new ArrayList<>();

  VideoTrack(String id) { super(id); }

  public void addRenderer(VideoRenderer renderer) {
    renderers.add(renderer);
  }

  public void removeRenderer(VideoRenderer renderer) {
    renderers.remove(renderer);
  }

  @Override public void dispose() {
    renderers.clear();
  }
}
