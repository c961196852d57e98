/*
 * Extension properties give views their hosting CallActivity's repository, cast to the interface
 * each view uses.
 */
package com.galrinex.sdk.model

import com.galrinex.sdk.ui.BottomControlsView
import com.galrinex.sdk.ui.CallActivity
import com.galrinex.sdk.ui.TopControlbar
import com.galrinex.sdk.ui.WaitingView

/**
 * Casts fail with ClassCastException unless context is a CallActivity whose repository implements
 * that interface.
 */
val WaitingView.callSharingRepository: SharingRepository
    get() = (context as CallActivity).repository as SharingRepository

val BottomControlsView.callControlsRepository: ControlsRepository
    get() = (context as CallActivity).repository as ControlsRepository

val TopControlbar.callControlsRepository: ControlsRepository
    get() = (context as CallActivity).repository as ControlsRepository
