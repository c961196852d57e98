package com.galrinex.sdk.ui

import android.content.Context
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.activityMargin
import com.galrinex.sdk.extensions.largerScreens
import com.galrinex.sdk.extensions.navigationBarHeight

/**
 * Padding is the navigation bar plus circle size plus margin, truncated. For example, 48 + 64 + 16
 * gives 128, and portrait or larger screens add a second margin for 144.
 */
internal fun getProgressDotsBottomPadding(context: Context, isPortrait: Boolean) =
        with(context) {
            val defaultPadding = (navigationBarHeight +
                    resources.getDimension(R.dimen.grv_call_circle_size) + activityMargin).toInt()
            when {
                isPortrait || context.largerScreens -> defaultPadding + activityMargin.toInt()
                else -> defaultPadding
            }
        }
