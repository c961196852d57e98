package com.github.javiersantos.appupdater;

import android.content.Context;

/**
 * Stand-in for the AppUpdater library (not served by any registry here): the members the app
 * calls. No app store publishes a newer release of this build, so start() finds no update and
 * shows no prompt.
 */
public class AppUpdater {
    private final Context context;
    private String buttonUpdate, buttonDismiss, buttonDoNotShowAgain;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setButtonUpdate(String text) {
        buttonUpdate = text;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        buttonDismiss = text;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        buttonDoNotShowAgain = text;
        return this;
    }

    public void start() {
        // the installed version is the newest: nothing to offer
    }
}
