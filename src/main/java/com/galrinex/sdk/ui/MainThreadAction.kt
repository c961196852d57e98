/*
 * Wraps an action so each value is posted to the activity's main handler before delivery.
 */
package com.galrinex.sdk.ui

import rx.functions.Action1

class MainThreadAction<T>(
    val activity: CallActivity,
    val onChange: Action1<T>
) : Action1<T> {

    override fun call(t: T) {
        activity.main.post { onChange.call(t) }
    }
}
