/*
 * Rebuilds the peer connections after a reset, using the settings stored in its
 * ResetConnectionLambda, which runs it through runOnUiThread.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.fragments.CallFragment

class ResetConnectionRunnable(private val outer: ResetConnectionLambda,
                              private val releasedSenderOnly: Boolean):Runnable {
    override fun run() {
        val activity = outer.activity
        activity.createVideoRenderers()
        // The peer controller is only re-created when more than the sender connection was released
        if (!releasedSenderOnly) {
            activity.peerController.onCreate(activity, activity.peerConnectionEvents, outer.speakerEnabled)
        }

        // The receiver channel is set before the renderer for that channel is looked up.
        CallFragment.receiverPeerConnectionChannel = activity.callFragment.nonSenderChannel
        val renderer = activity.callFragment.getRendererForChannel(CallFragment.receiverPeerConnectionChannel)
        activity.peerController.createAfterReset(outer.params,
                activity.rootEglBase!!,
                activity.callFragment.localRenderer,
                renderer)

        // checkOffer runs only after createAfterReset has built the connections.
        activity.peerController.checkOffer(outer.params, outer.channel)
        if (outer.sendReady) {
            // The restart-ready message is sent only when sendReady is set, and this throws if
            // socketClient is null.
            activity.socketClient!!.sendRestartReady(outer.channel)
        }

        activity.wasLocalCameraToggled = false
    }
}
