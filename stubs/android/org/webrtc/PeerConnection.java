// Stand-in for org.webrtc (the WebRTC Android library, which no registry here serves): a peer connection
// without a network or media. It writes offers and answers from the streams, senders and constraints it is
// given, gathers one host candidate per media section once its local description is set, raises a remote
// stream for what the remote description sends, and reports ICE connected once it holds both descriptions.
// Its observers hear of it in the order WebRTC tells them, on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PeerConnection {
  public static class IceServer {
    public final String uri;
    public final String username;
    public final String password;

    public IceServer(String uri, String username, String password) {
      this.uri = uri;
      this.username = username;
      this.password = password;
    }
  }

  public enum TcpCandidatePolicy { ENABLED, DISABLED }
  public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
  public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }
  public enum KeyType { RSA, ECDSA }
  public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;
    public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
    public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
    public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
    public KeyType keyType = KeyType.ECDSA;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  public interface Observer {
    void onSignalingChange(SignalingState newState);
    void onIceConnectionChange(IceConnectionState newState);
    void onIceConnectionReceivingChange(boolean receiving);
    void onIceGatheringChange(IceGatheringState newState);
    void onIceCandidate(IceCandidate candidate);
    void onIceCandidatesRemoved(IceCandidate[] candidates);
    void onAddStream(MediaStream stream);
    void onRemoveStream(MediaStream stream);
    void onDataChannel(DataChannel dataChannel);
    void onRenegotiationNeeded();
    void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
  }

  /**
   * These codec lists are fixed, whereas WebRTC offers the codecs that its factory's encoders and
   * decoders support.
   */
  private static final String[] AUDIO_CODECS = {"111 opus/48000/2", "103 ISAC/16000"};
  private static final String[] VIDEO_CODECS = {"96 VP8/90000", "98 VP9/90000", "100 H264/90000"};

  private final Observer observer;
  private final Random random = new Random();
  private final String iceUfrag = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
  private final List<MediaStream> localStreams = new ArrayList<>();
  private final List<RtpSender> senders = new ArrayList<>();
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private MediaStream remoteStream;
  private SignalingState signalingState = SignalingState.STABLE;
  private IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private boolean disposed;

  /**
   * The configuration is ignored here: ICE servers, the TCP candidate, bundle and RTCP-mux
   * policies, and the key type change nothing. WebRTC uses them for gathering and negotiation.
   */
  PeerConnection(RTCConfiguration config, Observer observer) {
    this.observer = observer;
  }

  public SessionDescription getLocalDescription() { return localDescription; }

  public boolean addStream(MediaStream stream) {
    if (disposed || localStreams.contains(stream)) return false;
    localStreams.add(stream);
    observer.onRenegotiationNeeded();
    return true;
  }

  public void removeStream(MediaStream stream) {
    if (localStreams.remove(stream)) observer.onRenegotiationNeeded();
  }

  public RtpSender createSender(String kind, String streamId) {
    RtpSender sender = new RtpSender(kind, streamId);
    senders.add(sender);
    return sender;
  }

  public boolean addIceCandidate(IceCandidate candidate) {
    if (disposed || remoteDescription == null) return false;
    // Stored candidates are never read, and the connection state does not depend on them. In
    // WebRTC, connectivity checks run against them.
    remoteCandidates.add(candidate);
    return true;
  }

  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    if (disposed) { sdpObserver.onCreateFailure("PeerConnection is closed."); return; }
    List<String> kinds = new ArrayList<>();
    for (String kind : new String[]{"audio", "video"}) {
      if (sends(kind) || receives(kind, constraints)) kinds.add(kind);
    }
    StringBuilder sdp = header();
    for (String kind : kinds) {
      String direction = sends(kind) ? (receives(kind, constraints) ? "sendrecv" : "sendonly") : "recvonly";
      section(sdp, kind, true, direction, codecs(kind));
    }
    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    if (disposed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
      sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
      return;
    }
    StringBuilder sdp = header();
    for (String[] m : sections(remoteDescription.description)) {
      String kind = m[0];
      boolean accepted = !m[1].equals("0");
      boolean remoteSends = m[2].equals("sendrecv") || m[2].equals("sendonly");
      String direction = !accepted ? "inactive" : sends(kind)
          ? (remoteSends ? "sendrecv" : "sendonly") : (remoteSends ? "recvonly" : "inactive");
      List<String> common = new ArrayList<>();
      for (String codec : codecs(kind)) {
        if (Arrays.asList(m[3].split(",")).contains(codec.split("[ /]")[1])) common.add(codec);
      }
      section(sdp, kind, accepted && !common.isEmpty(), direction, common.isEmpty() ? codecs(kind) : common);
    }
    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    if (disposed) { sdpObserver.onSetFailure("PeerConnection is closed."); return; }
    localDescription = sdp;
    setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
    sdpObserver.onSetSuccess();
    observer.onIceGatheringChange(IceGatheringState.GATHERING);
    List<String[]> media = sections(sdp.description);
    for (int i = 0; i < media.size(); i++) {
      if (media.get(i)[1].equals("0")) continue;
      observer.onIceCandidate(new IceCandidate(media.get(i)[0], i, "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 "
          + (49152 + random.nextInt(16384)) + " typ host generation 0 ufrag " + iceUfrag));
    }
    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    checkConnected();
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    if (disposed) { sdpObserver.onSetFailure("PeerConnection is closed."); return; }
    // Any text is accepted here, whereas WebRTC reports a description it cannot parse through
    // onSetFailure.
    remoteDescription = sdp;
    setSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
    sdpObserver.onSetSuccess();
    MediaStream stream = new MediaStream(remoteStreamLabel(sdp.description));
    for (String[] m : sections(sdp.description)) {
      if (m[1].equals("0") || !(m[2].equals("sendrecv") || m[2].equals("sendonly"))) continue;
      if (m[0].equals("audio")) stream.addTrack(new AudioTrack(stream.label() + "a0"));
      else stream.addTrack(new VideoTrack(stream.label() + "v0"));
    }
    if (remoteStream != null) observer.onRemoveStream(remoteStream);
    remoteStream = null;
    if (!stream.audioTracks.isEmpty() || !stream.videoTracks.isEmpty()) {
      remoteStream = stream;
      observer.onAddStream(stream);
    }
    checkConnected();
  }

  public void dispose() {
    if (disposed) return;
    disposed = true;
    // Local streams are only dropped here; WebRTC's dispose also disposes each local stream and
    // its senders.
    localStreams.clear();
    signalingState = SignalingState.CLOSED;
    iceConnectionState = IceConnectionState.CLOSED;
  }

  private void setSignalingState(SignalingState state) {
    if (state == signalingState) return;
    signalingState = state;
    observer.onSignalingChange(state);
  }

  private void checkConnected() {
    if (localDescription == null || remoteDescription == null || iceConnectionState == IceConnectionState.CONNECTED) return;
    iceConnectionState = IceConnectionState.CHECKING;
    observer.onIceConnectionChange(IceConnectionState.CHECKING);
    iceConnectionState = IceConnectionState.CONNECTED;
    observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    observer.onIceConnectionReceivingChange(true);
  }

  private boolean sends(String kind) {
    for (RtpSender s : senders) if (s.kind.equals(kind)) return true;
    for (MediaStream s : localStreams) {
      if (kind.equals("audio") ? !s.audioTracks.isEmpty() : !s.videoTracks.isEmpty()) return true;
    }
    return false;
  }

  private static boolean receives(String kind, MediaConstraints constraints) {
    String key = kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo";
    return constraints != null && "true".equals(constraints.get(key));
  }

  private static List<String> codecs(String kind) {
    return Arrays.asList(kind.equals("audio") ? AUDIO_CODECS : VIDEO_CODECS);
  }

  private StringBuilder header() {
    return new StringBuilder("v=0\r\no=- ").append(random.nextInt(Integer.MAX_VALUE))
        .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
  }

  /**
   * Sections here carry no ice-pwd, fingerprint or setup lines, which WebRTC's own descriptions
   * include.
   */
  private void section(StringBuilder sdp, String kind, boolean accepted, String direction, List<String> codecs) {
    StringBuilder payloads = new StringBuilder();
    for (String c : codecs) payloads.append(' ').append(c.split(" ")[0]);
    sdp.append("m=").append(kind).append(accepted ? " 9" : " 0").append(" UDP/TLS/RTP/SAVPF").append(payloads).append("\r\n")
        .append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(iceUfrag).append("\r\na=mid:").append(kind).append("\r\n")
        .append("a=").append(direction).append("\r\na=rtcp-mux\r\n");
    for (String c : codecs) sdp.append("a=rtpmap:").append(c).append("\r\n");
    String track = kind.equals("audio") ? "a0" : "v0";
    for (MediaStream s : localStreams) {
      if (direction.startsWith("send")) sdp.append("a=msid:").append(s.label()).append(' ').append(s.label()).append(track).append("\r\n");
    }
  }

  /** Each media section as {kind, port, direction, comma-joined codec names}. */
  private static List<String[]> sections(String sdp) {
    List<String[]> result = new ArrayList<>();
    String[] current = null;
    for (String line : sdp.split("\r\n")) {
      if (line.startsWith("m=")) {
        String[] parts = line.substring(2).split(" ");
        current = new String[]{parts[0], parts[1], "sendrecv", ""};
        result.add(current);
      } else if (current != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
        current[2] = line.substring(2);
      } else if (current != null && line.startsWith("a=rtpmap:")) {
        current[3] += (current[3].isEmpty() ? "" : ",") + line.split(" ")[1].split("/")[0];
      }
    }
    return result;
  }

  private static String remoteStreamLabel(String sdp) {
    for (String line : sdp.split("\r\n")) {
      if (line.startsWith("a=msid:")) return line.substring(7).split(" ")[0];
    }
    return "default";
  }
}
