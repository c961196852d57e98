/*
 * Manages the WebRTC side of a call: one peer connection per channel string, held in a concurrent
 * map, plus a single local media stream with camera video and microphone audio that is attached
 * only to the SENDER channel. Public methods record state on the caller's thread and queue the
 * native work on a single-thread executor, so building the factory, creating connections and
 * streams, offers, answers, remote descriptions and close run one at a time in submission order.
 * createPeerConnectionFactory must come before createPeerConnection or initLocalStream, because
 * the internal steps dereference the factory and parameters with !!. When the factory is built, a
 * "transceiver" connection makes one offer so that H264 support can be recorded in shared
 * preferences. Incoming offers are first applied to a throwaway "test" connection to decide
 * whether video can be accepted; if it cannot, the offer is applied with its video section
 * disabled.
 */
package com.galrinex.sdk.api.peerConnection

import android.content.Context
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logDebug
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.fragments.CallFragment
import com.galrinex.sdk.helpers.MySharedPrefs
import com.galrinex.sdk.interfaces.PeerConnectionEvents
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.connection.ParsedSessionDescription
import com.galrinex.sdk.model.connection.PeerConnectionParameters
import com.galrinex.sdk.model.connection.PeerConnectionWrapper
import com.galrinex.sdk.utils.SessionDescriptionParser
import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CameraVideoCapturer.CameraSwitchHandler
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.VideoRenderer
import org.webrtc.VideoRenderer.Callbacks
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.voiceengine.WebRtcAudioManager
import org.webrtc.voiceengine.WebRtcAudioUtils
import timber.log.Timber

/**
 * Peer connection client implementation.
 *
 *
 * Most work is run on a single-thread executor.
 * This class is a singleton.
 */
class PeerConnectionClient private constructor() {
    /**
     * Has one thread, and only execute is used, so tasks run one at a time in the order they are
     * submitted. Most of the fields below are written inside these tasks, but several public
     * methods read or write them directly on the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Null until createPeerConnectionFactoryInternal runs, and set back to null by a full close.
     * The internal methods dereference it with !!, so they must run after the factory is built.
     */
    private var factory: PeerConnectionFactory? = null

    private var peerConnectionParameters: PeerConnectionParameters? = null
    /**
     * Passed unchanged to the factory constructor and logged when non-null. Within this class it
     * is only ever set to null, which happens in a full close.
     */
    private var options: PeerConnectionFactory.Options? = null

    /**
     * Keyed by channel: SENDER for the outgoing stream, receiver channels from CallFragment,
     * TRANSCEIVER and "test". A wrapper can exist with a null peerConnection when
     * initNewPeerConnection ran but the native connection was not built.
     */
    var peerConnections : MutableMap<String, PeerConnectionWrapper> = ConcurrentHashMap()

    /**
     * The single local stream "ARDAMS". initMediaStream replaces it, and only the SENDER
     * connection ever adds it.
     */
    private var mediaStream: MediaStream? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null

    /**
     * Capture size and rate start at 0 and are set to the defaults only while video is enabled;
     * startCapture uses them.
     */
    private var videoFps: Int = 0
    private var videoHeight: Int = 0
    private var videoWidth: Int = 0

    private var videoCapturer: CameraVideoCapturer? = null
    private var localVideoTrack: VideoTrack? = null
    private var localAudioTrack: AudioTrack? = null

    /**
     * Set by reportError when no camera can be opened, and cleared when the factory is rebuilt.
     * While it is set, offers, answers, remote descriptions, renegotiation, camera switches and
     * connection creation are skipped.
     */
    private var isError: Boolean = false

    /**
     * The enabled state given to each new local video track. createPeerConnectionFactory sets it
     * to true.
     */
    private var renderVideo: Boolean = false

    /**
     * Maps each renderer callback to the VideoRenderer that wraps it, so the wrapper can later be
     * detached from the track. Entries are overwritten by key and never removed.
     */
    private val videoRenderers: MutableMap<Callbacks, VideoRenderer> = HashMap()
    /**
     * The callbacks that every newly built local video track draws to.
     */
    private val localRenderers: HashSet<Callbacks> = HashSet()

    private var context: Context? = null
    private var events: PeerConnectionEvents? = null

    /**
     * Makes stopVideoSource and startVideoSource act only when the capturer is in the opposite
     * state.
     */
    private var videoCapturerStopped: Boolean = false

    /**
     * These three constraint sets are rebuilt together by createMediaConstraintsInternal and stay
     * null until it first runs.
     */
    private var pcConstraints: MediaConstraints? = null
    private var audioConstraints: MediaConstraints? = null
    private var sdpMediaConstraints: MediaConstraints? = null

    /**
     * The desired microphone state. initMediaStream reapplies it to each rebuilt audio track.
     */
    private var audioEnabled: Boolean = false

    /**
     * Set to H264 when the factory is built. setRemoteDescription uses it to reorder codecs, and
     * it is passed to each SDP observer.
     */
    var preferredVideoCodec: String = ""

