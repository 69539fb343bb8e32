package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

class BindToolbarBlock(val parent: ConfigureBindingsBlock): (o<TalkDetailState, Boolean>) -> Unit {
    override fun invoke(p0: o<TalkDetailState, Boolean>) {
        bindToolbar(p0)
    }

    /**
     * Both child blocks share this parent, so each applier reaches the activity in four hops.
     */
    fun bindToolbar(receiver: o<TalkDetailState, Boolean>) {
        receiver.a(DistinctBooleanBlock)
        receiver.d(BindLikeStateBlock(this))
        receiver.d(BindToolbarStateBlock(this))
    }
}
