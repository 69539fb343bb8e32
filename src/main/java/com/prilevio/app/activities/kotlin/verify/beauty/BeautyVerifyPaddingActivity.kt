/*
 * Shows the screen opened after BeautyVerifyCameraActivity uploads a photo successfully, with the
 * camera screen finishing itself on the way. initialize only sets the back icon and the title, and
 * the layout resource supplies everything else shown.
 */
package com.prilevio.app.activities.kotlin.verify.beauty

import android.os.Bundle
import android.support.v7.widget.Toolbar

import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView

class BeautyVerifyPaddingActivity : BaseActivity<BasePresenter, BaseView>() {

    override val layoutId
            = R.layout.activity_beauty_verify_padding

    override var presenter: BasePresenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.mipmap.btn_back)

        supportActionBar?.setTitle(R.string.beauty_verification)
    }
}
