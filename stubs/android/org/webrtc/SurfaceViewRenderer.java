// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the view that shows a video track. With no frames to draw it shows a plain colour,
// and it keeps the settings it is given.
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends View implements VideoRenderer.Callbacks {
  private RendererCommon.RendererEvents rendererEvents;
  private RendererCommon.GlDrawer drawer;
  private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private boolean mirror;
  private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();

  public SurfaceViewRenderer(Context context) {
    this(context, null);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.DKGRAY);
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer());
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                   int[] configAttributes, RendererCommon.GlDrawer drawer) {
    this.rendererEvents = rendererEvents;
    this.drawer = drawer;
  }

  public void release() {
    if (drawer != null) drawer.release();
    drawer = null;
    rendererEvents = null;
    frameListeners.clear();
  }

  public void setScalingType(RendererCommon.ScalingType scalingType) {
    this.scalingType = scalingType;
    requestLayout();
  }

  public void setMirror(boolean mirror) {
    this.mirror = mirror;
  }

  /** A SurfaceView's stacking over another; a plain view stacks by order, so nothing to do. */
  public void setZOrderMediaOverlay(boolean isMediaOverlay) { }

  public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
    frameListeners.add(listener);
  }

  public void removeFrameListener(EglRenderer.FrameListener listener) {
    frameListeners.remove(listener);
  }
}
