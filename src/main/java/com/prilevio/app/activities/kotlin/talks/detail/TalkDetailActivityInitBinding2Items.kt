package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

/**
 * Distinct counts only, then the likes block, which holds this.
 */
internal class TalkDetailActivityInitBinding2Items(val parent: TalkDetailActivityInitBinding2) : Function1<ViewModelBinder<TalkDetailState, Int>, Unit> {
    override fun invoke(receiver: ViewModelBinder<TalkDetailState, Int>) {
        receiver.setTransformer(DistinctIntBlock)

        receiver.addAction(TalkDetailActivityInitBinding2Likes(this))
    }
}
