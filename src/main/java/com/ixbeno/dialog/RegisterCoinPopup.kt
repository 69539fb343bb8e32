/*
 * Shows a registration coin popup whose only wired action is the close icon, which dismisses it;
 * if contentView is null, nothing is wired.
 */
package com.ixbeno.dialog

import android.widget.ImageView
import android.app.Activity
import com.ixbeno.R
import com.ixbeno.ViewIds

class RegisterCoinPopup(activity: Activity) : BasePopWindow(activity, R.layout.pop_register_coin) {
    init {
        val contentView = popupWindow.contentView
        if (contentView != null) {
            contentView.findViewById<ImageView>(ViewIds.close).setOnClickListener {
                popupWindow.dismiss()
            }
        }
    }
}
