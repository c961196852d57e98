/*
 * Ties the screen to the proximity sensor during calls: updateProximitySensorMode acquires or
 * releases a proximity screen-off wake lock, while an inner display listener watches the default
 * display and runs the callback whenever it goes from off to on. The listener is registered in the
 * constructor, so tearDown must be called to unregister it and release the lock. Both public entry
 * points are synchronized on the controller.
 */
package com.galrinex.sdk.utils.hardwareUtils

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.PowerManager
import android.view.Display
import com.galrinex.sdk.extensions.logDebug

/**
 * Holds a proximity wake lock to turn the screen off during audio calls
 * and runs the callback when the default display turns back on.
 */
class ProximitySensorController(context: Context, private val callback: Runnable) {
    private val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Null when the device does not support proximity wake locks; every use checks for null, so on
     * such devices the controller only relays display changes.
     */
    private val mProximityWakeLock: PowerManager.WakeLock? =
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK))
            this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)
        else
            null

    private val mDisplayListener: ProximityDisplayListener

    init {
        val mDisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        mDisplayListener = ProximityDisplayListener(context, mDisplayManager)
        mDisplayListener.register()
    }

    @Synchronized
    fun tearDown() {
        mDisplayListener.unregister()
        turnOffProximitySensor()
    }

    private fun turnOnProximitySensor() {
        // Acquiring only while not held keeps the default reference-counted lock at a single
        // count, so one release frees it.
        if (this.mProximityWakeLock != null && !this.mProximityWakeLock.isHeld)
            this.mProximityWakeLock.acquire()
    }

    private fun turnOffProximitySensor() {
        if (this.mProximityWakeLock != null && this.mProximityWakeLock.isHeld)
            // On Lollipop and later this flag keeps the screen off until the object leaves the
            // sensor, instead of turning it on at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                this.mProximityWakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
            else
                this.mProximityWakeLock.release()
    }

    @Synchronized
    fun updateProximitySensorMode(start: Boolean) {
        if (start)
            this.turnOnProximitySensor()
        else
            this.turnOffProximitySensor()
    }

    /**
     * Both transitions are logged, but only a transition to on runs the callback.
     */
    internal fun onDisplayStateChanged(isDisplayOn: Boolean) {
        logDebug("Proximitysensor turning display ${if(isDisplayOn) "on" else "off"}")
        if (isDisplayOn)
            this.callback.run()
    }

    inner class ProximityDisplayListener(
            private val context: Context,
            private val mDisplayManager: DisplayManager) : DisplayManager.DisplayListener {
        /**
         * Starts true, so the callback fires only after a full cycle. An off report stores false,
         * and the next on report fires it once.
         */
        private var isDisplayOn: Boolean = true

        internal fun register() {
            // A null handler delivers the callbacks on the looper of the thread that registers.
            this.mDisplayManager.registerDisplayListener(this, null)
        }

        internal fun unregister() {
            this.mDisplayManager.unregisterDisplayListener(this)
        }

        override fun onDisplayChanged(displayId: Int) {
            if (displayId == Display.DEFAULT_DISPLAY) {
                val displayOn = this.isDisplayOn()
                if (displayOn != isDisplayOn) {
                    isDisplayOn = displayOn
                    onDisplayStateChanged(isDisplayOn)
                }
            }
        }

        override fun onDisplayAdded(displayId: Int) {

        }

        override fun onDisplayRemoved(displayId: Int) {

        }

        private fun isDisplayOn(): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                val displayManager = this.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
                display.state == Display.STATE_ON
            } else {
                powerManager.isScreenOn
            }
        }
    }

    companion object {
        private val TAG = ProximitySensorController::class.java.simpleName
    }
}
