/*
 * Runs a WebRTC call for named channels by driving a PeerConnectionClient and an
 * AppRTCAudioManager, and reports microphone, camera and speaker state to controlsRepository.
 * onCreate must run first: it takes the client instance, builds its factory and starts the audio
 * manager. Most later calls go through safe calls, so they do nothing before onCreate or after a
 * full release. Peer connections are kept in the client's map, keyed by channel string. Offers go
 * out only for the SENDER channel when this side is the initiator, and remote offers on any
 * channel are answered in onRemoteDescription.
 */
package com.galrinex.sdk.model

import android.content.Context
import com.galrinex.sdk.api.peerConnection.PeerConnectionClient
import com.galrinex.sdk.extensions.logDebug
import com.galrinex.sdk.interfaces.PeerConnectionEvents
import com.galrinex.sdk.model.connection.PeerConnectionParameters
import com.galrinex.sdk.model.connection.PeerConnectionWrapper
import com.galrinex.sdk.model.connection.SignalingParameters
import com.galrinex.sdk.utils.SessionDescriptionParser
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager.AudioDevice.BLUETOOTH_HEADSET
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager.AudioDevice.EARPIECE
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager.AudioDevice.SPEAKER_PHONE
import com.galrinex.sdk.utils.hardwareUtils.AppRTCAudioManager.AudioDevice.WIRED_HEADSET
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import org.webrtc.VideoRenderer

/**
 * The flags are mutable call state that the toggle methods flip, and videoCallEnabled is also the
 * default for whether onCreate starts on the speaker.
 */
