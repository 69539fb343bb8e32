/*
 * Income verification screen that only needs a layout and toolbar, so it pairs with a plain
 * BasePresenter and BaseView supplied through the overrides BaseActivity reads.
 */
package com.prilevio.app.activities.kotlin.verify.income

import android.os.Bundle
import android.view.View
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import kotlinx.android.synthetic.main.activity_income_verify_padding.*

class IncomeVerifyPaddingActivity : BaseActivity<BasePresenter, BaseView>() {
    override val layoutId: Int = R.layout.activity_income_verify_padding
    override var presenter: BasePresenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        // The support action bar is nullable, so when none is attached the title is simply not
        // set.
        supportActionBar?.setTitle(R.string.income_verification)
    }
}
