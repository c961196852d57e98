/*
 * Holds View helpers for resource strings, visibility, fading, dimming and dp conversion, plus an
 * Rx bridge for EditText changes. fadeIn makes the view visible before it raises alpha. fadeOut
 * sets INVISIBLE only once its alpha animation ends. afterTextChangedEvent attaches a watcher and
 * removes it when the subscriber unsubscribes.
 */
package com.galrinex.sdk.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import rx.Observable
import rx.subscriptions.Subscriptions

inline fun View.string(id: Int) = resources.getString(id)

inline fun View.beVisible() { visibility = View.VISIBLE }

inline fun View.beInvisible() { visibility = View.INVISIBLE }

inline fun View.beGone() { visibility = View.GONE }

/**
 * A false argument gives GONE, not INVISIBLE, so the view also gives up its layout space.
 */
inline fun View.beVisibleIf(shouldBeVisible: Boolean) { if (shouldBeVisible) beVisible() else beGone() }

inline fun View.beInvisibleIf(shouldBeInvisible: Boolean) { if (shouldBeInvisible) beInvisible() else beVisible() }

inline fun View.beGoneIf(shouldBeGone: Boolean) = beVisibleIf(!shouldBeGone)

inline fun View.fadeInIf(shouldFadeIn: Boolean) { if (shouldFadeIn) fadeIn() else fadeOut() }

inline fun View.fadeIn() { beVisible(); animate().alpha(1.0F) }

/**
 * The view keeps its layout space during the fade and afterwards, because it ends INVISIBLE rather
 * than GONE.
 */
inline fun View.fadeOut() { animate().alpha(0.0F).withEndAction({ beInvisible() }) }

inline fun View.px(dp: Int) = context.px(dp)

/**
 * A false argument dims the view to 0.25 alpha without changing its visibility.
 */
inline fun View.beOpaqueIf(shouldBeOpaque: Boolean) { alpha = if (shouldBeOpaque) 1.0F else 0.25F }

// Emits the text of the EditText with the given id after every change, until unsubscribed
fun View.afterTextChangedEvent(viewId: Int): Observable<String> = Observable.create<String> {
    val watcher = afterTextChanged(viewId) {
        next -> it.onNext(next)
    }
    // On unsubscribe the EditText is looked up again by id, so that id must still resolve to an
    // EditText then.
    it.add(Subscriptions.create { (findViewById(viewId) as EditText).removeTextChangedListener(watcher) })
}

private fun View.afterTextChanged(id: Int, action: (String) -> Unit): TextWatcher {
    val watcher = object: TextWatcher {
        // Only the full text after each edit is forwarded, and the other two callbacks do nothing.
        override fun afterTextChanged(query: Editable) {
            action(query.toString())
        }
        override fun beforeTextChanged(query: CharSequence?, start: Int, before: Int, after: Int) {}
        override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {}
    }
    (this.findViewById(id) as EditText).addTextChangedListener(watcher)
    return watcher
}

inline val View.isGone get() = visibility == View.GONE

inline val View.isVisible get() = visibility == View.VISIBLE
