// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the renderer behind SurfaceViewRenderer, for its frame listener type.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
  public interface FrameListener {
    void onFrame(Bitmap frame);
  }
}
