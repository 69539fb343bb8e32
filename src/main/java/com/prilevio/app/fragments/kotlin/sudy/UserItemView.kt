package com.prilevio.app.fragments.kotlin.sudy

import android.widget.ImageView
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.items.common.UserItemData
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.load
import com.prilevio.app.utils.kotlin.ex.resDimen

/** A user's row: the main generation's row model. */
typealias UserItemModel = UserItemData

/** The row model a tap on a user's row opens. */
typealias ItemClickEvent = UserItemData

/** A user's row as a card. */
typealias UserCardModel = UserItemView

/** Draws a user's row: avatar, name, info, and with [showTime] when. */
class UserItemView(private val showTime: Boolean) : SimpleItemView<UserItemViewModel> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: UserItemViewModel, position: Int) {
        val user = viewModel.currentModel()
        val view = viewHolder.itemView
        view.findViewById<ImageView>(R.id.userAvatar).load(user.avatar, resDimen(R.dimen._56dp), resDimen(R.dimen._56dp))
        view.findViewById<TextView>(R.id.userName).text = user.name
        view.findViewById<TextView>(R.id.userInfo).text = user.info
        view.findViewById<TextView>(R.id.userExtra).text = if (showTime) user.time else ""
    }
}
