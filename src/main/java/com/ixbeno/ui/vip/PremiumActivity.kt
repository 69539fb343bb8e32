package com.ixbeno.ui.vip

import android.os.Bundle
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.extensions.formatTime

/**
 * The user's premium: until when it runs, or that they have none.
 */
class PremiumActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_premium_status

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.premiumStatus).text = if (UserService.isVip()) {
            UserService.currentUser()?.vip_expiry_date?.takeIf { it.toLongOrNull() != null }?.formatTime() ?: ""
        } else {
            getString(R.string.upgrade_to_sudy_premium_to_message)
        }
    }
}
