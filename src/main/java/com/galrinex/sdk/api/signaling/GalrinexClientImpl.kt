/*
 * Turns SDK calls into JSON messages sent over a WebSocket, and hands incoming server messages to
 * a RoomSignalingEvents listener. The companion object holds the one cached instance, the current
 * listener and the WebSocketClient, so every method here works on that shared state. Outgoing
 * messages are built by WebSocketJsonParser inside one-item RxJava chains that end in
 * webSocketClient's jsonObserver. Calls that open a connection (join, login, auth, reconnect)
 * first store their parameters on WebSocketClient and then ask it to create an OkHttp client
 * tagged with an action constant. Incoming text comes back through onMessage, which parses it and
 * picks a listener callback by its type.
 */
package com.galrinex.sdk.api.signaling

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.interfaces.GalrinexClient
import com.galrinex.sdk.interfaces.OnMessageCallback
import com.galrinex.sdk.interfaces.RoomSignalingEvents
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.serverUrl
import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.connection.LoginParameters
import com.galrinex.sdk.model.connection.ReconnectParameters
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.request.IceCandidate
import com.galrinex.sdk.model.request.SIG_HANGUP
import com.galrinex.sdk.model.response.WebSocketMessage
import okhttp3.WebSocket
import org.webrtc.SessionDescription
import rx.Observable
import rx.Observer

/**
 * The constructor is private, so instances come only from persistentClient; each construction
 * replaces the shared WebSocketClient.
 */
