/*
 * Converts between signaling JSON and WebRTC objects in both directions. Incoming WebSocketMessage
 * values become SignalingParameters, a SessionDescription or an IceCandidateWrapper. Outgoing
 * actions are built as request model objects and serialized with the Gson instance that each
 * caller passes in. The object keeps no state of its own, so its methods can be called in any
 * order, and any channel, callId or token argument is written into the request unchanged. Each
 * method always produces the same request type, except joinJson, which picks one of three.
 */
package com.galrinex.sdk.api.signaling

import com.google.gson.Gson
import com.galrinex.sdk.model.connection.CallConnectionParameters
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.model.request.ApiAuthMessage
import com.galrinex.sdk.model.request.ApiAuthRequestMessage
import com.galrinex.sdk.model.request.ChatMessageRequest
import com.galrinex.sdk.model.request.GetStatusMessage
import com.galrinex.sdk.model.request.HangupRequestMessage
import com.galrinex.sdk.model.request.IceCandidateRequest
import com.galrinex.sdk.model.request.IceCandidateWrapper
import com.galrinex.sdk.model.request.JoinCodeRequestMessage
import com.galrinex.sdk.model.request.JoinRoomRequestMessage
import com.galrinex.sdk.model.request.JoinShuffleRequestMessage
import com.galrinex.sdk.model.request.LockRoomMessage
import com.galrinex.sdk.model.request.LoginRequestMessage
import com.galrinex.sdk.model.request.LogoutRequestMessage
import com.galrinex.sdk.model.request.NewDescriptionRequest
import com.galrinex.sdk.model.request.PingRequestMessage
import com.galrinex.sdk.model.request.ReconnectMessage
import com.galrinex.sdk.model.request.ReportCallMessage
import com.galrinex.sdk.model.request.RestartReadyRequestMessage
import com.galrinex.sdk.model.request.RestartRequestMessage
import com.galrinex.sdk.model.request.SIG_JOIN
import com.galrinex.sdk.model.request.SIG_MESSAGE
import com.galrinex.sdk.model.request.SIG_NEW_DESCRIPTION
import com.galrinex.sdk.model.request.SIG_NEW_ICE_CANDIDATE
import com.galrinex.sdk.model.request.SIG_RESTART
import com.galrinex.sdk.model.request.SIG_RESTART_READY
import com.galrinex.sdk.model.request.SessionDescriptionRequest
import com.galrinex.sdk.model.request.StartRecordingMessage
import com.galrinex.sdk.model.request.StopRecordingMessage
import com.galrinex.sdk.model.request.ToggleMutedMessage
import com.galrinex.sdk.model.request.UnlockRoomMessage
import com.galrinex.sdk.model.request.VideoFittingModeRequest
import com.galrinex.sdk.model.response.WebSocketMessage
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

object WebSocketJsonParser {

    /**
     * Builds connection settings from a server reply. Null username or credential become empty
     * strings, separated and pro default to false, and protocolVersion defaults to "1.0". If
     * channel is null, the !! operator throws a NullPointerException.
     */
    fun parseRoomParameters(signalMessage: WebSocketMessage, isInitiator: Boolean, url: String, isCallerJoined: Boolean): SignalingParameters {
        // Parse ICE servers
        val iceServers = ArrayList<PeerConnection.IceServer>()

        // Adds one IceServer for each entry and keeps the server's order.
        for (ice in signalMessage.ice_servers) {
            iceServers.add(PeerConnection.IceServer(ice.url, ice.username
                    ?: "", ice.credential ?: ""))
        }

        return SignalingParameters(isInitiator, url, iceServers,
                signalMessage.separated ?: false, signalMessage.channel!!,
                signalMessage.pro ?: false, signalMessage.protocolVersion ?: "1.0",
                signalMessage.partyOrder, isCallerJoined)
    }

    fun parseSessionDescription(signalMessage: WebSocketMessage): SessionDescription {
        // The type arrives in lowercase, such as "offer", and toUpperCase turns it into the enum
        // name OFFER. Any value that matches no enum constant makes valueOf throw an
        // IllegalArgumentException.
        val sdpType = SessionDescription.Type.valueOf(signalMessage.sdp.type.toUpperCase())
        return SessionDescription(sdpType, signalMessage.sdp.sdp)
    }

    fun parseRemoteIceCandidateWrapper(signalMessage: WebSocketMessage): IceCandidateWrapper {
        // A missing sdpMLineIndex falls back to 0. The completed flag is passed alongside the
        // candidate rather than inside it.
        return IceCandidateWrapper(IceCandidate(signalMessage.candidate.sdpMid,
                signalMessage.candidate.sdpMLineIndex ?: 0, signalMessage.candidate.candidate), signalMessage.candidate.completed)
    }

