// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  AudioTrack(String id) { super(id); }
}
