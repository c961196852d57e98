// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the shared EGL context of the renderers;
// there is no GL here, so there is nothing to set up or release.
package org.webrtc;

public class EglBase {
  public interface Context { }

  public static final int[] CONFIG_PLAIN = new int[0];

  private final Context context = new Context() { };
  public static EglBase create() { return new EglBase(); }

  public Context getEglBaseContext() { return context; }

  public void release() { }
}
