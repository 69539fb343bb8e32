package com.ixbeno.items.find.filter

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.other.SudyFilterModel

/**
 * The row above a people list that shows the filter it is loaded with.
 */
class ItemFilterViewModel(private val filter: SudyFilterModel) : BaseViewModel<SudyFilterModel>() {

    override fun initModel() = filter
}
