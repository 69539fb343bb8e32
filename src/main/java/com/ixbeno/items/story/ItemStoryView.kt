/*
 * Binds a story row with the shared bindUserRow helper. A tap opens PlayStoryActivity with the
 * parcelable story and the row's avatar view.
 */
package com.ixbeno.items.story

import android.app.Activity
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.items.find.bindUserRow
import com.ixbeno.ui.story.PlayStoryActivity

/**
 * Draws a story's row; a tap plays the story.
 */
class ItemStoryView(private val activity: Activity) : SimpleItemView<ItemStoryViewModel> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemStoryViewModel, position: Int) {
        bindUserRow(viewHolder, viewModel.currentModel())
        viewHolder.itemView.setOnClickListener {
            // The story passed is the ItemStoryModel held by the view model, not the row's display
            // model.
            PlayStoryActivity.start(activity, viewModel.story, viewHolder.itemView.findViewById(R.id.userAvatar))
        }
    }
}
