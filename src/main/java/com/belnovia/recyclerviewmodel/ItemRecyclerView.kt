package com.belnovia.recyclerviewmodel

import android.view.View
import android.view.ViewGroup

/**
 * Shows view models of type VM in rows inflated from layoutId(). A RecyclerAdapter makes the
 * holder with createViewHolder once per row view and calls bind each time the row shows a view
 * model.
 */
interface ItemRecyclerView<VM, VH : ItemViewHolder> {

    fun layoutId(): Int

    fun createViewHolder(view: View, parent: ViewGroup): VH

    fun bind(viewHolder: VH, viewModel: VM, position: Int)
}

/**
 * An item view whose rows use a plain ItemViewHolder.
 */
interface SimpleItemView<VM> : ItemRecyclerView<VM, ItemViewHolder> {

    override fun createViewHolder(view: View, parent: ViewGroup): ItemViewHolder = ItemViewHolder(view)
}
