package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.m

/**
 * Root of the toolbar chain; appliers reach this activity through it.
 */
class ConfigureBindingsBlock(val parent: TalkDetailActivity): (m<TalkDetailState>) -> Unit {
    override fun invoke(p0: m<TalkDetailState>) {
        p0.a(BindToolbarBlock(this))
    }
}
