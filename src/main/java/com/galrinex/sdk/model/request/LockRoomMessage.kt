/*
 * Takes no arguments and carries only the SIG_LOCK_ROOM type.
 */
package com.galrinex.sdk.model.request

class LockRoomMessage {
    val type = SIG_LOCK_ROOM
}
