package com.calrivel.novusonlinedoctorappointment;

import android.app.Application;

/**
 * Keeps the application instance for code that has no Context of its own.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
