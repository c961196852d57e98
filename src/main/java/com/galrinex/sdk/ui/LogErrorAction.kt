/*
 * Error handler that logs each Throwable through the logCs extension.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.extensions.logCs

import rx.functions.Action1

object LogErrorAction : Action1<Throwable> {

    override fun call(t: Throwable) {
        t.logCs()
    }
}
