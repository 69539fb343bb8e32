package com.ixbeno.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixbeno.R
import com.ixbeno.ViewIds
import com.ixbeno.utils.extensions.openUpgrade

/**
 * Tells a member without premium that a function is limited and offers premium to unlock it.
 * [message] picks the wording for sending messages, else the one for viewing contacts.
 */
class UnlockFeatureDialog(private val context_: Context, private val message: Boolean) :
    BaseCustomDialog(context_, R.layout.dl_unlock_feature_dialog) {

    fun showDialog() = show()

    override fun View.initView() {
        findViewById<TextView>(ViewIds.title).setText(R.string.function_limit)
        findViewById<TextView>(ViewIds.content).setText(
            if (message) R.string.upgrade_to_sudy_premium_to_send_message else R.string.upgrade_to_view_contact
        )
        findViewById<TextView>(ViewIds.verify).visibility = View.GONE
        findViewById<TextView>(ViewIds.premium).apply {
            setText(R.string.upgrade)
            setOnClickListener {
                dismiss()
                context_.openUpgrade()
            }
        }
        findViewById<TextView>(ViewIds.cancel).apply {
            setText(R.string.not_now)
            setOnClickListener { dismiss() }
        }
    }
}
