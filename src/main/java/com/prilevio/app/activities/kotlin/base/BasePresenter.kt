package com.prilevio.app.activities.kotlin.base

import com.belnovia.ViewModel

/**
 * The state holder of a screen that keeps no state of its own.
 */
open class BasePresenter : ViewModel<BaseView>() {

    override fun initModel(): BaseView = BaseView
}