class GalrinexClientImpl private constructor(roomSignalingEvents: RoomSignalingEvents, context: Context)
    : GalrinexClient, OnMessageCallback {

    /**
     * Shared by onMessage for parsing and by most senders for building JSON; sendApiAuth builds
     * its own Gson instead.
     */
    private val gson = Gson()

    /**
     * Each of these strings is matched against WebSocketMessage.type in onMessage; a type that
     * matches none of them is logged as a wrong signal.
     */
    private val CALLER_JOINED = "caller_joined"
    private val CALLEE_FOUND = "callee_found"
    private val NEW_DESCRIPTION = "new_description"
    private val NEW_ICE_CANDIDATE = "new_ice_candidate"
    private val RESTART = "restart"
    private val RESTART_READY = "restart_ready"
    private val MESSAGE = "message"
    private val BUSY = "busy"
    private val END = "end"
    private val UNREACHABLE = "unreachable"
    private val NONEXIST = "nonexistent"
    private val RING = "ring"
    private val RINGING = "ringing"
    private val VIDEO_FITTING_MODE = "set_video_fitting_mode"
    private val PONG = "pong"
    private val DESTROY = "destroy"
    private val ERROR = "error"
    private val CALLER_LEFT = "caller_left"
    private val RECORDING_INFO = "recording_info"
    private val CALLBACK = "callback"
    private val IDLE = "idle"
    private val ROOM_LOCKED = "room_locked"
    private val ROOM_UNLOCKED = "room_unlocked"
    private val SET_MUTE_STATE = "set_mute_state"
    private val RECORDING_SPACE_STATE = "recording_space_state"
    private val OUTDATED_PROTOCOL_VERSION = "outdated_protocol_version"
    private val UNSUPPORTED_PROTOCOL_VERSION = "unsupported_protocol_version"
    private val CALL_TIMEOUT = "call_timeout"
    private val BROKEN_CONNECTION = "broken_connection"
    private val RECONNECTED = "reconnected"
    private val MEDIA = "media"
    private val STOPPED_TALKING = "stopped_talking"

    companion object {
        /**
         * Stays set until sendSocketLogout clears it, which makes the next persistentClient call
         * build a fresh instance.
         */
        private var client: GalrinexClientImpl? = null
        /**
         * Read with !! in onMessage and in the error handlers, so it must be set before any
         * message or error arrives; init and persistentClient both set it.
         */
        internal var signalingEvents: RoomSignalingEvents? = null
        internal var webSocketClient: WebSocketClient? = null
        /**
         * Close status passed to WebSocketClient.closeSocketChannel; 1000 is the WebSocket
         * normal-closure code.
         */
        internal val CLOSE_SOCKET = 1000

        /**
         * Only the first call, or the first after logout, uses context; later calls reuse the
         * instance but still swap the listener. For example, calling with listener A and then B
         * returns the same object, and from then on messages go to B, both here and in
         * webSocketClient.
         */
        fun persistentClient(roomSignalingEvents: RoomSignalingEvents, context: Context): GalrinexClientImpl {
            if (client == null) {
                client = GalrinexClientImpl(roomSignalingEvents, context)
            }
            signalingEvents = roomSignalingEvents
            webSocketClient?.setSignalingEvents(signalingEvents!!)
            return client as GalrinexClientImpl
        }
    }

    /**
     * Null until WebSocketClient has created its socket.
     */
    val webSocket: WebSocket?
        get() = webSocketClient?.webSocket

    /**
     * Passing this as the OnMessageCallback is what routes incoming frames from WebSocketClient
     * into onMessage.
     */
    init {
        signalingEvents = roomSignalingEvents
        webSocketClient = WebSocketClient(roomSignalingEvents, this, gson, context)
    }

    /**
     * Unlike persistentClient, this updates only the companion field and does not pass the
     * listener on to webSocketClient.
     */
    fun setSignalingEvents(roomSignalingEvents: RoomSignalingEvents) {
        signalingEvents = roomSignalingEvents
    }

    /**
     * The parameters are stored before the connection is created with ACTION_JOIN, so they are
     * already set when createOkHttpClient runs.
     */
    override fun joinRoom(connectionParameters: CallConnectionParameters, callId: Int) {
        webSocketClient?.setCallConnectionParameters(connectionParameters, callId)
        webSocketClient?.createOkHttpClient(serverUrl(), WebSocketClient.ACTION_JOIN)
    }

    /**
     * No scheduler is set, so building and handing over the JSON happen on the calling thread
     * before this method returns.
     */
    override fun sendChatMessage(message: String) {
        logCs("GalrinexClientImpl sending chat message")
        Observable
                .just(message)
                .map { m -> WebSocketJsonParser.chatMessageToJson(m, gson) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * The candidate is serialised together with its channel, and the single item passes through a
     * buffer of five before reaching jsonObserver.
     */
    override fun sendLocalIceCandidate(candidate: IceCandidate, channel: String) {
        Observable
                .just(candidate)
                .map { candidate -> WebSocketJsonParser.localCandidateToJson(candidate, gson, channel) }
                .onBackpressureBuffer(5)
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * Same pattern as joinRoom: store the login parameters, then open a connection tagged
     * ACTION_LOGIN.
     */
    override fun sendSocketLogin(loginParameters: LoginParameters) {
        logCs("GalrinexClientImpl send socket login")
        webSocketClient?.setLoginParameters(loginParameters)
        webSocketClient?.createOkHttpClient(serverUrl(), WebSocketClient.ACTION_LOGIN)
    }

    /**
     * Clearing client means the next persistentClient call constructs a new instance, whose init
     * also replaces webSocketClient.
     */
    override fun sendSocketLogout(url: String) {
        webSocketClient?.logUserOut()
        client = null
    }

    /**
     * Here the shared Gson itself is the emitted item, and map turns it into the restart-ready
     * JSON for the channel.
     */
    override fun sendRestartReady(channel: String) {
        logCs("GalrinexClientImpl send restart ready")
        Observable.just(gson)
                .map { gson -> WebSocketJsonParser.restartReadyJson(gson, channel) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * Counterpart of sendRestartReady; the server's reply arrives in onMessage as restart or
     * restart_ready.
     */
    override fun sendRestart(channel: String) {
        logCs("GalrinexClientImpl send restart")
        Observable.just(gson)
                .map { gson -> WebSocketJsonParser.restartJson(gson, channel) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendSocketPing() {
        // Ping only when the socket has been created
        if (webSocketClient?.webSocket != null) {
            webSocketClient?.actionPing()
        }
    }

    /**
     * closeSocket and disconnectFromRoom behave the same; both go through closeSocketChannel.
     */
    override fun closeSocket() {
        closeSocketChannel()
    }

    override fun disconnectFromRoom() {
        closeSocketChannel()
    }

    /**
     * Sends a hangup for callId and closes the socket afterwards only when closeSocket is true.
     */
    override fun closeRoomConnection(closeSocket: Boolean, callId: Int) {
        hangupCall(closeSocket, callId)
    }

    /**
     * A message without a channel gets SENDER, written back into the object, so every listener
     * that receives socketMessage sees a non-null channel.
     */
    override fun onMessage(message: String) {
        val socketMessage = gson.fromJson<WebSocketMessage>(message, WebSocketMessage::class.java)
        var channel = socketMessage.channel
        if (channel == null) {
            channel = SENDER
        }
        socketMessage.channel = channel
        logCs("GalrinexClientImpl received signal ${socketMessage.type}, channel $channel, id ${socketMessage.id}")

        // The types error, idle and stopped_talking are accepted but ignored; any other unknown
        // type falls to the last branch and is logged with the raw message.
        when (socketMessage.type) {
            // The channel becomes the message id, or SENDER if there is none, and a missing
            // separated counts as false. For example, {"type":"caller_joined","id":"x"} is sent to
            // the listener with channel x, initiator false and callerJoined true.
            CALLER_JOINED -> {
                val id = socketMessage.id
                socketMessage.channel = if (id != null) id else SENDER
                val separated = socketMessage.separated
                signalingEvents!!.onConnectedToRoom(getRoomParameters(socketMessage, if (separated != null) separated else false, true))
            }
            // Unlike caller_joined, this always passes initiator true and callerJoined false.
            CALLEE_FOUND -> {
                val id = socketMessage.id
                socketMessage.channel = if (id != null) id else SENDER
                signalingEvents!!.onConnectedToRoom(getRoomParameters(socketMessage, true, false))
            }
            NEW_DESCRIPTION -> signalingEvents!!.onRemoteDescription(socketMessage)
            NEW_ICE_CANDIDATE -> signalingEvents!!.onRemoteIceCandidate(socketMessage, channel)
            // restart passes initiator false with flag true, while restart_ready passes initiator
            // true with flag false, so the listener can tell the two apart.
            RESTART -> signalingEvents!!.onRestart(getRoomParameters(socketMessage, false, false), true)
            RESTART_READY -> signalingEvents!!.onRestart(getRoomParameters(socketMessage, true, false), false)
            MESSAGE -> signalingEvents!!.onReceivedChatMessage(socketMessage)
            BUSY -> signalingEvents!!.onLineBusy(socketMessage)
            END -> signalingEvents!!.onChannelClose(socketMessage)
            UNREACHABLE -> signalingEvents!!.onReservedCodeUnreachable(socketMessage)
            NONEXIST -> signalingEvents!!.onReservedCodeNonExist()
            RING -> signalingEvents!!.onIncomingRing(socketMessage)
            RINGING -> signalingEvents!!.onIncomingRinging()
            VIDEO_FITTING_MODE -> signalingEvents!!.updateVideoFitting(socketMessage)
            PONG -> signalingEvents!!.onPongReceived()
            DESTROY -> signalingEvents!!.onDestroy(channel)
            CALLBACK -> signalingEvents!!.onCallback(socketMessage)
            RECORDING_INFO -> signalingEvents!!.onRecordingInfo(socketMessage.recordingIds)
            RECORDING_SPACE_STATE -> signalingEvents!!.onRecordingSpaceState(socketMessage.state)
            ERROR -> {
            }
            CALLER_LEFT -> {
                val id = socketMessage.id
                // A caller_left message without an id reaches the listener as an empty string.
                signalingEvents!!.onCallerLeft(if (id != null) id else "")
            }
            IDLE -> {
            }
            SET_MUTE_STATE -> signalingEvents!!.onMuteStateChanged(socketMessage)
            OUTDATED_PROTOCOL_VERSION -> signalingEvents!!.onOutdatedVersion()
            UNSUPPORTED_PROTOCOL_VERSION -> signalingEvents!!.onUnsupportedVersion()
            CALL_TIMEOUT -> signalingEvents!!.onCallTimeout(socketMessage)
            ROOM_LOCKED -> signalingEvents!!.onRoomLockChanged(true)
            ROOM_UNLOCKED -> signalingEvents!!.onRoomLockChanged(false)
            // Both broken_connection and reconnected need an id; id!! throws NullPointerException
            // when the server leaves it out.
            BROKEN_CONNECTION -> {
                val id = socketMessage.id
                signalingEvents!!.onBrokenConnection(id!!)
            }
            RECONNECTED -> {
                val id = socketMessage.id
                signalingEvents!!.onReconnected(id!!)
            }
            MEDIA -> {
                signalingEvents!!.onMedia(socketMessage)
            }
            STOPPED_TALKING -> {
            }
            else -> logCs(RuntimeException("GalrinexClientImpl Received wrong signal message type: ${socketMessage.type} $message"))
        }
    }

    /**
     * Adds the current serverUrl() to the parsed room parameters, so the listener gets the
     * endpoint in use at the time the message arrived.
     */
    private fun getRoomParameters(signalMessage: WebSocketMessage, isInitiator: Boolean, isCallerJoined: Boolean): SignalingParameters {
        return WebSocketJsonParser.parseRoomParameters(signalMessage, isInitiator, serverUrl(), isCallerJoined)
    }

    /**
     * In RxJava 1, an exception thrown in onNext is passed to onError, so a failure while closing
     * reaches the listener as onChannelError.
     */
    private fun closeSocketChannel() {
        logCs("GalrinexClientImpl close socket channel")
        Observable
                .just(CLOSE_SOCKET)
                .subscribe(object : Observer<Int> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        logError("GalrinexClientImpl closeSocketChannel error $e")
                        logCs(e)
                        signalingEvents!!.onChannelError(e)
                    }

                    override fun onNext(code: Int?) {
                        // code is never null, since the only item emitted is CLOSE_SOCKET.
                        webSocketClient?.closeSocketChannel(code!!)
                    }
                })
    }

    /**
     * Sending happens in onNext and closing in onCompleted, so the hangup JSON is handed to the
     * socket before it is closed; with closeSocket false the socket stays open.
     */
    private fun hangupCall(closeSocket: Boolean, callId: Int) {
        logCs("GalrinexClientImpl hangup call. Close socket? $closeSocket")
        Observable
                .just(SIG_HANGUP)
                .map { WebSocketJsonParser.hangupJson(gson, callId) }
                .subscribe(object : Observer<String> {
                    // onCompleted runs only if onNext did not fail, so the socket is not closed
                    // after a failed send.
                    override fun onCompleted() {
                        if (closeSocket) {
                            webSocketClient?.closeSocketChannel(CLOSE_SOCKET)
                        }
                    }

                    override fun onError(e: Throwable) {
                        logError("GalrinexClientImpl hangupCall $e")
                        logCs(e)
                        signalingEvents!!.onChannelError(e)
                    }

                    override fun onNext(json: String) {
                        webSocketClient?.sendJson(json)
                    }
                })
    }

    /**
     * The SDP is serialised with its channel, so the remote side can match it to the right peer
     * connection.
     */
    override fun sendSdp(sdp: SessionDescription, channel: String) {
        logCs("GalrinexClientImpl send sdp. Channel $channel")
        Observable
                .just(sdp)
                .map { sdp -> WebSocketJsonParser.sdpToJson(sdp, gson, channel) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * just(null) only starts the chain; map ignores the item and builds the JSON from gson alone,
     * and the methods below follow the same pattern.
     */
    override fun sendVideoFittingMode() {
        logCs("GalrinexClientImpl send video fitting mode")
        Observable
                .just(null)
                .map { WebSocketJsonParser.videoFittingModeJson(gson) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendSetMuteState(muted: Boolean) {
        Observable
                .just(null)
                .map { WebSocketJsonParser.setMuteStateJson(gson, muted) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendStartRecording(callId: Int, recordingLayout: String) {
        Observable
                .just(null)
                .map { WebSocketJsonParser.startRecordingJson(gson, callId, recordingLayout) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendStopRecording(callId: Int) {
        Observable
                .just(null)
                .map { WebSocketJsonParser.stopRecordingJson(gson, callId) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendReportCall(reportCallToken: String) {
        Observable.just(null)
                .map { WebSocketJsonParser.reportCallJson(gson, reportCallToken) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendLockRoom() {
        Observable.just(null)
                .map { WebSocketJsonParser.lockRoomJson(gson) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendUnlockRoom() {
        Observable.just(null)
                .map { WebSocketJsonParser.unlockRoomJson(gson) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendGetStatus(callId: Int) {
        Observable.just(null)
                .map { WebSocketJsonParser.getStatusJson(gson, callId) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    override fun sendApiAuthRequest(callId: Int) {
        webSocketClient?.setApiAuthRequestParameters(callId)
        webSocketClient?.createOkHttpClient(serverUrl(), WebSocketClient.ACTION_AUTH)
    }

    override fun sendApiAuth(clientId: String, signature: String, callId: Int) {
        Observable.just(null)
                .map { GsonBuilder().disableHtmlEscaping().create() }
                .map { WebSocketJsonParser.apiAuthJson(it, clientId, signature, callId) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * Same pattern as login, but tagged ACTION_RECONNECT with the stored reconnect parameters.
     */
    override fun sendSocketReconnect(reconnectParameters: ReconnectParameters) {
        webSocketClient?.setReconnectParameters(reconnectParameters)
        webSocketClient?.createOkHttpClient(serverUrl(), WebSocketClient.ACTION_RECONNECT)
    }

    /**
     * Builds the same JSON as hangupCall, but sends it through jsonObserver and never closes the
     * socket.
     */
    override fun sendHangup(callId: Int) {
        Observable.just(null)
                .map { WebSocketJsonParser.hangupJson(gson, callId) }
                .subscribe(webSocketClient?.jsonObserver)
    }

    /**
     * The new state is passed on first; a lost ICE connection (false) then also closes the socket
     * with code 1000.
     */
    override fun notifyIceConnectionChange(isConnected: Boolean) {
        webSocketClient?.notifyIceConnectionChange(isConnected)
        if (!isConnected) {
            webSocketClient?.closeSocketChannel(CLOSE_SOCKET)
        }
    }
}
