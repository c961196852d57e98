package com.calrivel.novusonlinedoctorappointment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Starts the backend replacement for job tests and points the app's settings at it. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Once per JVM (per Robolectric sandbox) on a free port; sets novus.api.url, novus.otp.url and novus.push.url. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            String url = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("novus.api.url", url);
            System.setProperty("novus.otp.url", url);
            System.setProperty("novus.push.url", url + "fcm/send");
        }
        return server;
    }

    /**
     * Runs the main looper (where Retrofit 2.8 posts its callbacks) until c holds, 10 s at most. Its clock
     * moves on with the real one, so that frames are laid out and delayed messages come, as on a device.
     */
    public static void idleUntil(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10_000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
