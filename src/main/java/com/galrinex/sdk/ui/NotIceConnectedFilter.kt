/*
 * Rx filter that passes interval ticks only while CallActivity's static iceConnected flag is
 * false.
 */
package com.galrinex.sdk.ui

import rx.functions.Func1
import rx.schedulers.TimeInterval

object NotIceConnectedFilter : Func1<TimeInterval<Long>, Boolean> {

    override fun call(t: TimeInterval<Long>) = !CallActivity.iceConnected
}
