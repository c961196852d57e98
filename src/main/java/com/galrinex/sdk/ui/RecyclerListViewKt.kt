package com.galrinex.sdk.ui

import android.view.View

/**
 * This pairs a layout id with its binder, as in layoutId showAs { ... }.
 */
infix fun Int.showAs(show: View.() -> Unit): ListItem = ListItem(this, show)
