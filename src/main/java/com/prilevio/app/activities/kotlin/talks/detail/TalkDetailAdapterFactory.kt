/*
 * Picks the list item view for each item view model by its runtime type: talk content, answer,
 * answer title, no-answer and loading models each get their matching view.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView

internal object TalkDetailAdapterFactory : Function1<BaseViewModel<out ListItem>, ItemRecyclerView<*, *>> {
    /**
     * Any unmatched model falls back to EmptyItemView, so a new item kind shows empty until it
     * gets a branch here.
     */
    override fun invoke(item: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> = when (item) {
        is TalkContentItemViewModel -> { TalkContentItemView() }
        is AnswerItemViewModel -> AnswerItemView()
        is AnswerTitleItemViewModel -> AnswerTitleItemView()
        is NoAnswerItemViewModel -> NoAnswerItemView()
        is LoadingItemViewModel -> LoadingItemView()
        else -> { EmptyItemView() }
    }
}
