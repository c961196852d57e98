// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the default frame drawer.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
  @Override public void release() { }
}
