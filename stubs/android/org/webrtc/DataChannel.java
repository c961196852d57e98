// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a data channel.
package org.webrtc;

public class DataChannel {
  private final String label;

  DataChannel(String label) { this.label = label; }

  public String label() { return label; }
}
