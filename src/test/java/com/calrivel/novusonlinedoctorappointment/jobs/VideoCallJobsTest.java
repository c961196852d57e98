/*
 * Tests the incoming video-call path: a video appointment is booked through
 * AppointConfirmationProcessActivity, the VIDEO_CALL broadcast opens VideoCallAlertActivity, and
 * receive must start the SDK's CallActivity in the booked room while reject ends with no call at
 * all. setUp starts TestBackend and a local SignallingServer, passes the server's URL and the
 * shared secret to the SDK through system properties, grants microphone and camera, adds a front
 * camera and signs the package; tearDown clears the URL and stops the server. The Doctor client
 * plays the other party: it joins the room first, records each message type and answers the app's
 * offer.
 */
package com.calrivel.novusonlinedoctorappointment.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivel.novusonlinedoctorappointment.R;
import com.calrivel.novusonlinedoctorappointment.TestBackend;
import com.calrivel.novusonlinedoctorappointment.activities.AppointConfirmationProcessActivity;
import com.calrivel.novusonlinedoctorappointment.activities.VideoCallAlertActivity;
import com.calrivel.novusonlinedoctorappointment.comman.CommanUtils;
import com.calrivel.novusonlinedoctorappointment.comman.Constants;
import com.calrivel.novusonlinedoctorappointment.network.APIClient;
import com.calrivel.novusonlinedoctorappointment.network.APIInterface;
import com.calrivel.novusonlinedoctorappointment.pojo.AppointmentHistoryData;
import com.calrivel.novusonlinedoctorappointment.single_tone.AppointmentParam;
import com.calrivel.novusonlinedoctorappointment.single_tone.VideoAppointmentParam;
import com.galrinex.sdk.Galrinex;
import com.galrinex.sdk.ui.CallActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import stubs.signalling.SignallingServer;

