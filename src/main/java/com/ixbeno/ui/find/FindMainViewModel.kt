package com.ixbeno.ui.find

import com.belnovia.ViewModel

/**
 * The view model of the discover tab; its pages hold their own lists.
 */
class FindMainViewModel : ViewModel<FindMainActions>() {

    private val model = FindMainActions()

    override fun initModel() = model
}
