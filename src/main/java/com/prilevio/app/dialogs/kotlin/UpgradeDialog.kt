package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import com.prilevio.app.utils.kotlin.ex.UserSession

/** Asks the user to upgrade: the paywall with the server's plans; [option] 0 offers the trial too. */
class UpgradeDialog(private val activity: Activity, private val option: Int = 1) {

    fun show() = UserSession.paywallDialog(activity, option == 0).show()
}