class PeerController(
        var videoCallEnabled: Boolean = true,
        var audioEnabled: Boolean = true,
        var isFrontCamera: Boolean = true,
        val controlsRepository: ControlsRepository
) {

    private var peerConnectionClient: PeerConnectionClient? = null
    private var audioManager: AppRTCAudioManager? = null

    fun onCreate(context: Context,
                 peerConnectionEvents: PeerConnectionEvents,
                 enableSpeaker: Boolean = videoCallEnabled) {
        logDebug("PeerController onCreate")
        val peerConnectionParameters = initPeerConnectionParameters(videoCallEnabled)
        peerConnectionClient = PeerConnectionClient.instance
        // The !! cannot fail here because the field was assigned on the line above, and
        // audioEnabled is passed so the factory starts with the current microphone state.
        peerConnectionClient!!.createPeerConnectionFactory(context, peerConnectionParameters, peerConnectionEvents, audioEnabled)
        initAudioManager(context, enableSpeaker)
    }

    fun onConnectedToRoomInternal(parameters: SignalingParameters, rootEglBase: EglBase,
                                  remoteRenderer: VideoRenderer.Callbacks?, channel: String) {
        logDebug("PeerController onConnectedToRoomInternal")
        // The connection for the channel is created before checkOffer, so an offer is never
        // requested ahead of its connection.
        createPeerConnection(parameters.iceServers, rootEglBase, remoteRenderer, channel)
        checkOffer(parameters, channel)
    }

    fun checkOffer(parameters: SignalingParameters, channel: String) {
        // For example, initiator = true with channel == SENDER sends an offer, while initiator =
        // false or any other channel sends nothing and waits for the remote offer.
        if (parameters.initiator && channel == SENDER) {
            sendOffer()
        }
    }

    fun sendOffer(isRestart: Boolean = false) {
        peerConnectionClient?.createOffer(isRestart)
    }

    fun createPeerConnection(iceServers: List<PeerConnection.IceServer>,
                             rootEglBase: EglBase, remoteRenderer: VideoRenderer.Callbacks?, channel: String) {
        logDebug("PeerController createPeerConnection $channel")
        peerConnectionClient?.createPeerConnection(rootEglBase.eglBaseContext, remoteRenderer, iceServers, channel)
    }

    private fun initPeerConnectionParameters(videoCall: Boolean): PeerConnectionParameters {
        return PeerConnectionParameters(
                videoCall,
                USE_CAMERA_2,
                CAPTURE_TO_TEXTURE
        )
    }

    fun getPeerConnection(channel: String): PeerConnectionWrapper? {
        // Returns null before onCreate, after a full release, or when no connection was created
        // for the channel.
        return peerConnectionClient?.peerConnections?.get(channel)
    }

    fun updateStreamRenderer(channel: String,
                             renderer: VideoRenderer.Callbacks,
                             allowMultipleRenderers: Boolean = false) =
            peerConnectionClient?.updateStreamRenderer(channel, renderer, allowMultipleRenderers)

    fun initLocalStream(localRenderer: VideoRenderer.Callbacks) =
            peerConnectionClient?.initLocalStream(localRenderer)

    fun getPeerConnections(): Map<String, PeerConnectionWrapper> {
        // When there is no client, this returns a new empty map, so changes to it do not reach any
        // client.
        return peerConnectionClient?.peerConnections ?: HashMap()
    }

    fun destroyPeerConnection(channel: String) {
        // The wrapper has to be looked up and disposed before its map entry is removed, or it can
        // no longer be reached.
        getPeerConnection(channel)?.peerConnection?.dispose()
        peerConnectionClient?.peerConnections?.remove(channel)
    }

    fun releasePeerConnectionRenderer(channel: String, renderer: VideoRenderer.Callbacks) {
        // The renderer is always released from the local stream, but it is detached from the
        // connection observer only on channels other than SENDER.
        peerConnectionClient?.releaseLocalRenderer(renderer)
        if (channel != SENDER) {
            getPeerConnection(channel)?.pcObserver?.releaseRenderer(renderer)
        }
    }

    fun setRemoteIceConnectionReceived(channel: String) {
        // Tells the channel's observer that ICE is no longer receiving, as if the remote side had
        // stopped.
        getPeerConnection(channel)?.pcObserver?.onIceConnectionReceivingChange(false)
    }

    fun createAfterReset(parameters: SignalingParameters, rootEglBase: EglBase,
                         localRenderer: VideoRenderer.Callbacks, remoteRenderer: VideoRenderer.Callbacks?) {
        val channel = parameters.channel
        logDebug("PeerController createAfterReset $channel")
        // Rebuilds the local stream before the connection, then marks the channel as not the
        // initiator, so no offer is sent and the remote offer is awaited.
        initLocalStream(localRenderer)
        createPeerConnection(parameters.iceServers,
                rootEglBase, remoteRenderer, channel)
        peerConnectionClient?.setIsNotInitiator(channel)
    }

    fun setPeerConnectionClosing() {
        logDebug("PeerController setPeerConnectionClosing")
        // Sets a flag on the PeerConnectionClient class itself, not on this instance's field.
        PeerConnectionClient.isClosing = true
    }

    fun initAudioManager(context: Context, enableSpeaker: Boolean) {
        logDebug("PeerController initAudioManager $enableSpeaker")
        // The Runnable runs each time the audio manager reports a change, and it pushes the new
        // speaker, output count and device state to the controls.
        audioManager = AppRTCAudioManager.create(context, enableSpeaker, Runnable {
            onAudioManagerChangedState()
        })
        audioManager!!.init()
    }

    private fun onAudioManagerChangedState() {
        logDebug("PeerController onAudioManagerChangedState")
        controlsRepository.apply {
            notifySpeakerEnabled(speakerEnabled())
            notifyAudioOutputsCount(audioOutputsCount())
            notifyCurrentAudioDevice()
        }
    }

    fun switchCamera(callback: () -> Unit) {
        logDebug("PeerController switchCamera")
        peerConnectionClient?.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
            // The callback runs only after isFrontCamera has been updated with the camera actually
            // chosen.
            override fun onCameraSwitchDone(frontCamera: Boolean) {
                isFrontCamera = frontCamera
                callback()
            }

            override fun onCameraSwitchError(errorDescription: String) {
            }
        })
    }

    fun toggleVideo() {
        logDebug("PeerController toggleVideo")
        // The flag is flipped first so the client and the controls both get the new value.
        videoCallEnabled = !videoCallEnabled
        peerConnectionClient?.enableVideoCall(videoCallEnabled)
        controlsRepository.notifyCameraEnabled(videoCallEnabled)
    }

    fun toggleSpeaker() {
        logDebug("PeerController toggleSpeaker ${audioManager?.hasHeadset()}")
        val selectedAudioDevice = audioManager?.selectedAudioDevice
        // Without an audio manager this takes the branch without a headset, and both switch
        // helpers then do nothing.
        if (audioManager != null && audioManager!!.hasHeadset()) {
            switchWithHeadset(selectedAudioDevice)
        } else {
            switchWithoutHeadset(selectedAudioDevice)
        }
    }

    /**
     * With a headset, the speaker switches to the wired headset if one is plugged in, otherwise to
     * Bluetooth. Any other device, or null, switches to the speaker.
     */
    private fun switchWithHeadset(selectedAudioDevice: AppRTCAudioManager.AudioDevice?) =
            audioManager?.setAudioDevice(
                    if (selectedAudioDevice == SPEAKER_PHONE) {
                        if (audioManager!!.hasWiredHeadset())
                            WIRED_HEADSET
                        else BLUETOOTH_HEADSET
                    } else SPEAKER_PHONE)

    /**
     * Without a headset, output alternates: the speaker goes to the earpiece, and any other
     * device, including null, goes to the speaker.
     */
    private fun switchWithoutHeadset(selectedAudioDevice: AppRTCAudioManager.AudioDevice?) =
            audioManager?.setAudioDevice(
                    if (selectedAudioDevice == SPEAKER_PHONE)
                        EARPIECE
                    else SPEAKER_PHONE)

    fun enableAudio() {
        peerConnectionClient?.let {
            // The client is asked for the opposite state, and the flag and the controls change
            // only when it returns true.
            if (it.enableAudio(!audioEnabled)) {
                audioEnabled = !audioEnabled
                controlsRepository.notifyMicrophoneEnabled(audioEnabled)
            }
        }
    }

    fun addRemoteIceCandidate(candidate: IceCandidate, channel: String) {
        peerConnectionClient?.addRemoteIceCandidate(candidate, channel)
    }

    fun onRemoteDescription(sdp: SessionDescription, channel: String) {
        logDebug("PeerController onRemoteDescription")
        var sdpDescription = sdp.description
        // ISAC is preferred for audio first, then the client's preferred video codec is applied to
        // the rewritten SDP.
        sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription, PeerConnectionClient.AUDIO_CODEC_ISAC, true)
        sdpDescription = SessionDescriptionParser.preferCodec(sdpDescription,
                peerConnectionClient?.preferredVideoCodec, false)

        val remoteDescription = SessionDescription(sdp.type, sdpDescription)

        peerConnectionClient?.setRemoteDescription(remoteDescription, channel)
        // The remote description is set before the answer is created. An answer that arrives here
        // is only applied.
        if (sdp.type == SessionDescription.Type.OFFER) {
            peerConnectionClient?.createAnswer(channel)
        }
    }

    /**
     * Unlike onAudioManagerChangedState, this also resends the microphone and camera state but
     * does not notify the current audio device.
     */
    fun refreshControlIcons() {
        controlsRepository.apply {
            notifyMicrophoneEnabled(audioEnabled)
            notifySpeakerEnabled(speakerEnabled())
            notifyAudioOutputsCount(audioOutputsCount())
            notifyCameraEnabled(videoCallEnabled)
        }
    }

    fun requestAudioFocus() = audioManager?.requestAudioFocus()

    fun releaseAudioFocus() = audioManager?.releaseAudioFocus()

    fun release(releaseSenderOnly: Boolean, callback: (Boolean) -> Unit) {
        logDebug("PeerController release")
        peerConnectionClient?.close(releaseSenderOnly, callback)
        // A sender-only release keeps the client and the audio manager so the controller can be
        // reused, while a full release drops both.
        if (!releaseSenderOnly) {
            peerConnectionClient = null
            audioManager?.close()
            audioManager = null
        }
    }

    fun releaseShuffle() {
        peerConnectionClient?.closeShuffle()
    }

    fun stopVideo() = peerConnectionClient?.stopVideoSource()

    fun startVideo() = peerConnectionClient?.startVideoSource()

    fun speakerEnabled(): Boolean {
        return audioManager?.selectedAudioDevice == SPEAKER_PHONE
    }

    fun audioOutputsCount(): Int {
        // Reports one output when there is no audio manager.
        return audioManager?.audioOutputsCount ?: 1
    }

    fun currentAudioDevice(): AppRTCAudioManager.AudioDevice? {
        // Without an audio manager the speaker is reported as the current device
        return if (audioManager == null) SPEAKER_PHONE else audioManager!!.selectedAudioDevice
    }
}
