/*
 * Declares type aliases only. Each ...Task name refers to the ...Runnable class with the same
 * stem, and RoomSignalingListener refers to RoomSignalingEventsListener, so code can use either
 * name with no new classes or runtime cost.
 */
package com.galrinex.sdk.ui

/**
 * The names under which RoomSignalingEventsListener posts each event's runnable to the UI thread.
 */
typealias RoomSignalingListener = RoomSignalingEventsListener

/**
 * An alias is not a separate type, so a ChannelCloseRunnable can be passed wherever a
 * ChannelCloseTask is expected and the other way round.
 */
typealias ChannelCloseTask = ChannelCloseRunnable
typealias ConnectedToRoomTask = ConnectedToRoomRunnable
typealias RestartTask = RestartRunnable
typealias ReservedCodeUnreachableTask = ReservedCodeUnreachableRunnable
typealias ReservedCodeNonExistTask = ReservedCodeNonExistRunnable
typealias RecordingInfoTask = RecordingInfoRunnable
typealias RecordingSpaceStateTask = RecordingSpaceStateRunnable
typealias IncomingRingingTask = IncomingRingingRunnable
typealias ReceivedChatMessageTask = ReceivedChatMessageRunnable
typealias CallbackTask = CallbackRunnable
typealias RemoteDescriptionTask = RemoteDescriptionRunnable
typealias RemoteIceCandidateTask = RemoteIceCandidateRunnable
typealias DestroyTask = DestroyRunnable
typealias CallerLeftTask = CallerLeftRunnable
typealias MuteStateChangedTask = MuteStateChangedRunnable
typealias OutdatedVersionTask = OutdatedVersionRunnable
typealias CallTimeoutTask = CallTimeoutRunnable
typealias BrokenConnectionTask = BrokenConnectionRunnable
typealias ReconnectedTask = ReconnectedRunnable
typealias MediaTask = MediaRunnable
typealias LineBusyTask = LineBusyRunnable
