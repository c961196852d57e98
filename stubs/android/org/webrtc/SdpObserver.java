// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): receives the results of creating and setting session descriptions.
package org.webrtc;

public interface SdpObserver {
  void onCreateSuccess(SessionDescription sdp);
  void onSetSuccess();
  void onCreateFailure(String error);
  void onSetFailure(String error);
}
