// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the audio device switches; it keeps the chosen setting.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
  static boolean blacklistDeviceForOpenSLESUsage;

  public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) { blacklistDeviceForOpenSLESUsage = enable; }
}
