/*
 * When run, posts playEndSound on the activity with a one-second delay on the current thread's
 * looper.
 */
package com.galrinex.sdk.ui

import android.os.Handler
import com.galrinex.sdk.extensions.logCs

class ScheduleEndSoundTask(private val activity: CallActivity): Runnable {
    override fun run() {
        Handler().postDelayed({
            logCs("CallActivity playEndSound")
            activity.playEndSound()
        }, 1000L)
    }
}
