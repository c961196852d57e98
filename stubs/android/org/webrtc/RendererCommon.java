// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): renderer settings and events.
package org.webrtc;

public class RendererCommon {
  public interface RendererEvents {
    void onFirstFrameRendered();
    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
  }

  /** Draws frames; frames never arrive here, so it only has to be released. */
  public interface GlDrawer {
    void release();
  }

  public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
