/*
 * Declares notify methods paired with rx Observables for ICE connection, sharing-in-front state
 * and call connection parameters.
 */
package com.galrinex.sdk.model

import com.galrinex.sdk.model.connection.CallConnectionParameters
import rx.Observable

interface SharingRepository {
    fun notifyIceConnected(connected: Boolean)
    val observeIceConnected: Observable<Boolean>

    fun notifySharingInFront(inFront: Boolean)
    val observeSharingScreenInFront: Observable<Boolean>

    fun initCallParams(params: CallConnectionParameters)
    val observeCallParams: Observable<CallConnectionParameters>
}
