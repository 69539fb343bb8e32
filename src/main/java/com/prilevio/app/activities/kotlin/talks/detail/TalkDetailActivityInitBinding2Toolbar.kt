/*
 * Toolbar property block for the talk-detail state; invoke makes no calls on the binder it
 * receives.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

internal class TalkDetailActivityInitBinding2Toolbar(private val parent: TalkDetailActivityInitBinding2) : Function1<ViewModelBinder<TalkDetailState, Int>, Unit> {
    override fun invoke(receiver: ViewModelBinder<TalkDetailState, Int>) {
    }
}
