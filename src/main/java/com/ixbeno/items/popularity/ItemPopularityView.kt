/*
 * Fills a popularity row from the PopularityItem held by its view model.
 */
package com.ixbeno.items.popularity

import android.content.Context
import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Shows what a part of the score counts, how many, and its points.
 */
class ItemPopularityView(private val context: Context) : SimpleItemView<ItemPopularityViewModel> {

    override fun layoutId() = R.layout.item_popularity

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemPopularityViewModel, position: Int) {
        val item = viewModel.currentModel().item
        // E.g. title "Likes", count 5 and score 10 show "Likes 5" and "+10".
        viewHolder.itemView.findViewById<TextView>(R.id.title).text = "${item.title} ${item.count}"
        viewHolder.itemView.findViewById<TextView>(R.id.score).text = "+${item.score}"
    }
}
