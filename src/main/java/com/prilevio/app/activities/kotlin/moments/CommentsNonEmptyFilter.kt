/*
 * Keeps only the comment lists that have at least one item, so empty lists never reach downstream
 * subscribers.
 */
package com.prilevio.app.activities.kotlin.moments

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

import io.reactivex.Observable

internal object CommentsNonEmptyFilter : (Observable<List<ItemMomentsCommentModel>>) -> Observable<List<ItemMomentsCommentModel>> {
    /**
     * Reuses the single shared NonEmptyListFilter instance rather than creating a new predicate on
     * each call.
     */
    override fun invoke(source: Observable<List<ItemMomentsCommentModel>>): Observable<List<ItemMomentsCommentModel>> =
        source.filter(NonEmptyListFilter.nonEmptyListFilter)
}
