// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): the receiving side of a track.
package org.webrtc;

public class RtpReceiver { }
