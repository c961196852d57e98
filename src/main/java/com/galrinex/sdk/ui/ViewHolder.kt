/*
 * A plain RecyclerView holder that adds nothing to the item view.
 */
package com.galrinex.sdk.ui

import android.support.v7.widget.RecyclerView
import android.view.View

internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
