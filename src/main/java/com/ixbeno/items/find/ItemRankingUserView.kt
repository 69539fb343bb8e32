/*
 * Feeds a RankingUserModel into the shared user row.
 */
package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a ranking row: place and name, then the count.
 */
class ItemRankingUserView : SimpleItemView<RankingUserItem> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: RankingUserItem, position: Int) {
        viewModel.currentModel().run {
            // Place and name share the name line, e.g. ranking "3" and userName "Ann" give "3
            // Ann"; trim drops the leading space when ranking is empty.
            bindUserRow(viewHolder, ItemUserRowViewModel(userId, "$ranking $userName".trim(), avatar, desc, ""))
        }
    }
}
