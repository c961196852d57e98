/*
 * Robolectric tests of Galrinex.Builder.build, which reports most bad input as a status string
 * rather than throwing. Being offline, a blank client id, and an empty or malformed call code each
 * give a named status. The two call-code tests also check that no activity is started. A missing
 * events listener throws instead. The success test runs a local WebSocket server and points the
 * SDK at it through the galrinex.server.url system property. It then follows the started
 * CallActivity until the server receives its first signaling message.
 */
package com.galrinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.galrinex.sdk.ui.CallActivity;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starting a call with Galrinex.Builder from an app's activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalrinexTest {
  private Activity activity;

  /**
   * No-op callbacks shared by every builder. None of the tests observes what these receive.
   */
  private static final Galrinex.EventsListener LISTENER = new Galrinex.EventsListener() {
    @Override public void requestToSignApiAuthToken(String token) { }
    @Override public void callEstablished(String code) { }
    @Override public void recordingStateChanged(boolean us, boolean them) { }
    @Override public void callEnd(Intent data, boolean isInForeground) { }
    @Override public void callInit(boolean videoCall, String code) { }
    @Override public void recordingFilename(String filename) { }
  };

  @Before
  public void setUp() {
    // setup() runs the activity through create, start and resume, so the builder gets a live,
    // resumed activity.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // an installed app is signed; Robolectric's package has no signature
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
        new Signature[] {new Signature("0123456789abcdef")};
  }

  private Galrinex.Builder builder() {
    // A valid baseline. Each failure test changes one field of it so that only one check can fail.
    return new Galrinex.Builder(activity).clientId("client-1").callCode("room42").eventsListener(LISTENER);
  }

  @Test
  public void offlineUserIsToldSo() {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the connectivity check find no connection.
    shadowOf(cm).setActiveNetworkInfo(null);
    assertEquals("user_offline", builder().build());
  }

  @Test
  public void buildingWithoutEventsListenerThrows() {
    Galrinex.Builder builder = new Galrinex.Builder(activity).clientId("client-1").callCode("room42");
    // Leaving out the listener is not reported as a status string; build throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, builder::build);
  }

  @Test
  public void missingClientIdIsMissingCredentials() {
    // A whitespace-only id counts as missing, not just null or empty.
    assertEquals("missing_credentials", builder().clientId("  ").build());
  }

  @Test
  public void missingCallCode() {
    assertEquals("missing_call_code", builder().callCode("").build());
    // A rejected build must not have launched the call screen.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void invalidCallCode() {
    // A space or '!' makes a code invalid, and so does a second leading '@'.
    assertEquals("invalid_call_code", builder().callCode("room 42!").build());
    assertEquals("invalid_call_code", builder().callCode("@@room42").build());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void randomCodesAreValidCodes() {
    // Generated codes are 12 lowercase letters or digits. A single leading '@' is allowed only
    // with at least one character after it, and a hyphen is rejected.
    String code = Galrinex.Companion.generateRandomCode();
    assertTrue(code.matches("[a-z0-9]{12}"));
    assertTrue(Galrinex.Companion.isCodeValid(code));
    assertTrue(Galrinex.Companion.isCodeValid("@doctor7"));
    assertFalse(Galrinex.Companion.isCodeValid("@"));
    assertFalse(Galrinex.Companion.isCodeValid("doctor-7"));
  }

  @Test
  public void okOpensCallScreenWithItsWaitingScreen() throws Exception {
    // a signaling server that only listens, so the call stays at its waiting screen
    List<String> received = new CopyOnWriteArrayList<>();
    // Port 0 lets the OS pick a free port. The server binds on its own thread, so the loop below
    // polls getPort for up to 5 seconds until it reports the real port.
    WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
      @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
      @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
      // Messages arrive on the server's thread, which is why the list is a CopyOnWriteArrayList.
      @Override public void onMessage(WebSocket conn, String message) { received.add(message); }
      @Override public void onError(WebSocket conn, Exception ex) { }
      @Override public void onStart() { }
    };
    server.start();
    try {
      long end = System.currentTimeMillis() + 5000;
      while (server.getPort() <= 0 && System.currentTimeMillis() < end) Thread.sleep(10);
      // The property is cleared in finally so later tests do not connect to this server.
      System.setProperty("galrinex.server.url", "ws://127.0.0.1:" + server.getPort() + "/ws/1.7");
      // Both permissions are granted, so the test expects build to return "ok".
      shadowOf((Application) activity.getApplicationContext())
          .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

      assertEquals("ok", builder().build());

      // The builder starts CallActivity from the host activity and passes the call code under
      // GRV_RES_CALL_CODE.
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals("room42", intent.getStringExtra(Galrinex.GRV_RES_CALL_CODE));

      // The captured intent is replayed into a real CallActivity.
      CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
      TextView progress = call.findViewById(R.id.basic_waiting_progress_text);
      // Before the server answers, the waiting screen shows its dots and the connecting text.
      assertEquals(View.VISIBLE, call.findViewById(R.id.progress_dots).getVisibility());
      assertEquals(call.getString(R.string.grv_call_activity_connecting_text), progress.getText().toString());

      // the call screen signs in to the signaling server before it joins the room
      end = System.currentTimeMillis() + 10000;
      // Idling the main looper runs work the call screen posted, and the sleep gives the socket
      // threads time. The loop gives up after 10 seconds, and the assertion then prints whatever
      // was received.
      while (received.isEmpty() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      // The first message must be the API auth request, sent before any room join.
      assertTrue(received.toString(), !received.isEmpty() && received.get(0).contains("\"type\":\"api_auth_request\""));
      // With no reply from the server, the screen stays open rather than finishing.
      assertFalse(call.isFinishing());
    } finally {
      System.clearProperty("galrinex.server.url");
      // Stopping in finally frees the port even when an assertion fails.
      server.stop();
    }
  }
}
