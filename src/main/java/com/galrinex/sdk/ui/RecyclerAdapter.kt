/*
 * Keeps ListItem entries in insertion order and binds each one by letting the item fill its row's
 * view. Each item's layoutId doubles as the view type, so onCreateViewHolder can inflate that
 * layout directly.
 */
package com.galrinex.sdk.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

internal class RecyclerAdapter : RecyclerView.Adapter<ViewHolder>() {

    private val items: MutableList<ListItem> = mutableListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position].show(holder.itemView)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater
                .from(parent.context)
                .inflate(viewType, parent, false)
        return ViewHolder(v)
    }

    override fun getItemViewType(position: Int) = items[position].layoutId

    fun addItem(item: ListItem) {
        items.add(item)
        // The item was appended, so its position is the new last index.
        notifyItemInserted(itemCount - 1)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
}
