/*
 * Keeps call state in RxJava 1 subjects and serves it through both ControlsRepository and
 * SharingRepository. Callers push values through the notify and init methods, and each method
 * feeds one subject. Subscribers read each subject only through its matching observable. Speaker,
 * camera, ICE connection and call parameters use BehaviorSubjects, so a new subscriber first gets
 * the latest value. The other streams use PublishSubjects and deliver only values sent after
 * subscribing.
 */
package com.galrinex.sdk.model

import com.galrinex.sdk.model.connection.CallConnectionParameters
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

/**
 * This class holds call state and publishes control and sharing events to its observers
 */
class CallActivityRepository : ControlsRepository, SharingRepository {

    /**
     * Created with no initial value, so subscribers get nothing until the first
     * notifySpeakerEnabled call.
     */
    private val speakerEnabled = BehaviorSubject.create<Boolean>()
    /**
     * asObservable hides the subject, so subscribers cannot push values themselves.
     */
    override val observeSpeakerEnabled: Observable<Boolean> = speakerEnabled.asObservable()

    /**
     * A PublishSubject, so a microphone state sent before a subscriber attaches never reaches it.
     */
    private val microphoneEnabled = PublishSubject.create<Boolean>()
    override val observeMicrophoneEnabled: Observable<Boolean> = microphoneEnabled.asObservable()

    private val cameraEnabled = BehaviorSubject.create<Boolean>()
    override val observeCameraEnabled: Observable<Boolean> = cameraEnabled.asObservable()

    private val iceConnected = BehaviorSubject.create<Boolean>()
    override val observeIceConnected: Observable<Boolean> = iceConnected.asObservable()

    private val callParams = BehaviorSubject.create<CallConnectionParameters>()
    override val observeCallParams: Observable<CallConnectionParameters> = callParams.asObservable()

    private val sharingScreenInFront = PublishSubject.create<Boolean>()
    override val observeSharingScreenInFront: Observable<Boolean> = sharingScreenInFront.asObservable()

    private val audioOutputsCount = PublishSubject.create<Int>()
    override val observeAudioOutputsCount: Observable<Int> = audioOutputsCount.asObservable()

    /**
     * Carries no data: each Unit emission only marks a notifyCurrentAudioDevice call.
     */
    private val currentAudioDevice = PublishSubject.create<Unit>()
    override val observeCurrentAudioDevice: Observable<Unit> = currentAudioDevice.asObservable()

    override fun notifySpeakerEnabled(enabled: Boolean) = speakerEnabled.onNext(enabled)
    override fun notifyMicrophoneEnabled(enabled: Boolean) = microphoneEnabled.onNext(enabled)
    override fun notifyCameraEnabled(enabled: Boolean) = cameraEnabled.onNext(enabled)
    override fun notifyIceConnected(connected: Boolean) = iceConnected.onNext(connected)
    override fun notifySharingInFront(inFront: Boolean) = sharingScreenInFront.onNext(inFront)
    override fun initCallParams(params: CallConnectionParameters) = callParams.onNext(params)
    override fun notifyAudioOutputsCount(count: Int) = audioOutputsCount.onNext(count)
    override fun notifyCurrentAudioDevice() = currentAudioDevice.onNext(Unit)
}
