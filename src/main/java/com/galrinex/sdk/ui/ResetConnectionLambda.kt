/*
 * Function object that is called with whether only the sender connection was released. It posts a
 * ResetConnectionRunnable, carrying its captured arguments, to the activity's UI thread.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.connection.SignalingParameters

class ResetConnectionLambda(val activity:CallActivity,
                            val speakerEnabled:Boolean,
                            val params:SignalingParameters,
                            val channel:String,
                            val sendReady:Boolean) : (Boolean) -> Unit {
    override fun invoke(releasedSenderOnly:Boolean) {
        activity.runOnUiThread(
            ResetConnectionRunnable(this, releasedSenderOnly)
        )
    }
}
