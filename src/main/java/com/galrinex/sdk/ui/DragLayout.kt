/*
 * Provides a draggable video preview tile that snaps to one of four screen corners. The touch
 * listener set in onFinishInflate moves the frame with the finger. On release, checkBounds picks
 * the quadrant that holds the frame's center, and moveToPosition turns that corner into
 * coordinates from margins, system bars, ad height and sidebarChatWidth. The corner lives in the
 * companion's position and is pushed to positionSubject. Changes to hasVideo, hasConnection or
 * containsLocalStream recompute renderer visibility on the activity's UI thread, so initialize
 * must supply the activity before those setters or the frame callbacks run.
 */
package com.galrinex.sdk.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.galrinex.sdk.R
import com.galrinex.sdk.api.peerConnection.PeerConnectionClient
import com.galrinex.sdk.extensions.*
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import rx.Observable
import rx.subjects.BehaviorSubject

class DragLayout(context: Context, attrs: AttributeSet? = null) : CallLayout(context, attrs) {

  private var activity: CallActivity? = null
  lateinit var frame: View
  internal var fullscreen = false
  /**
   * Repeated values and changes made while the peer connection is closing are ignored, so teardown
   * does not toggle the views.
   */
  override var hasVideo = false
    set(value) {
      if (field != value && !PeerConnectionClient.isClosing) {
        field = value
        checkRendererVisibility()
      }
    }
  
  internal var sidebarChatWidth = 0

