/*
 * Shows a dialog at 80% of screen width with verify, cancel and premium actions. Verify dismisses,
 * then opens the upgrade screen for a logged-in user or the login screen otherwise. Premium
 * dismisses and opens the upgrade screen only when the view's context is an Activity. Cancel only
 * dismisses.
 */
package com.ixbeno.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.torririx.base.util.ex.screenWidth
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.ui.me.MeFragment
import com.ixbeno.utils.extensions.openUpgrade

class SendMomentDialog(context: Context) : BaseCustomDialog(context, R.layout.dl_send_moment) {
    override val width = (screenWidth() * 0.8).toInt()

    override fun View.initView() {
        findViewById<TextView>(ViewIds.dl_send_moment_verify).setOnClickListener {
            dismiss()
            // this@initView is the inflated root view that receives initView, so context here is
            // that view's context.
            val context = this@initView.context
            if (UserService.isLoggedIn()) {
                context.openUpgrade()
            } else {
                MeFragment.openLogin(context)
            }
        }
        findViewById<TextView>(ViewIds.dl_send_moment_cancel).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(ViewIds.dl_send_moment_premium).setOnClickListener {
            dismiss()
            val context = this@initView.context
            // The premium screen opens only from an Activity. With any other context, the tap only dismisses.
            if (context is Activity) {
                context.openUpgrade()
            }
        }
    }
}
