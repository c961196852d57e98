package com.galrinex.sdk.fragments

import android.os.Handler
import android.support.v4.app.Fragment
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.*
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.model.response.WebSocketMessage
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.ShuffleWaitingView
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Action1

class CallFragment : Fragment() {

    private lateinit var activity: CallActivity

    private var holder: View? = null

    private val SHUFFLE_HINTS_HIDE_DELAY = 5000L
    private lateinit var shuffleHintsHandler: Handler

    private var isAdLoading = false
    private var shouldShowTopAd = false
    private var topAdView: AdView? = null

    private var isRoomLocked = false

    private lateinit var multipartyCountdownStatus: MultipartyCountdown
    private var multipartyCountdownSeconds = 0

    private var calleeBackgroundUrl: String? = null

    private lateinit var screenSharingChannels: ArrayList<String>

    enum class MultipartyCountdown { HIDDEN, SHOWN, TICKING }

    internal fun showShuffleHints() {
        logCs("CallFragment show shuffle hints")

        // A ViewStub is replaced by its layout when inflated, so this can only run once per view.
        view!!.findViewById<ViewStub>(R.id.shuffle_hints_stub).inflate() // Create view

        // We are going to display the shuffle hints over the local video.
        // So we must add the status bar size to all the Y's
        val statusBarHeight = getStatusBarHeight(context!!)
        view!!.findViewById<ImageView>(R.id.shuffle_hints_report_user).run { y += statusBarHeight }
        view!!.findViewById<ImageView>(R.id.shuffle_hints_top_arrow).run { y += statusBarHeight }
        view!!.findViewById<ImageView>(R.id.shuffle_hints_top_text).run { y += statusBarHeight }

        // Hide shuffle waiting view
        view!!.findViewById<ShuffleWaitingView>(R.id.shuffle_waiting_view)?.let { beGone(it) }

        view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder)?.setOnClickListener { hideShuffleHints() }
        shuffleHintsHandler.postDelayed({ hideShuffleHints() }, SHUFFLE_HINTS_HIDE_DELAY)
    }

    private fun hideShuffleHints() {
        logCs("CallFragment hide shuffle hints")

        // The auto-hide runnable can fire after the activity has gone, so nothing must run then.
        if (activity.isDestroyed) return

        // Clears the pending auto-hide so a tap followed by the timer does not call sendJoin and
        // schedulePing twice.
        shuffleHintsHandler.removeCallbacksAndMessages(null)
        view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder)?.let { beGone(it) }
        beVisible(view!!.findViewById<ShuffleWaitingView>(R.id.shuffle_waiting_view))
        activity.sendJoin()
        activity.schedulePing()

        checkShouldShowTopAd()
    }

    internal fun onRenegotiationStarted(channel: String) {
        updateVideoButtons(false)
    }

    internal fun onRenegotiationEnded(channel: String) {
        updateVideoButtons(true)
    }

    /**
     * A null time hides the countdown and resets it to HIDDEN, which also ends any ticking
     * subscription. A time is only applied from HIDDEN, so later messages while SHOWN or TICKING
     * do not reset the value.
     */
    internal fun onCallTimeoutChanged(message: WebSocketMessage) {
        if (message.time == null) {
            fadeOut(view!!.findViewById<TextView>(R.id.multiparty_countdown))
            multipartyCountdownStatus = MultipartyCountdown.HIDDEN
        } else if (multipartyCountdownStatus == MultipartyCountdown.HIDDEN) {
            multipartyCountdownStatus = MultipartyCountdown.SHOWN
            // The time is in milliseconds: 90000 becomes 90 seconds.
            multipartyCountdownSeconds = message.time!! / 1000
            view!!.findViewById<TextView>(R.id.multiparty_countdown).text = Html.fromHtml(
                    String.format(getString(R.string.grv_peer_to_peer_countdown), formatTime(multipartyCountdownSeconds)))
            view!!.findViewById<TextView>(R.id.multiparty_countdown).x = getMultipartyCountdownX()
            fadeIn(view!!.findViewById<TextView>(R.id.multiparty_countdown))
        }
    }

    private fun startMultipartyCountdown() {
        multipartyCountdownStatus = MultipartyCountdown.TICKING

        // Each tick shows the current value and then decrements, so starting at 90 the first
        // update, after one second, still shows 90. The subscription ends on the tick after the
        // status becomes HIDDEN.
        activity.bind(Observable.interval(1, TimeUnit.SECONDS).timeInterval().takeUntil { multipartyCountdownStatus == MultipartyCountdown.HIDDEN }, Action1 {
            view!!.findViewById<TextView>(R.id.multiparty_countdown)?.text =
                    Html.fromHtml(String.format(getString(R.string.grv_peer_to_peer_countdown), formatTime(multipartyCountdownSeconds)))
            multipartyCountdownSeconds--
        })
    }

    private fun toggleRoomLock() {
        // Flipped locally before sending; onRoomLockChanged later overwrites it with the value it
        // receives.
        isRoomLocked = !isRoomLocked
        activity.sendRoomLockChanged(isRoomLocked)
    }

    internal fun onRoomLockChanged(locked: Boolean) {
        // Lock updates can arrive after the fragment is detached, when view and context are null.
        if (!isAdded) return

        isRoomLocked = locked

        // Locked hides the code and share button and moves the lock to the start edge. In RTL that
        // edge is after the share and code widths plus the margin.
        if (locked) {
            view!!.findViewById<ImageView>(R.id.controlbar_lock).setImageResource(R.drawable.grv_ic_locked)
            fadeOut(view!!.findViewById<TextView>(R.id.controlbar_code))
            view!!.findViewById<ImageView>(R.id.controlbar_share).animate().alpha(0f).withEndAction {
                // Runs when the fade ends, by which time the view may be gone, hence the null-safe
                // lookups.
                view!!.findViewById<ImageView>(R.id.controlbar_share)?.let { beInvisible(it) }
                view!!.findViewById<ImageView>(R.id.controlbar_lock)?.animate()?.setDuration(300)?.x(
                        if (isLTRLayout(context!!)) {
                            0f
                        } else {
                            view!!.findViewById<ImageView>(R.id.controlbar_share).width.toFloat() +
                                    view!!.findViewById<TextView>(R.id.controlbar_code).width + getActivityMargin(context!!)
                        })
            }
        } else {
            view!!.findViewById<ImageView>(R.id.controlbar_lock).setImageResource(R.drawable.grv_ic_unlocked)
            view!!.findViewById<ImageView>(R.id.controlbar_lock).animate().setDuration(300)
                    .x(if (isLTRLayout(context!!)) view!!.findViewById<ImageView>(R.id.controlbar_share).right.toFloat() else 0f)
            fadeIn(view!!.findViewById<TextView>(R.id.controlbar_code))
            fadeIn(view!!.findViewById<ImageView>(R.id.controlbar_share))
        }
    }

    internal fun updateFitting(message: WebSocketMessage) {
        var channel = message.channel!!

        // In a one-to-one call the message channel is ignored and the other party's channel is
        // used.
        if (!isMultiparty()) {
            channel = getNonSenderChannel()
        }

        if (message.mode == "fit") {
            screenSharingChannels.add(channel)
            getRendererForChannel(channel).toggleForceFit(true)
        } else {
            // Leaving fit mode clears forced fit on both renderers, whichever one the channel
            // used.
            screenSharingChannels.remove(channel)
            getDragRenderer().toggleForceFit(false)
            getMaximizedRenderer().toggleForceFit(false)
        }

        val peer = activity.peerController.getPeerConnection(SENDER)
        peer?.sdpObserver?.streamChanged = true
    }

    internal fun setupCalleeBranding(username: String) {
        logCs("CallFragment setup callee branding")
        // Branding is fetched on a separate thread and applied on the UI thread. Any exception
        // leaves the default look in place.
        Thread(SetupCalleeBranding(this, username)).start()
    }

    private fun setupCalleeLogo(url: String?) {
        // A null or empty URL leaves the avatar hidden.
        if (url != null && url.isNotEmpty()) {
            beVisible(view!!.findViewById<ImageView>(R.id.direct_call_callee_avatar))
            Glide.with(context!!).load(url).into(view!!.findViewById<ImageView>(R.id.direct_call_callee_avatar))
        }
    }

    private fun setupCalleeBackground(url: String?) {
        if (url != null && url.isNotEmpty()) {
            calleeBackgroundUrl = url
            beVisible(view!!.findViewById<ImageView>(R.id.direct_call_callee_background))
            // Sized to the real screen and center-cropped so the image fills the whole display.
            Glide.with(context!!).load(url).apply(RequestOptions().centerCrop().override(getRealScreenSize(context!!).x, getRealScreenSize(context!!).y))
                    .into(view!!.findViewById<ImageView>(R.id.direct_call_callee_background))
        }
    }

    private fun createAd() {
        if (!activity.isOurApp()) return

        // isAdLoading stops a second load from starting while one is pending. It is only cleared
        // in onAdLoaded.
        if (checkShouldShowTopAd() && !isAdLoading) {
            // The previous banner is destroyed and detached before a new one is added.
            topAdView?.destroy()

            holder!!.findViewById<FrameLayout>(R.id.top_ad_holder).removeView(topAdView)

            isAdLoading = true

            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Keeps the banner clear of a navigation bar on the right side.
            if (getNavigationBarRight(context!!)) params.rightMargin = getNavigationBarSize(context!!).x

            val adView = AdView(context).apply {
                beVisible(this)

                adSize = AdSize.SMART_BANNER
                adUnitId = getString(if (CallActivity.isGalrinexApp()) R.string.grv_top_ad_unit_id else R.string.grv_top_ad_unit_id_shuffle)
                y = getStatusBarHeight(context!!)

                layoutParams = params
            }

            holder!!.findViewById<FrameLayout>(R.id.top_ad_holder).addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            topAdView = adView

            topAdView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The conditions are checked again because the call state can change while the
                    // ad loads.
                    if (!activity.isDestroyed && context != null && isAdded && topAdView != null) {
                        isAdLoading = false
                        if (checkShouldShowTopAd()) {
                            adLoaded()
                        } else {
                            hideAd()
                        }
                    }
                }
            }
        }
    }

    private fun tryShowAd() {
        if (checkShouldShowTopAd()) {
            setupAd()
        }
    }

    private fun checkShouldShowTopAd(): Boolean {
        // Shows only before ICE connects, and not in landscape on a small screen. Shuffle hints
        // must be absent or gone.
        return shouldShowTopAd && !activity.isDestroyed && !CallActivity.iceConnected &&
                (getPortrait(context!!) || !getSmallScreen(context!!)) && !activity.isDirectCode() &&
                (view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder) == null || isGone(view!!.findViewById<RelativeLayout>(R.id.shuffle_hints_holder)))
    }

    private inner class SetupCalleeBranding internal constructor(private val fragment: CallFragment, private val username: String?) : Runnable {
        override fun run() {
            try {
                val apiResponse = BrandingWorker(activity).getCalleeBranding(activity.code, username)

                if (apiResponse.branding?.logo != null) {
                    activity.runOnUiThread { fragment.setupCalleeLogo(apiResponse.branding?.logo) }
                }

                if (apiResponse.branding?.background != null) {
                    activity.runOnUiThread { fragment.setupCalleeBackground(apiResponse.branding?.background) }
                }
            } catch (ignored: Exception) {
            }

        }
    }
}
