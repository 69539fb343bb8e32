/*
 * Fills the row's nested RecyclerView with the story view model's list, laid out horizontally, and
 * draws each story with ItemStoryView.
 */
package com.ixbeno.items.profile

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.items.story.ItemStoryView

/**
 * Draws the user's stories side by side.
 */
class ItemProfileStoryView : SimpleItemView<ItemProfileStoryViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_story

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileStoryViewModel, position: Int) {
        viewHolder.itemView.findViewById<RecyclerView>(R.id.storyList).apply {
            // A new layout manager and adapter are created on every bind, so the nested list
            // always shows the view model currently bound.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The RecyclerView's context must be an Activity, because ItemStoryView takes one; any
            // other context makes this cast throw.
            adapter = RecyclerAdapter(viewModel.listViewModel) { ItemStoryView(context as android.app.Activity) }
        }
    }
}
