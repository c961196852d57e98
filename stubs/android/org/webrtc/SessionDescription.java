// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a session description, the text of an offer or answer.
package org.webrtc;

public class SessionDescription {
  public enum Type {
    OFFER, PRANSWER, ANSWER;

    public String canonicalForm() {
      return name().toLowerCase();
    }
  }

  public final Type type;
  public final String description;

  public SessionDescription(Type type, String description) {
    this.type = type;
    this.description = description;
  }
}
