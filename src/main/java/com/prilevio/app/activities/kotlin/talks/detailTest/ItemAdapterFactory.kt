package com.prilevio.app.activities.kotlin.talks.detailTest

import com.belnovia.RegisterItem
import com.belnovia.recyclerviewmodel.ItemView
import com.belnovia.recyclerviewmodel.ItemViewModel
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailItemView
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailItemViewModel
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView

internal object ItemAdapterFactory : Function1<ItemViewModel<out RegisterItem>, ItemView<*, *>> {
    override fun invoke(item: ItemViewModel<out RegisterItem>): ItemView<*, *> {
        // TalkDetailItemViewModel rows get TalkDetailItemView, and every other item type falls
        // back to EmptyItemView instead of throwing.
        return when (item) {
            is TalkDetailItemViewModel -> {
                TalkDetailItemView()
            }
            else -> {
                EmptyItemView()
            }
        }
    }
}
