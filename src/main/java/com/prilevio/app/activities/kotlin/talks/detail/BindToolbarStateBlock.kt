package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

class BindToolbarStateBlock(val parent: BindToolbarBlock) : (o.a_2<TalkDetailState, Boolean, Boolean>) -> Unit {
    override fun invoke(p0: o.a_2<TalkDetailState, Boolean, Boolean>) {
        bindToolbarState(p0)
    }

    /**
     * Selects isScrolled; ApplyToolbarFlagBlock hides or shows the flag and line.
     */
    fun bindToolbarState(receiver: o.a_2<TalkDetailState, Boolean, Boolean>) {
        receiver.c(ToolbarScrolledSelector)
        receiver.b(ApplyToolbarFlagBlock(this))
    }
}
