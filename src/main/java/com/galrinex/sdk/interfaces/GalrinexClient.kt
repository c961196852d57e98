/*
 * Requests the call screen sends over the signaling connection; CallActivity holds one as
 * socketClient and calls it with ?. so a null client drops the request. Methods that take a callId
 * expect a reply: CallActivity increments its counter, passes the new value and stores a callback
 * under that number, which runs when a reply with the same call_id comes back.
 */
package com.galrinex.sdk.interfaces

import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.connection.LoginParameters
import com.galrinex.sdk.model.connection.ReconnectParameters
import com.galrinex.sdk.model.request.IceCandidate
import org.webrtc.SessionDescription

/**
 * The signaling client: every request the call screen sends to the signaling server.
 */
interface GalrinexClient {
    fun joinRoom(connectionParameters: CallConnectionParameters, callId: Int)
    fun sendChatMessage(message: String)
    fun sendLocalIceCandidate(candidate: IceCandidate, channel: String)
    fun sendSocketLogin(loginParameters: LoginParameters)
    fun sendSocketLogout(url: String)
    fun sendRestartReady(channel: String)
    fun sendRestart(channel: String)
    fun sendSocketPing()
    fun closeSocket()
    fun disconnectFromRoom()
    /**
     * CallActivity passes false when hanging up a direct call that is still ringing, so the socket
     * stays open for the server's answer, and true when ending the call.
     */
    fun closeRoomConnection(closeSocket: Boolean, callId: Int)
    fun sendSdp(sdp: SessionDescription, channel: String)
    fun sendVideoFittingMode()
    fun sendSetMuteState(muted: Boolean)
    fun sendStartRecording(callId: Int, recordingLayout: String)
    fun sendStopRecording(callId: Int)
    fun sendReportCall(reportCallToken: String)
    fun sendLockRoom()
    fun sendUnlockRoom()
    fun sendGetStatus(callId: Int)
    fun sendApiAuthRequest(callId: Int)
    fun sendApiAuth(clientId: String, signature: String, callId: Int)
    fun sendSocketReconnect(reconnectParameters: ReconnectParameters)
    fun sendHangup(callId: Int)
    fun notifyIceConnectionChange(isConnected: Boolean)
}
