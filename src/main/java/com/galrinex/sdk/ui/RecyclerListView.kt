/*
 * A RecyclerView with a linear, bottom-stacked layout that shows ListItem entries through its own
 * RecyclerAdapter, which add and clear fill and empty. A touch counts as a tap when the finger
 * lifts within 150 ms and moves under 20 px on each axis from its down point. A tap hides the
 * keyboard, which requires the view's context to be an Activity, and every event still goes on to
 * normal scrolling. The showAs infix builds a ListItem from a layout id and a binding lambda.
 */
package com.galrinex.sdk.ui

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galrinex.sdk.extensions.hideKeyboard

class RecyclerListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private val CLICK_MAX_DURATION = 150
    private val CLICK_DIST_PX = 20

    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private val itemsAdapter = RecyclerAdapter()

    private var startX = 0f
    private var startY = 0f
    private var startMS: Long = 0

    private var state: Parcelable? = null

    init {
        setHasFixedSize(true)
        setLayoutManager(layoutManager)
        adapter = itemsAdapter
        // Rows stack from the bottom, so a short list sits at the bottom of the view.
        layoutManager.stackFromEnd = true
    }

    fun add(item: ListItem) {
        itemsAdapter.addItem(item)
    }

    fun clear() {
        itemsAdapter.clearItems()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        this.state = state
    }

    fun scrollBottom() {
        val count = itemsAdapter.itemCount
        // If the last row is already visible, jump there instead of animating.
        if (layoutManager.findLastVisibleItemPosition() == count - 1) {
            scrollToPosition(count)
        } else {
            smoothScrollToPosition(count)
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                startMS = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                if (now - startMS < CLICK_MAX_DURATION && Math.abs(e.x - startX) < CLICK_DIST_PX && Math.abs(e.y - startY) < CLICK_DIST_PX) {
                    (context as Activity).hideKeyboard()
                }
            }
        }

        return super.onTouchEvent(e)
    }
}

infix fun Int.showAs(show: View.() -> Unit): ListItem = ListItem(this, show)
