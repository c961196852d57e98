/*
 * Drives whole calls through the SDK's CallActivity against a local SignallingServer, with each
 * other party scripted as a Peer WebSocket client. setUp starts the server and points
 * galrinex.server.url at it, and gives the device a front and a back camera, microphone and camera
 * permissions and a host Activity with a signed package. startCall launches a call from that host
 * with Galrinex.Builder and runs the call screen until it waits; connect has a Peer join and offer
 * until the call is active. The listener collects SDK events in events and the end Intent in
 * ended, which the tests poll. idleUntil steps the main looper alongside real time because the
 * server and peers run on their own threads.
 */
package com.galrinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.galrinex.sdk.api.peerConnection.PeerConnectionClient;
import com.galrinex.sdk.model.CallEndReason;
import com.galrinex.sdk.ui.CallActivity;
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager.AudioDevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import stubs.signalling.SignallingServer;

/** Whole calls through CallActivity against the signalling replacement; the other party is scripted in the test. */
@RunWith(RobolectricTestRunner.class)
// a phone of 360 dp or more shows the call duration
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class CallsTest {
  /**
   * CODE is the room every call and every Peer uses; REQUEST is the request code startCall passes
   * and then expects on the started Intent.
   */
  private static final String SECRET = "clinic-secret";
  private static final String CODE = "room42";
  private static final int REQUEST = 7;

  private SignallingServer server;
  private Activity host;
  /**
   * Kept so tearDown can destroy a call screen that a test left running; startCallExpectingEnd
   * does not set it.
   */
  private ActivityController<CallActivity> controller;
  private CallActivity call;
  private final List<Peer> peers = new ArrayList<>();
  /**
   * Written from the SDK's listener callbacks and polled by idleUntil, so it is a copy-on-write
   * list.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();
  /**
   * Null until callEnd delivers the end Intent; tests that start a second call reset it first.
   */
  private Intent ended;

  private final Galrinex.EventsListener listener = new Galrinex.EventsListener() {
    // Answers the SDK's token request with the hex HMAC of the token under SECRET; when the server
    // holds another secret, the call ends with INVALID_CREDENTIALS.
    @Override public void requestToSignApiAuthToken(String token) { Galrinex.Companion.authorize(hmac(token)); }
    @Override public void callEstablished(String code) { events.add("established " + code); }
    @Override public void recordingStateChanged(boolean us, boolean them) { events.add("recording " + us + " " + them); }
    @Override public void callEnd(Intent data, boolean isInForeground) { ended = data; }
    @Override public void callInit(boolean videoCall, String code) { events.add("init " + code); }
    @Override public void recordingFilename(String filename) { events.add("file " + filename); }
  };

  @Before
  public void setUp() {
    startServer(SECRET);
    // a phone with a front and a back camera; the app has the microphone and the camera
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    // A default CameraInfo faces back, so this adds the back camera that switchCamera(false) moves
    // to.
    ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
    shadowOf((Application) RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    // A plain host Activity starts the call for a result; its package is given a signature, which
    // Robolectric's package does not have by default.
    host = Robolectric.buildActivity(Activity.class).setup().get();
    shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures =
        new Signature[] {new Signature("0123456789abcdef")};
  }

  @After
  public void tearDown() {
    // Skipped when no call screen was built with a controller or when the test already destroyed
    // it.
    if (controller != null && !call.isDestroyed()) controller.pause().stop().destroy();
    for (Peer peer : peers) peer.close();
    server.stop();
    // Cleared so a later test does not inherit the URL of a stopped server.
    System.clearProperty("galrinex.server.url");
  }

  private void startServer(String secret) {
    server = SignallingServer.start(0, secret);
    // The URL follows the port the new server reports, so restarting the server moves the SDK to
    // the new instance.
    System.setProperty("galrinex.server.url", "ws://127.0.0.1:" + server.port() + "/ws/1.7");
  }

  /** The app starts a call with Galrinex.Builder and its call screen runs until it shows the waiting screen. */
  private void startCall() {
    // build() returns "ok" and only asks the host to start CallActivity for a result; Robolectric
    // records that Intent instead of running it.
    assertEquals("ok", new Galrinex.Builder(host).clientId("clinic-app").callCode(CODE).requestCode(REQUEST)
        .eventsListener(listener).build());
    ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(REQUEST, started.requestCode);
    controller = Robolectric.buildActivity(CallActivity.class, started.intent).setup();
    call = controller.get();
    TextView progress = call.findViewById(R.id.basic_waiting_progress_text);
    // The waiting text is taken as the sign that the call screen has finished starting.
    idleUntil(() -> progress.getText().toString().equals(call.getString(R.string.grv_call_activity_progress_waiting_text)));
  }

  /** The other party joins the waiting call, offers, and the call connects. */
  private Peer connect() {
    Peer peer = peer();
    // Join, wait for callee_found, offer, then take the app's answer and a candidate from it, and
    // wait until the SDK reports the call active.
    assertEquals("joined", peer.join().getAsJsonObject("result").get("type").getAsString());
    peer.await("callee_found");
    peer.offer();
    JsonObject answer = peer.await("new_description").getAsJsonObject("sdp");
    assertEquals("answer", answer.get("type").getAsString());
    peer.await("new_ice_candidate");
    idleUntil(Galrinex.Companion::isCallActive);
    return peer;
  }

  @Test
  public void callStartsSignedAndWaits() {
    startCall();
    // init is reported by the time the waiting text shows, while the call is not yet active.
    assertTrue(events.contains("init " + CODE));
    assertFalse(Galrinex.Companion.isCallActive());
    // the signed app is in the room: the other party joining it is told that it joined
    Peer peer = peer();
    assertEquals("joined", peer.join().getAsJsonObject("result").get("type").getAsString());
  }

  @Test
  public void wrongSignatureEndsWithInvalidCredentials() {
    // A server with another secret rejects the HMAC the listener makes from SECRET.
    server.stop();
    startServer("another-secret");
    startCallExpectingEnd();
    assertEquals(CallEndReason.INVALID_CREDENTIALS, ended.getSerializableExtra(Galrinex.GRV_RES_CALL_END_REASON));
  }

  @Test
  public void serverClosingTheSocketEndsTheCallAndTheNextCallStarts() {
    startCall();
    // Stopping the server closes the app's socket, so the call ends and its screen finishes; a
    // fresh server on a new port must then accept the next call.
    server.stop();
    idleUntil(() -> ended != null);
    assertTrue(call.isFinishing());
    startServer(SECRET);
    ended = null;
    startCall();
  }

  @Test
  public void theNextCallDoesNotTakeTheLastCallsClosingSocket() throws InterruptedException {
    startCall();
    connect();
    // the last call's server is busy: it answers neither the hangup nor the close that follows it
    SignallingServer last = server;
    // The latch makes sure the thread holds the old server's monitor before the call is destroyed;
    // the sleep keeps it held well past the 10 s that idleUntil allows.
    CountDownLatch busy = new CountDownLatch(1);
    Thread work = new Thread(() -> {
      synchronized (last) {
        busy.countDown();
        try {
          Thread.sleep(30_000);
        } catch (InterruptedException e) {
          // the test is over
        }
      }
    });
    work.start();
    busy.await();
    controller.pause().stop().destroy();
    startServer(SECRET);
    try {
      // startCall must reach the waiting text within idleUntil's limit, so the new call cannot be
      // waiting on the old socket's close; finally frees the old server and stops it.
      startCall();
    } finally {
      work.interrupt();
      last.stop();
    }
  }

  @Test
  public void otherPartyJoinsAndCallConnects() {
    startCall();
    connect();
    assertTrue(events.contains("established " + CODE));
    // Connecting swaps the waiting text for the duration.
    assertFalse(call.findViewById(R.id.basic_waiting_progress_text).isShown());
    assertTrue(call.findViewById(R.id.controlbar_call_duration).isShown());
  }

  @Test
  public void chatBothWays() {
    startCall();
    Peer peer = connect();
    call.findViewById(R.id.button_chat).performClick();
    View chat = call.findViewById(R.id.chat_transparent);
    ((TextView) chat.findViewById(R.id.chat_screen_message_input)).setText("Good morning, doctor");
    chat.findViewById(R.id.chat_screen_send_btn).performClick();
    JsonObject sent = peer.await("message");
    assertEquals("Good morning, doctor", sent.get("message").getAsString());
    assertEquals(1, sent.get("partyOrder").getAsInt());

    peer.send("{\"type\":\"message\",\"message\":\"Good morning\"}");
    // The peer's message is found anywhere in the chat view tree by shows().
    idleUntil(() -> shows(chat, "Good morning"));
  }

  @Test
  public void callScreenHiddenAndShownAgainGoesOn() {
    startCall();
    Peer peer = connect();
    View preview = call.findViewById(R.id.video_surface_renderer);
    idleUntil(preview::isShown);
    // the pager hides the call screen, which lets its renderers go, then shows it again
    call.callFragment.setMenuVisibility(false);
    // Each step waits until the preview's visibility follows; afterwards the call must still be
    // active and chat must still deliver.
    idleUntil(() -> !preview.isShown());
    call.callFragment.setMenuVisibility(true);
    idleUntil(preview::isShown);
    assertTrue(Galrinex.Companion.isCallActive());
    call.findViewById(R.id.button_chat).performClick();
    peer.send("{\"type\":\"message\",\"message\":\"Still there?\"}");
    idleUntil(() -> shows(call.findViewById(R.id.chat_transparent), "Still there?"));
  }

  @Test
  public void restartIsAnsweredWhenACandidateComesBeforeTheNewConnection() throws InterruptedException {
    startCall();
    Peer peer = connect();
    // the other party restarts the connection and sends a candidate right behind; both reach the app before it acts
    peer.send("{\"type\":\"restart\",\"channel\":\"sender\",\"ice_servers\":[]}");
    peer.send("{\"type\":\"new_ice_candidate\",\"channel\":\"sender\",\"candidate\":{\"sdpMid\":\"audio\",\"sdpMLineIndex\":0,"
        + "\"candidate\":\"candidate:1 1 udp 2122260223 127.0.0.1 50002 typ host\"}}");
    // Sleeping without idling the looper lets both messages queue in the app before it handles
    // either; it must still send restart_ready and answer the new offer.
    Thread.sleep(500);
    peer.await("restart_ready");
    peer.offer();
    assertEquals("answer", peer.await("new_description").getAsJsonObject("sdp").get("type").getAsString());
  }

  @Test
  public void iceLossClosesTheSignallingSocket() {
    startCall();
    Peer peer = connect();
    call.getSocketClient().notifyIceConnectionChange(false);
    try {
      // the app's socket is closed, so the server ends the call for the other party
      peer.await("end");
    } finally {
      // the shared client sends again for the next call
      call.getSocketClient().notifyIceConnectionChange(true);
    }
  }

  @Test
  public void aNewOfferClosesTheLastOffersTrialConnection() {
    startCall();
    Peer peer = connect();
    // Takes the current connection under the key "test" before a second offer; once the new offer
    // is answered, that old connection refuses a candidate.
    PeerConnection trial = PeerConnectionClient.Companion.getInstance().getPeerConnections().get("test").getPeerConnection();
    peer.offer();
    peer.await("new_description");
    assertFalse(trial.addIceCandidate(new IceCandidate("audio", 0, "candidate:1 1 udp 2122260223 127.0.0.1 50003 typ host")));
  }

  @Test
  public void otherBluetoothDevicesLeaveTheHeadsetChoiceAlone() {
    ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
    bluetooth.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
    startCall();
    // With a headset connected before the call starts, the headset becomes the audio device.
    assertEquals(AudioDevice.BLUETOOTH_HEADSET, call.peerController.currentAudioDevice());
    // a watch disconnects while the headset stays
    call.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    // idleFor moves the looper clock 1.5 s so any delayed handling of the broadcast has run before
    // the check.
    idleFor(1500);
    assertEquals(AudioDevice.BLUETOOTH_HEADSET, call.peerController.currentAudioDevice());
    // the headset leaves, then the watch connects again
    bluetooth.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
    call.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
    idleFor(1500);
    call.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
    idleFor(1500);
    // With no headset left, the later connect broadcast does not bring the headset back, and audio
    // stays on the speaker.
    assertEquals(AudioDevice.SPEAKER_PHONE, call.peerController.currentAudioDevice());
  }

  @Test
  public void toggleAudioMutes() {
    startCall();
    Peer peer = connect();
    Galrinex.Companion.toggleAudio(false);
    // toggleAudio(false) both tells the peer the app is muted and turns local audio off.
    assertTrue(peer.await("set_mute_state").get("muted").getAsBoolean());
    assertFalse(call.peerController.getAudioEnabled());
  }

  @Test
  public void switchCameraToTheBackOne() {
    startCall();
    connect();
    Galrinex.Companion.switchCamera(false);
    // switchCamera(false) picks the back camera; the switch completes later, so the test waits.
    idleUntil(() -> !call.peerController.isFrontCamera());
  }

  @Test
  public void toggleVideoOffersAgainWithoutSendingVideo() {
    startCall();
    Peer peer = connect();
    Galrinex.Companion.toggleVideo(false);
    String offer = peer.await("new_description").getAsJsonObject("sdp").get("sdp").getAsString();
    // Turning video off triggers a new offer; only the part from m=video on is checked for
    // recvonly, and the whole offer is the failure message.
    assertTrue(offer, offer.substring(offer.indexOf("m=video")).contains("a=recvonly"));
    assertFalse(call.peerController.getVideoCallEnabled());
  }

  @Test
  public void lockedRoomRefusesJoinUntilUnlocked() {
    startCall();
    Galrinex.Companion.toggleRoomLock(true);
    ImageView lock = call.findViewById(R.id.controlbar_lock);
    // Lock state shows through the lock icon's drawable resource; while locked, a joining Peer
    // gets a room_locked error, and after unlocking connect() succeeds with a new Peer.
    idleUntil(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.grv_ic_locked);
    Peer refused = peer();
    assertEquals("room_locked", refused.join().getAsJsonObject("error").get("code").getAsString());

    Galrinex.Companion.toggleRoomLock(false);
    idleUntil(() -> shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.grv_ic_unlocked);
    connect();
  }

  @Test
  public void recording() {
    startCall();
    Peer peer = connect();
    Galrinex.Companion.toggleRecording(true, Galrinex.GRV_LAYOUT_MAXIMIZED);
    idleUntil(() -> events.contains("recording true false"));
    // Events use the listener's formats: recording with the two flags, and file with a name made
    // of the room code, a dash and an .mp4 ending; the peer gets one recording id.
    assertTrue(events.toString(), events.stream().anyMatch(e -> e.matches("file room42-.+\\.mp4")));
    assertEquals(1, peer.await("recording_info").getAsJsonArray("recordingIds").size());

    Galrinex.Companion.toggleRecording(false, Galrinex.GRV_LAYOUT_MAXIMIZED);
    idleUntil(() -> events.contains("recording false false"));
  }

  @Test
  public void endCallGivesTheResult() {
    startCall();
    Peer peer = connect();
    call.findViewById(R.id.button_chat).performClick();
    View chat = call.findViewById(R.id.chat_transparent);
    ((TextView) chat.findViewById(R.id.chat_screen_message_input)).setText("Thank you");
    chat.findViewById(R.id.chat_screen_send_btn).performClick();
    TextView duration = call.findViewById(R.id.controlbar_call_duration);
    // Real time passes while idleUntil runs, so a duration of 00:01 to 00:09 means at least a
    // second of call time.
    idleUntil(() -> duration.getText().toString().matches("00:0[1-9]"));

    Galrinex.Companion.endCall();
    idleUntil(() -> ended != null);
    assertEquals(CODE, ended.getStringExtra(Galrinex.GRV_RES_CALL_CODE));
    assertEquals(CallEndReason.USER, ended.getSerializableExtra(Galrinex.GRV_RES_CALL_END_REASON));
    // Defaults of -1 and 0 make missing extras fail; one message was sent above.
    assertEquals(1, ended.getIntExtra(Galrinex.GRV_RES_MESSAGES_SENT, -1));
    assertTrue(ended.getIntExtra(Galrinex.GRV_RES_CALL_DURATION, 0) >= 1);
    // the same Intent is the call screen's result for the request code the app gave
    assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
    assertEquals(ended, shadowOf(call).getResultIntent());
    assertTrue(call.isFinishing());
    assertFalse(Galrinex.Companion.isCallActive());
    peer.await("end");
  }

  @Test
  public void otherPartyHangsUp() {
    startCall();
    Peer peer = connect();
    peer.send("{\"type\":\"hangup\",\"call_id\":9}");
    idleUntil(() -> ended != null);
    assertEquals(CallEndReason.OTHER_PARTY, ended.getSerializableExtra(Galrinex.GRV_RES_CALL_END_REASON));
    assertFalse(Galrinex.Companion.isCallActive());
    assertTrue(call.isFinishing());
  }

  @Test
  public void joiningAFullOrLockedRoomEndsTheCall() {
    // Two Peers fill the room, so the app's join ends the call with ROOM_LIMIT_REACHED; after the
    // second leaves, the first locks the room and waits for room_locked, and a join then ends with
    // BUSY.
    peer().join();
    peer().join();
    startCallExpectingEnd();
    assertEquals(CallEndReason.ROOM_LIMIT_REACHED, ended.getSerializableExtra(Galrinex.GRV_RES_CALL_END_REASON));

    peers.get(1).close();
    peers.get(0).send("{\"type\":\"lock_room\"}");
    peers.get(0).await("room_locked");
    ended = null;
    startCallExpectingEnd();
    assertEquals(CallEndReason.BUSY, ended.getSerializableExtra(Galrinex.GRV_RES_CALL_END_REASON));
  }

  private void startCallExpectingEnd() {
    // No request code is given, so the Intent is read as a plain started activity; no controller
    // is kept, so tearDown does not destroy this screen.
    assertEquals("ok", new Galrinex.Builder(host).clientId("clinic-app").callCode(CODE).eventsListener(listener).build());
    call = Robolectric.buildActivity(CallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    idleUntil(() -> ended != null);
    assertTrue(call.isFinishing());
  }

  private Peer peer() {
    Peer peer = new Peer(URI.create("ws://127.0.0.1:" + server.port() + "/ws/1.7"));
    try {
      // connectBlocking returns false when the connection fails, which fails the test; the peer is
      // listed so tearDown closes it.
      assertTrue(peer.connectBlocking());
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    peers.add(peer);
    return peer;
  }

  /** Idles the main looper, its clock moving with real time, until c holds (10 s at most). */
  private static void idleUntil(BooleanSupplier c) {
    // Each round runs 10 ms of looper time and sleeps 10 ms of real time, so the server and peer
    // threads make progress while the looper's clock keeps pace; after 10 s of wall time the
    // assertion fails.
    long end = System.currentTimeMillis() + 10_000;
    while (!c.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Runs the main looper's clock on by ms. */
  private static void idleFor(long ms) {
    // Unlike idleUntil it does not sleep, so only the looper's clock and its delayed tasks move.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static boolean shows(View view, String text) {
    // Depth-first: a TextView matches on exact text, any other non-group view fails, and a group
    // matches if any child does.
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
    if (!(view instanceof ViewGroup)) return false;
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static String hmac(String token) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder hex = new StringBuilder();
      // %02x on a byte prints two lowercase hex digits, negative bytes included, so the 32-byte
      // MAC becomes a 64-character string.
      for (byte b : mac.doFinal(token.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
      return hex.toString();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The other party: a WebSocket client that speaks the signalling protocol as a peer would. */
  private static class Peer extends WebSocketClient {
    /**
     * Filled on the socket's thread by onMessage and emptied by await on the test thread.
     */
    private final List<JsonObject> inbox = new CopyOnWriteArrayList<>();

    Peer(URI uri) {
      super(uri);
    }

    /** Joins the room and returns the join callback. */
    JsonObject join() {
      // Joins CODE and waits for the server's callback, whose result or error the tests inspect.
      send("{\"type\":\"join\",\"code\":\"" + CODE + "\",\"call_id\":1}");
      return await("callback");
    }

    /** Offers audio and video on the sender channel, then its candidates. */
    void offer() {
      JsonObject sdp = new JsonObject();
      sdp.addProperty("type", "offer");
      sdp.addProperty("sdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
          + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\na=msid:peer peera0\r\n"
          + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\na=msid:peer peerv0\r\n");
      JsonObject description = new JsonObject();
      description.addProperty("type", "new_description");
      description.add("sdp", sdp);
      description.addProperty("channel", "sender");
      send(description.toString());
      // The offer is followed by one host candidate for the audio line and then a completed
      // marker.
      send("{\"type\":\"new_ice_candidate\",\"channel\":\"sender\",\"candidate\":{\"sdpMid\":\"audio\",\"sdpMLineIndex\":0,"
          + "\"candidate\":\"candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host\"}}");
      send("{\"type\":\"new_ice_candidate\",\"channel\":\"sender\",\"candidate\":{\"completed\":true}}");
    }

    /** The first message of that type not taken yet, idling the app meanwhile. */
    JsonObject await(String type) {
      // A one-element array lets the lambda hand back its match; remove() claims the message, so
      // two awaits of one type get successive messages.
      JsonObject[] found = new JsonObject[1];
      idleUntil(() -> {
        for (JsonObject message : inbox) {
          if (message.get("type").getAsString().equals(type) && inbox.remove(message)) {
            found[0] = message;
            return true;
          }
        }
        return false;
      });
      assertNotNull(found[0]);
      return found[0];
    }

    @Override public void onMessage(String message) {
      inbox.add(new JsonParser().parse(message).getAsJsonObject());
    }

    @Override public void onOpen(ServerHandshake handshake) { }
    @Override public void onClose(int code, String reason, boolean remote) { }
    @Override public void onError(Exception ex) { }
  }
}
