package com.ixbeno.items.find.push

import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a push group as the names of its users.
 */
class ItemUserPushView : SimpleItemView<ItemUserPushViewModel> {

    override fun layoutId(): Int = R.layout.item_user_push

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemUserPushViewModel, position: Int) {
        val view = viewHolder.itemView
        val users = viewModel.currentModel().users
        view.findViewById<TextView>(R.id.pushUsers).text = users.joinToString(", ") { it.realname }
    }
}
