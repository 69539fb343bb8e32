package com.ixbeno.ui.vip

import android.os.Bundle
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity

/**
 * Tells the user that their premium purchase is not paid yet.
 */
class PremiumPendingActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_premium_status

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.premiumStatus).text =
            getString(R.string.fake_payment_premium_content, getString(R.string.sudy_premium))
    }
}
