// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the audio processing switches; it keeps the chosen settings.
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
  static boolean acousticEchoCanceler, noiseSuppressor, automaticGainControl;

  public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) { acousticEchoCanceler = enable; }
  public static void setWebRtcBasedNoiseSuppressor(boolean enable) { noiseSuppressor = enable; }
  public static void setWebRtcBasedAutomaticGainControl(boolean enable) { automaticGainControl = enable; }
}
