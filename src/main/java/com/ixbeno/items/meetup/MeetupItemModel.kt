package com.ixbeno.items.meetup

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * The row of one meetup.
 */
class MeetupItemModel(private val item: MeetupItem) : BaseViewModel<MeetupItem>() {

    override fun initModel() = item
}
