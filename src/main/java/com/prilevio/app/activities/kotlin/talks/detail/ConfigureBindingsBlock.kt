/*
 * Starts the talk detail state bindings for TalkDetailActivity by registering BindToolbarBlock as
 * a property.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ModelBinding

class ConfigureBindingsBlock(val parent: TalkDetailActivity): (ModelBinding<TalkDetailState>) -> Unit {
    override fun invoke(p0: ModelBinding<TalkDetailState>) {
        p0.property(BindToolbarBlock(this))
    }
}
