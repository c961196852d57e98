package com.galrinex.sdk.fragments

import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beGone
import com.galrinex.sdk.extensions.beGoneIf
import com.galrinex.sdk.extensions.beInvisible
import com.galrinex.sdk.extensions.beVisible
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.fadeIn
import com.galrinex.sdk.extensions.fadeOut
import com.galrinex.sdk.extensions.hideKeyboard
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.metrics
import com.galrinex.sdk.extensions.realScreenSize
import com.galrinex.sdk.extensions.usableScreenSize
import com.galrinex.sdk.model.ChatMessage
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.CallLayout
import com.galrinex.sdk.ui.ChatView
import com.galrinex.sdk.ui.DragLayout
import com.galrinex.sdk.ui.RecyclerListView
import com.galrinex.sdk.ui.StaticLayout

class CallFragment : Fragment() {
    private lateinit var activity: CallActivity
    private var isFragmentVisible = false

    private var wasChatBottomMarginSet = false
    private var waInitialAddedOnStripe = false

    private lateinit var chatView: ChatView
    private lateinit var dragLayout: DragLayout
    private var maximizedLayout: StaticLayout? = null

    private val chatMessages = ArrayList<ChatMessage>()
    private var chatLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var maximizedChannel: String? = null
    private val participantChannels = ArrayList<String>()
    private val screenSharingChannels = ArrayList<String>()
    private val muteStates = HashMap<String, Boolean>()

    internal fun remoteMediaStreamChanged(hasVideo: Boolean, channel: String) {
        // Streams for channels not in participantChannels are ignored, so a channel must be
        // registered before its stream events arrive.
        if (!participantChannels.contains(channel)) return

        // In one-to-one calls every remote stream belongs to the single non-sender layout
        val layoutChannel = when {
            isMultipartyOrRecording() -> channel
            else -> nonSenderChannel
        }

        // A participant layout must already exist for layoutChannel; the stripe layout is optional
        // and skipped when absent.
        participantLayouts[layoutChannel]!!.setHasVideo(hasVideo)
        stripeLayouts[layoutChannel]?.setHasVideo(hasVideo)

        streamsChanged()

        when {
            hasVideo -> grabAvatar(layoutChannel)
        }

        when {
            // The maximized view mirrors the channel's video state only while that channel, not
            // the sender, is maximized.
            channel == maximizedChannel && !isSenderMaximized() -> maximizedLayout!!.setHasVideo(hasVideo)
        }

        when {
            isMultiparty() -> {
                when {
                    // The first stream event in a multiparty call puts the non-sender channel on
                    // the stripe; the flag set below limits this to once per fragment.
                    !waInitialAddedOnStripe -> {
                        val initialChannel = nonSenderChannel
                        addLayoutToStripe(initialChannel)

                        activity.peerController.updateStreamRenderer(initialChannel,
                                stripeLayouts[initialChannel]!!.renderer, true)
                        stripeLayouts[initialChannel]!!.toggleMutedIconVisibility(
                                isMultiparty() && muteStates[initialChannel] == true)
                        stripeLayouts[initialChannel]!!
                                .findViewById<ImageView>(R.id.static_video_maximized_marker).beVisible()
                        (stripeLayouts[initialChannel] as StaticLayout).stopProgressDots()

                        waInitialAddedOnStripe = true
                        // Force-fit is enabled only when that initial channel is sharing its
                        // screen.
                        maximizedRenderer.toggleForceFit(screenSharingChannels.contains(initialChannel))
                    }

                    layoutChannel == maximizedChannel -> {
                        // When the stripe and participant maps hold the same layout for this
                        // channel, the stream renders into the maximized layout instead.
                        val layout = if (stripeLayouts[channel] == participantLayouts[channel]) {
                            maximizedLayout
                        } else {
                            stripeLayouts[channel]
                        }
                        activity.peerController.updateStreamRenderer(channel, layout!!.renderer, true)
                    }
                }
            }
        }

        when {
            // A stripe tile stops its progress dots once a stream event arrives for it.
            isMultiparty() && stripeLayouts[layoutChannel] is StaticLayout ->
                (stripeLayouts[layoutChannel] as StaticLayout).stopProgressDots()
        }

        when {
            layoutChannel == maximizedChannel -> updateMaximizedRendererColor()
        }
    }

