package com.ixbeno.items.find

import android.widget.ImageView
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.ui.common.UserProfileActivity
import com.ixbeno.utils.extensions.GlideBuilder

/**
 * Draws one week: its dates, then the hottest and the richest user with their counts; a tap on
 * either user's line opens their profile, elsewhere the hottest user's.
 */
class ItemWeeklyUserView : SimpleItemView<WeeklyItem> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: WeeklyItem, position: Int) {
        val view = viewHolder.itemView
        val week = viewModel.currentModel()
        GlideBuilder(view.findViewById<ImageView>(R.id.userAvatar), week.hottestModel.avatar).apply {
            enableCircleCrop()
            setPlaceholder(R.mipmap.bg_profilepic)
        }.load()
        view.findViewById<TextView>(R.id.userName).text = week.date
        view.findViewById<TextView>(R.id.userInfo).text = "${week.hottestModel.userName} ${week.hottestModel.desc}"
        view.findViewById<TextView>(R.id.userExtra).text = "${week.richestModel.userName} ${week.richestModel.desc}"
        view.setOnClickListener { UserProfileActivity.start(view.context, week.hottestModel.userId) }
        view.findViewById<TextView>(R.id.userExtra).setOnClickListener { UserProfileActivity.start(view.context, week.richestModel.userId) }
    }
}