    /**
     * Stores a fresh wrapper with executor-bound observers and an empty ICE server list, replacing
     * any wrapper already under the channel. The old native connection is not disposed here, so a
     * caller that needs it disposed, as testPeerConnection does, must dispose it first.
     */
    private fun initNewPeerConnection(channel: String) {
        logCs("PeerConnectionClient initNewPeerConnection $channel")
        val peerConnectionController = PeerConnectionController(executor, channel)
        val sdpObserver = SDPObserver(executor, null, channel)
        val iceServers = arrayListOf<PeerConnection.IceServer>()

        peerConnections[channel] = PeerConnectionWrapper(peerConnection = null,
                pcObserver = peerConnectionController,
                sdpObserver = sdpObserver,
                iceServers = iceServers)
    }

    /**
     * Create a PeerConnectionFactory with specified parameters.
     */
    fun createPeerConnectionFactory(
            context: Context,
            peerConnectionParameters: PeerConnectionParameters,
            events: PeerConnectionEvents,
            audioEnabled: Boolean) {

        // Resets the per-call state on the caller's thread, then queues the factory build. Any
        // createPeerConnection or initLocalStream task submitted after this call runs later on the
        // same thread and therefore sees the new factory.
        logCs("PeerConnectionClient createPeerConnectionFactory ")

        this.peerConnectionParameters = peerConnectionParameters
        this.events = events
        this.context = context
        this.audioEnabled = audioEnabled

        // The factory is dropped here and rebuilt below on the executor, after the tasks already
        // queued.
        this.factory = null

        videoCapturerStopped = false
        isError = false

        mediaStream = null
        videoCapturer = null
        renderVideo = true
        localVideoTrack = null
        localAudioTrack = null
        // Clearing the flag lets the guarded creation tasks run again after an earlier full close.
        isClosing = false

        executor.execute { createPeerConnectionFactoryInternal(context) }
    }

    /**
     * Create a peer connection for the given channel.
     */
    fun createPeerConnection(
            renderEGLContext: EglBase.Context,
            remoteRender: Callbacks?,
            iceServers: List<PeerConnection.IceServer>,
            channel: String) {

        logCs("PeerConnectionClient createPeerConnection $channel")

        // Returns early if the channel already has a peer connection. A bare wrapper, made when a
        // candidate came first, is replaced below.
        if (peerConnections[channel]?.peerConnection != null) {
            logDebug("PeerConnectionClient createPeerConnection already exists. Channel $channel")
            return
        }

        // The wrapper is replaced before the parameters check, so when the check fails a bare
        // wrapper is left in the map.
        initNewPeerConnection(channel)

        if (peerConnectionParameters == null) {
            logError("PeerConnectionClient createPeerConnection called without initializing factory, channel $channel")
            return
        }

        // This is the wrapper that initNewPeerConnection stored just above.
        val connection = peerConnections[channel]!!
        connection.pcObserver.init(events)
        connection.sdpObserver.init(events, peerConnectionParameters!!.videoCallEnabled)
        connection.sdpObserver.createdPeerConnectionFactory(peerConnectionParameters!!.videoCallEnabled,
                preferredVideoCodec)
        connection.pcObserver.setRemoteRenderer(remoteRender)
        // getRTCConfig reads this list when the executor builds the connection, so the servers
        // must be added before the task is queued.
        connection.iceServers.addAll(iceServers)

        executor.execute {
            // isClosing is read when the task runs, not when it is queued, so a full close
            // requested in between prevents the connection from being built.
            if (!isClosing) createPeerConnectionInternal(renderEGLContext, channel)
        }
    }

    /**
     * SENDER renderers go to the local video track. Any other channel is mapped through
     * CallFragment.getReceiverPeerConnectionChannel, and nothing happens if no wrapper exists
     * under the mapped key.
     */
    fun updateStreamRenderer(channel: String, renderer: Callbacks, allowMultipleRenderers: Boolean) {
        logCs("PeerConnectionClient updateStreamRenderer $channel")
        if (channel == SENDER) {
            updateLocalStream(renderer, allowMultipleRenderers)
        } else {
            peerConnections[CallFragment.getReceiverPeerConnectionChannel(channel)]
                    ?.pcObserver?.updateRenderer(renderer, allowMultipleRenderers)
        }
    }

    fun initLocalStream(renderer: Callbacks) {
        logDebug("PeerConnectionClient initLocalStream")

        // The set is changed on the caller's thread, but the queued task reads it later when it
        // builds the video track.
        localRenderers.clear()
        localRenderers.add(renderer)

        executor.execute {
            if (!isClosing) {
                createMediaConstraintsInternal()
                initMediaStream()
            }
        }
    }

    /**
     * With allowMultipleRenderers false, the earlier renderers are dropped and the new one is the
     * only target. addVideoTrack then rebuilds the track with every callback in the set, and it
     * needs a stream that initLocalStream has already created.
     */
    private fun updateLocalStream(renderer: Callbacks, allowMultipleRenderers: Boolean) {
        logCs("PeerConnectionClient updateLocalStream")

        if (!allowMultipleRenderers) localRenderers.clear()
        localRenderers.add(renderer)

        executor.execute {
            if (!isClosing) {
                createMediaConstraintsInternal()
                addVideoTrack()
            }
        }
    }

