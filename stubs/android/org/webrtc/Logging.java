// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): native logging switches; it keeps the chosen settings.
package org.webrtc;

import java.util.EnumSet;

public class Logging {
  public enum TraceLevel { TRACE_NONE, TRACE_DEFAULT, TRACE_ALL }
  public enum Severity { LS_SENSITIVE, LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  static String tracePath;
  static EnumSet<TraceLevel> traceLevels;
  static Severity severity = Severity.LS_NONE;

  public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
    tracePath = path;
    traceLevels = levels;
  }

  public static void enableLogToDebugOutput(Severity s) { severity = s; }
}
