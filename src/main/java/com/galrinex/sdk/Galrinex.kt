package com.galrinex.sdk

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.notificationManager
import com.galrinex.sdk.model.Connectivity
import com.galrinex.sdk.model.GRV_EXTRA_APP_VERSION
import com.galrinex.sdk.model.GRV_EXTRA_CLIENT_ID
import com.galrinex.sdk.model.GRV_EXTRA_IS_GALRINEX_APP
import com.galrinex.sdk.model.GRV_EXTRA_IS_SHUFFLE_APP
import com.galrinex.sdk.model.GRV_EXTRA_VIDEO_CALL
import com.galrinex.sdk.ui.CallActivity
import java.security.MessageDigest
import java.security.SecureRandom

class Galrinex {
    companion object {
        const val CALL_CODE_REGEX = "^[a-zA-Z0-9]+$"

        const val GRV_EXTRA_DISABLE_CHAT = "galrinex.DISABLE_CHAT"
        const val GRV_EXTRA_PREVENT_SHOWING_OUTDATED_PROTOCOL_WARNING = "galrinex.PREVENT_SHOWING_OUTDATED_PROTOCOL_WARNING"
        const val GRV_EXTRA_VIBRATE_IN_CHAT = "galrinex.VIBRATE_IN_CHAT"

        const val GRV_LAYOUT_MAXIMIZED = 0
        const val GRV_LAYOUT_TILED = 1

        const val GRV_OUTDATED_PROTOCOL_REMIND_LATER = 1
        const val GRV_OUTDATED_PROTOCOL_IGNORE = 2
        const val GRV_OUTDATED_PROTOCOL_UPDATE = 3

        const val GRV_RES_CALL_CODE = "galrinex.CALL_CODE"
        const val GRV_RES_CALL_END_REASON = "galrinex.CALL_END_REASON"
        const val GRV_RES_MESSAGES_SENT = "galrinex.MESSAGES_SENT"
        const val GRV_RES_LEFT_MESSAGE_TO = "galrinex.LEFT_MESSAGE_TO"
        const val GRV_RES_CALL_DURATION = "galrinex.CALL_DURATION"
        const val GRV_RESULT_TOKEN_EXPIRED = 500

        const val GRV_INIT_OK = "ok"
        const val GRV_INIT_MISSING_CALL_CODE = "missing_call_code"
        const val GRV_INIT_INVALID_CALL_CODE = "invalid_call_code"
        const val GRV_INIT_MISSING_CLIENT_ID = "missing_credentials"
        const val GRV_INIT_OFFLINE = "user_offline"

        /**
         * Validates the request and starts the [CallActivity].
         *
         * @param activity [Activity] calling this function.
         * @param clientId Client ID.
         * @param callCode Call code (identifier) used in the call, either generated with
         * [generateRandomCode] or chosen and passed in by the developer.
         * @param videoCall If true, it's a video call, if false it's an audio only call.
         * @param eventsListener An [EventsListener] to receive various events
         * when some specified actions occur in the calls.
         * @param requestCode Optional. If you would like to use [startActivityForResult],
         * then pass your request code here. If this is not passed or set to -1, then
         * [startActivity] will be used.
         * @param otherExtras If provisioned, these extras will be passed on to the CallActivity.
         * @param debugListener Optional. A [DebugListener] to receive debug messages.
         *
         * @return [String]. If the call is ready to be started returns "ok", otherwise
         * one of the GRV_INIT_* error values.
         */
        private fun initCall(
                activity: Activity,
                clientId: String,
                callCode: String,
                videoCall: Boolean = true,
                eventsListener: EventsListener,
                requestCode: Int = -1,
                otherExtras: Bundle? = null,
                debugListener: DebugListener? = null
        ): String {
            val activityVersion =
                    activity.packageManager.getPackageInfo(activity.packageName, 0).versionName

            // Identify the Galrinex and Shuffle apps by package name and signing certificate
            val packageInfo = activity.packageManager.getPackageInfo(
                    activity.packageName,
                    PackageManager.GET_SIGNATURES
            )
            // Only the first signing certificate is checked. Its SHA digest is 20 bytes, which
            // Base64 turns into 28 characters; Base64.DEFAULT adds a line break at the end, so
            // every comparison below uses trim().
            val raw = packageInfo.signatures!![0]
            val md = MessageDigest.getInstance("SHA")
            md.update(raw.toByteArray())
            val pKey = Base64.encodeToString(md.digest(), Base64.DEFAULT)

            // The app counts as the Galrinex app only if both the package name and a certificate
            // digest match. Either the release or the dev digest is accepted.
            val isGalrinexApp = activity.packageName == "com.galrinex.galrinex_android"
                    && (
                    pKey.trim() == Internals.galrinexSignature
                            || pKey.trim() == Internals.galrinexDevSignature
                    )

            // Shuffle also needs the UID extra. Without it, even a correctly signed Shuffle build
            // is handled like any other client app and must pass the client ID and call code
            // checks.
            val isShuffleApp = activity.packageName == "com.galrinex.shuffle_android"
                    && (
                    pKey.trim() == Internals.shuffleSignature
                            || pKey.trim() == Internals.shuffleDevSignature
                    )
                    && otherExtras != null
                    && otherExtras.containsKey(Internals.EXTRA_SHUFFLE_UID)

            // This is recomputed on every call, so a debug flag from an earlier launch never
            // carries over. Only a Boolean true is accepted; a String "true" or any other value
            // leaves debug off.
            Internals.isDebug = ((isGalrinexApp || isShuffleApp) && otherExtras != null
                    && otherExtras.containsKey(Internals.EXTRA_IS_DEBUG)
                    && otherExtras[Internals.EXTRA_IS_DEBUG] == true)

            // Only recognized apps get their listener attached to the call screen. Other apps'
            // listeners still receive the init messages logged below.
            if (isGalrinexApp || isShuffleApp) {
                CallActivity.debugListener = debugListener
            }
            // This is a single static slot, so each launch replaces the listener of the previous
            // one.
            CallActivity.eventsListener = eventsListener
            debugListener?.logMessage("Galrinex InitCall ver: $activityVersion grv: $isGalrinexApp shu: $isShuffleApp deb: ${Internals.isDebug}")

            // Recognized apps skip the client ID check, so they may pass an empty client ID.
            val authError = if (isGalrinexApp || isShuffleApp) GRV_INIT_OK else Internals.validateApiAuth(clientId)
            if (authError != GRV_INIT_OK) {
                debugListener?.logMessage("Galrinex InitCall auth error $authError")
                return authError
            }

            // This runs after the auth check, so when both the client ID and the call code are
            // bad, the client ID error is the one returned.
            val codeError = Internals.validateCallCode(callCode, isShuffleApp, isGalrinexApp)
            if (codeError != GRV_INIT_OK) {
                debugListener?.logMessage("Galrinex InitCall code error $codeError")
                return codeError
            }

            // Launching during an active call is only logged, the activity is still started
            if (isCallActive()) {
                RuntimeException(
                        "Galrinex trying to launch CallActivity during a call"
                ).logCs()
            }

            val intent = Intent(activity, CallActivity::class.java)

            intent.putExtra(
                    GRV_RES_CALL_CODE, callCode
            )
            intent.putExtra(
                    GRV_EXTRA_VIDEO_CALL, videoCall
            )
            intent.putExtra(
                    GRV_EXTRA_CLIENT_ID, clientId
            )
            intent.putExtra(
                    GRV_EXTRA_IS_GALRINEX_APP, isGalrinexApp
            )
            intent.putExtra(
                    GRV_EXTRA_IS_SHUFFLE_APP, isShuffleApp
            )
            intent.putExtra(
                    GRV_EXTRA_APP_VERSION, activityVersion
            )
            // These are added last. Any key in otherExtras that matches one set above overwrites
            // it, including the call code and the app flags.
            if (otherExtras != null) {
                intent.putExtras(otherExtras)
            }

            // -1 is the "no result wanted" value. Any other value, including other negative
            // numbers, goes through startActivityForResult.
            if (requestCode == -1) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }

            return GRV_INIT_OK
        }

