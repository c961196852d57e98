package com.galrinex.sdk.fragments

import android.graphics.Rect
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.getActivityMargin
import com.galrinex.sdk.extensions.getBiggerMargin
import com.galrinex.sdk.extensions.getCallStripeSize
import com.galrinex.sdk.extensions.getLandscape
import com.galrinex.sdk.extensions.getLargerScreens
import com.galrinex.sdk.extensions.getMetrics
import com.galrinex.sdk.extensions.getNavigationBarHeight
import com.galrinex.sdk.extensions.getNavigationBarRight
import com.galrinex.sdk.extensions.getNavigationBarSize
import com.galrinex.sdk.extensions.getRealScreenSize
import com.galrinex.sdk.extensions.getSmallMargin
import com.galrinex.sdk.extensions.getTinyMargin
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.CallRecordingIndicator
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.WaitingView
import java.util.HashMap

class CallFragment : Fragment() {

    private lateinit var activity: CallActivity
    private lateinit var dragLayout: DragLayout
    lateinit var chatView : ChatView

    private var fullscreen = false
    private var waitingView: WaitingView? = null
    private var sidebarChatWidth = 0
    private var wasChatBottomMarginSet = false

    //region Corner items positioning
    private val recordingDescriptionX: Float
        get() = if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
            // In TOP_LEFT the description sits left of the indicator's right-aligned slot;
            // otherwise it sits right of the indicator, which is pinned at the activity margin.
            getNewX(view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)) - view!!.findViewById<TextView>(R.id.call_recording_indicator_description).width - context!!.getSmallMargin()
        } else {
            (view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).width + context!!.getActivityMargin()) + context!!.getSmallMargin()
        }

    private fun getNewX(view: View): Float {
        // Right-aligned X for a corner item. With width 1080, right side 300, view 100 and margin
        // 16, this gives 664.
        return context!!.getMetrics().widthPixels.toFloat() - getRightSideWidth() - view.width - context!!.getActivityMargin()
    }

    private fun getRightSideWidth(): Int {
        var fullscreenX = 0
        // Only in fullscreen landscape on smaller screens is the navigation bar width taken off,
        // letting corner items move right over it. With a 300 px sidebar and a 126 px bar this
        // gives 174.
        if (fullscreen && context!!.getLandscape() && !context!!.getLargerScreens()) {
            fullscreenX = -context!!.getNavigationBarSize().x
        }
        return sidebarChatWidth + fullscreenX
    }

    fun moveAllCornerItems() {
        moveRecordingOrReportIndicatorX()
        moveMultipartyCountdown()
        updateRecordingIndicatorY()
    }

    private fun moveRecordingOrReportIndicatorX() {
        // Without a context the fragment is detached and the lookups below would throw.
        if (context == null) return
        val newX: Float
        if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
            newX = getNewX(view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator)) - context!!.getTinyMargin()
        } else {
            newX = context!!.getActivityMargin()
        }

        view!!.findViewById<CallRecordingIndicator>(R.id.call_recording_indicator).animate().x(newX)
        view!!.findViewById<TextView>(R.id.call_recording_indicator_description).animate().x(recordingDescriptionX)
    }

    private fun moveMultipartyCountdown() {
        // The countdown view may be absent from the layout, hence the safe calls.
        view!!.findViewById<TextView>(R.id.multiparty_countdown)?.animate()?.x(multipartyCountdownX)?.y(topY)
    }

    private val multipartyCountdownX: Float
        get() =
            if (DragLayout.position == DragLayout.Position.TOP_LEFT) {
                getNewX(view!!.findViewById<TextView>(R.id.multiparty_countdown))
            } else {
                context!!.getActivityMargin()
            }

    /**
     * Right-aligns the stripe beside the sidebar chat. In fullscreen with a right-side navigation
     * bar, the bar's width is added, so the stripe moves into the space the bar would take.
     */
    val stripeX: Float
        get() = (context!!.getMetrics().widthPixels - view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).width - sidebarChatWidth + if (fullscreen && context!!.getNavigationBarRight()) context!!.getNavigationBarSize().x else 0).toFloat()

    val stripeY: Float
        get() {
            // The base Y puts the stripe at the bottom of the real screen. Outside fullscreen it
            // is raised above the call buttons, the navigation bar and a margin. In fullscreen
            // with the tablet landscape chat visible, it is raised by the navigation bar height.
            val defaultMargin = context!!.getRealScreenSize().y - context!!.getCallStripeSize()
            if (fullscreen && isTabletLandscapeChatVisible()) {
                return (defaultMargin - context!!.getNavigationBarSize().y).toFloat()
            } else if (!fullscreen) {
                return (defaultMargin - (bottomButtonsHeight + context!!.getBiggerMargin())).toFloat()
            }

            return defaultMargin.toFloat()
        }

    private val bottomButtonsHeight: Float
        get() = view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).height + context!!.getNavigationBarHeight().toFloat()

    private fun refreshAppParticipants() {
        // Widths are only known after layout. The listener removes itself on the first pass, so
        // the items are placed once per call.
        getDragRenderer().viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        getDragRenderer().viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        moveAllCornerItems()
                        val stripeHolder = view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                        if (stripeHolder.isVisible) {
                            view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).animate().x(stripeX).y(stripeY)
                        }
                    }
                })
    }
    //endregion

    //region Waiting
    //region Waiting Animating Dots
    private fun setupWaitingView() {
        waitingView = getWaitingView()
        waitingView!!.startDots()
    }

    private fun getWaitingView(): WaitingView {
        val waiting: WaitingView
        // An inflated ViewStub leaves the hierarchy, so each stub can be inflated only once.
        if (activity.isDirectCode) {
            val stub = view!!.findViewById<ViewStub>(R.id.direct_waiting)
            waiting = stub.inflate() as WaitingView
        } else if (activity.isShuffleCall) {
            val stub = view!!.findViewById<ViewStub>(R.id.shuffle_waiting)
            waiting = stub.inflate() as WaitingView
        } else {
            val stub = view!!.findViewById<ViewStub>(R.id.basic_waiting)
            waiting = stub.inflate() as WaitingView
        }

        return waiting
    }
    //endregion
    //endregion

    internal fun showDragLayout() {
        dragLayout.beVisible()
        grabAvatar(SENDER)
    }

    internal fun setBottomChatMargin() {
        // The transparent chat lives in a FrameLayout and the sidebar chat in a RelativeLayout, so
        // the layout params cast depends on which one is in use.
        if (chatView == view!!.findViewById<View>(R.id.chat_transparent)) {
            val bottomMargin = (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin
            (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin = getChatBottomMargin()

            // Layout is requested only when the margin actually changed.
            if (bottomMargin != (chatView.layoutParams as FrameLayout.LayoutParams).bottomMargin) {
                chatView.requestLayout()
            }
        } else {
            val bottomMargin = (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin
            (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin = if (isKeyboardVisible) getChatBottomMargin() else context!!.getNavigationBarSize().y

            if (bottomMargin != (chatView.layoutParams as RelativeLayout.LayoutParams).bottomMargin) {
                chatView.requestLayout()
            }
        }

        wasChatBottomMarginSet = true
    }

    private fun getChatBottomMargin(): Int {
        // The chat clears the navigation bar plus either the keyboard and a normal margin, or the
        // call buttons with their bottom padding.
        var keyboardOffset = context!!.getNavigationBarHeight()
        keyboardOffset += if (isKeyboardVisible) {
            keyboardHeight + resources.getDimension(R.dimen.grv_normal_margin).toInt()
        } else {
            view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).height +
                    view!!.findViewById<RelativeLayout>(R.id.buttons_call_layout).paddingBottom
        }
        return keyboardOffset
    }

    internal fun updateSidebarChatWidth(width: Int) {
        dragLayout.setSidebarChatWidth(width)
        // getRightSideWidth and stripeX read this width, so it must match what the drag layout was
        // given.
        sidebarChatWidth = width
    }

    internal val isKeyboardVisible: Boolean
        get() = keyboardHeight > 0

    //region Keyboard layout changes
    private val keyboardHeight: Int
        get() {
            // View height minus the bottom of the visible frame minus the navigation bar. For
            // 1920, 1100 and 126 this gives 694. A value of zero or less means no keyboard.
            val r = Rect()
            view!!.getWindowVisibleDisplayFrame(r)
            val screenHeight = view!!.height
            return screenHeight - r.bottom - context!!.getNavigationBarHeight()
        }
    //endregion

    internal fun refreshDragLayoutPosition() {
        // The preview is repositioned with its current visibility and is shown only when it has
        // video.
        dragLayout.refreshPreviewPosition(dragLayout.isVisible)
        if (dragLayout.hasVideo) {
            dragLayout.beVisible()
        }
    }

    private fun recheckCornerItems() {
        // This recheck runs after one second, and only if the activity has not been destroyed by
        // then.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!activity.isDestroyed) {
                    moveAllCornerItems()
                    dragLayout.recalculatePosition()
                }
            }
        }, 1000)
    }

    internal fun createFragmentVideoRenderers() {
        if (!activity.peerController.videoCallEnabled) {
            dragLayout.beInvisible()
        }

        for (layout in participantLayouts.values) {
            // rootEglBase must already be set, or this throws.
            layout.initialize(activity, activity.rootEglBase!!.eglBaseContext,
                activity.peerController.videoCallEnabled)
        }

        updateVideoView()
    }

    companion object {

        /**
         * Because it lives in the companion object, this map is shared by every CallFragment
         * instance and outlives any single one.
         */
        private val participantLayouts: MutableMap<String, CallLayout> = HashMap()
    }
}
