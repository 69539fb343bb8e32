/*
 * Reduces a HotUserModel to the shared user row: only id, name, avatar, info and extraInfo are
 * drawn, while vip, verify, the media counts and the like flags are not used here.
 */
package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a recommended user's row.
 */
class ItemHotUserView : SimpleItemView<ItemHotUserViewModel> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemHotUserViewModel, position: Int) {
        viewModel.currentModel().run {
            bindUserRow(viewHolder, ItemUserRowViewModel(userId, name, avatar, info, extraInfo))
        }
    }
}
