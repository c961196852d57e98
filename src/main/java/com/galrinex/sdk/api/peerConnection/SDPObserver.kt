/*
 * Rewrites the codec preferences of each SDP the WebRTC stack creates and routes the result to a
 * callback (transceiver channel) or sets it as the local description on the executor. Each
 * set-success either goes to an optional callback or drives offer/answer bookkeeping: the local
 * description is reported to PeerConnectionEvents and queued remote ICE candidates are released.
 * Candidates are queued while the queue exists and added directly once it is drained or cleared.
 * init() stores events and resets state, including the peer connection, so
 * createPeerConnectionInternal must follow it. Any error sets isError, which stops later candidate
 * adds and executor work.
 */
package com.galrinex.sdk.api.peerConnection

import com.galrinex.sdk.extensions.logDebug
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.interfaces.PeerConnectionEvents
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.utils.SessionDescriptionParser
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

class SDPObserver(private val executor: ExecutorService,
                  private var peerConnection: PeerConnection?,
                  private val channel: String) : SdpObserver {

    var isOfferFromMozilla = false
    var isError = false
    var isInitiator = false
    var hasChanged = false
    var localChanged = false
    var streamChanged = false
    private var queuedRemoteCandidates: LinkedList<IceCandidate>? = null
    private var preferredVideoCodec = ""
    private var onSetSuccessCallback: ((Boolean) -> Unit)? = null
    private var onCreateSuccessCallback: ((String) -> Unit)? = null
    private var localSdp: SessionDescription? = null
    private var events: PeerConnectionEvents? = null
    var videoCallEnabled: Boolean = false

    override fun onCreateSuccess(origSdp: SessionDescription) {
        if (PeerConnectionClient.isClosing) {
            return
        }

        // The audio preference is applied first; the video preference is then applied to the
        // already rewritten text.
        var sdpDescription: String = SessionDescriptionParser.preferCodec(origSdp.description, PeerConnectionClient.AUDIO_CODEC_ISAC, true)
        if (videoCallEnabled) {
            // Offers from Mozilla always get VP8; other offers use the codec stored by
            // createdPeerConnectionFactory.
            val videoCodec = when (isOfferFromMozilla) {
                false -> this.preferredVideoCodec
                true -> PeerConnectionClient.VIDEO_CODEC_VP8
            }
            sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription, videoCodec, false)
        }

        // Transceiver channels hand the SDP to the callback instead of setting it locally
        if (channel == PeerConnectionClient.TRANSCEIVER) {
            // A transceiver channel with no callback falls through and is set locally like any
            // other channel.
            val callback = this.onCreateSuccessCallback
            if (callback != null) {
                callback(sdpDescription)
                return
            }
        }

        val sdp = SessionDescription(origSdp.type, sdpDescription)
        // Stored so onSetSuccess can report the rewritten description, not origSdp.
        this.localSdp = sdp

        this.executor.execute {
            // The connection and isError are checked again when the task runs, because init() or
            // an error may change them after scheduling.
            if (this.peerConnection == null || this.isError) {
                return@execute
            }

            logDebug("Set local SDP from " + sdp.type)
            // Passing this as the observer sends the result back to onSetSuccess or onSetFailure.
            this.peerConnection!!.setLocalDescription(this, sdp)
        }
    }

    override fun onSetSuccess() {
        val callback = this.onSetSuccessCallback
        // A registered callback replaces the offer/answer bookkeeping below, so hasChanged,
        // localChanged and the candidate queue are not touched.
        if (callback != null) {
            callback(true)
            return
        }

        this.executor.execute {
            if (this.peerConnection == null || this.isError || !CallActivity.isActivityRunning()) {
                return@execute
            }

            // The flags tell local sets from remote sets. An initiator sets its offer first: that
            // success has hasChanged false, is reported and flips the flag. The remote answer's
            // success then drains the candidates. hasChanged stays true until clear(), so every
            // later success counts as remote.
            when (this.isInitiator) {
                false -> {
                    // The caller must set localChanged before setting the local answer; otherwise
                    // this success counts as the remote offer.
                    if (this.peerConnection!!.localDescription != null && this.localChanged) {
                        this.localChanged = false
                        logDebug("Answer local SDP set succesfully")
                        this.events!!.onLocalDescription(this.localSdp!!, this.streamChanged, this.channel)
                        // Reset after reporting, so only the next reported description carries the
                        // stream-change flag.
                        this.streamChanged = false
                        this.drainCandidates()
                    } else {
                        logDebug("Answer remote SDP set succesfully")
                    }
                }
                true -> {
                    if (!this.hasChanged) {
                        this.hasChanged = true
                        logDebug("Offer local SDP set succesfully")
                        this.events!!.onLocalDescription(this.localSdp!!, this.streamChanged, this.channel)
                    } else {
                        logDebug("Offer remote SDP set succesfully")
                        this.drainCandidates()
                    }
                }
            }
        }
    }

    override fun onCreateFailure(error: String) {
        // Creation failures set isError even when callbacks are registered.
        this.reportError("createSDP error: $error")
    }

    override fun onSetFailure(error: String) {
        val callback = this.onSetSuccessCallback
        // With a callback, failure is reported as false and isError stays unset.
        if (callback != null) {
            callback(false)
            return
        }

        this.reportError("setSDP error: $error")
    }

    private fun reportError(errorMessage: String) {
        logError("SDPObserver reportError: $errorMessage")
        // Later candidates and SDP sets are skipped until init() clears this flag.
        this.isError = true
    }

    private fun drainCandidates() {
        // Does nothing when the queue is null. Otherwise candidates are added in arrival order and
        // the queue is dropped, so later candidates go straight to the connection.
        if (this.queuedRemoteCandidates != null) {
            logDebug("Adding ${this.queuedRemoteCandidates!!.size} remote candidates")
            for (candidate in this.queuedRemoteCandidates!!) {
                this.peerConnection!!.addIceCandidate(candidate)
            }
            this.queuedRemoteCandidates = null
        }
    }

    fun init(events: PeerConnectionEvents?, videoCallEnabled: Boolean) {
        this.events = events
        this.videoCallEnabled = videoCallEnabled

        // clear() leaves events and videoCallEnabled alone but nulls the peer connection, so
        // candidates are ignored until createPeerConnectionInternal runs.
        this.clear()
    }

    fun addRemoteIceCandidate(candidate: IceCandidate) {
        if (this.peerConnection == null || this.isError) {
            return
        }

       // For example, a candidate that arrives before the descriptions are set is queued; after
       // drainCandidates it is added at once.
       when (this.queuedRemoteCandidates) {
            null -> this.peerConnection!!.addIceCandidate(candidate)
            else -> this.queuedRemoteCandidates!!.add(candidate)
        }
    }

    fun createPeerConnectionInternal(peerConnection: PeerConnection) {
        this.peerConnection = peerConnection
        this.isInitiator = false
        // A fresh empty queue holds remote candidates until onSetSuccess drains it.
        this.queuedRemoteCandidates = LinkedList()
    }

    fun createdPeerConnectionFactory(videoCallEnabled: Boolean,
                                     preferredVideoCodec: String,
                                     onSetSuccessCallback: ((Boolean) -> Unit)? = null,
                                     onCreateSuccessCallback: ((String) -> Unit)? = null) {

        this.videoCallEnabled = videoCallEnabled
        this.preferredVideoCodec = preferredVideoCodec
        // Both callbacks default to null, so a call without them removes any callbacks registered
        // earlier.
        this.onSetSuccessCallback = onSetSuccessCallback
        this.onCreateSuccessCallback = onCreateSuccessCallback
    }

    private fun clear() {
        this.isError = false
        this.queuedRemoteCandidates = null

        this.peerConnection = null

        this.localSdp = null
        this.isInitiator = false
        this.hasChanged = false
        this.localChanged = false
        this.streamChanged = false
    }
}
