package com.ixbeno.ui.base

import android.os.Bundle

/**
 * A screen with no state of its own. [subscribeEvents] and [observeVipPurchase] are the places
 * for its event subscriptions; both run once the views are set up.
 */
abstract class EmptyActivity : BaseActivity<ActivityState, ActivityController>() {

    override val viewModel = ActivityState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
        observeVipPurchase()
    }

    open fun subscribeEvents() {
    }

    open fun observeVipPurchase() {
    }
}
