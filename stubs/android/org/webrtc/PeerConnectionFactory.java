// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): makes peer connections, local streams, sources and tracks.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
  public static class Options {
    public int networkIgnoreMask;
  }

  static String fieldTrials = "";

  public static void initializeFieldTrials(String trials) {
    fieldTrials = trials;
  }

  public static boolean initializeAndroidGlobals(Context context, boolean initializeAudio,
                                                 boolean initializeVideo, boolean videoHwAcceleration) {
    return context != null;
  }

  public PeerConnectionFactory(Options options) { }

  public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) { }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
                                             MediaConstraints constraints, PeerConnection.Observer observer) {
    // Constraints are ignored here, unlike in the WebRTC library.
    return new PeerConnection(rtcConfig, observer);
  }

  public MediaStream createLocalMediaStream(String label) {
    return new MediaStream(label);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    return new AudioSource();
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    // The source is ignored; in the WebRTC library the track carries that source's audio.
    return new AudioTrack(id);
  }

  public VideoSource createVideoSource(VideoCapturer capturer) {
    return new VideoSource(capturer);
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    return new VideoTrack(id);
  }
}
