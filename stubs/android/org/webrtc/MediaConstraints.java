// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): key/value constraints for offers, answers and sources.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
  public static class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  public final List<KeyValuePair> mandatory = new ArrayList<>();
  public final List<KeyValuePair> optional = new ArrayList<>();

  /** The value of a key, mandatory before optional, or null. */
  String get(String key) {
    for (KeyValuePair p : mandatory) if (p.key.equals(key)) return p.value;
    for (KeyValuePair p : optional) if (p.key.equals(key)) return p.value;
    return null;
  }
}