/** A booked video appointment's incoming call: the alert, receive joins the room, reject starts nothing. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallJobsTest {

    /**
     * Passed both to the SDK as its client secret and to SignallingServer; the two have to match
     * for the app to be let into a room.
     */
    private static final String SECRET = "video-test-secret";
    private Application app;
    private SignallingServer signalling;

    /** The doctor's side of the call, waiting in the appointment's room; it answers the app's offer. */
    private static class Doctor extends WebSocketClient {
        /**
         * Filled on the WebSocket client's own thread and read from the test thread, hence a
         * copy-on-write list.
         */
        final List<String> types = new CopyOnWriteArrayList<>();

        Doctor(int port) {
            super(URI.create("ws://127.0.0.1:" + port + "/ws/1.7"));
        }

        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }

        @Override
        public void onMessage(String text) {
            JsonObject message = new JsonParser().parse(text).getAsJsonObject();
            types.add(message.get("type").getAsString());
            // The offer is spotted in the raw text; the reply is an answer on the sender channel
            // whose audio and video are receive-only, so the doctor's side sends no media. The
            // doubled backslashes leave JSON escapes, so the parsed SDP carries real CRLF line
            // ends.
            if (text.contains("\"type\":\"offer\"")) {
                send("{\"type\":\"new_description\",\"channel\":\"sender\",\"sdp\":{\"type\":\"answer\",\"sdp\":\""
                        + "v=0\\r\\no=- 1 2 IN IP4 127.0.0.1\\r\\ns=-\\r\\nt=0 0\\r\\n"
                        + "m=audio 9 UDP/TLS/RTP/SAVPF 111\\r\\na=recvonly\\r\\na=rtpmap:111 opus/48000/2\\r\\n"
                        + "m=video 9 UDP/TLS/RTP/SAVPF 96\\r\\na=recvonly\\r\\na=rtpmap:96 VP8/90000\\r\\n\"}}");
            }
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        System.setProperty("galrinex.client.secret", SECRET);
        // The server is started on port 0 and the URL is built from the port it reports, so the
        // SDK connects to this instance.
        signalling = SignallingServer.start(0, SECRET);
        System.setProperty("galrinex.server.url", "ws://127.0.0.1:" + signalling.port() + "/ws/1.7");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Index 0 is registered as a front camera so the call screen has a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        // an installed app is signed; Robolectric's package has no signature
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0123456789abcdef")};
    }

    @After
    public void tearDown() {
        System.clearProperty("galrinex.server.url");
        signalling.stop();
    }

    /** Books a video appointment with doctor 1 at the confirmation screen, paying after; the backend's row of it. */
    private AppointmentHistoryData bookVideoAppointment() throws Exception {
        // what the doctor's video booking dialog leaves for the confirmation screen
        app.getSharedPreferences(Constants.PREFRENCES_NAME, 0).edit().putString(Constants.APPOINTMENT_TYPE, "video")
                .putString(Constants.KEY_USER_NAME, "Test Patient").putString(Constants.KEY_USER_PHONE, "9876543210").commit();
        // Booking state lives in singletons: the doctor id and the user, date and slot are set on
        // them before the confirmation screen reads them.
        AppointmentParam.getInstance().setDoctorId(1);
        VideoAppointmentParam video = VideoAppointmentParam.getInstance();
        video.setUserId(1);
        video.setAppointmentDate(CommanUtils.getCurrentDate());
        video.setAppointmentSlotNo(1);
        Intent intent = new Intent(app, AppointConfirmationProcessActivity.class).putExtra(Constants.APPOINTMENT_TYPE, "video");
        AppointConfirmationProcessActivity confirm = Robolectric.buildActivity(AppointConfirmationProcessActivity.class, intent).setup().get();
        View next = confirm.findViewById(R.id.btn_next_appointment_confirmation);
        next.performClick();
        // Next opens a dialog; the pay-after button is clicked on the latest dialog, and the Next
        // button hiding is taken as the booking being done.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_after_appointment).performClick();
        TestBackend.idleUntil(() -> next.getVisibility() == View.GONE);
        assertEquals(View.GONE, next.getVisibility());
        // Reads user 1's appointment history from the backend directly and takes the first entry
        // as the one just booked, for its room name, doctor name and image.
        return APIClient.getAPiClient().create(APIInterface.class).getAppointmentHistoryList(1).execute().body().getData().get(0);
    }

    /** The video-call broadcast for a room opens the alert over the lock screen with the caller. */
    private VideoCallAlertActivity alertFor(String room, String callerName, String callerImage) {
        // setPackage limits the broadcast to the app's own receivers; the looper is then idled so
        // the receiver runs and the alert Intent it started can be read from the application's
        // shadow.
        app.sendBroadcast(new Intent("com.calrivel.novusonlinedoctorappointment.VIDEO_CALL").setPackage(app.getPackageName())
                .putExtra("room_name", room).putExtra("caller_name", callerName).putExtra("caller_image", callerImage));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallAlertActivity.class.getName(), started.getComponent().getClassName());
        VideoCallAlertActivity alert = Robolectric.buildActivity(VideoCallAlertActivity.class, started).setup().get();
        assertTrue((alert.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals(callerName, ((TextView) alert.findViewById(R.id.tv_img_caller_name)).getText().toString());
        return alert;
    }

    @Test
    public void receiveJoinsTheBookedRoomWhereTheDoctorWaits() throws Exception {
        AppointmentHistoryData booked = bookVideoAppointment();
        assertEquals("video", booked.getAppointmentType());
        // The room name must pass the SDK's code check; the name itself is the failure message.
        assertTrue(booked.getRomName(), Galrinex.Companion.isCodeValid(booked.getRomName()));
        Doctor doctor = new Doctor(signalling.port());
        // The doctor connects and joins before the alert exists, so the room already has someone
        // waiting when the app joins.
        doctor.connectBlocking();
        doctor.send("{\"type\":\"join\",\"code\":\"" + booked.getRomName() + "\",\"call_id\":1}");

        VideoCallAlertActivity alert = alertFor(booked.getRomName(), booked.getDoctorName(), booked.getDoctorImage());
        ImageView picture = alert.findViewById(R.id.img_caller_image);
        // Waits until the picture no longer comes from the default avatar resource, that is until
        // the doctor's image has been set.
        TestBackend.idleUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.doctor_avatar);
        assertTrue(shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.doctor_avatar);

        alert.findViewById(R.id.imgBtn_video_call_receive).performClick();
        // The receive click only records the CallActivity Intent; the test builds the call screen
        // from it, with the booked room as the call code.
        Intent call = shadowOf(alert).getNextStartedActivity();
        assertEquals(booked.getRomName(), call.getStringExtra(Galrinex.GRV_RES_CALL_CODE));
        Robolectric.buildActivity(CallActivity.class, call).setup();
        TestBackend.idleUntil(Galrinex.Companion::isCallActive);
        // On failure the message lists every type the doctor received; caller_joined shows the
        // server told the doctor the app came in.
        assertTrue(doctor.types.toString(), Galrinex.Companion.isCallActive());
        assertTrue(doctor.types.contains("caller_joined"));

        // the doctor hangs up: the call ends and the alert closes
        doctor.closeBlocking();
        TestBackend.idleUntil(alert::isFinishing);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void rejectClosesTheAlertWithoutACall() {
        VideoCallAlertActivity alert = alertFor(CommanUtils.generateRandomString(), "Dr. Test", null);
        alert.findViewById(R.id.imgBtn_video_call_reject).performClick();
        assertTrue(alert.isFinishing());
        // Reject finishes the alert without starting any activity, so there is no call screen and
        // no active call.
        assertNull(shadowOf(alert).getNextStartedActivity());
        assertFalse(Galrinex.Companion.isCallActive());
    }
}
