/*
 * Sets up the refresh action: RefreshingSelector reads isRefreshing from the ListModel,
 * FilterRefreshChangesBlock drops values the indicator already shows, and ApplyRefreshingBlock
 * applies the rest.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder
import com.belnovia.recyclerviewmodel.ListModel

class BindRefreshStateBlock(val parent: BindItemsBlock): (ViewModelBinder.Action<ListModel, Boolean, Boolean>) -> Unit {
    override fun invoke(p0: ViewModelBinder.Action<ListModel, Boolean, Boolean>) {
        bindRefreshState(p0)
    }

    fun bindRefreshState(receiver: ViewModelBinder.Action<ListModel, Boolean, Boolean>) {
        receiver.transformer = FilterRefreshChangesBlock(this)
        receiver.setSelector(RefreshingSelector)
        receiver.setBehavior(ApplyRefreshingBlock(this))
    }
}
