/*
 * Runs one call from Intent to result. onCreate reads the extras and builds the signaling client,
 * PeerController and repository; granted permissions lead to startCall, which adds the first
 * CallFragment page; fragmentCreated then joins or authorizes; callConnected starts the timers;
 * endCall releases everything and returns a result Intent. Server requests are numbered by callId
 * and answered through the callbacks map. The companion's flags outlast any one instance and are
 * reset by onCreate, endCall and onDestroy.
 */
package com.galrinex.sdk.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.galrinex.sdk.Galrinex
import com.galrinex.sdk.Internals
import com.galrinex.sdk.R
import com.galrinex.sdk.adapters.CallFragmentsAdapter
import com.galrinex.sdk.api.signaling.GalrinexClientImpl
import com.galrinex.sdk.api.signaling.WebSocketJsonParser
import com.galrinex.sdk.extensions.hasAudioPermission
import com.galrinex.sdk.extensions.hasCameraPermission
import com.galrinex.sdk.extensions.hasVibratePermission
import com.galrinex.sdk.extensions.isDirectCode
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.extensions.notificationManager
import com.galrinex.sdk.fragments.CallFragment
import com.galrinex.sdk.interfaces.GalrinexClient
import com.galrinex.sdk.model.AUDIO
import com.galrinex.sdk.model.CAMERA
import com.galrinex.sdk.model.CallActivityRepository
import com.galrinex.sdk.model.CallEndReason
import com.galrinex.sdk.model.ChatMessage
import com.galrinex.sdk.model.GRV_EXTRA_APP_VERSION
import com.galrinex.sdk.model.GRV_EXTRA_CLIENT_ID
import com.galrinex.sdk.model.GRV_EXTRA_IS_GALRINEX_APP
import com.galrinex.sdk.model.GRV_EXTRA_IS_SHUFFLE_APP
import com.galrinex.sdk.model.GRV_EXTRA_VIDEO_CALL
import com.galrinex.sdk.model.PeerController
import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.leaveAMessageUrl
import com.galrinex.sdk.model.request.LeaveAMessageRequest
import com.galrinex.sdk.model.response.CallbackResult
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.notifications.ONGOING_CALL_NOTIFICATION_ID
import com.galrinex.sdk.notifications.ongoingCallNotification
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager
import com.galrinex.sdk.utils.hardwareUtils.ProximitySensorController
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.webrtc.EglBase
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The call screen. It reads the Intent Galrinex.initCall builds, asks for the microphone (and for
 * video calls the camera), then shows the call pages and runs the call: the signaling client, the
 * peer connections and the call-end result.
 */
class CallActivity : AppCompatActivity() {

    /**
     * Static state visible without a reference to the activity; listeners set from outside get
     * events only when non-null, since every use goes through ?.
     */
    companion object {
        var debugListener: Galrinex.DebugListener? = null
        var eventsListener: Galrinex.EventsListener? = null

        /**
         * True between onResume and onPause; endCall passes it to callEnd.
         */
        var isActivityInForeground = false
        /**
         * onResume cancels USER_JOINED_NOTIF and clears this flag when it is true.
         */
        var notifVisible = false
        const val USER_JOINED_NOTIF = 1

        /**
         * Set by callConnected, cleared by onCreate and endCall; it gates the ongoing-call
         * notification and the hide-controls timer.
         */
        var iceConnected = false
        var activityRunning = false
        var isOurConnectionOK = true

        /**
         * Read from the Intent in onCreate; either one makes isOurApp true, which skips the API
         * auth step in fragmentCreated.
         */
        var isGalrinexApp = false
        var isShuffleApp = false
        var appVersion = ""
        var topAdHeight = 0

        fun isActivityRunning() = activityRunning

        /**
         * 5 s before the controls hide, 10 s between pings, 2 s before a socket reconnect attempt.
         */
        private const val HIDE_UI_DELAY = 5000L
        private const val PING_INTERVAL = 10000L
        private const val RECONNECT_DELAY = 2000L
    }

    /** Reasons in the server's end and busy messages. */
    val NON_PRO_MULTIPARTY_TIMEOUT = "non_pro_multiparty_timeout"
    val DEMO_IS_OVER = "demo_is_over"
    val BROKE_CONNECTION = "broke_connection"
    val ROOM_LIMIT_REACHED = "room_limit_reached"

