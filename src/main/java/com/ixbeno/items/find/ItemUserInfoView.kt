/*
 * Holds bindUserRow, the item_user_info filler that ItemUserInfoView, ItemHotUserView and
 * ItemRankingUserView call. Each of them builds an ItemUserRowViewModel and hands it over.
 */
package com.ixbeno.items.find

import android.widget.ImageView
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.utils.extensions.GlideBuilder

/**
 * Draws a user's row of the people lists.
 */
class ItemUserInfoView : SimpleItemView<ItemUserInfoViewModel> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemUserInfoViewModel, position: Int) {
        bindUserRow(viewHolder, viewModel.currentModel())
    }
}

/**
 * Fills an item_user_info row with [row]; a tap opens the user's profile.
 */
fun bindUserRow(viewHolder: ItemViewHolder, row: ItemUserRowViewModel) {
    val view = viewHolder.itemView
    // The avatar is circle-cropped, with bg_profilepic set as its placeholder.
    GlideBuilder(view.findViewById<ImageView>(R.id.userAvatar), row.avatar).apply {
        enableCircleCrop()
        setPlaceholder(R.mipmap.bg_profilepic)
    }.load()
    view.findViewById<TextView>(R.id.userName).text = row.name
    view.findViewById<TextView>(R.id.userInfo).text = row.info
    view.findViewById<TextView>(R.id.userExtra).text = row.extraInfo
    // The listener is set on every bind, so a recycled row opens the profile of the user it now
    // shows.
    view.setOnClickListener { UserProfileActivity.start(view.context, row.userId) }
}