        /**
         * End the call.
         */
        fun endCall() {
            // If no call is running and callActions is null, this and the control functions below
            // do nothing; the expression-bodied ones then return null.
            Internals.callActions?.endCall()
        }

        /**
         *  Turn local video on/off.
         */
        fun toggleVideo(enable: Boolean) = Internals.callActions?.toggleVideo(enable)

        /**
         *  Switch the camera.
         */
        fun switchCamera(useFront: Boolean) = Internals.callActions?.switchCamera(useFront)

        /**
         *  Turn local microphone on/off.
         */
        fun toggleAudio(enable: Boolean) = Internals.callActions?.toggleAudio(enable)

        /**
         *  Lock/unlock the room - the other party will not be able to join
         *  the room if it's locked.
         */
        fun toggleRoomLock(enable: Boolean) = Internals.callActions?.toggleRoomLock(enable)

        /**
         * @param enable If true recording will be turned on.
         * @param layout Specify the recording layout.
         */
        fun toggleRecording(enable: Boolean, layout: Int) = Internals.callActions?.toggleRecording(enable, layout)

        /**
         * Show the call notification if the call screen is not in the foreground.
         *
         * @param context [Context] used to reach the notification service
         * @param notification [Notification] to be shown
         */
        fun checkShowNotification(context: Context, notification: Notification) {
            // The notification is shown only while the call screen is not in the foreground.
            // notifVisible is set before posting so the call screen can see that a notification is
            // out.
            if (!CallActivity.isActivityInForeground) {
                "MyFirebaseMessagingService call notification arrived".logCs()
                CallActivity.notifVisible = true

                // A fixed ID means a later notification replaces the earlier one instead of
                // stacking.
                context.notificationManager.notify(com.galrinex.sdk.ui.CallActivity.USER_JOINED_NOTIF, notification)
            }
        }

