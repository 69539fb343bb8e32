package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * The row of one week of the weekly stars.
 */
class WeeklyItem(private val model: WeeklyItemModel) : BaseViewModel<WeeklyItemModel>() {

    override fun initModel() = model
}