    /**
     * Runs on the caller's thread and detaches only the wrapper mapped to this callback; the map
     * entry is kept.
     */
    fun releaseLocalRenderer(rendererCallback: Callbacks) {
        localVideoTrack?.removeRenderer(videoRenderers[rendererCallback])
    }

    /**
     * A full close sets isClosing at once, so creation tasks still waiting in the queue skip their
     * work. A sender-only close leaves the flag unchanged. The callback runs on the executor
     * thread after the cleanup finishes.
     */
    fun close(releaseSenderOnly: Boolean, callback: (releaseSenderOnly: Boolean) -> Unit) {
        logCs("PeerConnectionClient close")
        if (!releaseSenderOnly) isClosing = true
        executor.execute {
            closeInternal(releaseSenderOnly, callback)
        }
    }

    /**
     * Runs on the executor, or directly from initMediaStream when the factory was cleared. It
     * applies global WebRTC and audio settings, builds the factory and then starts the one-time
     * transceiver probe.
     */
    private fun createPeerConnectionFactoryInternal(context: Context) {
        logDebug("PeerConnectionClient createPeerConnectionFactoryInternal. Use video: ${peerConnectionParameters!!.videoCallEnabled}")
        isError = false

        // Initialize field trials.
        PeerConnectionFactory.initializeFieldTrials(FIELD_TRIAL_AUTOMATIC_RESIZE)

        // This overwrites any value a caller assigned before the factory was built.
        preferredVideoCodec = VIDEO_CODEC_H264

        logDebug("Preferred video codec: $preferredVideoCodec")

        // Set audio processing settings.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true)
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true)
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true)
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false)

        // A failure here is only logged; the factory is still created.
        if (!PeerConnectionFactory.initializeAndroidGlobals(
                        context, true, true, true)) {
            logError("PeerConnectionClient failed to initializeAndroidGlobals")
        }

        options?.let {
            logDebug("Factory networkIgnoreMask option: ${it.networkIgnoreMask}")
        }

        factory = PeerConnectionFactory(options)
        logDebug("Peer connection factory created.")

        // The probe runs only when no TRANSCEIVER wrapper exists. A full close removes every
        // channel, so building the factory again runs the probe again.
        if (!peerConnections.containsKey(TRANSCEIVER)) {
            initNewPeerConnection(TRANSCEIVER)

            createMediaConstraintsInternal()

            val connection = peerConnections[TRANSCEIVER]!!

            connection.pcObserver.init(events)
            connection.sdpObserver.init(events, peerConnectionParameters!!.videoCallEnabled)
            // Records once whether the local offer supports H264.
            connection.sdpObserver.createdPeerConnectionFactory(peerConnectionParameters!!.videoCallEnabled,
                    preferredVideoCodec, null, {
                // The preference is written only while it reads -1, so the first probe result is
                // kept: 1 if the local offer lists H264, otherwise 0.
                if (MySharedPrefs(context).getH264Support() == -1) {
                    val parsedSdp = parseSDP(it)
                    MySharedPrefs(context).setH264Support(if (parsedSdp.videoCodecs.contains(VIDEO_CODEC_H264)) 1 else 0)
                }
            })

            // Uses the pcConstraints just rebuilt and the transceiver wrapper's empty ICE server
            // list.
            connection.peerConnection = factory!!.createPeerConnection(getRTCConfig(TRANSCEIVER), pcConstraints, connection.pcObserver)

            // The audio and video senders give the offer both media sections, so its video rtpmap
            // lines show the codecs this device offers.
            connection.peerConnection!!.createSender("audio", "stream1")
            connection.peerConnection!!.createSender("video", "stream1")

            connection.peerConnection!!.createOffer(connection.sdpObserver, sdpMediaConstraints)
        }
    }

    /**
     * Replaces all three constraint objects on every call. An IceRestart entry added by
     * createOffer(true) therefore remains in later offers only until this method runs again.
     */
    private fun createMediaConstraintsInternal() {
        logDebug("PeerConnectionClient createMediaConstraintsInternal")

        // Create peer connection constraints.
        pcConstraints = MediaConstraints()
        // Enable DTLS.
        pcConstraints!!.optional.add(
                MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"))

        // When video is off, the previous values stay in place, which are 0 on a fresh client.
        if (peerConnectionParameters!!.videoCallEnabled) {
            videoWidth = DEFAULT_VIDEO_WIDTH
            videoHeight = DEFAULT_VIDEO_HEIGHT
            videoFps = DEFAULT_VIDEO_FPS
        }

        // Create audio constraints.
        audioConstraints = MediaConstraints()

        audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"))
        audioConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"))

        // Create SDP constraints.

        sdpMediaConstraints = MediaConstraints()
        // Both audio and video reception are always requested, whether or not video is enabled.
        sdpMediaConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(OFFER_TO_RECEIVE_AUDIO, "true"))

        sdpMediaConstraints!!.mandatory.add(
                MediaConstraints.KeyValuePair(OFFER_TO_RECEIVE_VIDEO, "true"))
    }

    /**
     * Returns early, leaving the wrapper bare, if the factory is missing or an error was reported.
     * Otherwise it builds the native connection, attaches the local stream for SENDER and hands
     * the connection to the SDP observer.
     */
    private fun createPeerConnectionInternal(renderEGLContext: EglBase.Context, channel: String) {
        logDebug("PeerConnectionClient createPeerConnectionInternal")
        if (factory == null || isError) {
            logError("PeerConnectionClient factory is not created")
            return
        }

        if (peerConnectionParameters!!.videoCallEnabled) {
            logDebug("EGLContext: $renderEGLContext")
                // Hardware acceleration contexts are set only when CallFragment maps this channel
                // to SENDER and the call is neither multiparty nor recording.
                if (CallFragment.getReceiverPeerConnectionChannel(channel) == SENDER
                        && !CallFragment.isMultipartyOrRecording) {
                    factory!!.setVideoHwAccelerationOptions(renderEGLContext, renderEGLContext)
                }
        }

        var peerConnection = factory!!.createPeerConnection(getRTCConfig(channel),
                pcConstraints, peerConnections[channel]!!.pcObserver)

        peerConnections[channel]!!.peerConnection = peerConnection

        // Tracing and debug-output logging are switched on again each time a connection is built.
        Logging.enableTracing(
                "logcat:",
                EnumSet.of(Logging.TraceLevel.TRACE_DEFAULT))
        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO)

        // For SENDER this also builds the local stream if initLocalStream has not done so yet.
        addTrackToPeerConnection(channel)

        peerConnections[channel]!!.sdpObserver.createPeerConnectionInternal(peerConnection)

        logDebug("PeerConnectionClient peer connection created")
    }

    /**
     * Requires a wrapper under the channel. The configuration allows TCP candidates, uses BALANCED
     * bundling, requires RTCP multiplexing and uses ECDSA certificates.
     */
    private fun getRTCConfig(channel: String): PeerConnection.RTCConfiguration {
        return PeerConnection.RTCConfiguration(peerConnections[channel]!!.iceServers).apply {
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED
            bundlePolicy = PeerConnection.BundlePolicy.BALANCED
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            keyType = PeerConnection.KeyType.ECDSA
        }
    }

    /**
     * Builds a new stream on every call: the video track first, when enabled, then a fresh audio
     * track. Finally it reapplies the remembered mute state.
     */
    private fun initMediaStream() {
        logDebug("PeerConnectionClient initMediaStream")
        if (isClosing) return

        // The factory is built inline here when a close has cleared it and this runs before
        // createPeerConnectionFactory has queued a rebuild.
        if (this.factory == null) createPeerConnectionFactoryInternal(context!!)

        this.mediaStream = factory!!.createLocalMediaStream("ARDAMS")
        if (peerConnectionParameters!!.videoCallEnabled) addVideoTrack()

        if (localAudioTrack != null) mediaStream!!.removeTrack(localAudioTrack)

        audioSource = this.factory!!.createAudioSource(audioConstraints)
        createAudioTrack()
        mediaStream!!.addTrack(localAudioTrack!!)

        enableAudio(audioEnabled)
    }

    /**
     * Creates the capturer once and reuses it afterwards. With camera2 selected but
     * captureToTexture false, it returns without a capturer and without reporting an error.
     */
    private fun addVideoTrack() {
        if (!peerConnectionParameters!!.videoCallEnabled) return

        logDebug("PeerConnectionClient addVideoTrack")

        if (videoCapturer == null) {
            if (peerConnectionParameters!!.useCamera2) {
                if (!peerConnectionParameters!!.captureToTexture) return

                Timber.d("Creating capturer using camera2 API.")
                createCapturer(Camera2Enumerator(context!!))
            } else {
                Timber.d("Creating capturer using camera1 API.")
                createCapturer(Camera1Enumerator(peerConnectionParameters!!.captureToTexture))
            }
        }

        // A null capturer at this point means no camera could be opened, so isError is set and
        // later signaling work is skipped.
        if (videoCapturer == null) {
            reportError("Failed to open camera")
            return
        }

        // The previous video track is taken out of the stream before its replacement is added, so
        // the stream keeps one video track.
        if (localVideoTrack != null) mediaStream!!.removeTrack(localVideoTrack)

        createVideoTrack()
        mediaStream!!.addTrack(localVideoTrack!!)
    }

    /**
     * Only SENDER gets the local stream; other channels only receive. streamChanged is set on the
     * observer after the stream has been added.
     */
    private fun addTrackToPeerConnection(channel: String) {
        logDebug("PeerConnectionClient addTrackToPeerConnection $mediaStream")
        if (peerConnections[channel] == null) initNewPeerConnection(channel)

        if (channel == SENDER){
            if (mediaStream == null) initMediaStream()
            
            // Requires the native connection to exist, which it does when this is called from
            // createPeerConnectionInternal or initNewConnection.
            peerConnections[channel]!!.peerConnection!!.addStream(mediaStream!!)
            peerConnections[channel]!!.sdpObserver.streamChanged = true
        }
    }

    /**
     * Acts only on the SENDER connection and does nothing if it is missing, not yet built, or if
     * an error was reported. A restart adds IceRestart to the shared constraints and hands the
     * connection to the observer again before the offer is made.
     */
    fun createOffer(isRestart: Boolean) {
        executor.execute {
            logCs("PeerConnectionClient createOffer")
            if (isError) return@execute

            val connection = peerConnections[SENDER] ?: return@execute
            val pc = connection.peerConnection ?: return@execute
            val sdpObserver = connection.sdpObserver

            if (isRestart) {
                sdpMediaConstraints!!.optional.add(
                        MediaConstraints.KeyValuePair(ICE_RESTART, "true"))

                sdpObserver.createPeerConnectionInternal(pc)
            }

            // isInitiator is set to true here, while createAnswer sets it to false for the
            // answering side.
            sdpObserver.isInitiator = true
            sdpObserver.hasChanged = false

            pc.createOffer(sdpObserver, sdpMediaConstraints)
        }
    }

    /**
     * Works for any channel, but uses the same shared sdpMediaConstraints as offers.
     */
    fun createAnswer(channel: String) {
        executor.execute {
            logCs("PeerConnectionClient createAnswer $channel")
            if (isError) return@execute

            val connection = peerConnections[channel] ?: return@execute
            val pc = connection.peerConnection ?: return@execute
            val sdpObserver = connection.sdpObserver

            sdpObserver.isInitiator = false

            sdpObserver.localChanged = true

            pc.createAnswer(sdpObserver, sdpMediaConstraints)
        }
    }

    /**
     * A candidate can arrive before the connection exists. In that case a bare wrapper is created
     * so the candidate can still be handed to an observer.
     */
    fun addRemoteIceCandidate(candidate: IceCandidate, channel: String) {
        logCs("PeerConnectionClient addRemoteIceCandidate")

        executor.execute {

            if (peerConnections[channel] == null) initNewPeerConnection(channel)

            val connection = peerConnections[channel]!!
            connection.sdpObserver.addRemoteIceCandidate(candidate)
        }
    }

    /**
     * Rewrites the remote SDP before applying it. ISAC is moved to the front for audio; VP8 for
     * offers from Firefox, otherwise the preferred video codec; start bitrates are set for VP8,
     * VP9 and H264 video (1000) and opus audio (32). Offers are then checked on the test
     * connection, and answers are compared against the local description.
     */
    fun setRemoteDescription(sdp: SessionDescription, channel: String) {
        logCs("PeerConnectionClient setRemoteDescription")

        executor.execute {
            val pc = peerConnections[channel]?.peerConnection
            if (pc == null || isError) return@execute

            var sdpDescription = sdp.description

            sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription, AUDIO_CODEC_ISAC, true)

            // An origin line containing "o=mozilla" identifies an offer created by Firefox; the
            // observer records this.
            if (sdpDescription.contains("o=mozilla") &&  sdp.type == SessionDescription.Type.OFFER) {
                peerConnections[channel]!!.sdpObserver.isOfferFromMozilla = true
                sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription, VIDEO_CODEC_VP8, false)
            } else {
                sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription, preferredVideoCodec, false)
            }

            sdpDescription = SessionDescriptionParser.setStartBitrate(VIDEO_CODEC_VP8, true,
                    sdpDescription, VIDEO_START_BITRATE)
            sdpDescription = SessionDescriptionParser.setStartBitrate(VIDEO_CODEC_VP9, true,
                    sdpDescription, VIDEO_START_BITRATE)
            sdpDescription = SessionDescriptionParser.setStartBitrate(VIDEO_CODEC_H264, true,
                    sdpDescription, VIDEO_START_BITRATE)
            sdpDescription = SessionDescriptionParser.setStartBitrate(AUDIO_CODEC_OPUS, false,
                    sdpDescription, AUDIO_START_BITRATE)

            val sdpRemote = SessionDescription(sdp.type, sdpDescription)

            if (sdp.type == SessionDescription.Type.OFFER) {
                // If the callback reports support, the rewritten offer is applied unchanged.
                // Otherwise the app is told there is no video support and a copy with video
                // disabled is applied instead.
                testPeerConnection(sdpRemote, {
                    if (it) {
                        pc.setRemoteDescription(peerConnections[channel]!!.sdpObserver, sdpRemote)
                    } else {
                        events?.onNoVideoSupport()
                        // Disable the video media section by setting its port to 0.
                        val sdpWithoutVideo = sdpDescription
                                .split("\r\n")
                                .joinToString("\r\n", transform = { s ->
                                    Regex("^m=video \\d+(.*)").replace(s, "m=video 0$1")
                                })

                        // For example, "m=video 9 UDP/TLS/RTP/SAVPF 96 97" becomes "m=video 0
                        // UDP/TLS/RTP/SAVPF 96 97". Every other line passes through unchanged, and
                        // the CRLF separators are restored by the join.
                        val sdpRemoteWithoutVideo = SessionDescription(sdp.type, sdpWithoutVideo)
                        pc.setRemoteDescription(peerConnections[channel]!!.sdpObserver, sdpRemoteWithoutVideo)
                    }
                })
            } else {
                // This needs a local description already set, which is the case once our offer has
                // been applied. The codec check runs only when we receive video and the remote
                // side sends it. With no shared H264 or VP8 the app is notified, but the answer is
                // still applied.
                val sdpRemoteParsed = parseSDP(sdpDescription)
                val sdpLocalParsed = parseSDP(pc.localDescription.description)

                if (sdpLocalParsed.video && sdpLocalParsed.receive && sdpRemoteParsed.video && sdpRemoteParsed.send) {
                    if ((sdpLocalParsed.videoCodecs.contains(VIDEO_CODEC_H264) &&
                                    sdpRemoteParsed.videoCodecs.contains(VIDEO_CODEC_H264))
                            || (sdpLocalParsed.videoCodecs.contains(VIDEO_CODEC_VP8) &&
                                    sdpRemoteParsed.videoCodecs.contains(VIDEO_CODEC_VP8))) {
                        // A common video codec exists.
                    } else {
                        events?.onNoVideoSupport()
                    }
                }

                pc.setRemoteDescription(peerConnections[channel]!!.sdpObserver, sdpRemote)
            }
        }
    }

    /**
     * Splits the SDP on CRLF. The flags are only set after the first "m=video" line, so attributes
     * before it are ignored, while any later section's lines still count. Splitting on a
     * lookbehind gives two parts only when a line starts with the prefix: "a=rtpmap:96 VP8/90000"
     * splits into "a=rtpmap:" and "96 VP8/90000", which adds VP8. Each matching rtpmap line adds
     * another entry, so the list can hold duplicates, and "a=sendrecv" sets both send and receive.
     */
    internal fun parseSDP(sdpDescription: String): ParsedSessionDescription {
        val parsed = ParsedSessionDescription(false, false, false, arrayListOf())
        var videoFound = false

        sdpDescription.split("\r\n").forEach { str ->
            if (str.split("(?<=^m=video)".toRegex()).size == 2) {
                videoFound = true
                parsed.video = true
            }
            if (videoFound) {
                if (str.split("(?<=^a=(sendonly|sendrecv))".toRegex()).size == 2) parsed.send = true
                if (str.split("(?<=^a=(recvonly|sendrecv))".toRegex()).size == 2) parsed.receive = true
                str.split("(?<=^a=rtpmap:)".toRegex()).let {
                    if (it.size == 2) {
                        if (it[1].contains(VIDEO_CODEC_VP8)) {
                            parsed.videoCodecs.add(VIDEO_CODEC_VP8)
                        } else if (it[1].contains(VIDEO_CODEC_H264)) {
                            parsed.videoCodecs.add(VIDEO_CODEC_H264)
                        }
                    }
                }
            }
        }
        return parsed
    }

    internal fun testPeerConnection(sdpRemote: SessionDescription, callback: (callSupported: Boolean) -> Unit) {
        // The "test" channel is shared, so each call closes and replaces the previous test wrapper.
        // The factory must exist.
        val channel = "test"
        // Disposes the previous test connection before initNewPeerConnection replaces its wrapper.
        // The new test connection gets an empty ICE server list and stays in the map until the
        // next test or a close.
        peerConnections[channel]?.peerConnection?.dispose()
        initNewPeerConnection(channel)

        val connection = peerConnections[channel]!!

        this.peerConnections[channel]!!.peerConnection =
                factory!!.createPeerConnection(getRTCConfig(channel), pcConstraints,
                        connection.pcObserver)

        // The callback goes to the observer, and that is how setRemoteDescription later receives
        // its yes-or-no answer. The result arrives asynchronously, not when this method returns.
        connection.sdpObserver.createdPeerConnectionFactory(peerConnectionParameters!!.videoCallEnabled, preferredVideoCodec, callback)

        connection.peerConnection!!.setRemoteDescription(connection.sdpObserver, sdpRemote)
    }

    /**
     * Does nothing when there is no capturer or it is already stopped. The stopped flag is set
     * even if stopCapture was interrupted.
     */
    fun stopVideoSource() {
        executor.execute {
            logDebug("PeerConnectionClient stopVideoSource")
            if (videoCapturer != null && !videoCapturerStopped) {
                try {
                    videoCapturer!!.stopCapture()
                } catch (e: InterruptedException) {
                    logError("PeerConnectionClient stopVideoSource $e")
                    logCs(e)
                }

                videoCapturerStopped = true
            }
        }
    }

    /**
     * On an IllegalStateException it builds a new video source from the same capturer and retries
     * once. A second failure propagates out of the task and leaves the stopped flag set.
     */
    fun startVideoSource() {
        executor.execute {
            logDebug("PeerConnectionClient startVideoSource")
            if (videoCapturer != null && videoCapturerStopped) {
                try {
                    videoCapturer!!.startCapture(videoWidth, videoHeight, videoFps)
                } catch (e: IllegalStateException) {
                    logError("PeerConnectionClient startVideoSource $e")
                    logCs(e)
                    videoSource = factory!!.createVideoSource(videoCapturer)
                    videoCapturer!!.startCapture(videoWidth, videoHeight, videoFps)
                }

                videoCapturerStopped = false
            }
        }
    }

    /**
     * Sets the client-wide error flag and also flags the observer of the channel that
     * CallFragment.getReceiverPeerConnectionChannel() returns, if a wrapper exists under it.
     */
    private fun reportError(errorMessage: String) {
        logError("PeerConnectionClient reportError: $errorMessage")
        isError = true
        peerConnections[CallFragment.getReceiverPeerConnectionChannel()]?.pcObserver?.isError = true
    }

    /**
     * Creates a new audio source on every call and builds a track with the constant id ARDAMSa0.
     */
    private fun createAudioTrack() {
        logDebug("PeerConnectionClient createAudioTrack")
        this.audioSource = factory!!.createAudioSource(audioConstraints)
        this.localAudioTrack = factory!!.createAudioTrack(AUDIO_TRACK_ID, audioSource!!)
    }

    /**
     * The video source is created, and capture started, only while videoSource is null, so later
     * calls reuse the running source. The old track is disposed only when renderer wrappers have
     * been recorded. The new track is then attached to every callback in localRenderers, and their
     * map entries are replaced.
     */
    private fun createVideoTrack() {
        logDebug("PeerConnectionClient createVideoTrack")
        if (videoSource == null) {
            videoSource = factory!!.createVideoSource(videoCapturer)
            videoCapturer!!.startCapture(videoWidth, videoHeight, videoFps)
        }
        if (!videoRenderers.isEmpty() && localVideoTrack != null) {
            for ((key, value) in videoRenderers) {
                localVideoTrack!!.removeRenderer(value)
            }

            localVideoTrack!!.dispose()
        }

        localVideoTrack = factory!!.createVideoTrack(VIDEO_TRACK_ID, videoSource!!)
        localVideoTrack!!.setEnabled(renderVideo)

        for (renderer: Callbacks in localRenderers) {
            val vr = VideoRenderer(renderer)

            videoRenderers[renderer] = vr
            localVideoTrack!!.addRenderer(vr)
        }
    }

    /**
     * Tries front-facing cameras first, then the rest, and keeps the first capturer that is
     * created successfully. If none can be created, videoCapturer ends up null.
     */
    private fun createCapturer(enumerator: CameraEnumerator) {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        Timber.d("Looking for front facing cameras.")
        for (deviceName: String in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                logDebug("peerConnectionClient createCapturer front")
                videoCapturer = enumerator.createCapturer(deviceName, null)

                if (videoCapturer != null) return
            }
        }

        // Front facing camera not found, try something else
        Timber.d("Looking for other cameras.")
        for (deviceName: String in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                logDebug("peerConnectionClient createCapturer back")
                videoCapturer = enumerator.createCapturer(deviceName, null)

                if (videoCapturer != null) return
            }
        }
    }

    /**
     * Does nothing, apart from logging, when video is off, an error was reported or no capturer
     * exists.
     */
    private fun switchCameraInternal(cameraSwitchHandler: CameraSwitchHandler) {
        logDebug("PeerConnectionClient switchCameraInternal")
        if (!peerConnectionParameters!!.videoCallEnabled || isError || videoCapturer == null) {
            logError("Failed to switch camera. Video: ${peerConnectionParameters!!.videoCallEnabled} . Error : $isError")
            return
        }

        videoCapturer!!.switchCamera(cameraSwitchHandler)
    }

    fun enableVideoCall(enable: Boolean) {
        logDebug("PeerConnectionClient enableVideoCall $enable")
        executor.execute {
            if (!isError) renegotiatePeerConnectionInternal(enable)
        }
    }

    /**
     * The flag is updated first so that the constraints and the rebuilt stream follow the new
     * mode. The old stream is removed from the sender before initMediaStream replaces the
     * mediaStream reference, and then a new offer is made on SENDER.
     */
    private fun renegotiatePeerConnectionInternal(videoCall: Boolean) {
        logDebug("PeerConnectionClient renegotiatePeerConnectionInternal $videoCall")
        peerConnectionParameters!!.videoCallEnabled = videoCall
        removeOldMediaStream()
        createMediaConstraintsInternal()
        initMediaStream()
        initNewConnection(videoCall)
    }

    /**
     * Does nothing if an error was reported or the SENDER connection is missing or not yet built.
     * Otherwise it attaches the rebuilt stream, marks this side as offerer and creates the offer.
     */
    private fun initNewConnection(videoCall: Boolean) {
        logDebug("PeerConnectionClient initNewConnection $videoCall")
        if (isError) return

        val connection = peerConnections[SENDER] ?: return
        val pc = connection.peerConnection ?: return
        val sdpObserver = connection.sdpObserver

        addTrackToPeerConnection(SENDER)

        sdpObserver.createPeerConnectionInternal(pc)
        sdpObserver.videoCallEnabled = videoCall
        sdpObserver.isInitiator = true
        sdpObserver.hasChanged = false

        pc.createOffer(sdpObserver, sdpMediaConstraints)
    }

    private fun removeOldMediaStream() {
        logDebug("PeerConnectionClient removeOldMediaStream")
        // The safe-call chain stops before evaluating the argument, so mediaStream must be
        // non-null only when a sender connection exists.
        peerConnections[SENDER]?.peerConnection?.removeStream(mediaStream!!)
    }

    fun switchCamera(cameraSwitchHandler: CameraSwitchHandler) {
        logDebug("PeerConnectionClient switchCamera")
        executor.execute { switchCameraInternal(cameraSwitchHandler) }
    }

    /**
     * Runs on the caller's thread and throws if no wrapper exists for the channel.
     */
    fun setIsNotInitiator(channel: String) {
        logDebug("PeerConnectionClient setIsNotInitiator")
        peerConnections[channel]!!.sdpObserver.isInitiator = false
    }

    /**
     * Runs on the caller's thread. The value is remembered even when there is no stream yet. It
     * returns true only if a first audio track existed and was toggled.
     */
    fun enableAudio(enabled: Boolean): Boolean {
        this.audioEnabled = enabled

        logDebug("PeerConnectionClient enableAudio $enabled")
        if (mediaStream != null && mediaStream!!.audioTracks != null && !mediaStream!!.audioTracks.isEmpty()) {
            mediaStream!!.audioTracks[0].setEnabled(enabled)
            return true
        }
        return false
    }

    /**
     * Runs on the caller's thread. It disposes and removes only the SENDER connection and keeps
     * the local stream, capturer and factory. A bare SENDER wrapper is left in the map.
     */
    fun closeShuffle() {
        peerConnections[SENDER]?.peerConnection?.let { pc->
            if (mediaStream != null) pc.removeStream(mediaStream)

            pc.dispose()
            peerConnections[SENDER]?.peerConnection = null
            peerConnections.remove(SENDER)
        }
    }

    /**
     * Disposes the selected connections after detaching the local stream from each. A full close
     * also releases the audio source, capturer and video source and drops the factory. A
     * sender-only close touches only SENDER and keeps all shared media.
     */
    private fun closeInternal(releaseSenderOnly: Boolean, callback: (releaseSenderOnly: Boolean) -> Unit) {
        val channelsToRemove = arrayListOf<String>()

        logDebug("PeerConnectionClient closing internal")

        for (channel in peerConnections.keys) {
            if (releaseSenderOnly && channel != SENDER) continue

            logDebug("PeerConnectionClient close internal $channel")
            channelsToRemove.add(channel)

            peerConnections[channel]?.let { connection ->
                connection.peerConnection?.let { pc ->
                    if (mediaStream != null) pc.removeStream(mediaStream)

                    pc.dispose()
                    peerConnections[channel]?.peerConnection = null
                }
            }
        }

        if (!releaseSenderOnly) {
            logDebug("PeerConnectionClient closing audio source")
            if (audioSource != null) audioSource!!.dispose()
            audioSource = null

            logDebug("PeerConnectionClient stopping capture")

            if (videoCapturer != null) {
                try {
                    videoCapturer!!.stopCapture()
                } catch (e: InterruptedException) {
                    logError("PeerConnectionClient videocapturer stop $e")
                    logCs(e)
                    // Rethrowing ends the task at this point, so the video source, the factory
                    // reference and the map entries are not cleared and the callback is never
                    // called.
                    throw RuntimeException(e)
                }

                if (videoCapturer != null) videoCapturer!!.dispose()

                videoCapturer = null
            }

            logDebug("PeerConnectionClient closing video source")
            if (videoSource != null) videoSource!!.dispose()
            videoSource = null

            logDebug("PeerConnectionClient closing peer connection factory")
            factory = null

            options = null
        }

        logDebug("PeerConnectionClient clearing peer connections holder")
        // Removes every channel that was processed, including bare wrappers that had no native
        // connection.
        for (channel in channelsToRemove) {
            peerConnections.remove(channel)
        }

        logDebug("PeerConnectionClient closing peer connection done")
        // This runs on the executor thread, after all earlier queued tasks.
        callback(releaseSenderOnly)
    }

    companion object {
        internal val TRANSCEIVER = "transceiver"
        internal val AUDIO_CODEC_ISAC = "ISAC"
        private val VIDEO_TRACK_ID = "ARDAMSv0"
        private val AUDIO_TRACK_ID = "ARDAMSa0"
        /**
         * Field trial string passed to initializeFieldTrials when the factory is built.
         */
        private val FIELD_TRIAL_AUTOMATIC_RESIZE = "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/"

        internal val VIDEO_CODEC_VP8 = "VP8"
        internal const val VIDEO_CODEC_VP9 = "VP9"
        internal const val VIDEO_CODEC_H264 = "H264"
        internal const val AUDIO_CODEC_OPUS = "opus"
        private val AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl"
        private val AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression"
        private val DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement"

        private val ICE_RESTART = "IceRestart"
        private val OFFER_TO_RECEIVE_AUDIO = "OfferToReceiveAudio"
        private val OFFER_TO_RECEIVE_VIDEO = "OfferToReceiveVideo"

        /**
         * Start bitrates written into remote descriptions by setRemoteDescription: the video value
         * for VP8, VP9 and H264, the audio value for opus.
         */
        internal const val AUDIO_START_BITRATE = 32
        internal const val VIDEO_START_BITRATE = 1000

        /**
         * Used as the capture size and rate only while video is enabled: 640x480 at 30 fps.
         */
        private val DEFAULT_VIDEO_WIDTH = 640
        private val DEFAULT_VIDEO_HEIGHT = 480
        private val DEFAULT_VIDEO_FPS = 30

        /**
         * Set by a full close and cleared by createPeerConnectionFactory. The tasks that create
         * connections or streams check it when they run.
         */
        var isClosing = false

        /**
         * The constructor is private, so this instance, created when the companion object is
         * initialized, is the only client.
         */
        val instance = PeerConnectionClient()
    }
}
