package com.galrinex.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.galrinex.sdk.R

class ProgressDots(context: Context, attrs: AttributeSet) : View(context, attrs) {

    // Animation speed
    private val mJumpingSpeed: Int
    // Number of dots
    private var mNumberOfDots = 0
    // Dot drawables
    private var mActiveDot: Drawable? = null
    private var mInactiveDot: Drawable? = null

    // Handle animator
    private var mHandler = Handler()
    private var mRunnable: Runnable? = null

    private val mDotSize: Float
    private val mSpacing: Float

    // Keeps track of dot currently highlighted as the active dot
    private var mActiveDotIndex: Int = 0

    private var isInProgress: Boolean = false

    init {
        // The layout editor gets fixed defaults and no styled attributes. The drawables and
        // mRunnable stay null there, which is why onDraw returns early in edit mode.
        if (isInEditMode) {
            mDotSize = 5f
            mSpacing = 10f

            mJumpingSpeed = 500
        } else {
            isInProgress = false

            // Obtain styles attributes
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.GrvProgressDots, 0, 0)
            try {
                val value = TypedValue()
                // Get dots drawables
                a.getValue(R.styleable.GrvProgressDots_activeDot, value)
                // The attribute must reference a drawable, since only the resourceId of the
                // TypedValue is used.
                mActiveDot = resources.getDrawable(value.resourceId)

                a.getValue(R.styleable.GrvProgressDots_inactiveDot, value)
                mInactiveDot = resources.getDrawable(value.resourceId)

                // Get remaining values for ProgressDots
                mDotSize = a.getDimensionPixelSize(R.styleable.GrvProgressDots_dotSize, 5).toFloat()

                mSpacing = a.getDimensionPixelSize(R.styleable.GrvProgressDots_spacing, 10).toFloat()

                mActiveDotIndex = a.getInteger(R.styleable.GrvProgressDots_activeDotIndex, 0)

                mJumpingSpeed = a.getInt(R.styleable.GrvProgressDots_jumpingSpeed, 500)

                mNumberOfDots = a.getInt(R.styleable.GrvProgressDots_dotCount, 5)

            } finally {
                a.recycle()
            }

            // The index wraps modulo the dot count. A count of zero leaves the index unchanged,
            // which avoids division by zero. The runnable reposts itself every mJumpingSpeed ms
            // until stopProgress removes it.
            mRunnable = Runnable {// Algorithm for determining dot to highlight
                if (mNumberOfDots != 0) {
                    mActiveDotIndex = (mActiveDotIndex + 1) % mNumberOfDots
                }
                // Invoke draw method
                invalidate()

                // Continue animation
                mHandler.postDelayed(mRunnable, mJumpingSpeed.toLong())
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode) return

        // Draw the inactive dots
        for (dotIndex in 0..mNumberOfDots - 1) {
            // Work out dot location
            val dotLeft = (paddingLeft + mSpacing / 2 + dotIndex * (mSpacing + mDotSize)).toInt()

            // Set dot bounds
            mInactiveDot!!.setBounds(dotLeft, paddingTop, (dotLeft + mDotSize).toInt(), paddingTop + mDotSize.toInt())

            // Draw inactive dot.
            mInactiveDot!!.draw(canvas)
        }
        // Draw active dot on top of inactive dots
        if (isInProgress) {
            val dotLeft = (paddingLeft + mSpacing / 2 + mActiveDotIndex * (mSpacing + mDotSize)).toInt()
            mActiveDot!!.setBounds(dotLeft, paddingTop, (dotLeft + mDotSize).toInt(), paddingTop + mDotSize.toInt())

            mActiveDot!!.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Width comes from the spec, height from the dot size and padding
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Height fits exactly one row of dots plus vertical padding. Width is taken from the spec
        // regardless of the dot count.
        setMeasuredDimension(desiredWidth, paddingTop + paddingBottom + mDotSize.toInt())
    }

    fun startProgress() {
        isInProgress = true
        // The index starts at -1 because the runnable advances before drawing, so the first frame
        // highlights dot 0. Removing pending callbacks first keeps a repeated start from running
        // two loops.
        mActiveDotIndex = -1
        // Start progress
        mHandler.removeCallbacks(mRunnable)
        mHandler.post(mRunnable)
    }

    fun stopProgress() {
        isInProgress = false
        // Stop progress
        mHandler.removeCallbacks(mRunnable)
        // The view redraws so the active dot disappears at once, not on the next layout pass.
        invalidate()
    }
}