    lateinit var callFragment: CallFragment
    lateinit var peerController: PeerController
    /**
     * Built with the activity and handed to peerController.onCreate in startCall.
     */
    val peerConnectionEvents = PeerConnectionEventsImpl(this)
    var rootEglBase: EglBase? = null
    var socketClient: GalrinexClient? = null
    /**
     * Created on first access, which is the PeerController construction in onCreate.
     */
    val repository: CallActivityRepository by lazy(NewCallActivityRepository)
    /**
     * Every delayed task (hide UI, ping, reconnect, end sound) is posted here, so onDestroy can
     * drop them all at once.
     */
    val main = Handler(Looper.getMainLooper())

    /**
     * A fresh random id per activity instance.
     */
    var streamId = UUID.randomUUID().toString()
    var wasSenderOfferSent = false
    var wasLocalCameraToggled = false
    var shouldSendRestartOffer = false
    /**
     * Request counter: each request expecting a reply pre-increments it, so ids start at 1 and
     * grow within one activity.
     */
    var callId = 0
    /**
     * Each end path sets its reason before disconnecting; endCall writes whatever value is here
     * into the result.
     */
    var callEndReason = CallEndReason.USER
    var wasEndSoundScheduled = false

    var code = ""
    /**
     * Set first in endCall; disconnect, disconnectWithoutBackgrounding and onDestroy check it, so
     * endCall runs at most once per instance.
     */
    var isDisconnecting = false
    var isShuffleCall = false
    var isDirectCode = false
    var isUserPro = false
    /**
     * Turns true on the first ICE connection and stays true; reportError uses it to choose between
     * ending the call and reconnecting, and it decides whether the end sound plays.
     */
    var isCallEstablished = false
    var userName = ""
    var sendCodeWithRing = false
    var callConnectionParameters: CallConnectionParameters? = null
    var mediaPlayer: MediaPlayer? = null

    /**
     * The base URL string plus the lowercased code, e.g. code "ABCD" gives base + "/abcd".
     */
    val shareableLink: String
        get() = "${getString(R.string.grv_galrinex_url)}/${code.toLowerCase()}"

    fun isOurApp() = isGalrinexApp || isShuffleApp

    private lateinit var pager: MyViewPager
    private lateinit var adapter: CallFragmentsAdapter
    /**
     * Each shuffle partner adds a page; callFragment is always the last fragment added.
     */
    private val fragments = arrayListOf<CallFragment>()
    /**
     * Pending replies keyed by callId; callbackReceived removes an entry as it runs it, so each
     * callback fires at most once and a reply with an unknown id is ignored.
     */
    private val callbacks = hashMapOf<Int, (WebSocketMessage) -> Unit>()
    /**
     * Holds the duration timer and every bind() subscription; endCall clears it, and onDestroy
     * unsubscribes it so it takes no more.
     */
    private val subscriptions = CompositeSubscription()
    private var proximitySensor: ProximitySensorController? = null

    private var clientId = ""
    private var gcmToken = ""
    private var directCode = ""
    private var referrer = ""
    private var shuffleUid = ""
    /**
     * Taken from the join reply; reportCallClicked sends nothing while it is null.
     */
    private var reportCallToken: String? = null
    private var callDuration = 0
    private var messagesSent = 0
    private var leftMessageTo = ""
    private var fullscreen = false
    private var hideUiNext = true
    /**
     * Wall-clock ms of the first socket error since the connection was last fine; 0 means not
     * lost.
     */
    private var connectionLostAt = 0L
    /**
     * True once startCall has run. Before that callFragment is uninitialized and reading it
     * throws, so onBackPressed, connectionChanged and endCall check this flag first.
     */
    private var isCallStarted = false

