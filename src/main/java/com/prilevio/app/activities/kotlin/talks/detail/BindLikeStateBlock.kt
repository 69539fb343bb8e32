/*
 * Configures one toolbar binder action: LikedSelector takes isLiked from the talk detail state,
 * and ApplyLikeStateBlock applies that value to the like button.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

class BindLikeStateBlock(val parent: BindToolbarBlock) : (ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) -> Unit {
    override fun invoke(p0:  ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) {
        bindLikeState(p0)
    }

    fun bindLikeState(receiver: ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) {
        receiver.setSelector(LikedSelector)
        receiver.setBehavior(ApplyLikeStateBlock(this))
    }
}
