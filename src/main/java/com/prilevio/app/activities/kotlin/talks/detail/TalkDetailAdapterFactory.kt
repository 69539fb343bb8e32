package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.i
import com.belnovia.recyclerviewmodel.d
import com.belnovia.recyclerviewmodel.j
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView

internal object TalkDetailAdapterFactory : Function1<j<out i>, d<*, *>> {
    /**
     * Builds a fresh item view for each view model type; any unlisted type falls back to
     * EmptyItemView.
     */
    override fun invoke(item: j<out i>): d<*, *> = when (item) {
        is TalkContentItemViewModel -> { TalkContentItemView() }
        is AnswerItemViewModel -> AnswerItemView()
        is AnswerTitleItemViewModel -> AnswerTitleItemView()
        is NoAnswerItemViewModel -> NoAnswerItemView()
        is LoadingItemViewModel -> LoadingItemView()
        else -> { EmptyItemView() }
    }
}
