/*
 * Configures the toolbar action: ToolbarScrolledSelector takes isScrolled from the state and
 * ApplyToolbarFlagBlock applies it to the toolbar views.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

class BindToolbarStateBlock(val parent: BindToolbarBlock) : (ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) -> Unit {
    override fun invoke(p0: ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) {
        bindToolbarState(p0)
    }

    fun bindToolbarState(receiver: ViewModelBinder.Action<TalkDetailState, Boolean, Boolean>) {
        receiver.setSelector(ToolbarScrolledSelector)
        receiver.setBehavior(ApplyToolbarFlagBlock(this))
    }
}
