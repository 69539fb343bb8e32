package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.ixbeno.network.request.payment.PaymentRequest
import com.ixbeno.utils.pay.PaymentHelper
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * The plans the server holds, to buy one: a tap starts its payment. With [option] the trial (the
 * plan the list offers first) is offered at the top.
 */
class PaywallDialog(activity: Activity, option: Boolean) {

    private val plans by lazy { PaymentRequest.vipProducts().entries.filter { option || it.key > 0 } }

    private val dialog by lazy { MaterialDialog(activity).title(R.string.sudy_premium)
            .listItems(items = plans.map { label(it.key) + "  " + it.value.price }) { _, index, _ ->
                val plan = plans[index].value
                PaymentHelper.payVip(activity, plan.id, plan.item, plan.title, -1)
            } }

    private fun label(months: Int) = if (months == 0) UserSession.getString(R.string.seven_day_trial)
            else "$months " + UserSession.getString(if (months > 1) R.string.months else R.string.month)

    /** Shows the plans once the server's price list has been asked for, as startVipActivity does. */
    fun show() {
        PaymentRequest.requestList().subscribe({}, {}, { dialog.show() })
    }

    fun dismiss() = dialog.dismiss()
}
