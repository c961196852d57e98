/*
 * A ViewPager that can be told to ignore touches: if isSwipingEnabled is false, or if
 * DragLayout.isDragged is set while intercepting, it neither pages nor intercepts. Both touch
 * paths pass each event through isSwipeAllowed, which records the down x in startX. Any exception
 * from the base pager is swallowed, and the event is then reported as unhandled.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

open class MyViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var isSwipingEnabled: Boolean = true

    internal var startX = 0f
    internal var preventSwipeLeft = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipingEnabled) {
            try {
                if (isSwipeAllowed(ev)) {
                    return super.onTouchEvent(ev)
                }
            } catch (ignored: Exception) {
            }
        }

        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipingEnabled) {
            if (DragLayout.isDragged) {
                return false
            }

            try {
                if (isSwipeAllowed(ev)) {
                    return super.onInterceptTouchEvent(ev)
                }
            } catch (ignored: Exception) {

            }
        }

        return false
    }

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // A move to the right of the down point is blocked only when preventSwipeLeft is
                // set; every other action passes.
                if (event.x > startX && preventSwipeLeft) {
                    return false
                }
            }
        }
        return true
    }
}
