/*
 * Pairs an observable with a notify method for the speaker, microphone, camera, audio output count
 * and current audio device. Writers push values and readers subscribe to the matching stream.
 */
package com.galrinex.sdk.model

import rx.Observable

interface ControlsRepository {
    val observeSpeakerEnabled: Observable<Boolean>
    fun notifySpeakerEnabled(enabled: Boolean)

    val observeMicrophoneEnabled: Observable<Boolean>
    fun notifyMicrophoneEnabled(enabled: Boolean)

    val observeCameraEnabled: Observable<Boolean>
    fun notifyCameraEnabled(enabled: Boolean)

    val observeAudioOutputsCount: Observable<Int>
    fun notifyAudioOutputsCount(count: Int)

    val observeCurrentAudioDevice: Observable<Unit>
    fun notifyCurrentAudioDevice()
}
