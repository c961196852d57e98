/*
 * Reads the room name, caller name and caller image from the launching intent and shows the
 * caller. With the lock extra true it sets window flags, so the screen shows over the lock screen,
 * turns the display on and keeps it on. Receive builds a call through the video-call library, with
 * the room name as call code and this activity as events listener. The library then calls
 * requestToSignApiAuthToken for a signature and reports the end through callEnd, which closes the
 * screen; a build result other than the library's OK code is shown and also closes it.
 */
package com.calrivel.novusonlinedoctorappointment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivel.novusonlinedoctorappointment.R;
import com.galrinex.sdk.Galrinex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The incoming video call of an appointment: the caller's name and picture, receive joins the
 * appointment's room through the video-call library, reject closes the screen.
 */
public class VideoCallAlertActivity extends AppCompatActivity implements Galrinex.EventsListener {

    /**
     * Both values are read once, when the class loads, from JVM system properties; an unset
     * property yields the second argument.
     */
    private static final String VIDEO_CLIENT_ID = System.getProperty("novus.video.client.id", "YOUR_VIDEO_CLIENT_ID");
    private static final String VIDEO_CLIENT_SECRET = System.getProperty("galrinex.client.secret", "YOUR_VIDEO_CLIENT_SECRET");

    @BindView(R.id.imgBtn_video_call_receive)
    ImageButton imgBtnVideoCallRecieve;
    @BindView(R.id.imgBtn_video_call_reject)
    ImageButton imgBtnVideoCallReject;
    @BindView(R.id.img_caller_image)
    CircleImageView imgCallerImage;
    @BindView(R.id.tv_img_caller_name)
    TextView tvCallerName;
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_alert);
        ButterKnife.bind(this);
        // Without the extra the default false keeps a normal window.
        if (getIntent().getBooleanExtra("lock", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // Kept for the receive button, which passes it as the call code.
        roomName = getIntent().getStringExtra("room_name");
        tvCallerName.setText(getIntent().getStringExtra("caller_name"));
        // The placeholder shows while the caller image loads.
        Glide.with(this).load(getIntent().getStringExtra("caller_image"))
                .apply(new RequestOptions().placeholder(R.drawable.doctor_avatar))
                .into(imgCallerImage);

        imgBtnVideoCallRecieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = new Galrinex.Builder(VideoCallAlertActivity.this)
                        .callCode(roomName)
                        .clientId(VIDEO_CLIENT_ID)
                        .videoCall(true)
                        .eventsListener(VideoCallAlertActivity.this)
                        .build();
                // Any result other than the library's OK constant is shown as text and ends the
                // screen.
                if (!result.equals(Galrinex.GRV_INIT_OK)) {
                    Toast.makeText(VideoCallAlertActivity.this, "Call not started: " + result, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        imgBtnVideoCallReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting only closes this screen; no call is built.
                finish();
            }
        });
    }

    /** The signalling server's token, signed with the client secret: HMAC-SHA256 in lower-case hex. */
    @Override
    public void requestToSignApiAuthToken(String token) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the client secret's UTF-8 bytes.
            mac.init(new SecretKeySpec(VIDEO_CLIENT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder signature = new StringBuilder();
            for (byte b : mac.doFinal(token.getBytes(StandardCharsets.UTF_8))) {
                // %02x always gives two digits per byte, so 0x0a prints "0a" and byte -1 prints
                // "ff"; a 32-byte HMAC makes 64 characters.
                signature.append(String.format("%02x", b));
            }
            // The hex signature goes back to the library to complete authorization.
            Galrinex.Companion.authorize(signature.toString());
        } catch (Exception e) {
            // Any failure is only logged, and authorize is not called.
            e.printStackTrace();
        }
    }

    /**
     * Call start, recording and init events need no action on this screen.
     */
    @Override
    public void callEstablished(String code) {
    }

    @Override
    public void recordingStateChanged(boolean us, boolean them) {
    }

    @Override
    public void callEnd(Intent data, boolean isInForeground) {
        // The screen closes when the call ends, whether it is in the foreground or not.
        finish();
    }

    @Override
    public void callInit(boolean videoCall, String code) {
    }

    @Override
    public void recordingFilename(String filename) {
    }
}
