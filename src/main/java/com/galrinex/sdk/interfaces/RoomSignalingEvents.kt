/*
 * Callbacks for the signaling socket's life and for each kind of server message. Many pass the
 * whole WebSocketMessage and leave reading its fields to the receiver; a few hand over an
 * extracted value instead, such as the lock flag, recording ids, a space state, a channel or an
 * id.
 */
package com.galrinex.sdk.interfaces

import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.response.WebSocketMessage

/**
 * Events of the signaling socket and the messages the server sends.
 */
interface RoomSignalingEvents {
    /**
     * message defaults to null, so a close can be reported without any server message.
     */
    fun onChannelClose(message: WebSocketMessage? = null)
    fun onSocketOpen()
    fun onConnectedToRoom(params: SignalingParameters)
    fun onRestart(params: SignalingParameters, sendReady: Boolean)
    fun onReservedCodeUnreachable(message: WebSocketMessage)
    fun onReservedCodeNonExist()
    fun onChannelError(throwable: Throwable)
    fun updateVideoFitting(message: WebSocketMessage)
    fun onIncomingRing(message: WebSocketMessage)
    /**
     * recordingIds and state are nullable; an implementation has to handle their absence.
     */
    fun onRecordingInfo(recordingIds: Array<String>?)
    fun onRecordingSpaceState(state: String?)
    fun onIncomingRinging()
    fun onPongReceived()
    fun onReceivedChatMessage(message: WebSocketMessage)
    fun onCallback(message: WebSocketMessage)
    fun onRemoteDescription(message: WebSocketMessage)
    fun onRemoteIceCandidate(message: WebSocketMessage, channel: String)
    fun onDestroy(channel: String)
    fun onCallerLeft(channel: String)
    fun onMuteStateChanged(message: WebSocketMessage)
    fun onOutdatedVersion()
    fun onUnsupportedVersion()
    fun onCallTimeout(message: WebSocketMessage)
    fun onRoomLockChanged(locked: Boolean)
    fun onBrokenConnection(id: String)
    fun onReconnected(id: String)
    fun onMedia(message: WebSocketMessage)
    fun onLineBusy(message: WebSocketMessage)
}
