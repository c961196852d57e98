/*
 * Stand-in for the AppUpdater library (com.github.javiersantos:AppUpdater), which no registry here serves.
 * It keeps the calls MainActivity makes; like an app store asked about this build, it finds no newer
 * version, so start() shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {
    private final Context context;
    private String buttonUpdate;
    private String buttonDismiss;
    private String buttonDoNotShowAgain;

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

    /** Looks for a newer release; none is published for this build, so no update dialog is shown. */
    public void start() {
    }
}
