// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): an audio source.
package org.webrtc;

public class AudioSource extends MediaSource { }