        /**
         * Check if the call is connected.
         *
         * @return [Boolean], true if the SDK is connected and the call is active.
         * False if the call is inactive.
         */
        fun isCallActive(): Boolean {
            // This reflects the ICE connection state, not whether the call screen is open, so it
            // stays false while a call is still connecting.
            return CallActivity.iceConnected
        }

        /**
         * Generate a random string of 12 characters.
         *
         * @return [String], a random code (random string)
         */
        fun generateRandomCode(): String {
            // There are 36 symbols and 12 positions, giving 36^12 ≈ 4.7×10^18 possible codes.
            // Every generated code matches CALL_CODE_REGEX.
            val chars: String = "abcdefghijklmnopqrstuvwxyz0123456789"
            // SecureRandom is used so that codes cannot be predicted from earlier ones.
            val random = SecureRandom()
            return (1..12)
                    .map { chars[random.nextInt(chars.length)] }
                    .joinToString("")
        }

        /**
         * Check if the call code is a valid code.
         *
         * @param code [String], the code wanting to be checked
         * @return [Boolean], true if the code is valid
         */
        fun isCodeValid(code: String): Boolean = Internals.isCodeValid(code)

        /**
         * Pass the signed token once [EventsListener.requestToSignApiAuthToken] asked for it.
         */
        fun authorize(token: String) = Internals.callActions?.tokenSigned(token)
    }

    /**
     * Callback interface. It has to be implemented when starting a new call
     * and passed along with the request to start a new call.
     */
    interface EventsListener {
        /**
         * A token has to be signed for the SDK to function properly.
         * Once ready, the signed token should be provided with [Galrinex.authorize].
         *
         * @param token unsigned token
         */
        fun requestToSignApiAuthToken(token: String)

        /**
         * Once both peers are connected the call is ready.
         *
         * @param code Code used in current call
         */
        fun callEstablished(code: String)

        /**
         * Notifies when recording state is changed.
         *
         * @param us Boolean that represents if consumer app is recording.
         * @param them Boolean that represents if the other client is recording.
         */
        fun recordingStateChanged(us: Boolean, them: Boolean)

        /**
         * On call end, and SDK is ready to exit, it communicates the results with the app
         * that started the call.
         *
         * @param data [Intent] with the call result info.
         * @param isInForeground [Boolean] indicating whether the call screen is in the foreground
         */
        fun callEnd(data: Intent, isInForeground: Boolean)

        /**
         * Notifies once a call is initialized.
         *
         * @param videoCall Current call is video or audio only
         * @param code Current call code
         */
        fun callInit(videoCall: Boolean, code: String)

        /**
         * Provides the recording file name as soon as the call gets recorded.
         *
         * @param filename Recording file name
         */
        fun recordingFilename(filename: String)
    }

    /**
     * Callback interface for debug messages and status updates.
     * It can be passed along with the start call request.
     */
    interface DebugListener {
        /**
         * Verbose debug logs.
         *
         * @param message The message to be logged
         */
        fun logMessage(message: String)

        /**
         * Exceptions.
         *
         * @param throwable Exception to be logged
         */
        fun logThrowable(throwable: Throwable)

        /**
         * Callback when the library protocol is outdated. The app might choose to show
         * an appropriate message to the user notifying them to update the app.
         *
         * @param status Can be one of GRV_OUTDATED_PROTOCOL_REMIND_LATER,
         * GRV_OUTDATED_PROTOCOL_UPDATE or GRV_OUTDATED_PROTOCOL_IGNORE
         */
        fun notifyOutdatedProtocol(status: Int)
    }

    /**
     * build() returns one of the GRV_INIT_* strings. An unset call code or client ID stays empty
     * and is rejected there, unless the caller is a recognized app.
     */
    class Builder(private val activity: Activity) {
        private var callCode = ""
        private var videoCall = true
        private var clientId = ""
        private var requestCode = -1
        private var otherExtras: Bundle? = null
        private var eventsListener: EventsListener? = null
        private var debugListener: DebugListener? = null

        /**
         * Surrounding whitespace is removed, so " abc123 " passes the alphanumeric check.
         */
        fun callCode(callCode: String) = apply { this.callCode = callCode.trim() }
        fun clientId(clientId: String) = apply { this.clientId = clientId.trim() }
        fun videoCall(videoCall: Boolean) = apply { this.videoCall = videoCall }
        fun requestCode(requestCode: Int) = apply { this.requestCode = requestCode }
        fun otherExtras(otherExtras: Bundle?) = apply { this.otherExtras = otherExtras }
        fun eventsListener(eventsListener: EventsListener) = apply { this.eventsListener = eventsListener }

        fun debugListener(debugListener: DebugListener?) = apply { this.debugListener = debugListener }
        fun build(): String {
            // Connectivity is checked first, so when offline this returns GRV_INIT_OFFLINE even if
            // no EventsListener was set.
            if (Connectivity.getConnectivityStatus(activity) != Connectivity.ConnectivityStatus.ONLINE)
                return GRV_INIT_OFFLINE

            // A missing listener is a programming error, so it throws instead of returning a
            // GRV_INIT_* code.
            if (eventsListener == null) {
                throw IllegalArgumentException("EventsListener must not be null")
            }

            return initCall(
                    activity,
                    clientId,
                    callCode,
                    videoCall,
                    eventsListener!!,
                    requestCode,
                    otherExtras,
                    debugListener,
            )
        }
    }
}