    /**
     * Enters fullscreen, hiding the controls, only when they are shown; in fullscreen it does
     * nothing.
     */
    private val hideUiTask = Runnable { if (!fullscreen) toggleCallControlViewVisibility() }
    /**
     * Reposts itself after each ping, so once started it pings every 10 s until removed.
     */
    private val pingTask = object : Runnable {
        override fun run() {
            socketClient?.sendSocketPing()
            main.postDelayed(this, PING_INTERVAL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.grv_activity_call)
        pager = findViewById(R.id.call_pager)

        // String extras fall back to empty strings, so a missing extra reads as absent in later
        // isNotEmpty checks.
        code = intent.getStringExtra(Galrinex.GRV_RES_CALL_CODE) ?: ""
        clientId = intent.getStringExtra(GRV_EXTRA_CLIENT_ID) ?: ""
        isGalrinexApp = intent.getBooleanExtra(GRV_EXTRA_IS_GALRINEX_APP, false)
        isShuffleApp = intent.getBooleanExtra(GRV_EXTRA_IS_SHUFFLE_APP, false)
        appVersion = intent.getStringExtra(GRV_EXTRA_APP_VERSION) ?: ""
        shuffleUid = intent.getStringExtra(Internals.EXTRA_SHUFFLE_UID) ?: ""
        gcmToken = intent.getStringExtra(Internals.EXTRA_GCM_TOKEN) ?: ""
        // The explicit extra wins; otherwise the call code is used if it is itself a direct code,
        // else empty.
        directCode = intent.getStringExtra(Internals.EXTRA_DIRECT_CODE) ?: if (code.isDirectCode()) code else ""
        userName = intent.getStringExtra(Internals.EXTRA_USER_NAME) ?: ""
        sendCodeWithRing = intent.getBooleanExtra(Internals.EXTRA_SEND_CODE_WITH_RING, false)
        referrer = intent.getStringExtra(Internals.EXTRA_REFERRER) ?: ""
        isShuffleCall = isShuffleApp && shuffleUid.isNotEmpty()
        isDirectCode = directCode.isDirectCode()
        // A missing extra means a video call.
        val videoCall = intent.getBooleanExtra(GRV_EXTRA_VIDEO_CALL, true)

        // endCall sets this back to null.
        Internals.callActions = CallActionsImpl(this)
        activityRunning = true
        // The companion flags may still hold a previous call's values, so they are reset for this
        // one.
        iceConnected = false
        isOurConnectionOK = true

        rootEglBase = EglBase.create()
        socketClient = GalrinexClientImpl.persistentClient(RoomSignalingEventsListener(this), this)
        peerController = PeerController(videoCallEnabled = videoCall, controlsRepository = repository)
        callConnectionParameters = CallConnectionParameters(code, gcmToken, directCode, referrer, shuffleUid)
        // The !! holds because the value was assigned on the line above.
        repository.initCallParams(callConnectionParameters!!)
        // A proximity sensor event restarts the hide-controls timer.
        proximitySensor = ProximitySensorController(this, Runnable { resetTimer() })

        eventsListener?.callInit(videoCall, code)
        checkPermissionsAndStart()
    }

    /** Asks for the microphone, then for video calls the camera, one at a time, and starts the call once both are granted. */
    private fun checkPermissionsAndStart() {
        when {
            // Audio is asked first; for a video call with audio granted but no camera, the camera
            // request follows, and after that grant the next pass reaches startCall.
            !hasAudioPermission() ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), AUDIO)
            peerController.videoCallEnabled && !hasCameraPermission() ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA)
            else -> startCall()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, which the platform gives for an interrupted request, counts as a denial
        // and ends the call with reason USER.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            checkPermissionsAndStart()
        } else {
            callEndReason = CallEndReason.USER
            disconnectWithoutBackgrounding()
        }
    }

    private fun startCall() {
        // Set first, so the guarded uses of callFragment know the page is being built.
        isCallStarted = true
        // PeerController is set up before the page exists; the page's creation later calls
        // fragmentCreated.
        peerController.onCreate(this, peerConnectionEvents)

        callFragment = CallFragment()
        fragments.add(callFragment)
        adapter = CallFragmentsAdapter(supportFragmentManager, fragments)
        pager.adapter = adapter
        // Only shuffle calls can swipe between partner pages.
        pager.isSwipingEnabled = isShuffleCall
        if (isShuffleCall) {
            pager.addOnPageChangeListener(PreviousPageGuard(pager, Ref.IntRef()))
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityInForeground = true
        if (notifVisible) {
            notificationManager.cancel(USER_JOINED_NOTIF)
            notifVisible = false
        }
        // Coming back to the front removes the ongoing-call notification in every case.
        notificationManager.cancel(ONGOING_CALL_NOTIFICATION_ID)
    }

    override fun onPause() {
        super.onPause()
        isActivityInForeground = false
        // Only a connected call that is going to the background posts it; a finishing activity
        // posts nothing.
        if (iceConnected && !isFinishing) {
            notificationManager.notify(ONGOING_CALL_NOTIFICATION_ID, ongoingCallNotification(this, code))
        }
    }

    override fun onDestroy() {
        // When the activity is destroyed without the call having ended, the call ends here without
        // calling finish.
        if (!isDisconnecting) endCall(false)
        subscriptions.unsubscribe()
        // null removes every pending task on main, including ping, hide-UI, reconnect and
        // end-sound posts.
        main.removeCallbacksAndMessages(null)
        proximitySensor?.tearDown()
        // Released after endCall, which has already released the renderers.
        rootEglBase?.release()
        rootEglBase = null
        activityRunning = false
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes the chat and only otherwise ends the call.
        if (isCallStarted && callFragment.isChatVisible()) {
            callFragment.returnFromChat()
        } else {
            disconnectIfAppropriate()
        }
    }

    // ---------------------------------------------------------------------------------------
    // Called by the fragment
    // ---------------------------------------------------------------------------------------

    /** The current page's views exist: renderers, control icons, then signaling. */
    fun fragmentCreated() {
        // Renderers must exist before initLocalStream attaches the local one; signaling starts
        // only after that.
        createVideoRenderers()
        peerController.refreshControlIcons()

        when {
            // With hints requested, only the hints are shown; neither sendJoin nor schedulePing
            // runs on this path.
            isShuffleCall && intent.getBooleanExtra(Internals.EXTRA_SHOW_SHUFFLE_HINTS, false) -> callFragment.showShuffleHints()
            isShuffleCall -> {
                // Only shuffle calls start the ping loop here.
                sendJoin()
                schedulePing()
            }
            isOurApp() -> sendJoin()
            else -> {
                // Other apps authorize first: the server's token is signed by the app (see
                // EventsListener.requestToSignApiAuthToken) and comes back through useSignedToken.
                socketClient?.sendApiAuthRequest(++callId)
                // The reply needs both no error and a result; anything else ends the call as
                // INVALID_CREDENTIALS.
                queueCallback(callId) { message ->
                    if (message.error == null && message.result != null) {
                        AuthRequestCallback(message.result.toString()).run()
                    } else {
                        invalidCredentials()
                    }
                }
            }
        }
    }

    fun createVideoRenderers() {
        callFragment.createFragmentVideoRenderers()
        peerController.initLocalStream(callFragment.localRenderer)
    }

    fun <T> bind(observable: Observable<T>, action: Action1<T>) {
        // Adding to subscriptions lets endCall's clear stop every bound stream.
        subscriptions.add(observable.subscribe(MainThreadAction(this, action), LogErrorAction))
    }

    fun sendJoin() {
        // Fresh parameters per join replace the ones built in onCreate.
        val parameters = CallConnectionParameters(code, gcmToken, directCode, referrer, shuffleUid)
        callConnectionParameters = parameters
        // The pre-increment happens before queueCallback reads callId, so request and callback
        // share one id.
        socketClient?.joinRoom(parameters, ++callId)
        queueCallback(callId) { message -> handleJoinCallback(message) }
    }

    private fun handleJoinCallback(message: WebSocketMessage) {
        val error = message.error
        if (error != null) {
            logCs(RuntimeException("CallActivity join callback ${error.code}"))
            // Only invalid credentials get their own end reason; any other join error ends the
            // call with the current reason.
            if (error.isInvalidCredentials) invalidCredentials() else disconnectWithoutBackgrounding()
            return
        }
        val gson = Gson()
        // The untyped result is turned into a JSON tree and mapped onto CallbackResult.
        val result = gson.fromJson(gson.toJsonTree(message.result), CallbackResult::class.java)
        reportCallToken = result.reportCallToken
        // "waiting" means the party waits in the room; any other type means joined. A null code
        // falls back to this activity's code.
        if (result.type == "waiting") {
            callFragment.waitingReceived(result.partyOrder, result.code ?: code)
        } else {
            callFragment.callJoined(result.partyOrder, result.code ?: code, result.directCode ?: "")
        }
    }

    private fun invalidCredentials() {
        callEndReason = CallEndReason.INVALID_CREDENTIALS
        disconnectWithoutBackgrounding()
    }

    fun useSignedToken(token: String) {
        // clientId comes from the Intent; a reply without error leads straight to sendJoin.
        socketClient?.sendApiAuth(clientId, token, ++callId)
        queueCallback(callId) { message -> if (message.error == null) sendJoin() else invalidCredentials() }
    }

    fun schedulePing() {
        // Removing first keeps a single ping chain, so calling this twice does not double the ping
        // rate.
        main.removeCallbacks(pingTask)
        main.postDelayed(pingTask, PING_INTERVAL)
    }

    fun pongReceived() {
        logCs("CallActivity pong received")
    }

    /** The callback of the request sent under [callId]; run on the UI thread when the server answers it. */
    fun queueCallback(callId: Int, callback: (WebSocketMessage) -> Unit) {
        callbacks[callId] = callback
    }

    fun callbackReceived(message: WebSocketMessage) {
        // remove returns the callback and drops it in one step; a null result skips the call.
        callbacks.remove(message.call_id)?.invoke(message)
    }

    // ---------------------------------------------------------------------------------------
    // Signaling events
    // ---------------------------------------------------------------------------------------

    fun connectionChanged(isConnectionOK: Boolean) {
        isOurConnectionOK = isConnectionOK
        // A good connection ends the outage, so the next error starts a new timeout window.
        if (isConnectionOK) connectionLostAt = 0L
        if (isCallStarted) callFragment.notifySocketConnectionStatusChanged(isConnectionOK)
    }

    /**
     * A socket error. Before the call is established the server cannot be reached, and the call
     * ends; after that the socket is reconnected until the server's reconnection timeout passes.
     */
    fun reportError(throwable: Throwable) {
        logError("CallActivity socket error $throwable")
        logCs(throwable)
        // State changes happen on the UI thread whichever thread reported the error.
        runOnUiThread {
            if (isDisconnecting || isDestroyed) return@runOnUiThread
            if (!isCallEstablished) {
                callEndReason = CallEndReason.NO_CONNECTION
                disconnectWithoutBackgrounding()
                return@runOnUiThread
            }
            // Only the first error of an outage records the time; later errors measure from it.
            if (connectionLostAt == 0L) connectionLostAt = System.currentTimeMillis()
            connectionChanged(false)
            // With a reconnectionTimeout of 30 the window is 30000 ms: errors inside it retry
            // every 2 s, and the first error after it ends the call with CONNECTION_TIMEOUT.
            if (System.currentTimeMillis() - connectionLostAt > callFragment.reconnectionTimeout * 1000L) {
                callEndReason = CallEndReason.CONNECTION_TIMEOUT
                disconnectWithoutBackgrounding()
            } else {
                main.postDelayed(ReconnectingSocketTask(this), RECONNECT_DELAY)
            }
        }
    }

    fun handleReconnectCallback(message: WebSocketMessage) {
        // Only a failed reconnect is handled; a successful reply needs no action here.
        if (message.error != null) {
            callEndReason = CallEndReason.CONNECTION_TIMEOUT
            disconnectWithoutBackgrounding()
        }
    }

    fun onConnectedToRoomInternal(params: SignalingParameters) {
        callFragment.connectedToRoom(params)
        isUserPro = params.pro
        callFragment.handleIsUserPro(params.pro)
        val channel = CallFragment.getReceiverPeerConnectionChannel(params.channel)
        // rootEglBase is non-null from onCreate until onDestroy releases it.
        peerController.onConnectedToRoomInternal(params, rootEglBase!!,
                callFragment.getRendererForChannel(params.channel), channel)
        callFragment.updatePreviews()
    }

    fun remoteIceCandidateReceived(message: WebSocketMessage, channel: String) {
        val wrapper = WebSocketJsonParser.parseRemoteIceCandidateWrapper(message)
        // A completion marker carries no candidate and is skipped.
        if (wrapper.completed == true) return
        peerController.addRemoteIceCandidate(wrapper.iceCandidate, CallFragment.getReceiverPeerConnectionChannel(channel))
    }

    fun destroyPeerConnection(channel: String) {
        peerController.destroyPeerConnection(CallFragment.getReceiverPeerConnectionChannel(channel))
    }

    /** A peer's connection is back; when our ICE had failed on it, the connection is restarted. */
    fun reconnected(channel: String) {
        callFragment.reconnected(channel)
        if (shouldSendRestartOffer) {
            // Cleared before sending, so each set flag yields one restart request.
            shouldSendRestartOffer = false
            socketClient?.sendRestart(channel)
        }
    }

    fun resetConnection(params: SignalingParameters, sendReady: Boolean) {
        // Reset so a new sender offer goes out on the rebuilt connection.
        wasSenderOfferSent = false
        val channel = CallFragment.getReceiverPeerConnectionChannel(params.channel)
        // Only the SENDER channel passes true to release; the speaker state is read before the
        // release and passed along.
        peerController.release(channel == com.galrinex.sdk.model.SENDER,
                ResetConnectionLambda(this, peerController.speakerEnabled(), params, channel, sendReady))
    }

    fun chatMessageReceived(message: WebSocketMessage) {
        // A message without a sender is attributed to the fragment's non-sender channel.
        callFragment.chatMessageReceived(ChatMessage(message.message, true,
                message.from ?: callFragment.nonSenderChannel, message.partyOrder))
        // Vibrates for 200 ms, only when the Intent asks for it and the permission is held.
        if (intent.getBooleanExtra(Galrinex.GRV_EXTRA_VIBRATE_IN_CHAT, false) && hasVibratePermission()) {
            @Suppress("DEPRECATION")
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
        }
    }

    /**
     * The room lock state, from the server or asked for by the app: a state that differs from the
     * shown one is sent to the server, whose echo then matches.
     */
    fun roomLockChanged(locked: Boolean) {
        // Example: asked to lock while shown unlocked, the lock request goes out and the fragment
        // shows locked at once; the server's echo then finds equal states and sends nothing more.
        if (callFragment.isRoomLocked != locked) sendRoomLockChanged(locked)
        callFragment.onRoomLockChanged(locked)
    }

    /**
     * The flag tells the fragment which case it is: false for busy, true for unreachable.
     */
    fun directCodeBusy(token: String?) = callFragment.setupLeaveAMessage(token, false)

    fun directCodeUnreachable(token: String?) = callFragment.setupLeaveAMessage(token, true)

    fun tryShowOutdatedVersionDialog() {
        // The Intent can turn the warning off.
        if (!intent.getBooleanExtra(Galrinex.GRV_EXTRA_PREVENT_SHOWING_OUTDATED_PROTOCOL_WARNING, false)) {
            callFragment.showOutdatedVersionDialog()
        }
    }

    fun disconnectUnsupportedVersion() {
        callEndReason = CallEndReason.UNSUPPORTED_PROTOCOL_VERSION
        disconnectWithoutBackgrounding()
    }

    /** Shuffle: the next page with a new partner. */
    fun swipeShuffleFurther() {
        // The old partner's connection is released before the new page is added; the new fragment
        // becomes callFragment and the pager scrolls to it.
        peerController.releaseShuffle()
        callFragment = CallFragment()
        fragments.add(callFragment)
        adapter.notifyDataSetChanged()
        pager.setCurrentItem(fragments.size - 1, true)
    }

    fun callConnected() {
        iceConnected = true
        isCallEstablished = true
        repository.notifyIceConnected(true)
        callFragment.callConnected()
        eventsListener?.callEstablished(code)
        // Asks the server for the room status right after the connection.
        socketClient?.sendGetStatus(++callId)
        queueCallback(callId) { message -> callFragment.handleGetStatusCallback(message) }
        // callDuration counts one-second ticks, so it is seconds since connection; endCall's clear
        // stops it.
        bind(Observable.interval(1, TimeUnit.SECONDS), Action1 {
            callDuration++
            callFragment.updateDuration(callDuration)
        })
        resetTimer()
    }

    // ---------------------------------------------------------------------------------------
    // Controls
    // ---------------------------------------------------------------------------------------

    /** Restarts the wait after which the controls hide. */
    fun resetTimer() {
        main.removeCallbacks(hideUiTask)
        // Nothing is scheduled before connection or while hiding is turned off by
        // shouldHideUINext(false).
        if (iceConnected && hideUiNext) main.postDelayed(hideUiTask, HIDE_UI_DELAY)
    }

    fun shouldHideUINext(hide: Boolean) {
        hideUiNext = hide
        resetTimer()
    }

    fun toggleCallControlViewVisibility() {
        fullscreen = !fullscreen
        callFragment.fullscreenToggled(fullscreen)
        if (fullscreen) {
            // Immersive sticky fullscreen: status and navigation bars hidden, reappearing briefly
            // on a swipe.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            // Leaving fullscreen shows the bars and restarts the timer so the controls hide again
            // later.
            showSystemUi()
            resetTimer()
        }
    }

    fun showSystemUi() {
        // The layout flags stay set, so the content's layout does not move when the bars appear.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        if (fullscreen) {
            fullscreen = false
            callFragment.fullscreenToggled(false)
        }
    }

    fun removeUiFlags() {
        main.removeCallbacks(hideUiTask)
        // 0 clears every system UI flag, and with the timer removed the controls stay as they are.
        window.decorView.systemUiVisibility = 0
    }

    /** The screen goes dark at the ear in audio calls on the earpiece while chat is closed. */
    fun checkProximitySensor() {
        // The sensor is active only in an audio call on the earpiece with chat closed.
        proximitySensor?.updateProximitySensorMode(!peerController.videoCallEnabled &&
                peerController.currentAudioDevice() == AppRTCAudioManager.AudioDevice.EARPIECE &&
                !callFragment.isChatVisible())
    }

    fun onClickDisableVideo() {
        // Reset so the changed stream gets a new sender offer.
        wasSenderOfferSent = false
        peerController.toggleVideo()
        callFragment.toggleDisableVideo()
        callFragment.localCameraToggled(peerController.videoCallEnabled)
        checkProximitySensor()
    }

    fun setMuteState(muted: Boolean) {
        socketClient?.sendSetMuteState(muted)
    }

    fun sendRoomLockChanged(locked: Boolean) {
        if (locked) socketClient?.sendLockRoom() else socketClient?.sendUnlockRoom()
    }

    fun sendStartRecording(recordingLayout: String) {
        socketClient?.sendStartRecording(++callId, recordingLayout)
        queueCallback(callId) { message -> callFragment.handleStartRecordingCallback(message) }
    }

    fun sendStopRecording() {
        socketClient?.sendStopRecording(++callId)
        queueCallback(callId) { message -> callFragment.handleStopRecordingCallback(message) }
    }

    fun sendChatMessage(chatMessage: ChatMessage) {
        socketClient?.sendChatMessage(chatMessage.message)
        // Counted locally and returned in the result Intent.
        messagesSent++
    }

    fun reportCallClicked() {
        reportCallToken?.let { socketClient?.sendReportCall(it) }
    }

    fun shareCallCode() {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareableLink), getString(R.string.grv_share_call_code)))
    }

    fun trySendMessage(request: LeaveAMessageRequest) {
        // The request is sent as a JSON body.
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(request))
        // The blocking call runs on the io scheduler and the result is handled on the main thread.
        Observable.fromCallable {
            OkHttpClient().newCall(Request.Builder().url(leaveAMessageUrl()).post(body).build()).execute().use {
                // A non-2xx status throws, so TrySendMessageErrorHandler runs instead of ending
                // the call.
                if (!it.isSuccessful) throw IOException("Leave a message failed: ${it.code()}")
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The direct code a message was left for goes into the result.
                    leftMessageTo = callConnectionParameters?.directCode ?: ""
                    disconnectWithoutBackgrounding()
                }, TrySendMessageErrorHandler)
    }

    fun dismissLeaveMessage() = disconnectWithoutBackgrounding()

    /**
     * After endCall shows an interstitial instead of finishing, its close finishes the activity.
     */
    fun interstitialAdClosed() = finish()

    // ---------------------------------------------------------------------------------------
    // Sounds
    // ---------------------------------------------------------------------------------------

    fun scheduleEndSound() {
        // Set before posting, so disconnectWithoutBackgrounding does not play the end sound a
        // second time.
        wasEndSoundScheduled = true
        main.post(ScheduleEndSoundTask(this))
    }

    fun playEndSound() = playTone(ToneGenerator.TONE_PROP_PROMPT)

    fun playRecordingSound() = playTone(ToneGenerator.TONE_PROP_BEEP)

    private fun playTone(tone: Int) {
        // A new ToneGenerator per tone on the voice-call stream at half volume, playing for 300
        // ms.
        ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2).startTone(tone, 300)
    }

    // ---------------------------------------------------------------------------------------
    // Ending the call
    // ---------------------------------------------------------------------------------------

    /**
     * The hang-up button. A direct call that is still ringing waits for the server's answer, which
     * may offer to leave a message; any other call ends.
     */
    fun disconnectIfAppropriate() {
        callEndReason = CallEndReason.USER
        // Only a direct call that is started, not yet connected and not already ending waits for
        // the server's hangup reply.
        if (isCallStarted && isDirectCode && !iceConnected && !isDisconnecting) {
            // false keeps the socket open for the reply; the callback needs both no error and a
            // result, or the call ends.
            socketClient?.closeRoomConnection(false, ++callId)
            queueCallback(callId) { message ->
                if (message.error == null && message.result != null) callFragment.handleHangupCallback(message)
                else disconnectWithoutBackgrounding()
            }
        } else {
            disconnectWithoutBackgrounding()
        }
    }

    /**
     * Ends the call and closes the call screen. [inBackground] is set when the call ends while the
     * screen is not in front (the app's Galrinex.endCall, or the other party leaving meanwhile), so no
     * end sound is played.
     */
    fun disconnectWithoutBackgrounding(inBackground: Boolean = false) {
        if (isDisconnecting) return
        // The end sound plays only for an established call in front whose end sound was not
        // already scheduled.
        if (!inBackground && isCallEstablished && !wasEndSoundScheduled) playEndSound()
        disconnect(true)
    }

    fun disconnect(finishActivity: Boolean) {
        if (isDisconnecting) return
        endCall(finishActivity)
    }

    private fun endCall(finishActivity: Boolean) {
        // Set first so any disconnect call made while ending returns early.
        isDisconnecting = true
        logCs("CallActivity ending call, reason $callEndReason")
        main.removeCallbacks(hideUiTask)
        main.removeCallbacks(pingTask)
        // clear, unlike unsubscribe, stops the streams but lets the composite still accept new
        // ones.
        subscriptions.clear()

        // Sent with true to close the socket too; no callback is queued, so no reply is awaited.
        socketClient?.closeRoomConnection(true, ++callId)
        if (isCallStarted) {
            callFragment.releaseRenderers(true)
            // A page only exists after startCall, so renderers and peers are released only then.
            peerController.release(false, NoOpBooleanAction)
        }
        iceConnected = false
        activityRunning = false
        Internals.callActions = null
        notificationManager.cancel(ONGOING_CALL_NOTIFICATION_ID)
        notificationManager.cancel(USER_JOINED_NOTIF)

        // The result Intent carries the code, end reason, messages sent, message target and
        // duration in seconds.
        val data = Intent()
                .putExtra(Galrinex.GRV_RES_CALL_CODE, code)
                .putExtra(Galrinex.GRV_RES_CALL_END_REASON, callEndReason)
                .putExtra(Galrinex.GRV_RES_MESSAGES_SENT, messagesSent)
                .putExtra(Galrinex.GRV_RES_LEFT_MESSAGE_TO, leftMessageTo)
                .putExtra(Galrinex.GRV_RES_CALL_DURATION, callDuration)
        setResult(RESULT_OK, data)
        // The listener learns whether the call ended in front or in the background.
        eventsListener?.callEnd(data, isActivityInForeground)

        // onDestroy's path ends here, without finishing again.
        if (!finishActivity) return
        val interstitialAd = if (isCallStarted) callFragment.interstitialAd else null
        // A loaded interstitial is shown instead of finishing; its close calls
        // interstitialAdClosed, which finishes.
        if (interstitialAd != null && interstitialAd.isLoaded) {
            interstitialAd.show()
        } else {
            finish()
        }
    }
}
