/*
 * Wraps one error code string and exposes boolean checks, each true only when the code exactly
 * matches one fixed, case-sensitive literal.
 */
package com.galrinex.sdk.model.response

data class ErrorResponse(val code: String) {

    /**
     * Each check is recomputed on access, and any unlisted code leaves all of them false.
     */
    val isRepeatJoinAttempted get() = code == "repeat_join_attempted"

    val isNotPro get() = code == "not_pro"

    val isOverQuota get() = code == "over_quota"

    val isNotInCall get() = code == "not_in_call"

    val isNotRecording get() = code == "not_recording"

    val isAlreadyRecording get() = code == "already_recording"

    val isInternalError get() = code == "internal_error"

    val isTemporarilyBanned get() = code == "temporarily_banned"

    val isInvalidCredentials get() = code == "invalid_credentials"
}
