package com.prilevio.app.activities.kotlin.moments

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

import io.reactivex.g

internal object CommentsNonEmptyFilter : (g<List<ItemMomentsCommentModel>>) -> g<List<ItemMomentsCommentModel>> {
    /**
     * Drops empty lists only; consecutive equal lists are not deduplicated here.
     */
    override fun invoke(source: g<List<ItemMomentsCommentModel>>): g<List<ItemMomentsCommentModel>> =
        source.filter(NonEmptyListFilter.nonEmptyListFilter)
}
