/*
 * Has no field besides its type, fixed to the unlock-room constant.
 */
package com.galrinex.sdk.model.request

internal class UnlockRoomMessage {
    val type: String = SIG_UNLOCK_ROOM
}
