/*
 * Defines the string constants that message classes in this package use for their type field. As
 * internal top-level vals, they are visible anywhere in the module, and classes in this package
 * refer to them by bare name.
 */
package com.galrinex.sdk.model.request

internal val SIG_API_AUTH = "api_auth"
    internal val SIG_API_AUTH_REQUEST = "api_auth_request"
    internal val SIG_LOGIN = "login"
    internal val SIG_LOGOUT = "logout"
    internal val SIG_MESSAGE = "message"
    internal val SIG_PING = "ping"
    internal val SIG_JOIN = "join"
    internal val SIG_NEW_DESCRIPTION = "new_description"
    internal val SIG_NEW_ICE_CANDIDATE = "new_ice_candidate"
    internal val SIG_HANGUP = "hangup"
    internal val SIG_RECONNECT = "reconnect"
    internal val SIG_RESTART = "restart"
    internal val SIG_RESTART_READY = "restart_ready"
    internal val SIG_SET_MUTE_STATE = "set_mute_state"
    internal val SIG_REPORT_CALL = "report_call"
    /**
     * Unlike the other values, this one separates words with hyphens, so it must be matched
     * exactly as written.
     */
    internal val SIG_SET_VIDEO_FITTING_MODE = "set-video-fitting-mode"
    internal val SIG_GET_STATUS = "get_status"
    internal val SIG_LOCK_ROOM = "lock_room"
    internal val SIG_UNLOCK_ROOM = "unlock_room"
    internal val SIG_START_RECORDING = "start_recording"
    internal val SIG_STOP_RECORDING = "stop_recording"
