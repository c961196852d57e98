package com.galrinex.sdk.ui

import rx.Observer
import rx.subjects.PublishSubject

private fun <T> event() = PublishSubject.create<T>()
/**
 * A subject can be fired like a function: visible() emits Unit, and subject(x) emits x.
 */
operator fun <T> Observer<T>.invoke(value: T) = onNext(value)
operator fun Observer<Unit>.invoke() = onNext(Unit)
