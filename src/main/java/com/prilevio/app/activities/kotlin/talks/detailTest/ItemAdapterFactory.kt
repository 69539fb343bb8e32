/*
 * Picks the item view that RecyclerAdapter builds for each list view model: a
 * TalkDetailItemViewModel gets a TalkDetailItemView, and every other view model falls back to an
 * EmptyItemView.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailItemView
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailItemViewModel
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView

internal object ItemAdapterFactory : Function1<BaseViewModel<out ListItem>, ItemRecyclerView<*, *>> {
    override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> {
        // Each call builds a new view object, and nothing is cached.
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
