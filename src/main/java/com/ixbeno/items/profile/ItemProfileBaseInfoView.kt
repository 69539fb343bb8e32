package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws sex, age and city, and under them last seen and distance.
 */
class ItemProfileBaseInfoView : SimpleItemView<ItemProfileBaseInfoViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_base_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileBaseInfoViewModel, position: Int) {
        val model = viewModel.currentModel()
        viewHolder.setText(R.id.baseInfo, model.baseInfo)
        viewHolder.setText(R.id.extraInfo, model.extraInfo)
    }
}
