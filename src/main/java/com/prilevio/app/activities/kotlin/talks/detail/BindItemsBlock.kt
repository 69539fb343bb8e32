package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o
import com.belnovia.recyclerviewmodel.k

/**
 * Passes itself down so later blocks can walk back to the activity.
 */
class BindItemsBlock(val parent: BindListBlock): (o<k, Boolean>) -> Unit {
    override fun invoke(p0: o<k, Boolean>) {
        bindItems(p0)
    }

    fun bindItems(receiver: o<k, Boolean>) {
        receiver.d(BindRefreshStateBlock(this))
    }
}
