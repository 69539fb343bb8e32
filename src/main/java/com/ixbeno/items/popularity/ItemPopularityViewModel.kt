package com.ixbeno.items.popularity

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.PopularityItem

/**
 * The row of one part of the popularity score.
 */
class ItemPopularityViewModel(private val item: PopularityItem) : BaseViewModel<ItemPopularityViewModel.Model>() {

    class Model(val item: PopularityItem) : ListItem

    private val initial = Model(item)

    override fun initModel() = initial
}
