/*
 * Passes a click only when the current model's isLiked is false, and reads it afresh on each
 * click: isLiked true gives false, and the click is dropped.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.functions.Predicate

internal class TalkDetailActivityInitBinding4UnlikedFilter(private val parent: TalkDetailActivityInitBinding4Unliked) : Predicate<Unit> {
    override fun test(t: Unit): Boolean = isNotLiked(t)

    private fun isNotLiked(it: Unit) = run {
        !parent.parent.parent.parent.activity.viewModel.currentModel().isLiked
    }
}
