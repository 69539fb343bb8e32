/*
 * Starts the ListModel binding chain for TalkDetailActivity by registering BindItemsBlock as a
 * property; the activity stays reachable through the parent field.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ModelBinding
import com.belnovia.recyclerviewmodel.ListModel

class BindListBlock(val parent: TalkDetailActivity): (ModelBinding<ListModel>) -> Unit {
    override fun invoke(p0: ModelBinding<ListModel>) {
        bindList(p0)
    }

    fun bindList(receiver: ModelBinding<ListModel>) {
        receiver.property(BindItemsBlock(this))
    }
}
