/*
 * Binds the filter summary row.
 */
package com.ixbeno.items.find.filter

import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.prilevio.app.activities.kotlin.filter.NewSudyFilterActivity
import org.jetbrains.anko.startActivity

/**
 * Shows the filter's ages and place; a tap opens the filter screen.
 */
class ItemFilterView : SimpleItemView<ItemFilterViewModel> {

    override fun layoutId(): Int = R.layout.item_user_filter

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemFilterViewModel, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.filterText).text = viewModel.currentModel().run {
            // Empty place parts are dropped, e.g. ages 18 and 30 with only country "US" give "18 -
            // 30 / US". The age part always contains " - ", so it shows even when both ages are
            // blank.
            listOf("$minAge - $maxAge", city, state, country).filter { it.isNotEmpty() }.joinToString(" / ")
        }
        // Opens NewSudyFilterActivity with no extras.
        view.setOnClickListener { view.context.startActivity<NewSudyFilterActivity>() }
    }
}
