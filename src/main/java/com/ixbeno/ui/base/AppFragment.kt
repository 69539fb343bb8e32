package com.ixbeno.ui.base

import android.view.View
import com.torririx.base.BaseFragment

/**
 * A fragment without a view model: its views are set up in [initView], which runs [initLayout] on
 * the new view.
 */
abstract class AppFragment : BaseFragment<Unit, Unit>() {

    override val viewModel = Unit

    override fun initView(layout: View) {
        layout.initLayout()
    }

    open fun View.initLayout() {
    }
}
