package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.m
import com.belnovia.recyclerviewmodel.k

/**
 * Root of the refresh chain; nested blocks reach the activity through this parent.
 */
class BindListBlock(val parent: TalkDetailActivity): (m<k>) -> Unit {
    override fun invoke(p0: m<k>) {
        bindList(p0)
    }

    fun bindList(receiver: m<k>) {
        receiver.a(BindItemsBlock(this))
    }
}
