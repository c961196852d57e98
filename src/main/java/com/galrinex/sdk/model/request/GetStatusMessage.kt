/*
 * Carries only a call id, tagged with the SIG_GET_STATUS type.
 */
package com.galrinex.sdk.model.request

class GetStatusMessage(val call_id: Int) {
    val type = SIG_GET_STATUS
}
