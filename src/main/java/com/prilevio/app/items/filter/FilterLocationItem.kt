/*
 * Binds a city to the filter's chip row by writing the city name into it.
 */
package com.prilevio.app.items.filter

import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R

/** A city chip of the filter; a tap chooses it. */
class FilterLocationItem : SimpleItemView<LocationItemViewModel> {

    override fun layoutId() = R.layout.item_filter_location

    /**
     * The cast holds only while item_filter_location's root view is a TextView.
     */
    override fun bind(viewHolder: ItemViewHolder, viewModel: LocationItemViewModel, position: Int) {
        (viewHolder.itemView as TextView).text = viewModel.currentModel().city
    }
}

typealias CityItemView = FilterLocationItem
