/*
 * Pairs a layout resource id with a callback that binds a holder view.
 */
package com.galrinex.sdk.ui

import android.view.View

data class ListItem(val layoutId: Int, val show: (holder: View) -> Unit)
