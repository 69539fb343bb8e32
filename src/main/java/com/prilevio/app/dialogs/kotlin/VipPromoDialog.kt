package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import com.prilevio.app.utils.kotlin.ex.UserSession

/** The VIP offer: the old generation's one paywall, with its paid plans. */
class VipPromoDialog(private val activity: Activity) {

    fun show() = UserSession.paywallDialog(activity, false).show()
}