    private fun toggleChat() {
        // Chat cannot be opened or closed until ICE is connected.
        if (!CallActivity.iceConnected) return

        when {
            chatView.isVisible -> returnFromChat()
            else -> goToChat()
        }

        when {
            // On tablet landscape the sidebar width changes, so the draggable view's bounds are
            // rechecked.
            isTabletLandscape() -> dragLayout.checkBounds(false)
        }
    }

    private fun goToChat() {
        "CallFragment goToChat".logCs()

        activity.checkProximitySensor()

        when {
            isTabletLandscape() -> {
                val sidebar = view!!.findViewById<View>(R.id.chat_sidebar)
                val params = sidebar.layoutParams
                // The sidebar takes one third of the screen width, e.g. 1920 px gives 640 px.
                params.width = context!!.metrics.widthPixels / 3
                updateSidebarChatWidth(context!!.metrics.widthPixels / 3)

                dragRenderer.toggleForceFit(true)
                maximizedRenderer.toggleForceFit(true)
                maximizedRenderer.requestLayout()
            }

            else -> {
                toggleMultipartyStripeVisibility(false)
                view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().alpha(0f)
                view!!.findViewById<ImageView>(R.id.controlbar_gradient).fadeOut()

                when {
                    // When the bottom margin is already set, chat is shown now; otherwise the
                    // layout listener shows it after setting the margin.
                    wasChatBottomMarginSet -> chatView.beVisible()
                }
            }
        }

        activity.shouldHideUINext(isTabletLandscape())

        recheckCornerItems()

        view!!.findViewById<ImageView>(R.id.button_chat).setImageResource(R.drawable.grv_ic_chat_active)
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).clearAnimation()
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).beInvisible()
        view!!.findViewById<ImageView>(R.id.button_chat).isActivated = true

        val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
        fragmentLayout.isClickable = true

        dragLayout.recalculatePosition()

        // This listener fires on every layout pass until returnFromChat removes it, so each
        // keyboard change re-applies the sizing below.
        view!!.findViewById<RecyclerListView>(R.id.chat_messages).viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener keeps a reference to itself so returnFromChat can remove
                        // it.
                        chatLayoutListener = this

                        // Layout passes are ignored while the fragment is not visible.
                        if (!isFragmentVisible) return

                        val isKeyboardVisible = isKeyboardVisible()

                        when {
                            chatView == view!!.findViewById<View>(R.id.chat_transparent) -> {
                                view!!.findViewById<ImageView>(R.id.controlbar_call_report).fadeOut()
                                view!!.findViewById<View>(R.id.call_actions).beGoneIf(isKeyboardVisible)

                                activity.checkProximitySensor()
                            }

                            else -> {
                                val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
                                fragmentLayout.isClickable = isKeyboardVisible

                                val params = maximizedLayout!!.layoutParams
                                // The maximized view fills the space left by chat, e.g. 1920 px
                                // usable minus 640 px chat gives 1280 px.
                                params.width = context!!.usableScreenSize.x - chatView.width

                                maximizedRenderer.recheckScaleType()
                                updateSidebarChatWidth(chatView.width)

                                when {
                                    view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                            .isVisible -> {
                                        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                                .animate().x(stripeX)
                                    }
                                }
                            }
                        }

                        // The margin is applied before chat is shown.
                        setBottomChatMargin()

                        chatView.beVisible()
                    }
                })
    }

    internal fun returnFromChat() {
        "CallFragment returnFromChat".logCs()

        activity.showSystemUi()
        activity.hideKeyboard()

        chatView.beGone()

        activity.checkProximitySensor()

        updateSidebarChatWidth(0)

        when {
            isTabletLandscape() -> {
                // Collapsing the sidebar to zero gives its width back to the maximized layout.
                view!!.findViewById<View>(R.id.chat_sidebar).layoutParams.width = 0

                maximizedLayout!!.layoutParams.width = context!!.usableScreenSize.x

                dragLayout.requestLayout()

                when {
                    // A screen-sharing channel keeps force-fit after chat closes.
                    !screenSharingChannels.contains(maximizedChannel) -> {
                        dragRenderer.toggleForceFit(false)
                        maximizedRenderer.toggleForceFit(false)
                    }
                }
                maximizedRenderer.requestLayout()

                when {
                    view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                            .isVisible -> {
                        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder)
                                .animate().x(stripeX)
                    }
                }
            }

            else -> {
                when {
                    isMultiparty() -> toggleMultipartyStripeVisibility(true)
                }
            }
        }

        dragLayout.recalculatePosition()

        recheckCornerItems()

        activity.shouldHideUINext(true)

        view!!.findViewById<ImageView>(R.id.button_chat).setImageResource(R.drawable.grv_ic_chat)
        view!!.findViewById<ImageView>(R.id.button_chat).isActivated = false
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).clearAnimation()
        view!!.findViewById<ImageView>(R.id.button_chat_pulse).beInvisible()

        view!!.findViewById<RelativeLayout>(R.id.controlbar_layout).animate().alpha(1f)
        view!!.findViewById<ImageView>(R.id.controlbar_gradient).fadeIn()
        view!!.findViewById<View>(R.id.call_actions).beVisible()

        // Without this removal the listener would keep resizing views after chat is closed.
        view!!.findViewById<RecyclerListView>(R.id.chat_messages).viewTreeObserver
                .removeOnGlobalLayoutListener(chatLayoutListener)

        val fragmentLayout = view!!.findViewById<FrameLayout>(R.id.call_inner_frame)
        fragmentLayout.isClickable = false

        when {
            // The call report button returns only for shuffle calls while visible and connected.
            activity.isShuffleCall && isFragmentVisible && CallActivity.iceConnected -> {
                view!!.findViewById<ImageView>(R.id.controlbar_call_report).fadeIn()
            }
        }
    }

    /**
     * True only when the transparent chat variant is the active chat view and it is shown.
     */
    internal fun isTransparentChatVisible() = chatView == view!!.findViewById<View>(R.id.chat_transparent) &&
            chatView.isVisible

    private fun toggleMultipartyStripeVisibility(visible: Boolean) {
        // The hidden stripe is moved off screen, to twice the real screen height, e.g. 2400 px for
        // a 1200 px screen, and also hidden.
        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).y =
                when {
                    visible -> stripeY
                    else -> context!!.realScreenSize.y * 2f
                }
        view!!.findViewById<HorizontalScrollView>(R.id.call_multiparty_stripe_holder).beVisibleIf(visible)
    }

    internal fun chatMessageReceived(chatMessage: ChatMessage) {
        // Incoming messages are stored before the chat view handles them.
        chatMessages.add(chatMessage)
        chatView.handleMessage(chatMessage)

        when {
            // While chat is closed, a new message switches the chat button to its unread icon and
            // starts the pulse.
            !isChatVisible() -> {
                view!!.findViewById<ImageView>(R.id.button_chat)
                        .setImageResource(R.drawable.grv_ic_chat_unread)
                view!!.findViewById<ImageView>(R.id.button_chat_pulse).beVisible()
                view!!.findViewById<ImageView>(R.id.button_chat_pulse).startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.grv_chat_indicator_pulsing)
                )
            }
        }
    }

    internal fun sendChatMessage(chatMessage: ChatMessage) {
        // Outgoing messages are stored locally and also passed to the activity to send.
        chatMessages.add(chatMessage)
        activity.sendChatMessage(chatMessage)
    }

    /*
        Chat methods | end
    */

    companion object {
        /**
         * Companion state is shared by all instances of this fragment, so these maps outlive any
         * single fragment.
         */
        private var participantLayouts: MutableMap<String, CallLayout> = HashMap()
        private var stripeLayouts: MutableMap<String, CallLayout> = HashMap()
    }
}
