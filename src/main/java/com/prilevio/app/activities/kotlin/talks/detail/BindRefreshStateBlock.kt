package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o
import com.belnovia.recyclerviewmodel.k

class BindRefreshStateBlock(val parent: BindItemsBlock): (o.a_2<k, Boolean, Boolean>) -> Unit {
    override fun invoke(p0: o.a_2<k, Boolean, Boolean>) {
        bindRefreshState(p0)
    }

    /**
     * Each block gets this instance as parent; ApplyRefreshingBlock reaches the activity in four
     * hops.
     */
    fun bindRefreshState(receiver: o.a_2<k, Boolean, Boolean>) {
        receiver.a(FilterRefreshChangesBlock(this))
        receiver.c(RefreshingSelector)
        receiver.b(ApplyRefreshingBlock(this))
    }
}
