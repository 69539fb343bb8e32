/*
 * Binds the moments heading, wiring only the "more" view. Its click opens MyMomentsActivity for
 * the user id held in the model.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.prilevio.app.activities.kotlin.moments.MyMomentsActivity

/**
 * Draws the moments title; "more" opens all the user's moments.
 */
class ItemProfileMomentsView : SimpleItemView<ItemProfileMomentsViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_moments

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileMomentsViewModel, position: Int) {
        // The id is read on every bind, so a recycled holder gets a new listener carrying the
        // current row's id.
        val userId = viewModel.currentModel().userId
        viewHolder.itemView.findViewById<android.view.View>(R.id.more).setOnClickListener {
            MyMomentsActivity.start(it.context, userId)
        }
    }
}
