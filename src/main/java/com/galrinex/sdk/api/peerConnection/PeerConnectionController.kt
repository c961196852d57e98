/*
 * Turns WebRTC peer-connection callbacks for one channel into PeerConnectionEvents, running most
 * of them on the supplied executor and tagging each with the channel name. init must come first,
 * since the callbacks dereference events with !!. Remote video is shown by wrapping each
 * registered renderer callback in a VideoRenderer attached to the remote track. On error an
 * offerer reports ICE failure at once, while an answerer only sets isError, which makes later
 * streams be ignored until ICE connects again.
 */
package com.galrinex.sdk.api.peerConnection

import com.galrinex.sdk.extensions.logDebug
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.interfaces.PeerConnectionEvents
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoRenderer
import org.webrtc.VideoTrack
import com.galrinex.sdk.model.request.IceCandidate as CandidateRequest

class PeerConnectionController internal constructor(private val executor: ExecutorService,
                                                    private val channel: String) : PeerConnection.Observer {
    private var events: PeerConnectionEvents? = null

    /**
     * Set by reportError on the answering side and cleared by onIceConnected and clear.
     */
    var isError = false

    private var remoteVideoTrack: VideoTrack? = null
    private var remoteRenderers: HashSet<VideoRenderer.Callbacks> = HashSet()

    /**
     * Becomes true on the first HAVE_LOCAL_OFFER and is never reset here, not even by init.
     */
    var isOfferer: Boolean = false
    /**
     * Maps each callback to the VideoRenderer last created for it, so that same wrapper can later
     * be removed from the track.
     */
    private val videoRenderers = HashMap<VideoRenderer.Callbacks, VideoRenderer>()

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {
        if (newState == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) isOfferer = true
        // HAVE_LOCAL_OFFER and HAVE_REMOTE_OFFER both start a renegotiation, STABLE ends it, and
        // any other state is only logged.
        executor.execute {
            if (newState == PeerConnection.SignalingState.STABLE) {
                events!!.onRenegotiationEnded(channel)
            } else if (newState == PeerConnection.SignalingState.HAVE_LOCAL_OFFER ||
                newState == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                events!!.onRenegotiationStarted(channel)
            }

            logDebug("SignalingState: $newState")
        }
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        executor.execute {
            logDebug("IceConnectionState: $newState")
            when (newState) {
                PeerConnection.IceConnectionState.CONNECTED -> onIceConnected()
                PeerConnection.IceConnectionState.DISCONNECTED -> events!!.onIceDisconnected(channel)
                PeerConnection.IceConnectionState.FAILED -> reportError("ICE connection failed.")
                PeerConnection.IceConnectionState.CHECKING,
                PeerConnection.IceConnectionState.COMPLETED, PeerConnection.IceConnectionState.CLOSED -> {
                }
                else -> logError("Unknown ice connection state $newState")
            }
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        logDebug("IceConnectionReceiving changed to $receiving")
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
        logDebug("IceGatheringState: $newState")
        if (newState == PeerConnection.IceGatheringState.COMPLETE) {
            // The end of gathering goes through the same onIceCandidate path as real candidates,
            // as a request built with only completed set.
            val candidate = CandidateRequest(completed = true)
            executor.execute { events!!.onIceCandidate(candidate, channel) }
        }
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        val candidateRequest = CandidateRequest(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp)
        executor.execute { events!!.onIceCandidate(candidateRequest, channel) }
    }

    override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {
    }

    override fun onAddStream(stream: MediaStream) {
        executor.execute {
            // With no renderer registered, or after an answer-side error, the stream is dropped
            // without any event.
            if (remoteRenderers.isEmpty()) return@execute
            if (isError) return@execute
            // For example, a stream with two video tracks is reported as an error and nothing is
            // attached.
            if (stream.audioTracks.size > 1 || stream.videoTracks.size > 1) {
                reportError("Wrong stream with multiple video or audio tracks: $stream")
                return@execute
            }
            if (stream.videoTracks.size == 1) {
                remoteVideoTrack = stream.videoTracks[0]
                addNewRenderer()
            }
            // Reports true only when exactly one video track arrived, so an audio-only stream
            // reports false.
            events!!.onRemoteMediaStreamChanged(stream.videoTracks.size == 1, channel)
        }
    }

    override fun onRemoveStream(stream: MediaStream) {
        // Runs on the callback thread rather than the executor, and leaves the entries in
        // videoRenderers in place.
        remoteVideoTrack = null
    }

    override fun onDataChannel(dc: DataChannel) {
        // Any incoming data channel counts as an error, so an offerer receives onIceFailed.
        reportError("AppRTC doesn't use data channels, but got: " + dc.label() + " anyway!")
    }

    override fun onRenegotiationNeeded() {
        // No need to do anything
    }

    private fun onIceConnected() {
        isError = false
        events!!.onIceConnected(channel)
    }

    fun setRemoteRenderer(renderer: VideoRenderer.Callbacks?) {
        // Keeps at most one callback: each call replaces the previous one, and null leaves none.
        remoteRenderers.clear()

        if (renderer != null) {
            remoteRenderers.add(renderer)
        }
    }

    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<MediaStream>) {}

    fun updateRenderer(renderer: VideoRenderer.Callbacks?, allowMultipleRenderers: Boolean) {
        setRemoteRenderer(renderer)

        if (remoteVideoTrack != null && !remoteRenderers.isEmpty()) {
            // Without multiple renderers, every wrapper created so far is detached first; its map
            // entry stays until addNewRenderer overwrites the one for the same callback.
            if (!allowMultipleRenderers) {
                for ((key, value) in videoRenderers) {
                    remoteVideoTrack!!.removeRenderer(value)
                }
            }

            addNewRenderer()
        }
    }

    private fun addNewRenderer() {
        // Attaches one new wrapper per registered callback, and the !! throws unless callers have
        // set remoteVideoTrack first.
        remoteRenderers.forEach { renderer ->
            val newRenderer = VideoRenderer(renderer)
            videoRenderers[renderer] = newRenderer
            remoteVideoTrack!!.addRenderer(newRenderer)
        }
    }

    fun releaseRenderer(rendererCallback: VideoRenderer.Callbacks) {
        remoteVideoTrack?.removeRenderer(videoRenderers[rendererCallback])
    }

    private fun reportError(errorMessage: String) {
        logError("PeerConnectionController reportError $channel $errorMessage")

        if (isOfferer) {
            events?.onIceFailed(channel)
        } else {
            isError = true
        }
    }

    fun init(events: PeerConnectionEvents?) {
        // Must run before any callback reaches the executor, and it also drops the track and all
        // renderer bookkeeping but leaves isOfferer unchanged.
        this.events = events
        clear()
    }

    private fun clear() {
        isError = false
        remoteVideoTrack = null
        remoteRenderers.clear()
        videoRenderers.clear()
    }
}
