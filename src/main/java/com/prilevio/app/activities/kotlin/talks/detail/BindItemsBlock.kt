/*
 * Links the list binding chain by adding a single action to the ListModel binder, which
 * BindRefreshStateBlock then configures.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder
import com.belnovia.recyclerviewmodel.ListModel

class BindItemsBlock(val parent: BindListBlock): (ViewModelBinder<ListModel, Boolean>) -> Unit {
    override fun invoke(p0: ViewModelBinder<ListModel, Boolean>) {
        bindItems(p0)
    }

    fun bindItems(receiver: ViewModelBinder<ListModel, Boolean>) {
        receiver.addAction(BindRefreshStateBlock(this))
    }
}
