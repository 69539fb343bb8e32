/*
 * Configures the Boolean binder for the talk detail state: it sets DistinctBooleanBlock as the
 * transformer, then adds two actions, one for the like state and one for the toolbar.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

class BindToolbarBlock(val parent: ConfigureBindingsBlock): (ViewModelBinder<TalkDetailState, Boolean>) -> Unit {
    override fun invoke(p0: ViewModelBinder<TalkDetailState, Boolean>) {
        bindToolbar(p0)
    }

    fun bindToolbar(receiver: ViewModelBinder<TalkDetailState, Boolean>) {
        receiver.setTransformer(DistinctBooleanBlock)
        receiver.addAction(BindLikeStateBlock(this))
        receiver.addAction(BindToolbarStateBlock(this))
    }
}
