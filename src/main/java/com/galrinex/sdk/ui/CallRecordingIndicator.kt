/*
 * Draws a recording indicator: a fixed inner circle over a background circle whose radius sweeps
 * between the inner and outer radius, one sweep per second, alternating growing and shrinking.
 * After five sweeps the radius stops changing. resetPulses sets startTime, which the timing in
 * onDraw measures from. Every draw requests another, so the view keeps redrawing.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galrinex.sdk.R

class CallRecordingIndicator(context: Context, attrs: AttributeSet) : View(context, attrs) {

    val MAX_RADIUS_VALUE = context.resources.getDimension(R.dimen.grv_recording_indicator_size) / 2
    val MIN_RADIUS_VALUE = context.resources.getDimension(R.dimen.grv_recording_indicator_inner_circle) / 2
    val DIFFERENCE = MAX_RADIUS_VALUE - MIN_RADIUS_VALUE

    var largeRadius = MIN_RADIUS_VALUE
    val MAX_PULSES = 5
    val ANIMATION_DURATION = 1000

    var circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var center = 0f


    var isGrowing = true

    var startTime: Long = 0
    var pulseCnt = 0

    init {
        circlePaint.color = context.resources.getColor(R.color.grv_primary)
        backgroundPaint.color = context.resources.getColor(R.color.grv_recording_indicator_bg)
    }

    fun resetPulses() {
        pulseCnt = 0
        startTime = System.currentTimeMillis()
        isGrowing = true
        largeRadius = MIN_RADIUS_VALUE
    }

    override fun onDraw(canvas: Canvas) {

        if (pulseCnt < MAX_PULSES) {

            // Only the width is read, and the same value serves as both x and y of the center.
            if (center == 0f) {
                center = (measuredWidth / 2).toFloat()
            }

            val currentTime = System.currentTimeMillis()
            val animTime = currentTime - startTime

            // Integer division counts the whole seconds elapsed. For example, at animTime 2500
            // with pulseCnt 1, 2 > 1, so the direction flips and pulseCnt becomes 2. The remaining
            // 500 ms gives a timestamp of 0.5, which puts the radius halfway.
            if (animTime / ANIMATION_DURATION > pulseCnt) {
                isGrowing = !isGrowing
                pulseCnt++
            }

            val animTimeStamp = (animTime % ANIMATION_DURATION).toFloat() / ANIMATION_DURATION
            val circleTimeLine = animTimeStamp * DIFFERENCE

            if (isGrowing) {
                largeRadius = MIN_RADIUS_VALUE + circleTimeLine
            } else {
                largeRadius = MAX_RADIUS_VALUE - circleTimeLine
            }
        }
        canvas.drawCircle(center, center, largeRadius, backgroundPaint)
        canvas.drawCircle(center, center, MIN_RADIUS_VALUE, circlePaint)

        // This redraws the view continuously, even after the pulses stop.
        invalidate()
        super.onDraw(canvas)
    }
}
