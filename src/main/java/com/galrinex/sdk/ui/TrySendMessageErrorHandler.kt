package com.galrinex.sdk.ui

import rx.functions.Action1

/**
 * Ignores errors raised while sending a message.
 */
object TrySendMessageErrorHandler: Action1<Throwable?> {
    /**
     * The body is empty: a failed send, or a null error, is neither logged nor rethrown.
     */
    override fun call(e: Throwable?) {
    }
}