    fun sdpToJson(sdp: SessionDescription, gson: Gson, channel: String): String {
        // canonicalForm gives the lowercase wire name, for example OFFER becomes "offer", which
        // reverses the conversion done in parseSessionDescription.
        val sdpRequest = SessionDescriptionRequest(sdp.type.canonicalForm(), sdp.description)
        return gson.toJson(NewDescriptionRequest(SIG_NEW_DESCRIPTION, sdpRequest, channel))
    }

    fun joinJson(gson: Gson, parameters: CallConnectionParameters, callId: Int, videoCodecs: HashMap<String, Int>): String {

        // The identifier is lowercased before it is used in a code or room request, so "AbC" is
        // sent as "abc".
        val code = parameters.channelIdentifier.toLowerCase()
        val gcmToken = parameters.gcmToken
        val shuffleUid = parameters.shuffleUid

        // A non-empty shuffleUid takes precedence even when isDirectCode is true. Only then is the
        // direct-code form chosen, and otherwise a room join is sent. The shuffle form carries
        // neither the code, the token nor the codecs. The code form carries the referrer but is
        // not given SIG_JOIN here.
        return gson.toJson(if(shuffleUid.isNotEmpty()) {
            JoinShuffleRequestMessage(SIG_JOIN, shuffleUid, callId)
        } else if (parameters.isDirectCode) {
            JoinCodeRequestMessage(gcmToken, code, parameters.referrer, callId, videoCodecs)
        } else {
            JoinRoomRequestMessage(SIG_JOIN, code, gcmToken, callId, videoCodecs)
        })
    }

    fun loginJson(gcmToken: String, authToken: String, gson: Gson): String {
        return gson.toJson(LoginRequestMessage(gcmToken, authToken))
    }

    fun logoutJson(gson: Gson): String {
        return gson.toJson(LogoutRequestMessage())
    }

    fun hangupJson(gson: Gson, callId: Int): String {
        return gson.toJson(HangupRequestMessage(callId))
    }

    fun pingJson(gson: Gson): String {
        return gson.toJson(PingRequestMessage())
    }

    fun videoFittingModeJson(gson: Gson): String {
        return gson.toJson(VideoFittingModeRequest())
    }

    /**
     * Differs from restartJson only in its type constant, SIG_RESTART_READY instead of
     * SIG_RESTART. Both messages target the given channel.
     */
    fun restartReadyJson(gson: Gson, channel: String): String {
        return gson.toJson(RestartReadyRequestMessage(SIG_RESTART_READY, channel))
    }

    fun restartJson(gson: Gson, channel: String): String {
        return gson.toJson(RestartRequestMessage(SIG_RESTART, channel))
    }

    /**
     * The desired mute state is sent as given. Nothing here compares it with the current state.
     */
    fun setMuteStateJson(gson: Gson, muted: Boolean): String {
        return gson.toJson(ToggleMutedMessage(muted))
    }

    fun startRecordingJson(gson: Gson, callId: Int, recordingLayout: String): String {
        return gson.toJson(StartRecordingMessage(callId, recordingLayout))
    }

    fun stopRecordingJson(gson: Gson, callId: Int): String {
        return gson.toJson(StopRecordingMessage(callId))
    }

    fun lockRoomJson(gson: Gson): String {
        return gson.toJson(LockRoomMessage())
    }

    fun unlockRoomJson(gson: Gson): String {
        return gson.toJson(UnlockRoomMessage())
    }

    fun getStatusJson(gson: Gson, callId: Int): String {
        return gson.toJson(GetStatusMessage(callId))
    }

    fun apiAuthRequestJson(gson: Gson, callId: Int): String {
        return gson.toJson(ApiAuthRequestMessage(callId))
    }

    /**
     * The signature is passed through unchanged. Nothing in this method computes or checks it.
     */
    fun apiAuthJson(gson: Gson, clientId: String, signature: String, callId: Int): String {
        return gson.toJson(ApiAuthMessage(clientId, signature, callId))
    }

    fun reportCallJson(gson: Gson, reportCallToken: String): String {
        return gson.toJson(ReportCallMessage(reportCallToken))
    }

    fun reconnectJson(gson: Gson, id: String, callId: Int): String {
        return gson.toJson(ReconnectMessage(id, callId))
    }

    /**
     * Builds a new instance of the SDK's own candidate model from the incoming one, field by
     * field, and then wraps it with SIG_NEW_ICE_CANDIDATE and the channel.
     */
    fun localCandidateToJson(candidate: com.galrinex.sdk.model.request.IceCandidate, gson: Gson, channel: String): String {
        val iceCandidate = com.galrinex.sdk.model.request.IceCandidate(candidate.sdpMid,
                candidate.sdpMLineIndex, candidate.candidate, candidate.completed)
        return gson.toJson(IceCandidateRequest(SIG_NEW_ICE_CANDIDATE, iceCandidate, channel))
    }

    /**
     * Unlike the description and candidate requests, a chat request carries no channel, only its
     * type constant and the text.
     */
    fun chatMessageToJson(message: String, gson: Gson): String {
        return gson.toJson(ChatMessageRequest(SIG_MESSAGE, message))
    }
}
