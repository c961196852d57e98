// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a labelled set of audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
  public final List<AudioTrack> audioTracks = new ArrayList<>();
  public final List<VideoTrack> videoTracks = new ArrayList<>();
  private final String label;

  MediaStream(String label) { this.label = label; }

  public String label() { return label; }

  public boolean addTrack(AudioTrack track) { return audioTracks.add(track); }
  public boolean addTrack(VideoTrack track) { return videoTracks.add(track); }
  public boolean removeTrack(AudioTrack track) { return audioTracks.remove(track); }
  public boolean removeTrack(VideoTrack track) { return videoTracks.remove(track); }

  @Override public String toString() {
    return "[" + label + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
  }
}
