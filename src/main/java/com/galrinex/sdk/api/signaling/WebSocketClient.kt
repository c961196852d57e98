/*
 * Keeps one OkHttp WebSocket to the signaling server and turns a chosen action (join, login, API
 * auth or reconnect) into a JSON message sent once a socket is ready. A caller first stores that
 * action's parameters through the matching setter, then calls createOkHttpClient with the URL and
 * action code. If a socket is already held, the action is sent at once; otherwise onOpen sends it
 * after the handshake. Incoming text goes straight to onMessageCallback, while socket open, close
 * and error events are reported to signalingEvents. While ICE is reported down, ordinary sends are
 * queued and the socket is closed, but the reconnect message is forced out regardless.
 */
package com.galrinex.sdk.api.signaling

import android.content.Context
import com.google.gson.Gson
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.helpers.MySharedPrefs
import com.galrinex.sdk.interfaces.OnMessageCallback
import com.galrinex.sdk.interfaces.RoomSignalingEvents
import com.galrinex.sdk.model.originUrl
import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.connection.LoginParameters
import com.galrinex.sdk.model.connection.ReconnectParameters
import com.galrinex.sdk.ui.CallActivity
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import rx.Observable
import rx.Observer

/**
 * signalingEvents is a var so setSignalingEvents can swap the receiver of socket events after
 * construction; every use of it is null-safe.
 */