  /**
   * These callbacks can arrive off the main thread, which is why each one hops to the activity's
   * UI thread before touching views.
   */
  private val dragRenderingEvents = object : RendererCommon.RendererEvents {
    override fun onFirstFrameRendered() {
      activity!!.runOnUiThread {
        hasVideo = true
        activity!!.callFragment.showDragLayout()
      }
    }

    override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
      // When isRotationOK rejects the rotation, the axes are swapped, so a 640x480 frame is
      // reported as 480x640.
      val realWidth = if (isRotationOK(rotation)) width else height
      val realHeight = if (isRotationOK(rotation)) height else width
      activity!!.runOnUiThread {
        findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).setupFrameResolution(realWidth, realHeight)
        activity!!.callFragment.refreshDragLayoutPosition()
      }
    }
  }

  enum class Position {
    TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT
  }

  /**
   * Milliseconds, compared against the System.currentTimeMillis difference between ACTION_DOWN and
   * ACTION_UP.
   */
  private val CLICK_MAX_DURATION = 150
  private val SNAP_ANIMATION_DURATION = 300L

  override var hasConnection = true
    set(value) {
      // This runs on every assignment, even an unchanged value or one made during closing, because
      // it comes before the guard.
      renderer.glDrawer?.toggleBlackWhite(value)

      if (field != value && !PeerConnectionClient.isClosing) {
        field = value
        checkRendererVisibility()
      }
    }

  override var containsLocalStream = true
    set(value) {
      if (field != value && !PeerConnectionClient.isClosing) {
        field = value
        checkRendererVisibility()
      }
    }

  lateinit var positionSubject: BehaviorSubject<Position>

  lateinit var observePreviewPosition: Observable<Position>

  init {
    // In the layout editor the subjects are not created, so both lateinit fields stay unset there.
    if (!isInEditMode) {
      positionSubject = BehaviorSubject.create()
      observePreviewPosition = positionSubject.asObservable()
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The lambda captures these locals, so their values persist between the events of one gesture.
    var xDelta = 0
    var yDelta = 0
    var startTime: Long = 0
    frame = findViewById<FrameLayout>(R.id.video_surface_renderer_frame)

    findViewById<FrameLayout>(R.id.video_surface_renderer_frame).setOnTouchListener { view, event ->
      val x = event.rawX
      val y = event.rawY

      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          isDragged = true
          // Offset from finger to view origin. With view.x=100 and rawX=130 the offset is -30, so
          // a move to rawX=200 puts the view at 170 and keeps the finger on the same spot of the
          // tile.
          xDelta = (view.x - event.rawX).toInt()
          yDelta = (view.y - event.rawY).toInt()
          startTime = System.currentTimeMillis()
        }
        MotionEvent.ACTION_MOVE -> {
          view.x = x + xDelta
          view.y = y + yDelta
        }
        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL -> {
          // This flag lives in the companion object, so every instance shares it.
          isDragged = false
          // a short touch counts as a click
          if (System.currentTimeMillis() - startTime < CLICK_MAX_DURATION) {
            findViewById<FrameLayout>(R.id.video_surface_renderer_frame).performClick()
          }
          // Snapping runs after both release and cancel, so the tile never stays mid-screen.
          checkBounds()
          return@setOnTouchListener true
        }
      }
      true
    }
    // Child sizes are still zero at this point, so positioning waits for a layout pass.
    refreshPreviewPosition()
  }

  /**
   * Compares the frame's center with the midpoints of the screen, excluding sidebarChatWidth
   * horizontally. On a 1080x1920 screen, a 200-wide frame at x=700, y=200 (height 200) has center
   * 800>540 and 300<=960, so it goes to TOP_RIGHT. A center exactly on the horizontal midpoint
   * matches no branch, and the previous position is kept.
   */
  fun checkBounds(animate:Boolean = true) {
    val metrics = context.metrics
    val width = metrics.widthPixels - sidebarChatWidth
    when {
      frame.x + frame.width / 2 < width / 2 && frame.y + frame.height / 2 <= metrics.heightPixels / 2 -> position = Position.TOP_LEFT
      frame.x + frame.width / 2 < width / 2 && frame.y + frame.height / 2 > metrics.heightPixels / 2 -> position = Position.BOTTOM_LEFT
      frame.x + frame.width / 2 > width / 2 && frame.y + frame.height / 2 > metrics.heightPixels / 2 -> position = Position.BOTTOM_RIGHT
      frame.x + frame.width / 2 > width / 2 && frame.y + frame.height / 2 <= metrics.heightPixels / 2 -> position = Position.TOP_RIGHT
    }
    moveToPosition(animate)
  }

  private fun moveToPosition(animate: Boolean = true) {
    val width = frame.width
    val height = frame.height
    val x: Int
    val y: Int
    val metrics = context.metrics

    // Left corners use normalMargin as their x. Right corners subtract the frame width and
    // getRightSide from the screen width.
    when (position) {
      Position.TOP_LEFT -> {
        x = context.normalMargin.toInt()
        y = getTopHeight()
      }
      Position.BOTTOM_LEFT -> {
        x = context.normalMargin.toInt()
        y = metrics.heightPixels - height - getBottomHeight()
      }
      Position.BOTTOM_RIGHT -> {
        x = metrics.widthPixels - width - getRightSide()
        y = metrics.heightPixels - height - getBottomHeight()
      }
      Position.TOP_RIGHT -> {
        x = metrics.widthPixels - width - getRightSide()
        y = getTopHeight()
      }
    }

    // move to corner, animated or after a delay
    frame.apply {
      if (animate) {
        animate().x(x.toFloat()).y(y.toFloat()).setDuration(SNAP_ANIMATION_DURATION).start()
      } else {
        // Even without animation, the new coordinates are applied only after
        // SNAP_ANIMATION_DURATION. Meanwhile notifyPositionChanged below fires at once, before the
        // frame has moved.
        postDelayed({
          clearAnimation()
          frame.x = x.toFloat()
          frame.y = y.toFloat()
        }, SNAP_ANIMATION_DURATION)
      }
    }
    notifyPositionChanged(position)
  }

  private fun getBottomHeight(): Int {
    var height = 0f
    // In fullscreen the offset starts from minus the navigation bar height, so the result can go
    // negative and push the tile below the usual bottom edge.
    if (fullscreen) {
      when {
        context.portrait -> height -= context.navigationBarSize.y
        activity!!.largerScreens -> height -= context.navigationBarSize.y
      }
      height += resources.getDimension(R.dimen.grv_activity_margin).toInt()

      if (activity!!.callFragment.isTabletLandscapeChatVisible) {
        height += context.navigationBarSize.y
      }
    } else {
      // Outside fullscreen, room is reserved for two activity margins plus one button.
      height += (context.activityMargin * 2) + context.buttonSize
    }
    return height.toInt()
  }

  private fun getTopHeight(): Int {
    // Returns 0 until initialize has supplied the activity.
    if (activity == null) return 0

    var height = 0f
    if (CallActivity.topAdHeight != 0) height += CallActivity.topAdHeight
    if (fullscreen) {
      height += context.activityMargin
      if (activity!!.callFragment.isTabletLandscapeChatVisible) {
        height += context.statusBarHeight
      }
    } else {
      height += context.statusBarHeight + context.tinyMargin
      height += if (!activity!!.callFragment.isTransparentChatVisible) context.controlbarHeight else context.normalMargin
    }
    return height.toInt()
  }

  private fun getRightSide(): Int {
    var padding = context.normalMargin.toInt()
    if (fullscreen) {
      when {
        // This cast requires the view's context to be an Activity.
        context.landscape && !(context as Activity).largerScreens -> padding -= context.navigationBarSize.x
      }
    }
    return padding + sidebarChatWidth
  }

  fun toggleFullscreen(isFullscreen: Boolean) {
    fullscreen = isFullscreen
    recalculatePosition()
  }

  fun refreshPreviewPosition(animate: Boolean = true) {
    // The listener stays registered and re-snaps on every layout pass until recalculatePosition
    // reports a nonzero child width.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        if (activity == null) return
        if (recalculatePosition(animate)) {
          viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      }
    })
  }

  fun recalculatePosition(animate: Boolean = true): Boolean {
    // The width is read before moving. A width of 0 means layout has not happened yet, and the
    // caller's listener then stays active.
    val width = getChildAt(0).width
    moveToPosition(animate)
    // moveToPosition has already emitted this position, so subscribers receive it twice.
    notifyPositionChanged(position)
    return width > 0
  }

  /**
   * Sizes the placeholder and the progress dots to the renderer's current size, then starts or
   * stops the dot animation according to its visibility.
   */
  fun setupElements() {
    val placeholderParams = findViewById<ImageView>(R.id.video_placeholder).layoutParams
    placeholderParams.width = findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).width
    placeholderParams.height = findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).height

    val progressParams = findViewById<FrameLayout>(R.id.video_progress_dots_holder).layoutParams
    progressParams.width = findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).width
    progressParams.height = findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).height

    val progressDots = findViewById<ProgressDots>(R.id.video_progress_dots)
    if (progressDots.isVisible) {
      progressDots.startProgress()
    } else {
      progressDots.stopProgress()
    }
  }

  private fun notifyPositionChanged(position: Position) {
    positionSubject.onNext(position)
  }

  override fun initialize(activity: CallActivity, sharedContext: EglBase.Context?, hasLocalVideo: Boolean) {
    this.activity = activity
    findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).initialize(activity, sharedContext, dragRenderingEvents, true)
    // Assigning this through the setter triggers the first visibility check, now that activity is
    // set.
    hasVideo = hasLocalVideo
  }

  override val renderer: FitRatioVideoRenderer
    get() = findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer)!!

  override fun toggleMutedIconVisibility(show: Boolean) {
    findViewById<ImageView>(R.id.video_muted_icon).beVisibleIf(show)
  }

  override fun release() {
    findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).release()
    // This hides the renderer and shows the placeholder, unless the connection is already closing.
    hasVideo = false
  }

  private fun checkRendererVisibility() {
    activity!!.runOnUiThread {
      // A local stream keeps the renderer visible even without a connection. For example,
      // hasVideo=true, hasConnection=false and containsLocalStream=true still shows video.
      val showRenderer = hasVideo && (hasConnection || containsLocalStream)
      findViewById<FitRatioVideoRenderer>(R.id.video_surface_renderer).beVisibleIf(showRenderer)
      findViewById<ImageView>(R.id.video_placeholder).beGoneIf(showRenderer)
    }
  }

  companion object {
    /**
     * Companion state is shared by all DragLayout instances and outlives any single view, so a
     * recreated layout restores the last corner.
     */
    internal var isDragged = false
    internal var position = Position.TOP_RIGHT
  }
}
