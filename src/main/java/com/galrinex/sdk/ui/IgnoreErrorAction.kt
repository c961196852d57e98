/*
 * Error handler that silently swallows every Throwable passed to it.
 */
package com.galrinex.sdk.ui

import rx.functions.Action1

object IgnoreErrorAction : Action1<Throwable> {

    override fun call(t: Throwable) { /* ignore */ }
}
