/*
 * Enumerates the fixed reasons a call can end, from handle and connection errors to user or
 * other-party endings.
 */
package com.galrinex.sdk.model

enum class CallEndReason {
    BUSY,
    HANDLE_BUSY,
    HANDLE_UNREACHABLE,
    HANDLE_NONEXIST,
    HANDLE_CALLING_SELF,
    FREE_MULTIPARTY_ENDED,
    FREE_DEMO_ENDED,
    ROOM_LIMIT_REACHED,
    NO_CONNECTION,
    CONNECTION_TIMEOUT,
    INVALID_CREDENTIALS,
    UNSUPPORTED_PROTOCOL_VERSION,
    USER,
    OTHER_PARTY;
}
