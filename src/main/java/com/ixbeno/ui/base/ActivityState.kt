package com.ixbeno.ui.base

import com.belnovia.ViewModel

/**
 * The view model of a screen whose views hold all it shows; it passes view events on.
 */
class ActivityState : ViewModel<ActivityController>() {

    private val model = ActivityController()

    override fun initModel() = model
}
