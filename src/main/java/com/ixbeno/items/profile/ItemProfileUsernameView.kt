/*
 * Binds the name label. The premium badge is shown only when the model's vip flag is set and is
 * GONE otherwise, so it takes no room.
 */
package com.ixbeno.items.profile

import android.view.View
import android.widget.ImageView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws the user's name, with the premium badge for premium members.
 */
class ItemProfileUsernameView : SimpleItemView<ItemProfileUsernameViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_username

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileUsernameViewModel, position: Int) {
        val model = viewModel.currentModel()
        // An empty name hides the label through setText but leaves the row visible.
        viewHolder.setText(R.id.username, model.name)
        viewHolder.itemView.findViewById<ImageView>(R.id.vipBadge).visibility = if (model.vip) View.VISIBLE else View.GONE
    }
}
