/*
 * Extension properties and functions on Context and Activity that read display geometry,
 * configuration, library dimension resources, installed packages and system services. Each
 * property is computed again on every access, so values follow the current configuration, for
 * example after a rotation. The navigation bar values come from comparing the default display's
 * real size, system bars included, with its usable size.
 */
package com.galrinex.sdk.extensions

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.support.annotation.StringRes
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.galrinex.sdk.R

val Context.metrics: DisplayMetrics get() = resources.displayMetrics

/**
 * getDimension returns the value in pixels for this device, as a float.
 */
val Context.activityMargin: Float get() = resources.getDimension(R.dimen.grv_activity_margin)
val Context.smallMargin: Float get() = resources.getDimension(R.dimen.grv_small_margin)
val Context.tinyMargin: Float get() = resources.getDimension(R.dimen.grv_tiny_margin)
val Context.normalMargin: Float get() = resources.getDimension(R.dimen.grv_normal_margin)
val Context.biggerMargin: Float get() = resources.getDimension(R.dimen.grv_bigger_margin)
val Context.controlbarHeight: Float get() = resources.getDimension(R.dimen.grv_controlbar_height)
val Context.buttonSize: Float get() = resources.getDimension(R.dimen.grv_button_size)
/**
 * getDimensionPixelSize rounds to a whole pixel count, unlike the float margins above.
 */
val Context.callStripeSize: Int get() = resources.getDimensionPixelSize(R.dimen.grv_call_stripe_size)

val Context.statusBarHeight: Int
    get() {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

/** The whole display, system bars included. */
val Context.realScreenSize: Point
    get() = Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it) }

/** The display without the navigation bar. */
val Context.usableScreenSize: Point
    get() = Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }

/**
 * The bar counts as right-hand when the usable width is smaller than the real width, e.g. 1794
 * usable against 1920 real in landscape.
 */
val Context.navigationBarRight: Boolean get() = usableScreenSize.x < realScreenSize.x
val Context.navigationBarBottom: Boolean get() = usableScreenSize.y < realScreenSize.y

/** The navigation bar's width and height; zero without one. */
val Context.navigationBarSize: Point
    get() = when {
        // A right-hand bar is tested first. Real 1920x1080 with usable 1794x1080 gives Point(126,
        // 1080); real 1080x1920 with usable 1080x1794 gives Point(1080, 126).
        navigationBarRight -> Point(realScreenSize.x - usableScreenSize.x, usableScreenSize.y)
        navigationBarBottom -> Point(usableScreenSize.x, realScreenSize.y - usableScreenSize.y)
        else -> Point()
    }

/**
 * A right-hand bar yields height 0 here and a bottom bar yields width 0 below.
 */
val Context.navigationBarHeight: Int get() = if (navigationBarBottom) navigationBarSize.y else 0
val Context.navigationBarWidth: Int get() = if (navigationBarRight) navigationBarSize.x else 0

/** The smallest screen width in dp; 600 and more is a tablet. */
val Context.swWidth: Int get() = resources.configuration.smallestScreenWidthDp
/**
 * Compared with the Configuration constants, so both portrait and landscape are false for an
 * undefined orientation.
 */
val Context.orientationInt: Int get() = resources.configuration.orientation
val Context.portrait: Boolean get() = orientationInt == Configuration.ORIENTATION_PORTRAIT
val Context.landscape: Boolean get() = orientationInt == Configuration.ORIENTATION_LANDSCAPE
/**
 * largerScreens and smallScreen split at 600 dp; smallerScreens is a subset of smallScreen, below
 * 360 dp.
 */
val Context.largerScreens: Boolean get() = swWidth >= 600
val Context.smallScreen: Boolean get() = swWidth < 600
val Context.smallerScreens: Boolean get() = swWidth < 360
val Context.isLTRLayout: Boolean get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR

val Context.messengerAvailable: Boolean
    get() = try {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // becomes false.
        packageManager.getPackageInfo(MESSENGER_PACKAGE, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/**
 * Checks for telephony hardware, not for an installed SMS app.
 */
val Context.smsAvailable: Boolean get() = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * Truncates toward zero: 10 dp at density 2.625 is 26.25, returned as 26.
 */
fun Context.px(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

fun Context.toast(@StringRes id: Int, length: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, id, length).show()

fun Activity.hideKeyboard() {
    // Without a focused view there is no window token to pass, so nothing happens.
    val focused = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, 0)
}

/**
 * Used by messengerAvailable above and by shareViaMessenger, which aims its share intent at this
 * package.
 */
internal const val MESSENGER_PACKAGE = "com.facebook.orca"
