package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

class BindLikeStateBlock(val parent: BindToolbarBlock) : (o.a_2<TalkDetailState, Boolean, Boolean>) -> Unit {
    override fun invoke(p0:  o.a_2<TalkDetailState, Boolean, Boolean>) {
        bindLikeState(p0)
    }

    /**
     * Selects isLiked; ApplyLikeStateBlock restyles the like controls from that value.
     */
    fun bindLikeState(receiver: o.a_2<TalkDetailState, Boolean, Boolean>) {
        receiver.c(LikedSelector)
        receiver.b(ApplyLikeStateBlock(this))
    }
}
