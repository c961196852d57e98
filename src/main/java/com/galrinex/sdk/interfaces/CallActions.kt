package com.galrinex.sdk.interfaces

/**
 * The call controls the Galrinex companion functions reach while a call is running.
 */
interface CallActions {
    fun switchCamera(useFront: Boolean)
    fun toggleVideo(enable: Boolean)
    fun toggleAudio(enable: Boolean)
    fun toggleRoomLock(enable: Boolean)
    fun toggleRecording(enable: Boolean, layout: Int)
    fun toggleRecording(enable: Boolean)
    fun tokenSigned(token: String)
    fun endCall()
}
