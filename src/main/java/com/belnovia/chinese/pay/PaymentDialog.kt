/*
 * Shows a dialog where the user picks Alipay or WeChat, then reports the choice through action:
 * true for Alipay and false for WeChat. The two check boxes act as a radio pair. Checking one box
 * clears the other, and tapping a row checks its box. WeChat starts checked.
 */
package com.belnovia.chinese.pay

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import com.belnovia.app.LayoutIds
import com.belnovia.app.StringIds
import com.belnovia.app.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

class PaymentDialog(context: Context, action: (Boolean) -> Unit) {

    private val dialog: MaterialDialog

    init {
        val customView = LayoutInflater.from(context).inflate(LayoutIds.dialog_payment, null)
        dialog = MaterialDialog(context)
        dialog.customView(null, customView, false, true)
        // The Alipay box is tested first. If neither box is checked, action is not called. That
        // happens when the user unchecks the checked box directly, because unchecking never checks
        // the other box.
        dialog.positiveButton(StringIds.i_m_sure) {
            if (customView.findViewById<CheckBox>(ViewIds.alipayBox).isChecked) {
                action(true)
            } else if (customView.findViewById<CheckBox>(ViewIds.wechatBox).isChecked) {
                action(false)
            }
        }
        dialog.negativeButton(null) {

        }
        // Only a check clears the other box. Clearing it fires the other listener with isChecked
        // false, which does nothing, so the two listeners never loop.
        customView.findViewById<CheckBox>(ViewIds.alipayBox).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                customView.findViewById<CheckBox>(ViewIds.wechatBox).isChecked = false
            }
        }
        customView.findViewById<CheckBox>(ViewIds.wechatBox).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                customView.findViewById<CheckBox>(ViewIds.alipayBox).isChecked = false
            }
        }
        customView.findViewById<LinearLayout>(ViewIds.alipay).setOnClickListener {
            customView.findViewById<CheckBox>(ViewIds.alipayBox).isChecked = true
        }
        customView.findViewById<LinearLayout>(ViewIds.wechat).setOnClickListener {
            customView.findViewById<CheckBox>(ViewIds.wechatBox).isChecked = true
        }
        // This runs after the listeners exist, so the WeChat listener also clears the Alipay box
        // whatever the layout set.
        customView.findViewById<CheckBox>(ViewIds.wechatBox).isChecked = true
    }

    fun show() {
        dialog.show()
    }
}