class WebSocketClient(private var signalingEvents: RoomSignalingEvents?,
                      val onMessageCallback: OnMessageCallback,
                      private val gson: Gson,
                      val context: Context) : WebSocketListener() {

    /**
     * These codes are stored in socketAction and dispatched by handleSocketAction; any other value
     * is only logged and sends nothing.
     */
    companion object {
        val ACTION_JOIN = 0
        val ACTION_LOGIN = 1
        val ACTION_AUTH = 2
        val ACTION_RECONNECT = 3
    }


    var webSocket: WebSocket? = null
    /**
     * The socket most recently let go by closeSocketChannel, kept only so that onFailure ignores
     * its late failure.
     */
    private var closedSocket: WebSocket? = null
    /**
     * Defaults to 0, which is ACTION_JOIN, until createOkHttpClient sets it.
     */
    private var socketAction = 0
    private var callConnectionParameters: CallConnectionParameters? = null
    private var loginParameters: LoginParameters? = null
    private var reconnectParameters: ReconnectParameters? = null
    private var joinCallId = 0
    private var authCallId = 0
    /**
     * Holds messages sent while isIceConnected is false, in send order, until
     * notifyIceConnectionChange replays or drops them.
     */
    private val jsonQueue = ArrayList<String>()
    /**
     * Starts true, so messages go straight to the socket before any ICE state is reported.
     */
    private var isIceConnected = true

    fun setSignalingEvents(roomSignalingEvents : RoomSignalingEvents){
        this.signalingEvents = roomSignalingEvents
    }

    override fun onOpen(ws: WebSocket, response: Response) {
        // A socket opening while another is held replaces it: the older one is closed and the case
        // is logged, so only one socket is tracked.
        if (webSocket != null) {
            webSocket!!.close(GalrinexClientImpl.CLOSE_SOCKET, "Closing channel")
            logCs(RuntimeException("WebSocketClient closing socket before open"))
        }
        webSocket = ws
        signalingEvents?.onSocketOpen()
        // Sends the action chosen by the last createOkHttpClient call, now that the handshake is
        // done.
        handleSocketAction()
    }

    override fun onMessage(webSocket: WebSocket?, text: String) {
        onMessageCallback.onMessage(text)
    }

    override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
        // Failures from a socket that has since been replaced or closed are ignored; only the
        // current socket, or one opened while none is held, clears the reference.
        if (ws != closedSocket && (webSocket == null || webSocket == ws)) {
            logError("WebSocketClient onFailure $t")
            signalingEvents?.onChannelError(t)
            webSocket = null
        }
    }

    /**
     * The server closes the socket: our side closes too, so onClosed follows and the socket is not
     * reused for the next call.
     */
    override fun onClosing(ws: WebSocket, code: Int, reason: String?) {
        ws.close(GalrinexClientImpl.CLOSE_SOCKET, null)
    }

    override fun onClosed(ws: WebSocket?, code: Int, reason: String?) {
        // A close from any socket other than the current one is ignored, so an old socket's close
        // cannot clear a newer socket.
        if (ws == webSocket) {
            signalingEvents?.onChannelClose()
            webSocket = null
        }
    }

    fun createOkHttpClient(url: String, socketAction: Int) {
        this.socketAction = socketAction
        logCs("WebSocketClient createOkHttpClient action $socketAction, url $url, origin ${originUrl()}")

        // The action is stored before this check, so both branches send the same action; only the
        // timing differs.
        if (webSocket != null) {
            // socket already open, reuse it
            handleSocketAction()
        } else {
            // no socket yet, open a new one
            val okhttpclient = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build()
            val requestBuilder = Request.Builder().url(url).addHeader("origin", originUrl())
            if (CallActivity.isGalrinexApp) {
                requestBuilder.addHeader("User-Agent", "AndroidGalrinex/${CallActivity.appVersion}")
            }
            if (CallActivity.isShuffleApp) {
                requestBuilder.addHeader("User-Agent", "AndroidShuffle/${CallActivity.appVersion}")
            }
            val request = requestBuilder.build()
            okhttpclient.newWebSocket(request, this)
            okhttpclient.dispatcher().executorService().shutdown()
        }
    }

    private fun handleSocketAction() {
        when (socketAction) {
            ACTION_JOIN -> actionJoin()
            ACTION_LOGIN -> actionLogin()
            ACTION_AUTH -> actionAuth()
            ACTION_RECONNECT -> actionReconnect()
            else -> logError("Unknown socket action $socketAction")
        }
    }

    var jsonObserver: Observer<String> = object : Observer<String> {
        override fun onNext(json: String) {
            sendJson(json)
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            logError("WebSocketClient jsonObserver error $e")
            logCs(e)
            signalingEvents?.onChannelError(e)
        }
    }

    /**
     * webSocket?.send does nothing when no socket is held, so such a message is lost rather than
     * queued. A send that throws clears the socket so the next createOkHttpClient opens a new one.
     */
    fun sendJson(json: String, forceSend: Boolean = false) {
        if (isIceConnected || forceSend) {
            try {
                logCs("Sending json")
                webSocket?.send(json)
            } catch (e: Exception) {
                webSocket = null
                logError("SendJson failed $e")
                logCs(e)
            }
        } else {
            // Queued only when ICE is down and forceSend is false; reconnect passes true to skip
            // this.
            jsonQueue.add(json)
        }
    }


    private fun actionJoin() {
        val videocodecs = HashMap<String, Int>()

        videocodecs["VP8"] = 1

        // Check if device supports H.264
        videocodecs["H264"] = when {
            MySharedPrefs(context).getH264Support() == 1 -> 1
            else -> 0
        }


        logCs("Sending socket action Join. Direct code? ${callConnectionParameters?.isDirectCode}")
        // If setCallConnectionParameters was never called, the !! throws inside map, which Rx
        // routes to jsonObserver.onError and so to onChannelError.
        Observable
                .just(callConnectionParameters)
                .map { parameters -> WebSocketJsonParser.joinJson(gson, parameters!!, joinCallId, videocodecs) }
                .subscribe(jsonObserver)
    }

    private fun actionLogin() {
        logCs("Sending socket action Login")
        // Login parameters are read with !!, so a missing setLoginParameters call ends in onError,
        // not a crash.
        Observable
                .just(loginParameters)
                .map { parameters -> WebSocketJsonParser.loginJson(parameters!!.gcmToken, parameters.authToken, gson) }
                .subscribe(object : Observer<String> {
                    override fun onNext(json: String) {
                        sendJson(json)
                    }

                    // A ping follows only after the login message has been handed to sendJson.
                    override fun onCompleted() {
                        actionPing()
                    }

                    override fun onError(e: Throwable) {
                        logError("WebSocketClient login onError $e")
                        logCs(e)
                        signalingEvents?.onChannelError(e)
                    }
                })
    }

    private fun actionReconnect() {
        logCs("Sending socket action Login")
        // The reconnect message is sent with forceSend, so it goes out even while ICE is down and
        // is never queued.
        Observable
                .just(reconnectParameters)
                .map { WebSocketJsonParser.reconnectJson(gson, reconnectParameters!!.id, reconnectParameters!!.callId) }
                .subscribe(object : Observer<String> {
                    override fun onNext(json: String) {
                        sendJson(json, true)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        logCs(e)
                        signalingEvents?.onChannelError(e)
                    }
                })
    }

    /**
     * Goes through jsonObserver, so a ping sent while ICE is down is queued like any other
     * message.
     */
    fun actionPing() {
        Observable
                .just(null)
                .map { WebSocketJsonParser.pingJson(gson) }
                .subscribe(jsonObserver)
    }

    /**
     * Like a ping, the logout message is queued rather than sent while ICE is down.
     */
    fun logUserOut() {
        logCs("Sending socket action Logout")
        Observable
                .just(null)
                .map { WebSocketJsonParser.logoutJson(gson) }
                .subscribe(jsonObserver)
    }

    fun closeSocketChannel(closeCode: Int) {
        try {
            // With no socket held, nothing is closed. The closing socket is let go at once: the
            // next call opens its own, and this one's late close or failure is not taken for it.
            webSocket?.close(closeCode, "Closing channel")
            // Only reached when close did not throw; either way, webSocket ends up null.
            closedSocket = webSocket
            webSocket = null
        } catch (e: IOException) {
            webSocket = null
            logError("closeSocketChannel $e")
            logCs(e)
        } catch (e: IllegalStateException) {
            webSocket = null
            logError("closeSocketChannel $e")
            logCs(e)
        }
    }

    private fun actionAuth() {
        // Uses authCallId, which stays 0 unless setApiAuthRequestParameters was called first.
        Observable.just(null)
                .map { WebSocketJsonParser.apiAuthRequestJson(gson, authCallId) }
                .subscribe(jsonObserver)
    }

    fun setCallConnectionParameters(parameters: CallConnectionParameters, callId: Int) {
        this.callConnectionParameters = parameters
        // Read when actionJoin builds the join message, not at this point.
        joinCallId = callId
    }

    fun setLoginParameters(parameters: LoginParameters) {
        this.loginParameters = parameters
    }

    fun setApiAuthRequestParameters(callId: Int) {
        // Read when actionAuth builds the auth request, so it must be set before
        // createOkHttpClient is called with ACTION_AUTH.
        authCallId = callId
    }

    fun setReconnectParameters(parameters: ReconnectParameters) {
        this.reconnectParameters = parameters
    }

    fun notifyIceConnectionChange(isConnected: Boolean) {
        isIceConnected = isConnected
        if (isConnected) {
            // isIceConnected is already true, so each sendJson sends directly and never adds to
            // the list being iterated. The list is cleared only after the loop.
            for (data in jsonQueue) {
                sendJson(data)
            }
            jsonQueue.clear()
        } else {
            // On ICE loss, queued messages are dropped and the socket is closed and let go, so the
            // next createOkHttpClient opens a new socket.
            jsonQueue.clear()
            closeSocketChannel(GalrinexClientImpl.CLOSE_SOCKET)
        }
    }
}
