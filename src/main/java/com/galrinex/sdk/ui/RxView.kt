/*
 * Exposes visibility and detachment lifecycle signals as Unit-valued streams.
 */
package com.galrinex.sdk.ui

import rx.Observable

interface RxView {
    val visible: Observable<Unit>
    val gone: Observable<Unit>
    val detached: Observable<Unit>
}
