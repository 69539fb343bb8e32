/*
 * Accepts a comment list only when it contains at least one item.
 */
package com.prilevio.app.activities.kotlin.moments

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

import io.reactivex.functions.Predicate

internal class NonEmptyListFilter : Predicate<List<ItemMomentsCommentModel>> {
    override fun test(t: List<ItemMomentsCommentModel>): Boolean = t.isNotEmpty()

    companion object {
        // This single stateless instance is shared by callers such as CommentsNonEmptyFilter
        // instead of allocating new predicates.
        val nonEmptyListFilter = NonEmptyListFilter()
    }
}
