// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the sending side of a track, made by PeerConnection.createSender.
package org.webrtc;

public class RtpSender {
  final String kind;
  final String streamId;

  RtpSender(String kind, String streamId) {
    this.kind = kind;
    this.streamId = streamId;
  }
}
