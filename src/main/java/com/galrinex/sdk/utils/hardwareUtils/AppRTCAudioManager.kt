package com.galrinex.sdk.utils.hardwareUtils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logDebug
import com.galrinex.sdk.extensions.logError
import com.galrinex.sdk.utils.AppRTCUtils

/**
 *  AppRTCAudioManager manages all audio related parts.
 */
class AppRTCAudioManager constructor(private val apprtcContext: Context,
                                     private val onStateChangeListener: Runnable?,
                                     enableSpeaker: Boolean) {

    private val audioManager: AudioManager

    // Saved state that we need to reset when releaseAudioFocus() is called.
    private var savedIsSpeakerPhoneOn = false
    private var savedIsMicrophoneMute = false
    private var savedAudioMode = AudioManager.MODE_INVALID

    private var hasWiredHeadset = false
    private var defaultAudioDevice: AudioDevice? = null

    private var initialized: Boolean = false
    // Contains a list of available audio devices.
    private val audioDevices = HashSet<AudioDevice>()

    // Contains the currently selected audio device.
    var selectedAudioDevice: AudioDevice? = null
    private var headsetReceiver: BroadcastReceiver? = null // Receiver which handles changes in wired headset availability.
    private var isBtHeadsetConnected: Boolean = false // Chache for bluetooth connected state.

    enum class AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET
    }

    init {
        // Routing starts from the enableSpeaker choice at construction, before init() saves the
        // prior audio state.
        this.audioManager = apprtcContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.defaultAudioDevice = if (enableSpeaker) AudioDevice.SPEAKER_PHONE else AudioDevice.EARPIECE
        this.setSpeakerphoneOn(enableSpeaker)
        AppRTCUtils.logDeviceInfo(TAG)
        // A cached snapshot. After this it is read again only on ACL broadcasts, which arrive only
        // while the receiver is registered.
        this.isBtHeadsetConnected = initialBluetoothState()
    }

    /**
     * Runs only once until close(). A second call would overwrite the saved state with values this
     * class itself set.
     */
    fun init() {
        if (initialized) {
            return
        }
        logDebug("AppRTCAudioManager init")

        // These values must be read before requestAudioFocus() and the mode change below, or
        // close() would restore the call settings.
        this.savedAudioMode = this.audioManager.mode
        this.savedIsSpeakerPhoneOn = this.audioManager.isSpeakerphoneOn
        this.savedIsMicrophoneMute = this.audioManager.isMicrophoneMute

        this.requestAudioFocus()
        this.audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        this.setMicrophoneMute(false)
        // Always disable microphone mute during a WebRTC call.
        this.hasWiredHeadset = this.hasWiredHeadset()

        // Register receiver for broadcast intents related to adding/removing a wired headset.
        this.registerForHeadsetIntentBroadcast()

        // Runs again once the wired headset state is read and the receiver is registered.
        // initialized is still false here, so the default device is chosen rather than the current
        // selection.
        this.updateAudioDeviceState()

        // Set last, so updateAudioDeviceState() above keeps using defaultAudioDevice.
        this.initialized = true
    }

    fun close() {
        if (!initialized) {
            return
        }
        logDebug("AppRTCAudioManager close")

        // Restore previously stored audio states.
        this.unregisterForHeadsetIntentBroadcast()
        this.releaseAudioFocus()
        // Cleared so that a later init() saves state and registers the receiver again.
        this.initialized = false
    }

    /** Changes selection of the currently active audio device. */
    fun setAudioDevice(device: AudioDevice?) {
        logDebug("AppRTCAudioManager setAudioDevice $device")
        // A null device leaves the selection unchanged. It still stops SCO below and notifies the
        // listener.
        if (device == null) {
            logError("Invalid audio device selection $device")
        } else
            when (device) {
                AudioDevice.SPEAKER_PHONE -> {
                    this.setSpeakerphoneOn(true)
                    this.selectedAudioDevice = AudioDevice.SPEAKER_PHONE
                }
                AudioDevice.EARPIECE -> {
                    this.setSpeakerphoneOn(false)
                    // Without telephony the selection is recorded as the speaker phone.
                    this.selectedAudioDevice = if (this.hasEarpiece()) AudioDevice.EARPIECE else AudioDevice.SPEAKER_PHONE
                }
                AudioDevice.WIRED_HEADSET -> {
                    this.setSpeakerphoneOn(false)
                    this.selectedAudioDevice = AudioDevice.WIRED_HEADSET
                }
                AudioDevice.BLUETOOTH_HEADSET -> {
                    this.setSpeakerphoneOn(false)
                    this.selectedAudioDevice = AudioDevice.BLUETOOTH_HEADSET
                    this.audioManager.startBluetoothSco()
                    this.audioManager.setBluetoothScoOn(true)
                }
            }

        // Any other selection, including null, turns Bluetooth SCO off.
        if (device != AudioDevice.BLUETOOTH_HEADSET) {
            // Stop bluetooth connection if bluetooth is not selected.
            this.audioManager.stopBluetoothSco()
            this.audioManager.setBluetoothScoOn(false)
        }

        // Records the choice so the next requestAudioFocus() restores the speaker phone state.
        this.savedIsSpeakerPhoneOn = this.selectedAudioDevice == AudioDevice.SPEAKER_PHONE
        this.onAudioManagerChangedState()
    }

    private fun initialBluetoothState(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // False when the device has no Bluetooth adapter.
        return bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
    }

    /** Registers receiver for the broadcasted intent when a wired headset is plugged in or unplugged, or a Bluetooth device connects or disconnects. */
    private fun registerForHeadsetIntentBroadcast() {
        this.headsetReceiver = object : BroadcastReceiver() {
            private val STATE_UNPLUGGED = 0
            private val STATE_PLUGGED = 1
            private val HAS_NO_MIC = 0
            private val HAS_MIC = 1

            override fun onReceive(context: Context, intent: Intent) {
                // Only the headset plug broadcast carries these extras. The Bluetooth actions fall
                // back to the defaults.
                val state = intent.getIntExtra("state", STATE_UNPLUGGED)
                val microphone = intent.getIntExtra("microphone", HAS_NO_MIC)
                val action = intent.action
                val name = intent.getStringExtra("name")

                logDebug("BroadcastReceiver.onReceive" + AppRTCUtils.threadInfo + ": "
                        + "a=" + action
                        + ", s=" + (if (state == STATE_UNPLUGGED) "unplugged" else "plugged")
                        + ", m=" + (if (microphone == HAS_MIC) "mic" else "no mic")
                        + ", n=" + name
                        + ", sb=" + isInitialStickyBroadcast)

                if (action == Intent.ACTION_HEADSET_PLUG) {
                    // ACTION_HEADSET_PLUG is sticky, so registering delivers the current state at
                    // once. isInitialStickyBroadcast marks that first delivery.
                    hasWiredHeadset = state == STATE_PLUGGED
                    when (state) {
                        STATE_UNPLUGGED -> {
                            // After unplugging, the speaker phone stays the default only if it was
                            // already selected.
                            defaultAudioDevice = if (selectedAudioDevice == AudioDevice.SPEAKER_PHONE) AudioDevice.SPEAKER_PHONE else AudioDevice.EARPIECE
                            // The initial sticky broadcast never bypasses the headsets here.
                            updateAudioDeviceState(!isInitialStickyBroadcast && selectedAudioDevice != AudioDevice.WIRED_HEADSET)
                        }
                        STATE_PLUGGED -> {
                            // Skipped when the wired headset is already selected, so the listener
                            // is not notified again.
                            if (selectedAudioDevice != AudioDevice.WIRED_HEADSET) {
                                updateAudioDeviceState()
                            }
                        }
                        else -> logError("Invalid headset state $state")
                    }
                } else {
                    // Only the two ACL actions reach this branch, for any Bluetooth device. The
                    // headset profile's state is read once the connection has settled.
                    // Delay updating audio routing to let bluetooth connection establish
                    Handler().postDelayed({
                        isBtHeadsetConnected = initialBluetoothState()
                        updateAudioDeviceState()
                    }, 1000)
                }
            }
        }

        // Wired headset plug events and Bluetooth ACL connection changes.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

        this.apprtcContext.registerReceiver(this.headsetReceiver, filter)
    }

    /** Unregister receiver, which handles changes in wired headset availability. */
    private fun unregisterForHeadsetIntentBroadcast() {
        val headsetReceiver = this.headsetReceiver
        if (headsetReceiver != null) {
            this.apprtcContext.unregisterReceiver(headsetReceiver)
            this.headsetReceiver = null
        }
    }

    /** Sets the speaker phone mode. */
    private fun setSpeakerphoneOn(on: Boolean) {
        // Writes only when the value differs.
        if (this.audioManager.isSpeakerphoneOn == on) {
            return
        }
        this.audioManager.isSpeakerphoneOn = on
    }

    private fun setMicrophoneMute(on: Boolean) {
        if (this.audioManager.isMicrophoneMute == on) {
            return
        }
        this.audioManager.isMicrophoneMute = on
    }

    /** Requests audio focus and switches to communication mode with the saved speakerphone routing. */
     fun requestAudioFocus() {
        logDebug("AppRTCAudioManager request audio focus")
        // No focus listener is passed, so later focus changes are not reported.
        this.audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        this.audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        this.setSpeakerphoneOn(this.savedIsSpeakerPhoneOn)
        // A saved speaker phone state skips both headsets when choosing the device.
        this.updateAudioDeviceState(this.savedIsSpeakerPhoneOn)

        // The speaker phone is applied again after 1000 ms. It is on if it was saved as on or the
        // speaker phone is selected.
        Handler().postDelayed({
            setSpeakerphoneOn(savedIsSpeakerPhoneOn || selectedAudioDevice == AudioDevice.SPEAKER_PHONE)
        }, 1000)
    }

    /** Releases a previously granted audio focus, restores the microphone mute state and the audio mode saved by init(). */
    fun releaseAudioFocus() {
        logDebug("AppRTCAudioManager release audio focus")
        // Mute is restored before the try, so it is applied even if a step below throws.
        this.setMicrophoneMute(this.savedIsMicrophoneMute)

        // Kept for the next requestAudioFocus().
        this.savedIsSpeakerPhoneOn = this.audioManager.isSpeakerphoneOn
        // After a SecurityException, the remaining steps in this block are skipped.
        try {
            this.audioManager.mode = this.savedAudioMode
            // Leaves the speaker phone on after release when it is the selected device.
            this.audioManager.isSpeakerphoneOn = this.selectedAudioDevice == AudioDevice.SPEAKER_PHONE
            this.audioManager.abandonAudioFocus(null)
        } catch (e: SecurityException) {
            e.logCs()
        }
    }

    // Returns the number of available audio devices
    val audioOutputsCount : Int
        get() = this.audioDevices.size

    // Treats devices with telephony support as having an earpiece.
    private fun hasEarpiece(): Boolean {
        return apprtcContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }

    fun hasHeadset(): Boolean {
        // Wired state is read live, while Bluetooth uses the cached flag.
        return hasWiredHeadset() || isBtHeadsetConnected
    }

    /**
     * Queries AudioManager directly, unlike the cached hasWiredHeadset field.
     */
    fun hasWiredHeadset() = this.audioManager.isWiredHeadsetOn

    /** Updates list of possible audio devices and make new device selection. */
    private fun updateAudioDeviceState(forceSpeakerphone: Boolean = false) {
        // Update the set of available audio devices.
        this.audioDevices.clear()

        if (this.hasWiredHeadset) {
            // A connected wired headset replaces the earpiece.
            this.audioDevices.add(AudioDevice.WIRED_HEADSET)
        } else {
            // Without a wired headset, the earpiece is available if the device has one.
            if (this.hasEarpiece()) {
                this.audioDevices.add(AudioDevice.EARPIECE)
            }
        }

        this.audioDevices.add(AudioDevice.SPEAKER_PHONE)
        if (this.isBtHeadsetConnected) {
            this.audioDevices.add(AudioDevice.BLUETOOTH_HEADSET)
        }

        // Priority is wired headset, then Bluetooth, then the default. forceSpeakerphone only
        // skips both headsets and leaves the choice to the default device.
        if (this.hasWiredHeadset && !forceSpeakerphone) {
            // A wired headset takes priority unless the speaker phone is forced.
            this.setAudioDevice(AudioDevice.WIRED_HEADSET)
        } else if (this.isBtHeadsetConnected && !forceSpeakerphone) {
            this.setAudioDevice(AudioDevice.BLUETOOTH_HEADSET)
        } else {
            // Otherwise fall back to the default device, keeping the current speaker/earpiece choice once initialized.
            if (this.initialized &&
                    (this.selectedAudioDevice == AudioDevice.SPEAKER_PHONE
                            || this.selectedAudioDevice == AudioDevice.EARPIECE)) {
                // Once initialized, a speaker or earpiece choice becomes the default, so it
                // survives a headset being removed.
                this.defaultAudioDevice = this.selectedAudioDevice
            }
            this.setAudioDevice(this.defaultAudioDevice)
        }
    }

    /** Called each time a new audio device has been added or removed.  */
    private fun onAudioManagerChangedState() {
        logDebug("onAudioManagerChangedState: devices=$audioDevices, selected=$selectedAudioDevice")

        // Runs after every setAudioDevice() call, even when nothing changed.
        this.onStateChangeListener?.run()
    }

    companion object {
        private val TAG = "AppRTCAudioManager"

        fun create(context: Context, enableSpeaker: Boolean, deviceStateChangeListener: Runnable): AppRTCAudioManager {
            return AppRTCAudioManager(context, deviceStateChangeListener, enableSpeaker)
        }
    }
}
