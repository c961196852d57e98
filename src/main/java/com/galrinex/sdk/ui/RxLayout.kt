/*
 * A FrameLayout that turns window visibility changes and detachment into Unit events on three
 * PublishSubjects. Any visibility other than VISIBLE, including INVISIBLE, emits on gone. bind
 * subscribes on the io scheduler, delivers on the main thread, ends at the next detached event,
 * and logs errors instead of throwing. The invoke operators let any Observer be called like a
 * function to emit a value.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.galrinex.sdk.extensions.logCs
import com.galrinex.sdk.extensions.logError
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

open class RxLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), RxView {

    override val visible: PublishSubject<Unit> = PublishSubject.create()
    override val gone: PublishSubject<Unit> = PublishSubject.create()
    override val detached: PublishSubject<Unit> = PublishSubject.create()

    public override fun onWindowVisibilityChanged(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> visible()
            View.GONE -> gone()
            else -> gone()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached()
    }

    /**
     * PublishSubject replays nothing, so only a detach that happens after subscribing ends the
     * binding.
     */
    fun <T> RxView.bind(source: Observable<T>, action: (T) -> Unit): Subscription {
        return source
                .takeUntil(detached)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ action(it) }) { e ->
                    "Rx bind error $e".logError()
                    e.logCs()
                }
    }
}

private fun <T> event() = PublishSubject.create<T>()
operator fun <T> Observer<T>.invoke(value: T) = onNext(value)
operator fun Observer<Unit>.invoke() = onNext(Unit)
